/*
 * Request body for withdrawing a chat message: command, message id, token and room id. There are
 * only setters; the fields are read when the object is converted to text for the socket.
 */
package com.norvinor.zqty.model.chat;

/**
 * Socket request withdrawing a message (cmd 105).
 */
public class ChaDelettMSGBean {
    /**
     * cmd is a String, so "105" goes out quoted, not as a number.
     */
    private String cmd;
    private String msg_id;
    private String token;
    private String room_id;

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }
}
