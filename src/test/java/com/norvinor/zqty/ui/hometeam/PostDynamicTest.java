/*
 * Posts topics from the home team's topic list and checks what the backend keeps. Each test signs
 * in, writes homeTeamChannel to preferences as channel 11 named 湖人, opens MainMixtureActivity, and
 * uses topics to find the tab's DynamicListFragment. write opens PostDynamicActivity from that
 * list and types into the first body item, and composer also presses post. Each test ends by
 * destroying the main activity.
 */
package com.norvinor.zqty.ui.hometeam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bridabex.www.toolslib.utils.SPUtils;

import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.norvinor.zqty.AppHost;
import com.norvinor.zqty.R;
import com.norvinor.zqty.app.MyApp;
import com.norvinor.zqty.page.MediaHost;
import com.norvinor.zqty.rn.page.MainMixtureActivity;
import com.norvinor.zqty.ui.hometeam.dynamic.DynamicListFragment;
import com.norvinor.zqty.ui.hometeam.dynamic.postdynamic.PostDynamicActivity;
import com.norvinor.zqty.ui.hometeam.hometeams.HomeTeamsFragment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** A topic posted from the home team's topic list to its channel. */
@RunWith(RobolectricTestRunner.class)
public class PostDynamicTest {

    @BeforeClass
    public static void startBackend() {
        AppHost.freshBackend();
    }

    /** The topic list of the home team tab, the team 湖人 being the last one chosen. */
    static DynamicListFragment topics(MainMixtureActivity main) {
        // Switches to the home team tab, then waits until a DynamicListFragment appears among
        // HomeTeamsFragment's children and has a view. The one-slot array lets the lambda pass the
        // found fragment out.
        main.findViewById(R.id.rel_mainMixture_tabbar02).performClick();
        DynamicListFragment[] list = new DynamicListFragment[1];
        AppHost.waitFor(() -> (list[0] = (DynamicListFragment) HomeTeamsTest.lists(main, HomeTeamsFragment.class).stream()
                .flatMap(tab -> tab.getChildFragmentManager().getFragments().stream())
                .filter(DynamicListFragment.class::isInstance).findFirst().orElse(null)) != null && list[0].getView() != null);
        return list[0];
    }

    static PostDynamicActivity composer(DynamicListFragment topics, String text) {
        PostDynamicActivity post = write(topics, text);
        post.findViewById(R.id.tv_article_post).performClick();
        return post;
    }

    /** The composer opened from the topic list, the text written, not yet posted. */
    static PostDynamicActivity write(DynamicListFragment topics, String text) {
        topics.getView().findViewById(R.id.sendDynamic).performClick();
        // The send button starts the composer with CHANNEL_ID "11", the id written into
        // homeTeamChannel.
        Intent next = shadowOf(topics.getActivity()).getNextStartedActivity();
        assertEquals("11", next.getStringExtra("CHANNEL_ID"));
        PostDynamicActivity post = AppHost.open(PostDynamicActivity.class, next).get();
        ListView body = post.findViewById(R.id.list_article_body_one);
        // The ListView creates its first row only after layout; the text goes into that row's
        // EditText.
        AppHost.waitFor(() -> body.getChildAt(0) != null);
        ((EditText) body.getChildAt(0).findViewById(R.id.ed_lvItem_article_body)).setText(text);
        return post;
    }

    @Test
    public void postedTopicIsListedInTheTeamsTopics() throws Exception {
        HomeTeamsTest.login("13800000002");
        // Stored as JSON, so the home team tab loads channel 11 without choosing a team.
        SPUtils.writeStringInfo(MyApp.getApp(), "homeTeamChannel", "{\"id\":11,\"name\":\"湖人\",\"cover_url\":[]}");
        ActivityController<MainMixtureActivity> host = AppHost.open(MainMixtureActivity.class, new Intent());
        DynamicListFragment topics = topics(host.get());

        PostDynamicActivity post = composer(topics, "湖人今晚必胜，冲！");
        AppHost.waitFor(post::isFinishing);
        assertEquals("发帖成功", ShadowToast.getTextOfLatestToast());
        RecyclerView list = topics.getView().findViewById(R.id.recyclerview);
        // The new topic must be row 0, with at least two more rows listed below it.
        AppHost.waitFor(() -> "湖人今晚必胜，冲！".equals(((TextView) HomeTeamsTest.row(list, 0).findViewById(R.id.tv_lvItem_blog_msg)).getText().toString().trim()));
        assertTrue(list.getAdapter().getItemCount() >= 3);
        host.pause().stop().destroy();                       // its sockets closed for the tests after
    }

    /** Text and a video chosen in PictureSelector: the video is uploaded and the topic carries its url. */
    @Test
    public void topicWithTextAndAVideoCarriesIt() throws Exception {
        HomeTeamsTest.login("13800000002");
        SPUtils.writeStringInfo(MyApp.getApp(), "homeTeamChannel", "{\"id\":11,\"name\":\"湖人\",\"cover_url\":[]}");
        // Grants both storage permissions, so the video button goes on to start PictureSelector.
        shadowOf(MyApp.getApp()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<MainMixtureActivity> host = AppHost.open(MainMixtureActivity.class, new Intent());
        PostDynamicActivity post = write(topics(host.get()), "湖人绝杀集锦视频来了");
        post.findViewById(R.id.iv_article_video).performClick();
        // The copied file only has to exist at this path; its name is what the final check on
        // video_url looks for.
        File clip = new File(post.getCacheDir(), "clip.mp4");
        Files.copy(Paths.get("stubs/backend/seed/img/photo.png"), clip.toPath(), StandardCopyOption.REPLACE_EXISTING);
        LocalMedia media = new LocalMedia();
        media.setPath(clip.getPath());
        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        AppHost.waitFor(() -> {   // PictureSelector starts once the permission answer arrives; plain starts are skipped
            // Robolectric records a plain startActivity with a negative request code, so those
            // entries are dropped until one started for a result appears.
            do asked[0] = shadowOf(post).getNextStartedActivityForResult(); while (asked[0] != null && asked[0].requestCode < 0);
            return asked[0] != null;
        });
        // Delivers the chosen media to the pending request as PictureSelector's result, as if the
        // user had picked the clip.
        shadowOf(post).receiveResult(asked[0].intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        // cl_video becomes visible once the composer has taken the video, and only then is the
        // post pressed.
        AppHost.waitFor(() -> post.findViewById(R.id.cl_video).getVisibility() == View.VISIBLE);
        post.findViewById(R.id.tv_article_post).performClick();
        AppHost.waitFor(post::isFinishing);
        // Reads channel 11's first topic straight from the backend. Its video_url must end with
        // clip.mp4, and the topic text is printed if it does not.
        JsonObject topic = MediaHost.post("sports/channel/topic_list", "channel_id", "11", "page_no", "1", "page_count", "10")
                .getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
        assertTrue(topic.get("text").getAsString(), topic.get("video_url").getAsString().endsWith("clip.mp4"));
        host.pause().stop().destroy();
    }

    @Test
    public void aTextShorterThanFiveCharactersIsNotPosted() throws Exception {
        HomeTeamsTest.login("13800000002");
        SPUtils.writeStringInfo(MyApp.getApp(), "homeTeamChannel", "{\"id\":11,\"name\":\"湖人\",\"cover_url\":[]}");
        ActivityController<MainMixtureActivity> host = AppHost.open(MainMixtureActivity.class, new Intent());
        // "加油" has two characters, under the five required, so the post is refused with a toast
        // and the composer stays open.
        PostDynamicActivity post = composer(topics(host.get()), "加油");
        AppHost.waitFor(() -> "最少输入五个字符".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(post.isFinishing());
        host.pause().stop().destroy();
    }
}
