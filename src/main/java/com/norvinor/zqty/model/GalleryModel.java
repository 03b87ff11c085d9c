/*
 * Holds gallery details, which can only be read. DataBean carries the title, a list of ContentBean
 * pictures with captions, the blog and author ids as text, the author's name and head image, a
 * comment total, and follow, like and collect flags.
 */
package com.norvinor.zqty.model;

import java.util.List;

/**
 * Gallery details; the request's data is parsed as DataBean.
 */
public class GalleryModel {

    public static class DataBean {
        private String title;
        private List<ContentBean> content;
        /**
         * blog_id and author_id are strings, unlike the int ids of the other models.
         */
        private String blog_id;
        private String author_id;
        private String author_name;
        private String author_headimgurl;
        /**
         * author_is_delete, is_follow and is_like are ints, while is_collect is a boolean, so each
         * flag must be read with its own type.
         */
        private int author_is_delete;
        private int comment_total;
        private int is_follow;
        private int is_like;
        private boolean is_collect;

        public String getTitle() {
            return title;
        }

        public List<ContentBean> getContent() {
            return content;
        }

        public String getBlog_id() {
            return blog_id;
        }

        public String getAuthor_id() {
            return author_id;
        }

        public String getAuthor_name() {
            return author_name;
        }

        public String getAuthor_headimgurl() {
            return author_headimgurl;
        }

        public int getAuthor_is_delete() {
            return author_is_delete;
        }

        public int getComment_total() {
            return comment_total;
        }

        public int getIs_follow() {
            return is_follow;
        }

        public int getIs_like() {
            return is_like;
        }

        public boolean isIs_collect() {
            return is_collect;
        }

        /**
         * One picture and its caption.
         */
        public static class ContentBean {
            /**
             * img is the picture url, and title is the caption shown with it.
             */
            private String img;
            private String title;

            public String getImg() {
                return img;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
