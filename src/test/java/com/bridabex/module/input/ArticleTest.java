/*
 * Posts topics end to end against the backend that AppHost starts once per class. Each test opens
 * a composer, fills in text and optionally a picture, posts, and reads the result back through the
 * MyTopicList endpoint. After every test, InputHost closes the screens it opened.
 */
package com.bridabex.module.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.bridabex.module.input.model.UserUploadDatum;
import com.google.gson.JsonObject;
import com.norvinor.zqty.AppHost;
import com.norvinor.zqty.rn.page.MainMixtureActivity;
import com.norvinor.zqty.utils.ProviderUtil;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The stand-alone topic composer PostArticle2Activity (A_Method jumpArticle); the older PostArticleActivity and PostArticleFragment. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

    @BeforeClass
    public static void startBackend() {
        AppHost.freshBackend();
    }

    @After
    public void closeScreens() {
        InputHost.closeAll();
    }

    /**
     * The tests treat the first item of page 1 (10 per page) for user 1 as the post they just
     * made.
     */
    private static JsonObject myLatestTopic(String token) throws Exception {
        return InputHost.post("sports/topic/MyTopicList", token, "user_id", "1", "page_no", "1", "page_count", "10")
                .getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
    }

    @Test
    public void standaloneTopicWithATypeAndAPictureIsListed() throws Exception {
        String token = InputHost.login("13800000001");
        InputHost.grant();
        MainMixtureActivity main = InputHost.main();
        AppHost.js().jumpArticle(token, 1, "");
        // next() returns the activity that main started, typed as the expected class.
        PostArticle2Activity article = InputHost.next(main, PostArticle2Activity.class);
        // The type 6 asserted below depends on choosing this area item.
        article.findViewById(R.id.tv_article_areaType_nameItem03).performClick();
        // Waits until the body row exists before typing into it.
        AppHost.waitFor(() -> article.findViewById(R.id.ed_lvItem_article_body) != null);
        ((EditText) article.findViewById(R.id.ed_lvItem_article_body)).setText("期货板块新帖来了");
        article.findViewById(R.id.iv_article_photo).performClick();
        // In this composer, the picked picture is delivered to the composer activity itself.
        InputHost.pick(article, InputHost.picture("board.png"));
        article.findViewById(R.id.tv_article_post).performClick();
        // Finishing is the sign that the post completed, so the toast is checked only after it.
        AppHost.waitFor(article::isFinishing);
        assertEquals("发帖成功", ShadowToast.getTextOfLatestToast());
        JsonObject topic = myLatestTopic(token);
        // Checks that the chosen area came through as type 6 and the one picture as one image.
        assertEquals(6, topic.get("type").getAsInt());
        assertEquals(1, topic.getAsJsonArray("images").size());
    }

    /** Nothing in the app starts these two; they run from their own entries (call(), the main screen's float page slot). */
    @Test
    public void olderComposerAndFloatPagePost() throws Exception {
        String token = InputHost.login("13800000001");
        InputHost.grant();
        MainMixtureActivity main = InputHost.main();
        // The older composer is started directly through its static call() with the app's provider
        // authority.
        PostArticleActivity.call(main, ProviderUtil.getAuthority(), new UserUploadDatum(token, 1, "", true));
        PostArticleActivity older = InputHost.next(main, PostArticleActivity.class);
        ((EditText) older.findViewById(R.id.ed_article_body)).setText("老版发帖页也能发");
        older.findViewById(R.id.tv_article_post).performClick();
        AppHost.waitFor(older::isFinishing);
        // The stored text holds numeric character references, so the check looks for those instead
        // of the typed characters.
        assertTrue(myLatestTopic(token).get("text").getAsString().contains("&#32769;&#29256;"));

        PostArticleFragment page = PostArticleFragment.newInstance(ProviderUtil.getAuthority(), new UserUploadDatum(token, 1, "", true));
        // The fragment is shown in the main screen's float page slot, not in an activity of its
        // own.
        main.getHelper().showFloatFragment(page);
        AppHost.waitFor(() -> page.getView() != null && page.getView().findViewById(R.id.ed_lvItem_article_body) != null);
        // This page shows the area-type row.
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.rel_article_areaType).getVisibility());
        ((EditText) page.getView().findViewById(R.id.ed_lvItem_article_body)).setText("浮层发帖带一张图");
        page.getView().findViewById(R.id.iv_article_photo).performClick();   // the main screen picks it (OnInputImpl)
        InputHost.pick(main, InputHost.picture("float.png"));
        ListView rows = page.getView().findViewById(R.id.list_article_body);
        // Posts only once the row list has grown past its first row, the sign the picture was
        // added.
        AppHost.waitFor(() -> rows.getAdapter().getCount() > 1);
        // Cleared so the success toast awaited below cannot be one left over from the first post.
        ShadowToast.reset();
        page.getView().findViewById(R.id.tv_article_post).performClick();
        AppHost.waitFor(() -> "发帖成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(myLatestTopic(token).get("text").getAsString().contains("&#28014;&#23618;"));
        // Both the text and the single image are read from the same newest topic.
        assertEquals(1, myLatestTopic(token).getAsJsonArray("images").size());
    }
}
