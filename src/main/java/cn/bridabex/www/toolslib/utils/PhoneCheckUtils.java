/*
 * Checks only the shape of a mobile number. isPhoneLegal accepts a value when either the mainland
 * check (11 digits starting with 1) or the Hong Kong check (8 digits starting with 5, 6, 8 or 9)
 * passes. Each check returns false for null or a wrong length before compiling its regex, which it
 * does on every call.
 */
package cn.bridabex.www.toolslib.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 检查电话号码的合法性
 */
public final class PhoneCheckUtils {

    /**
     * 验证是否是手机号，包括大陆地区和香港地区
     * @param mobile 电话号码
     * @return boolean
     * @throws PatternSyntaxException
     */
    public static boolean isPhoneLegal(CharSequence mobile) throws PatternSyntaxException {
        // The two required lengths never overlap, so at most one branch can pass; for example,
        // "91234567" fails the mainland length test and then matches the Hong Kong pattern.
        return isChinaPhoneLegal(mobile) || isHKPhoneLegal(mobile);
    }

    /**
     * 验证是否是大陆手机号：以1开头的11位数字
     * @param mobile 电话号码
     * @return boolean
     * @throws PatternSyntaxException
     */
    public static boolean isChinaPhoneLegal(CharSequence mobile) throws PatternSyntaxException {
        // For example, "13800000000" passes, while "23800000000" has the right length but fails on
        // the leading digit.
        if (mobile == null || mobile.length() != 11) {
            return false;
        }

        String phoneReg = "^(1)\\d{10}$";
        Pattern p = Pattern.compile(phoneReg);
        Matcher m = p.matcher(mobile);
        return m.matches();
    }

    /**
     * 验证是否是香港手机号：以5、6、8或9开头的8位数字
     * @param mobile 电话号码
     * @return boolean
     * @throws PatternSyntaxException
     */
    public static boolean isHKPhoneLegal(CharSequence mobile) throws PatternSyntaxException {
        if (mobile == null || mobile.length() != 8) {
            return false;
        }
        String phoneReg = "^([5689])\\d{7}$";
        Pattern p = Pattern.compile(phoneReg);
        Matcher m = p.matcher(mobile);
        return m.matches();
    }

}
