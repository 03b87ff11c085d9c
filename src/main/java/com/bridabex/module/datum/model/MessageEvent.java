package com.bridabex.module.datum.model;

/**
 * EventBus message of the datum module.
 */
public class MessageEvent {
    private int code;
    private Object data;

    public MessageEvent(int code) {
        this.code = code;
    }

    public MessageEvent(int code, Object data) {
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
