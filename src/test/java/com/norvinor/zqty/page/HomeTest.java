/*
 * Opens the schedules page on the main screen through JS's jumperSchedulePage, then checks which
 * matches appear as the user moves between tabs, sports and the competition filter. openSchedules
 * waits for a match from the all-matches list before it returns, so each test starts from a loaded
 * page. tap pauses 100 ms after a click so that the next lookup sees the redrawn screen. Views are
 * found by their text through Pages, and a null result is how a test checks that a row has gone.
 */
package com.norvinor.zqty.page;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.norvinor.zqty.AppHost;
import com.norvinor.zqty.R;
import com.norvinor.zqty.page.competition.CompetitionSelectorActivity;
import com.norvinor.zqty.rn.page.MainMixtureActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The football and basketball schedules page (HomeFragment), opened by the JS host over the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp-mdpi")
public class HomeTest {

    /**
     * Started once for the class, so the follow made in one test stays on the backend the other
     * tests use.
     */
    @BeforeClass
    public static void startBackend() {
        AppHost.freshBackend();
    }

    /**
     * Each call opens a new main activity; the wait makes the first list load a precondition for
     * every test that uses it.
     */
    private static MainMixtureActivity openSchedules() {
        MainMixtureActivity act = AppHost.open(MainMixtureActivity.class, new Intent()).get();
        AppHost.js().jumperSchedulePage();
        AppHost.waitFor(() -> Pages.text(act, "北京国安") != null);                       // all matches: yesterday's result
        return act;
    }

    private static void tap(View v) {
        v.performClick();
        AppHost.idle(100);                                                               // the screen is drawn again
    }

    @Test
    public void footballListScheduleAndBasketball() {
        MainMixtureActivity act = openSchedules();
        // The finished match's score shows in the same list.
        AppHost.waitFor(() -> Pages.text(act, "2-1") != null);
        Pages.id(act, R.id.frame_pageItem01_tab_item03).performClick();                 // 赛程: a page over it
        AppHost.waitFor(() -> Pages.text(act, R.id.tv_pageCompetition_title, "赛程") != null);
        AppHost.waitFor(() -> Pages.text(act, R.id.tv_lvItem_competition_teamName_left, "阿森纳") != null);   // today, not started
        // The schedule page lists only upcoming matches, so yesterday's result is not found there.
        assertNull(Pages.text(act, "北京国安"));

        // Back closes the schedule page and shows the all-matches list again.
        act.onBackPressed();
        AppHost.waitFor(() -> Pages.text(act, "北京国安") != null);
        ((View) Pages.text(act, "篮球").getParent()).performClick();
        AppHost.waitFor(() -> Pages.text(act, "凯尔特人") != null);                       // today's NBA game
        assertTrue(Pages.text(act, "55") != null && Pages.text(act, "30") != null);     // total and first quarter
    }

    @Test
    public void aFollowedMatchShowsInTheFollowTab() throws Exception {
        // Following a match needs a signed-in user.
        Pages.login("13800000003");
        MainMixtureActivity act = openSchedules();
        View match = Pages.row(Pages.text(act, R.id.tv_lvItem_competition_teamName_left, "阿森纳"));
        match.findViewById(R.id.linear_lvItem_competition_title).performClick();
        // The follow icon's selected state is polled after the tap, because it may change only
        // after the click returns.
        AppHost.waitFor(() -> match.findViewById(R.id.iv_lvItem_competition_collect).isSelected());
        Pages.id(act, R.id.frame_pageItem01_tab_item05).performClick();                 // 关注: loaded again
        // After its reload the follow tab keeps the followed match and drops the unfollowed one.
        AppHost.waitFor(() -> Pages.text(act, "北京国安") == null && Pages.text(act, "阿森纳") != null);
    }

    @Test
    public void theCompetitionFilterKeepsOnlyTheChosenCompetitions() {
        MainMixtureActivity act = openSchedules();
        Pages.id(act, R.id.iv_page01_selectBtn).performClick();
        // The filter screen is opened from the intent that the main activity recorded.
        CompetitionSelectorActivity filter = AppHost.open(CompetitionSelectorActivity.class, shadowOf(act).getNextStartedActivity()).get();
        AppHost.waitFor(() -> Pages.text(filter, "中超") != null);
        tap((View) Pages.text(filter, "中超").getParent());                     // one unticked, then none
        tap(Pages.id(filter, R.id.tv_cSelector_unAll));
        tap(Pages.id(filter, R.id.tv_cSelector_sure));
        // With nothing ticked, confirming is refused with a toast, and the filter stays open.
        AppHost.waitFor(() -> "请选择至少一个赛事".equals(ShadowToast.getTextOfLatestToast()));
        // Ticking a single competition is enough for the next confirm to close the filter.
        tap((View) Pages.text(filter, "英超").getParent());
        tap(Pages.id(filter, R.id.tv_cSelector_sure));
        AppHost.waitFor(filter::isFinishing);

        ((SmartRefreshLayout) Pages.id(act, R.id.refresh_competition_body)).autoRefresh();   // pulled again
        // After the refresh only the chosen competition's match is listed.
        AppHost.waitFor(() -> Pages.text(act, "北京国安") == null && Pages.text(act, "阿森纳") != null);
    }
}
