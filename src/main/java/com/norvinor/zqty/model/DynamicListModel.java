/*
 * Holds one list entry: author info, text, counters, media links and a list of images, each
 * exposed through plain getters and setters with no validation. It implements the
 * BaseRecyclerViewAdapterHelper MultiItemEntity contract, so a multi-item adapter asks getItemType
 * which layout to use. That value is set separately through the chainable setItemType and is not
 * tied to the type field. The only derived value is the text with self-closing img tags removed.
 * It is computed lazily from text and kept in a cache field that toString also prints.
 */
package com.norvinor.zqty.model;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DynamicListModel implements MultiItemEntity {

    //动态类型 图片
    public static final int BIG_IMG = 2;
    public static final int THREE_IMG = 3;

    private int id;
    private int user_id;
    private String text;
    private int status;
    /**
     * Timestamps such as create_time, update_time and delete_time are kept as Strings and never
     * parsed here, while revert_time and stick_time are ints.
     */
    private String create_time;
    private String update_time;
    private String delete_time;
    private String sys;
    private int type;
    private int revert_time;
    private int comment_total;
    private int team_id;
    private int channel_id;
    private int is_stick;
    private int like_total;
    private int stick_time;
    private int is_recommend;
    private int recommend_adminid;
    private String recommend_update_time;
    private int true_view;
    private String video_url;
    private boolean is_give;
    private String get_last_time;
    private int topic_give;
    private String type_name;
    private int share_total;
    private String thumbnail_url;
    private boolean is_follow;
    private int img_count;
    /**
     * Typed as Object, so callers must check the runtime type before using it.
     */
    private Object hot_comment;
    private UserDatum userinfo;
    /**
     * getImages and setImages hand over the same list reference, so changes made through either
     * side show up in this object; it stays null until set.
     */
    private List<ImagesBean> images;
    /**
     * Stays 0 until setItemType is called and has no link to the type field.
     */
    private int itemType;

    /**
     * Returns this so the view type can be set while building, e.g. new
     * DynamicListModel().setItemType(THREE_IMG).
     */
    public DynamicListModel setItemType(int itemType) {
        this.itemType = itemType;
        return this;
    }

    /**
     * The library's multi-item adapter calls this for each row to choose a view type, so the value
     * must match a layout registered with that adapter.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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

    public String getDelete_time() {
        return delete_time;
    }

    public void setDelete_time(String delete_time) {
        this.delete_time = delete_time;
    }

    public String getSys() {
        return sys;
    }

    public void setSys(String sys) {
        this.sys = sys;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRevert_time() {
        return revert_time;
    }

    public void setRevert_time(int revert_time) {
        this.revert_time = revert_time;
    }

    public int getComment_total() {
        return comment_total;
    }

    public void setComment_total(int comment_total) {
        this.comment_total = comment_total;
    }

    public int getTeam_id() {
        return team_id;
    }

    public void setTeam_id(int team_id) {
        this.team_id = team_id;
    }

    public int getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(int channel_id) {
        this.channel_id = channel_id;
    }

    public int getIs_stick() {
        return is_stick;
    }

    public void setIs_stick(int is_stick) {
        this.is_stick = is_stick;
    }

    public int getLike_total() {
        return like_total;
    }

    public void setLike_total(int like_total) {
        this.like_total = like_total;
    }

    public int getStick_time() {
        return stick_time;
    }

    public void setStick_time(int stick_time) {
        this.stick_time = stick_time;
    }

    public int getIs_recommend() {
        return is_recommend;
    }

    public void setIs_recommend(int is_recommend) {
        this.is_recommend = is_recommend;
    }

    public int getRecommend_adminid() {
        return recommend_adminid;
    }

    public void setRecommend_adminid(int recommend_adminid) {
        this.recommend_adminid = recommend_adminid;
    }

    public String getRecommend_update_time() {
        return recommend_update_time;
    }

    public void setRecommend_update_time(String recommend_update_time) {
        this.recommend_update_time = recommend_update_time;
    }

    public int getTrue_view() {
        return true_view;
    }

    public void setTrue_view(int true_view) {
        this.true_view = true_view;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public boolean isIs_give() {
        return is_give;
    }

    public void setIs_give(boolean is_give) {
        this.is_give = is_give;
    }

    public String getGet_last_time() {
        return get_last_time;
    }

    public void setGet_last_time(String get_last_time) {
        this.get_last_time = get_last_time;
    }

    public int getTopic_give() {
        return topic_give;
    }

    public void setTopic_give(int topic_give) {
        this.topic_give = topic_give;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public int getShare_total() {
        return share_total;
    }

    public void setShare_total(int share_total) {
        this.share_total = share_total;
    }

    public String getThumbnail_url() {
        return thumbnail_url;
    }

    public void setThumbnail_url(String thumbnail_url) {
        this.thumbnail_url = thumbnail_url;
    }

    public boolean isIs_follow() {
        return is_follow;
    }

    public void setIs_follow(boolean is_follow) {
        this.is_follow = is_follow;
    }

    public int getImg_count() {
        return img_count;
    }

    public void setImg_count(int img_count) {
        this.img_count = img_count;
    }

    public Object getHot_comment() {
        return hot_comment;
    }

    public void setHot_comment(Object hot_comment) {
        this.hot_comment = hot_comment;
    }

    public UserDatum getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserDatum userinfo) {
        this.userinfo = userinfo;
    }

    public List<ImagesBean> getImages() {
        return images;
    }

    public void setImages(List<ImagesBean> images) {
        this.images = images;
    }

    /**
     * One image entry with url, min, width and height; the int sizes are 0 until set and nothing
     * checks their range.
     */
    public static class ImagesBean {

        private int topic_id;
        private String url;
        private String min;
        private int width;
        private int height;

        public int getTopic_id() {
            return topic_id;
        }

        public void setTopic_id(int topic_id) {
            this.topic_id = topic_id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getMin() {
            return min;
        }

        public void setMin(String min) {
            this.min = min;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }

    /**
     * Cache for getTextWithoutImg; null until that method first runs on non-empty text, and
     * toString prints it as it stands.
     */
    private String textWithoutImg;

    /**
     * Text with all &lt;img .../&gt; tags stripped; computed once and cached.
     */
    public String getTextWithoutImg() {
        // Recomputes only when text is non-empty and the cache is null or empty. If stripping
        // leaves an empty string, e.g. text "<img src=a/>", the cache stays empty and the work
        // repeats on each call. For empty or null text the current cache, possibly null, is
        // returned unchanged.
        if (!TextUtils.isEmpty(text) && TextUtils.isEmpty(textWithoutImg)) {
            textWithoutImg = text;
            // Matches "<img " and then the shortest run of characters up to the first "/>".
            // Because . excludes line breaks, a tag split across lines is kept, and a tag ending
            // in ">" without the slash is kept too.
            String regex = "\\<img (.*?)\\/>";
            Pattern pattern = Pattern.compile(regex);
            Matcher urlMatcher = pattern.matcher(text);
            // Matching runs on the original text, so removals never shift later matches.
            // String.replace drops every copy of that exact tag at once, so a repeated tag later
            // replaces nothing; e.g. "a<img src=x/>b<img src=x/>c" becomes "abc" on the first
            // pass.
            while (urlMatcher.find()) {
                String imgStr = urlMatcher.group();
                textWithoutImg = textWithoutImg.replace(imgStr, "");
            }
        }
        return textWithoutImg;
    }

    @Override
    public String toString() {
        // textWithoutImg prints null until getTextWithoutImg has run; userinfo and images print
        // through their own toString.
        return "DynamicListModel{" +
                "textWithoutImg='" + textWithoutImg + '\'' +
                ", id=" + id +
                ", user_id=" + user_id +
                ", text='" + text + '\'' +
                ", status=" + status +
                ", create_time='" + create_time + '\'' +
                ", update_time='" + update_time + '\'' +
                ", delete_time='" + delete_time + '\'' +
                ", sys='" + sys + '\'' +
                ", type=" + type +
                ", revert_time=" + revert_time +
                ", comment_total=" + comment_total +
                ", team_id=" + team_id +
                ", channel_id=" + channel_id +
                ", is_stick=" + is_stick +
                ", like_total=" + like_total +
                ", stick_time=" + stick_time +
                ", is_recommend=" + is_recommend +
                ", recommend_adminid=" + recommend_adminid +
                ", recommend_update_time='" + recommend_update_time + '\'' +
                ", true_view=" + true_view +
                ", video_url='" + video_url + '\'' +
                ", is_give=" + is_give +
                ", get_last_time='" + get_last_time + '\'' +
                ", topic_give=" + topic_give +
                ", type_name='" + type_name + '\'' +
                ", share_total=" + share_total +
                ", thumbnail_url='" + thumbnail_url + '\'' +
                ", is_follow=" + is_follow +
                ", img_count=" + img_count +
                ", hot_comment=" + hot_comment +
                ", userinfo=" + userinfo +
                ", images=" + images +
                ", itemType=" + itemType +
                '}';
    }
}
