/*
 * Handles an incoming link intent. When the launching intent carries a URI, it logs the URI's
 * scheme, host and path, starts MainActivity with new-task and clear-top flags, and closes itself.
 * With no URI, or on any exception, it just closes. A separate helper checks whether a class
 * resolves to an activity that is the base of one of the running tasks.
 */
package com.norvinor.zqty;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;

import cn.bridabex.www.toolslib.utils.Logger;

import com.norvinor.zqty.base.MyBaseActivity;

import java.util.List;

public class IntentParseActivity extends MyBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = this;
        initData();
    }

    private void initData() {
        try {
            Uri uri = getIntent().getData();
            Logger.e("收到的uri = " + uri);
            if (uri != null) {
                Logger.e("收到的 scheme = " + uri.getScheme() + " host = " + uri.getHost() + " path = " + uri.getPath());

                Intent mainIntent = new Intent();
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mainIntent.setClass(act, MainActivity.class);
                startActivity(mainIntent);
                finish();

            }
        } catch (Exception e) {
            Logger.e("外部呼唤异常", e);
        }
        // Reached on every path, so this activity never stays on screen, whether the URI was null
        // or handling it threw.
        finish();
    }

    /**
     * Returns false when the class resolves to no activity or the ActivityManager is unavailable.
     */
    public boolean isLaunchedActivity(@NonNull Context context, Class<?> clazz) {
        Intent intent = new Intent(context, clazz);
        ComponentName component = intent.resolveActivity(context.getPackageManager());
        if (component != null) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager != null) {
                // Only the ten most recent running tasks are inspected.
                List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(10);
                for (ActivityManager.RunningTaskInfo task : tasks) {
                    // Returns true on the first task whose root activity equals the resolved
                    // component.
                    if (task.baseActivity.equals(component)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

}
