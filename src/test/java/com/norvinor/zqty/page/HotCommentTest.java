/*
 * Builds the payload that JS would pass from the backend's blog info, opens HotCommentActivity
 * through jumperShareHotComment and checks the card's texts. The WeChat share fails here: it shows
 * a toast and leaves the card open, and cancel then finishes the card.
 */
package com.norvinor.zqty.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norvinor.zqty.AppHost;
import com.norvinor.zqty.R;
import com.norvinor.zqty.page.hotcomment.HotCommentActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The hot-comment card JS opens with a blog's hot comment, shared through the Umeng stand-in, which cannot deliver. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HotCommentTest {

    @BeforeClass
    public static void backend() {
        AppHost.freshBackend();
    }

    @Test
    public void cardFromJsSharedToWechat() throws Exception {
        // Fetched over HTTP, so the card is compared with what the server returns for this blog.
        JsonObject blog = MediaHost.post("sports/blog/info", "blog_id", "1").getAsJsonObject("data");
        JsonObject hot = blog.getAsJsonObject("hot_comment");   // what JS hands over: the row's hot comment and its article
        // The article title is added to the comment object, because the card shows it in its title
        // line.
        hot.addProperty("article", blog.get("title").getAsString());
        MediaHost.main();
        AppHost.js().jumperShareHotComment(hot.toString());
        HotCommentActivity a = MediaHost.next(HotCommentActivity.class);
        // U+FFFC is the object replacement character, which holds the place of the tag span in the
        // title text.
        assertEquals("\uFFFC 海港主场2比1力克国安", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());   // the "original" tag, then the title
        assertEquals("武磊状态回来了", ((TextView) a.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("篮球小李", ((TextView) a.findViewById(R.id.tv_user_name)).getText().toString());
        // Gives image loading 1.5 s of looper time before the screenshot.
        AppHost.idle(1500);
        AppHost.screenshot(a, "HotComment");

        a.findViewById(R.id.tv_wechat).performClick();
        // The failure is visible at once, without waiting.
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        a.findViewById(R.id.tv_cancel).performClick();
        assertEquals(true, a.isFinishing());
    }
}
