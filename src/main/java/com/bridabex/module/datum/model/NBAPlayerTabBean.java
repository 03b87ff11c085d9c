package com.bridabex.module.datum.model;

/**
 * A stat tab of the NBA player ranking; id is sent as the rank request's type.
 */
public class NBAPlayerTabBean {
    private int id;
    private String name_en;
    private String name_zh;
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

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
