/*
 * Holds one leaderboard row read from JSON, with team fields and player fields side by side.
 */
package com.bridabex.module.datum.model;

import com.google.gson.annotations.Expose;

/**
 * One row of the player or team leaderboard.
 */
public class TeamMemberDatum {
    @Expose
    private String team_id;
    @Expose
    private String name;
    @Expose
    private String logo;
    /**
     * num, count and ranking_score stay strings, so any numeric sort or sum must parse them first.
     */
    @Expose
    private String num;
    @Expose
    private String count;
    @Expose
    private String ranking_score;
    /**
     * The player fields and the team fields are kept separately, and nothing here fills one from
     * the other.
     */
    @Expose
    private String player_id;
    @Expose
    private String player_name;
    @Expose
    private String player_logo;
    @Expose
    private String team_logo;

    public String getTeam_id() {
        return team_id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getNum() {
        return num;
    }

    public String getCount() {
        return count;
    }

    public String getRanking_score() {
        return ranking_score;
    }

    public String getPlayer_id() {
        return player_id;
    }

    public String getPlayer_name() {
        return player_name;
    }

    public String getPlayer_logo() {
        return player_logo;
    }

    public String getTeam_logo() {
        return team_logo;
    }
}
