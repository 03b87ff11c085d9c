/*
 * Signs in with a seed phone number, switches the main screen to its fourth tab-bar entry and
 * waits until the name view shows the user's name. It then taps the avatar and checks that the
 * page it starts carries user id "1". Next it taps each of seven entries in turn. Each tap must
 * start a React Native activity whose root view runs the JS module paired with that entry by
 * index.
 */
package com.norvinor.zqty.page;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.facebook.react.ReactRootView;
import com.norvinor.zqty.AppHost;
import com.norvinor.zqty.R;
import com.norvinor.zqty.base.BaseRnActivity;
import com.norvinor.zqty.page.userdetails.UserDetailsActivity;
import com.norvinor.zqty.rn.page.MainMixtureActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The "my" tab (tab 3 of the main screen) shows the logged-in user and opens its entries. */
@RunWith(RobolectricTestRunner.class)
public class MyPageTest {

    @BeforeClass
    public static void startBackend() {
        // Runs once before all tests of the class, so every test here starts from the same backend
        // state.
        AppHost.freshBackend();
    }

    @Test
    public void theMyTabShowsTheUserAndOpensItsEntries() {
        MainMixtureActivity main = LoginFlow.signedIn("13800000001");
        main.findViewById(R.id.rel_mainMixture_tabbar04).performClick();
        // tv_name may not be in the view tree until the tab's content is inflated, hence the null
        // check before the cast. The poll ends only when the name has come back from the backend.
        AppHost.waitFor(() -> main.findViewById(R.id.tv_name) != null
                && "球迷老张".equals(((TextView) main.findViewById(R.id.tv_name)).getText().toString()));

        main.findViewById(R.id.iv_head).performClick();
        assertEquals("1", LoginFlow.next(main, UserDetailsActivity.class).getIntent().getStringExtra("userId"));
        // entries and screens are parallel arrays: index i of one must match index i of the other.
        // For example, tv_integral at 3 must open "CreditMall" at 3. Adding an entry means adding
        // its module name at the same index.
        int[] entries = {R.id.tv_follow, R.id.tv_publish, R.id.tv_task, R.id.tv_integral, R.id.tv_invite, R.id.tv_feedback, R.id.tv_setting};
        String[] screens = {"MyAttention", "MyPost", "MyTask", "CreditMall", "Invitee", "Feedback", "Settings"};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            // Each pass takes the activity started from main by the click just made, so the
            // entries are checked one click at a time.
            BaseRnActivity rn = LoginFlow.next(main, BaseRnActivity.class);
            ReactRootView root = LoginFlow.first(rn.getWindow().getDecorView(), v -> v instanceof ReactRootView);
            assertEquals(screens[i], root.getJSModuleName());
        }
    }
}
