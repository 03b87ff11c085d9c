/*
 * Holds a titled list of ranking rows. Each ListBean carries player ids, name and logo, a numeric
 * skill score with its skill type name and id, a season id and a team name. Like the other ranking
 * models, it only stores values and does no checks.
 */
package com.norvinor.zqty.model;

import java.util.List;

public class TeamDataKingModel {

    private String title;
    /**
     * Null until setList is called; getList returns this same list, not a copy.
     */
    private List<ListBean> list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private int ls_player_selfid;
        private int hp_player_selfid;
        private String player_name;
        private String player_logo;
        /**
         * A double, so an unset value reads as 0.0, unlike the String scores in
         * PlayerMoreRankingModel.DataBean, which stay null.
         */
        private double skill_score;
        private String skill_type_name;
        private int skill_type_id;
        /**
         * Named hp_season_id here, while PlayerDataRankingModel and
         * PlayerMoreRankingModel.DataBean use hp_season_selfid, so code that maps rows by field
         * name must use the right one.
         */
        private int hp_season_id;
        private String hp_team_name;

        public int getLs_player_selfid() {
            return ls_player_selfid;
        }

        public void setLs_player_selfid(int ls_player_selfid) {
            this.ls_player_selfid = ls_player_selfid;
        }

        public int getHp_player_selfid() {
            return hp_player_selfid;
        }

        public void setHp_player_selfid(int hp_player_selfid) {
            this.hp_player_selfid = hp_player_selfid;
        }

        public String getPlayer_name() {
            return player_name;
        }

        public void setPlayer_name(String player_name) {
            this.player_name = player_name;
        }

        public String getPlayer_logo() {
            return player_logo;
        }

        public void setPlayer_logo(String player_logo) {
            this.player_logo = player_logo;
        }

        public double getSkill_score() {
            return skill_score;
        }

        public void setSkill_score(double skill_score) {
            this.skill_score = skill_score;
        }

        public String getSkill_type_name() {
            return skill_type_name;
        }

        public void setSkill_type_name(String skill_type_name) {
            this.skill_type_name = skill_type_name;
        }

        public int getSkill_type_id() {
            return skill_type_id;
        }

        public void setSkill_type_id(int skill_type_id) {
            this.skill_type_id = skill_type_id;
        }

        public int getHp_season_id() {
            return hp_season_id;
        }

        public void setHp_season_id(int hp_season_id) {
            this.hp_season_id = hp_season_id;
        }

        public String getHp_team_name() {
            return hp_team_name;
        }

        public void setHp_team_name(String hp_team_name) {
            this.hp_team_name = hp_team_name;
        }
    }
}
