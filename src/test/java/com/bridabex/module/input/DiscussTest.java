/*
 * Drives the comment composer against the per-class backend. It covers a comment where a
 * non-picture file is refused before a picture is accepted, a reply to that comment, and the
 * refusals for a missing token and an empty body. Results are read back through the comment list
 * endpoint.
 */
package com.bridabex.module.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.norvinor.zqty.AppHost;
import com.norvinor.zqty.rn.page.MainMixtureActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The comment / reply composer PostDiscussActivity as JS opens it (A_Method jumpDiscuss), posting through UploadDiscussHelper. */
@RunWith(RobolectricTestRunner.class)
public class DiscussTest {

    @BeforeClass
    public static void startBackend() {
        AppHost.freshBackend();
    }

    @After
    public void closeScreens() {
        InputHost.closeAll();
    }

    /** Comments under topic 1 (pid 1, p_type 2), newest first, each with its first replies (son). */
    private static JsonObject latestComment(String token) throws Exception {
        return InputHost.post("sports/comment/list", token, "pid", "1", "p_type", "2", "page_no", "1", "page_count", "10")
                .getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // real decoding: a file that is not a picture gives no bitmap
    public void commentWithAPictureAndAReplyAreShown() throws Exception {
        String token = InputHost.login("13800000001");
        InputHost.grant();
        MainMixtureActivity main = InputHost.main();
        AppHost.js().jumpDiscuss(token, "0", "2", "1", "1", "2", "1", "球迷老张", "2", "篮球小李");
        PostDiscussActivity discuss = InputHost.next(main, PostDiscussActivity.class);
        ((EditText) discuss.findViewById(R.id.ed_discuss_body)).setText("这场比赛值得回味");
        File notes = new File(discuss.getCacheDir(), "notes.txt");   // a file that is not a picture is refused, and a picture can follow
        Files.write(notes.toPath(), "赛前笔记".getBytes(StandardCharsets.UTF_8));
        discuss.findViewById(R.id.iv_discuss_photo).performClick();
        InputHost.pick(discuss, notes);
        // The refusal shows only as a toast. Waiting for it keeps the second pick from overlapping
        // the first.
        AppHost.waitFor(() -> "图片地址错误".equals(ShadowToast.getTextOfLatestToast()));
        discuss.findViewById(R.id.iv_discuss_photo).performClick();
        InputHost.pick(discuss, InputHost.picture("moment.png"));
        // Posting waits until the picture's close button is visible, the sign the picture is
        // attached.
        AppHost.waitFor(() -> discuss.findViewById(R.id.iv_discuss_body_close).getVisibility() == View.VISIBLE);
        discuss.findViewById(R.id.iv_discuss_commit).performClick();
        AppHost.waitFor(discuss::isFinishing);
        assertEquals("发表评论成功", ShadowToast.getTextOfLatestToast());
        JsonObject comment = latestComment(token);
        // The exact stored form: a paragraph marked ltr, every character as a numeric reference,
        // and a trailing newline. Any change in how the body is turned into HTML breaks this
        // assertion.
        assertEquals("<p dir=\"ltr\">&#36825;&#22330;&#27604;&#36187;&#20540;&#24471;&#22238;&#21619;</p>\n", comment.get("comment").getAsString());
        // Only the ending of the url is compared.
        assertTrue(comment.get("url").getAsString().endsWith("moment.png"));

        // The new comment's id becomes the target of the reply. The nickname passed with it builds
        // the hint checked below.
        String id = comment.get("id").getAsString();
        AppHost.js().jumpDiscuss(token, "1", "2", "1", id, "4", "1", "球迷老张", "1", "球迷老张");
        PostDiscussActivity reply = InputHost.next(main, PostDiscussActivity.class);
        EditText body = reply.findViewById(R.id.ed_discuss_body);
        // The hint must match exactly, including the trailing space after the colon.
        assertEquals("回复 @球迷老张: ", body.getHint().toString());
        body.setText("同意");
        reply.findViewById(R.id.iv_discuss_commit).performClick();
        AppHost.waitFor(reply::isFinishing);
        // The reply appears as the first entry of son under the newest comment, not as a list item
        // of its own.
        JsonObject son = latestComment(token).getAsJsonArray("son").get(0).getAsJsonObject();
        assertEquals("球迷老张", son.get("by_nickname").getAsString());
        assertTrue(son.get("comment").getAsString().contains("&#21516;&#24847;"));
    }

    @Test
    public void emptyCommentIsRefusedAndNoTokenOpensNothing() throws Exception {
        MainMixtureActivity main = InputHost.main();
        // With an empty token, the jump is refused with a login toast and no activity is started.
        AppHost.js().jumpDiscuss("", "0", "2", "1", "1", "2", "1", "球迷老张", "2", "篮球小李");
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        AppHost.js().jumpDiscuss(InputHost.login("13800000001"), "0", "2", "1", "1", "2", "1", "球迷老张", "2", "篮球小李");
        PostDiscussActivity discuss = InputHost.next(main, PostDiscussActivity.class);
        // Committing with the body left empty is refused with a toast, and the composer stays
        // open.
        discuss.findViewById(R.id.iv_discuss_commit).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        assertFalse(discuss.isFinishing());
    }
}
