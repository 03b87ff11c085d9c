/*
 * Opens a user's profile through the JS bridge call and waits until the follow button shows the
 * label expected for the current follow state. The first test, signed in as a second seed user,
 * checks the name and comment total, waits for the list in each of the three pager tabs to fill,
 * and checks that chat starts a chat room titled with the user's name. The second test starts
 * logged out. A follow tap opens login. After login, the next tap follows and makes chat visible.
 * A reopened profile shows the stored follow, and one more tap removes it, dropping the total from
 * 2 to 1.
 */
package com.norvinor.zqty.page;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvinor.zqty.AppHost;
import com.norvinor.zqty.R;
import com.norvinor.zqty.helper.UserHelper;
import com.norvinor.zqty.page.login.LoginActivity;
import com.norvinor.zqty.page.userdetails.UserDetailsActivity;
import com.norvinor.zqty.rn.page.MainMixtureActivity;
import com.norvinor.zqty.ui.message.chatroom.ChatRoomActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/** A user's profile as JS's jumperUserDetails opens it: posts, info and comments tabs, follow, private chat. */
@RunWith(RobolectricTestRunner.class)
public class UserDetailsTest {

    @BeforeClass
    public static void startBackend() {
        // One backend for the whole class, so the follow made in one test stays stored for the
        // tests after it.
        AppHost.freshBackend();
    }

    /**
     * Reads the view's current text once. Callers that need data from the backend wrap it in
     * waitFor, since the values arrive asynchronously.
     */
    private static String text(UserDetailsActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * followLabel doubles as the load signal and the follow-state check: the method returns only
     * once the follow button shows it, so the profile data has arrived. If the stored state
     * differs, the wait never ends.
     */
    private static UserDetailsActivity open(MainMixtureActivity main, String userId, String followLabel) {
        AppHost.js().jumperUserDetails(userId);
        UserDetailsActivity page = LoginFlow.next(main, UserDetailsActivity.class);
        AppHost.waitFor(() -> followLabel.equals(text(page, R.id.tv_follow)));
        return page;
    }

    /** The screen drops a tap within 800 ms (real time) of the last one. */
    private static void tap(View view) throws InterruptedException {
        // Sleeping 900 ms leaves a 100 ms margin over that window. The sleep is spent on every
        // tap, even the first, and real time is used because scheduler time would not count.
        Thread.sleep(900);
        view.performClick();
    }

    @Test
    public void theProfileShowsItsTabsAndOpensThePrivateChat() throws Exception {
        MainMixtureActivity main = LoginFlow.signedIn("13800000002");
        UserDetailsActivity page = open(main, "1", "已关注");
        assertEquals("球迷老张", text(page, R.id.tv_name));
        assertEquals("2", text(page, R.id.tv_comment_total));
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) ((ViewPager) page.findViewById(R.id.viewpager)).getAdapter();
        for (int i = 0; i < 3; i++) {
            // Searches each tab's fragment view for its first RecyclerView, then waits until that
            // list's adapter holds data. Any tab whose list stays empty stalls the test there.
            RecyclerView list = LoginFlow.first(tabs.getItem(i).getView(), v -> v instanceof RecyclerView);
            AppHost.waitFor(() -> !((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().isEmpty());
        }

        tap(page.findViewById(R.id.tv_chat));
        // The chat room start is not immediate after the tap, so the test waits for it. peek
        // leaves the intent in place for getNextStartedActivity to take on the next line.
        AppHost.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent room = shadowOf(page).getNextStartedActivity();
        assertEquals(ChatRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("球迷老张", room.getStringExtra("room_title_name"));
    }

    @Test
    public void followNeedsALoginThenTogglesAndIsStored() throws Exception {
        MainMixtureActivity main = LoginFlow.main();
        UserDetailsActivity page = open(main, "2", "+ 关注");
        tap(page.findViewById(R.id.tv_follow));
        // The follow tap, made while logged out, starts the login page from the profile. A third
        // seed number signs in there.
        LoginFlow.typeAndCommit(LoginFlow.next(page, LoginActivity.class), "13800000003", true);
        AppHost.waitFor(UserHelper::isLogin);
        // Right after login the user does not yet follow this profile, so chat is hidden. It only
        // becomes visible once the follow succeeds.
        assertEquals(View.GONE, page.findViewById(R.id.tv_chat).getVisibility());
        tap(page.findViewById(R.id.tv_follow));
        AppHost.waitFor(() -> "已关注".equals(text(page, R.id.tv_follow)));
        assertEquals("2", text(page, R.id.tv_comment_total));
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_chat).getVisibility());

        // A new profile instance for the same user shows the followed label, so the follow is kept
        // by the backend and not just on the first page.
        UserDetailsActivity again = open(main, "2", "已关注");
        tap(again.findViewById(R.id.tv_follow));
        AppHost.waitFor(() -> "+ 关注".equals(text(again, R.id.tv_follow)));
        assertEquals("1", text(again, R.id.tv_comment_total));
    }
}
