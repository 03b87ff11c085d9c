/*
 * One stat row for a team: its value as text in quota, two name fields, and rank and seasonId as
 * ints. The ints read 0 when missing.
 */
package com.norvinor.zqty.model;

/**
 * A team's value and league rank for one stat.
 */
public class TeamDataRankingModel {
    private String quota;
    private String cnName;
    private String enName;
    private int rank;
    private int seasonId;

    public String getQuota() {
        return quota;
    }

    public String getCnName() {
        return cnName;
    }

    public String getEnName() {
        return enName;
    }

    public int getRank() {
        return rank;
    }

    public int getSeasonId() {
        return seasonId;
    }
}
