/*
 * Tests the vote composer AddVoteActivity reached from PostActivity's topic tab. openVote clicks
 * the vote icon and takes the started activity through InputHost.next, option writes into one row
 * of the options RecyclerView, and buttons are pressed by their visible text through
 * InputHost.tap. After a vote finishes, returnTo replays Android's return to PostActivity, after
 * which the topic tab shows the vote summary. The backend is rebuilt once for the class, and every
 * opened activity is destroyed after each test.
 */
package com.bridabex.module.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bridabex.module.input.publish.AddVoteActivity;
import com.bridabex.module.input.publish.PostActivity;
import com.bridabex.module.input.publish.postarticleone.PostArticleOneFragment;
import com.google.gson.JsonObject;
import com.norvinor.zqty.AppHost;
import com.norvinor.zqty.rn.page.MainMixtureActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The vote composer AddVoteActivity, opened from the topic tab; the topic carries the vote. */
@RunWith(RobolectricTestRunner.class)
public class VoteTest {

    @BeforeClass
    public static void startBackend() {
        AppHost.freshBackend();
    }

    @After
    public void closeScreens() {
        InputHost.closeAll();
    }

    private static AddVoteActivity openVote(PostActivity post, View topic) {
        topic.findViewById(R.id.iv_article_vote).performClick();
        // next reads the intent started from post, so the vote composer must have been started by
        // that activity.
        return InputHost.next(post, AddVoteActivity.class);
    }

    /** Signs in, opens the topic tab from JS and its vote composer. */
    private static AddVoteActivity openVoteSignedIn() throws Exception {
        String token = InputHost.login("13800000001");
        MainMixtureActivity main = InputHost.main();
        AppHost.js().jumperPostArticleOne(token, "发布");
        PostActivity post = InputHost.next(main, PostActivity.class);
        return openVote(post, InputHost.fragment(post, PostArticleOneFragment.class).getView());
    }

    private static void option(AddVoteActivity vote, int index, String text) {
        RecyclerView options = vote.findViewById(R.id.id_recycler);
        // Rows off screen have no view holder, so the looper is run until the row at index is
        // bound before its edit field is written.
        AppHost.waitFor(() -> options.findViewHolderForAdapterPosition(index) != null);
        ((EditText) options.findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.edit)).setText(text);
    }

    @Test
    public void topicWithAVoteIsPublishedAndListed() throws Exception {
        String token = InputHost.login("13800000001");
        MainMixtureActivity main = InputHost.main();
        AppHost.js().jumperPostArticleOne(token, "发布");
        PostActivity post = InputHost.next(main, PostActivity.class);
        View topic = InputHost.fragment(post, PostArticleOneFragment.class).getView();
        AddVoteActivity vote = openVote(post, topic);
        ((EditText) vote.findViewById(R.id.titleEdit)).setText("谁能赢下德比?");
        option(vote, 0, "主队");
        option(vote, 1, "客队");
        // The button is found by its text anywhere in the window's view tree and clicked, then the
        // looper runs for 100 ms.
        InputHost.tap(vote.getWindow().getDecorView(), "完成");
        AppHost.waitFor(vote::isFinishing);
        assertEquals("投票创建成功", ShadowToast.getTextOfLatestToast());

        // Replays pause, stop, restart, start and resume on post; only afterwards is the vote
        // summary expected in the topic tab.
        InputHost.returnTo(post);
        AppHost.waitFor(() -> topic.findViewById(R.id.vote_layout_item).getVisibility() == View.VISIBLE);
        assertEquals("2个选项 | 单选", ((TextView) topic.findViewById(R.id.checkNum)).getText().toString());
        AddVoteActivity multiple = openVote(post, topic);          // made again as multiple choice
        InputHost.tap(multiple.getWindow().getDecorView(), "多选");
        InputHost.tap(multiple.getWindow().getDecorView(), "完成");
        AppHost.waitFor(multiple::isFinishing);
        InputHost.returnTo(post);
        AppHost.waitFor(() -> ((TextView) topic.findViewById(R.id.checkNum)).getText().toString().equals("2个选项 | 多选"));
        AddVoteActivity again = openVote(post, topic);             // reopened and confirmed as it is: still multiple choice
        InputHost.tap(again.getWindow().getDecorView(), "完成");
        AppHost.waitFor(again::isFinishing);
        InputHost.returnTo(post);
        // Reopening and confirming without changes must keep the multiple-choice setting.
        AppHost.waitFor(() -> ((TextView) topic.findViewById(R.id.checkNum)).getText().toString().equals("2个选项 | 多选"));
        ((EditText) topic.findViewById(R.id.ed_lvItem_article_body)).setText("德比投票开始了");
        post.tvPost.performClick();
        AppHost.waitFor(post::isFinishing);
        JsonObject mine = InputHost.post("sports/topic/MyTopicList", token, "user_id", "1", "page_no", "1", "page_count", "10")
                .getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
        assertTrue(mine.get("text").getAsString().contains("&#25237;&#31080;"));
        // A non-empty vote_id ties the stored topic to the vote created here.
        assertFalse(mine.get("vote_id").getAsString().isEmpty());
    }

    @Test
    public void anOptionScrolledAwayKeepsItsText() throws Exception {
        AddVoteActivity vote = openVoteSignedIn();
        option(vote, 0, "主队");
        // Twelve added options push the list far enough that scrolling to position 13 moves row 0
        // off screen.
        for (int i = 0; i < 12; i++) InputHost.tap(vote.getWindow().getDecorView(), "+ 添加选项");
        RecyclerView options = vote.findViewById(R.id.id_recycler);
        options.scrollToPosition(13);
        // Row 0 losing its view holder shows it was recycled, so the text seen after scrolling
        // back must come from the adapter's data.
        AppHost.waitFor(() -> options.findViewHolderForAdapterPosition(0) == null);
        options.scrollToPosition(0);
        AppHost.waitFor(() -> options.findViewHolderForAdapterPosition(0) != null);
        assertEquals("主队", ((EditText) options.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.edit)).getText().toString());
    }

    @Test
    public void voteNeedsATitleAndTheFirstTwoOptions() throws Exception {
        AddVoteActivity vote = openVoteSignedIn();
        // With nothing filled, the empty title is refused first.
        InputHost.tap(vote.getWindow().getDecorView(), "完成");
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) vote.findViewById(R.id.titleEdit)).setText("谁能赢下德比?");
        // Only option 1 is filled, leaving option 0 empty, which brings the required-options
        // toast.
        option(vote, 1, "客队");
        InputHost.tap(vote.getWindow().getDecorView(), "完成");
        assertEquals("选项一和二是必填的，请重新输入。", ShadowToast.getTextOfLatestToast());
        // Neither refusal finishes the composer.
        assertFalse(vote.isFinishing());
    }
}
