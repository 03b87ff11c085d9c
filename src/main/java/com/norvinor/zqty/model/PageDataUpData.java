package com.norvinor.zqty.model;

/**
 * Posted after the followed competitions were saved, so the data page reloads its tabs.
 */
public class PageDataUpData {
    private String msg;
    private int code;
    private int type;

    public PageDataUpData(String msg, int code, int type) {
        this.msg = msg;
        this.code = code;
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }
}
