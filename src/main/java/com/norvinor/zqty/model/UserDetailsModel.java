/*
 * Models a response carrying one user's profile: an envelope with a numeric code, a message and a
 * data block of profile details. Nearly every detail is kept as a string, including the counts,
 * level and experience values, and is_follow is the only boolean. Setters on the data block return
 * the block itself, so callers can set several fields in one chained expression.
 */
package com.norvinor.zqty.model;

public class UserDetailsModel {

    /**
     * Response status code and message; data stays null unless it is set.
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
     * Profile details of a single user. Counts such as user_focus_total, comment_total and
     * like_count are strings, so they need parsing before arithmetic, and a value that was never
     * set stays null rather than 0.
     */
    public static class DataBean {
        private String user_id;
        private String nickname;
        private String user_focus_total;
        private String headimgurl;
        private String big_headimgurl;
        private String comment_total;
        private String topic_total;
        private String area;
        private String created_timenum;
        private String like_count;
        private String is_shield;
        private String num;
        private String version;
        private String experience;
        private String level;
        private String last_experience;
        private String present_experience;
        /**
         * The only boolean field; it defaults to false when it is never set.
         */
        private boolean is_follow;
        private String user_follow_total;
        /**
         * Typed as Object, so it accepts a value of any shape.
         */
        private Object soccer_fans;

        public String getUser_focus_total() {
            return user_focus_total;
        }

        /**
         * Returns this block for chaining, for example data.setNickname(n).setLevel(l).
         */
        public DataBean setUser_focus_total(String user_focus_total) {
            this.user_focus_total = user_focus_total;
            return this;
        }

        public String getUser_follow_total() {
            return user_follow_total;
        }

        public DataBean setUser_follow_total(String user_follow_total) {
            this.user_follow_total = user_follow_total;
            return this;
        }

        /**
         * Named isIs_follow to match the field is_follow, so callers must use this name rather
         * than isFollow.
         */
        public boolean isIs_follow() {
            return is_follow;
        }

        public DataBean setIs_follow(boolean is_follow) {
            this.is_follow = is_follow;
            return this;
        }

        public String getUser_id() {
            return user_id;
        }

        public DataBean setUser_id(String user_id) {
            this.user_id = user_id;
            return this;
        }

        public String getNickname() {
            return nickname;
        }

        public DataBean setNickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public String getHeadimgurl() {
            return headimgurl;
        }

        public DataBean setHeadimgurl(String headimgurl) {
            this.headimgurl = headimgurl;
            return this;
        }

        public String getBig_headimgurl() {
            return big_headimgurl;
        }

        public DataBean setBig_headimgurl(String big_headimgurl) {
            this.big_headimgurl = big_headimgurl;
            return this;
        }

        public String getComment_total() {
            return comment_total;
        }

        public DataBean setComment_total(String comment_total) {
            this.comment_total = comment_total;
            return this;
        }

        public String getTopic_total() {
            return topic_total;
        }

        public DataBean setTopic_total(String topic_total) {
            this.topic_total = topic_total;
            return this;
        }

        public String getArea() {
            return area;
        }

        public DataBean setArea(String area) {
            this.area = area;
            return this;
        }

        public String getCreated_timenum() {
            return created_timenum;
        }

        public DataBean setCreated_timenum(String created_timenum) {
            this.created_timenum = created_timenum;
            return this;
        }

        public String getLike_count() {
            return like_count;
        }

        public DataBean setLike_count(String like_count) {
            this.like_count = like_count;
            return this;
        }

        public String getIs_shield() {
            return is_shield;
        }

        public DataBean setIs_shield(String is_shield) {
            this.is_shield = is_shield;
            return this;
        }

        public String getNum() {
            return num;
        }

        public DataBean setNum(String num) {
            this.num = num;
            return this;
        }

        public String getVersion() {
            return version;
        }

        public DataBean setVersion(String version) {
            this.version = version;
            return this;
        }

        public String getExperience() {
            return experience;
        }

        public DataBean setExperience(String experience) {
            this.experience = experience;
            return this;
        }

        public String getLevel() {
            return level;
        }

        public DataBean setLevel(String level) {
            this.level = level;
            return this;
        }

        /**
         * Like experience and level, last_experience and present_experience are strings. Callers
         * must parse them before comparing or combining them, for example to turn "120" and "80"
         * into numbers.
         */
        public String getLast_experience() {
            return last_experience;
        }

        public DataBean setLast_experience(String last_experience) {
            this.last_experience = last_experience;
            return this;
        }

        public String getPresent_experience() {
            return present_experience;
        }

        public DataBean setPresent_experience(String present_experience) {
            this.present_experience = present_experience;
            return this;
        }
    }
}
