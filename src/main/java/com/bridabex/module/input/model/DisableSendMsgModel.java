/*
 * Plain data holder of integer ids, times and flags plus a few strings. Each field is read and
 * written through a getter and setter pair that stores the value as given, with no checks and no
 * derived state.
 */
package com.bridabex.module.input.model;

public class DisableSendMsgModel {
    private int id;
    private int operator_id;
    private int user_id;
    private String disablesendmsg_reason;
    /**
     * Held as an int, while time is a String; the two are independent fields and nothing here
     * converts one into the other.
     */
    private int disablesendmsg_time;
    private int update_time;
    private String sys;
    /**
     * Flag kept as an int rather than a boolean, so any value can be stored. Like every int field
     * here, it is 0 when never set.
     */
    private int is_del;
    private int is_jiechu;


    private int source_id;

    private int disablesendmsg_duration;
    /**
     * Free-form string; nothing in this class parses it or ties it to disablesendmsg_time or
     * update_time.
     */
    private String time;



    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOperator_id() {
        return operator_id;
    }

    public void setOperator_id(int operator_id) {
        this.operator_id = operator_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }


    public String getDisablesendmsg_reason() {
        return disablesendmsg_reason;
    }

    public void setDisablesendmsg_reason(String disablesendmsg_reason) {
        this.disablesendmsg_reason = disablesendmsg_reason;
    }

    public int getDisablesendmsg_time() {
        return disablesendmsg_time;
    }

    public void setDisablesendmsg_time(int disablesendmsg_time) {
        this.disablesendmsg_time = disablesendmsg_time;
    }

    public int getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(int update_time) {
        this.update_time = update_time;
    }

    public String getSys() {
        return sys;
    }

    public void setSys(String sys) {
        this.sys = sys;
    }

    public int getIs_del() {
        return is_del;
    }

    public void setIs_del(int is_del) {
        this.is_del = is_del;
    }



    public int getIs_jiechu() {
        return is_jiechu;
    }

    public void setIs_jiechu(int is_jiechu) {
        this.is_jiechu = is_jiechu;
    }





    public int getSource_id() {
        return source_id;
    }

    public void setSource_id(int source_id) {
        this.source_id = source_id;
    }

    public int getDisablesendmsg_duration() {
        return disablesendmsg_duration;
    }

    public void setDisablesendmsg_duration(int disablesendmsg_duration) {
        this.disablesendmsg_duration = disablesendmsg_duration;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

}
