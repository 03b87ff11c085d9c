/*
 * Holds an edited news item's title, content, video URL and image list. Its setters return this,
 * so values can be set in one chained expression.
 */
package com.bridabex.module.input.model;

import java.util.List;

public class EditNewsModel {

    private String content;
    private String video_url;

    public String getContent() {
        return content;
    }

    public EditNewsModel setContent(String content) {
        this.content = content;
        return this;
    }

    public String getVideo_url() {
        return video_url;
    }

    public EditNewsModel setVideo_url(String video_url) {
        this.video_url = video_url;
        return this;
    }

    private String title;

    public String getTitle() {
        return title;
    }

    public EditNewsModel setTitle(String title) {
        this.title = title;
        return this;
    }

    public List<String> getImages() {
        return images;
    }

    public EditNewsModel setImages(List<String> images) {
        this.images = images;
        return this;
    }

    /**
     * The setter keeps the caller's list reference, so later changes to that list show through
     * getImages.
     */
    private List<String> images;

}
