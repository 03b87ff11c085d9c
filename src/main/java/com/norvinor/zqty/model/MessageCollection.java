package com.norvinor.zqty.model;

/**
 * Edit mode of the collection list, posted by MyCollectionActivity.
 */
public class MessageCollection {
    private boolean edit;

    public MessageCollection(boolean isEdit) {
        this.edit = isEdit;
    }

    public boolean isEdit() {
        return edit;
    }
}
