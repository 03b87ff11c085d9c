/*
 * Serialises any object to JSON with a fresh Gson per call, skipping whatever
 * IgnoreAnnotationExclusionStrategy excludes; a null bean gives the string null.
 */
package com.norvinor.zqty.utils;

import com.calrolix.channel.gson.IgnoreAnnotationExclusionStrategy;
import com.google.gson.GsonBuilder;

public class GsonUtils {

    /**
     * 获取Bean转成String字符串
     */
    public static String beanToString(Object bean) {
        //得到字符串
        return new GsonBuilder()
                .setExclusionStrategies(new IgnoreAnnotationExclusionStrategy())
                .create()
                .toJson(bean);
    }
}
