package com.bridabex.module.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.bridabex.module.input.publish.PostActivity;
import com.google.gson.JsonObject;
import com.norvinor.zqty.AppHost;
import com.norvinor.zqty.rn.page.MainMixtureActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** H1: the composer PostActivity as the JS host opens it (A_Method jumperPost*), publishing to the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class PostActivityTest {

    @BeforeClass
    public static void startBackend() {
        AppHost.backend();
        org.robolectric.shadows.ShadowLog.stream = System.out;
    }

    private static Fragment tab(PostActivity post, int index) {
        return post.getSupportFragmentManager().getFragments().get(index);
    }

    @Test
    public void topicWithAPictureIsPublishedAndListed() throws Exception {
        String token = InputHost.login("13800000001");
        InputHost.grant();
        MainMixtureActivity main = InputHost.main();
        AppHost.js().jumperPostArticleOne(token, "发布");
        PostActivity post = InputHost.next(main, PostActivity.class);
        Fragment topic = tab(post, 0);
        AppHost.idle(1000); ExploreTest.dump(post.getWindow().getDecorView(), "");
        AppHost.waitFor(() -> topic.getView().findViewById(R.id.ed_lvItem_article_body) != null);
        ((EditText) topic.getView().findViewById(R.id.ed_lvItem_article_body)).setText("今晚的德比太精彩了");
        topic.getView().findViewById(R.id.iv_article_photo).performClick();
        InputHost.pick(post, InputHost.picture("derby.png"));
        System.out.println("ROWS " + ((android.widget.ListView) topic.getView().findViewById(R.id.list_article_body_one)).getAdapter().getCount());

        post.tvPost.performClick();
        AppHost.waitFor(post::isFinishing);
        assertEquals("发帖成功", ShadowToast.getTextOfLatestToast());
        JsonObject mine = InputHost.post("sports/topic/MyTopicList", token, "user_id", "1", "page_no", "1", "page_count", "10")
                .getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
        assertTrue(mine.get("text").getAsString(), mine.get("text").getAsString().contains("&#20170;&#26202;"));
        assertEquals(1, mine.getAsJsonArray("images").size());
    }
}
