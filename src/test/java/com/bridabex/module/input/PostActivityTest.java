/*
 * Drives the composer PostActivity end to end under Robolectric. Each test signs a seed user in at
 * the backend replacement, opens the main screen and calls an A_Method jumper as JS would. It then
 * takes the PostActivity that jump started through InputHost.next, fills the tab's fragment and
 * presses tvPost. Results are read back through the backend's list endpoints, taking element 0 of
 * the first page as the record just written. The backend is rebuilt once for the whole class, so
 * records from earlier tests stay visible to later ones, and every activity a test opened is torn
 * down after it.
 */
package com.bridabex.module.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bridabex.module.input.helper.ShareManager;
import com.bridabex.module.input.model.ArticleTwoModel;
import com.bridabex.module.input.publish.PostActivity;
import com.bridabex.module.input.publish.postarticleone.PostArticleOneFragment;
import com.bridabex.module.input.publish.postarticletwo.PostArticleTwoFragment;
import com.bridabex.module.input.publish.postprogramme.PostProgrammeFragment;
import com.bridabex.module.input.publish.postprogramme.basketball.basketballprogrammeedit.BasketballProgrammeEditFragment;
import com.bridabex.module.input.publish.postprogramme.basketball.basketballprogrammelist.BasketballProgrammeListFragment;
import com.bridabex.module.input.publish.postprogramme.football.footballprogrammeedit.FootballProgrammeEditFragment;
import com.bridabex.module.input.publish.postprogramme.football.footballprogrammelist.FootballProgrammeListFragment;
import com.flyco.tablayout.SlidingTabLayout;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.google.gson.JsonObject;
import com.norvinor.zqty.AppHost;
import com.norvinor.zqty.rn.page.MainMixtureActivity;
import com.norvinor.zqty.ui.hometeam.hometeams.HomeTeamsFragment;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The composer PostActivity as the JS host opens it (A_Method jumperPost*), publishing to the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class PostActivityTest {

    /**
     * Runs once before the first test here, so all tests in this class share one backend holding
     * the seed records plus whatever earlier tests published; freshBackend stops the previous
     * class's backend first.
     */
    @BeforeClass
    public static void startBackend() {
        AppHost.freshBackend();
    }

    /**
     * Destroys the activities each test opened, newest first; left alive, their registrations
     * would still receive events in the next test.
     */
    @After
    public void closeScreens() {
        InputHost.closeAll();
    }

    /**
     * Searches the composer's whole fragment tree, child managers included, and fails the test
     * instead of returning null when no fragment of that class exists.
     */
    private static Fragment tab(PostActivity post, Class<? extends Fragment> cls) {
        return InputHost.fragment(post, cls);
    }

    /**
     * Topic tab with text and one album picture; success means the toast, the activity finishing,
     * and the backend's topic list showing the text and exactly one image.
     */
    @Test
    public void topicWithAPictureIsPublishedAndListed() throws Exception {
        // The token is both handed to the jumper, as JS would hand it, and sent with the backend
        // queries at the end.
        String token = InputHost.login("13800000001");
        // Granted before the photo tap so the album can start without a permission request; pick
        // still waits until a started-for-result intent shows up.
        InputHost.grant();
        MainMixtureActivity main = InputHost.main();
        // Started from main, so next(main, ...) finds the composer's intent on main's shadow.
        AppHost.js().jumperPostArticleOne(token, "发布");
        PostActivity post = InputHost.next(main, PostActivity.class);
        Fragment topic = tab(post, PostArticleOneFragment.class);
        // The fragment's body field may not be laid out right after setup; the looper is run until
        // it can be found, otherwise the cast below would hit null.
        AppHost.waitFor(() -> topic.getView().findViewById(R.id.ed_lvItem_article_body) != null);
        ((EditText) topic.getView().findViewById(R.id.ed_lvItem_article_body)).setText("今晚的德比太精彩了");
        // The photo icon starts the album for a result; pick answers that request with a copy of
        // the seed image under the name derby.png.
        topic.getView().findViewById(R.id.iv_article_photo).performClick();
        InputHost.pick(post, InputHost.picture("derby.png"));

        // Publishing runs on real threads, so the looper and clock are advanced in waitFor until
        // the activity finishes itself.
        post.tvPost.performClick();
        AppHost.waitFor(post::isFinishing);
        assertEquals("发帖成功", ShadowToast.getTextOfLatestToast());
        // Read from the backend rather than the screen, so the check covers what was stored;
        // element 0 of page one must be this test's topic.
        JsonObject mine = InputHost.post("sports/topic/MyTopicList", token, "user_id", "1", "page_no", "1", "page_count", "10")
                .getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
        // The stored text comes back with its characters as numeric character references, so the
        // check matches that form; the message argument shows the whole stored text if it fails.
        assertTrue(mine.get("text").getAsString(), mine.get("text").getAsString().contains("&#20170;&#26202;"));
        assertEquals(1, mine.getAsJsonArray("images").size());
    }

    /** A video chosen in PictureSelector and no picture: the video is uploaded and the topic carries its url. */
    @Test
    public void topicWithOnlyAVideoCarriesIt() throws Exception {
        String token = InputHost.login("13800000001");
        InputHost.grant();
        MainMixtureActivity main = InputHost.main();
        AppHost.js().jumperPostArticleOne(token, "发布");
        PostActivity post = InputHost.next(main, PostActivity.class);
        // The fragment's root view is taken once and reused by every lookup and lambda below.
        View topic = tab(post, PostArticleOneFragment.class).getView();
        AppHost.waitFor(() -> topic.findViewById(R.id.ed_lvItem_article_body) != null);
        ((EditText) topic.findViewById(R.id.ed_lvItem_article_body)).setText("进球集锦视频来了");
        // The video icon opens PictureSelector for a result; the answer is built by
        // PictureSelector.putIntentResult from a one-item list, the shape that library reads back.
        topic.findViewById(R.id.iv_article_video).performClick();
        LocalMedia clip = new LocalMedia();
        // The file is the seed PNG copied under the name clip.mp4; only its path and file name
        // matter here, since the final check looks at the url's ending.
        clip.setPath(InputHost.picture("clip.mp4").getPath());
        InputHost.answer(post, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(clip))));
        // cl_video becoming visible shows the fragment took the result; posting before that could
        // send a topic without the video.
        AppHost.waitFor(() -> topic.findViewById(R.id.cl_video).getVisibility() == View.VISIBLE);
        post.tvPost.performClick();
        AppHost.waitFor(post::isFinishing);
        JsonObject mine = InputHost.post("sports/topic/MyTopicList", token, "user_id", "1", "page_no", "1", "page_count", "10")
                .getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
        // The uploaded file keeps its name, so the url ending in clip.mp4 ties it to the chosen
        // clip.
        assertTrue(mine.get("video_url").getAsString().endsWith("clip.mp4"));
    }

    /** A news article is published from tab 1, then opened again by jumperPostNews (its id as img) and edited in place. */
    @Test
    public void newsIsPublishedThenEdited() throws Exception {
        String token = InputHost.login("13800000001");
        InputHost.grant();
        MainMixtureActivity main = InputHost.main();
        AppHost.js().jumperPostArticleTwo(token, "发布");
        PostActivity post = InputHost.next(main, PostActivity.class);
        Fragment news = tab(post, PostArticleTwoFragment.class);
        // Title goes to ed_discuss_body and body to the first row's edit field.
        write(news, "德比前瞻", "两队近五次交锋各有胜负");
        // a picture after the text, then delete at the start of the first row: that row and its text stay
        EditText first = news.getView().findViewById(R.id.ed_lvItem_article_body_two);
        // The cursor is put at the end of the body so the picture lands after the text; the list
        // then holds three rows, the count the wait below expects.
        first.setSelection(first.length());
        news.getView().findViewById(R.id.iv_article_photo).performClick();
        InputHost.pick(post, InputHost.picture("derby.png"));
        ListView rows = news.getView().findViewById(R.id.list_article_body_two);
        AppHost.waitFor(() -> rows.getAdapter().getCount() == 3 && rows.getChildAt(0) != null);
        // Fetched again from the list's first child because the ListView may rebuild its row views
        // after the insert, leaving the earlier reference detached.
        first = rows.getChildAt(0).findViewById(R.id.ed_lvItem_article_body_two);
        first.requestFocus();
        first.setSelection(0);
        // A full DEL press, down then up, with the cursor at position 0 of the first row; the
        // row's model must still hold the body text afterwards.
        first.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        first.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        assertEquals("两队近五次交锋各有胜负", String.valueOf(((ArticleTwoModel) rows.getAdapter().getItem(0)).getRemarkMsg()));
        post.tvPost.performClick();
        // The news tab asks for confirmation before sending; confirmDialog skips any progress
        // dialog and returns the one holding tv_confirm.
        confirmDialog().findViewById(R.id.tv_confirm).performClick();
        // Checked without waiting, so the confirm click must finish the activity within that call.
        assertTrue(post.isFinishing());
        JsonObject blog = latestBlog(token);
        assertEquals("德比前瞻", blog.get("title").getAsString());

        // The edit jump passes the article's id; the composer fills in that article, so the title
        // is awaited before being changed.
        AppHost.js().jumperPostNews(token, "编辑", blog.get("id").getAsString(), false);
        PostActivity edit = InputHost.next(main, PostActivity.class);
        EditText title = tab(edit, PostArticleTwoFragment.class).getView().findViewById(R.id.ed_discuss_body);
        AppHost.waitFor(() -> "德比前瞻".contentEquals(title.getText()));
        title.setText("德比前瞻(更新)");
        edit.tvPost.performClick();
        confirmDialog();
        JsonObject edited = latestBlog(token);
        // An unchanged id shows the edit updated the existing article instead of adding a second
        // one.
        assertEquals(blog.get("id").getAsString(), edited.get("id").getAsString());
        assertEquals("德比前瞻(更新)", edited.get("title").getAsString());
    }

    private static void write(Fragment news, String title, String body) {
        // Both fields are set only once the first body row exists.
        AppHost.waitFor(() -> news.getView().findViewById(R.id.ed_lvItem_article_body_two) != null);
        ((EditText) news.getView().findViewById(R.id.ed_discuss_body)).setText(title);
        ((EditText) news.getView().findViewById(R.id.ed_lvItem_article_body_two)).setText(body);
    }

    /** The dialog with a confirm button, not the progress dialog that may show before it. */
    private static android.app.Dialog confirmDialog() {
        // All three conditions are needed: a dialog exists, is showing, and holds tv_confirm,
        // which a progress dialog shown earlier does not.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static JsonObject latestBlog(String token) throws Exception {
        // Page one of the user's article list, element 0: the article just published or edited.
        return InputHost.post("sports/blog/other/list", token, "user_id", "1", "page_no", "1", "page_count", "10")
                .getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
    }

    /** Tab 2: a football and a basketball match are chosen from the lists, a tip written and published; the sheets are listed. */
    @Test
    public void footballAndBasketballTipSheetsArePublished() throws Exception {
        String token = InputHost.login("13800000001");
        MainMixtureActivity main = InputHost.main();
        // Twelve NUL characters, each replaced by a 17-character sentence, give a reason of 204
        // characters, above the 100-character minimum the refusal test expects.
        String reason = new String(new char[12]).replace("\0", "主队近期状态火热，客场作战压力大。");
        // Each row: the sport tab index (0 football, 1 basketball), the id name of the odds option
        // to click, and the title.
        String[][] picks = {{"0", "tv_left_team_victory", "曼城主场不败"}, {"1", "tv_right_team_failure", "勇士让分难赢"}};
        for (String[] pick : picks) {
            // A new composer for each sport, since the previous one finished after publishing.
            AppHost.js().jumperPostProgramme(token, "发布");
            PostActivity post = InputHost.next(main, PostActivity.class);
            SlidingTabLayout sports = tab(post, PostProgrammeFragment.class).getView().findViewById(R.id.sliding_tabLayout);
            ((View) sports.getTitleView(Integer.parseInt(pick[0])).getParent()).performClick();
            Fragment list = tab(post, pick[0].equals("0") ? FootballProgrammeListFragment.class : BasketballProgrammeListFragment.class);
            RecyclerView rows = list.getView().findViewById(pick[0].equals("0") ? R.id.rv_football : R.id.rv_basketball);
            // Two seed matches are expected, and position 0 must be laid out before its item view
            // can be clicked.
            AppHost.waitFor(() -> rows.getAdapter().getItemCount() == 2 && rows.findViewHolderForAdapterPosition(0) != null);
            rows.findViewHolderForAdapterPosition(0).itemView.performClick();
            // Lets the switch from the list to the edit fragment run on the looper before the edit
            // fragment is looked up.
            AppHost.idle(100);
            View editor = tab(post, pick[0].equals("0") ? FootballProgrammeEditFragment.class : BasketballProgrammeEditFragment.class).getView();
            // The odds option's id is resolved by name at run time, so one loop body serves both
            // sports' layouts.
            editor.findViewById(post.getResources().getIdentifier(pick[1], "id", post.getPackageName())).performClick();
            ((EditText) editor.findViewById(R.id.et_title)).setText(pick[2]);
            ((EditText) editor.findViewById(R.id.et_content)).setText(reason);
            post.tvPost.performClick();
            AppHost.waitFor(post::isFinishing);
            assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        }
        // OnInputImpl.jumperProgram: the main screen turns to its home-team tab
        AppHost.waitFor(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof HomeTeamsFragment && f.isVisible()));
        // Type 1 lists football sheets and type 2 basketball ones; the fields checked are the
        // title, the stored pick and data copied from the chosen match.
        JsonObject football = InputHost.post("sports/push_sheet/list", token, "type", "1", "page_no", "1", "page_count", "10")
                .getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("曼城主场不败", football.get("title").getAsString());
        assertEquals("1", football.get("spf").getAsString());
        assertEquals("英超", football.get("comp").getAsString());   // discovery's scheme row shows 【comp】
        JsonObject basketball = InputHost.post("sports/push_sheet/list", token, "type", "2", "page_no", "1", "page_count", "10")
                .getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("勇士", basketball.get("short_home").getAsString());
        assertEquals("2", basketball.get("rq").getAsString());
    }

    /** What the composer refuses before anything is sent: a topic under five characters, a tip without an odds pick, with a too-short title or reason. */
    @Test
    public void tooShortTopicAndTipAreRefused() throws Exception {
        String token = InputHost.login("13800000001");
        MainMixtureActivity main = InputHost.main();
        AppHost.js().jumperPostArticleOne(token, "发布");
        PostActivity post = InputHost.next(main, PostActivity.class);
        View topic = tab(post, PostArticleOneFragment.class).getView();
        AppHost.waitFor(() -> topic.findViewById(R.id.ed_lvItem_article_body) != null);
        ((EditText) topic.findViewById(R.id.ed_lvItem_article_body)).setText("好球");
        post.tvPost.performClick();   // the mute check goes to the server first
        // Awaited rather than asserted at once, because the toast comes only after the server's
        // answer to the mute check.
        AppHost.waitFor(() -> "最少输入五个字符".equals(ShadowToast.getTextOfLatestToast()));

        // A second composer opens while the first stays open; both must still be unfinished at the
        // end.
        AppHost.js().jumperPostProgramme(token, "发布");
        PostActivity tip = InputHost.next(main, PostActivity.class);
        // Football's list is read without switching tabs, so it must be the sport tab shown first.
        RecyclerView rows = tab(tip, FootballProgrammeListFragment.class).getView().findViewById(R.id.rv_football);
        AppHost.waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppHost.idle(100);
        View editor = tab(tip, FootballProgrammeEditFragment.class).getView();
        // Each step: whether to click the draw option, the title, the expected toast. First no
        // pick; then a pick with a two-character title; then the pick kept and a longer title,
        // leaving only the four-character reason to refuse.
        String[][] steps = {{"", "曼城主场不败", "请选择赔率"}, {"pick", "曼城", "至少5个字符哦~"}, {"", "曼城主场不败", "至少100个字符哦~"}};
        for (String[] step : steps) {
            if (!step[0].isEmpty()) editor.findViewById(R.id.tv_left_team_draw).performClick();
            ((EditText) editor.findViewById(R.id.et_title)).setText(step[1]);
            ((EditText) editor.findViewById(R.id.et_content)).setText("理由太短");
            tip.tvPost.performClick();
            // Each step waits for its own toast text; the three texts differ, so a toast left from
            // the previous step cannot satisfy the wait.
            AppHost.waitFor(() -> step[2].equals(ShadowToast.getTextOfLatestToast()));
        }
        assertEquals(View.VISIBLE, editor.findViewById(R.id.tv_title_hint).getVisibility());
        // Neither composer may have finished, so no refusal closed a screen.
        assertFalse(post.isFinishing() || tip.isFinishing());
    }

    /** Back on a written topic or tip asks "是否保存到草稿?"; saved, it comes back when the composer opens again. */
    @Test
    public void draftsAreSavedAndRestored() throws Exception {
        String token = InputHost.login("13800000001");
        InputHost.grant();
        MainMixtureActivity main = InputHost.main();
        AppHost.js().jumperPostArticleOne(token, "发布");
        PostActivity post = InputHost.next(main, PostActivity.class);
        View topic = tab(post, PostArticleOneFragment.class).getView();
        AppHost.waitFor(() -> topic.findViewById(R.id.ed_lvItem_article_body) != null);
        ((EditText) topic.findViewById(R.id.ed_lvItem_article_body)).setText("写到一半的帖子");
        // Back on written text asks whether to save a draft; confirming saves it and finishes the
        // composer.
        post.findViewById(R.id.tv_article_backBtn).performClick();
        confirmDialog().findViewById(R.id.tv_confirm).performClick();
        assertTrue(post.isFinishing());
        AppHost.js().jumperPostArticleOne(token, "发布");
        // A new composer from main must show the saved body as soon as its field exists.
        View again = tab(InputHost.next(main, PostActivity.class), PostArticleOneFragment.class).getView();
        AppHost.waitFor(() -> again.findViewById(R.id.ed_lvItem_article_body) != null);
        assertEquals("写到一半的帖子", ((EditText) again.findViewById(R.id.ed_lvItem_article_body)).getText().toString());

        // Round 0 writes a tip title and saves it as a draft through back; round 1 opens a new
        // composer, picks the same match and waits for that title to reappear.
        for (int round = 0; round < 2; round++) {
            AppHost.js().jumperPostProgramme(token, "发布");
            PostActivity tip = InputHost.next(main, PostActivity.class);
            RecyclerView rows = tab(tip, FootballProgrammeListFragment.class).getView().findViewById(R.id.rv_football);
            // Row 1 in both rounds, so the restored title is read from the same match's edit
            // fragment.
            AppHost.waitFor(() -> rows.findViewHolderForAdapterPosition(1) != null);
            rows.findViewHolderForAdapterPosition(1).itemView.performClick();
            AppHost.idle(100);
            EditText title = tab(tip, FootballProgrammeEditFragment.class).getView().findViewById(R.id.et_title);
            if (round == 1) {
                AppHost.waitFor(() -> "皇马主场稳了".contentEquals(title.getText()));
                ShareManager.getInstance(tip).clearValueByTeam("sub_draftData");   // the drafts outlive this test otherwise
                ShareManager.getInstance(tip).clearValueByTeam("team_postprogramme");
                // Ends the test inside round 1, after the stored drafts are cleared; the lines
                // below run only in round 0.
                return;
            }
            title.setText("皇马主场稳了");
            tip.findViewById(R.id.tv_article_backBtn).performClick();
            confirmDialog().findViewById(R.id.tv_confirm).performClick();
            assertTrue(tip.isFinishing());
        }
    }
}
