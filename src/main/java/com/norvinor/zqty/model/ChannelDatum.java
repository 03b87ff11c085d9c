/*
 * Describes a selectable channel with an id, a name, an optional name_en, a selected flag required
 * by IDatumState and a needLogin flag. It is parcelable so it can travel between Android
 * components. Only id, name and name_en carry @Expose; the two flags come from constructors or
 * setters. writeToParcel and the Parcel constructor handle the five fields in the same order, with
 * each boolean written as a single byte.
 */
package com.norvinor.zqty.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.bridabex.module.datum.listener.IDatumState;

public class ChannelDatum implements Parcelable, IDatumState {

    @Expose
    private String id;
    @Expose
    private String name;
    @Expose
    private String name_en;
    private boolean isSelected;
    private boolean needLogin = false;

    /**
     * Must read in the order writeToParcel writes: id, name, name_en, then the two flag bytes. Any
     * nonzero byte means true.
     */
    protected ChannelDatum(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.name_en = in.readString();
        this.isSelected = in.readByte() != 0;
        this.needLogin = in.readByte() != 0;
    }

    /**
     * Constructors that take no flag leave isSelected and needLogin false, and those without
     * name_en leave it null.
     */
    public ChannelDatum(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public ChannelDatum(String id, String name, boolean isSelected, boolean needLogin) {
        this.id = id;
        this.name = name;
        this.isSelected = isSelected;
        this.needLogin = needLogin;
    }

    public ChannelDatum(String id, String name, boolean needLogin) {
        this.id = id;
        this.name = name;
        this.needLogin = needLogin;
    }

    public ChannelDatum(String id, String name, String name_en) {
        this.id = id;
        this.name = name;
        this.name_en = name_en;
    }

    public ChannelDatum(String id, String name, String name_en, boolean needLogin) {
        this.id = id;
        this.name = name;
        this.name_en = name_en;
        this.needLogin = needLogin;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.name_en);
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeByte(this.needLogin ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName_en() {
        return name_en;
    }

    public void setName_en(String name_en) {
        this.name_en = name_en;
    }

    public boolean isNeedLogin() {
        return needLogin;
    }

    public void setNeedLogin(boolean needLogin) {
        this.needLogin = needLogin;
    }

    /**
     * Both selection methods implement IDatumState and only read or set isSelected.
     */
    @Override
    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public String toString() {
        // Prints id, name and both flags but not name_en.
        return "{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", isSelected=" + isSelected +
                ", needLogin=" + needLogin +
                '}';
    }

    /**
     * Android reads this static CREATOR to rebuild channels; createFromParcel routes to the
     * protected Parcel constructor.
     */
    public static final Creator<ChannelDatum> CREATOR = new Creator<ChannelDatum>() {
        @Override
        public ChannelDatum createFromParcel(Parcel source) {
            return new ChannelDatum(source);
        }

        @Override
        public ChannelDatum[] newArray(int size) {
            return new ChannelDatum[size];
        }
    };
}
