/*
 * Drives the app's start under Robolectric against the backend that AppHost.freshBackend starts
 * once for the class, so both tests share its state. The first test checks that the URL config and
 * the emoji table point at that server. It then opens the launcher activity and finds the React
 * Native "welcome_page" root inside the splash body. Last, it confirms that setInitState only
 * hands over to MainMixtureActivity after more than a second. The second test follows a VIEW deep
 * link through IntentParseActivity back to the splash with CLEAR_TOP and reads the launch mode of
 * the activity the splash starts again.
 */
package com.norvinor.zqty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.ViewParent;
import android.widget.ImageView;

import com.bridabex.module.input.config.ExpressionConfig;
import com.facebook.react.ReactRootView;
import com.norvinor.zqty.app.MyApp;
import com.norvinor.zqty.rn.page.MainMixtureActivity;
import com.norvinor.zqty.utils.UrlConstants;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Launch up to the main screen, deep link. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Runs once before both tests, so the second test meets whatever the first left on the backend
     * and in static app state.
     */
    @BeforeClass
    public static void startBackend() {
        AppHost.freshBackend();
    }

    @Test
    public void launcherShowsTheSplashAndHandsOverAfterSetInitState() {
        String server = AppHost.backend().url();
        // getUrl joins the configured server and the path with a slash, so "sports/x" becomes
        // server + "/sports/x"; equality proves the app's base URL is the test backend.
        assertEquals(server + "/sports/x", UrlConstants.getUrl("sports/x"));
        // the emoji table the start fetched comes from the configured server
        AppHost.waitFor(() -> !ExpressionConfig.allExpressionUrlTable.isEmpty());
        // The start's fetch fills the table asynchronously, hence the wait above; only the first
        // entry's URL is checked against the server prefix.
        assertTrue(ExpressionConfig.allExpressionUrlTable.values().iterator().next().startsWith(server));

        // The launch intent is resolved from the manifest's launcher entry, so the splash is
        // reached the same way a real start reaches it.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        MainActivity splash = AppHost.open(MainActivity.class, launch).get();
        ImageView image = splash.findViewById(R.id.iv_welcome_body);
        assertNotNull(image.getDrawable());
        // the RN root of "welcome_page" lies under the splash body
        ReactRootView root = MyApp.getApp().getReactNativeHost().getReactInstanceManager().getAttachedRootViews().get(0);
        assertEquals("welcome_page", root.getJSModuleName());
        ViewParent parent = root.getParent();
        while (parent != null && parent != splash.findViewById(R.id.frame_welcome_body)) parent = parent.getParent();
        assertNotNull(parent);

        AppHost.js().setInitState(true);       // JS is ready before 1.2 s: the splash stays
        assertFalse(splash.isFinishing());
        // Timestamp taken after setInitState, so the measured gap is how long the splash held on
        // after JS said it was ready.
        long asked = System.currentTimeMillis();
        AppHost.waitFor(splash::isFinishing);
        assertTrue(System.currentTimeMillis() - asked > 1000);
        assertEquals(MainMixtureActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    /** With the app running: the splash starts the main screen again, and Android brings the one there is forward (singleTask). */
    @Test
    public void viewIntentRelaunchesTheSplash() throws Exception {
        // An existing main screen is opened first, so the deep link arrives while the app is
        // already running.
        MainMixtureActivity main = AppHost.open(MainMixtureActivity.class, new Intent()).get();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("zqty://open/match?id=1"));
        IntentParseActivity parse = AppHost.open(IntentParseActivity.class, view).get();
        Intent next = shadowOf(parse).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Bit test on the flags: CLEAR_TOP must be set, whatever other flags are present.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(parse.isFinishing());
        MainActivity splash = AppHost.open(MainActivity.class, next).get();
        AppHost.js().setInitState(true);
        AppHost.waitFor(splash::isFinishing);
        ComponentName again = shadowOf(splash).getNextStartedActivity().getComponent();
        // Reads the manifest's launch mode for the activity the splash starts again; singleTask is
        // what makes Android reuse the open main screen instead of stacking another.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, main.getPackageManager().getActivityInfo(again, 0).launchMode);
    }
}
