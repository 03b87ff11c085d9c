/*
 * Holds one stat category under title with its ranked players. Each ListBean carries a rank, a
 * player name, a logo and a score.
 */
package com.norvinor.zqty.model;

import java.util.List;

/**
 * A team's top players for one stat.
 */
public class BasketballSingleRankDatum {
    private String title;
    private List<ListBean> list;

    public String getTitle() {
        return title;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private int rank;
        private String playerName;
        private String playerLogo;
        /**
         * The score is kept as text rather than as a number.
         */
        private String skill_score;

        public int getRank() {
            return rank;
        }

        public String getPlayerName() {
            return playerName;
        }

        public String getPlayerLogo() {
            return playerLogo;
        }

        public String getSkill_score() {
            return skill_score;
        }
    }
}
