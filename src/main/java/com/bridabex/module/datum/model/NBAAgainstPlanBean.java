/*
 * Groups a bracket as one finals pairing plus two maps, each from a string key to a list of
 * pairings; no keys, sizes or order are enforced here.
 */
package com.bridabex.module.datum.model;

import java.util.List;
import java.util.Map;

public class NBAAgainstPlanBean {
    private NBAAPTeamBean finals;
    /**
     * Getters return these map references as stored, so edits made by a caller are seen by the
     * bean.
     */
    private Map<String, List<NBAAPTeamBean>> portion1;
    private Map<String, List<NBAAPTeamBean>> portion2;

    public NBAAPTeamBean getFinals() {
        return finals;
    }

    public void setFinals(NBAAPTeamBean finals) {
        this.finals = finals;
    }

    public Map<String, List<NBAAPTeamBean>> getPortion1() {
        return portion1;
    }

    public void setPortion1(Map<String, List<NBAAPTeamBean>> portion1) {
        this.portion1 = portion1;
    }

    public Map<String, List<NBAAPTeamBean>> getPortion2() {
        return portion2;
    }

    public void setPortion2(Map<String, List<NBAAPTeamBean>> portion2) {
        this.portion2 = portion2;
    }
}
