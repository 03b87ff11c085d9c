/*
 * Drives the basketball team page as the JS bridge opens it. Tests check the header, the info tab,
 * the games list, and the lineup and data tabs, then the season pickers, the top-10 and ranking
 * pages, a team with no history, and the ranking error view. The public static helpers at the end
 * are shared with the player tests. openTeam starts the page and page finds a tab's fragment view.
 * pick works the season picker dialog. rows reads a list's adapter data, and cell waits for a
 * laid-out row.
 */
package com.norvinor.zqty.page.teamdetails;

import static com.norvinor.zqty.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvinor.zqty.AppHost;
import com.norvinor.zqty.R;
import com.norvinor.zqty.model.BasketballCompetitionDatum;
import com.norvinor.zqty.model.TeamDetailsLineupModel;
import com.norvinor.zqty.page.basketballplayerdetails.playeressentiallyInfo.PlayerEssentiallyInfoActivity;
import com.norvinor.zqty.page.teamdetails.data.TeamDetailsDataFragment;
import com.norvinor.zqty.page.teamdetails.essentiallyinfo.TeamDetailsEssentiallyInfoFragment;
import com.norvinor.zqty.page.teamdetails.lineup.TeamDetailsLineupFragment;
import com.norvinor.zqty.page.teamdetails.teamranking.TeamRankingActivity;
import com.norvinor.zqty.rn.page.MainMixtureActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TeamDetailsTest {
    /**
     * The id most tests open, and also the team PlayerDetailsTest follows. Another id selects
     * other seed data.
     */
    public static final String LAKERS = "1610612747";

    @BeforeClass
    public static void startBackend() {
        AppHost.freshBackend();
    }

    @Test
    public void teamPageFromJsShowsTheTeamAndItsFourTabs() {
        TeamDetailsActivity a = openTeam(LAKERS);
        assertEquals("湖人", text(a.findViewById(R.id.tv_title)));
        assertEquals("50胜32负", text(a.findViewById(R.id.tv_2)));
        View info = page(a, TeamDetailsEssentiallyInfoFragment.class);
        // City and jersey rows are awaited together, so the info tab's text and list have both
        // loaded.
        waitFor(() -> text(info.findViewById(R.id.tv_city)).equals("洛杉矶") && rows(info, R.id.rv_jersy).size() == 3);
        waitFor(() -> rows(info, R.id.rv_history_record).size() == 3);     // the team's leaders in points, rebounds, assists
        // rv_competition is looked up on the activity, not in a tab fragment. The wait requires
        // more than one game before the loop checks them.
        waitFor(() -> rows(a.findViewById(R.id.rv_competition)).size() > 1);    // the Lakers' games only
        for (Object g : rows(a.findViewById(R.id.rv_competition)))
            assertTrue((((BasketballCompetitionDatum) g).getLeft_team_name() + ((BasketballCompetitionDatum) g).getRight_team_name()).contains("湖人"));
        View lineup = page(a, TeamDetailsLineupFragment.class);
        waitFor(() -> rows(lineup, R.id.rv_team).size() == 3);         // title row + two players
        View data = page(a, TeamDetailsDataFragment.class);
        waitFor(() -> rows(data, R.id.rv_data_king).size() == 3);
        assertEquals("117.2", text(cell(data, R.id.rv_fraction, 0, R.id.tv_number)));
        assertEquals("排名第3", text(cell(data, R.id.rv_fraction, 0, R.id.tv_ranking)));
        // Row 1 is the first player, since row 0 is the title row. Id 0 taps the whole row.
        cell(lineup, R.id.rv_team, 1, 0).performClick();              // a lineup row opens that player's page
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PlayerEssentiallyInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2544", next.getStringExtra("playerSelfIdId"));
    }

    @Test
    public void seasonPickersReloadThePickedSeasonOfTheSelectedType() {
        TeamDetailsActivity a = openTeam(LAKERS);
        View data = page(a, TeamDetailsDataFragment.class), lineup = page(a, TeamDetailsLineupFragment.class);
        // Both tabs must have loaded before any picker is used, since pick looks up tv_time in the
        // tab it is given.
        waitFor(() -> rows(data, R.id.rv_fraction).size() == 3 && rows(lineup, R.id.rv_team).size() == 3);
        data.findViewById(R.id.tv_right_match).performClick();       // playoffs
        // Switching to playoffs replaces the regular-season 117.2 with 108.4.
        waitFor(() -> text(cell(data, R.id.rv_fraction, 0, R.id.tv_number)).equals("108.4"));
        pick(data, 1);                                               // 2022-2023, still the playoffs
        waitFor(() -> text(cell(data, R.id.rv_fraction, 0, R.id.tv_number)).equals("109.2"));
        // The picker also writes the picked season back to tv_time.
        assertEquals("2022-2023", text(data.findViewById(R.id.tv_time)));
        // The lineup tab gets its own year pick after tv_data is tapped. Its reload is seen in row
        // 1, whose numbers must then show "55" at index 3.
        lineup.findViewById(R.id.tv_data).performClick();
        pick(lineup, 1);
        // get(1) skips the title row at 0. The cast holds only for player rows.
        waitFor(() -> ((TeamDetailsLineupModel.PlayerListBean.DataBean) rows(lineup, R.id.rv_team).get(1)).getNumArr().get(3).equals("55"));
    }

    @Test
    public void top10OpensFromAHistoryRowAndListsTheTeamsLeaders() {
        TeamDetailsActivity a = openTeam(LAKERS);
        View info = page(a, TeamDetailsEssentiallyInfoFragment.class);
        waitFor(() -> rows(info, R.id.rv_history_record).size() == 3);
        // ll_top10 sits inside row 1 of the history list, the rebounds leader.
        cell(info, R.id.rv_history_record, 1, R.id.ll_top10).performClick();    // rebounds
        TeamTop10Activity t = AppHost.open(TeamTop10Activity.class, shadowOf(a).getNextStartedActivity()).get();
        // The top-10 list for this team holds two leaders.
        waitFor(() -> rows(t.findViewById(R.id.rv)).size() == 2);
        assertEquals("湖人常规赛历史篮板榜", text(t.findViewById(R.id.tv_title)));
        assertEquals("戴维斯", text(cell(t.findViewById(R.id.rv), 0, R.id.tv_name)));
        assertEquals("1658", text(cell(t.findViewById(R.id.rv), 0, R.id.tv_score)));
    }

    @Test
    public void aTeamWithoutHistoryStillShowsItsInfoTab() {
        TeamDetailsActivity a = openTeam("1610612751");             // the Nets have no season lines: both history lists are empty
        View info = page(a, TeamDetailsEssentiallyInfoFragment.class);
        // The visible scroll view and the hidden load/error background show that the tab loaded
        // normally despite the empty lists. The city confirms the data is this team's.
        waitFor(() -> info.findViewById(R.id.nsv).getVisibility() == View.VISIBLE
                && info.findViewById(R.id.ll_bg).getVisibility() == View.GONE && text(info.findViewById(R.id.tv_city)).equals("布鲁克林"));
        assertEquals(View.GONE, info.findViewById(R.id.ll_history_record).getVisibility());
    }

    @Test
    public void teamRankingOpensFromADataTileAndLeadsOnToTheTeam() {
        TeamDetailsActivity a = openTeam(LAKERS);
        View data = page(a, TeamDetailsDataFragment.class);
        waitFor(() -> rows(data, R.id.rv_fraction).size() == 3);
        // Tile 0 is points. The whole row is tapped, as for the player data tiles.
        cell(data, R.id.rv_fraction, 0, 0).performClick();
        TeamRankingActivity r = AppHost.open(TeamRankingActivity.class, shadowOf(a).getNextStartedActivity()).get();
        RecyclerView list = r.findViewById(R.id.recyclerview);
        waitFor(() -> rows(list).size() == 3);
        assertEquals("得分", text(r.findViewById(R.id.tv_title)));
        assertEquals("凯尔特人", text(cell(list, 0, R.id.tv_name)));
        assertEquals("120.6", text(cell(list, 0, R.id.tv_score)));
        cell(list, 0, 0).performClick();
        // The ranking row starts a page with a teamId extra holding that row's team id.
        assertEquals("1610612738", shadowOf(r).getNextStartedActivity().getStringExtra("teamId"));
    }

    @Test
    public void teamRankingShowsTheErrorViewWhenTheServerRefuses() {
        Activity main = AppHost.open(MainMixtureActivity.class, new Intent()).get();
        // An unranked skill makes the server refuse, and the page must show its error view.
        TeamRankingActivity.startActivity(main, "3001", "dunks");    // a skill the server does not rank
        TeamRankingActivity r = AppHost.open(TeamRankingActivity.class, shadowOf(main).getNextStartedActivity()).get();
        waitFor(() -> r.findViewById(R.id.ll_bg).getVisibility() == View.VISIBLE
                && text(r.findViewById(R.id.iv_viewLoad_body_tip)).equals("网络错误"));
    }

    // ---- how the app is driven

    /** Opens the team page as the JS host does: A_Method.jumperBasketballTeamDetails from the main screen. */
    public static TeamDetailsActivity openTeam(String id) {
        // A fresh main screen per call, so the start recorded on it is the one made by the JS
        // call.
        Activity main = AppHost.open(MainMixtureActivity.class, new Intent()).get();
        AppHost.js().jumperBasketballTeamDetails(id);
        TeamDetailsActivity a = AppHost.open(TeamDetailsActivity.class, shadowOf(main).getNextStartedActivity()).get();
        // Waits only for the data fragment to be added. Its lists may still be empty, so callers
        // wait for rows.
        waitFor(() -> page(a, TeamDetailsDataFragment.class) != null);
        return a;
    }

    /** The view of the activity's fragment of that class (a tab), or null. */
    public static View page(FragmentActivity a, Class<? extends Fragment> cls) {
        // Only fragments currently in the manager are seen. The first match's view is returned,
        // which may be null until that view is created.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return f.getView();
        return null;
    }

    /** Taps the page's year (tv_time), turns the picker to that row and confirms it. */
    public static void pick(View page, int row) {
        // Tapping tv_time adds the picker to the window.
        page.findViewById(R.id.tv_time).performClick();
        ViewGroup content = page.getRootView().findViewById(android.R.id.content);
        // The picker is taken as the last child of the window's content view, so it must be the
        // view added most recently.
        View picker = content.getChildAt(content.getChildCount() - 1);
        ((NumberPicker) find(picker, NumberPicker.class, null)).setValue(row);
        // The confirm button is found by its label text inside the picker, and clicking it
        // triggers the reload.
        find(picker, TextView.class, "确定").performClick();
    }

    public static View find(View v, Class<?> cls, String text) {
        // Depth-first search: the view itself is tested before its children. A null text matches
        // any view of the class. A non-null text needs a TextView class, since text(v) casts.
        if (cls.isInstance(v) && (text == null || text.equals(text(v)))) return v;
        // The loop re-checks ViewGroup as part of its condition, so leaf views skip it.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), cls, text);
            if (f != null) return f;
        }
        return null;
    }

    public static List<?> rows(View page, int id) {
        return rows(page.findViewById(id));
    }

    public static List<?> rows(RecyclerView rv) {
        // Returns the adapter's data list, which can be counted before any row is laid out. The
        // adapter must be a BaseQuickAdapter or the cast throws.
        return ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData();
    }

    /** A view of the list's row at that position (the row itself for id 0), once laid out. */
    public static View cell(View page, int list, int row, int id) {
        return cell((RecyclerView) page.findViewById(list), row, id);
    }

    public static View cell(RecyclerView rv, int row, int id) {
        // A holder exists only for laid-out rows, so the wait lasts until the row at that position
        // is on screen.
        waitFor(() -> rv.findViewHolderForAdapterPosition(row) != null);
        View item = rv.findViewHolderForAdapterPosition(row).itemView;
        // Id 0 yields the row's own view. Any other id is looked up inside the row and may be null
        // if absent.
        return id == 0 ? item : item.findViewById(id);
    }

    public static String text(View v) {
        // Casts without checking, so a view that is not a TextView throws.
        return ((TextView) v).getText().toString();
    }
}
