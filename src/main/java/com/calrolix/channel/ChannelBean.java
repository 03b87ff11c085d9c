/*
 * Holds one channel's data as a Serializable bean. The six-argument constructor or the setters
 * fill event_type, event_id, show_type, rank, event_name and event_logo. Package code reads and
 * writes code, channelBelong and isMyChannel directly. Every field except event_type and event_id
 * carries @IgnoreAnnotation.
 */
package com.calrolix.channel;

import com.calrolix.channel.gson.IgnoreAnnotation;

import java.io.Serializable;

/**
 * 频道数据
 */

public class ChannelBean implements Serializable {
    private int event_type;
    private int event_id;
    @IgnoreAnnotation
    private int show_type;
    @IgnoreAnnotation
    private int rank;
    @IgnoreAnnotation
    private String event_name;
    @IgnoreAnnotation
    private String event_logo;
    /**
     * Starts at -1 under both constructors, and nothing in this class changes it.
     */
    @IgnoreAnnotation
    int code = -1;
    /**
     * 此频道属于组。若为0，则为我的频道；若为1，则为其他频道
     */
    @IgnoreAnnotation
    int channelBelong;
    /**
     * 此频道是否是「我的频道」
     */
    @IgnoreAnnotation
    boolean isMyChannel;

    /**
     * Leaves channelBelong at the int default 0, which by its own comment marks the channel as
     * mine, and leaves isMyChannel false.
     */
    public ChannelBean(int event_type, int event_id, int show_type, int rank, String event_name, String event_logo) {
        this.event_type = event_type;
        this.event_id = event_id;
        this.show_type = show_type;
        this.rank = rank;
        this.event_name = event_name;
        this.event_logo = event_logo;
    }

    /**
     * Sets channelBelong to 1, so a bean built empty and filled through setters counts as an other
     * channel.
     */
    public ChannelBean() {
        channelBelong = 1;
    }

    public int getEvent_type() {
        return event_type;
    }

    public void setEvent_type(int event_type) {
        this.event_type = event_type;
    }

    public int getEvent_id() {
        return event_id;
    }

    public void setEvent_id(int event_id) {
        this.event_id = event_id;
    }

    public int getShow_type() {
        return show_type;
    }

    public void setShow_type(int show_type) {
        this.show_type = show_type;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getEvent_name() {
        return event_name;
    }

    public void setEvent_name(String event_name) {
        this.event_name = event_name;
    }

    public String getEvent_logo() {
        return event_logo;
    }

    public void setEvent_logo(String event_logo) {
        this.event_logo = event_logo;
    }

    public boolean isMyChannel() {
        return isMyChannel;
    }

    /**
     * Changes only isMyChannel and leaves channelBelong as it was.
     */
    public void setMyChannel(boolean myChannel) {
        isMyChannel = myChannel;
    }

    @Override
    public String toString() {
        // Prints code and channelBelong but not isMyChannel, so two beans differing only in that
        // flag print the same.
        return "ChannelBean{" +
                "event_type=" + event_type +
                ", event_id=" + event_id +
                ", show_type=" + show_type +
                ", rank=" + rank +
                ", event_name='" + event_name + '\'' +
                ", event_logo='" + event_logo + '\'' +
                ", code=" + code +
                ", channelBelong=" + channelBelong +
                '}';
    }
}
