package com.norvinor.zqty.utils;

import android.content.res.Resources;

/**
 * Unit conversion with the system display metrics, so no Context is needed.
 */
public class UnitUtils {

    public static int dip2px(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Same as dip2px; both spellings are called.
     */
    public static int dp2px(float dpValue) {
        return dip2px(dpValue);
    }

    public static int px2sp(float pxValue) {
        final float fontScale = Resources.getSystem().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }
}
