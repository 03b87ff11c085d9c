/*
 * Tests the home team tab of MainMixtureActivity and the chooser FollowTeamListActivity, and
 * provides helpers that PostDynamicTest reuses. row forces a RecyclerView through measure and
 * layout so a row's view exists without a real screen, find scans rows for a text, and lists picks
 * an activity's fragments by class. The chooser holds two FollowListFragment lists: the first with
 * one team, 上海海港, and the second with two NBA teams. A team can be chosen only once the user
 * follows it, and follow state is read back from the backend when the chooser is reopened.
 */
package com.norvinor.zqty.ui.hometeam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norvinor.zqty.AppHost;
import com.norvinor.zqty.R;
import com.norvinor.zqty.base.MyBaseFragment;
import com.norvinor.zqty.rn.page.MainMixtureActivity;
import com.norvinor.zqty.ui.hometeam.followteam.followlist.FollowListFragment;
import com.norvinor.zqty.ui.hometeam.hometeams.HomeTeamsFragment;
import com.norvinor.zqty.ui.hometeam.followteam.followteamlist.FollowTeamListActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;


/** The home team tab of the main screen and choosing its team. */
@RunWith(RobolectricTestRunner.class)
public class HomeTeamsTest {

    @BeforeClass
    public static void startBackend() {
        AppHost.freshBackend();
    }

    /** Signs in with the SMS code the backend replacement prints; the user's record with its access_token. */
    public static JsonObject signIn(String tel) throws Exception {
        // Returns the backend's user record for that phone number without storing it in the app.
        return AppHost.signIn(tel);
    }

    /** Signs in and keeps the user as LoginActivity does; returns the token. */
    public static String login(String tel) throws Exception {
        // Stores the user the way the login screens do, so screens opened afterwards are signed
        // in.
        return AppHost.login(tel).getAccess_token();
    }

    public static View row(RecyclerView rv, int position) {
        // Measures and lays the list out in an exact 720x1280 box, so rows that fit are bound and
        // have a view holder. The position must be one laid out there, or there is no holder to
        // read itemView from.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 1280);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The position of the row whose view of that id shows that text, or -1. */
    public static int find(RecyclerView rv, int id, String text) {
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // Lays the list out again for each position and trims the text before comparing. Each
            // row must hold a TextView with that id.
            if (((TextView) row(rv, i).findViewById(id)).getText().toString().trim().equals(text)) return i;
        }
        return -1;
    }

    /** The fragments of that class the activity holds, in the order they were added. */
    public static List<Fragment> lists(FragmentActivity act, Class<?> cls) {
        // Keeps the fragment manager's order and filters with isInstance, so subclasses of cls
        // match too.
        return act.getSupportFragmentManager().getFragments().stream().filter(cls::isInstance).collect(Collectors.toList());
    }

    @Test
    public void chosenTeamShowsItsTopicsNewsVideosGalleriesAndFans() throws Exception {
        login("13800000001");
        MainMixtureActivity main = AppHost.open(MainMixtureActivity.class, new Intent()).get();
        // The second tab bar item opens the home team tab. Its title is created asynchronously,
        // hence the wait before clicking it.
        main.findViewById(R.id.rel_mainMixture_tabbar02).performClick();
        AppHost.waitFor(() -> main.findViewById(R.id.rel_homeTeams_title) != null);
        main.findViewById(R.id.rel_homeTeams_title).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(FollowTeamListActivity.class.getName(), next.getComponent().getClassName());

        FollowTeamListActivity choose = AppHost.open(FollowTeamListActivity.class, next).get();
        // The chooser's two lists appear asynchronously. Index 1 is the NBA list, expected to hold
        // two teams.
        AppHost.waitFor(() -> lists(choose, FollowListFragment.class).size() == 2);
        RecyclerView nba = lists(choose, FollowListFragment.class).get(1).getView().findViewById(R.id.recyclerview);
        AppHost.waitFor(() -> nba.getAdapter().getItemCount() == 2);
        row(nba, 0).performClick();                          // 湖人, followed by this user
        // Choosing a followed team finishes the chooser at once. The tab's name label then changes
        // to 湖人 once its data has loaded.
        assertTrue(choose.isFinishing());

        TextView name = main.findViewById(R.id.tv_homeTeams_name);
        AppHost.waitFor(() -> "湖人".equals(name.getText().toString()));
        // the five lists of the team: topics, news, videos, galleries, fans
        Fragment tab = lists(main, HomeTeamsFragment.class).get(0);
        // The tab's child fragments are counted only as MyBaseFragment instances; five are
        // expected, and each list must show at least two rows.
        AppHost.waitFor(() -> tab.getChildFragmentManager().getFragments().stream().filter(MyBaseFragment.class::isInstance).count() == 5);
        List<Fragment> pages = tab.getChildFragmentManager().getFragments().stream().filter(MyBaseFragment.class::isInstance).collect(Collectors.toList());
        assertEquals(5, pages.size());
        for (Fragment page : pages) {
            RecyclerView rv = page.getView().findViewById(R.id.recyclerview);
            AppHost.waitFor(() -> rv.getAdapter().getItemCount() >= 2);
        }

        RecyclerView topics = pages.get(0).getView().findViewById(R.id.recyclerview);
        // The first page holds the topics, identified by a seeded topic text.
        assertTrue(find(topics, R.id.tv_lvItem_blog_msg, "詹姆斯还能打几年？") >= 0);
    }

    @Test
    public void followingATeamIsStoredAndOnlyAFollowedTeamCanBeChosen() throws Exception {
        // A different seed user, so the follow state changed here does not depend on the previous
        // test.
        login("13800000003");
        FollowTeamListActivity act = AppHost.open(FollowTeamListActivity.class, new Intent()).get();
        AppHost.waitFor(() -> lists(act, FollowListFragment.class).size() == 2);
        RecyclerView csl = lists(act, FollowListFragment.class).get(0).getView().findViewById(R.id.recyclerview);
        AppHost.waitFor(() -> csl.getAdapter().getItemCount() == 1);
        row(csl, 0).performClick();                           // 上海海港, not followed yet
        assertEquals("关注球队，才能跳转指定球队哦", ShadowToast.getTextOfLatestToast());
        // The refusal shows a toast and leaves the chooser open.
        assertFalse(act.isFinishing());

        row(csl, 0).findViewById(R.id.tv_follow).performClick();
        AppHost.waitFor(() -> "已关注".equals(((TextView) row(csl, 0).findViewById(R.id.tv_follow)).getText().toString()));
        // After following, the row's label switches to 已关注 and the team shows 1 fan.
        assertEquals("5200积分 1粉丝", ((TextView) row(csl, 0).findViewById(R.id.tv_integral)).getText().toString());

        // A new chooser reads the follow state from the backend again, so 已关注 here proves it was
        // stored.
        FollowTeamListActivity again = AppHost.open(FollowTeamListActivity.class, new Intent()).get();
        AppHost.waitFor(() -> lists(again, FollowListFragment.class).size() == 2);
        RecyclerView list = lists(again, FollowListFragment.class).get(0).getView().findViewById(R.id.recyclerview);
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("已关注", ((TextView) row(list, 0).findViewById(R.id.tv_follow)).getText().toString());
        row(list, 0).findViewById(R.id.tv_follow).performClick();   // unfollow: the choice is refused again
        AppHost.waitFor(() -> "取消关注成功".equals(ShadowToast.getTextOfLatestToast()));
        row(list, 0).performClick();
        // After unfollowing, tapping the row is refused again and the chooser stays open.
        assertFalse(again.isFinishing());
    }
}
