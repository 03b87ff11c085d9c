/*
 * Reads device build fields and this app's package info; the fullest result is a multi-line text
 * block meant for logs.
 */
package cn.bridabex.www.toolslib.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public class DeviceUtil {

    public static String getDeviceAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e("获取版本号异常", e);
            // Returns an empty string rather than null when the package lookup fails, so callers
            // can concatenate the result directly.
            return "";
        }
    }

    /**
     * 设备与应用信息, 用于异常日志
     */
    public static String getDeviceAllInfo(Context context) throws PackageManager.NameNotFoundException {
        // Unlike getVersionName, this lets NameNotFoundException reach the caller.
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        // One field per line, each ending in a newline; the CPU line lists every supported ABI,
        // joined by commas.
        return "应用版本: " + info.versionName + "(" + info.versionCode + ")\n"
                + "Android版本: " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")\n"
                + "品牌: " + Build.BRAND + "\n"
                + "制造商: " + Build.MANUFACTURER + "\n"
                + "型号: " + Build.MODEL + "\n"
                + "CPU: " + String.join(",", Build.SUPPORTED_ABIS) + "\n";
    }
}
