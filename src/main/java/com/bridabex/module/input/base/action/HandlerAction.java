/*
 * Posts work to one shared main-thread Handler, tagging each runnable with this object as token so
 * removeCallbacks clears only what this object posted.
 */
package com.bridabex.module.input.base.action;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 *
 * Handler事件
 */
public interface HandlerAction {

    Handler HANDLER = new Handler(Looper.getMainLooper());

    default Handler getHandler() {
        return HANDLER;
    }

    default boolean post(Runnable r) {
        return postDelayed(r, 0);
    }

    default boolean postDelayed(Runnable r, long delayMillis) {
        // Negative delays become 0; a 500 ms delay at uptime 1000 posts for 1500.
        if (delayMillis < 0) {
            delayMillis = 0;
        }
        return postAtTime(r, SystemClock.uptimeMillis() + delayMillis);
    }

    default boolean postAtTime(Runnable r, long uptimeMillis) {
        return HANDLER.postAtTime(r, this, uptimeMillis);
    }

    default void removeCallbacks() {
        HANDLER.removeCallbacksAndMessages(this);
    }
}
