/*
 * Carries five string fields that can be passed between Android components as a Parcelable and are
 * marked @Expose for Gson. The Parcel constructor and writeToParcel read and write the same five
 * strings in the same order, and CREATOR rebuilds instances through that constructor.
 */
package com.norvinor.zqty.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

/**
 * The only declared constructor takes a Parcel, so Java adds no implicit no-argument constructor.
 */
public class MoreInfo implements Parcelable {

    @Expose
    private String soccer_fans_type;
    @Expose
    private String name;
    @Expose
    private String logo;
    @Expose
    private String player_id;
    @Expose
    private String team_id;

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side alone
     * shifts every value into the wrong field.
     */
    protected MoreInfo(Parcel in) {
        soccer_fans_type = in.readString();
        name = in.readString();
        logo = in.readString();
        player_id = in.readString();
        team_id = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild instances and arrays when
     * unparcelling.
     */
    public static final Creator<MoreInfo> CREATOR = new Creator<MoreInfo>() {
        @Override
        public MoreInfo createFromParcel(Parcel in) {
            return new MoreInfo(in);
        }

        @Override
        public MoreInfo[] newArray(int size) {
            return new MoreInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(soccer_fans_type);
        dest.writeString(name);
        dest.writeString(logo);
        dest.writeString(player_id);
        dest.writeString(team_id);
    }

    @Override
    public int describeContents() {
        // Zero signals that the parcelled data holds no file descriptors, which fits since only
        // strings are written.
        return 0;
    }

    public String getSoccer_fans_type() {
        return soccer_fans_type;
    }

    public void setSoccer_fans_type(String soccer_fans_type) {
        this.soccer_fans_type = soccer_fans_type;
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

    public String getPlayer_id() {
        return player_id;
    }

    public void setPlayer_id(String player_id) {
        this.player_id = player_id;
    }

    public String getTeam_id() {
        return team_id;
    }

    public void setTeam_id(String team_id) {
        this.team_id = team_id;
    }

    @Override
    public String toString() {
        return "MoreInfo{" +
                "soccer_fans_type='" + soccer_fans_type + '\'' +
                ", name='" + name + '\'' +
                ", logo='" + logo + '\'' +
                ", player_id='" + player_id + '\'' +
                ", team_id='" + team_id + '\'' +
                '}';
    }
}
