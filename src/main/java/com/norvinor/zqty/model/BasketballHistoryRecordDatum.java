/*
 * Groups records into two lists, regular and playoff, which share the nested RegularBean type.
 * Each bean carries an id, name_zh and name_en strings, paired ls_ and hp_ team and player
 * identifiers, a skill type and score, score and match type ids, and a player name and logo
 * string. There are no annotations and no parcel support, so values go in and out only through the
 * setters and getters. Nothing here computes or checks them.
 */
package com.norvinor.zqty.model;

import java.util.List;

public class BasketballHistoryRecordDatum {


    /**
     * Neither list has an initializer, so both stay null until set, and code that iterates them
     * must handle null as well as empty.
     */
    private List<RegularBean> regular;
    private List<RegularBean> playoff;

    public List<RegularBean> getRegular() {
        return regular;
    }

    public void setRegular(List<RegularBean> regular) {
        this.regular = regular;
    }

    public List<RegularBean> getPlayoff() {
        return playoff;
    }

    public void setPlayoff(List<RegularBean> playoff) {
        this.playoff = playoff;
    }

    /**
     * Declared static, so beans can be created without an enclosing BasketballHistoryRecordDatum
     * instance.
     */
    public static class RegularBean  {

        private int id;
        private String name_zh;
        private String name_en;
        /**
         * The ls_ identifiers are Strings while the hp_ ones are ints, for both team and player,
         * so comparing the two kinds needs a conversion; an hp_ id never set reads as 0.
         */
        private String ls_team_selfid;
        private int hp_team_selfid;
        private String ls_player_selfid;
        private int hp_player_selfid;
        private int skill_type_id;
        /**
         * A plain int with no range check; an unset value reads as 0, the same as a real zero.
         */
        private int skill_score;
        private int score_type_id;
        private int match_type_id;
        private String player_name;
        private String player_logo;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName_zh() {
            return name_zh;
        }

        public void setName_zh(String name_zh) {
            this.name_zh = name_zh;
        }

        public String getName_en() {
            return name_en;
        }

        public void setName_en(String name_en) {
            this.name_en = name_en;
        }

        public String getLs_team_selfid() {
            return ls_team_selfid;
        }

        public void setLs_team_selfid(String ls_team_selfid) {
            this.ls_team_selfid = ls_team_selfid;
        }

        public int getHp_team_selfid() {
            return hp_team_selfid;
        }

        public void setHp_team_selfid(int hp_team_selfid) {
            this.hp_team_selfid = hp_team_selfid;
        }

        public String getLs_player_selfid() {
            return ls_player_selfid;
        }

        public void setLs_player_selfid(String ls_player_selfid) {
            this.ls_player_selfid = ls_player_selfid;
        }

        public int getHp_player_selfid() {
            return hp_player_selfid;
        }

        public void setHp_player_selfid(int hp_player_selfid) {
            this.hp_player_selfid = hp_player_selfid;
        }

        public int getSkill_type_id() {
            return skill_type_id;
        }

        public void setSkill_type_id(int skill_type_id) {
            this.skill_type_id = skill_type_id;
        }

        public int getSkill_score() {
            return skill_score;
        }

        public void setSkill_score(int skill_score) {
            this.skill_score = skill_score;
        }

        public int getScore_type_id() {
            return score_type_id;
        }

        public void setScore_type_id(int score_type_id) {
            this.score_type_id = score_type_id;
        }

        public int getMatch_type_id() {
            return match_type_id;
        }

        public void setMatch_type_id(int match_type_id) {
            this.match_type_id = match_type_id;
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

    }
}
