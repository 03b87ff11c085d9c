/*
 * Returns the MD5 digest of a string as lowercase hexadecimal, two characters per byte. It returns
 * "" for null or empty input or when MD5 is unavailable.
 */
package com.bridabex.module.input.utils;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 安全级工具类
 */

public class SafeUtil {
    /**
     * md5加密字符串
     * @param string 需要加密的字符串
     * @return 加密完成的字符串返回
     */
   public static String md5(String string){
       if (TextUtils.isEmpty(string)) return "";
       try {
           MessageDigest instance = MessageDigest.getInstance("MD5");
           byte[] digest = instance.digest(string.getBytes());
           StringBuilder sb = new StringBuilder();
           for (byte b : digest) {
               // Masking turns a signed byte such as -1 into 255, giving "ff" rather than
               // "ffffffff". A byte of 10 gives "a", which is padded to "0a".
               int i = b & 0xff; //获取低八位有效值
               String str = Integer.toHexString(i);
               if (str.length() == 1) str = "0" + str; //如果是一位的话，补0
               sb.append(str);
           }
            return sb.toString();
       } catch (NoSuchAlgorithmException e) {
           e.printStackTrace();
       }
       return "";
   }
}
