/*
 * Signs in, starts the settings screen through its static call helper and waits for the
 * audit-state label to show the pending text. Tapping the first item must add one toast. Quit must
 * show the logged-out toast, clear the login and finish the screen. Afterwards the user-setting
 * screen, opened directly with a plain intent, must stay open with no user signed in.
 */
package com.norvinor.zqty.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.norvinor.zqty.AppHost;
import com.norvinor.zqty.R;
import com.norvinor.zqty.helper.UserHelper;
import com.norvinor.zqty.page.login.SettingActivity;
import com.norvinor.zqty.page.login.UserSettingActivity;
import com.norvinor.zqty.rn.page.MainMixtureActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The settings screens (nothing in the app starts them: Android does, from their manifest entries). */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @BeforeClass
    public static void startBackend() {
        // Runs once per class, so both the sign-in and the logout here act on the same backend
        // state.
        AppHost.freshBackend();
    }

    @Test
    public void settingsShowTheAuditStateAndQuitLogsOut() {
        MainMixtureActivity main = LoginFlow.signedIn("13800000001");
        SettingActivity.call(main);
        SettingActivity settings = LoginFlow.next(main, SettingActivity.class);
        TextView audit = settings.findViewById(R.id.tv_userSetting_unAuth);
        // The label is filled once the backend answers, so the test polls it instead of reading it
        // right away.
        AppHost.waitFor(() -> "审核中".equals(audit.getText().toString()));

        // The count is read just before the tap because toasts from earlier steps of the test stay
        // counted. Comparing against toasts + 1 checks only what this one tap shows.
        int toasts = ShadowToast.shownToastCount();
        settings.findViewById(R.id.linear_userSetting_item00).performClick();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        settings.findViewById(R.id.tv_userSetting_quit).performClick();
        assertEquals("已安全退出", ShadowToast.getTextOfLatestToast());
        assertFalse(UserHelper.isLogin());
        assertTrue(settings.isFinishing());

        // The activity is built and started from the intent after logout, and it is expected not
        // to finish itself even though no user is logged in.
        assertFalse(AppHost.open(UserSettingActivity.class, new Intent(main, UserSettingActivity.class)).get().isFinishing());
    }
}
