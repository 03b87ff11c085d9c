/*
 * Size and url of an uploaded chat picture. Height and width can only be set, while the url can be
 * set and read.
 */
package com.norvinor.zqty.model.chat;

/**
 * An uploaded chat picture.
 */
public class ImageInfo {
    private int height;
    private int width;
    private String url;

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
