/*
 * Checks the emoji table fetched at start, then uses the comment composer's emoji panel. Two
 * emojis are inserted by grid position, the last one is deleted, and the posted comment is checked
 * for the emoji's picture URL.
 */
package com.bridabex.module.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.bridabex.module.input.config.ExpressionConfig;
import com.bridabex.module.input.span.ExpressionSpan;
import com.norvinor.zqty.AppHost;
import com.norvinor.zqty.rn.page.MainMixtureActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The emoji list fetched at start (EmotionHelper) and the emoji panel (ExpressionFragment) of a composer. */
@RunWith(RobolectricTestRunner.class)
public class EmojiTest {

    @BeforeClass
    public static void startBackend() {
        AppHost.freshBackend();
    }

    @After
    public void closeScreens() {
        InputHost.closeAll();
    }

    @Test
    public void panelInsertsAndDeletesAndTheCommentCarriesThePicture() throws Exception {
        String token = InputHost.login("13800000001");
        MainMixtureActivity main = InputHost.main();
        // The table fills in after the main screen starts, so the test waits before looking up a
        // name.
        AppHost.waitFor(() -> ExpressionConfig.allExpressionUrlTable.size() > 0);
        // Emoji names map to picture URLs under the backend's base address.
        assertEquals(AppHost.backend().url() + "/seed/img/emoji.png", ExpressionConfig.getEmotionUrl("weixiao"));

        AppHost.js().jumpDiscuss(token, "0", "2", "1", "1", "2", "1", "球迷老张", "2", "篮球小李");
        PostDiscussActivity discuss = InputHost.next(main, PostDiscussActivity.class);
        discuss.findViewById(R.id.iv_discuss_emotion).performClick();
        AppHost.waitFor(() -> discuss.findViewById(R.id.frame_discuss_emotionBody).getVisibility() == View.VISIBLE
                && discuss.findViewById(R.id.gv_expression) != null);
        GridView page = discuss.findViewById(R.id.gv_expression);
        EditText body = discuss.findViewById(R.id.ed_discuss_body);
        // A null view is passed, so the panel is expected to act on the position alone.
        page.performItemClick(null, 0, 0);
        page.performItemClick(null, 1, 1);
        Editable text = body.getText();
        // Each emoji goes into the text as a bracketed tag with an ExpressionSpan over it, so two
        // insertions give two spans.
        assertEquals("[em]微笑[/em][em]撇嘴[/em]", text.toString());
        assertEquals(2, text.getSpans(0, text.length(), ExpressionSpan.class).length);
        // Position 20 removes the whole last tag in one step, not a single character.
        page.performItemClick(null, 20, 20);
        assertEquals("[em]微笑[/em]", body.getText().toString());

        discuss.findViewById(R.id.iv_discuss_commit).performClick();
        AppHost.waitFor(discuss::isFinishing);
        String comment = InputHost.post("sports/comment/list", token, "pid", "1", "p_type", "2", "page_no", "1", "page_count", "10")
                .getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject().get("comment").getAsString();
        // The posted comment carries an img element pointing at the emoji's URL. The message shows
        // the full comment if the check fails.
        assertTrue(comment, comment.contains("<img src=\"" + AppHost.backend().url() + "/seed/img/emoji.png\""));
    }
}
