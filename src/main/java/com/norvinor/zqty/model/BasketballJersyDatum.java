/*
 * Carries two lists of retired-number entries, playerRetired and officialRetired, both of the
 * nested PlayerRetiredBean type. Each entry holds team and player identifiers, names,
 * positionZhName and the retired number. It is a plain holder with no parcel or annotation
 * support, and values are stored and returned unchanged.
 */
package com.norvinor.zqty.model;

import java.util.List;

public class BasketballJersyDatum {


    /**
     * Both lists start null and stay null until set.
     */
    private List<PlayerRetiredBean> playerRetired;
    private List<PlayerRetiredBean> officialRetired;

    public List<PlayerRetiredBean> getPlayerRetired() {
        return playerRetired;
    }

    public void setPlayerRetired(List<PlayerRetiredBean> playerRetired) {
        this.playerRetired = playerRetired;
    }

    public List<PlayerRetiredBean> getOfficialRetired() {
        return officialRetired;
    }

    public void setOfficialRetired(List<PlayerRetiredBean> officialRetired) {
        this.officialRetired = officialRetired;
    }

    public static class PlayerRetiredBean {

        /**
         * Identifiers come in pairs: lsTeamSelfId and lsPlayerSelfId are Strings, and hpTeamSelfId
         * and hpPlayerSelfId are ints, which read as 0 when unset.
         */
        private String lsTeamSelfId;
        private int hpTeamSelfId;
        private String teamName;
        private String lsPlayerSelfId;
        private int hpPlayerSelfId;
        private String playerName;
        private String positionZhName;
        /**
         * Kept as a String, so a value such as "08" stays distinct from "8".
         */
        private String retiredNumber;

        public String getLsTeamSelfId() {
            return lsTeamSelfId;
        }

        public void setLsTeamSelfId(String lsTeamSelfId) {
            this.lsTeamSelfId = lsTeamSelfId;
        }

        public int getHpTeamSelfId() {
            return hpTeamSelfId;
        }

        public void setHpTeamSelfId(int hpTeamSelfId) {
            this.hpTeamSelfId = hpTeamSelfId;
        }

        public String getTeamName() {
            return teamName;
        }

        public void setTeamName(String teamName) {
            this.teamName = teamName;
        }

        public String getLsPlayerSelfId() {
            return lsPlayerSelfId;
        }

        public void setLsPlayerSelfId(String lsPlayerSelfId) {
            this.lsPlayerSelfId = lsPlayerSelfId;
        }

        public int getHpPlayerSelfId() {
            return hpPlayerSelfId;
        }

        public void setHpPlayerSelfId(int hpPlayerSelfId) {
            this.hpPlayerSelfId = hpPlayerSelfId;
        }

        public String getPlayerName() {
            return playerName;
        }

        public void setPlayerName(String playerName) {
            this.playerName = playerName;
        }

        public String getPositionZhName() {
            return positionZhName;
        }

        public void setPositionZhName(String positionZhName) {
            this.positionZhName = positionZhName;
        }

        public String getRetiredNumber() {
            return retiredNumber;
        }

        public void setRetiredNumber(String retiredNumber) {
            this.retiredNumber = retiredNumber;
        }
    }
}
