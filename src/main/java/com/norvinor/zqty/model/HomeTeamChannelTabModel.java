/*
 * Holds one home-team channel: an id, a name, an int score, a fan count, a follow flag and cover
 * urls. Only fans_count and is_follow have setters, so they can change after parsing, and nothing
 * here keeps the two in step.
 */
package com.norvinor.zqty.model;

import java.util.List;

/**
 * A home-team channel; is_follow 1 when the user follows it.
 */
public class HomeTeamChannelTabModel {
    private int id;
    private String name;
    private int integral_fake;
    private int fans_count;
    private int is_follow;
    /**
     * The cover urls are a list and may contain several images.
     */
    private List<String> cover_url;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getIntegral_fake() {
        return integral_fake;
    }

    public int getFans_count() {
        return fans_count;
    }

    public void setFans_count(int fans_count) {
        this.fans_count = fans_count;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public List<String> getCover_url() {
        return cover_url;
    }
}
