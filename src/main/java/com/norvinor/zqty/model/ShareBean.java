/*
 * One share-sheet entry: an icon and a label. The constructor sets both, and they are only read
 * after that.
 */
package com.norvinor.zqty.model;

import android.graphics.drawable.Drawable;

/**
 * An entry of the share sheet.
 */
public class ShareBean {
    private Drawable shareIcon;
    private String shareName;

    public ShareBean(Drawable shareIcon, String shareName) {
        this.shareIcon = shareIcon;
        this.shareName = shareName;
    }

    public Drawable getShareIcon() {
        return shareIcon;
    }

    public String getShareName() {
        return shareName;
    }
}
