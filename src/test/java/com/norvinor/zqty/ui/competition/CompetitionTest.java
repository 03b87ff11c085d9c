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
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvinor.zqty.AppHost;
import com.norvinor.zqty.R;
import com.norvinor.zqty.base.BaseRnActivity;
import com.norvinor.zqty.helper.UserHelper;
import com.norvinor.zqty.model.UserDatum;
import com.norvinor.zqty.page.teamdetails.TeamDetailsActivity;
import com.norvinor.zqty.rn.page.Main01Activity;
import com.norvinor.zqty.rn.page.MainMixtureActivity;
import com.norvinor.zqty.ui.competition.channel.ChannelActivity;
import com.norvinor.zqty.ui.competition.competitions.data.MatchDataActivity;
import com.norvinor.zqty.ui.competition.competitions.schedule.MatchScheduleActivity;
import com.dueeeke.videoplayer.player.VideoView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Jobs C1-C7: the competitions tab and the screens it opens, run against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CompetitionTest {

    @BeforeClass
    public static void startBackend() {
        AppHost.backend();
    }

    /** The texts shown (visible and laid out) under a view, joined by "|". */
    static String shown(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        StringBuilder b = new StringBuilder();
        if (v instanceof TextView && v.getWidth() > 0) b.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(shown(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    static String shown(Activity a) {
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
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return AppHost.open(cls, i).get();
    }

    /** The RN screen the last action opened: module name and screenProps. */
    static String rnScreen() {
        ReactRootView root = find(next(BaseRnActivity.class).getWindow().getDecorView());
        android.os.Bundle p = root.getAppProperties().getBundle("screenProps");
        StringBuilder b = new StringBuilder(root.getJSModuleName());
        new java.util.TreeSet<>(p.keySet()).forEach(k -> b.append(' ').append(k).append('=').append(p.get(k)));
        return b.toString();
    }

    static ReactRootView find(View v) {
        if (v instanceof ReactRootView) return (ReactRootView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            ReactRootView f = find(((ViewGroup) v).getChildAt(i));
            if (f != null) return f;
        }
        return null;
    }

    static MainMixtureActivity main() {
        MainMixtureActivity main = AppHost.open(MainMixtureActivity.class, new Intent()).get();
        AppHost.waitFor(() -> shown(main).contains("山东泰山"));
        return main;
    }

    /** Signs a seed user in with the SMS code the backend prints, and keeps it as the login screens do. */
    static void login(String tel) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            post("sports/user/v2/send_code", "tel", tel);
        } finally {
            System.setOut(out);
        }
        Matcher m = Pattern.compile(tel + ": (\\d{6})").matcher(printed.toString("UTF-8"));
        assertTrue(m.find());
        JsonObject user = post("sports/user/v2/login", "tel", tel, "code", m.group(1)).getAsJsonObject("response");
        user.remove("is_new");
        UserDatum datum = new Gson().fromJson(user, UserDatum.class);
        UserHelper.saveUserDatum(datum);
        UserHelper.saveUserCookie(datum.getAccess_token());
    }

    static JsonObject post(String path, String... kv) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) form.add(kv[i], kv[i + 1]);
        Request rq = new Request.Builder().url(AppHost.backend().url() + "/" + path).post(form.build()).build();
        try (Response r = new OkHttpClient().newCall(rq).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        }
    }

    @Test
    public void c1_todaysMatchesPlayTheLiveOneAndOpenAMatch() {
        String live = AppHost.backend().url() + "/live/sd-1-3418281_hd.flv";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(live), new ShadowMediaPlayer.MediaInfo(60000, 0));
        MainMixtureActivity main = main();
        String list = shown(main.findViewById(R.id.match_list_recycleView));
        assertTrue(list, list.equals("20:00|中超|正在直播|35'|山东泰山|0|:|0|上海海港|23:30|英超|未开始|利物浦|-|:|-|切尔西|"));
        VideoView<?> player = main.findViewById(R.id.item_video);
        AppHost.waitFor(player::isPlaying);

        tap(main.findViewById(R.id.match_list_recycleView), "利物浦");
        assertEquals("GameDetails id=104 status=1", rnScreen());
        main.findViewById(R.id.doubleClick).performClick();
        main.findViewById(R.id.doubleClick).performClick();
        assertEquals("GameDetails id=102 status=2", rnScreen());
    }

    @Test
    public void c2_leagueDataCentreWithItsSeasonPicker() {
        MainMixtureActivity main = main();
        main.findViewById(R.id.match_data_btn).performClick();
        MatchDataActivity data = next(MatchDataActivity.class);
        AppHost.waitFor(() -> shown(data).contains("上海海港"));
        View league = ((ViewPager) data.findViewById(R.id.dataViewPage)).getChildAt(0);
        assertTrue(shown(league).startsWith("积分|赛程|球员|球队|2024|亚冠|1|上海海港|3|2/1/0|6/2|7|2|北京国安|3|1/1/1|3/3|4|3|山东泰山|"));
        ViewPager pages = league.findViewById(R.id.tab_other_child_viewpage);
        String[] expect = {"", "第2轮|", "射手榜|", "进球|"};
        String[] rows = {"", "山东泰山|0|0|上海海港|", "5|武磊|5|3|张玉宁|3|", "1|上海海港|6|2|北京国安|3|3|山东泰山|1|"};
        for (int p = 1; p < 4; p++) {
            pages.setCurrentItem(p);
            AppHost.idle(100);
            String page = shown(pages);
            assertTrue(page, page.contains(expect[p]) && page.contains(rows[p]));
        }
        pages.setCurrentItem(0);
        tap(league, "2024");
        NumberPicker wheel = findPicker(data.getWindow().getDecorView());
        wheel.setValue(1);
        tap(data.getWindow().getDecorView(), "确定");
        AppHost.waitFor(() -> shown(league).contains("|2023|联赛组|1|北京国安|30|19/6/5|55/28|63|2|上海海港|"));

        tap(league.findViewById(R.id.recycler_totalNum_body), "上海海港");
        assertEquals("TeamDetails event_id=82 name=上海海港 team_id=201", rnScreen());
    }

    @Test
    public void c3_nbaDataCentre() {
        MainMixtureActivity main = main();
        main.findViewById(R.id.match_data_btn).performClick();
        MatchDataActivity data = next(MatchDataActivity.class);
        AppHost.waitFor(() -> shown(data).contains("NBA"));
        tap(data.findViewById(R.id.sliding_tabLayout), "NBA");
        ViewPager pages = data.findViewById(R.id.tab_nba_child_viewpage);
        AppHost.waitFor(() -> shown(pages).startsWith("西部|湖人|勇士|4|2|"));
        assertTrue(shown(data).contains("对阵|排名|赛程|球员|球队|2023-2024|"));
        String[] rows = {"", "西部|1|湖人|50|32|61.0%|-|3连胜|2|勇士|46|36|56.1%|4.0|1连败|东部|1|凯尔特人|64|18|78.0%|-|5连胜|",
                "10:00|NBA|勇士|-|-|凯尔特人|12:30|NBA|凯尔特人|-|-|湖人|", "1|库里|26.4|2|詹姆斯|25.7|", "1|凯尔特人|120.6|2|勇士|118.9|3|湖人|117.2|"};
        for (int p = 1; p < 5; p++) {
            pages.setCurrentItem(p);
            String row = rows[p];
            AppHost.waitFor(() -> shown(pages).contains(row));
        }
        tap(data.findViewById(R.id.recycler_schedule_body), "湖人");
        assertEquals("BasketballDetails id=403 status=1", rnScreen());
        data.findViewById(R.id.teamId81).performClick();
        AppHost.idle(50);
        Intent team = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TeamDetailsActivity.class.getName() + " 1610612747", team.getComponent().getClassName() + " " + team.getStringExtra("teamId"));
    }

    static NumberPicker findPicker(View v) {
        if (v instanceof NumberPicker) return (NumberPicker) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            NumberPicker f = findPicker(((ViewGroup) v).getChildAt(i));
            if (f != null) return f;
        }
        return null;
    }
}
