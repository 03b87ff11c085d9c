package com.calrolix.channel.adapter;

import android.view.ViewGroup;

import com.calrolix.channel.ChannelBean;
import com.calrolix.channel.ViewHolder;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * The MyChannelView flavour of BaseChannelStyleAdapter, on ChannelBean.
 */
public abstract class MyBaseChannelStyleAdapter<VH extends ViewHolder> {

    /**
     * isMyChannel() of the bean tells which group it is in when the view is made.
     */
    public abstract VH createStyleView(ViewGroup parent, String groupName, ChannelBean channelBean);

    public abstract LinkedHashMap<String, List<ChannelBean>> getChannelData();

    public abstract void setNormalStyle(VH holder);

    public abstract void setFixedStyle(VH holder);

    public abstract void setEditStyle(VH holder, ChannelBean channelBean);

    /**
     * The channel being dragged.
     */
    public abstract void setFocusedStyle(VH holder);
}
