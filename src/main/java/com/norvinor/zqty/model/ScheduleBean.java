/*
 * One row of a match schedule: two sides with names, logos and scores, plus event, timing, status
 * and video links. Only showLine has a setter; all other values are read as received.
 */
package com.norvinor.zqty.model;

import java.util.List;

/**
 * A match of a schedule list. homeTeamWin: 0 undecided, 1 left side won, 2 right side won.
 * showLine is set by the list.
 */
public class ScheduleBean {
    /**
     * This is the one field the client writes. It is false until the list sets it.
     */
    private boolean showLine;
    private int homeTeamWin;
    private String left_team_logo;
    private String right_team_logo;
    private String left_team_name;
    private String right_team_name;
    private String begin;
    private String event_name;
    private int sports_type;
    private int match_status;
    private int left_bifen;
    private int right_bifen;
    private String match_type;
    private int match_id;
    private String match_time;
    /**
     * This is null when the response has no videos, so check it before reading any url.
     */
    private List<VideoListBean> video_list;

    public boolean isShowLine() {
        return showLine;
    }

    public void setShowLine(boolean showLine) {
        this.showLine = showLine;
    }

    /**
     * Despite the "is" name, this returns an int, not a boolean. Compare it with 0, 1 or 2; for
     * example, 2 means the right side won.
     */
    public int isHomeTeamWin() {
        return homeTeamWin;
    }

    public String getLeft_team_logo() {
        return left_team_logo;
    }

    public String getRight_team_logo() {
        return right_team_logo;
    }

    public String getLeft_team_name() {
        return left_team_name;
    }

    public String getRight_team_name() {
        return right_team_name;
    }

    public String getBegin() {
        return begin;
    }

    public String getEvent_name() {
        return event_name;
    }

    public int getSports_type() {
        return sports_type;
    }

    public int getMatch_status() {
        return match_status;
    }

    public int getLeft_bifen() {
        return left_bifen;
    }

    public int getRight_bifen() {
        return right_bifen;
    }

    public String getMatch_type() {
        return match_type;
    }

    public int getMatch_id() {
        return match_id;
    }

    public String getMatch_time() {
        return match_time;
    }

    public List<VideoListBean> getVideo_list() {
        return video_list;
    }

    public static class VideoListBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
