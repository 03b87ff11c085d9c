/*
 * Models a paged list of a user's posts: an outer envelope with a numeric code, a message and a
 * data block, where the data block pairs page information with the list of post entries. Each post
 * entry implements MultiItemEntity, so a multi-type adapter from the BaseRecyclerViewAdapterHelper
 * library calls getItemType to pick the row layout for it. The four int constants name the layout
 * types a caller can store with setItemType. Entry setters return the entry itself, so several
 * fields can be set in one chained expression.
 */
package com.norvinor.zqty.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class UserDetailsInfoModel {
    /**
     * Status code and message of the response; data holds the payload and stays null unless it is
     * set.
     */
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Payload block: page_info holds the paging details and list holds the entries of the current
     * page. Either one stays null unless it is set.
     */
    public static class DataBean {
        private PageInfoModel page_info;
        private List<ListBean> list;

        public PageInfoModel getPage_info() {
            return page_info;
        }

        public void setPage_info(PageInfoModel page_info) {
            this.page_info = page_info;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One post row. Most values, counts and flags included, are kept as strings, so callers
         * must parse them before doing arithmetic or numeric comparisons.
         */
        public static class ListBean implements MultiItemEntity {
            /**
             * Layout type values 1 to 4 that setItemType may store. The default itemType of 0
             * matches none of them, so an entry needs setItemType before a multi-type adapter can
             * map it to one of these layouts.
             */
            public static final int TEXT_OR_IMG = 1;
            public static final int BIG_IMG = 2;
            public static final int THREE_IMG = 3;
            public static final int VIDEO = 4;

            private String blog_id;
            private int type_id;
            private String author_type;
            private String author_id;
            private String title;
            private String created_at;
            private String blog_likes_fake;
            /**
             * thumbnail_type is a separate int from itemType, and nothing in this class copies one
             * into the other, so the layout choice comes only from setItemType.
             */
            private int thumbnail_type;
            private String video_url;
            private String is_recommend;
            private String is_stick;
            private String blog_views;
            private String check_status;
            private String author_name;
            private String created_time;
            private String blog_likes;
            private String is_like;
            /**
             * img_count is stored independently of this list, so this class does not keep the
             * count and the list size in step.
             */
            private List<String> thumbnail_url;
            private int itemType;
            private int img_count;

            public int getImg_count() {
                return img_count;
            }

            /**
             * Returns this entry so setters can be chained, for example new
             * ListBean().setTitle(t).setImg_count(3).
             */
            public ListBean setImg_count(int img_count) {
                this.img_count = img_count;
                return this;
            }

            public String getBlog_id() {
                return blog_id;
            }

            public ListBean setBlog_id(String blog_id) {
                this.blog_id = blog_id;
                return this;
            }

            public int getType_id() {
                return type_id;
            }

            public ListBean setType_id(int type_id) {
                this.type_id = type_id;
                return this;
            }

            public String getAuthor_type() {
                return author_type;
            }

            public ListBean setAuthor_type(String author_type) {
                this.author_type = author_type;
                return this;
            }

            public String getAuthor_id() {
                return author_id;
            }

            public ListBean setAuthor_id(String author_id) {
                this.author_id = author_id;
                return this;
            }

            public String getTitle() {
                return title;
            }

            public ListBean setTitle(String title) {
                this.title = title;
                return this;
            }

            public String getCreated_at() {
                return created_at;
            }

            public ListBean setCreated_at(String created_at) {
                this.created_at = created_at;
                return this;
            }

            public String getBlog_likes_fake() {
                return blog_likes_fake;
            }

            public ListBean setBlog_likes_fake(String blog_likes_fake) {
                this.blog_likes_fake = blog_likes_fake;
                return this;
            }

            public int getThumbnail_type() {
                return thumbnail_type;
            }

            public ListBean setThumbnail_type(int thumbnail_type) {
                this.thumbnail_type = thumbnail_type;
                return this;
            }

            public String getVideo_url() {
                return video_url;
            }

            public ListBean setVideo_url(String video_url) {
                this.video_url = video_url;
                return this;
            }

            public String getIs_recommend() {
                return is_recommend;
            }

            public ListBean setIs_recommend(String is_recommend) {
                this.is_recommend = is_recommend;
                return this;
            }

            public String getIs_stick() {
                return is_stick;
            }

            public ListBean setIs_stick(String is_stick) {
                this.is_stick = is_stick;
                return this;
            }

            public String getBlog_views() {
                return blog_views;
            }

            public ListBean setBlog_views(String blog_views) {
                this.blog_views = blog_views;
                return this;
            }

            public String getCheck_status() {
                return check_status;
            }

            public ListBean setCheck_status(String check_status) {
                this.check_status = check_status;
                return this;
            }

            public String getAuthor_name() {
                return author_name;
            }

            public ListBean setAuthor_name(String author_name) {
                this.author_name = author_name;
                return this;
            }

            public String getCreated_time() {
                return created_time;
            }

            public ListBean setCreated_time(String created_time) {
                this.created_time = created_time;
                return this;
            }

            public String getBlog_likes() {
                return blog_likes;
            }

            public ListBean setBlog_likes(String blog_likes) {
                this.blog_likes = blog_likes;
                return this;
            }

            public String getIs_like() {
                return is_like;
            }

            public ListBean setIs_like(String is_like) {
                this.is_like = is_like;
                return this;
            }

            public List<String> getThumbnail_url() {
                return thumbnail_url;
            }

            public ListBean setThumbnail_url(List<String> thumbnail_url) {
                this.thumbnail_url = thumbnail_url;
                return this;
            }

            /**
             * Unlike the other entry setters this one returns void, so it must be called as a
             * separate statement rather than inside a setter chain.
             */
            public void setItemType(int itemType) {
                this.itemType = itemType;
            }

            /**
             * Read by the multi-type adapter to choose the row layout. Returns whatever
             * setItemType last stored, or 0 if it was never called.
             */
            @Override
            public int getItemType() {
                return itemType;
            }

            /**
             * These static accessors return the same values as the layout constants above, 1
             * through 4.
             */
            public static int getTextOrImg() {
                return TEXT_OR_IMG;
            }

            public static int getBigImg() {
                return BIG_IMG;
            }

            public static int getThreeImg() {
                return THREE_IMG;
            }

            public static int getVIDEO() {
                return VIDEO;
            }
        }
    }
}
