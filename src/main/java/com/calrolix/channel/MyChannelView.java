/*
 * Binds BaseChannelView to ChannelBean objects and a MyBaseChannelStyleAdapter, working like
 * ChannelView but without a Channel wrapper. The adapter's ordered map becomes the groups, its
 * methods supply views and styles, and an optional OnChannelListener hears clicks and the start
 * and end of editing. Because each channel carries its bean, the base class keeps each bean's
 * isMyChannel and channelBelong in step as channels move.
 */
package com.calrolix.channel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.calrolix.channel.adapter.MyBaseChannelStyleAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Channel editor over ChannelBean items (see BaseChannelView for how it behaves).
 */
public class MyChannelView extends BaseChannelView {

    public interface OnChannelListener {
        /**
         * position is the channel's index within its own group.
         */
        void channelItemClick(int position, ChannelBean channelBean);

        /**
         * Editing ended; the list is my channels in their new order.
         */
        void channelEditFinish(List<ChannelBean> channelList);

        void channelEditStart();
    }

    /**
     * Stored with a cast to ViewHolder so the hooks can pass back the holders this adapter
     * created.
     */
    private MyBaseChannelStyleAdapter<ViewHolder> styleAdapter;
    private OnChannelListener onChannelListener;

    public MyChannelView(Context context) {
        this(context, null);
    }

    public MyChannelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnChannelListener(OnChannelListener onChannelListener) {
        this.onChannelListener = onChannelListener;
    }

    /**
     * Builds the groups from the adapter's data; call it after setChannelFixedCount.
     */
    @SuppressWarnings("unchecked")
    public void setStyleAdapter(MyBaseChannelStyleAdapter<? extends ViewHolder> adapter) {
        styleAdapter = (MyBaseChannelStyleAdapter<ViewHolder>) adapter;
        // The map's iteration order is the display order, so its first key names my channels.
        LinkedHashMap<String, List<ChannelBean>> data = adapter.getChannelData();
        List<String> names = new ArrayList<>();
        List<List<ChannelAttr>> groups = new ArrayList<>();
        for (Map.Entry<String, List<ChannelBean>> entry : data.entrySet()) {
            names.add(entry.getKey());
            List<ChannelAttr> group = new ArrayList<>();
            for (ChannelBean channelBean : entry.getValue()) {
                ChannelAttr attr = new ChannelAttr();
                // Setting channelBean is what lets the base class keep the bean's membership flags
                // up to date.
                attr.channelBean = channelBean;
                group.add(attr);
            }
            groups.add(group);
        }
        // This replaces any previous groups and rebuilds every view.
        setGroups(names, groups);
    }

    public List<ChannelBean> getMyChannel() {
        List<ChannelBean> list = new ArrayList<>();
        // The list is empty until an adapter has been set.
        if (!getGroups().isEmpty()) {
            for (ChannelAttr attr : getGroups().get(0)) {
                list.add(attr.channelBean);
            }
        }
        return list;
    }

    /**
     * The groups after my channels, each as a new list.
     */
    public List<List<ChannelBean>> getOtherChannel() {
        List<List<ChannelBean>> lists = new ArrayList<>();
        for (int g = 1; g < getGroups().size(); g++) {
            List<ChannelBean> list = new ArrayList<>();
            for (ChannelAttr attr : getGroups().get(g)) {
                list.add(attr.channelBean);
            }
            lists.add(list);
        }
        return lists;
    }

    @Override
    ViewHolder createHolder(ViewGroup parent, String groupName, ChannelAttr attr) {
        // Views always come from the bean overload, with no name-only fallback.
        return styleAdapter.createStyleView(parent, groupName, attr.channelBean);
    }

    @Override
    void applyStyle(ViewHolder holder, ChannelAttr attr, int style) {
        switch (style) {
            case STYLE_FIXED:
                styleAdapter.setFixedStyle(holder);
                break;
            case STYLE_EDIT:
                // Only the edit style receives the bean, so the adapter can vary the edit look per
                // channel.
                styleAdapter.setEditStyle(holder, attr.channelBean);
                break;
            case STYLE_FOCUSED:
                styleAdapter.setFocusedStyle(holder);
                break;
            default:
                styleAdapter.setNormalStyle(holder);
                break;
        }
    }

    @Override
    void onItemClick(int position, ChannelAttr attr) {
        if (onChannelListener != null) {
            onChannelListener.channelItemClick(position, attr.channelBean);
        }
    }

    @Override
    void onEditStart() {
        if (onChannelListener != null) {
            onChannelListener.channelEditStart();
        }
    }

    @Override
    void onEditFinish() {
        if (onChannelListener != null) {
            // The beans passed here are my channels in their final order, each with isMyChannel
            // set to true by the base class.
            onChannelListener.channelEditFinish(getMyChannel());
        }
    }
}
