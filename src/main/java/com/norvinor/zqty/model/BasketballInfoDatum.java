/*
 * Holds a basketball team's details, which can only be read: names, rank text, win and loss
 * counts, streak, logo, follow state, three ids, city, arena and intro. Apart from the boolean and
 * the ints, every value is text, the counts included, so a caller must convert them before doing
 * arithmetic.
 */
package com.norvinor.zqty.model;

/**
 * Basketball team details. color is a hex colour for Color.parseColor; won and lost are counts
 * in text.
 */
public class BasketballInfoDatum {
    private String color;
    private String teamName;
    private String teamEnName;
    private String rankString;
    private String won;
    private String lost;
    private String strk;
    private String logo;
    /**
     * Unlike the other models here, the follow state is a boolean and not an int flag.
     */
    private boolean is_follow;
    /**
     * id, team_id and event_id are three separate values, and each reads 0 when it is not filled
     * in.
     */
    private int id;
    private int team_id;
    private int event_id;
    private String city;
    private String arena;
    private String intro;

    public String getColor() {
        return color;
    }

    public String getTeamName() {
        return teamName;
    }

    public String getTeamEnName() {
        return teamEnName;
    }

    public String getRankString() {
        return rankString;
    }

    public String getWon() {
        return won;
    }

    public String getLost() {
        return lost;
    }

    public String getStrk() {
        return strk;
    }

    public String getLogo() {
        return logo;
    }

    public boolean isIs_follow() {
        return is_follow;
    }

    public int getId() {
        return id;
    }

    public int getTeam_id() {
        return team_id;
    }

    public int getEvent_id() {
        return event_id;
    }

    public String getCity() {
        return city;
    }

    public String getArena() {
        return arena;
    }

    public String getIntro() {
        return intro;
    }
}
