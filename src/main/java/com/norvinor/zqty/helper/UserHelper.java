/*
 * Persists the signed-in user's state in shared preferences under three string keys (raw cached
 * data, the user object as JSON, and the cookie) and reads it back. Login status comes only from
 * the cookie: isLogin is true when the stored cookie is non-empty, and isLoginAndUpdate wipes the
 * user object and cookie when given either of two status codes. Every read and write catches
 * Throwable and logs it, so callers never see an exception from this class.
 */
package com.norvinor.zqty.helper;

import android.text.TextUtils;

import cn.bridabex.www.toolslib.utils.GsonUtils;
import cn.bridabex.www.toolslib.utils.Logger;
import cn.bridabex.www.toolslib.utils.SPUtils;

import com.norvinor.zqty.app.MyApp;
import com.norvinor.zqty.model.UserDatum;
import com.google.gson.Gson;

public class UserHelper {
    /**
     * 保存/修改用户登录缓存数据
     */
    public static void saveUserCacheDatum(String data) {
        try {
            /*必要！，防止出现 null 的情况 */
            if (data == null) {
                data = "";
            }
            SPUtils.writeStringInfo(MyApp.getApp(), "uCacheDatum", data);

        } catch (Throwable e) {
            Logger.e("用户数据转json异常", e);
        }
    }

    /**
     * 保存/修改用户数据
     */
    public static void saveUserDatum(UserDatum userDatum) {
        try {
            if (userDatum != null) {
                Gson gson = new Gson();
                String data = gson.toJson(userDatum);
                SPUtils.writeStringInfo(MyApp.getApp(), "uDatum", data);
            } else {
                // A null user is stored as an empty string rather than removing the key;
                // readUserDatum treats that empty string as "no user" and returns null.
                SPUtils.writeStringInfo(MyApp.getApp(), "uDatum", "");
            }
        } catch (Throwable e) {
            Logger.e("用户数据转json异常", e);
        }
    }

    /**
     * 保存/修改用户cookie
     */
    public static void saveUserCookie(String cookie) {
        try {
            SPUtils.writeStringInfo(MyApp.getApp(), "uCookie", cookie);
        } catch (Throwable e) {
            Logger.e("存储cookie异常", e);
        }

    }

    /**
     * @return cookie 不为空即视为已登录
     */
    public static boolean isLogin() {
        // Only the cookie decides login state, so a stored user object without a cookie still
        // counts as logged out.
        return !TextUtils.isEmpty(readUserCookie());
    }

    /**
     * 登录更新状态
     */
    public static void updateLoginState(String state) {
    }


    /**
     * @return 状态码为 1001 或 1003 时清除登录数据并返回 false，否则返回 true
     */
    public static boolean isLoginAndUpdate(String code) {

        // Both codes take the same path of clearing and returning false; any other value,
        // including null, returns true and leaves the stored data alone.
        if (TextUtils.equals(code, "1001")) {
            clearLoginDatum();
            return false;
        }
        if (TextUtils.equals(code, "1003")) {
            clearLoginDatum();
            return false;
        }
        return true;
    }


    /**
     * @return 获取用户登录缓存数据
     */
    public static String readUserCacheDatum() {
        String uCacheDatum = null;
        try {
            uCacheDatum = SPUtils.readStringInfo(MyApp.getApp(), "uCacheDatum");
        } catch (Throwable e) {
            Logger.e("获取用户数据异常", e);
        }
        return uCacheDatum;
    }

    /**
     * @return 获取用户数据
     */
    public static UserDatum readUserDatum() {
        UserDatum myUserDatum = null;
        try {
            String json = SPUtils.readStringInfo(MyApp.getApp(), "uDatum");
            // Skipping empty strings is what lets a cleared user, saved as "", read back as null
            // instead of being handed to the parser.
            if (!TextUtils.isEmpty(json)) {
                myUserDatum = GsonUtils.parseJSON(json, UserDatum.class);
            }
        } catch (Throwable e) {
            Logger.e("获取用户数据异常", e);

        }
        return myUserDatum;
    }

    /**
     * @return 获取用户cookie
     */
    public static String readUserCookie() {
        String uCookie = null;
        try {
            uCookie = SPUtils.readStringInfo(MyApp.getApp(), "uCookie");
        } catch (Throwable e) {
            Logger.e("存储cookie异常", e);
            // On a read failure the cookie comes back as an empty string, which makes isLogin
            // report logged out.
            return "";
        }

        return uCookie;
    }


    /**
     * 清除已登录的用户数据
     */
    public static void clearLoginDatum() {
        // Clearing writes empty values instead of deleting keys, and leaves the "uCacheDatum"
        // entry untouched.
        UserHelper.saveUserDatum(null);
        UserHelper.saveUserCookie("");
    }


}
