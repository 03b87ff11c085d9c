/*
 * A leaderboard tab built in code rather than parsed. Its type and name are fixed at construction,
 * and it carries a selection flag for the tab strip.
 */
package com.bridabex.module.datum.model;

import com.bridabex.module.datum.listener.IDatumState;

/**
 * A leaderboard tab: type is sent as the request's type, key names the stat.
 */
public class TeamTabModel implements IDatumState {
    private final int type;
    private final String tabName;
    /**
     * key stays null when the two-argument constructor is used. No getter exposes it here.
     */
    private String key;
    private boolean selected;

    public TeamTabModel(int type, String tabName) {
        this.type = type;
        this.tabName = tabName;
    }

    public TeamTabModel(int type, String tabName, String key) {
        // Delegates to the shorter constructor so both paths set type and tabName the same way.
        this(type, tabName);
        this.key = key;
    }

    public int getType() {
        return type;
    }

    public String getTabName() {
        return tabName;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
