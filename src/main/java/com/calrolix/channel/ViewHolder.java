package com.calrolix.channel;

import android.view.View;

/**
 * Holds the view the style adapter made for one channel.
 */
public abstract class ViewHolder {

    public final View itemView;

    public ViewHolder(View itemView) {
        this.itemView = itemView;
    }
}
