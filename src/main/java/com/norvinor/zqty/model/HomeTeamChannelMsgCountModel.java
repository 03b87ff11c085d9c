/*
 * Pairs a channel_id with a count as two plain int fields, each with a getter and setter and both
 * defaulting to 0.
 */
package com.norvinor.zqty.model;

public class HomeTeamChannelMsgCountModel {

    private int channel_id;
    private int count;

    public int getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(int channel_id) {
        this.channel_id = channel_id;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
