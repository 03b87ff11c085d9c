package com.norvinor.zqty.model;

/**
 * A competition tab of the team lists.
 */
public class FollowTabModel {
    private int event_id;
    private int event_type;
    private String name;

    public int getEvent_id() {
        return event_id;
    }

    public int getEvent_type() {
        return event_type;
    }

    public String getName() {
        return name;
    }
}
