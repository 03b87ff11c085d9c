package com.norvinor.zqty.model;

/**
 * Video article; the request's data is parsed as DataBean. content is HTML.
 */
public class BlogVideoDetailsModel {

    public static class DataBean {
        private String content;
        private String created_time;
        private String video_url;
        private String title;

        public String getContent() {
            return content;
        }

        public String getCreated_time() {
            return created_time;
        }

        public String getVideo_url() {
            return video_url;
        }

        public String getTitle() {
            return title;
        }
    }
}
