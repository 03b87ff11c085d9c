/*
 * Tests the discovery page, which a new Pager02Fragment shows over the main screen, against the
 * test backend. openDiscovery opens the main screen and calls load. load shows a new fragment, so
 * each call fetches the feed again; the reload checks depend on that. sheetFollow reads a tip
 * sheet row's follow label, or null while the row is off screen. The first test waits for the
 * recommend feed's posts, hot matches and experts. It then switches channels by key and finds each
 * channel's rows. The second test signs in, likes a post, reloads, and expects the raised count
 * and selected icon. The third test covers subscribing to an expert, which shows after a reload,
 * and following a tip sheet author. That follow state must match between the sheet and the
 * author's post while the feed rebinds rows. The test ends in the subscription channel.
 */
package com.norvinor.zqty.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvinor.zqty.AppHost;
import com.norvinor.zqty.R;
import com.norvinor.zqty.rn.page.MainMixtureActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The discovery page (Pager02Fragment, the main screen's fifth tab) and its channels, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp-mdpi")   // tall enough to show the whole feed
public class DiscoveryTest {

    @BeforeClass
    public static void startBackend() {
        AppHost.freshBackend();
    }

    private static MainMixtureActivity openDiscovery() {
        return load(AppHost.open(MainMixtureActivity.class, new Intent()).get());
    }

    /** A new discovery page over the main screen: a new load. */
    private static MainMixtureActivity load(MainMixtureActivity act) {
        // The helper shows the fragment over the main screen; the short idle lets the fragment
        // transaction and its first requests run.
        act.getHelper().showFloatFragment(Pager02Fragment.newInstance());
        AppHost.idle(100);
        return act;
    }

    /** The follow button's text on the tip sheet row with this title, or null while that row is not on screen. */
    private static String sheetFollow(MainMixtureActivity act, String title) {
        // Matches the title only within that view id, so the same text elsewhere on the page is
        // ignored.
        TextView msg = Pages.text(act, R.id.tv_lvItem_found_scheme_msg, title);
        return msg == null ? null : ((TextView) Pages.row(msg).findViewById(R.id.tv_lvItem_found_scheme_follow)).getText().toString();
    }

    @Test
    public void recommendFeedThenTheRankingAndTipSheetChannels() {
        MainMixtureActivity act = openDiscovery();
        AppHost.waitFor(() -> Pages.text(act, "国安这赛季的中场配置怎么看？") != null);   // posts
        AppHost.waitFor(() -> Pages.text(act, "热门赛事") != null);                        // hot matches
        AppHost.waitFor(() -> Pages.text(act, R.id.tv_lvItem_found_expertChild_userName, "足彩专家王") != null);
        // The fragment load just showed is the helper's current one; changeTab is called on it
        // with the channel keys below.
        Pager02Fragment page = (Pager02Fragment) act.getHelper().getCurrentFragment();

        page.changeTab("specialist");
        AppHost.waitFor(() -> Pages.text(act, R.id.tv_lvItem_found_expertC_userName, "足彩专家王") != null);
        AppHost.waitFor(() -> Pages.text(act, "70%") != null);                           // hit rate, rank 1
        page.changeTab("plan");
        AppHost.waitFor(() -> Pages.text(act, R.id.tv_lvItem_found_scheme_msg, "国安客场拿分") != null);
        // "football_discussion" shows both topic posts awaited below.
        page.changeTab("football_discussion");                                           // topic board, type 1
        AppHost.waitFor(() -> Pages.text(act, R.id.tv_lvItem_found_topic_msg, "今晚海港这场踢得太精彩了！") != null);
        AppHost.waitFor(() -> Pages.text(act, R.id.tv_lvItem_found_topic_msg, "国安这赛季的中场配置怎么看？") != null);
    }

    @Test
    public void aLikeIsStoredAndShownOnTheNextLoad() throws Exception {
        Pages.login("13800000001");
        MainMixtureActivity act = openDiscovery();
        AppHost.waitFor(() -> Pages.text(act, "国安这赛季的中场配置怎么看？") != null);
        View post = Pages.row(Pages.text(act, "国安这赛季的中场配置怎么看？"));
        TextView likes = post.findViewById(R.id.tv_lvItem_found_topic_item03_num);
        // The expected count is the shown one plus one, e.g. "3" gives "4"; non-numeric text
        // throws here.
        String liked = String.valueOf(Integer.parseInt(likes.getText().toString()) + 1);
        // The click goes to the like container, not the icon itself.
        post.findViewById(R.id.linear_lvItem_found_topic_item03).performClick();
        AppHost.waitFor(() -> liked.equals(likes.getText().toString()));

        // A new fragment reloads the feed, so the count below comes from the server rather than
        // the old view.
        load(act);
        AppHost.waitFor(() -> Pages.text(act, R.id.tv_lvItem_found_topic_item03_num, liked) != null);
        View again = Pages.row(Pages.text(act, "国安这赛季的中场配置怎么看？"));
        assertEquals(liked, ((TextView) again.findViewById(R.id.tv_lvItem_found_topic_item03_num)).getText().toString());
        // The like icon's selected state shows the server remembers this user's like.
        assertTrue(again.findViewById(R.id.iv_lvItem_found_topic_item03_like).isSelected());
    }

    @Test
    public void aSubscriptionShowsOnReloadAndInTheSubscriptionChannel() throws Exception {
        Pages.login("13800000002");
        MainMixtureActivity act = openDiscovery();
        AppHost.waitFor(() -> Pages.text(act, R.id.tv_lvItem_found_expertChild_userName, "球迷老张") != null);
        View expert = Pages.row(Pages.text(act, R.id.tv_lvItem_found_expertChild_userName, "球迷老张"));
        // The button is polled for "已订阅" because its label changes only after the backend answers.
        expert.findViewById(R.id.tv_lvItem_found_expertChild_like).performClick();
        TextView button = expert.findViewById(R.id.tv_lvItem_found_expertChild_like);
        AppHost.waitFor(() -> "已订阅".equals(button.getText().toString()));

        load(act);
        AppHost.waitFor(() -> Pages.text(act, R.id.tv_lvItem_found_expertChild_userName, "球迷老张") != null);
        View again = Pages.row(Pages.text(act, R.id.tv_lvItem_found_expertChild_userName, "球迷老张"));
        // After a reload, the subscribed label must come from the server's data.
        assertEquals("已订阅", ((TextView) again.findViewById(R.id.tv_lvItem_found_expertChild_like)).getText().toString());

        // a non-expert's tip sheet: followed there, unfollowed on its author's post, followed there again; the
        // sheet's button keeps 已关注 once the feed has rebound its rows
        AppHost.waitFor(() -> "关注".equals(sheetFollow(act, "曼城主场不败")));
        View sheet = Pages.row(Pages.text(act, R.id.tv_lvItem_found_scheme_msg, "曼城主场不败"));
        // The row is a direct child of the feed's RecyclerView, which the waits below check for
        // pending adapter updates.
        RecyclerView feed = (RecyclerView) sheet.getParent();
        sheet.findViewById(R.id.tv_lvItem_found_scheme_follow).performClick();
        // Requiring no pending adapter updates makes the label read from rebound rows, not from a
        // row about to be replaced.
        AppHost.waitFor(() -> !feed.hasPendingAdapterUpdates() && "已关注".equals(sheetFollow(act, "曼城主场不败")));
        AppHost.waitFor(() -> {
            feed.scrollBy(0, 100);   // down to the author's post
            return Pages.text(act, R.id.tv_lvItem_found_topic_msg, "周末英超焦点战分析") != null;
        });
        // Unfollows through the author's own post; the sheet's label then has to go back to "关注",
        // so both rows follow one state.
        Pages.row(Pages.text(act, R.id.tv_lvItem_found_topic_msg, "周末英超焦点战分析")).findViewById(R.id.tv_lvItem_found_topic_follow).performClick();
        AppHost.waitFor(() -> "关注".equals(sheetFollow(act, "曼城主场不败")));
        // The row is looked up again because rebinding may have replaced the view found earlier.
        Pages.row(Pages.text(act, R.id.tv_lvItem_found_scheme_msg, "曼城主场不败")).findViewById(R.id.tv_lvItem_found_scheme_follow).performClick();
        AppHost.waitFor(() -> !feed.hasPendingAdapterUpdates() && "已关注".equals(sheetFollow(act, "曼城主场不败")));

        ((Pager02Fragment) act.getHelper().getCurrentFragment()).changeTab("my_subscription");
        AppHost.waitFor(() -> Pages.text(act, R.id.tv_lvItem_found_scheme_msg, "国安客场拿分") != null);   // that expert's tip sheet
    }
}
