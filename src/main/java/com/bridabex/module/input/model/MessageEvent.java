package com.bridabex.module.input.model;

/**
 * EventBus message of the input module: code says what happened, data optionally carries a value.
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
