/*
 * Thin static wrappers over the default EventBus instance, used to register and unregister
 * subscribers and to post events normally or as sticky. Every call catches and drops any
 * Throwable, so the caller never learns that a registration or post failed.
 */
package com.bridabex.module.datum.utils;

import com.bridabex.module.datum.model.MessageEvent;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtil {

    /**
     * eventBus注册
     *
     * @param context
     */
    public static void register(Object context) {
        // Registration throws when the object's class declares no subscriber methods, and that
        // failure is swallowed here.
        try {
            EventBus.getDefault().register(context);
        } catch (Throwable e) {
        }
    }

    /**
     * eventBus注销
     *
     * @param context
     */
    public static void unregister(Object context) {
        try {
            EventBus.getDefault().unregister(context);
        } catch (Throwable e) {
        }
    }

    /**
     * 发送通知事件
     *
     * @param messageEvent object
     */
    public static void sendEvent(MessageEvent messageEvent) {
        try {
            EventBus.getDefault().post(messageEvent);
        } catch (Throwable e) {
        }
    }

    /**
     * 发送通知事件
     *
     * @param o Object
     */
    public static void sendEvent(Object o) {
        try {
            EventBus.getDefault().post(o);
        } catch (Throwable e) {
        }
    }

    /**
     * 发送通知事件
     *
     * @param messageEvent object
     */
    public static void sendStickyEvent(MessageEvent messageEvent) {
        // Sticky events stay cached per event type, so a subscriber that registers later still
        // receives the latest one.
        try {
            EventBus.getDefault().postSticky(messageEvent);
        } catch (Throwable e) {
        }
    }

}
