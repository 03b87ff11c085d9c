/*
 * A user's posts, wrapped in data. Each entry carries text, a type and its name, a comment count,
 * video and thumbnail urls, images and the author. Entries implement MultiItemEntity, so a
 * multi-type adapter picks each row's layout from getItemType().
 */
package com.norvinor.zqty.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.List;

/**
 * A user's posts (sports/topic/MyTopicList).
 */
public class UserDetailsPostModel {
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
         * itemType is set by the list: 1 text and pictures, 2 video.
         */
        public static class ListBean implements MultiItemEntity {
            private int id;
            /**
             * This is the type sent by the server. It is separate from itemType, which the client
             * sets and the adapter reads.
             */
            private int type;
            private String text;
            private String type_name;
            private int comment_total;
            private String video_url;
            private String thumbnail_url;
            /**
             * Each image carries only a url. The list is null when the response has none.
             */
            private List<ImagesBean> images;
            /**
             * The author is named userinfo here but user_info in UserDetailsCommentModel, though
             * both hold a UserDatum.
             */
            private UserDatum userinfo;
            /**
             * This stays 0 until setItemType runs. 0 is neither 1 nor 2, so the list must set it
             * before the adapter binds the row.
             */
            private int itemType;

            public int getId() {
                return id;
            }

            public int getType() {
                return type;
            }

            public String getText() {
                return text;
            }

            public String getType_name() {
                return type_name;
            }

            public int getComment_total() {
                return comment_total;
            }

            public String getVideo_url() {
                return video_url;
            }

            public String getThumbnail_url() {
                return thumbnail_url;
            }

            public List<ImagesBean> getImages() {
                return images;
            }

            public UserDatum getUserinfo() {
                return userinfo;
            }

            @Override
            public int getItemType() {
                return itemType;
            }

            public void setItemType(int itemType) {
                this.itemType = itemType;
            }

            public static class ImagesBean {
                private String url;

                public String getUrl() {
                    return url;
                }
            }
        }
    }
}
