/*
 * Wraps android.util.Log in static methods for five levels (v, d, i, w, e), each with overloads
 * that take an optional tag and an optional Throwable; the overloads without a tag use the class's
 * fixed TAG. A global switch gates all output. When splitting is on, subMsg cuts any message
 * longer than strMaxNum into fixed-size chunks, and each chunk is logged as its own entry, with a
 * truncation marker before every chunk after the first. The settings are static fields shared by
 * all callers and read on every call, so a setter changes the behaviour of every later log call.
 * In the Throwable overloads, a split message carries the throwable only on its final chunk.
 */
package cn.bridabex.www.toolslib.utils;

import android.util.Log;

/**
 * 日志打印 打印log工具类
 */

public class Logger {
    /**
     * 打印log的总开关
     */
    private static boolean gIsLog = true;
    /**
     * log内容长度大于strMaxNum时是否切成块操作
     */
    private static boolean subLog = false;
    /**
     * 切成块的最大字符数，默认500
     */
    private static int strMaxNum = 500;
    /**
     * log tag
     */
    private static final String TAG = "\u6253\u5370";

    /**
     * 设置是否开启log开关
     *
     * @param log true or false
     */
    public static void setLog(boolean log) {
        // Every logging method checks this flag first; when it is false they return without
        // calling android.util.Log and without doing any splitting work.
        gIsLog = log;
    }

    /**
     * 设置log内容是否超过最大容量时是否切块操作
     *
     * @param subLog true or false
     */
    public static void seSubLog(boolean subLog) {
        // This flag is only read inside the gIsLog branch, so turning splitting on has no visible
        // effect while logging is switched off.
        Logger.subLog = subLog;
    }

    /**
     * 当内容太长时切成块时的最大字符数
     *
     * @param num int
     */
    public static void setSubNum(int num) {
        // This value is both the split threshold and the chunk size. subMsg splits only messages
        // strictly longer than it, so with 500 a 500-char message stays whole and a 501-char one
        // becomes chunks of 500 and 1. subMsg divides by this value, so it must be positive once
        // splitting is on and a longer message arrives.
        Logger.strMaxNum = num;
    }

    /**
     * Verbose log under the default TAG. When splitting is on, each chunk from subMsg becomes a
     * separate log entry, in order.
     */
    public static void v(String msg) {
        if (gIsLog) {
            if (subLog) {
                String[] arr = subMsg(msg);
                // A null result covers two cases, a null message and a message no longer than
                // strMaxNum, and in both the message is passed through unchanged as a single
                // entry.
                if (arr == null) {
                    Log.v(TAG, msg);
                    return;
                }
                for (int i = 0; i < arr.length; i++) {
                    String content = arr[i];
                    // The first chunk is logged bare so the entry starts like an unsplit message;
                    // later chunks get the marker and a newline so they read as continuations.
                    if (i == 0) {
                        Log.v(TAG, content);
                    } else {
                        Log.v(TAG, "---->日志过长，已自动截断<----\n " + content);
                    }
                }
            } else {
                Log.v(TAG, msg);
            }
        }
    }

    /**
     * Verbose with a throwable. When the message is split, the stack trace is printed once, on the
     * last chunk, so it follows the full text.
     */
    public static void v(String msg, Throwable tr) {
        if (gIsLog) {
            if (subLog) {
                String[] arr = subMsg(msg);
                if (arr == null) {
                    Log.v(TAG, msg, tr);
                    return;
                }
                for (int i = 0; i < arr.length; i++) {
                    String content = arr[i];
                    if (i == 0) {
                        Log.v(TAG, content);
                    } else if (i == arr.length - 1) {
                        Log.v(TAG, "---->日志过长，已自动截断<----\n " + content, tr);
                    } else {
                        Log.v(TAG, "---->日志过长，已自动截断<----\n " + content);
                    }
                }
            } else {
                // With splitting off, the throwable goes straight to Log.v together with the whole
                // message.
                Log.v(TAG, msg, tr);
            }
        }
    }

    /**
     * Same flow as v(msg), but every chunk uses the caller's tag, so all parts of one split
     * message share that tag.
     */
    public static void v(String tag, String msg) {
        if (gIsLog) {
            if (subLog) {
                String[] arr = subMsg(msg);
                if (arr == null) {
                    Log.v(tag, msg);
                    return;
                }
                for (int i = 0; i < arr.length; i++) {
                    String content = arr[i];
                    if (i == 0) {
                        Log.v(tag, content);
                    } else {
                        Log.v(tag, "---->日志过长，已自动截断<----\n " + content);
                    }
                }
            } else {
                Log.v(tag, msg);
            }
        }
    }

    /**
     * Combines a caller tag with last-chunk throwable placement; for a 1200-char message with
     * strMaxNum 500, the entries are 500 chars bare, then 500 and 200 chars with the marker, and
     * the trace is attached to the 200-char entry.
     */
    public static void v(String tag, String msg, Throwable tr) {
        if (gIsLog) {
            if (subLog) {
                String[] arr = subMsg(msg);
                if (arr == null) {
                    Log.v(tag, msg, tr);
                    return;
                }
                for (int i = 0; i < arr.length; i++) {
                    String content = arr[i];
                    if (i == 0) {
                        Log.v(tag, content);
                    } else if (i == arr.length - 1) {
                        Log.v(tag, "---->日志过长，已自动截断<----\n " + content, tr);
                    } else {
                        Log.v(tag, "---->日志过长，已自动截断<----\n " + content);
                    }
                }
            } else {
                Log.v(tag, msg, tr);
            }
        }
    }

    /**
     * Debug-level copy of v(msg); only the Log.d priority differs.
     */
    public static void d(String msg) {
        if (gIsLog) {
            if (subLog) {
                String[] arr = subMsg(msg);
                if (arr == null) {
                    Log.d(TAG, msg);
                    return;
                }
                for (int i = 0; i < arr.length; i++) {
                    String content = arr[i];
                    if (i == 0) {
                        Log.d(TAG, content);
                    } else {
                        Log.d(TAG, "---->日志过长，已自动截断<----\n " + content);
                    }
                }
            } else {
                Log.d(TAG, msg);
            }
        }
    }

    /**
     * Debug with a throwable under the default TAG; middle chunks are logged without the throwable
     * and only the final one carries it.
     */
    public static void d(String msg, Throwable tr) {
        if (gIsLog) {
            if (subLog) {
                String[] arr = subMsg(msg);
                if (arr == null) {
                    Log.d(TAG, msg, tr);
                    return;
                }
                for (int i = 0; i < arr.length; i++) {
                    String content = arr[i];
                    if (i == 0) {
                        Log.d(TAG, content);
                    } else if (i == arr.length - 1) {
                        Log.d(TAG, "---->日志过长，已自动截断<----\n " + content, tr);
                    } else {
                        Log.d(TAG, "---->日志过长，已自动截断<----\n " + content);
                    }
                }
            } else {
                Log.d(TAG, msg, tr);
            }
        }
    }

    /**
     * Debug with a caller tag; the tag is passed as given to Log.d for each chunk.
     */
    public static void d(String tag, String msg) {
        if (gIsLog) {
            if (subLog) {
                String[] arr = subMsg(msg);
                if (arr == null) {
                    Log.d(tag, msg);
                    return;
                }
                for (int i = 0; i < arr.length; i++) {
                    String content = arr[i];
                    if (i == 0) {
                        Log.d(tag, content);
                    } else {
                        Log.d(tag, "---->日志过长，已自动截断<----\n " + content);
                    }
                }
            } else {
                Log.d(tag, msg);
            }
        }
    }

    /**
     * Debug with a caller tag and a throwable; the branching matches v(tag, msg, tr).
     */
    public static void d(String tag, String msg, Throwable tr) {
        if (gIsLog) {
            if (subLog) {
                String[] arr = subMsg(msg);
                if (arr == null) {
                    Log.d(tag, msg, tr);
                    return;
                }
                for (int i = 0; i < arr.length; i++) {
                    String content = arr[i];
                    if (i == 0) {
                        Log.d(tag, content);
                    } else if (i == arr.length - 1) {
                        Log.d(tag, "---->日志过长，已自动截断<----\n " + content, tr);
                    } else {
                        Log.d(tag, "---->日志过长，已自动截断<----\n " + content);
                    }
                }
            } else {
                Log.d(tag, msg, tr);
            }
        }
    }

    /**
     * Info-level copy of the default-TAG flow. The loop counter i only shadows the method name, so
     * it does not affect the call.
     */
    public static void i(String msg) {
        if (gIsLog) {
            if (subLog) {
                String[] arr = subMsg(msg);
                if (arr == null) {
                    Log.i(TAG, msg);
                    return;
                }
                for (int i = 0; i < arr.length; i++) {
                    String content = arr[i];
                    if (i == 0) {
                        Log.i(TAG, content);
                    } else {
                        Log.i(TAG, "---->日志过长，已自动截断<----\n " + content);
                    }
                }
            } else {
                Log.i(TAG, msg);
            }
        }
    }

    /**
     * Info with a throwable; if the message is short or null, the single Log.i call carries both
     * the text and the throwable.
     */
    public static void i(String msg, Throwable tr) {
        if (gIsLog) {
            if (subLog) {
                String[] arr = subMsg(msg);
                if (arr == null) {
                    Log.i(TAG, msg, tr);
                    return;
                }
                for (int i = 0; i < arr.length; i++) {
                    String content = arr[i];
                    if (i == 0) {
                        Log.i(TAG, content);
                    } else if (i == arr.length - 1) {
                        Log.i(TAG, "---->日志过长，已自动截断<----\n " + content, tr);
                    } else {
                        Log.i(TAG, "---->日志过长，已自动截断<----\n " + content);
                    }
                }
            } else {
                Log.i(TAG, msg, tr);
            }
        }
    }

    /**
     * Info with a caller tag; a null result from subMsg means one entry with the original text.
     */
    public static void i(String tag, String msg) {
        if (gIsLog) {
            if (subLog) {
                String[] arr = subMsg(msg);
                if (arr == null) {
                    Log.i(tag, msg);
                    return;
                }
                for (int i = 0; i < arr.length; i++) {
                    String content = arr[i];
                    if (i == 0) {
                        Log.i(tag, content);
                    } else {
                        Log.i(tag, "---->日志过长，已自动截断<----\n " + content);
                    }
                }
            } else {
                Log.i(tag, msg);
            }
        }
    }

    /**
     * Info with a caller tag and a throwable; the trace is printed once, after the final chunk.
     */
    public static void i(String tag, String msg, Throwable tr) {
        if (gIsLog) {
            if (subLog) {
                String[] arr = subMsg(msg);
                if (arr == null) {
                    Log.i(tag, msg, tr);
                    return;
                }
                for (int i = 0; i < arr.length; i++) {
                    String content = arr[i];
                    if (i == 0) {
                        Log.i(tag, content);
                    } else if (i == arr.length - 1) {
                        Log.i(tag, "---->日志过长，已自动截断<----\n " + content, tr);
                    } else {
                        Log.i(tag, "---->日志过长，已自动截断<----\n " + content);
                    }
                }
            } else {
                Log.i(tag, msg, tr);
            }
        }
    }

    /**
     * Warning-level copy of the default-TAG flow.
     */
    public static void w(String msg) {
        if (gIsLog) {
            if (subLog) {
                String[] arr = subMsg(msg);
                if (arr == null) {
                    Log.w(TAG, msg);
                    return;
                }
                for (int i = 0; i < arr.length; i++) {
                    String content = arr[i];
                    if (i == 0) {
                        Log.w(TAG, content);
                    } else {
                        Log.w(TAG, "---->日志过长，已自动截断<----\n " + content);
                    }
                }
            } else {
                Log.w(TAG, msg);
            }
        }
    }

    /**
     * Warning with a throwable; the chunk order in the log matches the character order of the
     * message.
     */
    public static void w(String msg, Throwable tr) {
        if (gIsLog) {
            if (subLog) {
                String[] arr = subMsg(msg);
                if (arr == null) {
                    Log.w(TAG, msg, tr);
                    return;
                }
                for (int i = 0; i < arr.length; i++) {
                    String content = arr[i];
                    if (i == 0) {
                        Log.w(TAG, content);
                    } else if (i == arr.length - 1) {
                        Log.w(TAG, "---->日志过长，已自动截断<----\n " + content, tr);
                    } else {
                        Log.w(TAG, "---->日志过长，已自动截断<----\n " + content);
                    }
                }
            } else {
                Log.w(TAG, msg, tr);
            }
        }
    }

    /**
     * Warning with a caller tag, split the same way as the other levels.
     */
    public static void w(String tag, String msg) {
        if (gIsLog) {
            if (subLog) {
                String[] arr = subMsg(msg);
                if (arr == null) {
                    Log.w(tag, msg);
                    return;
                }
                for (int i = 0; i < arr.length; i++) {
                    String content = arr[i];
                    if (i == 0) {
                        Log.w(tag, content);
                    } else {
                        Log.w(tag, "---->日志过长，已自动截断<----\n " + content);
                    }
                }
            } else {
                Log.w(tag, msg);
            }
        }
    }

    /**
     * Warning with a caller tag and a throwable; only the last chunk is passed to the
     * three-argument Log.w.
     */
    public static void w(String tag, String msg, Throwable tr) {
        if (gIsLog) {
            if (subLog) {
                String[] arr = subMsg(msg);
                if (arr == null) {
                    Log.w(tag, msg, tr);
                    return;
                }
                for (int i = 0; i < arr.length; i++) {
                    String content = arr[i];
                    if (i == 0) {
                        Log.w(tag, content);
                    } else if (i == arr.length - 1) {
                        Log.w(tag, "---->日志过长，已自动截断<----\n " + content, tr);
                    } else {
                        Log.w(tag, "---->日志过长，已自动截断<----\n " + content);
                    }
                }
            } else {
                Log.w(tag, msg, tr);
            }
        }
    }

    /**
     * Error-level copy of the default-TAG flow.
     */
    public static void e(String msg) {
        if (gIsLog) {
            if (subLog) {
                String[] arr = subMsg(msg);
                if (arr == null) {
                    Log.e(TAG, msg);
                    return;
                }
                for (int i = 0; i < arr.length; i++) {
                    String content = arr[i];
                    if (i == 0) {
                        Log.e(TAG, content);
                    } else {
                        Log.e(TAG, "---->日志过长，已自动截断<----\n " + content);
                    }
                }
            } else {
                Log.e(TAG, msg);
            }
        }
    }

    /**
     * Error with a throwable under the default TAG; splitting never drops the throwable, it only
     * moves it to the final entry.
     */
    public static void e(String msg, Throwable tr) {
        if (gIsLog) {
            if (subLog) {
                String[] arr = subMsg(msg);
                if (arr == null) {
                    Log.e(TAG, msg, tr);
                    return;
                }
                for (int i = 0; i < arr.length; i++) {
                    String content = arr[i];
                    if (i == 0) {
                        Log.e(TAG, content);
                    } else if (i == arr.length - 1) {
                        Log.e(TAG, "---->日志过长，已自动截断<----\n " + content, tr);
                    } else {
                        Log.e(TAG, "---->日志过长，已自动截断<----\n " + content);
                    }
                }
            } else {
                Log.e(TAG, msg, tr);
            }
        }
    }

    /**
     * Error with a caller tag; the gIsLog switch silences this level too, so error output also
     * disappears when logging is off.
     */
    public static void e(String tag, String msg) {
        if (gIsLog) {
            if (subLog) {
                String[] arr = subMsg(msg);
                if (arr == null) {
                    Log.e(tag, msg);
                    return;
                }
                for (int i = 0; i < arr.length; i++) {
                    String content = arr[i];
                    if (i == 0) {
                        Log.e(tag, content);
                    } else {
                        Log.e(tag, "---->日志过长，已自动截断<----\n " + content);
                    }
                }
            } else {
                Log.e(tag, msg);
            }
        }
    }

    /**
     * Error with a caller tag and a throwable, following the same three-way branch as the other
     * throwable overloads.
     */
    public static void e(String tag, String msg, Throwable tr) {
        if (gIsLog) {
            if (subLog) {
                String[] arr = subMsg(msg);
                if (arr == null) {
                    Log.e(tag, msg, tr);
                    return;
                }
                for (int i = 0; i < arr.length; i++) {
                    String content = arr[i];
                    if (i == 0) {
                        Log.e(tag, content);
                    } else if (i == arr.length - 1) {
                        Log.e(tag, "---->日志过长，已自动截断<----\n " + content, tr);
                    } else {
                        Log.e(tag, "---->日志过长，已自动截断<----\n " + content);
                    }
                }
            } else {
                Log.e(tag, msg, tr);
            }
        }
    }

    /**
     * 切成块
     *
     * @param strParam 需要分的字符串
     * @return 字符串数组
     */
    private static String[] subMsg(String strParam) {
        // subMsg returns null rather than a one-element array for null or short input, and every
        // caller uses that null to log the message unchanged.
        String mStrContent = strParam;
        if (mStrContent != null && mStrContent.length() > strMaxNum) {
            // For example, 1200 chars with strMaxNum 500 gives (1200 - 1) / 500 + 1 = 3 chunks.
            int byteLength = ((strParam.length() - 1) / strMaxNum) + 1;
            String[] strings = new String[byteLength];
            // subString
            for (int i = 0; i < byteLength; i++) {
                // Chunk i starts at strMaxNum * i; for 1200 chars and 500, the starts are 0, 500
                // and 1000.
                int strMaxNo = strMaxNum * i;
                // The last chunk takes the remainder through substring(start), so it may be
                // shorter than strMaxNum: 200 chars in the 1200 example. An exact multiple such as
                // 1000 gives (1000 - 1) / 500 + 1 = 2 full chunks, with no empty tail.
                if (i == byteLength - 1) {
                    strings[i] = strParam.substring(strMaxNo);
                } else {
                    // Middle chunks are always exactly strMaxNum chars, and the end index stays
                    // within the length because i is below the last index. Splitting is by UTF-16
                    // char units, so a surrogate pair can be cut across two entries.
                    strings[i] = strParam.substring(strMaxNo, strMaxNo + strMaxNum);
                }
            }
            return strings;
        }
        // Also reached when splitting is on but the message fits, so callers skip the marker
        // entirely.
        return null;
    }
}
