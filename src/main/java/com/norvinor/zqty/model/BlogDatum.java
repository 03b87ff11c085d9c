/*
 * Represents one blog entry that Gson fills through @Expose fields and that Android components
 * pass as a Parcelable. It holds ids, title, times, like counts, thumbnail and video links, author
 * fields, counters and a hot comment. Most fields are kept as strings. getType_id and
 * getBlog_likes parse them to int when read, and getIs_like and setIs_like map a "0"/"1" string to
 * a Boolean. writeToParcel and the Parcel constructor share one field order, and hot_comment goes
 * through Java serialization inside the parcel.
 */
package com.norvinor.zqty.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.bridabex.www.toolslib.utils.MyTextUtils;

import com.google.gson.annotations.Expose;

import java.util.List;

public class BlogDatum implements Parcelable {

    @Expose
    private String blog_id;
    @Expose
    private String type_id;
    @Expose
    private String channel_id;
    @Expose
    private String title;
    @Expose
    private String created_at;
    @Expose
    private String blog_likes_fake;
    @Expose
    private List<String> thumbnail_url;
    @Expose
    private List<String> old_thumbnail_url;
    @Expose
    private String video_url;
    @Expose
    private String is_recommend;
    @Expose
    private String is_stick;
    @Expose
    private String author_id;
    @Expose
    private String author_name;
    @Expose
    private String blog_likes;
    @Expose
    private String is_like;
    @Expose
    private String count;
    @Expose
    private int thumbnail_type;
    @Expose
    private String created_time;
    @Expose
    private int img_count;
    @Expose
    private HotCommentModel hot_comment;


    public HotCommentModel getHot_comment() {
        return hot_comment;
    }

    public int getImg_count() {
        return img_count;
    }

    /**
     * Returns this so that calls such as setImg_count(3).setCount("5") can chain. Only the setters
     * for img_count, hot_comment, count, old_thumbnail_url and thumbnail_type return this; the
     * rest return void.
     */
    public BlogDatum setImg_count(int img_count) {
        this.img_count = img_count;
        return this;
    }

    public BlogDatum setHot_comment(HotCommentModel hot_comment) {
        this.hot_comment = hot_comment;
        return this;
    }

    public String getCount() {
        return count;
    }

    public BlogDatum setCount(String count) {
        this.count = count;
        return this;
    }


    public List<String> getOld_thumbnail_url() {
        return old_thumbnail_url;
    }

    public BlogDatum setOld_thumbnail_url(List<String> old_thumbnail_url) {
        this.old_thumbnail_url = old_thumbnail_url;
        return this;
    }

    public int getThumbnail_type() {
        return thumbnail_type;
    }

    public BlogDatum setThumbnail_type(int thumbnail_type) {
        this.thumbnail_type = thumbnail_type;
        return this;
    }

    public String getBlog_id() {
        return blog_id;
    }

    public void setBlog_id(String blog_id) {
        this.blog_id = blog_id;
    }

    public int getType_id() {
        // Returns 0 when MyTextUtils.checkIsEmpty reports type_id empty. Otherwise it uses
        // Integer.parseInt, so "3" gives 3, while text such as "3a" throws NumberFormatException.
        return MyTextUtils.checkIsEmpty(type_id) ? 0 : Integer.parseInt(type_id);
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getAuthor_id() {
        return author_id;
    }

    public void setAuthor_id(String author_id) {
        this.author_id = author_id;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getBlog_likes_fake() {
        return blog_likes_fake;
    }

    public void setBlog_likes_fake(String blog_likes_fake) {
        this.blog_likes_fake = blog_likes_fake;
    }

    public List<String> getThumbnail_url() {
        return thumbnail_url;
    }

    public void setThumbnail_url(List<String> thumbnail_url) {
        this.thumbnail_url = thumbnail_url;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getIs_recommend() {
        return is_recommend;
    }

    public void setIs_recommend(String is_recommend) {
        this.is_recommend = is_recommend;
    }

    public String getIs_stick() {
        return is_stick;
    }

    public void setIs_stick(String is_stick) {
        this.is_stick = is_stick;
    }

    public String getAuthor_name() {
        return author_name;
    }

    public void setAuthor_name(String author_name) {
        this.author_name = author_name;
    }

    /**
     * Follows the same rule as getType_id: an empty value reads as 0 and "15" reads as 15.
     * Non-digit text, or a value beyond int range, throws NumberFormatException.
     */
    public int getBlog_likes() {
        if (MyTextUtils.checkIsEmpty(blog_likes)) {
            return 0;
        }
        return Integer.parseInt(blog_likes);
    }

    public void setBlog_likes(String blog_likes) {
        this.blog_likes = blog_likes;
    }

    /**
     * Only the exact string "0" reads as false. "1" gives true, and a null is_like also gives true
     * because TextUtils.equals returns false when one side is null.
     */
    public Boolean getIs_like() {
        return !TextUtils.equals("0", is_like);
    }

    /**
     * Unboxes like, so a null Boolean throws NullPointerException; true stores "1" and false
     * stores "0".
     */
    public void setIs_like(Boolean like) {
        is_like = like ? "1" : "0";
    }

    public String getCreated_time() {
        return created_time;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    @Override
    public String toString() {
        // Prints blog_id through is_like plus thumbnail_url. count, img_count, thumbnail_type,
        // old_thumbnail_url, created_time and hot_comment do not appear in the text.
        return "BlogDatum{" +
                "blog_id='" + blog_id + '\'' +
                ", type_id='" + type_id + '\'' +
                ", author_id='" + author_id + '\'' +
                ", channel_id='" + channel_id + '\'' +
                ", title='" + title + '\'' +
                ", created_at='" + created_at + '\'' +
                ", blog_likes_fake='" + blog_likes_fake + '\'' +
                ", thumbnail_url='" + thumbnail_url + '\'' +
                ", video_url='" + video_url + '\'' +
                ", is_recommend='" + is_recommend + '\'' +
                ", is_stick='" + is_stick + '\'' +
                ", author_name='" + author_name + '\'' +
                ", blog_likes='" + blog_likes + '\'' +
                ", is_like=" + is_like +
                '}';
    }


    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order defines the parcel layout and differs from declaration order, with
        // thumbnail_type written third. The Parcel constructor must mirror this order exactly, or
        // later fields read the wrong bytes.
        dest.writeString(this.blog_id);
        dest.writeString(this.type_id);
        dest.writeInt(this.thumbnail_type);
        dest.writeString(this.author_id);
        dest.writeString(this.channel_id);
        dest.writeString(this.title);
        dest.writeString(this.created_at);
        dest.writeString(this.blog_likes_fake);
        // Pairs with createStringArrayList in the constructor. A null list is written as a null
        // marker and read back as null, not as an empty list.
        dest.writeStringList(this.thumbnail_url);
        dest.writeStringList(this.old_thumbnail_url);
        dest.writeString(this.video_url);
        dest.writeString(this.is_recommend);
        dest.writeString(this.is_stick);
        dest.writeString(this.author_name);
        dest.writeString(this.created_time);
        dest.writeString(this.blog_likes);
        dest.writeString(this.is_like);
        dest.writeString(this.count);
        dest.writeInt(this.img_count);
        // Requires HotCommentModel to be Serializable. The constructor casts readSerializable's
        // result back, and a null hot_comment round-trips as null.
        dest.writeSerializable(this.hot_comment);
    }

    /**
     * Leaves every string and list null and both ints at 0.
     */
    public BlogDatum() {
    }

    protected BlogDatum(Parcel in) {
        this.blog_id = in.readString();
        this.type_id = in.readString();
        this.thumbnail_type = in.readInt();
        this.author_id = in.readString();
        this.channel_id = in.readString();
        this.title = in.readString();
        this.created_at = in.readString();
        this.blog_likes_fake = in.readString();
        this.thumbnail_url = in.createStringArrayList();
        this.old_thumbnail_url = in.createStringArrayList();
        this.video_url = in.readString();
        this.is_recommend = in.readString();
        this.is_stick = in.readString();
        this.author_name = in.readString();
        this.created_time = in.readString();
        this.blog_likes = in.readString();
        this.is_like = in.readString();
        this.count = in.readString();
        this.img_count = in.readInt();
        this.hot_comment = (HotCommentModel) in.readSerializable();
    }

    /**
     * Android reads this static CREATOR to unparcel. createFromParcel delegates to the Parcel
     * constructor, and newArray returns an array of null slots of the given size.
     */
    public static final Parcelable.Creator<BlogDatum> CREATOR = new Parcelable.Creator<BlogDatum>() {
        @Override
        public BlogDatum createFromParcel(Parcel source) {
            return new BlogDatum(source);
        }

        @Override
        public BlogDatum[] newArray(int size) {
            return new BlogDatum[size];
        }
    };
}
