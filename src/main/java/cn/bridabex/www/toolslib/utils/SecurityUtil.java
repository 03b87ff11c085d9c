/*
 * Converts between byte arrays and Base64 text using Android's Base64 in DEFAULT mode. Null or
 * empty input returns an empty string or an empty array without calling the codec.
 */
package cn.bridabex.www.toolslib.utils;

import android.text.TextUtils;
import android.util.Base64;

/**
 * 字节数组与Base64字符串之间的转换
 */
public class SecurityUtil {

    /**
     * 将字节数组转成Base64字符串。
     * @param bytes 字节数组
     * @return Base64字符串，输入为空时返回空字符串
     */
    public static String convertBytes2Base64(byte[] bytes) {
        String result = "";
        if (bytes == null || bytes.length == 0) {
            return result;
        }
        // DEFAULT mode inserts line breaks into the encoded text, so the result can contain
        // newlines.
        result = Base64.encodeToString(bytes, Base64.DEFAULT);
        return result;
    }

    /**
     * 将base64字符串转成字节数组，用于将base64字符串转成Bitmap。
     * @param base64 Base64字符串
     * @return 字节数组，输入为空时返回空数组
     */
    public static byte[] convertBase642Bitmap(String base64) {
        if (TextUtils.isEmpty(base64)) {
            return new byte[0];
        }
        return Base64.decode(base64, Base64.DEFAULT);
    }
}
