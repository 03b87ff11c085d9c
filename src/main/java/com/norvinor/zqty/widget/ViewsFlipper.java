package com.norvinor.zqty.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * Flipper for the hot-word rows; startFlipping() cycles its child views.
 */
public class ViewsFlipper extends ViewFlipper {

    public ViewsFlipper(Context context) {
        super(context);
    }

    public ViewsFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
