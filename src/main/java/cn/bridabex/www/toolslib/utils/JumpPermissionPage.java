/*
 * Opens the system details page for this app, where the user can grant permissions.
 */
package cn.bridabex.www.toolslib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 跳转到权限设置页
 */
public class JumpPermissionPage {

    /**
     * 打开本应用的详情设置页
     */
    public static void jumpAppSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        // Starting an activity from a context that is not an activity needs NEW_TASK, or
        // startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
