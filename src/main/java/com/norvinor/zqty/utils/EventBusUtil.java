/*
 * Wraps the default EventBus so that registering, unregistering and posting never throw to
 * callers. Any Throwable is logged as a warning, message only, under the EventBusUtil logger.
 */
package com.norvinor.zqty.utils;

import com.norvinor.zqty.model.MessageEvent;

import java.util.logging.Logger;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtil {


    private static final String TAG = "EventBusUtil";

    public static void register(Object subscriber) {
        try {
            EventBus.getDefault().register(subscriber);
        } catch (Throwable e) {
            Logger.getLogger(TAG).warning(e.getMessage());
        }
    }

    public static void unregister(Object subscriber) {
        try {
            EventBus.getDefault().unregister(subscriber);
        } catch (Throwable e) {
            Logger.getLogger(TAG).warning(e.getMessage());
        }
    }

    public static void sendEvent(MessageEvent event) {
        try {
            EventBus.getDefault().post(event);
        } catch (Throwable e) {
            Logger.getLogger(TAG).warning(e.getMessage());
        }
    }

    public static void sendEvent(Object event) {
        try {
            EventBus.getDefault().post(event);
        } catch (Throwable e) {
            Logger.getLogger(TAG).warning(e.getMessage());
        }
    }

    /**
     * postSticky also keeps the event as the latest of its type, so subscribers that register
     * later still receive it.
     */
    public static void sendStickyEvent(MessageEvent event) {
        try {
            EventBus.getDefault().postSticky(event);
        } catch (Throwable e) {
            Logger.getLogger(TAG).warning(e.getMessage());
        }
    }

}
