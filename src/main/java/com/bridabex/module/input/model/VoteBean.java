/*
 * Serializable vote with a title, an isMS int and a list of VoteItemBean entries, all held through
 * plain getters and setters.
 */
package com.bridabex.module.input.model;

import java.io.Serializable;
import java.util.List;

public class VoteBean implements Serializable {

    private String title;
    private int isMS;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIsMS() {
        return isMS;
    }

    public void setIsMS(int isMS) {
        this.isMS = isMS;
    }

    public List<VoteItemBean> getList() {
        return list;
    }

    public void setList(List<VoteItemBean> list) {
        this.list = list;
    }

    /**
     * Serialized with the bean, so each item must be serializable at run time or writing fails
     * with NotSerializableException.
     */
    private List<VoteItemBean> list;
}
