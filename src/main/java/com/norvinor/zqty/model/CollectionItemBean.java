/*
 * Holds one collected post or article together with two view-state flags, selected and edit, which
 * no server data fills. Every field has both a getter and a setter, so a list can switch edit mode
 * on each item and track which items are picked. Both flags start false.
 */
package com.norvinor.zqty.model;

/**
 * A collected post or article. type is the topic type, -10 for articles; comments and thumbs
 * are counts or their label.
 */
public class CollectionItemBean {
    /**
     * This is the pick state of an item while the list is in edit mode.
     */
    private boolean selected;
    /**
     * The edit flag is stored on each item, so entering or leaving edit mode means setting it on
     * every item in the list.
     */
    private boolean edit;
    private String comments;
    private String thumbs;
    private int type;
    private String content;
    private int id;
    /**
     * type_id and thumbnail_type are ints separate from type. Only type carries the -10 article
     * marker.
     */
    private int type_id;
    private int thumbnail_type;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getThumbs() {
        return thumbs;
    }

    public void setThumbs(String thumbs) {
        this.thumbs = thumbs;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType_id() {
        return type_id;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    public int getThumbnail_type() {
        return thumbnail_type;
    }

    public void setThumbnail_type(int thumbnail_type) {
        this.thumbnail_type = thumbnail_type;
    }
}
