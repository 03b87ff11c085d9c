package com.norvinor.zqty.model;

/**
 * Posted after the followed competitions were saved, so the schedule page reloads its tabs.
 */
public class PageScheduleUpData {
    private String msg;
    private int code;
    private int type;

    public PageScheduleUpData(String msg, int code, int type) {
        this.msg = msg;
        this.code = code;
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }
}
