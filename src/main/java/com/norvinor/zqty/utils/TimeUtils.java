package com.norvinor.zqty.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * For a "yyyy-MM-dd" date returns " 昨天", " 今天" or " 明天" (with a leading space, as it is
     * appended after the week day), and "" for any other day or an unreadable date.
     */
    public static String isTodayBeforeOrAfter(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date day;
        try {
            day = format.parse(date);
        } catch (ParseException e) {
            return "";
        }
        Calendar today = Calendar.getInstance();
        today.setTime(new Date());
        String todayStr = format.format(today.getTime());
        if (todayStr.equals(format.format(day))) {
            return " 今天";
        }
        today.add(Calendar.DAY_OF_MONTH, -1);
        if (format.format(today.getTime()).equals(format.format(day))) {
            return " 昨天";
        }
        today.add(Calendar.DAY_OF_MONTH, 2);
        if (format.format(today.getTime()).equals(format.format(day))) {
            return " 明天";
        }
        return "";
    }
}
