/*
 * Binds BaseChannelView to Channel objects and a BaseChannelStyleAdapter. setStyleAdapter turns
 * the adapter's ordered map into groups, the hooks ask the adapter for views and styles, and
 * clicks and the start and end of editing go to an OnChannelListener when one is set. getMyChannel
 * and getOtherChannel read the current group lists back as new lists of Channel.
 */
package com.calrolix.channel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.calrolix.channel.adapter.BaseChannelStyleAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Channel editor over Channel items (see BaseChannelView for how it behaves).
 */
public class ChannelView extends BaseChannelView {

    /**
     * Callbacks from the editor; each call is skipped while no listener is set.
     */
    public interface OnChannelListener {
        /**
         * position is the channel's index within its own group.
         */
        void channelItemClick(int position, Channel channel);

        /**
         * Editing ended; the list is my channels in their new order.
         */
        void channelEditFinish(List<Channel> channelList);

        void channelEditStart();
    }

    /**
     * Stored with a cast to ViewHolder so the hooks can pass holders back; the adapter only ever
     * receives holders it created itself.
     */
    private BaseChannelStyleAdapter<ViewHolder> styleAdapter;
    private OnChannelListener onChannelListener;

    public ChannelView(Context context) {
        this(context, null);
    }

    public ChannelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnChannelListener(OnChannelListener onChannelListener) {
        this.onChannelListener = onChannelListener;
    }

    /**
     * Builds the groups from the adapter's data; call it after setChannelFixedCount.
     */
    @SuppressWarnings("unchecked")
    public void setStyleAdapter(BaseChannelStyleAdapter<? extends ViewHolder> adapter) {
        styleAdapter = (BaseChannelStyleAdapter<ViewHolder>) adapter;
        // The map's iteration order is the display order, so its first key names my channels.
        LinkedHashMap<String, List<Channel>> data = adapter.getChannelData();
        List<String> names = new ArrayList<>();
        List<List<ChannelAttr>> groups = new ArrayList<>();
        for (Map.Entry<String, List<Channel>> entry : data.entrySet()) {
            names.add(entry.getKey());
            List<ChannelAttr> group = new ArrayList<>();
            for (Channel channel : entry.getValue()) {
                // Only channel is set, so the ChannelBean membership flags handled by the base
                // class are left untouched for these items.
                ChannelAttr attr = new ChannelAttr();
                attr.channel = channel;
                group.add(attr);
            }
            groups.add(group);
        }
        // This replaces any previous groups and rebuilds every view.
        setGroups(names, groups);
    }

    public List<Channel> getMyChannel() {
        List<Channel> list = new ArrayList<>();
        // The list is empty until an adapter has been set.
        if (!getGroups().isEmpty()) {
            for (ChannelAttr attr : getGroups().get(0)) {
                list.add(attr.channel);
            }
        }
        return list;
    }

    /**
     * The groups after my channels, each as a new list.
     */
    public List<List<Channel>> getOtherChannel() {
        List<List<Channel>> lists = new ArrayList<>();
        for (int g = 1; g < getGroups().size(); g++) {
            List<Channel> list = new ArrayList<>();
            for (ChannelAttr attr : getGroups().get(g)) {
                list.add(attr.channel);
            }
            lists.add(list);
        }
        return lists;
    }

    @Override
    ViewHolder createHolder(ViewGroup parent, String groupName, ChannelAttr attr) {
        // A channel whose data object is a ChannelBean uses the bean overload; any other channel
        // gets a view built from its name.
        Object obj = attr.channel.getObj();
        if (obj instanceof ChannelBean) {
            return styleAdapter.createStyleView(parent, groupName, (ChannelBean) obj);
        }
        return styleAdapter.createStyleView(parent, groupName, attr.channel.getChannelName());
    }

    @Override
    void applyStyle(ViewHolder holder, ChannelAttr attr, int style) {
        // Style codes map one-to-one onto the adapter's four setters, and any other code falls
        // back to the normal style.
        switch (style) {
            case STYLE_FIXED:
                styleAdapter.setFixedStyle(holder);
                break;
            case STYLE_EDIT:
                styleAdapter.setEditStyle(holder);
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
            onChannelListener.channelItemClick(position, attr.channel);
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
            // This passes my channels in their order at the moment editing ends.
            onChannelListener.channelEditFinish(getMyChannel());
        }
    }
}
