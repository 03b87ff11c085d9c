/*
 * Robolectric tests of three app-wide pieces: the competition update service, the default
 * uncaught-exception handler and the floating view attached to activity decor views.
 * AppHost.freshBackend sets up the backend once for the class. Each test opens screens through
 * AppHost or MainScreenTest.openMain. It then reads the shadow application for started services,
 * broadcasts and registered receivers, and reads the process kill that ProcessEndShadow records.
 */
package com.norvinor.zqty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;

import com.norvinor.zqty.rn.page.MainMixtureActivity;
import com.norvinor.zqty.server.CompetitionService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.file.Files;

/** Competition update service, crash handler, floating window. */
@RunWith(RobolectricTestRunner.class)
public class HandlersTest {

    @BeforeClass
    public static void startBackend() {
        AppHost.freshBackend();
    }

    @Test
    public void mainScreenStartsTheUpdateServiceWhoseTickReachesIt() {
        MainScreenTest.openMain();
        // Opening the main screen only queues the service start on the shadow application, so the
        // intent is taken from that queue and the service is built by hand from it.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(CompetitionService.class.getName(), started.getComponent().getClassName());
        // Android creates the service; its timer ticks once a minute, and once more when the service ends
        ServiceController<CompetitionService> service = Robolectric.buildService(CompetitionService.class, started).create().startCommand(0, 1);
        // The service is destroyed only after some thread named TimeThread is in TIMED_WAITING, so
        // its timer is known to have started.
        AppHost.waitFor(() -> Thread.getAllStackTraces().keySet().stream()
                .anyMatch(t -> t.getName().equals("TimeThread") && t.getState() == Thread.State.TIMED_WAITING));
        service.destroy();
        Intent tick = new Intent("com.norvinor.zqty.rn.event");
        // The tick shows up as a broadcast with this action. The test then checks that some
        // receiver registered for it has a class name starting with the MsgReceiverHelper prefix,
        // so nested or anonymous classes of it also match.
        AppHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().anyMatch(i -> tick.getAction().equals(i.getAction())));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(tick).stream()
                .anyMatch(r -> r.getClass().getName().startsWith("com.norvinor.zqty.helper.MsgReceiverHelper")));
    }

    @Test
    public void uiThreadCrashIsLoggedThenTheAppsCallbackClosesItsScreensAndTheProcessEnds() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.norvinor.zqty");
        MainActivity splash = AppHost.open(MainActivity.class, launch).get();
        // Android hands an uncaught exception of the UI thread to the default handler
        assertThrows(ProcessEndShadow.ProcessEnded.class, () -> Thread.getDefaultUncaughtExceptionHandler()
                .uncaughtException(Thread.currentThread(), new IllegalStateException("boom")));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(splash.isFinishing());
        // Only the first entry of the errorLog folder under external storage is read, and it must
        // contain the exception message.
        File[] logs = new File(Environment.getExternalStorageDirectory(), "errorLog").listFiles();
        assertTrue(new String(Files.readAllBytes(logs[0].toPath()), "UTF-8").contains("boom"));
    }

    /**
     * Finds the floating view among the decor view's direct children by its 69 by 39 layout size,
     * returning null if no child matches; deeper views are not searched.
     */
    private static View floating(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            ViewGroup.LayoutParams lp = decor.getChildAt(i).getLayoutParams();
            if (lp.width == 69 && lp.height == 39) return decor.getChildAt(i);
        }
        return null;
    }

    @Test
    public void floatingWindowShowsOnScreensItsFilterAllows() {
        MainMixtureActivity main = MainScreenTest.openMain();
        assertNotNull(floating(main));
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.norvinor.zqty");
        MainActivity splash = AppHost.open(MainActivity.class, launch).get();
        // Once the splash screen opens, neither it nor the main screen holds the floating view, so
        // the view does not stay on the screen it was first shown on.
        assertNull(floating(splash));
        assertNull(floating(main));
    }
}
