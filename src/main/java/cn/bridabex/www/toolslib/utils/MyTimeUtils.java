/*
 * Formats and parses dates with a given pattern under the China locale.
 */
package cn.bridabex.www.toolslib.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyTimeUtils {

    public static String getTimeDate2Str(Date date, String pattern) {
        // A new formatter is made per call, so no formatter is shared between threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * 解析失败返回null
     */
    public static Date getTimeStr2Date(String time, String pattern) {
        try {
            // parse reads from the start of the string and ignores trailing text; a start that
            // does not match gives null.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(time);
        } catch (ParseException e) {
            Logger.e("时间解析异常", e);
            return null;
        }
    }
}
