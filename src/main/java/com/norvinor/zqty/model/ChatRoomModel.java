package com.norvinor.zqty.model;

/**
 * Room opened for a private chat.
 */
public class ChatRoomModel {
    private String room_id;
    private String room_title;

    public String getRoom_id() {
        return room_id;
    }

    public String getRoom_title() {
        return room_title;
    }
}
