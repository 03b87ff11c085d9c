/*
 * A user's comment history, wrapped in data. Each entry holds the comment text, the title and name
 * it refers to, a date, a deletion flag, a target type, a source id and the commenting user as a
 * UserDatum.
 */
package com.norvinor.zqty.model;

import java.util.List;

/**
 * A user's comments with the title of what they comment on.
 */
public class UserDetailsCommentModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * type 2 is an article, 8 a video, other values a topic of that type.
         */
        public static class ListBean {
            private String comment;
            private String title;
            private String name;
            private String date;
            /**
             * This is an int flag, not a boolean, and reads 0 when the response leaves it out.
             */
            private int is_delete;
            /**
             * When type is missing it reads 0. That is neither 2 nor 8, so it falls into the topic
             * case.
             */
            private int type;
            private int source_id;
            /**
             * This reuses UserDatum. Its client-set fields, such as admin and loginState, keep
             * their defaults here.
             */
            private UserDatum user_info;

            public String getComment() {
                return comment;
            }

            public String getTitle() {
                return title;
            }

            public String getName() {
                return name;
            }

            public String getDate() {
                return date;
            }

            public int getIs_delete() {
                return is_delete;
            }

            public int getType() {
                return type;
            }

            public int getSource_id() {
                return source_id;
            }

            public UserDatum getUser_info() {
                return user_info;
            }
        }
    }
}
