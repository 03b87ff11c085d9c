package com.norvinor.zqty.model;

/**
 * Hot comment handed over by the JS side for the share card.
 */
public class HotCommentRnModel {
    private String article;
    private String comment;
    private String nickname;
    private String url;

    public String getArticle() {
        return article;
    }

    public String getComment() {
        return comment;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUrl() {
        return url;
    }
}
