/*
 * Request body for sending a chat message. msg holds either the text or a picture url, depending
 * on msg_type. All five fields are strings with setters only, and the caller must fill them before
 * sending.
 */
package com.norvinor.zqty.model.chat;

/**
 * Socket request sending a message (cmd 102); msg_type 1 text, 2 picture url.
 */
public class ChatSendMSGBean {
    private String cmd;
    private String msg;
    private String msg_type;
    private String room_id;
    private String token;

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Use "1" for text or "2" for a picture url. msg must match the type chosen here.
     */
    public void setMsg_type(String msg_type) {
        this.msg_type = msg_type;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
