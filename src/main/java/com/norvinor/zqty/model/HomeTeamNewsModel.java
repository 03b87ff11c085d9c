/*
 * Holds one news entry for a list that shows several row layouts. The fields mirror the entry's
 * data, and getItemType, required by the MultiItemEntity interface, tells a multi-type adapter
 * which layout to use. That type comes only from itemType, which a caller sets through
 * setItemType; nothing here derives it from thumbnail_type or the image list. Flags and counts are
 * plain ints, so a missing value reads as 0, while several fields are typed Object and hold
 * whatever value was stored. A few setters return this for chaining, and the rest return void.
 */
package com.norvinor.zqty.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * Instances are plain mutable holders: no setter validates, converts or copies its argument.
 */
public class HomeTeamNewsModel implements MultiItemEntity {
    /**
     * Candidate values for itemType. Their numbers match the 1, 2 and 3 in the thumbnail_type
     * comment below, but nothing here links the two, so itemType has to be set explicitly.
     */
    public static final int TEXT_OR_IMG = 1;
    public static final int BIG_IMG = 2;
    public static final int THREE_IMG = 3;
    private int admin_id;
    private String user_id;
    private String content;
    private String sys;
    private int status;
    /**
     * Typed as Object, like admin_name, keywords, lottery_id, lottery_no and blog_views_fake, so
     * the getter returns whatever was stored. A caller has to check for null and for the runtime
     * type before casting.
     */
    private Object user_name;
    private String created_at;
    /**
     * An int, while created_at is a String, so these two time values cannot be compared without
     * converting one of them first.
     */
    private int updated_at;
    private String title;//标题
    private int type_id;
    /**
     * Has no initializer, so getThumbnail_url returns null until a list is stored. img_count is a
     * separate field and is not derived from this list's size.
     */
    private List<String> thumbnail_url;//图片链接
    private int thumbnail_type;//0、无图片，1文字+1图、2大图，3小图
    private int blog_id;//资讯Id
    private int blog_likes;//点赞数
    private int blog_views;//浏览数
    private int expert_id;
    private String create_time;
    private int publish_at;
    private Object admin_name;
    private int channel_id;
    private int is_stick;//是否置顶
    private int priority;
    private String video_url;//视频链接
    private int created_time;//创建时间戳
    private HotCommentModel hot_comment;//热评数据
    private int img_count;//图片数量
    private int is_like;//是否已点赞
    private String deleted_at;
    private int is_push;
    private int check_status;
    private int stick_end_time;
    private int stick_rank;
    private int stick_time;
    private int blog_comment;
    /**
     * Also starts as null, and is kept apart from thumbnail_url; setting one leaves the other
     * unchanged.
     */
    private List<String> old_thumbnail_url;
    private int blog_likes_fake;
    private Object blog_views_fake;
    private Object lottery_id;
    private Object lottery_no;

    public int getCount() {
        return count;
    }

    /**
     * One of four setters here that return this, so calls such as
     * model.setCount(3).setIs_follow(1) can be chained; the other setters return void.
     */
    public HomeTeamNewsModel setCount(int count) {
        this.count = count;
        return this;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public HomeTeamNewsModel setIs_follow(int is_follow) {
        this.is_follow = is_follow;
        return this;
    }

    /**
     * As ints, both default to 0 when never set, so a reader cannot tell an unset value from an
     * explicit 0.
     */
    private int count;
    private int is_follow;

    public String getAuthor_headimgurl() {
        return author_headimgurl;
    }

    public HomeTeamNewsModel setAuthor_headimgurl(String author_headimgurl) {
        this.author_headimgurl = author_headimgurl;
        return this;
    }

    private String author_headimgurl;

    /**
     * The only way itemType changes. It returns this so a new entry can be built and typed in one
     * expression, e.g. new HomeTeamNewsModel().setItemType(BIG_IMG).
     */
    public HomeTeamNewsModel setItemType(int itemType) {
        this.itemType = itemType;
        return this;
    }

    /**
     * Defaults to 0, which matches none of TEXT_OR_IMG, BIG_IMG or THREE_IMG, so an entry left
     * unset reports type 0 to the adapter.
     */
    private int itemType;


    public int getBlog_id() {
        return blog_id;
    }

    public void setBlog_id(int blog_id) {
        this.blog_id = blog_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getAdmin_id() {
        return admin_id;
    }

    public void setAdmin_id(int admin_id) {
        this.admin_id = admin_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getThumbnail_type() {
        return thumbnail_type;
    }

    public void setThumbnail_type(int thumbnail_type) {
        this.thumbnail_type = thumbnail_type;
    }

    /**
     * Returns the stored Object as is; its runtime type depends on what was passed to setKeywords,
     * and it is null if nothing was.
     */
    public Object getKeywords() {
        return keywords;
    }

    public void setKeywords(Object keywords) {
        this.keywords = keywords;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public int getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(int updated_at) {
        this.updated_at = updated_at;
    }

    public int getPublish_at() {
        return publish_at;
    }

    public void setPublish_at(int publish_at) {
        this.publish_at = publish_at;
    }

    public int getBlog_likes() {
        return blog_likes;
    }

    public void setBlog_likes(int blog_likes) {
        this.blog_likes = blog_likes;
    }

    public int getBlog_views() {
        return blog_views;
    }

    public void setBlog_views(int blog_views) {
        this.blog_views = blog_views;
    }

    public int getBlog_likes_fake() {
        return blog_likes_fake;
    }

    public void setBlog_likes_fake(int blog_likes_fake) {
        this.blog_likes_fake = blog_likes_fake;
    }

    public Object getBlog_views_fake() {
        return blog_views_fake;
    }

    public void setBlog_views_fake(Object blog_views_fake) {
        this.blog_views_fake = blog_views_fake;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getType_id() {
        return type_id;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    public Object getUser_name() {
        return user_name;
    }

    public void setUser_name(Object user_name) {
        this.user_name = user_name;
    }

    public Object getAdmin_name() {
        return admin_name;
    }

    public void setAdmin_name(Object admin_name) {
        this.admin_name = admin_name;
    }

    public Object getLottery_id() {
        return lottery_id;
    }

    public void setLottery_id(Object lottery_id) {
        this.lottery_id = lottery_id;
    }

    public Object getLottery_no() {
        return lottery_no;
    }

    public void setLottery_no(Object lottery_no) {
        this.lottery_no = lottery_no;
    }

    public String getSys() {
        return sys;
    }

    public void setSys(String sys) {
        this.sys = sys;
    }

    public int getExpert_id() {
        return expert_id;
    }

    public void setExpert_id(int expert_id) {
        this.expert_id = expert_id;
    }

    public int getAuthor_type() {
        return author_type;
    }

    public void setAuthor_type(int author_type) {
        this.author_type = author_type;
    }

    public int getAuthor_id() {
        return author_id;
    }

    public void setAuthor_id(int author_id) {
        this.author_id = author_id;
    }

    public int getIs_recommend() {
        return is_recommend;
    }

    public void setIs_recommend(int is_recommend) {
        this.is_recommend = is_recommend;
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

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getDeleted_at() {
        return deleted_at;
    }

    public void setDeleted_at(String deleted_at) {
        this.deleted_at = deleted_at;
    }

    public int getIs_push() {
        return is_push;
    }

    public void setIs_push(int is_push) {
        this.is_push = is_push;
    }

    public int getCheck_status() {
        return check_status;
    }

    public void setCheck_status(int check_status) {
        this.check_status = check_status;
    }

    public int getStick_end_time() {
        return stick_end_time;
    }

    public void setStick_end_time(int stick_end_time) {
        this.stick_end_time = stick_end_time;
    }

    public int getStick_rank() {
        return stick_rank;
    }

    public void setStick_rank(int stick_rank) {
        this.stick_rank = stick_rank;
    }

    public int getStick_time() {
        return stick_time;
    }

    public void setStick_time(int stick_time) {
        this.stick_time = stick_time;
    }

    public int getBlog_comment() {
        return blog_comment;
    }

    public void setBlog_comment(int blog_comment) {
        this.blog_comment = blog_comment;
    }

    /**
     * Returns id, a field separate from blog_id; the two are stored independently and neither
     * setter touches the other.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getAuthor_name() {
        return author_name;
    }

    public void setAuthor_name(String author_name) {
        this.author_name = author_name;
    }

    public int getCreated_time() {
        return created_time;
    }

    public void setCreated_time(int created_time) {
        this.created_time = created_time;
    }

    /**
     * Null until setHot_comment is called, so check it before reading the comment's contents.
     */
    public HotCommentModel getHot_comment() {
        return hot_comment;
    }

    public void setHot_comment(HotCommentModel hot_comment) {
        this.hot_comment = hot_comment;
    }

    public int getImg_count() {
        return img_count;
    }

    public void setImg_count(int img_count) {
        this.img_count = img_count;
    }

    public int getIs_like() {
        return is_like;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    /**
     * Returns the stored list itself, not a copy, so edits a caller makes change this entry's
     * list.
     */
    public List<String> getThumbnail_url() {
        return thumbnail_url;
    }

    public void setThumbnail_url(List<String> thumbnail_url) {
        this.thumbnail_url = thumbnail_url;
    }

    public List<String> getOld_thumbnail_url() {
        return old_thumbnail_url;
    }

    public void setOld_thumbnail_url(List<String> old_thumbnail_url) {
        this.old_thumbnail_url = old_thumbnail_url;
    }

    /**
     * Used by a multi-type adapter to pick a row layout. It returns itemType unchanged, with no
     * fallback when that value is 0 or outside the three constants.
     */
    @Override
    public int getItemType() {
        return itemType;
    }


    private int id;


    private String author_name;


    private Object keywords;


    private int author_type;


    private int author_id;


    private int is_recommend;

    /**
     * Lists the entry's fields for logging. String fields are single-quoted, and Object and list
     * fields print through their own toString, or as null.
     */
    @Override
    public String toString() {
        return "HomeTeamNewsModel{" +
                "blog_id=" + blog_id +
                ", status=" + status +
                ", admin_id=" + admin_id +
                ", user_id=" + user_id +
                ", title='" + title + '\'' +
                ", thumbnail_type=" + thumbnail_type +
                ", keywords=" + keywords +
                ", content='" + content + '\'' +
                ", created_at='" + created_at + '\'' +
                ", updated_at=" + updated_at +
                ", publish_at=" + publish_at +
                ", blog_likes=" + blog_likes +
                ", blog_views=" + blog_views +
                ", blog_likes_fake=" + blog_likes_fake +
                ", blog_views_fake=" + blog_views_fake +
                ", priority=" + priority +
                ", type_id=" + type_id +
                ", user_name=" + user_name +
                ", admin_name=" + admin_name +
                ", lottery_id=" + lottery_id +
                ", lottery_no=" + lottery_no +
                ", sys='" + sys + '\'' +
                ", expert_id=" + expert_id +
                ", author_type=" + author_type +
                ", author_id=" + author_id +
                ", is_recommend=" + is_recommend +
                ", channel_id=" + channel_id +
                ", is_stick=" + is_stick +
                ", video_url='" + video_url + '\'' +
                ", deleted_at='" + deleted_at + '\'' +
                ", is_push=" + is_push +
                ", check_status=" + check_status +
                ", stick_end_time=" + stick_end_time +
                ", stick_rank=" + stick_rank +
                ", stick_time=" + stick_time +
                ", blog_comment=" + blog_comment +
                ", id=" + id +
                ", create_time='" + create_time + '\'' +
                ", author_name='" + author_name + '\'' +
                ", created_time=" + created_time +
                ", hot_comment=" + hot_comment +
                ", img_count=" + img_count +
                ", is_like=" + is_like +
                ", thumbnail_url=" + thumbnail_url +
                ", old_thumbnail_url=" + old_thumbnail_url +
                ", itemType=" + itemType +
                '}';
    }
}
