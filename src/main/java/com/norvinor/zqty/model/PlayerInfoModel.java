/*
 * Read-only profile of one basketball player: identity, team, shirt, physical measures, pay and
 * honours. Every field has only a getter, so values arrive when the object is built from response
 * data, and callers only read them. Measures such as height, weight and wingspan stay as text, so
 * they are shown exactly as sent.
 */
package com.norvinor.zqty.model;

import java.util.List;

/**
 * Basketball player profile.
 */
public class PlayerInfoModel {
    private String short_name_zh;
    private String short_name_en;
    private String teamName;
    private String position;
    private String shirt_number;
    private String logo;
    /**
     * The getter adds "is" to a name that already starts with it, which gives isIs_follow.
     */
    private boolean is_follow;
    /**
     * This id is an int here, while the lineup rows in TeamDetailsLineupModel carry a same-named
     * id as text, so comparing the two needs a conversion.
     */
    private int ls_player_selfid;
    private int ls_team_selfid;
    private String height;
    private String weight;
    private String birthday;
    private String wingspan;
    private String stand_height;
    private String nationality;
    private String show;
    private String salary;
    private String wage;
    private List<String> contract_until;
    /**
     * Unassigned list fields stay null rather than empty, so check them before iterating.
     */
    private List<HonorAwardsBean> honor_awards;

    public String getShort_name_zh() {
        return short_name_zh;
    }

    public String getShort_name_en() {
        return short_name_en;
    }

    public String getTeamName() {
        return teamName;
    }

    public String getPosition() {
        return position;
    }

    public String getShirt_number() {
        return shirt_number;
    }

    public String getLogo() {
        return logo;
    }

    public boolean isIs_follow() {
        return is_follow;
    }

    public int getLs_player_selfid() {
        return ls_player_selfid;
    }

    public int getLs_team_selfid() {
        return ls_team_selfid;
    }

    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getWingspan() {
        return wingspan;
    }

    public String getStand_height() {
        return stand_height;
    }

    public String getNationality() {
        return nationality;
    }

    public String getShow() {
        return show;
    }

    public String getSalary() {
        return salary;
    }

    public String getWage() {
        return wage;
    }

    public List<String> getContract_until() {
        return contract_until;
    }

    public List<HonorAwardsBean> getHonor_awards() {
        return honor_awards;
    }

    /**
     * An honour and the seasons it was won.
     */
    public static class HonorAwardsBean {
        private String honor;
        /**
         * Seasons come as plain strings, one entry per season.
         */
        private List<String> list;

        public String getHonor() {
            return honor;
        }

        public List<String> getList() {
            return list;
        }
    }
}
