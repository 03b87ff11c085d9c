/*
 * Holds one row of the NBA player ranking, with both the player's and the team's image, as plain
 * fields.
 */
package com.bridabex.module.datum.model;

/**
 * One row of the NBA player ranking. seasonName labels the first row of a season part; seasonType 1 regular season, 2 playoffs.
 */
public class NBATeamMemberContentBean {
    /**
     * The player ids and team_name have setters but no getters, so these values are only stored
     * here.
     */
    private int hpPlayerSelfId;
    private String lsPlayerSelfId;
    /**
     * The logo belongs to the player and team_logo to the player's team.
     */
    private String logo;
    private String team_logo;
    private String player_name;
    private int rank;
    /**
     * The stat value is kept as a string exactly as given.
     */
    private String value;
    private String team_name;
    private String seasonName;
    /**
     * A row without a seasonType set holds 0.
     */
    private int seasonType;

    public void setHpPlayerSelfId(int hpPlayerSelfId) {
        this.hpPlayerSelfId = hpPlayerSelfId;
    }

    public void setLsPlayerSelfId(String lsPlayerSelfId) {
        this.lsPlayerSelfId = lsPlayerSelfId;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getTeam_logo() {
        return team_logo;
    }

    public void setTeam_logo(String team_logo) {
        this.team_logo = team_logo;
    }

    public String getPlayer_name() {
        return player_name;
    }

    public void setPlayer_name(String player_name) {
        this.player_name = player_name;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setTeam_name(String team_name) {
        this.team_name = team_name;
    }

    public String getSeasonName() {
        return seasonName;
    }

    public void setSeasonName(String seasonName) {
        this.seasonName = seasonName;
    }

    public int getSeasonType() {
        return seasonType;
    }

    public void setSeasonType(int seasonType) {
        this.seasonType = seasonType;
    }
}
