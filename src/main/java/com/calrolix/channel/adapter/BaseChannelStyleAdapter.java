package com.calrolix.channel.adapter;

import android.view.ViewGroup;

import com.calrolix.channel.Channel;
import com.calrolix.channel.ChannelBean;
import com.calrolix.channel.ViewHolder;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Data and looks of a ChannelView: groups of channels in display order (the first group is
 * "my channels") and one view per channel in four styles.
 */
public abstract class BaseChannelStyleAdapter<VH extends ViewHolder> {

    /**
     * View for a channel shown by its name.
     */
    public abstract VH createStyleView(ViewGroup parent, String groupName, String channelName);

    /**
     * View for a channel whose data object is a ChannelBean.
     */
    public abstract VH createStyleView(ViewGroup parent, String groupName, ChannelBean channelBean);

    public abstract LinkedHashMap<String, List<Channel>> getChannelData();

    public abstract void setNormalStyle(VH holder);

    public abstract void setFixedStyle(VH holder);

    public abstract void setEditStyle(VH holder);

    /**
     * The channel being dragged.
     */
    public abstract void setFocusedStyle(VH holder);
}
