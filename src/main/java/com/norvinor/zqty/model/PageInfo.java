/*
 * Holds paging details as two int fields and two String fields and moves them between Android
 * components as a Parcelable, with @Expose marking them for Gson. The Parcel constructor and
 * writeToParcel handle the four values in the same order, and CREATOR builds instances through
 * that constructor.
 */
package com.norvinor.zqty.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class PageInfo implements Parcelable {

    /**
     * These initial values apply only until a setter or a Parcel read replaces them; the Parcel
     * constructor overwrites all four.
     */
    @Expose
    private int total = 88;
    @Expose
    private String page_count = "10";
    @Expose
    private int page_total = 9;
    @Expose
    private String page_no = "1";

    /**
     * Reads int, String, int, String, matching writeToParcel; changing a field's type or order on
     * one side alone misreads the Parcel.
     */
    protected PageInfo(Parcel in) {
        total = in.readInt();
        page_count = in.readString();
        page_total = in.readInt();
        page_no = in.readString();
    }

    public static final Creator<PageInfo> CREATOR = new Creator<PageInfo>() {
        @Override
        public PageInfo createFromParcel(Parcel in) {
            return new PageInfo(in);
        }

        @Override
        public PageInfo[] newArray(int size) {
            return new PageInfo[size];
        }
    };

    /**
     * page_count and page_no go out as strings even though they look numeric, so readers must
     * parse them if they need numbers.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(total);
        dest.writeString(page_count);
        dest.writeInt(page_total);
        dest.writeString(page_no);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getPage_count() {
        return page_count;
    }

    public void setPage_count(String page_count) {
        this.page_count = page_count;
    }

    public int getPage_total() {
        return page_total;
    }

    public void setPage_total(int page_total) {
        this.page_total = page_total;
    }

    public String getPage_no() {
        return page_no;
    }

    public void setPage_no(String page_no) {
        this.page_no = page_no;
    }

    @Override
    public String toString() {
        return "PageInfo{" +
                "total=" + total +
                ", page_count='" + page_count + '\'' +
                ", page_total=" + page_total +
                ", page_no='" + page_no + '\'' +
                '}';
    }
}
