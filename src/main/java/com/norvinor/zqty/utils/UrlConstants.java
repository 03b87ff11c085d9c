package com.norvinor.zqty.utils;

/**
 * Base address of the app's own server. getUrl is plain concatenation: the base ends with "/" and
 * paths are given without a leading one.
 */
public class UrlConstants {

    private static String BASE_URL = "https://backend.example/";

    public static void setBaseUrl(String url) {
        BASE_URL = url;
    }

    public static String getUrl(String path) {
        return BASE_URL + path;
    }
}
