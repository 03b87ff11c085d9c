/*
 * Holds one data-hub tab read from JSON, plus a selection flag for the tab strip. As a picker row
 * it shows its season string.
 */
package com.bridabex.module.datum.model;

import com.bridabex.module.datum.listener.IDatumState;
import com.contrarywind.interfaces.IPickerViewData;
import com.google.gson.annotations.Expose;

/**
 * One tab of the data hub (league, page or season). As a season it is also a picker row showing its season.
 */
public class TabDatum implements IDatumState, IPickerViewData {
    @Expose
    private String id;
    @Expose
    private String name;
    @Expose
    private String short_name_zh;
    @Expose
    private String type;
    @Expose
    private String season;
    @Expose
    private String playoff_id;
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getShort_name_zh() {
        return short_name_zh;
    }

    public String getType() {
        return type;
    }

    public String getSeason() {
        return season;
    }

    /**
     * season is one of three fields writable after parsing, together with id and playoff_id.
     */
    public void setSeason(String season) {
        this.season = season;
    }

    public String getPlayoff_id() {
        return playoff_id;
    }

    public void setPlayoff_id(String playoff_id) {
        this.playoff_id = playoff_id;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String getPickerViewText() {
        // The picker shows the raw season value. A tab without a season shows null.
        return season;
    }
}
