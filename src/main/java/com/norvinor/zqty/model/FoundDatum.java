/*
 * Holds one feed item as read from a server response. Nearly every field is a raw String kept as
 * sent, and a few getters turn those strings into booleans or ints on read, treating null or empty
 * as false or 0. The same class also serves as a layout placeholder: createEmptyBanner and
 * createEmptyHot return blank instances whose only set value is foundItemType, and three transient
 * lists carry banner, hot and expert data alongside them. getTextWithoutImg derives a copy of text
 * with inline img tags removed and caches it in a field of its own. Most fields carry @Expose, but
 * foundItemType, textWithoutImg and the transient lists do not, so a Gson instance built to
 * require @Expose leaves those untouched.
 */
package com.norvinor.zqty.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Setters come in two styles: some return this so calls can be chained, and the rest return void.
 * Both kinds only assign, with no checks and no copying.
 */
public class FoundDatum {

    /**
     * Starts as an empty list, so getImages returns a non-null list unless setImages stores null.
     */
    @Expose
    private List<ImageDatum> images = new ArrayList<>();

    /**
     * Nested object that stays null until it is set; toString prints it through its own toString.
     */
    @Expose
    private UserDatum userinfo;
    private int foundItemType;// 1--banner 2--热门
    @Expose
    private String id;
    @Expose
    private String is_recommend;
    @Expose
    private String title;
    @Expose
    private String expert_user_id;
    @Expose
    private String create_time;
    @Expose
    private String type;
    @Expose
    private String recommend_update_time;
    @Expose
    private String recommend_admin_id;
    @Expose
    private String match_id;
    @Expose
    private String expert_name;
    @Expose
    private String expert_header;
    @Expose
    private String is_subscr;
    @Expose
    private String short_home;
    @Expose
    private String short_away;
    @Expose
    private String match_begin_time;
    @Expose
    private String event_name;
    @Expose
    private String event_logo;
    @Expose
    private String user_id;
    @Expose
    private String text;
    @Expose
    private String status;
    @Expose
    private String update_time;
    @Expose
    private String delete_time;
    @Expose
    private String sys;
    @Expose
    private String revert_time;
    @Expose
    private String comment_total;
    @Expose
    private String team_id;

    public HotCommentModel getHot_comment() {
        return hot_comment;
    }

    /**
     * Returns this, like the other fluent setters here, so several can be chained on one instance,
     * e.g. item.setHot_comment(c).setList_type(1).
     */
    public FoundDatum setHot_comment(HotCommentModel hot_comment) {
        this.hot_comment = hot_comment;
        return this;
    }

    @Expose
    private HotCommentModel hot_comment;//热评内容

    public int getList_type() {
        return list_type;
    }

    public FoundDatum setList_type(int list_type) {
        this.list_type = list_type;
        return this;
    }

    /**
     * One of the few int fields in this class, so an unset value reads as 0 rather than null.
     */
    @Expose
    private int list_type;

    public int getUser_type() {
        return user_type;
    }

    public FoundDatum setUser_type(int user_type) {
        this.user_type = user_type;
        return this;
    }

    /**
     * Also an int, defaulting to 0 when never set, unlike the String-typed flags elsewhere in the
     * class.
     */
    @Expose
    private int user_type;

    @Expose
    private String hit_rate;//命中率
    @Expose
    private String hit_max;
    @Expose
    private String win;

    public String getHit_rate() {
        return hit_rate;
    }

    public FoundDatum setHit_rate(String hit_rate) {
        this.hit_rate = hit_rate;
        return this;
    }

    public String getHit_max() {
        return hit_max;
    }

    public FoundDatum setHit_max(String hit_max) {
        this.hit_max = hit_max;
        return this;
    }

    public String getWin() {
        return win;
    }

    public FoundDatum setWin(String win) {
        this.win = win;
        return this;
    }

    public String getComp_logo() {
        return comp_logo;
    }

    public void setComp_logo(String comp_logo) {
        this.comp_logo = comp_logo;
    }

    @Expose
    private String comp_logo;


    public int getFoundItemType() {
        return foundItemType;
    }

    public void setFoundItemType(int foundItemType) {
        this.foundItemType = foundItemType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Null or empty is read as false; otherwise Boolean.parseBoolean gives true only for "true" in
     * any letter case, so a value such as "1" or "yes" also yields false.
     */
    public boolean getIs_like() {
        if (TextUtils.isEmpty(is_like)) {
            return false;
        } else {
            return Boolean.parseBoolean(is_like);
        }
    }

    /**
     * Takes only the raw string; there is no boolean overload here, unlike setIs_subscr and
     * setIs_follow.
     */
    public void setIs_like(String is_like) {
        this.is_like = is_like;
    }

    @Expose
    private String is_like;

    public String getIs_recommend() {
        return is_recommend;
    }

    public void setIs_recommend(String is_recommend) {
        this.is_recommend = is_recommend;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRecommend_update_time() {
        return recommend_update_time;
    }

    public void setRecommend_update_time(String recommend_update_time) {
        this.recommend_update_time = recommend_update_time;
    }

    public String getRecommend_admin_id() {
        return recommend_admin_id;
    }

    public void setRecommend_admin_id(String recommend_admin_id) {
        this.recommend_admin_id = recommend_admin_id;
    }

    public String getMatch_id() {
        return match_id;
    }

    public void setMatch_id(String match_id) {
        this.match_id = match_id;
    }

    public String getExpert_name() {
        return expert_name;
    }

    public void setExpert_name(String expert_name) {
        this.expert_name = expert_name;
    }

    /**
     * Stores the value as given; the boolean overload further down stores "true" or "false"
     * instead, which getIs_subscr reads back unchanged.
     */
    public void setIs_subscr(String is_subscr) {
        this.is_subscr = is_subscr;
    }

    /**
     * Raw-string form; any text other than a case-insensitive "true" will later read as false in
     * getIs_follow.
     */
    public void setIs_follow(String is_follow) {
        this.is_follow = is_follow;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Same rule as getIs_like: null or empty gives false, and only a case-insensitive "true" gives
     * true.
     */
    public boolean getIs_give() {
        if (TextUtils.isEmpty(is_give)) {
            return false;
        } else {
            return Boolean.parseBoolean(is_give);
        }
    }

    public void setIs_give(String is_give) {
        this.is_give = is_give;
    }

    public String getOpen_status() {
        return open_status;
    }

    public void setOpen_status(String open_status) {
        this.open_status = open_status;
    }

    public String getHit() {
        return hit;
    }

    public void setHit(String hit) {
        this.hit = hit;
    }

    public String getComp() {
        return comp;
    }

    public void setComp(String comp) {
        this.comp = comp;
    }

    public String getLike() {
        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public String getTime_v2() {
        return time_v2;
    }

    public void setTime_v2(String time_v2) {
        this.time_v2 = time_v2;
    }

    public String getExpert_header() {
        return expert_header;
    }

    public void setExpert_header(String expert_header) {
        this.expert_header = expert_header;
    }

    /**
     * Reads the field that both setIs_subscr overloads write; after setIs_subscr(true) the field
     * holds "true" and this returns true.
     */
    public boolean getIs_subscr() {
        if (TextUtils.isEmpty(is_subscr)) {
            return false;
        } else {
            return Boolean.parseBoolean(is_subscr);
        }
    }

    /**
     * String.valueOf turns the flag into "true" or "false", the two forms getIs_subscr maps back
     * without loss.
     */
    public void setIs_subscr(boolean is_subscr) {
        this.is_subscr = String.valueOf(is_subscr);
    }

    public String getShort_home() {
        return short_home;
    }

    public void setShort_home(String short_home) {
        this.short_home = short_home;
    }

    public String getShort_away() {
        return short_away;
    }

    public void setShort_away(String short_away) {
        this.short_away = short_away;
    }

    public String getMatch_begin_time() {
        return match_begin_time;
    }

    public void setMatch_begin_time(String match_begin_time) {
        this.match_begin_time = match_begin_time;
    }

    public String getEvent_name() {
        return event_name;
    }

    public void setEvent_name(String event_name) {
        this.event_name = event_name;
    }

    public String getEvent_logo() {
        return event_logo;
    }

    public void setEvent_logo(String event_logo) {
        this.event_logo = event_logo;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public String getRevert_time() {
        return revert_time;
    }

    public void setRevert_time(String revert_time) {
        this.revert_time = revert_time;
    }

    /**
     * Null or empty gives 0; otherwise Integer.parseInt needs a plain decimal integer, so "12"
     * gives 12 while "12.0" or " 12" throws NumberFormatException, which this method does not
     * catch.
     */
    public int getComment_total() {
        if (TextUtils.isEmpty(comment_total)) {
            return 0;
        } else {
            return Integer.parseInt(comment_total);
        }

    }

    public void setComment_total(String comment_total) {
        this.comment_total = comment_total;
    }

    public String getTeam_id() {
        return team_id;
    }

    public void setTeam_id(String team_id) {
        this.team_id = team_id;
    }

    /**
     * Same parsing as getComment_total; a value beyond int range, such as "3000000000", also
     * throws NumberFormatException.
     */
    public int getShare_total() {
        if (TextUtils.isEmpty(share_total)) {
            return 0;
        } else {
            return Integer.parseInt(share_total);
        }

    }

    public void setShare_total(String share_total) {
        this.share_total = share_total;
    }

    public String getIs_stick() {
        return is_stick;
    }

    public void setIs_stick(String is_stick) {
        this.is_stick = is_stick;
    }

    /**
     * Same rule again: empty or null yields 0, and anything that is not a plain int throws.
     */
    public int getLike_total() {
        if (TextUtils.isEmpty(like_total)) {
            return 0;
        } else {
            return Integer.parseInt(like_total);
        }

    }

    public void setLike_total(String like_total) {
        this.like_total = like_total;
    }

    /**
     * Null or empty reads as false, and only a case-insensitive "true" reads as true.
     */
    public boolean getIs_follow() {
        if (TextUtils.isEmpty(is_follow)) {
            return false;
        } else {
            return Boolean.parseBoolean(is_follow);
        }
    }

    /**
     * Stores the flag in the string form getIs_follow parses, so setIs_follow(false) makes the
     * getter return false from "false" rather than from an empty value.
     */
    public void setIs_follow(boolean is_follow) {
        this.is_follow = String.valueOf(is_follow);
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it are seen by this object.
     */
    public List<ImageDatum> getImages() {
        return images;
    }

    public void setImages(List<ImageDatum> images) {
        this.images = images;
    }

    public String getGet_last_time() {
        return get_last_time;
    }

    public void setGet_last_time(String get_last_time) {
        this.get_last_time = get_last_time;
    }

    /**
     * Parsed on each call like the other counters: 0 for null or empty, otherwise
     * Integer.parseInt, which throws on non-numeric text.
     */
    public int getTopic_give() {
        if (TextUtils.isEmpty(topic_give)) {
            return 0;
        } else {
            return Integer.parseInt(topic_give);
        }

    }

    public void setTopic_give(String topic_give) {
        this.topic_give = topic_give;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public UserDatum getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserDatum userinfo) {
        this.userinfo = userinfo;
    }

    @Expose
    private String desc;

    @Expose
    private String is_give;

    @Expose
    private String open_status;

    @Expose
    private String hit;

    @Expose
    private String comp;

    @Expose
    private String like;

    @Expose
    private String time_v2;

    @Expose
    private String is_follow;

    @Expose
    private String share_total;

    @Expose
    private String is_stick;

    @Expose
    private String like_total;

    @Expose
    private String get_last_time;

    @Expose
    private String topic_give;

    @Expose
    private String type_name;
    /**
     * Gson skips transient fields by default, so this list is not filled from parsed JSON. It
     * starts empty and changes only through setForumBannerDatum.
     */
    private transient List<ForumBannerDatum> forumBannerDatum = new ArrayList<>();

    public List<ForumBannerDatum> getForumBannerDatum() {
        return forumBannerDatum;
    }

    public void setForumBannerDatum(List<ForumBannerDatum> forumBannerDatum) {
        this.forumBannerDatum = forumBannerDatum;
    }

    public List<PageItemDatum> getForumHotDatum() {
        return forumHotDatum;
    }

    public void setForumHotDatum(List<PageItemDatum> forumHotDatum) {
        this.forumHotDatum = forumHotDatum;
    }

    public List<ExpertDatum> getForumExpertDatum() {
        return forumExpertDatum;
    }

    public void setForumExpertDatum(List<ExpertDatum> forumExpertDatum) {
        this.forumExpertDatum = forumExpertDatum;
    }

    /**
     * Like forumBannerDatum, both are transient and start as empty lists, so their getters return
     * an empty list rather than null for a freshly made item.
     */
    private transient List<PageItemDatum> forumHotDatum = new ArrayList<>();
    private transient List<ExpertDatum> forumExpertDatum = new ArrayList<>();

    /**
     * Builds a blank item with foundItemType 1 and every other field at its default: null strings,
     * 0 ints and empty lists.
     */
    public static FoundDatum createEmptyBanner() {
        FoundDatum ret = new FoundDatum();
        ret.setFoundItemType(1);
        return ret;
    }

    /**
     * Same as createEmptyBanner but with foundItemType 2; per the field comment, 1 marks a banner
     * and 2 a hot entry.
     */
    public static FoundDatum createEmptyHot() {
        FoundDatum ret = new FoundDatum();
        ret.setFoundItemType(2);
        return ret;
    }

    /**
     * Cache for getTextWithoutImg. It is neither annotated nor transient, and stays null until
     * that getter first runs with a non-empty text.
     */
    private String textWithoutImg;

    /**
     * Returns text with every self-closing img tag removed, computing it on first use and caching
     * it in textWithoutImg.
     */
    public String getTextWithoutImg() {
        // Recomputes only while text is non-empty and no non-empty result is cached; if stripping
        // leaves an empty string, isEmpty stays true and the work repeats on each call.
        if (!TextUtils.isEmpty(text) && TextUtils.isEmpty(textWithoutImg)) {
            textWithoutImg = text;
            // Matches "<img " followed by the fewest characters up to the first "/>". The dot does
            // not cross line breaks, so a tag split over lines is left in place. The pattern is
            // compiled anew on each computation.
            Pattern p = Pattern.compile("\\<img (.*?)\\/>");
            Matcher m = p.matcher(text);
            // Each match is found in the original text, and every copy of that exact tag is
            // removed from the result. For text "a<img src=x/>b<img src=x/>", the first replace
            // already gives "ab" and the second is a no-op.
            while (m.find()) {
                String img = m.group();
                textWithoutImg = textWithoutImg.replace(img, "");
            }
        }
        // Returns null when text is null or empty and nothing was cached. Once a non-empty result
        // is cached, later calls return it even after setText changes text.
        return textWithoutImg;
    }

    /**
     * Quotes each String field in single quotes and prints unset ones as null; images and userinfo
     * rely on their own toString.
     */
    @Override
    public String toString() {
        return "FoundDatum{" +
                "foundItemType=" + foundItemType +
                ", id='" + id + '\'' +
                ", is_recommend='" + is_recommend + '\'' +
                ", title='" + title + '\'' +
                ", expert_user_id='" + expert_user_id + '\'' +
                ", create_time='" + create_time + '\'' +
                ", type='" + type + '\'' +
                ", recommend_update_time='" + recommend_update_time + '\'' +
                ", recommend_admin_id='" + recommend_admin_id + '\'' +
                ", match_id='" + match_id + '\'' +
                ", expert_name='" + expert_name + '\'' +
                ", expert_header='" + expert_header + '\'' +
                ", is_subscr='" + is_subscr + '\'' +
                ", short_home='" + short_home + '\'' +
                ", short_away='" + short_away + '\'' +
                ", match_begin_time='" + match_begin_time + '\'' +
                ", event_name='" + event_name + '\'' +
                ", event_logo='" + event_logo + '\'' +
                ", user_id='" + user_id + '\'' +
                ", text='" + text + '\'' +
                ", status='" + status + '\'' +
                ", update_time='" + update_time + '\'' +
                ", delete_time='" + delete_time + '\'' +
                ", sys='" + sys + '\'' +
                ", revert_time='" + revert_time + '\'' +
                ", comment_total='" + comment_total + '\'' +
                ", team_id='" + team_id + '\'' +
                ", is_stick='" + is_stick + '\'' +
                ", like_total='" + like_total + '\'' +
                ", is_follow='" + is_follow + '\'' +
                ", images=" + images +
                ", get_last_time='" + get_last_time + '\'' +
                ", topic_give='" + topic_give + '\'' +
                ", type_name='" + type_name + '\'' +
                ", userinfo=" + userinfo +
                '}';
    }
}
