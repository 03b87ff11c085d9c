package com.norvinor.zqty.websocket;

/**
 * Reply of the chat socket to a "create room" request (code 260, data is the raw frame text).
 */
public class CreateChatRoom {
    private int code;
    private Object data;

    public CreateChatRoom(int code, Object data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }
}
