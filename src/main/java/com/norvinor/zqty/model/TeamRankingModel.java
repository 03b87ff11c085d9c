/*
 * A league table for one stat: the stat title and one entry per team. Each entry has a logo, a
 * name, the value as text and the team id.
 */
package com.norvinor.zqty.model;

import java.util.List;

/**
 * League ranking of all teams for one stat.
 */
public class TeamRankingModel {
    private String title;
    private List<ListBean> list;

    public String getTitle() {
        return title;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String teamLogo;
        private String teamName;
        private String quota;
        /**
         * This is an int, the same type as ls_team_selfid in PlayerInfoModel, so the two compare
         * directly.
         */
        private int ls_team_selfid;

        public String getTeamLogo() {
            return teamLogo;
        }

        public String getTeamName() {
            return teamName;
        }

        public String getQuota() {
            return quota;
        }

        public int getLs_team_selfid() {
            return ls_team_selfid;
        }
    }
}
