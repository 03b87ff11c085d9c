/*
 * Gson-mapped description of one competition tab: id, mode, group and round counts, and names in
 * three text forms, all held as strings. Setters return this so a tab can be built in one chained
 * expression, and toString prints every field.
 */
package com.bridabex.module.datum.model;

import com.google.gson.annotations.Expose;

public class ScheduleTabDatum {
    /**
     * id : 5443
     * mode : 2
     * group_count : 1
     * round_count : 0
     * name_zh : 2020-21欧足联世界联赛欧联U21
     * name_zht : 2020-21欧足联世界联赛欧联U21
     * name_en : UEFA Europa League U21 2020/21
     */
    @Expose
    private String id;
    @Expose
    private String mode;
    @Expose
    private String group_count;
    @Expose
    private String round_count;
    @Expose
    private String name_zh;
    @Expose
    private String name_zht;
    @Expose
    private String name_en;

    public String getId() {
        return id;
    }

    /**
     * Returns this for chaining, e.g. new ScheduleTabDatum().setId("1").setMode("2") yields one
     * object with both fields set.
     */
    public ScheduleTabDatum setId(String id) {
        this.id = id;
        return this;
    }

    public String getMode() {
        return mode;
    }

    public ScheduleTabDatum setMode(String mode) {
        this.mode = mode;
        return this;
    }

    /**
     * Counts are kept as text; a caller needing numbers must parse them, and no default replaces a
     * null.
     */
    public String getGroup_count() {
        return group_count;
    }

    public ScheduleTabDatum setGroup_count(String group_count) {
        this.group_count = group_count;
        return this;
    }

    public String getRound_count() {
        return round_count;
    }

    public ScheduleTabDatum setRound_count(String round_count) {
        this.round_count = round_count;
        return this;
    }

    public String getName_zh() {
        return name_zh;
    }

    public ScheduleTabDatum setName_zh(String name_zh) {
        this.name_zh = name_zh;
        return this;
    }

    public String getName_zht() {
        return name_zht;
    }

    public ScheduleTabDatum setName_zht(String name_zht) {
        this.name_zht = name_zht;
        return this;
    }

    public String getName_en() {
        return name_en;
    }

    public ScheduleTabDatum setName_en(String name_en) {
        this.name_en = name_en;
        return this;
    }

    @Override
    public String toString() {
        // A null field prints as the text null inside the quotes, e.g. mode='null'.
        return "ScheduleTabDatum{" +
                "id='" + id + '\'' +
                ", mode='" + mode + '\'' +
                ", group_count='" + group_count + '\'' +
                ", round_count='" + round_count + '\'' +
                ", name_zh='" + name_zh + '\'' +
                ", name_zht='" + name_zht + '\'' +
                ", name_en='" + name_en + '\'' +
                '}';
    }
}
