package com.bridabex.module.input.model;

/**
 * One posted feedback entry: content is the text, or the image url when content_type is "2".
 */
public class FeedbackDatum {
    private String id;
    private String content;
    private String content_type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent_type() {
        return content_type;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }
}
