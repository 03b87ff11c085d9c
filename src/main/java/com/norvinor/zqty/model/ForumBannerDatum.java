/*
 * Holds one banner: its image url, a type_id that chooses the action, a link, an id, and relevance
 * and topic ids kept as text.
 */
package com.norvinor.zqty.model;

/**
 * Banner of the discovery page. type_id 1 opens linkUrl, 2 the banner page, 3 what
 * relevance_type_id names.
 */
public class ForumBannerDatum {
    private String imgUrl;
    /**
     * type_id is an Integer, not an int, so it can be null, and unboxing a null Integer in a
     * switch or in a comparison with an int throws NullPointerException.
     */
    private Integer type_id;
    private String linkUrl;
    private int id;
    private String relevance_type_id;
    private String relevance_id;
    private String topic_type_id;

    public String getImgUrl() {
        return imgUrl;
    }

    public Integer getType_id() {
        return type_id;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public int getId() {
        return id;
    }

    public String getRelevance_type_id() {
        return relevance_type_id;
    }

    public String getRelevance_id() {
        return relevance_id;
    }

    public String getTopic_type_id() {
        return topic_type_id;
    }
}
