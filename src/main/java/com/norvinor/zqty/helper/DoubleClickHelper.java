package com.norvinor.zqty.helper;

/**
 * Tells whether this call follows the previous one within the interval.
 */
public class DoubleClickHelper {

    private static long lastTime;

    public static boolean isOnDoubleClick() {
        return isOnDoubleClick(1500);
    }

    public static boolean isOnDoubleClick(int time) {
        long now = System.currentTimeMillis();
        boolean isDouble = now - lastTime < time;
        lastTime = now;
        return isDouble;
    }
}
