/*
 * Drives the competitions tab of MainMixtureActivity, and the data, schedule, channel and React
 * Native screens it starts, against a backend that AppHost starts once for the class. Static
 * helpers read the UI as text: shown flattens visible, laid-out TextViews into a "|"-joined string
 * that tests compare or wait on; find and tap locate a text and click it; next opens the activity
 * the last action started; rnScreen turns a started RN screen into its module name plus sorted
 * screenProps. Data arrives asynchronously over OkGo, so most checks go through AppHost.waitFor,
 * and the @After hook drains pending calls before the next test builds its app.
 */
package com.norvinor.zqty.ui.competition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.react.ReactRootView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvinor.zqty.AppHost;
import com.norvinor.zqty.R;
import com.norvinor.zqty.base.BaseRnActivity;
import com.norvinor.zqty.dialog.ChannelDialog;
import com.norvinor.zqty.helper.CacheDatumHelper;
import com.norvinor.zqty.model.ChannelDatum;
import com.norvinor.zqty.page.teamdetails.TeamDetailsActivity;
import com.norvinor.zqty.rn.page.Main01Activity;
import com.norvinor.zqty.rn.page.MainMixtureActivity;
import com.norvinor.zqty.ui.competition.channel.ChannelActivity;
import com.norvinor.zqty.ui.competition.competitions.data.MatchDataActivity;
import com.norvinor.zqty.ui.competition.competitions.schedule.MatchScheduleActivity;
import com.norvinor.zqty.ui.login.LoginMiddleActivity;
import com.dueeeke.videoplayer.player.VideoView;
import com.lzy.okgo.OkGo;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The competitions tab and the screens it opens, run against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CompetitionTest {

    @BeforeClass
    public static void startBackend() {
        AppHost.freshBackend();
    }

    /** The data pages' answers still on the way land in this test, not in the next one's start, where no app is yet. */
    @After
    public void settle() {
        // Waits until OkGo's shared client has no running calls, then idles 100 ms so their
        // callbacks run while this test's activities still exist.
        AppHost.waitFor(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        AppHost.idle(100);
    }

    /** The texts shown (visible and laid out) under a view, joined by "|". */
    static String shown(View v) {
        // A view that is not VISIBLE (GONE or INVISIBLE) cuts off its whole subtree, so hidden
        // pages and tabs add nothing to the string.
        if (v.getVisibility() != View.VISIBLE) return "";
        StringBuilder b = new StringBuilder();
        // A zero width means the TextView was never laid out, such as a row off screen, so its
        // text is left out. Each text ends with "|", so a tab bar holding 中超 and NBA gives
        // "中超|NBA|".
        if (v instanceof TextView && v.getWidth() > 0) b.append(((TextView) v).getText()).append('|');
        // Children are visited depth-first in child order, which fixes the order the expected
        // strings are written in.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(shown(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    static String shown(Activity a) {
        // Covers only the activity's own window; a dialog has its own decor view and must be read
        // through that.
        return shown(a.getWindow().getDecorView());
    }

    /** Taps the shown text (or the nearest clickable view holding it). */
    static void tap(View root, String text) {
        View v = find(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        AppHost.idle(50);
    }

    static View find(View v, String text) {
        // Uses the same visibility rule as shown but no width check. It returns the first exact
        // match in depth-first order, so when a text appears twice the earlier one in the tree
        // wins; null means not found.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** Opens the screen the last action started, as Android would. */
    static <T extends Activity> T next(Class<T> cls) {
        // Waits for a started intent, then pops it so the following call sees the next one. The
        // class check fails the test if another screen was started, and the popped intent, extras
        // included, is what the new activity is built from.
        AppHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return AppHost.open(cls, i).get();
    }

    /** The RN screen the last action opened: module name and screenProps. */
    static String rnScreen() {
        // The started component must be exactly BaseRnActivity. The screenProps keys are sorted
        // through a TreeSet so the string is stable, for example "GameDetails id=141 status=1".
        ReactRootView root = find(next(BaseRnActivity.class).getWindow().getDecorView());
        android.os.Bundle p = root.getAppProperties().getBundle("screenProps");
        StringBuilder b = new StringBuilder(root.getJSModuleName());
        new java.util.TreeSet<>(p.keySet()).forEach(k -> b.append(' ').append(k).append('=').append(p.get(k)));
        return b.toString();
    }

    static ReactRootView find(View v) {
        // Depth-first search for the first ReactRootView in the tree; null when there is none.
        if (v instanceof ReactRootView) return (ReactRootView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            ReactRootView f = find(((ViewGroup) v).getChildAt(i));
            if (f != null) return f;
        }
        return null;
    }

    static MainMixtureActivity main() {
        MainMixtureActivity main = AppHost.open(MainMixtureActivity.class, new Intent()).get();
        // The tab counts as loaded once the live match's home team, 山东泰山, is on screen; every test
        // that calls main starts from there.
        AppHost.waitFor(() -> shown(main).contains("山东泰山"));
        return main;
    }

    /** Signs a seed user in with the SMS code the backend prints, and keeps it as the login screens do. */
    static void login(String tel) throws Exception {
        AppHost.login(tel);
    }

    static JsonObject post(String path, String... kv) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // kv is read as alternating name and value, so ("event_id", "46") adds one form field. An
        // odd count throws at kv[i + 1].
        for (int i = 0; i < kv.length; i += 2) form.add(kv[i], kv[i + 1]);
        Request rq = new Request.Builder().url(AppHost.backend().url() + "/" + path).post(form.build()).build();
        // Runs synchronously on a new OkHttpClient rather than OkGo's, so the response is read and
        // closed before returning. The body is expected to be a JSON object.
        try (Response r = new OkHttpClient().newCall(rq).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        }
    }

    @Test
    public void todaysMatchesPlayTheLiveOneAndOpenAMatch() {
        String live = AppHost.backend().url() + "/live/sd-1-3418281_hd.flv";
        // Registers the live stream URL with ShadowMediaPlayer as a 60000 ms source, so the list's
        // VideoView can prepare and report isPlaying.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(live), new ShadowMediaPlayer.MediaInfo(60000, 0));
        MainMixtureActivity main = main();
        String list = shown(main.findViewById(R.id.match_list_recycleView));
        // The whole list text is passed as the assertion message, so a failure prints what was
        // actually shown.
        assertTrue(list, list.contains("20:00|中超|正在直播|35'|山东泰山|0|:|0|上海海港|") && list.contains("23:30|英超|未开始|利物浦|-|:|-|切尔西|"));
        VideoView<?> player = main.findViewById(R.id.item_video);
        AppHost.waitFor(player::isPlaying);

        // Tapping the match that has not started opens its RN details with status=1. Two clicks on
        // doubleClick then open match 102, the one goalTipsPopUpFromTheFootballSocket scores, with
        // status=2.
        tap(main.findViewById(R.id.match_list_recycleView), "利物浦");
        assertEquals("GameDetails id=141 status=1", rnScreen());
        main.findViewById(R.id.doubleClick).performClick();
        main.findViewById(R.id.doubleClick).performClick();
        assertEquals("GameDetails id=102 status=2", rnScreen());
    }

    @Test
    public void leagueDataCentreWithItsSeasonPicker() {
        MainMixtureActivity main = main();
        main.findViewById(R.id.match_data_btn).performClick();
        MatchDataActivity data = next(MatchDataActivity.class);
        ViewPager centres = data.findViewById(R.id.dataViewPage);
        // The first data-centre page is ready once it starts with the league tab titles, the 2024
        // season and the first standings rows.
        AppHost.waitFor(() -> centres.getChildAt(0) != null && shown(centres.getChildAt(0))
                .startsWith("积分|赛程|球员|球队|2024|亚冠|1|上海海港|3|2/1/0|6/2|7|2|北京国安|3|1/1/1|3/3|4|3|山东泰山|"));
        View league = centres.getChildAt(0);
        ViewPager pages = league.findViewById(R.id.tab_other_child_viewpage);
        // Holds two expected texts per page: the loop selects page p / 2 + 1, so p = 0 and 1 check
        // page 1, p = 2 and 3 page 2, and p = 4 and 5 page 3. Page 0 was checked by the wait
        // above.
        String[] rows = {"第2轮|", "上半场|山东泰山|0|0|上海海港|", "射手榜|助攻榜|", "5|武磊|5|3|张玉宁|3|", "进球|失球|",
                "1|上海海港|6|2|北京国安|3|3|山东泰山|1|"};
        for (int p = 0; p < rows.length; p++) {
            pages.setCurrentItem(p / 2 + 1);
            String row = rows[p];
            AppHost.waitFor(() -> shown(pages).contains(row));
        }
        pages.setCurrentItem(2);                                  // each stat tab lists its own ranking
        tap(pages, "助攻榜");
        AppHost.waitFor(() -> shown(pages).contains("4|张玉宁|4|2|武磊|2|"));
        pages.setCurrentItem(3);
        tap(pages, "失球");
        AppHost.waitFor(() -> shown(pages).contains("1|山东泰山|5|2|北京国安|4|3|上海海港|2|"));
        pages.setCurrentItem(0);
        // Tapping the season label opens a NumberPicker. Value 1 followed by 确定 switches the table
        // to the 2023 season's 联赛组 standings.
        tap(league, "2024");
        NumberPicker wheel = findPicker(data.getWindow().getDecorView());
        wheel.setValue(1);
        tap(data.getWindow().getDecorView(), "确定");
        AppHost.waitFor(() -> shown(league).contains("|2023|联赛组|1|北京国安|30|19/6/5|55/28|63|2|上海海港|"));

        tap(league.findViewById(R.id.recycler_totalNum_body), "上海海港");
        // A standings row opens RN TeamDetails with the event id, team name and team id as
        // screenProps.
        assertEquals("TeamDetails event_id=82 name=上海海港 team_id=201", rnScreen());
    }

    @Test
    public void nbaDataCentre() throws Exception {
        MainMixtureActivity main = main();
        main.findViewById(R.id.match_data_btn).performClick();
        MatchDataActivity data = next(MatchDataActivity.class);
        AppHost.waitFor(() -> shown(data).contains("NBA"));
        tap(data.findViewById(R.id.sliding_tabLayout), "NBA");
        ViewPager pages = data.findViewById(R.id.tab_nba_child_viewpage);
        // The NBA pager opens on its matchup page, so this waits for the conference header and the
        // first pairing.
        AppHost.waitFor(() -> shown(pages).startsWith("西部|湖人|勇士|4|2|"));
        AppHost.waitFor(() -> shown(data).contains("对阵|排名|赛程|球员|球队|2023-2024|"));
        // The expected schedule row is built from the backend's first match for today, event 46,
        // so the check follows whatever date the test runs on.
        JsonObject first = post("sports/basketball/match/eventMatchSchedule", "event_id", "46", "act", "1",
                "day_time", LocalDate.now().toString()).getAsJsonArray("data").get(0).getAsJsonObject();
        String[] rows = {"", "西部|1|湖人|50|32|61.0%|-|3连胜|2|勇士|46|36|56.1%|4.0|1连败|东部|1|凯尔特人|64|18|78.0%|-|5连胜|",
                first.get("match_time").getAsString() + "|NBA|" + first.get("left_team_name").getAsString() + "|",
                "库里|26.4|", "1|凯尔特人|120.6|2|勇士|118.9|3|湖人|117.2|"};
        // Checks pages 1 to 4, so rows is indexed by page number. Page 2 expects the first match's
        // time and home team name.
        for (int p = 1; p < 5; p++) {
            pages.setCurrentItem(p);
            String row = rows[p];
            AppHost.waitFor(() -> shown(pages).contains(row));
        }
        tap(data.findViewById(R.id.recycler_schedule_body), first.get("left_team_name").getAsString());
        // The RN screen receives that match's id and status as the backend returned them.
        assertEquals("BasketballDetails id=" + first.get("match_id") + " status=" + first.get("status"), rnScreen());
        RecyclerView schedule = pages.findViewById(R.id.recycler_schedule_body);   // pulled down: the day before goes on top
        ((RefreshLayout) schedule.getParent()).autoRefresh();
        AppHost.waitFor(() -> schedule.getAdapter().getItemCount() == 2);
        tap(schedule, first.get("right_team_name").getAsString());             // the row shown opens its own match
        assertEquals("BasketballDetails id=" + first.get("match_id") + " status=" + first.get("status"), rnScreen());
        // This view starts the native TeamDetailsActivity rather than an RN screen. Class name and
        // teamId extra are compared as one string.
        data.findViewById(R.id.teamId81).performClick();
        AppHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent team = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TeamDetailsActivity.class.getName() + " 1610612747", team.getComponent().getClassName() + " " + team.getStringExtra("teamId"));
    }

    @Test
    public void editFollowedCompetitions() throws Exception {
        // The user's followed competitions are 中超 and NBA, as the first wait checks.
        login("13900000042");
        MainMixtureActivity main = main();
        main.findViewById(R.id.match_data_btn).performClick();
        MatchDataActivity data = next(MatchDataActivity.class);
        AppHost.waitFor(() -> shown(data.findViewById(R.id.sliding_tabLayout)).equals("中超|NBA|"));
        data.findViewById(R.id.data_more_layout_btn).performClick();
        ChannelActivity edit = next(ChannelActivity.class);
        AppHost.waitFor(() -> shown(edit).equals("编辑赛事|关闭|我的频道|编辑|中超|NBA|推荐频道|英超|西甲|"));
        // In edit mode, tapping a recommended channel (英超) adds it and tapping a followed one (中超)
        // removes it. 完成 saves, and the data screen's tabs are rebuilt as "NBA|英超|".
        tap(edit.getWindow().getDecorView(), "编辑");
        tap(edit.getWindow().getDecorView(), "英超");
        tap(edit.getWindow().getDecorView(), "中超");
        tap(edit.getWindow().getDecorView(), "完成");
        AppHost.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        AppHost.waitFor(() -> shown(data.findViewById(R.id.sliding_tabLayout)).equals("NBA|英超|"));
    }

    @Test
    public void channelDialogKeepsTheEditedOrder() {
        MainMixtureActivity main = main();
        List<List<ChannelDatum>> result = new ArrayList<>();
        // setFixNum(1) keeps the first channel fixed. In the taps below, 推荐 stays even though it
        // is tapped, 中超 is removed and 英超 is added, giving "推荐|NBA|英超|".
        ChannelDialog dialog = ChannelDialog.createBuilder(main).setFixNum(1).setMyChannelName("我的频道")
                .setMyChannelList(List.of(new ChannelDatum("7", "推荐"), new ChannelDatum("8", "中超"), new ChannelDatum("9", "NBA")))
                .setRecommendChannelName("推荐频道").setRecommendChannelList(List.of(new ChannelDatum("10", "英超")))
                .setCallback(result::add).build();
        dialog.show();
        View body = dialog.getWindow().getDecorView();
        AppHost.waitFor(() -> "频道管理|✕|我的频道|编辑|推荐|中超|NBA|推荐频道|英超|".equals(shown(body)));
        tap(body, "编辑");
        tap(body, "推荐");
        tap(body, "中超");
        tap(body, "英超");
        body.findViewById(R.id.iv_window_channel_closeBtn).performClick();
        // Closing the dialog hands the edited list to the callback. The same list must also be
        // what CacheDatumHelper stored for the user.
        AppHost.waitFor(() -> !result.isEmpty());
        assertFalse(dialog.isShowing());
        assertEquals("推荐|NBA|英超|", names(result.get(0)));
        assertEquals(names(result.get(0)), names(CacheDatumHelper.readCacheUserChannel()));
    }

    @Test
    public void fixturesByCompetition() {
        MainMixtureActivity main = main();
        main.findViewById(R.id.match_schedule_btn).performClick();
        MatchScheduleActivity schedule = next(MatchScheduleActivity.class);
        AppHost.waitFor(() -> shown(schedule).contains("利物浦"));
        // Without a sign-in in this test, the schedule's tabs are 全部, 英超 and NBA.
        assertEquals("全部|英超|NBA|", shown(schedule.findViewById(R.id.sliding_tabLayout)));
        View all = ((ViewPager) schedule.findViewById(R.id.dataViewPage)).getChildAt(0);
        RecyclerView fixtures = all.findViewById(R.id.match_list_recycleView);
        AppHost.waitFor(() -> shown(all).contains("利物浦"));
        // The row count before the pull is kept, so the refresh must add rows rather than replace
        // them.
        int before = fixtures.getAdapter().getItemCount();
        ((RefreshLayout) all.findViewById(R.id.refresh_found_body)).autoRefresh();  // pulled down: past matches go on top
        AppHost.waitFor(() -> fixtures.getAdapter().getItemCount() > before);
        tap(all, "利物浦");                                                    // the row shown opens its own match
        assertEquals("GameDetails id=141 status=1", rnScreen());
        tap(schedule.findViewById(R.id.sliding_tabLayout), "英超");
        View page = ((ViewPager) schedule.findViewById(R.id.dataViewPage)).getChildAt(1);
        AppHost.waitFor(() -> shown(page).startsWith("23:30|英超|未开始|利物浦|-|:|-|切尔西|") && shown(page).contains("|22:00|英超|未开始|曼城|-|:|-|阿森纳|"));
        tap(page, "利物浦");
        assertEquals("GameDetails id=141 status=1", rnScreen());
        // Here the more button starts LoginMiddleActivity. In
        // aFollowedCompetitionWithoutFixturesShowsNoData, after a sign-in, it opens
        // ChannelActivity instead.
        schedule.findViewById(R.id.schedule_more_layout_btn).performClick();
        assertEquals(LoginMiddleActivity.class.getName(), shadowOf(schedule).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void goalTipsPopUpFromTheFootballSocket() {
        MainMixtureActivity main = main();
        // Sets match 102 to 1:0 on the backend, retrying until the call returns a positive count,
        // so the football socket pushes a goal to the app.
        AppHost.waitFor(() -> AppHost.backend().score("102", 1, 0) > 0);
        try {
            AppHost.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("BottomSheet") != null
                    && main.getSupportFragmentManager().findFragmentByTag("BottomSheet").getView() != null);
            DialogFragment tips = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("BottomSheet");
            // The tips fragment, tagged "BottomSheet", shows the minute and the new goal as 0+1
            // beside 山东泰山.
            AppHost.waitFor(() -> "35'|山东泰山|0+1|:|上海海港|".equals(shown(tips.getView())));
            AppHost.idle(5000);                                           // the tips close by themselves after five seconds
            AppHost.waitFor(() -> !tips.isAdded());
        } finally {
            // Resets the score even on failure, because todaysMatchesPlayTheLiveOneAndOpenAMatch
            // expects the live row at 0:0.
            AppHost.backend().score("102", 0, 0);
        }
    }

    @Test
    public void dataHubShownRetabbedAndHiddenByJs() {
        MainMixtureActivity main = main();
        // Calls the JS bridge methods directly. An empty argument opens Main01Activity on the NBA
        // data hub, updateDatumTabInfo(true, "82") switches it to event 82's standings, and
        // hintDatumPage hides frame_main_child.
        AppHost.js().showDatumPage("");
        Main01Activity hub = next(Main01Activity.class);
        AppHost.waitFor(() -> shown(hub).startsWith("搜索赛事、球队、球员|搜索|更多|中超|NBA|对阵|排名|赛程|球员|球队|2023-2024|西部|湖人|勇士|4|2|"));
        AppHost.js().updateDatumTabInfo(true, "82");
        AppHost.waitFor(() -> shown(hub).contains("积分|赛程|球员|球队|2024|亚冠|1|上海海港|3|2/1/0|6/2|7|"));
        tap(hub.findViewById(R.id.recycler_totalNum_body), "上海海港");
        assertEquals("TeamDetails event_id=82 name=上海海港 team_id=201", rnScreen());
        AppHost.js().hintDatumPage();
        AppHost.waitFor(() -> hub.findViewById(R.id.frame_main_child).getVisibility() == View.GONE);
    }

    @Test
    public void aFollowedCompetitionWithoutFixturesShowsNoData() throws Exception {
        // A second seed user, so the channel edits of editFollowedCompetitions do not apply here.
        login("13900000043");
        MainMixtureActivity main = main();
        main.findViewById(R.id.match_schedule_btn).performClick();
        MatchScheduleActivity schedule = next(MatchScheduleActivity.class);
        AppHost.waitFor(() -> shown(schedule).contains("利物浦"));
        schedule.findViewById(R.id.schedule_more_layout_btn).performClick();
        ChannelActivity edit = next(ChannelActivity.class);
        AppHost.waitFor(() -> shown(edit).contains("西甲"));
        tap(edit.getWindow().getDecorView(), "编辑");
        tap(edit.getWindow().getDecorView(), "西甲");
        tap(edit.getWindow().getDecorView(), "完成");
        // Adding 西甲 in ChannelActivity updates the schedule screen's tabs in place, appended after
        // the existing ones.
        AppHost.waitFor(() -> shown(schedule.findViewById(R.id.sliding_tabLayout)).equals("全部|英超|NBA|西甲|"));
        tap(schedule.findViewById(R.id.sliding_tabLayout), "西甲");
        // Takes the pager's fourth child as the 西甲 page, which requires the pager to have created
        // all four pages in tab order.
        View page = ((ViewPager) schedule.findViewById(R.id.dataViewPage)).getChildAt(3);
        AppHost.waitFor(() -> shown(page).contains("暂无数据"));
    }

    static String names(List<ChannelDatum> l) {
        StringBuilder b = new StringBuilder();
        // Joins the names with a trailing "|" in list order; an empty list gives "".
        for (ChannelDatum c : l) b.append(c.getName()).append('|');
        return b.toString();
    }

    static NumberPicker findPicker(View v) {
        // Depth-first search for the first NumberPicker, such as the season wheel in the picker's
        // window; null when there is none.
        if (v instanceof NumberPicker) return (NumberPicker) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            NumberPicker f = findPicker(((ViewGroup) v).getChildAt(i));
            if (f != null) return f;
        }
        return null;
    }
}
