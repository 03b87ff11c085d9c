package com.calrolix.channel;

import java.io.Serializable;

/**
 * 频道
 */
public class Channel implements Serializable {

    private final String channelName;
    private final Object obj;

    /**
     * @param channelType 1 for a fixed channel, 2 for one the user can move; the view itself
     *                    counts the fixed ones from setChannelFixedCount
     * @param obj         the caller's own data for this channel
     */
    public Channel(String channelName, int channelType, Object obj) {
        this.channelName = channelName;
        this.obj = obj;
    }

    public String getChannelName() {
        return channelName;
    }

    public Object getObj() {
        return obj;
    }
}
