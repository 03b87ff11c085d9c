/*
 * Parcelable bundle of a token, an int type, a team id, a needHead flag, and code, level_limit and
 * msg strings, passed between Android components. One constructor fills token, type, team_id and
 * needHead; the other fills token, code and level_limit. Fields a constructor skips keep Java
 * defaults, except needHead, which starts true. Parcelling writes and reads all seven fields in
 * the same order.
 */
package com.bridabex.module.input.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UserUploadDatum implements Parcelable {
    private String token;
    private int type;
    private String team_id;
    /**
     * Defaults to true, so objects built with the code and level_limit constructor report
     * isNeedHead as true.
     */
    private boolean needHead = true;
    private String code;
    private String level_limit;
    private String msg;

    /**
     * Must mirror the order in writeToParcel. The boolean comes back from a byte, and any nonzero
     * byte reads as true.
     */
    protected UserUploadDatum(Parcel in) {
        token = in.readString();
        type = in.readInt();
        team_id = in.readString();
        needHead = in.readByte() != 0;
        code = in.readString();
        level_limit = in.readString();
        msg = in.readString();
    }

    public static final Creator<UserUploadDatum> CREATOR = new Creator<UserUploadDatum>() {
        @Override
        public UserUploadDatum createFromParcel(Parcel in) {
            return new UserUploadDatum(in);
        }

        @Override
        public UserUploadDatum[] newArray(int size) {
            return new UserUploadDatum[size];
        }
    };

    public UserUploadDatum(String token, String code, String level_limit) {
        this.token = token;
        this.code = code;
        this.level_limit = level_limit;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTeam_id() {
        return team_id;
    }

    public void setTeam_id(String team_id) {
        this.team_id = team_id;
    }


    public boolean isNeedHead() {
        return needHead;
    }

    public void setNeedHead(boolean needHead) {
        this.needHead = needHead;
    }

    public String getCode() {
        return code;
    }

    public UserUploadDatum setCode(String code) {
        this.code = code;
        return this;
    }

    public String getLevel_limit() {
        return level_limit;
    }

    public UserUploadDatum setLevel_limit(String level_limit) {
        this.level_limit = level_limit;
        return this;
    }

    public String getMsg() {
        return msg;
    }

    public UserUploadDatum setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public UserUploadDatum(String token, int type, String team_id, boolean needHead) {
        this.token = token;
        this.type = type;
        this.team_id = team_id;
        this.needHead = needHead;
    }

    /**
     * Shows token, type, team_id and needHead only; code, level_limit and msg are left out.
     */
    @Override
    public String toString() {
        return "UserUploadDatum{" +
                "token='" + token + '\'' +
                ", type=" + type +
                ", team_id=" + team_id +
                ", needHead=" + needHead +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
        dest.writeInt(type);
        dest.writeString(team_id);
        // Stored as byte 1 or 0 and decoded with != 0 in the Parcel constructor.
        dest.writeByte((byte) (needHead ? 1 : 0));
        dest.writeString(code);
        dest.writeString(level_limit);
        dest.writeString(msg);
    }
}
