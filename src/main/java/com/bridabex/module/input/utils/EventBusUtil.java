/*
 * Static wrappers around the default EventBus instance that register and unregister subscribers
 * and post plain or sticky events. Each call sits inside a catch of Throwable with an empty
 * handler. Any failure from the bus, such as registering the same object twice, is therefore
 * dropped, and the caller gets no signal.
 */
package com.bridabex.module.input.utils;

import com.bridabex.module.input.model.MessageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus工具类
 */
public class EventBusUtil {
    /**
     * 注册
     * @param object 注册的对象
     */
    public static void register(Object object) {
        try {
            EventBus.getDefault().register(object);
        } catch (Throwable e) {

        }
    }

    /**
     * 取消注册
     * @param object
     */
    public static void unregister(Object object) {
        try {
            EventBus.getDefault().unregister(object);
        } catch (Throwable e) {

        }
    }

    /**
     * 发送事件
     * @param event 事件
     */
    public static void sendEvent(MessageEvent event) {
        try {
            EventBus.getDefault().post(event);
        } catch (Throwable e) {

        }
    }

    /**
     * 发送事件
     * @param obj 事件
     */
    public static void sendEvent(Object obj) {
        try {
            EventBus.getDefault().post(obj);
        } catch (Throwable e) {

        }
    }

    /**
     * 发送一个粘性事件
     * @param event
     */
    public static void sendStickyEvent(MessageEvent event) {
        try{
            // Sticky posting keeps this event on the default bus, so subscribers registered later
            // still receive it.
            EventBus.getDefault().postSticky(event);
        }catch (Throwable e){

        }

    }
}
