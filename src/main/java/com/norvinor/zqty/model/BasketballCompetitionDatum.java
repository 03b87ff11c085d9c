/*
 * Holds one schedule match as values that can only be read: time, status text, event name, and a
 * name, logo and total score for each side. There are no setters, so the values are set only when
 * the data is filled in.
 */
package com.norvinor.zqty.model;

/**
 * A match in a team's schedule. match_status is the status text.
 */
public class BasketballCompetitionDatum {
    private String time;
    private String match_status;
    private String event_name;
    private String left_team_name;
    private String right_team_name;
    private String left_team_logo;
    private String right_team_logo;
    /**
     * The scores are ints, so a score that is never filled in reads as Java's default of 0.
     */
    private int left_total_score;
    private int right_total_score;

    public String getTime() {
        return time;
    }

    public String getMatch_status() {
        return match_status;
    }

    public String getEvent_name() {
        return event_name;
    }

    public String getLeft_team_name() {
        return left_team_name;
    }

    public String getRight_team_name() {
        return right_team_name;
    }

    public String getLeft_team_logo() {
        return left_team_logo;
    }

    public String getRight_team_logo() {
        return right_team_logo;
    }

    public int getLeft_total_score() {
        return left_total_score;
    }

    public int getRight_total_score() {
        return right_total_score;
    }
}
