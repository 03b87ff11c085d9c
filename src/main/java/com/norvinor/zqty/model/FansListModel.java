/*
 * Holds one row of names, avatar strings, area, counts, status and a follow flag, with no logic
 * beyond getters and setters.
 */
package com.norvinor.zqty.model;

public class FansListModel {
    /**
     * name/header and nickname/headimgurl are separate fields, so setting one pair leaves the
     * other unchanged.
     */
    private String name;
    private String header;
    private String area;
    /**
     * The int counts and is_follow are 0 and false until set.
     */
    private int follow_count;
    private int status;
    private int id;
    private String nickname;
    private String headimgurl;
    private int fans_count;
    private boolean is_follow;

    public String getName() {
        return name;
    }

    /**
     * The five setters from name to status return this for chaining; setId and the setters after
     * it return void, so they cannot join a chain.
     */
    public FansListModel setName(String name) {
        this.name = name;
        return this;
    }

    public String getHeader() {
        return header;
    }

    public FansListModel setHeader(String header) {
        this.header = header;
        return this;
    }

    public String getArea() {
        return area;
    }

    public FansListModel setArea(String area) {
        this.area = area;
        return this;
    }

    public int getFollow_count() {
        return follow_count;
    }

    public FansListModel setFollow_count(int follow_count) {
        this.follow_count = follow_count;
        return this;
    }

    public int getStatus() {
        return status;
    }

    public FansListModel setStatus(int status) {
        this.status = status;
        return this;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public int getFans_count() {
        return fans_count;
    }

    public void setFans_count(int fans_count) {
        this.fans_count = fans_count;
    }

    public boolean isIs_follow() {
        return is_follow;
    }

    public void setIs_follow(boolean is_follow) {
        this.is_follow = is_follow;
    }
}
