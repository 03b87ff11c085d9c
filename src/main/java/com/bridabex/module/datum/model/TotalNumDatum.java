/*
 * Gson-mapped standings row for one team, holding overall, home and away tallies, the team name
 * and logo, and a promotion label and color, all received as strings. getPosition is the one
 * accessor that converts, parsing position into an int and falling back to 1 when it is missing.
 * groupStr is local state outside the JSON mapping, and its setter alone returns this for chaining
 * while the mapped setters return void. toString prints every mapped field but leaves groupStr
 * out.
 */
package com.bridabex.module.datum.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;

public class TotalNumDatum {
    @Expose
    private String team_id;
    @Expose
    private String promotion_id;
    @Expose
    private String points;
    /**
     * Stored raw as received; only getPosition reads it, converting to int.
     */
    @Expose
    private String position;
    @Expose
    private String deduct_points;
    @Expose
    private String note_zh;
    /**
     * total, won, draw, loss, goals, goals_against and goal_diff form the overall block; the home_
     * and away_ blocks below repeat those seven with a prefix, plus their own points and position.
     */
    @Expose
    private String total;
    @Expose
    private String won;
    @Expose
    private String draw;
    @Expose
    private String loss;
    @Expose
    private String goals;
    @Expose
    private String goals_against;
    @Expose
    private String goal_diff;
    /**
     * Unlike position, home_position and away_position have plain String getters, so a caller
     * ordering rows by them must parse the text itself.
     */
    @Expose
    private String home_points;
    @Expose
    private String home_position;
    @Expose
    private String home_total;
    @Expose
    private String home_won;
    @Expose
    private String home_draw;
    @Expose
    private String home_loss;
    @Expose
    private String home_goals;
    @Expose
    private String home_goals_against;
    @Expose
    private String home_goal_diff;
    @Expose
    private String away_points;
    @Expose
    private String away_position;
    @Expose
    private String away_total;
    @Expose
    private String away_won;
    @Expose
    private String away_draw;
    @Expose
    private String away_loss;
    @Expose
    private String away_goals;
    @Expose
    private String away_goals_against;
    @Expose
    private String away_goal_diff;
    @Expose
    private String name;
    @Expose
    private String logo;
    @Expose
    private String promotions_name;
    /**
     * Kept as the raw string received; no parsing or format check happens here.
     */
    @Expose
    private String promotions_color;

    private String groupStr;

    public String getGroupStr() {
        return groupStr;
    }

    /**
     * Returns this so the assignment can be chained, e.g. list.add(row.setGroupStr(g)) stores the
     * same row with its label already set.
     */
    public TotalNumDatum setGroupStr(String groupStr) {
        this.groupStr = groupStr;
        return this;
    }

    public String getTeam_id() {
        return team_id;
    }

    /**
     * Unlike setGroupStr, the mapped setters return void, so they cannot be chained.
     */
    public void setTeam_id(String team_id) {
        this.team_id = team_id;
    }

    public String getPromotion_id() {
        return promotion_id;
    }

    public void setPromotion_id(String promotion_id) {
        this.promotion_id = promotion_id;
    }

    /**
     * points is never parsed in this class, so ordering rows by it needs the caller to convert
     * first, since as text "10" sorts before "9".
     */
    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    /**
     * Converts the stored text on every call: "7" gives 7, while text such as "7th" or " 7" makes
     * Integer.parseInt throw NumberFormatException.
     */
    public int getPosition() {
        // TextUtils.isEmpty is true for both null and "", so a row without a position reports 1
        // instead of failing.
        if (TextUtils.isEmpty(position)) return 1;
        return Integer.parseInt(position);
    }

    /**
     * Accepts any string; a non-numeric value only fails later, when getPosition parses it.
     */
    public void setPosition(String position) {
        this.position = position;
    }

    public String getDeduct_points() {
        return deduct_points;
    }

    public void setDeduct_points(String deduct_points) {
        this.deduct_points = deduct_points;
    }

    public String getNote_zh() {
        return note_zh;
    }

    public void setNote_zh(String note_zh) {
        this.note_zh = note_zh;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getWon() {
        return won;
    }

    public void setWon(String won) {
        this.won = won;
    }

    public String getDraw() {
        return draw;
    }

    public void setDraw(String draw) {
        this.draw = draw;
    }

    public String getLoss() {
        return loss;
    }

    public void setLoss(String loss) {
        this.loss = loss;
    }

    public String getGoals() {
        return goals;
    }

    public void setGoals(String goals) {
        this.goals = goals;
    }

    public String getGoals_against() {
        return goals_against;
    }

    public void setGoals_against(String goals_against) {
        this.goals_against = goals_against;
    }

    public String getGoal_diff() {
        return goal_diff;
    }

    public void setGoal_diff(String goal_diff) {
        this.goal_diff = goal_diff;
    }

    public String getHome_points() {
        return home_points;
    }

    public void setHome_points(String home_points) {
        this.home_points = home_points;
    }

    public String getHome_position() {
        return home_position;
    }

    public void setHome_position(String home_position) {
        this.home_position = home_position;
    }

    public String getHome_total() {
        return home_total;
    }

    public void setHome_total(String home_total) {
        this.home_total = home_total;
    }

    public String getHome_won() {
        return home_won;
    }

    public void setHome_won(String home_won) {
        this.home_won = home_won;
    }

    public String getHome_draw() {
        return home_draw;
    }

    public void setHome_draw(String home_draw) {
        this.home_draw = home_draw;
    }

    public String getHome_loss() {
        return home_loss;
    }

    public void setHome_loss(String home_loss) {
        this.home_loss = home_loss;
    }

    public String getHome_goals() {
        return home_goals;
    }

    public void setHome_goals(String home_goals) {
        this.home_goals = home_goals;
    }

    public String getHome_goals_against() {
        return home_goals_against;
    }

    public void setHome_goals_against(String home_goals_against) {
        this.home_goals_against = home_goals_against;
    }

    public String getHome_goal_diff() {
        return home_goal_diff;
    }

    public void setHome_goal_diff(String home_goal_diff) {
        this.home_goal_diff = home_goal_diff;
    }

    public String getAway_points() {
        return away_points;
    }

    public void setAway_points(String away_points) {
        this.away_points = away_points;
    }

    public String getAway_position() {
        return away_position;
    }

    public void setAway_position(String away_position) {
        this.away_position = away_position;
    }

    public String getAway_total() {
        return away_total;
    }

    public void setAway_total(String away_total) {
        this.away_total = away_total;
    }

    public String getAway_won() {
        return away_won;
    }

    public void setAway_won(String away_won) {
        this.away_won = away_won;
    }

    public String getAway_draw() {
        return away_draw;
    }

    public void setAway_draw(String away_draw) {
        this.away_draw = away_draw;
    }

    public String getAway_loss() {
        return away_loss;
    }

    public void setAway_loss(String away_loss) {
        this.away_loss = away_loss;
    }

    public String getAway_goals() {
        return away_goals;
    }

    public void setAway_goals(String away_goals) {
        this.away_goals = away_goals;
    }

    public String getAway_goals_against() {
        return away_goals_against;
    }

    public void setAway_goals_against(String away_goals_against) {
        this.away_goals_against = away_goals_against;
    }

    public String getAway_goal_diff() {
        return away_goal_diff;
    }

    public void setAway_goal_diff(String away_goal_diff) {
        this.away_goal_diff = away_goal_diff;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getPromotions_name() {
        return promotions_name;
    }

    public void setPromotions_name(String promotions_name) {
        this.promotions_name = promotions_name;
    }

    public String getPromotions_color() {
        return promotions_color;
    }

    public void setPromotions_color(String promotions_color) {
        this.promotions_color = promotions_color;
    }

    /**
     * Lists all thirty-five mapped fields in declaration order and omits groupStr, so two rows
     * that differ only in their group label print identically.
     */
    @Override
    public String toString() {
        // Null fields print as 'null' inside quotes, e.g. position='null', even though getPosition
        // reports 1 for that same row.
        return "TotalNumDatum{" +
                "team_id='" + team_id + '\'' +
                ", promotion_id='" + promotion_id + '\'' +
                ", points='" + points + '\'' +
                ", position='" + position + '\'' +
                ", deduct_points='" + deduct_points + '\'' +
                ", note_zh='" + note_zh + '\'' +
                ", total='" + total + '\'' +
                ", won='" + won + '\'' +
                ", draw='" + draw + '\'' +
                ", loss='" + loss + '\'' +
                ", goals='" + goals + '\'' +
                ", goals_against='" + goals_against + '\'' +
                ", goal_diff='" + goal_diff + '\'' +
                ", home_points='" + home_points + '\'' +
                ", home_position='" + home_position + '\'' +
                ", home_total='" + home_total + '\'' +
                ", home_won='" + home_won + '\'' +
                ", home_draw='" + home_draw + '\'' +
                ", home_loss='" + home_loss + '\'' +
                ", home_goals='" + home_goals + '\'' +
                ", home_goals_against='" + home_goals_against + '\'' +
                ", home_goal_diff='" + home_goal_diff + '\'' +
                ", away_points='" + away_points + '\'' +
                ", away_position='" + away_position + '\'' +
                ", away_total='" + away_total + '\'' +
                ", away_won='" + away_won + '\'' +
                ", away_draw='" + away_draw + '\'' +
                ", away_loss='" + away_loss + '\'' +
                ", away_goals='" + away_goals + '\'' +
                ", away_goals_against='" + away_goals_against + '\'' +
                ", away_goal_diff='" + away_goal_diff + '\'' +
                ", name='" + name + '\'' +
                ", logo='" + logo + '\'' +
                ", promotions_name='" + promotions_name + '\'' +
                ", promotions_color='" + promotions_color + '\'' +
                '}';
    }
}
