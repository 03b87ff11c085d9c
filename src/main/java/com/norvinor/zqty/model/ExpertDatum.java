/*
 * Holds a person's id, name, header, subscription flag and record counts as Gson-exposed fields,
 * mostly strings. Two reads are derived: a subscription boolean parsed from a string, and a loss
 * count computed as total minus hit. setType and setUser_type return this for chaining, while the
 * other setters return nothing.
 */
package com.norvinor.zqty.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;

public class ExpertDatum {

    @Expose
    private String id;
    @Expose
    private String name;
    @Expose
    private String header;
    /**
     * Kept as a String; setIs_subscr writes "true" or "false" into it, and isSubscr parses it
     * back.
     */
    @Expose
    private String is_subscr;
    @Expose
    private boolean showMore;
    @Expose
    private int type;
    @Expose
    private int user_type;
    @Expose
    private String total;
    @Expose
    private String forecast_total;
    @Expose
    private String forecast_win;
    @Expose
    private String forecast_rate;
    @Expose
    private String max;
    @Expose
    private String hit;
    @Expose
    private String expert_user_id;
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

    public int getUser_type() {
        return user_type;
    }

    /**
     * Returns this so user_type and type can be set in one chained expression.
     */
    public ExpertDatum setUser_type(int user_type) {
        this.user_type = user_type;
        return this;
    }

    public int getType() {
        return type;
    }

    public ExpertDatum setType(int type) {
        this.type = type;
        return this;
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

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    /**
     * Empty or null gives false. Otherwise Boolean.parseBoolean returns true only for "true" in
     * any letter case, so a stored "1" reads as false.
     */
    public boolean isSubscr() {
        if (TextUtils.isEmpty(is_subscr)) return false;
        return Boolean.parseBoolean(is_subscr);
    }

    public void setIs_subscr(boolean is_subscr) {
        this.is_subscr = String.valueOf(is_subscr);
    }

    public boolean isShowMore() {
        return showMore;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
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

    public String getHit() {
        return hit;
    }

    /**
     * Parses both strings and subtracts hit from total; e.g. total "10" and hit "7" give "3", and
     * hit "5" with total "3" gives "-2". Either value empty, or unparsable such as "7.5", yields
     * "0" instead of an exception.
     */
    public String getLoss() {
        if (TextUtils.isEmpty(total) || TextUtils.isEmpty(hit)) {
            return "0";
        }
        try {
            int loss = Integer.parseInt(total) - Integer.parseInt(hit);
            return String.valueOf(loss);
        } catch (Throwable e) {
            return "0";
        }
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

    /**
     * Prints only the first five fields; counts, rates and the expert fields are left out.
     */
    @Override
    public String toString() {
        return "ExpertDatum{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", header='" + header + '\'' +
                ", is_subscr='" + is_subscr + '\'' +
                ", showMore=" + showMore +
                '}';
    }
}
