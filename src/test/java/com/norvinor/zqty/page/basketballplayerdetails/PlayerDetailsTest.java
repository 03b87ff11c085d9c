/*
 * Drives the basketball player pages, opening each one through the JS bridge. Tests read the info
 * and data tabs, switch season type and year, open the ranking list from a data tile and go on
 * from it to another player, show the ranking error view, and follow a team and a player. Tab
 * lookup, row reading, cell waiting and the year picker come from TeamDetailsTest. login and post
 * here call the backend directly over OkHttp, with no UI involved.
 */
package com.norvinor.zqty.page.basketballplayerdetails;

import static com.norvinor.zqty.AppHost.waitFor;
import static com.norvinor.zqty.page.teamdetails.TeamDetailsTest.cell;
import static com.norvinor.zqty.page.teamdetails.TeamDetailsTest.openTeam;
import static com.norvinor.zqty.page.teamdetails.TeamDetailsTest.page;
import static com.norvinor.zqty.page.teamdetails.TeamDetailsTest.pick;
import static com.norvinor.zqty.page.teamdetails.TeamDetailsTest.rows;
import static com.norvinor.zqty.page.teamdetails.TeamDetailsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvinor.zqty.AppHost;
import com.norvinor.zqty.R;
import com.norvinor.zqty.helper.UserHelper;
import com.norvinor.zqty.page.basketballplayerdetails.moreranking.MoreRankingActivity;
import com.norvinor.zqty.page.basketballplayerdetails.playerdata.PlayerDataFragment;
import com.norvinor.zqty.page.basketballplayerdetails.playeressentiallyInfo.PlayerEssentiallyInfoActivity;
import com.norvinor.zqty.page.basketballplayerdetails.playerinfo.PlayerInfoFragment;
import com.norvinor.zqty.page.login.LoginActivity;
import com.norvinor.zqty.page.teamdetails.TeamDetailsActivity;
import com.norvinor.zqty.page.teamdetails.TeamDetailsTest;
import com.norvinor.zqty.rn.page.MainMixtureActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Sms;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class PlayerDetailsTest {
    @BeforeClass
    public static void startBackend() {
        // One backend for the whole class: the follows made in one test stay stored for the
        // others.
        AppHost.freshBackend();
    }

    @Test
    public void playerPageFromJsShowsInfoAndData() {
        PlayerEssentiallyInfoActivity a = openPlayer("2544");
        // The header is filled after the backend answers, so only the first read waits. The reads
        // after it assume the header is loaded.
        waitFor(() -> text(a.findViewById(R.id.tv_title)).equals("詹姆斯"));
        assertEquals("湖人", text(a.findViewById(R.id.tv_1)));
        assertEquals("23", text(a.findViewById(R.id.tv_3)));
        View info = page(a, PlayerInfoFragment.class);
        waitFor(() -> rows(info, R.id.rv_finals).size() == 1);             // one honour until expanded
        assertEquals("206cm", text(info.findViewById(R.id.tv_number_1)));
        assertTrue(text(info.findViewById(R.id.tv_contract_content)).contains("2025-26赛季"));
        // The click expands the honour list from its one collapsed row to all three. The count is
        // asserted without waiting, so the expansion must happen within the click.
        info.findViewById(R.id.iv_more).performClick();
        assertEquals(3, rows(info, R.id.rv_finals).size());
        View data = page(a, PlayerDataFragment.class);
        // Both lists are awaited together, three tiles and five rows for this player, so the data
        // tab is fully loaded before its first tile is read.
        waitFor(() -> rows(data, R.id.rv_fraction).size() == 3 && rows(data, R.id.rv_data_height).size() == 5);
        // cell waits for row 0 to be laid out. tv_number then holds the value and tv_ranking the
        // rank.
        assertEquals("25.7", text(cell(data, R.id.rv_fraction, 0, R.id.tv_number)));
        assertEquals("排名第3", text(cell(data, R.id.rv_fraction, 0, R.id.tv_ranking)));
    }

    @Test
    public void yearPickerReloadsThePickedSeasonOfTheSelectedType() {
        View data = page(openPlayer("2544"), PlayerDataFragment.class);
        waitFor(() -> rows(data, R.id.rv_fraction).size() == 3);
        // The first tile changes from the regular-season 25.7 to 27.8 once the playoff data
        // arrives.
        data.findViewById(R.id.tv_right_match).performClick();             // playoffs
        waitFor(() -> text(cell(data, R.id.rv_fraction, 0, R.id.tv_number)).equals("27.8"));
        // The reload keeps the selected type. 24.5 must therefore be the playoff value for the
        // picked season, not its regular-season value.
        pick(data, 1);                                                     // 2022-2023, still the playoffs
        waitFor(() -> text(cell(data, R.id.rv_fraction, 0, R.id.tv_number)).equals("24.5"));
    }

    @Test
    public void moreRankingOpensFromADataTileAndLeadsOnToThePlayer() {
        PlayerEssentiallyInfoActivity a = openPlayer("2544");
        View data = page(a, PlayerDataFragment.class);
        waitFor(() -> rows(data, R.id.rv_fraction).size() == 3);
        // Id 0 makes cell return the whole row, so the tap lands on the tile itself. Row 1 is the
        // rebounds tile.
        cell(data, R.id.rv_fraction, 1, 0).performClick();                  // rebounds
        // Robolectric only records the start, so the recorded intent is turned into a running
        // activity here.
        MoreRankingActivity m = AppHost.open(MoreRankingActivity.class, shadowOf(a).getNextStartedActivity()).get();
        RecyclerView list = m.findViewById(R.id.recyclerview);
        waitFor(() -> rows(list).size() == 6);
        assertEquals("篮板", text(m.findViewById(R.id.tv_title)));
        assertEquals("戴维斯", text(cell(list, 0, R.id.tv_name)));
        assertEquals("12.6", text(cell(list, 0, R.id.tv_score)));
        cell(list, 0, 0).performClick();
        // Tapping the first ranked row starts a page whose playerSelfIdId extra is that row's
        // player id.
        assertEquals("203076", shadowOf(m).getNextStartedActivity().getStringExtra("playerSelfIdId"));
    }

    @Test
    public void moreRankingShowsTheErrorViewWhenTheServerRefuses() {
        Activity main = AppHost.open(MainMixtureActivity.class, new Intent()).get();
        // With an unranked skill, the server refuses, and the page must fall back to its error
        // view.
        MoreRankingActivity.startActivity(main, "3001", "99");            // a skill the server does not rank
        MoreRankingActivity m = AppHost.open(MoreRankingActivity.class, shadowOf(main).getNextStartedActivity()).get();
        // Both conditions are polled together, so the check passes only once the error background
        // is shown with that tip text.
        waitFor(() -> m.findViewById(R.id.ll_bg).getVisibility() == View.VISIBLE
                && text(m.findViewById(R.id.iv_viewLoad_body_tip)).equals("网络错误"));
    }

    @Test
    public void followNeedsLoginThenIsStoredAndSeenOnReopen() throws Exception {
        TeamDetailsActivity team = openTeam(TeamDetailsTest.LAKERS);
        team.findViewById(R.id.iv_follow).performClick();                  // logged out: the login page
        assertEquals(LoginActivity.class.getName(), shadowOf(team).getNextStartedActivity().getComponent().getClassName());
        // The token from the direct backend login is saved as the app's user cookie, skipping the
        // login page. The next tap then follows.
        UserHelper.saveUserCookie(login("13800000417"));
        team.findViewById(R.id.iv_follow).performClick();
        // isSelected mirrors the follow state and turns on once the backend has taken the follow.
        waitFor(() -> team.findViewById(R.id.iv_follow).isSelected());
        // A second team page for the same id starts selected, so the follow is read back from the
        // backend.
        View again = openTeam(TeamDetailsTest.LAKERS).findViewById(R.id.iv_follow);
        waitFor(again::isSelected);
        // The same check is repeated for a player, by id.
        PlayerEssentiallyInfoActivity player = openPlayer("201939");
        waitFor(() -> text(player.findViewById(R.id.tv_title)).equals("库里"));
        player.findViewById(R.id.iv_follow).performClick();
        waitFor(() -> player.findViewById(R.id.iv_follow).isSelected());
        View reopened = openPlayer("201939").findViewById(R.id.iv_follow);
        waitFor(reopened::isSelected);
        reopened.performClick();                                           // a second tap unfollows
        waitFor(() -> !reopened.isSelected());
    }

    /** Opens the player page as the JS host does: A_Method.jumperPlayerInfo from the main screen. */
    static PlayerEssentiallyInfoActivity openPlayer(String id) {
        // A fresh main screen per call, so the start recorded on it is the one made by the JS
        // call.
        Activity main = AppHost.open(MainMixtureActivity.class, new Intent()).get();
        AppHost.js().jumperPlayerInfo(id);
        PlayerEssentiallyInfoActivity a = AppHost.open(PlayerEssentiallyInfoActivity.class, shadowOf(main).getNextStartedActivity()).get();
        // Returns once the data tab's fragment is added. Its lists may still be empty, so callers
        // wait for rows.
        waitFor(() -> page(a, PlayerDataFragment.class) != null);
        return a;
    }

    /** Signs a phone number in at the backend replacement (SMS code, then login) and returns its token. */
    static String login(String tel) throws Exception {
        // send_code makes the backend issue a code for the number, which Sms.code reads back.
        // login must come after it.
        post("sports/user/v2/send_code", "tel", tel);
        JsonObject r = post("sports/user/v2/login", "tel", tel, "code", Sms.code(AppHost.backend(), tel));
        // The token is read from response.access_token. If that field is missing, the getter chain
        // throws.
        return r.getAsJsonObject("response").get("access_token").getAsString();
    }

    static JsonObject post(String path, String... kv) throws Exception {
        FormBody.Builder f = new FormBody.Builder();
        // kv must hold key-value pairs. With an odd length the last key has no value, and kv[i +
        // 1] throws.
        for (int i = 0; i < kv.length; i += 2) f.add(kv[i], kv[i + 1]);
        // The path is joined to the backend base with one slash, for example sports/user/v2/login
        // becomes base + "/sports/user/v2/login".
        Request rq = new Request.Builder().url(AppHost.backend().url() + "/" + path).post(f.build()).build();
        try (okhttp3.Response rs = new OkHttpClient().newCall(rq).execute()) {
            // The body is parsed as one JSON object whatever the HTTP status. Text that is not a
            // JSON object throws.
            return JsonParser.parseString(rs.body().string()).getAsJsonObject();
        }
    }
}
