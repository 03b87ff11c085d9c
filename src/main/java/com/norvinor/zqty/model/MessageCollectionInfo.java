package com.norvinor.zqty.model;

/**
 * Edit mode of the collection list, posted by MyCollectionActivity.
 */
public class MessageCollectionInfo {
    private boolean edit;

    public MessageCollectionInfo(boolean isEdit) {
        this.edit = isEdit;
    }

    public boolean isEdit() {
        return edit;
    }
}
