/*
 * Holds one row of the NBA standings as plain fields with accessors and no logic.
 */
package com.bridabex.module.datum.model;

/**
 * One row of the NBA standings. area is set on the first row of each conference only; areaType 1 west, 2 east.
 */
public class NBARankInfoBean {
    /**
     * On rows where it is never set, area keeps Java's default null.
     */
    private String area;
    private int areaType;
    private String div_gb;
    /**
     * hp_season_id, hp_team_selfid, id, rank_type and zcs have setters but no getters here, so
     * this class only stores them.
     */
    private int hp_season_id;
    private int hp_team_selfid;
    private int id;
    private int lost;
    private int rank;
    private String rank_type;
    private String strk;
    private String teamLogo;
    private String teamName;
    /**
     * The win rate is kept as a string as given and is not computed from won and lost.
     */
    private String winRate;
    private int won;
    private int zcs;
    /**
     * Unlike the int id, the team id is a string.
     */
    private String team_id;

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public int getAreaType() {
        return areaType;
    }

    public void setAreaType(int areaType) {
        this.areaType = areaType;
    }

    public String getDiv_gb() {
        return div_gb;
    }

    public void setDiv_gb(String div_gb) {
        this.div_gb = div_gb;
    }

    public void setHp_season_id(int hp_season_id) {
        this.hp_season_id = hp_season_id;
    }

    public void setHp_team_selfid(int hp_team_selfid) {
        this.hp_team_selfid = hp_team_selfid;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLost() {
        return lost;
    }

    public void setLost(int lost) {
        this.lost = lost;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setRank_type(String rank_type) {
        this.rank_type = rank_type;
    }

    public String getStrk() {
        return strk;
    }

    public void setStrk(String strk) {
        this.strk = strk;
    }

    public String getTeamLogo() {
        return teamLogo;
    }

    public void setTeamLogo(String teamLogo) {
        this.teamLogo = teamLogo;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getWinRate() {
        return winRate;
    }

    public void setWinRate(String winRate) {
        this.winRate = winRate;
    }

    public int getWon() {
        return won;
    }

    public void setWon(int won) {
        this.won = won;
    }

    public void setZcs(int zcs) {
        this.zcs = zcs;
    }

    public String getTeam_id() {
        return team_id;
    }

    public void setTeam_id(String team_id) {
        this.team_id = team_id;
    }
}
