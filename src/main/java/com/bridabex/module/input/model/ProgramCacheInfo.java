/*
 * Holds a tip sheet draft as plain get and set fields.
 */
package com.bridabex.module.input.model;

/**
 * Draft of a tip sheet: title, reason and the picked option (-1 none).
 */
public class ProgramCacheInfo {
    private String title;
    private String content;
    /**
     * A new instance starts at 0, not -1, so a draft with nothing picked must set -1 explicitly.
     */
    private int position;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
