package com.norvinor.zqty.model;

/**
 * Envelope of the user endpoints. Without meta, the body carries code and msg only.
 */
public class CommonDatum {
    private StatusInfo meta;
    private UserDatum response;
    private String code;
    private String msg;

    public StatusInfo getMeta() {
        return meta;
    }

    public UserDatum getResponse() {
        return response;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
