/*
 * Holds one scheduled match as read from JSON. It has getters for every field and a setter only
 * for the round title.
 */
package com.bridabex.module.datum.model;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * One match of a round. The scores are lists whose first entry is the full-time score.
 */
public class ScheduleDatum {
    @Expose
    private String id;
    @Expose
    private String name;//轮次标题，只在每页第一条
    @Expose
    private String status_id;
    @Expose
    private String status_desc;
    @Expose
    private String home_team_name;
    @Expose
    private String home_team_logo;
    @Expose
    private String away_team_name;
    @Expose
    private String away_team_logo;
    @Expose
    private List<String> home_scores;
    @Expose
    private List<String> away_scores;
    @Expose
    private String match_time_date;
    @Expose
    private String match_time_hour;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * name is the only field with a setter, so it is the one value callers can overwrite after
     * parsing.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getStatus_id() {
        return status_id;
    }

    public String getStatus_desc() {
        return status_desc;
    }

    public String getHome_team_name() {
        return home_team_name;
    }

    public String getHome_team_logo() {
        return home_team_logo;
    }

    public String getAway_team_name() {
        return away_team_name;
    }

    public String getAway_team_logo() {
        return away_team_logo;
    }

    public String getHome_scores(int index) {
        // Delegates to List.get, so an index past the end throws IndexOutOfBoundsException. If the
        // JSON had no home scores, the list stays null.
        return home_scores.get(index);
    }

    public String getAway_scores(int index) {
        // Behaves like the home getter: a missing list is null and an out-of-range index throws.
        return away_scores.get(index);
    }

    public String getMatch_time_date() {
        return match_time_date;
    }

    public String getMatch_time_hour() {
        return match_time_hour;
    }
}
