/*
 * Date and match-status helpers. One maps a yyyy-MM-dd string to a Chinese weekday name through
 * Calendar. The other two fold numeric status codes into three display states, 0, 1 or 2, each
 * using its own code table.
 */
package com.norvinor.zqty.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * @desc :
 */
public class MatchUtils {
    /*
     *  获得指定日期(yyyy-MM-dd,空串为当天)是星期几,1为星期日
     */
    protected static int getDayofWeek(String times) {
        // The Calendar starts at the current moment, so an unparseable date leaves today's weekday
        // as the result instead of failing.
        Calendar cal = Calendar.getInstance();
        // equals is called on the argument, so a null string throws NullPointerException here.
        if (times.equals("")) {
            cal.setTime(new Date(System.currentTimeMillis()));
        } else {
            // A new formatter is built on every call because SimpleDateFormat instances are not
            // thread-safe, which lets the method be called from several threads.
            SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date currentday = null;

            try {
                currentday = date.parse(times);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (currentday != null) {
                cal.setTime(new Date(currentday.getTime()));
            }
        }
        return cal.get(Calendar.DAY_OF_WEEK);
    }

    public static String getWeek( String time){
        String wek = "";
        // DAY_OF_WEEK runs from Calendar.SUNDAY (1) to Calendar.SATURDAY (7), so every value it
        // returns matches one case.
        switch (getDayofWeek(time)) {
            case Calendar.SUNDAY:
                wek = "星期日";
                break;
            case Calendar.MONDAY:
                wek = "星期一";
                break;
            case Calendar.TUESDAY:
                wek = "星期二";
                break;
            case Calendar.WEDNESDAY:
                wek = "星期三";
                break;
            case Calendar.THURSDAY:
                wek = "星期四";
                break;
            case Calendar.FRIDAY:
                wek = "星期五";
                break;
            case Calendar.SATURDAY:
                wek = "星期六";
                break;
        }
        return wek ;
    }

    /**
     * 是否显示比赛时间
     * @param statusId
     * @return
     */
    public static int isMatchStart(int statusId){
        // The default 2 covers every code in neither list; for example, 12 returns 0, 5 returns 1,
        // and 0 or 10 return 2.
        int mCurrentStatusId = 2;
        if ( 1 == statusId
                || 12 == statusId
                || 11 == statusId
                || 13 == statusId
                || 14 == statusId
                ||15==statusId
        ) {
            mCurrentStatusId = 0;  //没比赛未开始
        } else if (2 == statusId
                || 3 == statusId
                || 4 == statusId
                || 5 == statusId
                || 6 == statusId
                || 7 == statusId
                || 8 == statusId
                ||9==statusId
        ) {
            mCurrentStatusId = 1; //比赛时间
        }
        return mCurrentStatusId;
    }


    /**
     * 模拟踢是否显示比赛时间
     * @param statusId
     * @return
     */
    public static int isMatchStartFooterBall(int statusId){
        // This uses a different table from isMatchStart: 0, 1 and 9 to 13 give 0, 2 to 7 give 1,
        // and any other code such as 8 or 14 keeps the default 2.
        int mCurrentStatusId = 2;
        if ( 0 == statusId
                || 1 == statusId
                || 9 == statusId
                || 10 == statusId
                || 11 == statusId
                || 12 == statusId
                || 13 == statusId
        ) {
            mCurrentStatusId = 0;  //没比赛未开始
        } else if (2 == statusId
                || 3 == statusId
                || 4 == statusId
                || 5 == statusId
                || 6 == statusId
                || 7 == statusId
        ) {
            mCurrentStatusId = 1; //比赛时间
        }
        return mCurrentStatusId;
    }
}
