/*
 * Read-only match data for picking a tip sheet: the event, the kick-off time, both teams with
 * their logos, and the odds lines. Every value, the odds included, is kept as a string.
 */
package com.bridabex.module.input.model;

import java.util.List;

/**
 * A match offered for a tip sheet (football or basketball). winLoseArr holds the home line first,
 * then the away line.
 */
public class FootBallProgrammeModel {
    private String id;
    private String eventName;
    /**
     * Kept as a string; any formatting is left to the caller.
     */
    private String matchTime;
    private String homeTeamName;
    private String homeTeamLogo;
    private String awayTeamName;
    private String awayTeamLogo;
    private List<WinLoseArrBean> winLoseArr;

    public String getId() {
        return id;
    }

    public String getEventName() {
        return eventName;
    }

    public String getMatchTime() {
        return matchTime;
    }

    public String getHomeTeamName() {
        return homeTeamName;
    }

    public String getHomeTeamLogo() {
        return homeTeamLogo;
    }

    public String getAwayTeamName() {
        return awayTeamName;
    }

    public String getAwayTeamLogo() {
        return awayTeamLogo;
    }

    public List<WinLoseArrBean> getWinLoseArr() {
        return winLoseArr;
    }

    /**
     * 让球数与胜/平/负赔率
     */
    public static class WinLoseArrBean {
        /**
         * The point spread and the three odds are raw strings, so callers parse or format them.
         */
        private String pointSpread;
        private String win;
        private String flat;
        private String lose;

        public String getPointSpread() {
            return pointSpread;
        }

        public String getWin() {
            return win;
        }

        public String getFlat() {
            return flat;
        }

        public String getLose() {
            return lose;
        }
    }
}
