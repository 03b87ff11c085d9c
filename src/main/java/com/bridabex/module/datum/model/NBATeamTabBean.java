/*
 * Holds one NBA team stat tab with its selection flag for the tab strip.
 */
package com.bridabex.module.datum.model;

/**
 * A stat tab of the NBA team ranking; id is sent as the rank request's type.
 */
public class NBATeamTabBean {
    private int id;
    private String name_en;
    private String name_zh;
    /**
     * event_id, name_en, tds_name_en and order are write-only in this class, with setters and no
     * getters.
     */
    private int event_id;
    private String tds_name_en;
    private String order;
    /**
     * checked is local UI state and is changed only through setChecked.
     */
    private boolean checked;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName_en(String name_en) {
        this.name_en = name_en;
    }

    public String getName_zh() {
        return name_zh;
    }

    public void setName_zh(String name_zh) {
        this.name_zh = name_zh;
    }

    public void setEvent_id(int event_id) {
        this.event_id = event_id;
    }

    public void setTds_name_en(String tds_name_en) {
        this.tds_name_en = tds_name_en;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
