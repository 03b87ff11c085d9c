/*
 * Serializable record of one scheduled game: ids, names, logos, times, status, totals and per-side
 * score lists, plus isHomeTeamWin, which turns the two totals into a 0/1/2 code. The totals are
 * primitive ints, so a bean whose totals were never set reads 0-0 and yields 0. Setters store list
 * references as given and getters hand the same references back, so nothing copies them between
 * the bean and its callers.
 */
package com.bridabex.module.datum.model;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization also walks the list fields, so their runtime contents, including whatever
 * odds holds, must themselves be serializable for writeObject to succeed.
 */
public class NBAScheduleBean implements Serializable {
    private String matchTitleTime;//赛事标题时间模型
    private int match_id;
    private int event_id;
    private String event_name;
    private String match_time;
    private String match_status;//第一节
    /**
     * Numeric status kept apart from the textual match_status; isHomeTeamWin ignores both and
     * looks only at the totals.
     */
    private int status;//比赛状态
    private int left_team_id;
    private int right_team_id;
    private String left_team_name;
    private String right_team_name;
    private String left_team_logo;
    private String right_team_logo;
    private int left_total_score;
    private int right_total_score;
    /**
     * Separate lists for the two sides; nothing here keeps their lengths equal, so code reading
     * them by index must check both sizes.
     */
    private List<Integer> left_score;
    private List<Integer> right_score;
    private int proceeding_minute;//剩余分钟数
    private int proceeding_second;//剩余秒数
    private String time;
    private long begin;
    private List<?> odds;//赔率

    /**
     * Returns 1 when the left total is strictly higher, otherwise 2 once any points exist, and 0
     * while both totals are zero; e.g. 102-98 gives 1, 98-102 gives 2, and an equal 100-100 also
     * gives 2 because only a strict left lead returns 1.
     */
    public int isHomeTeamWin() {
        // Totals of zero or below skip this block, so 0-0 and also -1 vs 0 return 0.
        if (getLeft_total_score() > 0 || getRight_total_score() > 0) {
            if (getLeft_total_score() > getRight_total_score())
                return 1;
            else
                return 2;

        }
        return 0;
    }

    public String getMatchTitleTime() {
        return matchTitleTime;
    }

    public void setMatchTitleTime(String matchTitleTime) {
        this.matchTitleTime = matchTitleTime;
    }

    public int getMatch_id() {
        return match_id;
    }

    public void setMatch_id(int match_id) {
        this.match_id = match_id;
    }

    public int getEvent_id() {
        return event_id;
    }

    public void setEvent_id(int event_id) {
        this.event_id = event_id;
    }

    public String getEvent_name() {
        return event_name;
    }

    public void setEvent_name(String event_name) {
        this.event_name = event_name;
    }

    public String getMatch_time() {
        return match_time;
    }

    public void setMatch_time(String match_time) {
        this.match_time = match_time;
    }

    public String getMatch_status() {
        return match_status;
    }

    public void setMatch_status(String match_status) {
        this.match_status = match_status;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getLeft_team_id() {
        return left_team_id;
    }

    public void setLeft_team_id(int left_team_id) {
        this.left_team_id = left_team_id;
    }

    public int getRight_team_id() {
        return right_team_id;
    }

    public void setRight_team_id(int right_team_id) {
        this.right_team_id = right_team_id;
    }

    public String getLeft_team_name() {
        return left_team_name;
    }

    public void setLeft_team_name(String left_team_name) {
        this.left_team_name = left_team_name;
    }

    public String getRight_team_name() {
        return right_team_name;
    }

    public void setRight_team_name(String right_team_name) {
        this.right_team_name = right_team_name;
    }

    public String getLeft_team_logo() {
        return left_team_logo;
    }

    public void setLeft_team_logo(String left_team_logo) {
        this.left_team_logo = left_team_logo;
    }

    public String getRight_team_logo() {
        return right_team_logo;
    }

    public void setRight_team_logo(String right_team_logo) {
        this.right_team_logo = right_team_logo;
    }

    public int getLeft_total_score() {
        return left_total_score;
    }

    public void setLeft_total_score(int left_total_score) {
        this.left_total_score = left_total_score;
    }

    public int getRight_total_score() {
        return right_total_score;
    }

    public void setRight_total_score(int right_total_score) {
        this.right_total_score = right_total_score;
    }

    public int getProceeding_minute() {
        return proceeding_minute;
    }

    public void setProceeding_minute(int proceeding_minute) {
        this.proceeding_minute = proceeding_minute;
    }

    public int getProceeding_second() {
        return proceeding_second;
    }

    public void setProceeding_second(int proceeding_second) {
        this.proceeding_second = proceeding_second;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public long getBegin() {
        return begin;
    }

    public void setBegin(long begin) {
        this.begin = begin;
    }

    public List<Integer> getLeft_score() {
        return left_score;
    }

    public void setLeft_score(List<Integer> left_score) {
        this.left_score = left_score;
    }

    public List<Integer> getRight_score() {
        return right_score;
    }

    public void setRight_score(List<Integer> right_score) {
        this.right_score = right_score;
    }

    public List<?> getOdds() {
        return odds;
    }

    public void setOdds(List<?> odds) {
        this.odds = odds;
    }
}
