/*
 * Holds one team record as read from JSON and passed between Android components in a Parcel, plus
 * view-only state for a letter-indexed, selectable list. Only the eleven exposed string fields
 * cross a Parcel, written and read back in the same fixed order. The transient fields are skipped
 * by Gson and by the Parcel, so a copy rebuilt from a Parcel carries their initial values. The
 * two-argument constructor builds a header entry whose eventType marks it as a title index.
 */
package com.norvinor.zqty.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.bridabex.www.toolslib.utils.MyTextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TeamNameDatum implements Parcelable {
    /**
     * The JSON key "id" is bound to datumId; every other exposed field keeps its key name as its
     * field name.
     */
    @Expose
    @SerializedName("id")
    private String datumId;
    @Expose
    private String country_id;
    @Expose
    private String area_id;
    @Expose
    private String event_id;
    @Expose
    private String name_zh;
    @Expose
    private String short_name_zh;
    @Expose
    private String logo;
    @Expose
    private String type;
    @Expose
    private String create_time;
    @Expose
    private String update_time;
    @Expose
    private String match_num;
    /**
     * -1 marks an ordinary team row, and isTitleIndex treats any other value as a header row.
     * Being transient, these five fields are never parsed from JSON or written to a Parcel.
     */
    private transient int eventType = -1;
    private transient String letterName;
    private transient boolean isSelect = true;
    private transient int totalEvent;
    /**
     * Starts empty and non-null for entries built by either constructor; setLetterList may replace
     * it with any list, including null.
     */
    private transient List<TeamNameDatum> letterList=new ArrayList<>();

    /**
     * Builds a header entry with only eventType and letterName set, leaving every exposed field
     * null. Passing -1 as eventType yields an entry that isTitleIndex reports as a plain row.
     */
    public TeamNameDatum(int eventType, String letterName) {
        this.eventType = eventType;
        this.letterName = letterName;
    }


    /**
     * Reads the eleven strings in exactly the order writeToParcel writes them; reordering one side
     * without the other shifts every later value into the wrong field. Field initializers still
     * run, so the copy has eventType -1, isSelect true and an empty letterList.
     */
    protected TeamNameDatum(Parcel in) {
        datumId = in.readString();
        country_id = in.readString();
        area_id = in.readString();
        event_id = in.readString();
        name_zh = in.readString();
        short_name_zh = in.readString();
        logo = in.readString();
        type = in.readString();
        create_time = in.readString();
        update_time = in.readString();
        match_num = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written into the Parcel, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(datumId);
        dest.writeString(country_id);
        dest.writeString(area_id);
        dest.writeString(event_id);
        dest.writeString(name_zh);
        dest.writeString(short_name_zh);
        dest.writeString(logo);
        dest.writeString(type);
        dest.writeString(create_time);
        dest.writeString(update_time);
        dest.writeString(match_num);
    }

    /**
     * Android looks up this public static final field by the name CREATOR to rebuild single
     * instances and arrays from a Parcel.
     */
    public static final Creator<TeamNameDatum> CREATOR = new Creator<TeamNameDatum>() {
        @Override
        public TeamNameDatum createFromParcel(Parcel in) {
            return new TeamNameDatum(in);
        }

        @Override
        public TeamNameDatum[] newArray(int size) {
            return new TeamNameDatum[size];
        }
    };

    public String getDatumId() {
        return datumId;
    }

    public void setDatumId(String datumId) {
        this.datumId = datumId;
    }

    public String getCountry_id() {
        return country_id;
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public String getName_zh() {
        return name_zh;
    }

    public void setName_zh(String name_zh) {
        this.name_zh = name_zh;
    }

    public String getShort_name_zh() {
        return short_name_zh;
    }

    public void setShort_name_zh(String short_name_zh) {
        this.short_name_zh = short_name_zh;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    /**
     * Returns 0 when MyTextUtils.checkIsEmpty accepts the stored text. Otherwise it parses the
     * text as a base-ten int, so "15" gives 15, while text such as "1.5" throws
     * NumberFormatException.
     */
    public int getMatch_num() {
        if (MyTextUtils.checkIsEmpty(match_num)) {
            return 0;
        }
        return Integer.parseInt(match_num);
    }

    public void setMatch_num(String match_num) {
        this.match_num = match_num;
    }

    public int getEventType() {
        return eventType;
    }

    /**
     * True for header entries: any eventType other than -1, including 0, counts as a title index.
     */
    public boolean isTitleIndex() {
        return eventType != -1;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public String getLetterName() {
        return letterName;
    }

    public void setLetterName(String letterName) {
        this.letterName = letterName;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getTotalEvent() {
        return totalEvent;
    }

    public void setTotalEvent(int totalEvent) {
        this.totalEvent = totalEvent;
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller show up in this entry.
     */
    public List<TeamNameDatum> getLetterList() {
        return letterList;
    }

    public void setLetterList(List<TeamNameDatum> letterList) {
        this.letterList = letterList;
    }

    /**
     * Prints only the JSON-backed fields; the transient list state is left out.
     */
    @Override
    public String toString() {
        return "TeamNameDatum{" +
                "datumId='" + datumId + '\'' +
                ", country_id='" + country_id + '\'' +
                ", area_id='" + area_id + '\'' +
                ", event_id='" + event_id + '\'' +
                ", name_zh='" + name_zh + '\'' +
                ", short_name_zh='" + short_name_zh + '\'' +
                ", logo='" + logo + '\'' +
                ", type='" + type + '\'' +
                ", create_time='" + create_time + '\'' +
                ", update_time='" + update_time + '\'' +
                ", match_num='" + match_num + '\'' +
                '}';
    }
}
