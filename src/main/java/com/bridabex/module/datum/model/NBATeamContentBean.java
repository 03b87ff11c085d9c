/*
 * Holds one row of the NBA team ranking as plain fields with accessors and no logic.
 */
package com.bridabex.module.datum.model;

/**
 * One row of the NBA team ranking. seasonName labels the first row of a season part; seasonType 1 regular season, 2 playoffs.
 */
public class NBATeamContentBean {
    private int rank;
    private String lsTeamSelfId;
    private String teamLogo;
    /**
     * The stat value stays a string, so any number formatting is whatever the source supplied.
     */
    private String value;
    private String teamName;
    private String seasonName;
    /**
     * A row that never had seasonType set holds 0, which is neither 1 nor 2.
     */
    private int seasonType;

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getLsTeamSelfId() {
        return lsTeamSelfId;
    }

    public void setLsTeamSelfId(String lsTeamSelfId) {
        this.lsTeamSelfId = lsTeamSelfId;
    }

    public String getTeamLogo() {
        return teamLogo;
    }

    public void setTeamLogo(String teamLogo) {
        this.teamLogo = teamLogo;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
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
