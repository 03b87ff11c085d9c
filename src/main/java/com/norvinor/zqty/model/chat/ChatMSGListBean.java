package com.norvinor.zqty.model.chat;

/**
 * Socket request for a room's messages (cmd 101) or for the private room with a user (cmd 109).
 */
public class ChatMSGListBean {
    private String cmd;
    private String room_id;
    private String token;
    private String last_message_id;
    private String to_user_id;

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setLast_message_id(String last_message_id) {
        this.last_message_id = last_message_id;
    }

    public void setTo_user_id(String to_user_id) {
        this.to_user_id = to_user_id;
    }
}
