/*
 * Records every JS event, filing each under "article" or "comment" when its map holds the
 * postArticle or comment key and otherwise under the event name. It then posts a topic and a
 * comment and checks that both results reach the JS side with their fields.
 */
package com.bridabex.module.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.facebook.react.bridge.ReadableMap;
import com.norvinor.zqty.AppHost;
import com.norvinor.zqty.rn.page.MainMixtureActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The composers' result broadcast (key 10 article, 20 comment) reaches MyBaseReactActivity and from there the JS side. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastTest {

    @BeforeClass
    public static void startBackend() {
        AppHost.freshBackend();
    }

    @After
    public void closeScreens() {
        InputHost.closeAll();
    }

    @Test
    public void articleAndCommentResultsReachJs() throws Exception {
        String token = InputHost.login("13800000001");
        MainMixtureActivity main = InputHost.main();
        // A later event filed under the same key replaces the earlier one, so each assertion sees
        // the latest.
        Map<String, ReadableMap> js = new ConcurrentHashMap<>();
        AppHost.react().addJSEventListener((name, data) -> {
            ReadableMap map = (ReadableMap) data;
            // Events without those keys, such as the one checked under TASK_ANIMATION, are filed
            // by their name.
            js.put(map.hasKey("postArticle") ? "article" : map.hasKey("comment") ? "comment" : name, map);
        });

        AppHost.js().jumpArticle(token, 1, "");
        PostArticle2Activity article = InputHost.next(main, PostArticle2Activity.class);
        AppHost.waitFor(() -> article.findViewById(R.id.ed_lvItem_article_body) != null);
        ((EditText) article.findViewById(R.id.ed_lvItem_article_body)).setText("广播给前端的新帖");
        article.findViewById(R.id.tv_article_post).performClick();
        // The waits are on the JS events themselves, not on the composer finishing.
        AppHost.waitFor(() -> js.containsKey("article"));
        assertEquals("0", js.get("article").getString("code"));
        assertEquals("发帖成功", js.get("article").getString("msg"));
        // Publishing a topic also sends a separate event whose event_key is PUBLISH_TOPIC.
        assertEquals("PUBLISH_TOPIC", js.get("TASK_ANIMATION").getString("event_key"));

        AppHost.js().jumpDiscuss(token, "0", "2", "1", "1", "2", "1", "球迷老张", "2", "篮球小李");
        PostDiscussActivity discuss = InputHost.next(main, PostDiscussActivity.class);
        ((EditText) discuss.findViewById(R.id.ed_discuss_body)).setText("前端会收到这条评论");
        discuss.findViewById(R.id.iv_discuss_commit).performClick();
        AppHost.waitFor(() -> js.containsKey("comment"));
        ReadableMap comment = js.get("comment");
        // The comment result carries code, source_id and create_time as well as the text.
        assertEquals("0", comment.getString("code"));
        assertEquals("1", comment.getString("source_id"));
        // The text is checked in its numeric character reference form.
        assertTrue(comment.getString("comment").contains("&#21069;&#31471;"));
        // create_time is the display text for a comment that has just been posted, not a
        // timestamp.
        assertEquals("刚刚", comment.getString("create_time"));
    }
}
