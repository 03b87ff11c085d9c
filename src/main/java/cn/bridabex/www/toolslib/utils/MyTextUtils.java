/*
 * Checks strings for null or empty and copies plain text to the system clipboard.
 */
package cn.bridabex.www.toolslib.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

public class MyTextUtils {

    public static boolean checkIsEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    /**
     * 复制文本到剪切板
     */
    public static void setClipData(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Labels the clip "text"; it replaces whatever is currently on the clipboard.
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
