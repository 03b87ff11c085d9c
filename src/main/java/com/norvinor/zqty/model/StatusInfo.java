package com.norvinor.zqty.model;

/**
 * meta block of the user endpoints: status "success" or not, code and a message in details.
 */
public class StatusInfo {
    private String status;
    private String code;
    private String details;

    public String getStatus() {
        return status;
    }

    public String getCode() {
        return code;
    }

    public String getDetails() {
        return details;
    }
}
