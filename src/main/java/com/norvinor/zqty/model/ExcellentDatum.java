/*
 * Carries twelve string fields that can be sent through an Android Parcel, plus a nested Data
 * holder for a paged result. getTotal and getHit parse their strings to int on each read, while
 * the other getters return the raw strings. Parcel writing and reading use one fixed sequence of
 * twelve strings, so writeToParcel and the Parcel constructor must change together. Data keeps
 * three loosely typed members that Gson fills as lists or maps. Its getters turn a map into an
 * ExcellentDatum by writing it back to JSON and parsing it again.
 */
package com.norvinor.zqty.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.bridabex.www.toolslib.utils.GsonUtils;
import cn.bridabex.www.toolslib.utils.MyTextUtils;
import com.bridabex.module.input.model.DiscussDatum;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.List;

public class ExcellentDatum implements Parcelable {

    @Expose
    private String expert_user_id;
    @Expose
    private String total;
    @Expose
    private String forecast_total;
    @Expose
    private String forecast_rate;
    @Expose
    private String max;
    @Expose
    private String hit;
    @Expose
    private String create_time;
    @Expose
    private String rate;
    @Expose
    private String rank;
    @Expose
    private String expert_user_name;
    @Expose
    private String expert_user_logo;
    @Expose
    private String forecast_win;

    /**
     * Reads strings in exactly the order writeToParcel wrote them (total, hit, expert_user_id and
     * so on), not in declaration order. A mismatch would put values into the wrong fields without
     * any error.
     */
    protected ExcellentDatum(Parcel in) {
        total = in.readString();
        hit = in.readString();
        expert_user_id = in.readString();
        forecast_total = in.readString();
        forecast_win = in.readString();
        create_time = in.readString();
        rate = in.readString();
        forecast_rate = in.readString();
        max = in.readString();
        rank = in.readString();
        expert_user_name = in.readString();
        expert_user_logo = in.readString();
    }

    /**
     * Required by the Parcelable contract: Android calls createFromParcel to rebuild an instance
     * and newArray to allocate arrays of it.
     */
    public static final Creator<ExcellentDatum> CREATOR = new Creator<ExcellentDatum>() {
        @Override
        public ExcellentDatum createFromParcel(Parcel in) {
            return new ExcellentDatum(in);
        }

        @Override
        public ExcellentDatum[] newArray(int size) {
            return new ExcellentDatum[size];
        }
    };

    /**
     * 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A new field has to be written here and read in the constructor at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(total);
        dest.writeString(hit);
        dest.writeString(expert_user_id);
        dest.writeString(forecast_total);
        dest.writeString(forecast_win);
        dest.writeString(create_time);
        dest.writeString(rate);
        dest.writeString(forecast_rate);
        dest.writeString(max);
        dest.writeString(rank);
        dest.writeString(expert_user_name);
        dest.writeString(expert_user_logo);
    }


    /**
     * Parses total when MyTextUtils.checkIsEmpty says it is not empty, otherwise returns 0. For
     * example, "12" gives 12, while "12.5" makes Integer.parseInt throw NumberFormatException to
     * the caller.
     */
    public int getTotal() {
        if (!MyTextUtils.checkIsEmpty(total)) {
            return Integer.parseInt(total);
        }
        return 0;
    }

    /**
     * Stores the string unparsed, so a bad value only surfaces when getTotal runs.
     */
    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * Same rule as getTotal: the stored string is parsed on every call, and an unparsable value
     * throws.
     */
    public int getHit() {
        if (!MyTextUtils.checkIsEmpty(hit)) {
            return Integer.parseInt(hit);
        }
        return 0;
    }

    public void setHit(String hit) {
        this.hit = hit;
    }

    public String getExpert_user_id() {
        return expert_user_id;
    }

    public void setExpert_user_id(String expert_user_id) {
        this.expert_user_id = expert_user_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    /**
     * Unlike total and hit, rate and the fields below are returned as stored, without parsing.
     */
    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getExpert_user_name() {
        return expert_user_name;
    }

    public void setExpert_user_name(String expert_user_name) {
        this.expert_user_name = expert_user_name;
    }

    public String getExpert_user_logo() {
        return expert_user_logo;
    }

    public void setExpert_user_logo(String expert_user_logo) {
        this.expert_user_logo = expert_user_logo;
    }

    public String getForecast_total() {
        return forecast_total;
    }

    public void setForecast_total(String forecast_total) {
        this.forecast_total = forecast_total;
    }

    public String getForecast_win() {
        return forecast_win;
    }

    public void setForecast_win(String forecast_win) {
        this.forecast_win = forecast_win;
    }

    public String getForecast_rate() {
        return forecast_rate;
    }

    public void setForecast_rate(String forecast_rate) {
        this.forecast_rate = forecast_rate;
    }

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }

    @Override
    public String toString() {
        return "ExcellentDatum{" +
                "total='" + total + '\'' +
                ", hit='" + hit + '\'' +
                ", expert_user_id='" + expert_user_id + '\'' +
                ", forecast_total='" + forecast_total + '\'' +
                ", forecast_win='" + forecast_win + '\'' +
                ", create_time='" + create_time + '\'' +
                ", rate='" + rate + '\'' +
                ", forecast_rate='" + forecast_rate + '\'' +
                ", max='" + max + '\'' +
                ", rank='" + rank + '\'' +
                ", expert_user_name='" + expert_user_name + '\'' +
                ", expert_user_logo='" + expert_user_logo + '\'' +
                '}';
    }

    /**
     * Holds a paged result: page numbers, a hasMore flag, a list of DiscussDatum and three Object
     * members whose shape varies.
     */
    public static class Data {
        /**
         * hit, serial and harvest are Object so Gson can store whatever arrives: an ArrayList for
         * a JSON array, a LinkedTreeMap for a JSON object, or a plain value.
         */
        @Expose
        private Object hit;
        @Expose
        private Object serial;
        @Expose
        private Object harvest;
        /**
         * These boxed values stay null when not filled, so unboxing pageNo, pageCount or hasMore
         * without a null check throws NullPointerException.
         */
        @Expose
        @SerializedName("page_no")
        private Integer pageNo;
        @Expose
        @SerializedName("page_count")
        private Integer pageCount;
        @Expose
        @SerializedName("has_more")
        private Boolean hasMore;
        /**
         * Starts as an empty list and is only replaced when another list is set.
         */
        @Expose
        private List<DiscussDatum> list = new ArrayList<>();

        // An empty JSON array yields null; a JSON object is converted to ExcellentDatum
        public Object getHit() {
            // A non-empty list is returned as is and still holds Gson's raw maps, not
            // ExcellentDatum objects. For a map, each call builds a fresh ExcellentDatum through
            // GsonUtils.getComplexGson, so edits to the result are not kept here. Callers must
            // check the returned type with instanceof.
            if (hit instanceof ArrayList) {
                return ((ArrayList) hit).size() == 0 ? null : (ArrayList) hit;
            } else if (hit instanceof LinkedTreeMap) {
                Gson gson = GsonUtils.getComplexGson();
                String json = gson.toJson(hit);
                return gson.fromJson(json, ExcellentDatum.class);
            } else {
                return hit;
            }
        }

        /**
         * Same conversion as getHit, applied to serial.
         */
        public Object getSerial() {
            if (serial instanceof ArrayList) {
                return ((ArrayList) serial).size() == 0 ? null : (ArrayList) serial;
            } else if (serial instanceof LinkedTreeMap) {
                Gson gson = GsonUtils.getComplexGson();
                String json = gson.toJson(serial);
                return gson.fromJson(json, ExcellentDatum.class);
            } else {
                return serial;
            }
        }

        /**
         * Same conversion, applied to harvest; e.g. a stored map {"total":"5"} comes back as an
         * ExcellentDatum whose getTotal returns 5.
         */
        public Object getHarvest() {
            if (harvest instanceof ArrayList) {
                return ((ArrayList) harvest).size() == 0 ? null : (ArrayList) harvest;
            } else if (harvest instanceof LinkedTreeMap) {
                Gson gson = GsonUtils.getComplexGson();
                String json = gson.toJson(harvest);
                return gson.fromJson(json, ExcellentDatum.class);
            } else {
                return harvest;
            }
        }

        /**
         * Setters store the value unchanged; an ExcellentDatum passed in falls to the getter's
         * last branch and is returned directly.
         */
        public void setHit(Object hit) {
            this.hit = hit;
        }

        public void setSerial(Object serial) {
            this.serial = serial;
        }

        public void setHarvest(Object harvest) {
            this.harvest = harvest;
        }

        public Integer getPageNo() {
            return pageNo;
        }

        public void setPageNo(Integer pageNo) {
            this.pageNo = pageNo;
        }

        public Integer getPageCount() {
            return pageCount;
        }

        public void setPageCount(Integer pageCount) {
            this.pageCount = pageCount;
        }

        public Boolean getHasMore() {
            return hasMore;
        }

        public void setHasMore(Boolean hasMore) {
            this.hasMore = hasMore;
        }

        public List<DiscussDatum> getList() {
            return list;
        }

        public void setList(List<DiscussDatum> list) {
            this.list = list;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "hit=" + hit +
                    ", serial=" + serial +
                    ", harvest=" + harvest +
                    ", pageNo=" + pageNo +
                    ", pageCount=" + pageCount +
                    ", hasMore=" + hasMore +
                    ", list=" + list +
                    '}';
        }
    }
}
