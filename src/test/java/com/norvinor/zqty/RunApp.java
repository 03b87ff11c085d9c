package com.norvinor.zqty;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/**
 * The start command: runs the app from its launcher (MyApp + MainActivity) with the backend
 * replacement, plays the JS host's setInitState where the splash waits, follows each activity that
 * is started and writes a PNG of each screen. -Dactivity=NAME opens that activity instead.
 * Run: mvn -B test -Dtest=RunApp [-Dactivity=com.norvinor.zqty.page.login.LoginActivity]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunApp {

    @BeforeClass
    public static void startBackend() {
        ShadowLog.stream = System.out;
        AppHost.freshBackend();
    }

    @Test
    public void run() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        String name = System.getProperty("activity", "");
        Intent intent = name.isEmpty()
                ? ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName())
                : new Intent().setClassName(ctx, name);
        Activity activity = AppHost.open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).get();
        for (int i = 0; i < 5 && activity != null; i++) {
            AppHost.idle(1500);
            System.out.println("screen: " + AppHost.screenshot(activity, activity.getClass().getSimpleName()));
            if (activity instanceof MainActivity) {
                AppHost.js().setInitState(true);
                Activity splash = activity;
                AppHost.waitFor(splash::isFinishing);
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            activity = next == null ? null
                    : AppHost.open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).get();
        }
    }

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(RunApp.class).wasSuccessful() ? 0 : 1);
    }
}
