package com.norvinor.zqty.model;

import java.io.Serializable;

/**
 * Hot comment shown under a feed item; url is its picture, if any.
 */
public class HotCommentModel implements Serializable {
    private String url;
    private String headimgurl;
    private String nickname;
    private String comment;

    public String getUrl() {
        return url;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getNickname() {
        return nickname;
    }

    public String getComment() {
        return comment;
    }
}
