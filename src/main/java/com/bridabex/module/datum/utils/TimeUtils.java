/*
 * Formats Unix timestamps as yyyy-MM-dd dates in the device's default time zone. The methods that
 * take a long expect seconds and multiply by 1000 for Date, while the no-argument todayIsTime uses
 * the current time in milliseconds directly.
 */
package com.bridabex.module.datum.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {

    /**
     * 获取指定时间戳下的第二天
     *
     * @param timeStamp
     * @return
     */
    public static String todayIsTime(long timeStamp) {
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        date.setTime(timeStamp * 1000);
        Calendar ca = Calendar.getInstance();
        ca.setTime(date);
        // Adding one DAY_OF_MONTH rolls over month and year ends. For example, 86400 seconds is
        // 1970-01-02 in UTC and yields "1970-01-03".
        ca.add(Calendar.DAY_OF_MONTH, 1);
        date = ca.getTime();
        return s.format(date);
    }

    /**
     * 获取指定日期的时间
     *
     * @param timeStamp
     * @return
     */
    public static String todayTOString(long timeStamp) {
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        date.setTime(timeStamp * 1000);
        return s.format(date);
    }

    /**
     * 获取默认的当前日期时间
     *
     * @return
     */
    public static String todayIsTime() {
        long timeStamp = System.currentTimeMillis();
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        date.setTime(timeStamp);
        return s.format(date);
    }
}
