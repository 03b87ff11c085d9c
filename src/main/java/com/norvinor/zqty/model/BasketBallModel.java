/*
 * Holds one basketball match that Gson fills through @Expose fields and that Android components
 * pass around as a Parcelable. It carries match and event ids, team ids and names, total scores,
 * lists of score strings, a running minute and second, a follow flag and a nested odds record.
 * writeToParcel and the Parcel constructor handle the same fields in the same order. OddsBean
 * travels inside the outer parcel through writeParcelable and readParcelable. Setters and getters
 * only store and return values; nothing is checked or derived.
 */
package com.norvinor.zqty.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * The public no-argument constructor allows plain creation and field filling, while the protected
 * Parcel constructor is reached through CREATOR.
 */
public class BasketBallModel implements Parcelable {

    @Expose
    private int match_id;
    @Expose
    private int event_id;
    @Expose
    private String event_name;
    @Expose
    private String match_time;
    @Expose
    private String match_status;
    @Expose
    private int status;
    @Expose
    private int left_team_id;
    @Expose
    private int right_team_id;
    @Expose
    private String left_team_name;
    @Expose
    private String right_team_name;
    @Expose
    private int left_total_score;
    @Expose
    private int right_total_score;
    /**
     * May be null when the data has no odds; writeParcelable and readParcelable carry that null
     * through a parcel round trip.
     */
    @Expose
    private OddsBean odds;
    @Expose
    private int proceeding_minute;
    @Expose
    private int proceeding_second;
    @Expose
    private boolean is_follow;
    /**
     * Both score lists stay null until set or filled from data, but an unparcelled model always
     * gets fresh ArrayList instances.
     */
    @Expose
    private List<String> left_score;
    @Expose
    private List<String> right_score;

    public int getMatch_id() {
        return match_id;
    }

    public void setMatch_id(int match_id) {
        this.match_id = match_id;
    }

    public int getEvent_id() {
        return event_id;
    }

    public void setEvent_id(int event_id) {
        this.event_id = event_id;
    }

    public String getEvent_name() {
        return event_name;
    }

    public void setEvent_name(String event_name) {
        this.event_name = event_name;
    }

    public String getMatch_time() {
        return match_time;
    }

    public void setMatch_time(String match_time) {
        this.match_time = match_time;
    }

    public String getMatch_status() {
        return match_status;
    }

    public void setMatch_status(String match_status) {
        this.match_status = match_status;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getLeft_team_id() {
        return left_team_id;
    }

    public void setLeft_team_id(int left_team_id) {
        this.left_team_id = left_team_id;
    }

    public int getRight_team_id() {
        return right_team_id;
    }

    public void setRight_team_id(int right_team_id) {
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

    public int getLeft_total_score() {
        return left_total_score;
    }

    public void setLeft_total_score(int left_total_score) {
        this.left_total_score = left_total_score;
    }

    public int getRight_total_score() {
        return right_total_score;
    }

    public void setRight_total_score(int right_total_score) {
        this.right_total_score = right_total_score;
    }

    public OddsBean getOdds() {
        return odds;
    }

    public void setOdds(OddsBean odds) {
        this.odds = odds;
    }

    public int getProceeding_minute() {
        return proceeding_minute;
    }

    public void setProceeding_minute(int proceeding_minute) {
        this.proceeding_minute = proceeding_minute;
    }

    public int getProceeding_second() {
        return proceeding_second;
    }

    public void setProceeding_second(int proceeding_second) {
        this.proceeding_second = proceeding_second;
    }

    public boolean isIs_follow() {
        return is_follow;
    }

    public void setIs_follow(boolean is_follow) {
        this.is_follow = is_follow;
    }

    public List<String> getLeft_score() {
        return left_score;
    }

    public void setLeft_score(List<String> left_score) {
        this.left_score = left_score;
    }

    public List<String> getRight_score() {
        return right_score;
    }

    public void setRight_score(List<String> right_score) {
        this.right_score = right_score;
    }


    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the parcel format. The Parcel constructor must read the same types in
        // exactly this order, so adding, removing or moving a field here needs the same change
        // there, or every later field reads shifted bytes.
        dest.writeInt(this.match_id);
        dest.writeInt(this.event_id);
        dest.writeString(this.event_name);
        dest.writeString(this.match_time);
        dest.writeString(this.match_status);
        dest.writeInt(this.status);
        dest.writeInt(this.left_team_id);
        dest.writeInt(this.right_team_id);
        dest.writeString(this.left_team_name);
        dest.writeString(this.right_team_name);
        dest.writeInt(this.left_total_score);
        dest.writeInt(this.right_total_score);
        // Writes the OddsBean class name and then its fields, or a null marker, so readParcelable
        // can rebuild it through the nested CREATOR.
        dest.writeParcelable(this.odds, flags);
        dest.writeInt(this.proceeding_minute);
        dest.writeInt(this.proceeding_second);
        // The flag goes as one byte, 1 for true and 0 for false; the constructor maps any nonzero
        // byte back to true.
        dest.writeByte(this.is_follow ? (byte) 1 : (byte) 0);
        // writeList tags each element with its type, so the constructor can read the lists back
        // into plain ArrayLists.
        dest.writeList(this.left_score);
        dest.writeList(this.right_score);
    }

    /**
     * Leaves ints at 0, is_follow false and every reference null.
     */
    public BasketBallModel() {
    }

    protected BasketBallModel(Parcel in) {
        this.match_id = in.readInt();
        this.event_id = in.readInt();
        this.event_name = in.readString();
        this.match_time = in.readString();
        this.match_status = in.readString();
        this.status = in.readInt();
        this.left_team_id = in.readInt();
        this.right_team_id = in.readInt();
        this.left_team_name = in.readString();
        this.right_team_name = in.readString();
        this.left_total_score = in.readInt();
        this.right_total_score = in.readInt();
        // Passes OddsBean's class loader so the nested class can be resolved when the parcel is
        // read.
        this.odds = in.readParcelable(OddsBean.class.getClassLoader());
        this.proceeding_minute = in.readInt();
        this.proceeding_second = in.readInt();
        this.is_follow = in.readByte() != 0;
        // readList appends into an existing list instead of returning one, so each list is
        // allocated first; for example, a parcel written with "10" and "22" rebuilds a two-element
        // ArrayList.
        this.left_score = new ArrayList<String>();
        in.readList(this.left_score, String.class.getClassLoader());
        this.right_score = new ArrayList<String>();
        in.readList(this.right_score, Integer.class.getClassLoader());
    }

    /**
     * Android finds this static CREATOR by name when unparcelling. createFromParcel delegates to
     * the Parcel constructor, and newArray returns a typed array of the given size with null
     * slots.
     */
    public static final Creator<BasketBallModel> CREATOR = new Creator<BasketBallModel>() {
        @Override
        public BasketBallModel createFromParcel(Parcel source) {
            return new BasketBallModel(source);
        }

        @Override
        public BasketBallModel[] newArray(int size) {
            return new BasketBallModel[size];
        }
    };

    /**
     * Holds a score string and a create_time string and parcels them as two strings, score first
     * in both directions.
     */
    public static class OddsBean implements Parcelable {

        @Expose
        private String score;
        @Expose
        private String create_time;

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public OddsBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.score);
            dest.writeString(this.create_time);
        }

        protected OddsBean(Parcel in) {
            this.score = in.readString();
            this.create_time = in.readString();
        }

        public static final Creator<OddsBean> CREATOR = new Creator<OddsBean>() {
            @Override
            public OddsBean createFromParcel(Parcel source) {
                return new OddsBean(source);
            }

            @Override
            public OddsBean[] newArray(int size) {
                return new OddsBean[size];
            }
        };
    }


}
