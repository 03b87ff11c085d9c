/*
 * Robolectric test of the main screen: it opens MainMixtureActivity and walks every bottom tab,
 * then switches the RN and native body layers and the gold window through the JS module. It also
 * drives the body loading overlay through BroadcastHelper's dialog calls and stacks floating
 * fragments that back presses remove. The static helpers openMain, shownTab and visibility are
 * also called by the other test classes to open the screen and read its state.
 */
package com.norvinor.zqty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bridabex.module.datum.helper.BroadcastHelper;
import com.norvinor.zqty.app.MyApp;
import com.norvinor.zqty.page.Pager02Fragment;
import com.norvinor.zqty.page.Pager05Fragment;
import com.norvinor.zqty.rn.page.MainMixtureActivity;
import com.norvinor.zqty.ui.competition.competitions.CompetitionsFragment;
import com.norvinor.zqty.ui.hometeam.hometeams.HomeTeamsFragment;
import com.norvinor.zqty.ui.message.messagelist.MessageListFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The main screen's tabs, RN layer, gold window, loading overlay and floating pages. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @BeforeClass
    public static void startBackend() {
        AppHost.freshBackend();
    }

    static MainMixtureActivity openMain() {
        // Opens MainMixtureActivity with an explicit intent through AppHost and returns the
        // activity its controller holds.
        return AppHost.open(MainMixtureActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainMixtureActivity.class)).get();
    }

    /**
     * Returns the class of the first fragment in the tab body container that passes isVisible, or
     * null if none does; added but hidden tab fragments fail that check, so only the shown tab
     * matches.
     */
    static Class<?> shownTab(MainMixtureActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.frame_mainMixture_childBody && f.isVisible()) return f.getClass();
        }
        return null;
    }

    static int visibility(MainMixtureActivity main, int id) {
        return main.findViewById(id).getVisibility();
    }

    @Test
    public void tabsRnLayerGoldLoadingAndFloatingPages() {
        MainMixtureActivity main = openMain();
        assertSame(main, MyApp.getApp().act);
        assertEquals(CompetitionsFragment.class, shownTab(main));
        // Buttons and expected pages are paired by index, and the order ends on the first tab, so
        // the loop leaves the screen on CompetitionsFragment, where it started.
        int[] buttons = {R.id.rel_mainMixture_tabbar02, R.id.rel_mainMixture_tabbar03, R.id.rel_mainMixture_tabbar04, R.id.rel_mainMixture_tabbar05, R.id.rel_mainMixture_tabbar01};
        Class<?>[] pages = {HomeTeamsFragment.class, MessageListFragment.class, Pager05Fragment.class, Pager02Fragment.class, CompetitionsFragment.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            // no layout pass while the discovery tab shows: its pages' layouts are DiscoveryTest's
            main.getSupportFragmentManager().executePendingTransactions();
            assertEquals(pages[i], shownTab(main));
            // The idle step is skipped for Pager02Fragment, in keeping with the note above about
            // the discovery tab.
            if (pages[i] != Pager02Fragment.class) AppHost.idle(100);
        }
        // discovery, then straight back to the first tab: its page comes back
        main.findViewById(R.id.rel_mainMixture_tabbar05).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        main.findViewById(R.id.rel_mainMixture_tabbar01).performClick();
        // After this quick round trip the first tab's page is checked through waitFor rather than
        // straight away.
        AppHost.waitFor(() -> shownTab(main) == CompetitionsFragment.class);

        AppHost.js().showRN();
        AppHost.idle(500);
        // showRN shows the RN body and makes the native body INVISIBLE, not GONE; hintRN swaps the
        // two back the same way.
        assertEquals(View.VISIBLE, visibility(main, R.id.frame_mainMixture_body1));
        assertEquals(View.INVISIBLE, visibility(main, R.id.rel_mainMixture_body2));
        AppHost.js().hintRN();
        AppHost.idle(500);
        assertEquals(View.INVISIBLE, visibility(main, R.id.frame_mainMixture_body1));
        assertEquals(View.VISIBLE, visibility(main, R.id.rel_mainMixture_body2));

        // The amount passed to showGoldWindow appears as the text of the gold label, and
        // interruptGoldWindow hides the gold image as INVISIBLE.
        AppHost.js().showGoldWindow("20");
        AppHost.idle(10);
        assertEquals(View.VISIBLE, visibility(main, R.id.iv_main_loading_gold));
        assertEquals("20", ((TextView) main.findViewById(R.id.tv_main_loading_gold)).getText().toString());
        AppHost.js().interruptGoldWindow();
        AppHost.idle(20);
        assertEquals(View.INVISIBLE, visibility(main, R.id.iv_main_loading_gold));

        // the data pages' loading requests: the first one after coming back to the native body is skipped
        BroadcastHelper.getInstance().showDialog();
        AppHost.idle(10);
        // The overlay passes through three states here: still GONE after the skipped request,
        // VISIBLE after the second request and INVISIBLE after hintDialog.
        assertEquals(View.GONE, visibility(main, R.id.iv_main_loading_body));
        BroadcastHelper.getInstance().showDialog();
        AppHost.idle(10);
        assertEquals(View.VISIBLE, visibility(main, R.id.iv_main_loading_body));
        BroadcastHelper.getInstance().hintDialog();
        AppHost.idle(10);
        assertEquals(View.INVISIBLE, visibility(main, R.id.iv_main_loading_body));

        Fragment page = new Fragment();
        Fragment second = new Fragment();
        // Floating fragments stack: both are added and the native body goes INVISIBLE beneath
        // them. One back press leaves the first fragment current, and a second empties the stack
        // and shows the body again.
        main.getHelper().showFloatFragment(page);
        main.getHelper().showFloatFragment(second);           // asked for before the first one shows
        AppHost.idle(100);
        assertTrue(page.isAdded() && second.isAdded());
        assertEquals(View.INVISIBLE, visibility(main, R.id.rel_mainMixture_body2));
        main.onBackPressed();
        AppHost.idle(100);
        assertSame(page, main.getHelper().getCurrentFragment());
        main.onBackPressed();
        AppHost.idle(100);
        assertTrue(main.getHelper().isEmptyFloatFragment());
        assertEquals(View.VISIBLE, visibility(main, R.id.rel_mainMixture_body2));
    }
}
