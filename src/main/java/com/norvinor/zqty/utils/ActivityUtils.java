/*
 * Tells whether an Activity is gone or going: true when it is null or finishing, or on API 17 and
 * up when already destroyed.
 */
package com.norvinor.zqty.utils;

import android.app.Activity;
import android.os.Build;

public class ActivityUtils {
    public static boolean isDestroy(Activity activity) {
        if (activity == null) {
            return true;
        } else if (activity.isFinishing()) {
            return true;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
            return true;
        } else {
            return false;
        }
    }
}
