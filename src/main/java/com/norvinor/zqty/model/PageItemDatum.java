/*
 * Holds one listing entry's fields: ids, the two sides' names, logos and score strings, timing,
 * and status. It passes between Android components as a Parcelable. The Parcel constructor and
 * writeToParcel must handle the same fields in the same order with matching types, because a
 * Parcel stores no field names; CREATOR calls that constructor when a Parcel is unpacked. Most
 * string fields start as "" or "0", so a fresh object has non-null values. Several getters add
 * fallbacks when a score string is empty.
 */
package com.norvinor.zqty.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.bridabex.www.toolslib.utils.MyTextUtils;

import com.google.gson.annotations.Expose;

public class PageItemDatum implements Parcelable {
    /**
     * Gson calls a no-arg constructor when one exists, so the field initializers below act as
     * defaults for any key missing from the JSON.
     */
    public PageItemDatum() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field on one side only shifts every later read onto the wrong bytes.
     */
    protected PageItemDatum(Parcel in) {
        id = in.readString();
        nami_match_id = in.readString();
        begin = in.readString();
        begin_ball = in.readLong();
        left_team_id = in.readString();
        right_team_id = in.readString();
        left_team_name = in.readString();
        right_team_name = in.readString();
        status = in.readString();
        event_id = in.readString();
        create_time = in.readString();
        update_time = in.readString();
        left_score = in.readString();
        right_score = in.readString();
        left_jiao = in.readString();
        right_jiao = in.readString();
        stage_id = in.readString();
        // group, round and sports_type are ints, so they must be read with readInt at this exact
        // point in the sequence, between stage_id and match_type.
        group = in.readInt();
        round = in.readInt();
        sports_type = in.readInt();

        match_type = in.readString();
        begin_date = in.readString();
        name_zh = in.readString();
        short_name_zh = in.readString();
        logo = in.readString();
        left_bifen = in.readString();
        right_bifen = in.readString();
        left_ban_bifen = in.readString();
        right_ban_bifen = in.readString();
        left_logo = in.readString();
        right_logo = in.readString();
        // Any non-zero byte counts as true; writeToParcel only ever writes 1 or 0.
        is_follow = in.readByte() != 0;
        // is_recommend and the three fields after it have no initializer, so a null written for
        // them comes back as null.
        is_recommend = in.readString();
        begin_time = in.readString();
        status_name = in.readString();
        event_name = in.readString();
    }

    /**
     * Required by Parcelable; Android looks up this static field by name to rebuild instances and
     * arrays of them.
     */
    public static final Creator<PageItemDatum> CREATOR = new Creator<PageItemDatum>() {
        @Override
        public PageItemDatum createFromParcel(Parcel in) {
            return new PageItemDatum(in);
        }

        @Override
        public PageItemDatum[] newArray(int size) {
            // Only allocates the array; its entries stay null until the caller fills them.
            return new PageItemDatum[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(nami_match_id);
        dest.writeString(begin);
        dest.writeLong(begin_ball);
        dest.writeString(left_team_id);
        dest.writeString(right_team_id);
        dest.writeString(left_team_name);
        dest.writeString(right_team_name);
        dest.writeString(status);
        dest.writeString(event_id);
        dest.writeString(create_time);
        dest.writeString(update_time);
        dest.writeString(left_score);
        dest.writeString(right_score);
        dest.writeString(left_jiao);
        dest.writeString(right_jiao);
        dest.writeString(stage_id);
        dest.writeInt(group);
        dest.writeInt(round);
        dest.writeInt(sports_type);

        dest.writeString(match_type);
        dest.writeString(begin_date);
        dest.writeString(name_zh);
        dest.writeString(short_name_zh);
        dest.writeString(logo);
        dest.writeString(left_bifen);
        dest.writeString(right_bifen);
        dest.writeString(left_ban_bifen);
        dest.writeString(right_ban_bifen);
        dest.writeString(left_logo);
        dest.writeString(right_logo);
        // The boolean is stored as one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (is_follow ? 1 : 0));
        dest.writeString(is_recommend);
        dest.writeString(begin_time);
        dest.writeString(status_name);
        dest.writeString(event_name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getSports_type() {
        return sports_type;
    }

    /**
     * Unlike the other setters, returns this so calls can be chained, e.g. new
     * PageItemDatum().setSports_type(1).
     */
    public PageItemDatum setSports_type(int sports_type) {
        this.sports_type = sports_type;
        return this;
    }

    @Expose
    private String id = "";
    @Expose
    private String nami_match_id = "";
    @Expose
    private String begin = "";
    @Expose
    private long begin_ball;
    @Expose
    private String left_team_id = "";
    @Expose
    private String right_team_id = "";
    @Expose
    private String left_team_name = "";
    @Expose
    private String right_team_name = "";
    @Expose
    private String status = "";
    @Expose
    private String event_id = "";
    @Expose
    private String create_time = "";
    @Expose
    private String update_time = "";
    /**
     * Score-like strings start at "0" rather than "", so a side that was never set reads as zero.
     */
    @Expose
    private String left_score = "0";
    @Expose
    private String right_score = "0";
    @Expose
    private String left_jiao = "0";
    @Expose
    private String right_jiao = "0";
    @Expose
    private String stage_id = "";

    @Expose
    private int group = 0;
    @Expose
    private int round = 0;
    @Expose
    private int sports_type;
    @Expose
    private String match_type = "";
    @Expose
    private String begin_date = "";
    @Expose
    private String name_zh = "";
    @Expose
    private String short_name_zh = "";
    @Expose
    private String logo = "";
    @Expose
    private String left_bifen = "0";
    @Expose
    private String right_bifen = "0";
    @Expose
    private String left_ban_bifen = "0";
    @Expose
    private String right_ban_bifen = "0";
    @Expose
    private String left_logo = "";
    @Expose
    private String right_logo = "";
    @Expose
    private boolean is_follow = false;
    /**
     * These four fields start as null, unlike the fields above them, so their getters can return
     * null.
     */
    @Expose
    private String is_recommend;
    @Expose
    private String begin_time;
    @Expose
    private String status_name;

    @Expose
    private String event_name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNami_match_id() {
        return nami_match_id;
    }

    public void setNami_match_id(String nami_match_id) {
        this.nami_match_id = nami_match_id;
    }

    public String getBegin() {
        return begin;
    }

    public void setBegin(String begin) {
        this.begin = begin;
    }

    public long getBegin_ball() {
        return begin_ball;
    }

    public void setBegin_ball(long begin_ball) {
        this.begin_ball = begin_ball;
    }

    public String getLeft_team_id() {
        return left_team_id;
    }

    public void setLeft_team_id(String left_team_id) {
        this.left_team_id = left_team_id;
    }

    public String getRight_team_id() {
        return right_team_id;
    }

    public void setRight_team_id(String right_team_id) {
        this.right_team_id = right_team_id;
    }

    public String getLeft_team_name() {
        return left_team_name;
    }

    public void setLeft_team_name(String left_team_name) {
        this.left_team_name = left_team_name;
    }

    public String getRight_team_name() {
        return right_team_name;
    }

    public void setRight_team_name(String right_team_name) {
        this.right_team_name = right_team_name;
    }

    /**
     * Converts the stored string to an int. When MyTextUtils.checkIsEmpty reports status empty the
     * result is 0; otherwise Integer.parseInt decides, so "3" gives 3 and "x" throws
     * NumberFormatException. setStatus takes a String, so the getter and setter use different
     * types.
     */
    public int getStatus() {

        if (MyTextUtils.checkIsEmpty(status)) {
            return 0;
        }
        return Integer.parseInt(status);
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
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
     * Returns left_score as stored whichever way the emptiness check goes, so no "0" is
     * substituted here, unlike getLeft_jiao.
     */
    public String getLeft_score() {
        if (MyTextUtils.checkIsEmpty(left_score)) {
            return left_score;
        }
        return left_score;
    }

    public void setLeft_score(String left_score) {
        this.left_score = left_score;
    }

    public String getRight_score() {
        if (MyTextUtils.checkIsEmpty(right_score)) {
            return right_score;
        }
        return right_score;
    }

    public void setRight_score(String right_score) {
        this.right_score = right_score;
    }

    /**
     * TextUtils.isEmpty is true for null and for "", and both become "0"; any other text, even
     * "abc", passes through unchanged.
     */
    public String getLeft_jiao() {
        if (TextUtils.isEmpty(left_jiao)) {
            return "0";
        }
        return left_jiao;
    }

    public void setLeft_jiao(String left_jiao) {
        this.left_jiao = left_jiao;
    }

    public String getRight_jiao() {
        if (TextUtils.isEmpty(right_jiao)) {
            return "0";
        }
        return right_jiao;
    }

    public void setRight_jiao(String right_jiao) {
        this.right_jiao = right_jiao;
    }

    public String getStage_id() {
        return stage_id;
    }

    public void setStage_id(String stage_id) {
        this.stage_id = stage_id;
    }

    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public int getRound() {
        return round;
    }

    public void setRound(int round) {
        this.round = round;
    }

    public String getMatch_type() {
        return match_type;
    }

    public void setMatch_type(String match_type) {
        this.match_type = match_type;
    }

    public String getBegin_date() {
        return begin_date;
    }

    public void setBegin_date(String begin_date) {
        this.begin_date = begin_date;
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

    /**
     * Falls back to the plain score. If checkIsEmpty reports left_bifen empty and left_score is
     * "2", the result is "2"; otherwise left_bifen is returned as is. The fallback reads the raw
     * field, not getLeft_score.
     */
    public String getLeft_bifen() {
        if (MyTextUtils.checkIsEmpty(left_bifen)) {
            return left_score;
        }
        return left_bifen;
    }

    public void setLeft_bifen(String left_bifen) {
        this.left_bifen = left_bifen;
    }

    /**
     * Same fallback for the right side, taking right_score when right_bifen is reported empty.
     */
    public String getRight_bifen() {
        if (MyTextUtils.checkIsEmpty(right_bifen)) {
            return right_score;
        }
        return right_bifen;
    }

    public void setRight_bifen(String right_bifen) {
        this.right_bifen = right_bifen;
    }

    /**
     * null or "" becomes "0", matching the jiao getters.
     */
    public String getLeft_ban_bifen() {
        if (TextUtils.isEmpty(left_ban_bifen)) {
            return "0";
        }
        return left_ban_bifen;
    }

    public void setLeft_ban_bifen(String left_ban_bifen) {
        this.left_ban_bifen = left_ban_bifen;
    }

    /**
     * Unlike getLeft_ban_bifen, returns the field as stored, with no "0" substitute for null or
     * "".
     */
    public String getRight_ban_bifen() {
        return right_ban_bifen;
    }

    public void setRight_ban_bifen(String right_ban_bifen) {
        this.right_ban_bifen = right_ban_bifen;
    }

    public String getLeft_logo() {
        return left_logo;
    }

    public void setLeft_logo(String left_logo) {
        this.left_logo = left_logo;
    }

    public String getRight_logo() {
        return right_logo;
    }

    public void setRight_logo(String right_logo) {
        this.right_logo = right_logo;
    }

    public boolean isIs_follow() {
        return is_follow;
    }

    public void setIs_follow(boolean is_follow) {
        this.is_follow = is_follow;
    }

    public String getIs_recommend() {
        return is_recommend;
    }

    public void setIs_recommend(String is_recommend) {
        this.is_recommend = is_recommend;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public String getEvent_name() {
        return event_name;
    }

    public void setEvent_name(String event_name) {
        this.event_name = event_name;
    }

    @Override
    public String toString() {
        return "PageItemDatum{" +
                "id='" + id + '\'' +
                ", nami_match_id='" + nami_match_id + '\'' +
                ", begin='" + begin + '\'' +
                ", begin_ball=" + begin_ball +
                ", left_team_id='" + left_team_id + '\'' +
                ", right_team_id='" + right_team_id + '\'' +
                ", left_team_name='" + left_team_name + '\'' +
                ", right_team_name='" + right_team_name + '\'' +
                ", status='" + status + '\'' +
                ", event_id='" + event_id + '\'' +
                ", create_time='" + create_time + '\'' +
                ", update_time='" + update_time + '\'' +
                ", left_score='" + left_score + '\'' +
                ", right_score='" + right_score + '\'' +
                ", left_jiao='" + left_jiao + '\'' +
                ", right_jiao='" + right_jiao + '\'' +
                ", stage_id='" + stage_id + '\'' +
                ", group=" + group +
                ", round=" + round +
                ", sports_type=" + sports_type +
                ", match_type='" + match_type + '\'' +
                ", begin_date='" + begin_date + '\'' +
                ", name_zh='" + name_zh + '\'' +
                ", short_name_zh='" + short_name_zh + '\'' +
                ", logo='" + logo + '\'' +
                ", left_bifen='" + left_bifen + '\'' +
                ", right_bifen='" + right_bifen + '\'' +
                ", left_ban_bifen='" + left_ban_bifen + '\'' +
                ", right_ban_bifen='" + right_ban_bifen + '\'' +
                ", left_logo='" + left_logo + '\'' +
                ", right_logo='" + right_logo + '\'' +
                ", is_follow=" + is_follow +
                '}';
    }
}
