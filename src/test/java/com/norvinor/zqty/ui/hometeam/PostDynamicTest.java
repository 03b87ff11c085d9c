package com.norvinor.zqty.ui.hometeam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bridabex.www.toolslib.utils.SPUtils;

import com.norvinor.zqty.AppHost;
import com.norvinor.zqty.R;
import com.norvinor.zqty.app.MyApp;
import com.norvinor.zqty.rn.page.MainMixtureActivity;
import com.norvinor.zqty.ui.hometeam.dynamic.DynamicListFragment;
import com.norvinor.zqty.ui.hometeam.dynamic.postdynamic.PostDynamicActivity;
import com.norvinor.zqty.ui.hometeam.hometeams.HomeTeamsFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** G2: a topic posted from the home team's topic list to its channel. */
@RunWith(RobolectricTestRunner.class)
public class PostDynamicTest {

    @BeforeClass
    public static void startBackend() {
        AppHost.freshBackend();
    }

    /** The topic list of the home team tab, the team 湖人 being the last one chosen. */
    static DynamicListFragment topics(MainMixtureActivity main) {
        main.findViewById(R.id.rel_mainMixture_tabbar02).performClick();
        DynamicListFragment[] list = new DynamicListFragment[1];
        AppHost.waitFor(() -> (list[0] = (DynamicListFragment) HomeTeamsTest.lists(main, HomeTeamsFragment.class).stream()
                .flatMap(tab -> tab.getChildFragmentManager().getFragments().stream())
                .filter(DynamicListFragment.class::isInstance).findFirst().orElse(null)) != null && list[0].getView() != null);
        return list[0];
    }

    static PostDynamicActivity composer(DynamicListFragment topics, String text) {
        topics.getView().findViewById(R.id.sendDynamic).performClick();
        Intent next = shadowOf(topics.getActivity()).getNextStartedActivity();
        assertEquals("11", next.getStringExtra("CHANNEL_ID"));
        PostDynamicActivity post = AppHost.open(PostDynamicActivity.class, next).get();
        ListView body = post.findViewById(R.id.list_article_body_one);
        AppHost.waitFor(() -> body.getChildAt(0) != null);
        ((EditText) body.getChildAt(0).findViewById(R.id.ed_lvItem_article_body)).setText(text);
        post.findViewById(R.id.tv_article_post).performClick();
        return post;
    }

    @Test
    public void postedTopicIsListedInTheTeamsTopics() throws Exception {
        HomeTeamsTest.login("13800000002");
        SPUtils.writeStringInfo(MyApp.getApp(), "homeTeamChannel", "{\"id\":11,\"name\":\"湖人\",\"cover_url\":[]}");
        ActivityController<MainMixtureActivity> host = AppHost.open(MainMixtureActivity.class, new Intent());
        DynamicListFragment topics = topics(host.get());

        PostDynamicActivity post = composer(topics, "湖人今晚必胜，冲！");
        AppHost.waitFor(post::isFinishing);
        assertEquals("发帖成功", ShadowToast.getTextOfLatestToast());
        RecyclerView list = topics.getView().findViewById(R.id.recyclerview);
        AppHost.waitFor(() -> "湖人今晚必胜，冲！".equals(((TextView) HomeTeamsTest.row(list, 0).findViewById(R.id.tv_lvItem_blog_msg)).getText().toString().trim()));
        assertTrue(list.getAdapter().getItemCount() >= 3);
        host.pause().stop().destroy();                       // its sockets closed for the tests after
    }

    @Test
    public void aTextShorterThanFiveCharactersIsNotPosted() throws Exception {
        HomeTeamsTest.login("13800000002");
        SPUtils.writeStringInfo(MyApp.getApp(), "homeTeamChannel", "{\"id\":11,\"name\":\"湖人\",\"cover_url\":[]}");
        ActivityController<MainMixtureActivity> host = AppHost.open(MainMixtureActivity.class, new Intent());
        PostDynamicActivity post = composer(topics(host.get()), "加油");
        AppHost.waitFor(() -> "最少输入五个字符".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(post.isFinishing());
        host.pause().stop().destroy();
    }
}
