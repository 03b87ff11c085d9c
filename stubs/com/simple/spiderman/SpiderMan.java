/* Stand-in for SpiderMan (crash viewer, not served): logs an uncaught crash, then hands it to the
 * handler that was there before. */
package com.simple.spiderman;

import android.content.Context;
import android.util.Log;

public class SpiderMan {
    private static boolean sInstalled;

    public static synchronized void init(Context context) {
        if (sInstalled) {
            return;
        }
        sInstalled = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            Log.e("SpiderMan", "crash in " + thread.getName(), e);
            if (previous != null) {
                previous.uncaughtException(thread, e);
            }
        });
    }
}
