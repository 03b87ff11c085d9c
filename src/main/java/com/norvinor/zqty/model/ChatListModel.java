/*
 * Holds one conversation row: a name, the last message and its time text, an unread count, a type,
 * a logo and a room id, all of which can only be read.
 */
package com.norvinor.zqty.model;

/**
 * A conversation of the chat list socket; type 5 is a system notice.
 */
public class ChatListModel {
    private String name;
    private String msg;
    private String msg_time;
    private int unread_num;
    private int type;
    private String logo;
    /**
     * The room id is text, unlike the int ids of the other models.
     */
    private String room_id;

    public String getRoom_id() {
        return room_id;
    }

    public String getName() {
        return name;
    }

    public String getMsg() {
        return msg;
    }

    public String getMsg_time() {
        return msg_time;
    }

    public int getUnread_num() {
        return unread_num;
    }

    public int getType() {
        return type;
    }

    public String getLogo() {
        return logo;
    }
}
