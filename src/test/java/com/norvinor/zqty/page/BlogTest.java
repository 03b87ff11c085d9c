/*
 * Opens the news page through JS jumperNewsPage over the main screen and reads its lists through
 * the Pages helpers, which return null for text not on screen. A tall mdpi screen keeps all rows
 * laid out. The first test checks which articles the default channel shows, then switches to the
 * most-read channel and to the follow channel, which sends a signed-out user to login. The second
 * test saves a cookie the server does not accept, then likes an article. It expects the user to be
 * signed out and sent to login, with the like count and icon left as they were.
 */
package com.norvinor.zqty.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norvinor.zqty.AppHost;
import com.norvinor.zqty.R;
import com.norvinor.zqty.helper.UserHelper;
import com.norvinor.zqty.page.login.LoginActivity;
import com.norvinor.zqty.rn.page.MainMixtureActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The news page (Pager03Fragment with a BlogFragment per channel), opened by the JS host over the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp-mdpi")
public class BlogTest {

    @BeforeClass
    public static void startBackend() {
        AppHost.freshBackend();
    }

    @Test
    public void newsChannelsShowTheirArticles() {
        MainMixtureActivity act = AppHost.open(MainMixtureActivity.class, new Intent()).get();
        AppHost.js().jumperNewsPage();
        // The waits run in order: the pinned article first, then a recommended one.
        AppHost.waitFor(() -> Pages.text(act, "海港主场2比1力克国安") != null);            // the channel's pinned article
        AppHost.waitFor(() -> Pages.text(act, "英超前瞻：曼城对阵阿森纳") != null);        // then the recommended ones
        assertEquals(null, Pages.text(act, "图集：中超第一轮精彩瞬间"));                   // not recommended

        // Pages.row climbs from the channel label to its clickable row.
        Pages.row(Pages.text(act, "热榜")).performClick();                               // most read
        AppHost.waitFor(() -> Pages.text(act, "图集：中超第一轮精彩瞬间") != null);
        Pages.row(Pages.text(act, "关注")).performClick();                               // needs a signed-in user
        assertEquals(LoginActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLikeWithALapsedSignInAsksToSignInAgain() {
        // Stored before the main screen opens, so the page starts as if signed in.
        UserHelper.saveUserCookie("lapsed-token");                                      // the server no longer knows it
        MainMixtureActivity act = AppHost.open(MainMixtureActivity.class, new Intent()).get();
        AppHost.js().jumperNewsPage();
        AppHost.waitFor(() -> Pages.text(act, "海港主场2比1力克国安") != null);
        View article = Pages.row(Pages.text(act, "海港主场2比1力克国安"));
        TextView likes = article.findViewById(R.id.tv_lvItem_blog_likeNum);
        // The count before the click; the checks below require it unchanged after the failed like.
        String before = likes.getText().toString();
        article.findViewById(R.id.iv_lvItem_blog_likeIcon).performClick();
        // Waits for sign-out first, then separately for the login screen to be started.
        AppHost.waitFor(() -> !UserHelper.isLogin());
        AppHost.waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        assertEquals(before, likes.getText().toString());
        assertFalse(article.findViewById(R.id.iv_lvItem_blog_likeIcon).isSelected());
    }
}
