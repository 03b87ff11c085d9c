/*
 * Plain holder for one entry of a player skill ranking: player and season ids, a skill id with its
 * name and score string, and a rank string. It does no parsing or checks of its own.
 */
package com.norvinor.zqty.model;

//选手数据排行榜
public class PlayerDataRankingModel {
    private int ls_player_selfid;
    private int hp_season_selfid;//直播赛季id
    private int skill_type_id;//技能id
    private String skill_name;//技能名称
    private String skill_score;//技能指数
    private String rank;

    public String getRank() {
        return rank;
    }

    /**
     * Returns this so the rank can be set inline while an entry is built; the other setters return
     * nothing.
     */
    public PlayerDataRankingModel setRank(String rank) {
        this.rank = rank;
        return this;
    }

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

    public String getSkill_name() {
        return skill_name;
    }

    public void setSkill_name(String skill_name) {
        this.skill_name = skill_name;
    }

    public String getSkill_score() {
        return skill_score;
    }

    public void setSkill_score(String skill_score) {
        this.skill_score = skill_score;
    }

    /**
     * Declared after the accessors but still a field of each instance; getHp_player_selfid and
     * setHp_player_selfid use it, and it starts at 0 like the other int fields.
     */
    private int hp_player_selfid;
}
