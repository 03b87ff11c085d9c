/*
 * Opens WelcomeHomeActivity directly with an empty intent against a freshly started backend. It
 * checks that the bottom navigation bar has four items, that the message item has its title and
 * can be selected, and that one back press only shows a toast asking for a second press while the
 * activity keeps running.
 */
package com.norvinor.zqty.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.norvinor.zqty.AppHost;
import com.norvinor.zqty.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The 4-tab shell. Nothing in the app starts it (its tabs live in MainMixtureActivity), so it is opened directly. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeHomeTest {

    @BeforeClass
    public static void startBackend() {
        // Runs once for the class, so the test here starts from the backend's seeded state.
        AppHost.freshBackend();
    }

    @Test
    public void opensWithItsFourTabsAndAsksBeforeLeaving() {
        WelcomeHomeActivity act = AppHost.open(WelcomeHomeActivity.class, new Intent()).get();
        BottomNavigationView bar = act.findViewById(R.id.bv_home_navigation);
        Menu menu = bar.getMenu();
        assertEquals(4, menu.size());
        assertEquals("消息", menu.findItem(R.id.menu_message).getTitle().toString());
        bar.setSelectedItemId(R.id.menu_message);
        assertEquals(R.id.menu_message, bar.getSelectedItemId());
        act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));   // the back key, through onKeyDown
        act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Only one press, down and up, is sent. The toast carries the prompt and the activity must
        // not be finishing, since the exit needs a second press that never comes.
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(act.isFinishing());
    }
}
