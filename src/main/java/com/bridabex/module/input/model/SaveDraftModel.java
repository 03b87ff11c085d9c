/*
 * Serializable draft snapshot holding text content, a list of image path strings, one image size,
 * an img string and a video URL. Most setters return this for chaining, while setImg returns
 * nothing.
 */
package com.bridabex.module.input.model;

import java.io.Serializable;
import java.util.List;

public class SaveDraftModel implements Serializable {
    private String content;
    private List<String> imagePath;
    private int imageWidth;
    private int imageHeight;

    /**
     * Returns the stored list reference itself, so callers that modify it also modify the draft.
     */
    public List<String> getImagePath() {
        return imagePath;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    private String img;
    public SaveDraftModel setImagePath(List<String> imagePath) {
        this.imagePath = imagePath;
        return this;
    }

    public String getContent() {
        return content;
    }

    public SaveDraftModel setContent(String content) {
        this.content = content;
        return this;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public SaveDraftModel setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
        return this;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public SaveDraftModel setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
        return this;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public SaveDraftModel setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
        return this;
    }

    /**
     * Declared after the accessors but serialized like the other fields, since none is transient.
     */
    private String videoUrl;
}
