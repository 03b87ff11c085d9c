/*
 * Works out whether the device shows an on-screen navigation bar and which system setting key to
 * watch for its state. The device brand picks the key, which the constructor stores per instance
 * and the static getDeviceInfo returns. registerNavigationBarObserver subscribes to that key and
 * checkNavigation reads it. Both choose the System, Secure or Global settings table by API level
 * and brand with the same rules, so a change reported to the observer can be re-read with
 * checkNavigation.
 */
package com.norvinor.zqty.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Build;
import android.provider.Settings;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

/**
 * @desc :
 */
public class ScreenHelper {
    /**
     * Supplies the content resolver and the context for the hardware-key check.
     */
    private Activity mActivity;
    /**
     * Settings key name chosen from Build.BRAND by the constructor; brands that are not listed get
     * the same key as the first brand.
     */
    private String mDeviceInfo;

    public ScreenHelper(Activity activity) {
        mActivity = activity;
        initDeviceInfo();
    }

    private void initDeviceInfo() {
        final String BRAND = Build.BRAND;
        // Brand matching ignores case, so any casing of a listed brand matches.
        if (BRAND.equalsIgnoreCase("HUAWEI")) {
            mDeviceInfo = "navigationbar_is_min";
        } else if (BRAND.equalsIgnoreCase("XIAOMI")) {
            mDeviceInfo = "force_fsg_nav_bar";
        } else if (BRAND.equalsIgnoreCase("VIVO")) {
            mDeviceInfo = "navigation_gesture_on";
        } else if (BRAND.equalsIgnoreCase("OPPO")) {
            mDeviceInfo = "navigation_gesture_on";
        } else {
            mDeviceInfo = "navigationbar_is_min";
        }
    }

    /**
     * Static form of the same brand-to-key mapping, for callers such as checkNavigation that have
     * no helper instance.
     */
    public static String getDeviceInfo() {
        // The empty starting value is always replaced, because the final else covers every
        // unlisted brand.
        String mDeviceInfo = "";
        final String BRAND = Build.BRAND;
        if (BRAND.equalsIgnoreCase("HUAWEI")) {
            mDeviceInfo = "navigationbar_is_min";
        } else if (BRAND.equalsIgnoreCase("XIAOMI")) {
            mDeviceInfo = "force_fsg_nav_bar";
        } else if (BRAND.equalsIgnoreCase("VIVO")) {
            mDeviceInfo = "navigation_gesture_on";
        } else if (BRAND.equalsIgnoreCase("OPPO")) {
            mDeviceInfo = "navigation_gesture_on";
        } else {
            mDeviceInfo = "navigationbar_is_min";
        }
        return mDeviceInfo;
    }

    /**
     * Registers only when the device has no hardware keys. It uses Settings.System below API 21
     * and Settings.Global otherwise (Settings.Secure on VIVO and OPPO), and the caller must
     * unregister the observer.
     */
    public void registerNavigationBarObserver(ContentObserver contentObserver) {
        // Nothing is registered on devices with a hardware menu or back key, so no callback
        // arrives there.
        if (mActivity != null && checkDeviceHasNavigationBar(mActivity)) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                ContentResolver mContentResolver = mActivity.getContentResolver();
                // Passing true for notifyForDescendants makes the observer also fire for URIs
                // beneath the key's URI.
                mContentResolver.registerContentObserver(android.provider.Settings.System.getUriFor(mDeviceInfo), true,
                        contentObserver);
            } else {
                ContentResolver mContentResolver = mActivity.getContentResolver();
                // Only the last two brands checked use the Secure table, the same rule
                // checkNavigation applies when reading.
                boolean secure = Build.BRAND.equalsIgnoreCase("VIVO") || Build.BRAND.equalsIgnoreCase("OPPO");
                mContentResolver.registerContentObserver(secure ? Settings.Secure.getUriFor(mDeviceInfo)
                        : Settings.Global.getUriFor(mDeviceInfo), true,
                        contentObserver);
            }
        }
    }

    public static boolean checkDeviceHasNavigationBar(Context context) {
        boolean haveNav = true;
        // 通过判断设备是否有返回键、菜单键(不是虚拟键,是手机屏幕外的按键)来确定是否有navigation bar
        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

        // Either a permanent menu key or a back key on its own is enough to report no on-screen
        // bar.
        if (hasMenuKey || hasBackKey) {
            haveNav = false;
        } else {
            haveNav = true;
        }
        return haveNav;
    }

    /**
     * Returns true when the setting is not 1, and a missing key reads as 0; for example, a stored
     * 1 gives false, while 0 or an unset key gives true.
     */
    public static boolean checkNavigation(ContentResolver mContentResolver, String mDeviceInfo) {

        boolean b = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            b = Settings.System.getInt(mContentResolver, mDeviceInfo, 0) != 1;
        } else {
            if (Build.BRAND.equalsIgnoreCase("VIVO") ||
                    Build.BRAND.equalsIgnoreCase("OPPO")
            ) {
                b = Settings.Secure.getInt(mContentResolver, mDeviceInfo, 0) != 1;
            } else {
                b = Settings.Global.getInt(mContentResolver, mDeviceInfo, 0) != 1;
            }
        }
        return b;
    }

}
