/*
 * Holds one top-level comment: the author, the text, a url, a time, a like count and flag, and the
 * replies delivered with it in son. Apart from these, it carries source, parent, target-user and
 * level values that can only be read. Only like_count, is_like and son_total have setters, so
 * these are the values that can change in place after parsing. SonBean has the same shape but no
 * reply list of its own.
 */
package com.norvinor.zqty.model;

import java.util.List;

/**
 * One first-level comment of sports/comment/list with its first replies in son.
 */
public class CommentModel {
    private int id;
    private int user_id;
    private String nickname;
    private String headimgurl;
    private String comment;
    private String url;
    private String create_time;
    private int like_count;
    /**
     * is_like is an int flag, not a boolean.
     */
    private int is_like;
    /**
     * The total can be larger than the size of son, because son holds only the first replies.
     */
    private int son_total;
    /**
     * Each SonBean holds no son list, so replies nest only one level deep in this model.
     */
    private List<SonBean> son;
    /**
     * p_type, pid and level appear only on the top-level comment, while source_type, source_id and
     * by_user_id appear on both the comment and its replies.
     */
    private int p_type;
    private int source_type;
    private int source_id;
    private int pid;
    private int by_user_id;
    private String by_nickname;
    private int level;

    public int getId() {
        return id;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getComment() {
        return comment;
    }

    public String getUrl() {
        return url;
    }

    public String getCreate_time() {
        return create_time;
    }

    public int getLike_count() {
        return like_count;
    }

    /**
     * like_count and is_like are not kept in step. A caller that changes one must set the other
     * itself, for example raising the count from 4 to 5 and setting the flag to 1.
     */
    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public int getIs_like() {
        return is_like;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    public int getSon_total() {
        return son_total;
    }

    /**
     * When a reply is added locally, this count has to be raised apart from the son list, because
     * nothing here derives one from the other.
     */
    public void setSon_total(int son_total) {
        this.son_total = son_total;
    }

    public List<SonBean> getSon() {
        return son;
    }

    public int getP_type() {
        return p_type;
    }

    public int getSource_type() {
        return source_type;
    }

    public int getSource_id() {
        return source_id;
    }

    public int getPid() {
        return pid;
    }

    public int getBy_user_id() {
        return by_user_id;
    }

    public String getBy_nickname() {
        return by_nickname;
    }

    public int getLevel() {
        return level;
    }

    /**
     * A reply to a comment.
     */
    public static class SonBean {
        private int id;
        private int user_id;
        private String nickname;
        private String headimgurl;
        private String comment;
        private String url;
        private String create_time;
        private int like_count;
        private int is_like;
        private int source_type;
        private int source_id;
        private int by_user_id;

        public int getId() {
            return id;
        }

        public int getUser_id() {
            return user_id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHeadimgurl() {
            return headimgurl;
        }

        public String getComment() {
            return comment;
        }

        public String getUrl() {
            return url;
        }

        public String getCreate_time() {
            return create_time;
        }

        public int getLike_count() {
            return like_count;
        }

        /**
         * As on the parent comment, the like count and the like flag are the only values of a
         * reply that can change, and they are set independently.
         */
        public void setLike_count(int like_count) {
            this.like_count = like_count;
        }

        public int getIs_like() {
            return is_like;
        }

        public void setIs_like(int is_like) {
            this.is_like = is_like;
        }

        public int getSource_type() {
            return source_type;
        }

        public int getSource_id() {
            return source_id;
        }

        public int getBy_user_id() {
            return by_user_id;
        }
    }
}
