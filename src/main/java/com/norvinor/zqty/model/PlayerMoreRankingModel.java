/*
 * Holds a titled list of ranking rows. Each DataBean pairs player, season and skill ids with a
 * skill score, team name, player name and logo string. The outer object only carries the title and
 * the list; all per-row data lives in DataBean.
 */
package com.norvinor.zqty.model;

import java.util.List;

//查看全部
public class PlayerMoreRankingModel {

    private String title;
    /**
     * Stays null, not an empty list, until setData is called, so callers that iterate getData must
     * handle null.
     */
    private List<DataBean> data;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the stored list itself, so changes made through the returned reference change this
     * object's rows.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static, so rows can be created without an outer PlayerMoreRankingModel instance.
     */
    public static class DataBean {

        private int ls_player_selfid;
        private int hp_player_selfid;
        private int hp_season_selfid;
        private int skill_type_id;
        /**
         * Kept as a String here, whereas TeamDataKingModel.ListBean stores its skill score as a
         * double, so values cannot be moved between the two without parsing.
         */
        private String skill_score;
        private String hp_team_name;
        private String hp_player_name;
        private String hp_player_logo;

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

        public int getHp_season_selfid() {
            return hp_season_selfid;
        }

        public void setHp_season_selfid(int hp_season_selfid) {
            this.hp_season_selfid = hp_season_selfid;
        }

        public int getSkill_type_id() {
            return skill_type_id;
        }

        public void setSkill_type_id(int skill_type_id) {
            this.skill_type_id = skill_type_id;
        }

        public String getSkill_score() {
            return skill_score;
        }

        public void setSkill_score(String skill_score) {
            this.skill_score = skill_score;
        }

        public String getHp_team_name() {
            return hp_team_name;
        }

        public void setHp_team_name(String hp_team_name) {
            this.hp_team_name = hp_team_name;
        }

        public String getHp_player_name() {
            return hp_player_name;
        }

        public void setHp_player_name(String hp_player_name) {
            this.hp_player_name = hp_player_name;
        }

        public String getHp_player_logo() {
            return hp_player_logo;
        }

        public void setHp_player_logo(String hp_player_logo) {
            this.hp_player_logo = hp_player_logo;
        }
    }
}
