/*
 * Wraps a tab response: code and msg as strings and data as a list of TabDatum. Every field is
 * @Expose and read-only.
 */
package com.bridabex.module.datum.model;

import com.google.gson.annotations.Expose;

import java.util.List;

public class TabBaseDatum {
    @Expose
    private String code;
    @Expose
    private String msg;
    @Expose
    private List<TabDatum> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<TabDatum> getData() {
        return data;
    }
}
