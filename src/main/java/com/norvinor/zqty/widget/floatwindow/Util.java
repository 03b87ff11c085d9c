/*
 * Display width and height in pixels from the context's resources. They drive the ratio offsets,
 * the drag clamp and the side sliding.
 */
package com.norvinor.zqty.widget.floatwindow;

import android.content.Context;

public class Util {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
