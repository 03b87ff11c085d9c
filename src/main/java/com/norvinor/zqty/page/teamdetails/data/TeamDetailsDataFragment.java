/*
 * Shows a basketball team's season statistics in three sections: a ranking list, a
 * team-versus-average bar chart with a season table, and a player leaders list. Loading starts
 * with a season-year request; its first year is written into the time label, and only then are the
 * three section requests sent, because each one reads its season year from that label. The left
 * and right tabs choose season type "2" or "3", and the year picker keeps whichever tab is
 * selected. All three section requests take the same team, event, year and type parameters. Each
 * one updates only its own views, so their replies may arrive in any order.
 */
package com.norvinor.zqty.page.teamdetails.data;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.norvinor.zqty.R;
import com.norvinor.zqty.base.BaseFragment;
import com.norvinor.zqty.helper.RequestHelper;
import com.norvinor.zqty.helper.UserHelper;
import com.norvinor.zqty.model.PlayerDataSeasonHeightLineModel;
import com.norvinor.zqty.model.TeamDataKingModel;
import com.norvinor.zqty.model.TeamDataRankingModel;
import com.norvinor.zqty.model.TimePickDatum;
import com.norvinor.zqty.page.adapter.PlayerDataSeasonHeightAdapter;
import com.norvinor.zqty.page.adapter.TeamDataKingAdapter;
import com.norvinor.zqty.page.adapter.TeamDataRankingAdapter;
import com.norvinor.zqty.page.basketballplayerdetails.playeressentiallyInfo.PlayerEssentiallyInfoActivity;
import com.norvinor.zqty.page.teamdetails.teamranking.TeamRankingActivity;
import com.norvinor.zqty.utils.UnitUtils;
import com.norvinor.zqty.utils.UrlConstants;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.contrarywind.interfaces.IPickerViewData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bridabex.module.datum.helper.TimePickerHelper;
import com.bridabex.module.input.config.ExpressionConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the item click listener for both the ranking adapter and the leaders adapter, and
 * onItemClick tells them apart by adapter type.
 */
public class TeamDetailsDataFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {
    /**
     * The selected state of these two tabs decides the season type: the left tab sends "2" and the
     * right tab sends "3".
     */
    private AppCompatTextView mTvLeftMatch;
    private AppCompatTextView mTvRightMatch;
    private AppCompatTextView mTvLeftLine1;
    private AppCompatTextView mTvRightLine1;
    private AppCompatTextView mTvLeftLine2;
    private AppCompatTextView mTvRightLine2;
    private AppCompatTextView mTvLeftLine3;
    private AppCompatTextView mTvRightLine3;
    private AppCompatTextView mTvLeftLine4;
    private AppCompatTextView mTvRightLine4;
    private AppCompatTextView mTvLeftLine5;
    private AppCompatTextView mTvRightLine5;
    private AppCompatTextView mTvSeasonHeight;
    /**
     * Bar views whose layout heights setLineData sets: the left bar is the team value and the
     * right bar is the average, both scaled against the entry's maximum.
     */
    private View mViewLeftLine1;
    private View mViewRightLine1;
    private View mViewLeftLine2;
    private View mViewRightLine2;
    private View mViewLeftLine3;
    private View mViewRightLine3;
    private View mViewLeftLine4;
    private View mViewRightLine4;
    private View mViewLeftLine5;
    private View mViewRightLine5;
    private RecyclerView mRvFraction;
    private TeamDataRankingAdapter mRankingAdapter;
    private RecyclerView mRvDataHeight;
    private AppCompatTextView mTvHeight1;
    private AppCompatTextView mTvHeight2;
    private AppCompatTextView mTvHeight3;
    private AppCompatTextView mTvHeight4;
    private AppCompatTextView mTvTag1;
    private AppCompatTextView mTvTag2;
    private AppCompatTextView mTvTag3;
    private AppCompatTextView mTvTag4;
    private AppCompatTextView mTvTag5;
    private PlayerDataSeasonHeightAdapter mSeasonHeightAdapter;
    private AppCompatImageView mIvMore;
    private AppCompatTextView mTvMore;
    private LinearLayout mLlMore;
    /**
     * Set from the fragment arguments in initData and sent as a parameter on every section
     * request, but not on the season-list request.
     */
    private String teamId;
    private String eventId;
    /**
     * Expansion flag for the ranking list. It is only changed by the "more" row, so it stays as it
     * is when the tab or year changes.
     */
    private boolean isCheckMore;
    /**
     * The full, uncut ranking list from the last successful reply. Keeping it lets the "more"
     * toggle re-cut the list without a new request.
     */
    private List<TeamDataRankingModel> dataRankingModel;
    private LinearLayout mLlLine;
    private LinearLayout mLlTag;
    private LinearLayout mLlHeight;
    private LinearLayout mLlDataKing;
    private RecyclerView mRvDataKing;
    private AppCompatTextView mTvDataKing;

    private TeamDataKingAdapter teamDatakingAdapter;
    private AppCompatTextView mTvTime;
    /**
     * Filled once from the season-list reply. A picker option index maps directly to a position
     * here, and the picker refuses to open while the list is empty.
     */
    private List<IPickerViewData> yearList = new ArrayList<>();

    /**
     * Packs the two ids into the arguments Bundle under the same keys that initData reads back.
     */
    public static TeamDetailsDataFragment newInstance(String teamId, String eventId) {

        Bundle args = new Bundle();
        args.putString("teamId", teamId);
        args.putString("eventId", eventId);
        TeamDetailsDataFragment fragment = new TeamDetailsDataFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_team_details_data;
    }

    @Override
    protected void initView() {
        // Binds the empty and error views that setLoadState switches between later; only the
        // season-chart request drives that state.
        bindEmptyView(getView());
        mTvTime = findViewById(R.id.tv_time);
        mTvLeftMatch = findViewById(R.id.tv_left_match);
        mTvRightMatch = findViewById(R.id.tv_right_match);
        mTvLeftLine1 = findViewById(R.id.tv_left_line_1);
        mTvRightLine1 = findViewById(R.id.tv_right_line_1);
        mTvLeftLine2 = findViewById(R.id.tv_left_line_2);
        mTvTag1=findViewById(R.id.tv_tag_1);
        mTvRightLine2 = findViewById(R.id.tv_right_line_2);
        mTvLeftLine3 = findViewById(R.id.tv_left_line_3);
        mTvRightLine3 = findViewById(R.id.tv_right_line_3);
        mTvLeftLine4 = findViewById(R.id.tv_left_line_4);
        mTvTag2=findViewById(R.id.tv_tag_2);
        mTvTag3=findViewById(R.id.tv_tag_3);
        mTvTag4=findViewById(R.id.tv_tag_4);
        mTvRightLine4 = findViewById(R.id.tv_right_line_4);
        mTvLeftLine5 = findViewById(R.id.tv_left_line_5);
        mTvRightLine5 = findViewById(R.id.tv_right_line_5);
        mTvTag5=findViewById(R.id.tv_tag_5);
        mTvSeasonHeight = findViewById(R.id.tv_season_height);
        mTvHeight1 = findViewById(R.id.tv_height_1);
        mTvHeight2 = findViewById(R.id.tv_height_2);
        mTvHeight3 = findViewById(R.id.tv_height_3);
        mTvHeight4 = findViewById(R.id.tv_height_4);
        mTvMore = findViewById(R.id.tv_more);
        mTvDataKing = findViewById(R.id.tv_data_king);
        mLlMore = findViewById(R.id.ll_more);
        mLlLine = findViewById(R.id.ll_line);
        mIvMore = findViewById(R.id.iv_more);
        mLlTag = findViewById(R.id.ll_tag);
        mLlHeight = findViewById(R.id.ll_height);
        mLlDataKing = findViewById(R.id.ll_data_king);
        mRvFraction = findViewById(R.id.rv_fraction);
        mRvDataHeight = findViewById(R.id.rv_data_height);
        mRvDataKing = findViewById(R.id.rv_data_king);
        mViewLeftLine1 = findViewById(R.id.view_left_line_1);
        mViewRightLine1 = findViewById(R.id.view_right_line_1);
        mViewLeftLine2 = findViewById(R.id.view_left_line_2);
        mViewRightLine2 = findViewById(R.id.view_right_line_2);
        mViewLeftLine3 = findViewById(R.id.view_left_line_3);
        mViewRightLine3 = findViewById(R.id.view_right_line_3);
        mViewLeftLine4 = findViewById(R.id.view_left_line_4);
        mViewRightLine4 = findViewById(R.id.view_right_line_4);
        mViewLeftLine5 = findViewById(R.id.view_left_line_5);
        mViewRightLine5 = findViewById(R.id.view_right_line_5);

        // Routes taps on the time label, both tabs and the "more" row to onClick.
        setOnClickListener(R.id.tv_time,R.id.tv_left_match, R.id.tv_right_match, R.id.ll_more);
    }

    @Override
    protected void initData() {

        // With no arguments set, teamId and eventId stay null and go out that way as request
        // parameters.
        Bundle bundle = getArguments();
        if (bundle != null) {
            eventId = bundle.getString("eventId");
            teamId = bundle.getString("teamId");
        }


        // Each adapter starts with no data and is filled when its request replies.
        mRankingAdapter = new TeamDataRankingAdapter(null);

        mSeasonHeightAdapter = new PlayerDataSeasonHeightAdapter(null);

        teamDatakingAdapter = new TeamDataKingAdapter(null);

        mRankingAdapter.bindToRecyclerView(mRvFraction);
        mSeasonHeightAdapter.bindToRecyclerView(mRvDataHeight);

        teamDatakingAdapter.bindToRecyclerView(mRvDataKing);


        // The season-table adapter gets no listener, so onItemClick's else branch only ever
        // receives the leaders adapter.
        mRankingAdapter.setOnItemClickListener(this);
        teamDatakingAdapter.setOnItemClickListener(this);
        // The section requests are not sent here, because they need the season year that this call
        // fills in first.
        getTeamSeasonList();
        // Preselects the left tab so the view matches the season type "2" that the season-list
        // reply requests.
        mTvLeftMatch.setSelected(true);
        mTvLeftMatch.setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onClick(View v) {
        // Before the season list has replied, a tab tap sends whatever text the time label holds
        // at that moment as the year.
        switch (v.getId()) {
            case R.id.tv_left_match:
                mTvLeftMatch.setSelected(true);
                mTvRightMatch.setSelected(false);
                mTvLeftMatch.setTextColor(getResources().getColor(R.color.white));
                mTvRightMatch.setTextColor(getResources().getColor(R.color.color_999999));
                reqDetailsData("2");
                reqDetailSeasonHeightLineData("2");

                reqTeamDataKing("2");
                break;
            case R.id.tv_right_match:
                mTvLeftMatch.setSelected(false);
                mTvRightMatch.setSelected(true);
                mTvLeftMatch.setTextColor(getResources().getColor(R.color.color_999999));
                mTvRightMatch.setTextColor(getResources().getColor(R.color.white));
                reqDetailsData("3");
                reqDetailSeasonHeightLineData("3");
                reqTeamDataKing("3");
                break;
            case R.id.ll_more:
                // Re-cuts the kept list through getRankingData without a new request. If no list
                // is kept, the cut is simply empty.
                isCheckMore = !isCheckMore;
                mRankingAdapter.setNewData(getRankingData(dataRankingModel));
                mTvMore.setText(isCheckMore ? "收起" : "查看更多");
                // The arrow icon turns 180 degrees while the list is expanded and goes back to 0
                // when it is collapsed.
                mIvMore.setRotation(isCheckMore ? 180 : 0);
                break;
            case R.id.tv_time:
                if (yearList.size() > 0) {
                    // Opens the picker at option 0 rather than at the year currently shown.
                    TimePickerHelper.showPicker(getContext(), 0, yearList, yearPickListener);
                }
                break;
        }
    }

    /**
     * Fetches the ranking list, keeps the whole list in dataRankingModel, and gives the adapter
     * only the cut that matches the current expansion flag.
     */
    private void reqDetailsData(String seasonType) {
        RequestHelper.create(UrlConstants.getUrl("sports/basketball/team/getTeamCountsNew"))
                .tag(this)
                .header("Auth-Token", UserHelper.readUserCookie())
                .params("lsTeamSelfId", teamId)
                .params("seasonYear", mTvTime.getText().toString())
                .params("seasonTypeId", seasonType)
                .params("lsEventId", eventId)
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String data) {
                        try {
                            JSONObject object = new JSONObject(data);
                            // The reply code is compared as text, so any value other than "0"
                            // takes the failure branch.
                            boolean isSuccess = TextUtils.equals(object.getString("code"), "0");
                            if (isSuccess) {
                                String string = object.getString("data");
                                dataRankingModel = new Gson().fromJson(string, new TypeToken<List<TeamDataRankingModel>>() {
                                }.getType());
                                if (dataRankingModel != null) {
                                    // The "more" row is shown whenever the list is non-empty, even
                                    // when it holds 12 or fewer entries and expanding would add
                                    // nothing.
                                    mLlMore.setVisibility(dataRankingModel.isEmpty() ? View.GONE : View.VISIBLE);
                                    mRankingAdapter.setNewData(getRankingData(dataRankingModel));
                                }
                            } else {
                                mLlMore.setVisibility(View.GONE);
                                // On a nonzero code, the kept list is dropped and the list is
                                // shown empty.
                                dataRankingModel = null;
                                mRankingAdapter.setNewData(getRankingData(dataRankingModel));
                            }
                        } catch (Throwable e) {
                            e.getStackTrace();
                            // JSON or parse failures, including a missing "code" or "data" key,
                            // are logged at WARNING level through this listener's onError. The
                            // ranking list keeps its previous content.
                            onError(e);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        Logger.getLogger(TeamDetailsDataFragment.class.getName()).log(Level.WARNING, "ranking request failed", t);
                    }
                });
    }

    /**
     * Fetches the bar chart and season table. This is the only section request that sets the
     * fragment's load state: normal, empty or network error.
     */
    private void reqDetailSeasonHeightLineData(String seasonType) {
        RequestHelper.create(UrlConstants.getUrl("sports/basketball/team/getTeamDetails"))
                .tag(this)
                .header("Auth-Token", UserHelper.readUserCookie())
                .params("lsTeamSelfId", teamId)
                .params("seasonYear", mTvTime.getText().toString())
                .params("seasonTypeId", seasonType)
                .params("lsEventId", eventId)
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String data) {
                        try {
                            JSONObject object = new JSONObject(data);
                            boolean isSuccess = TextUtils.equals(object.getString("code"), "0");
                            if (isSuccess) {
                                String string = object.getString("data");
                                PlayerDataSeasonHeightLineModel seasonHeightLineModel = new Gson().fromJson(string, PlayerDataSeasonHeightLineModel.class);
                                if (seasonHeightLineModel != null) {
                                    // The load state turns normal and all four chart and table
                                    // containers become visible before they are filled. An
                                    // exception thrown while filling them still ends in the
                                    // network-error state.
                                    setLoadState(TYPE_NORMAL);
                                    mRvDataHeight.setVisibility(View.VISIBLE);
                                    mLlLine.setVisibility(View.VISIBLE);
                                    mLlTag.setVisibility(View.VISIBLE);
                                    mLlHeight.setVisibility(View.VISIBLE);
                                        setPlayerSeasonHeightLinetData(seasonHeightLineModel);
                                }
                            } else {
                                // A nonzero code hides the chart, tags, heights and table together
                                // and shows the empty state.
                                setLoadState(TYPE_EMPTY);
                                mRvDataHeight.setVisibility(View.GONE);
                                mLlLine.setVisibility(View.GONE);
                                mLlTag.setVisibility(View.GONE);
                                mLlHeight.setVisibility(View.GONE);
                            }
                        } catch (Throwable e) {
                            // Parse errors and any exception from setPlayerSeasonHeightLinetData
                            // land here, such as a short chart list or a value that is not a
                            // number. The onError below does nothing further.
                            setLoadState(TYPE_NET_ERROR);
                            e.getStackTrace();
                            onError(e);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {

                    }
                });
    }

    /**
     * Fetches the player leaders block: one title and one list, both taken from a single model.
     */
    private void reqTeamDataKing(String seasonType) {
        RequestHelper.create(UrlConstants.getUrl("sports/basketball/team/getTeamPlayerSeasonData"))
                .tag(this)
                .header("Auth-Token", UserHelper.readUserCookie())
                .params("lsTeamSelfId", teamId)
                .params("seasonYear", mTvTime.getText().toString())
                .params("seasonTypeId", seasonType)
                .params("lsEventId", eventId)
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String data) {
                        try {
                            JSONObject object = new JSONObject(data);
                            boolean isSuccess = TextUtils.equals(object.getString("code"), "0");
                            if (isSuccess) {
                                String string = object.getString("data");
                                TeamDataKingModel kingModel = new Gson().fromJson(string, TeamDataKingModel.class);
                                if (kingModel != null) {
                                    // Makes the section visible again, because an earlier nonzero
                                    // reply may have hidden it.
                                    mLlDataKing.setVisibility(View.VISIBLE);
                                    mTvDataKing.setText(kingModel.getTitle());
                                    teamDatakingAdapter.setNewData(kingModel.getList());
                                }
                            } else {
                                // A nonzero code hides the whole leaders section but leaves the
                                // adapter's old data in place.
                                mLlDataKing.setVisibility(View.GONE);
                            }
                        } catch (Throwable e) {
                            // Failures go to an empty onError, so the section silently keeps
                            // whatever it showed before.
                            e.getStackTrace();
                            onError(e);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {

                    }
                });
    }

    /**
     * Fills both halves independently: the chart when chartInfo is non-empty, and the season table
     * when seasonInfo is non-empty. A half whose list is empty keeps its old texts.
     */
    private void setPlayerSeasonHeightLinetData(PlayerDataSeasonHeightLineModel seasonHeightLineModel) {
        // A non-empty chart list must still hold at least five entries, indices 0 to 4. With
        // fewer, get throws and the caller's catch sets the network-error state.
        if (seasonHeightLineModel.getChartInfo() != null && !seasonHeightLineModel.getChartInfo().isEmpty()) {
            setLineData(seasonHeightLineModel, 0, mViewLeftLine1, mViewRightLine1);
            setLineData(seasonHeightLineModel, 1, mViewLeftLine2, mViewRightLine2);
            setLineData(seasonHeightLineModel, 2, mViewLeftLine3, mViewRightLine3);
            setLineData(seasonHeightLineModel, 3, mViewLeftLine4, mViewRightLine4);
            setLineData(seasonHeightLineModel, 4, mViewLeftLine5, mViewRightLine5);
            // A newly inflated footer is passed to the season-table adapter each time chart data
            // arrives.
            setFootView();
            mTvLeftLine1.setText(seasonHeightLineModel.getChartInfo().get(0).getDataValue());
            mTvRightLine1.setText(seasonHeightLineModel.getChartInfo().get(0).getAvgValue());
            mTvTag1.setText(seasonHeightLineModel.getChartInfo().get(0).getName());

            mTvLeftLine2.setText(seasonHeightLineModel.getChartInfo().get(1).getDataValue());
            mTvRightLine2.setText(seasonHeightLineModel.getChartInfo().get(1).getAvgValue());
            mTvTag2.setText(seasonHeightLineModel.getChartInfo().get(1).getName());

            mTvLeftLine3.setText(seasonHeightLineModel.getChartInfo().get(2).getDataValue());
            mTvRightLine3.setText(seasonHeightLineModel.getChartInfo().get(2).getAvgValue());
            mTvTag3.setText(seasonHeightLineModel.getChartInfo().get(2).getName());

            mTvLeftLine4.setText(seasonHeightLineModel.getChartInfo().get(3).getDataValue());
            mTvRightLine4.setText(seasonHeightLineModel.getChartInfo().get(3).getAvgValue());
            mTvTag4.setText(seasonHeightLineModel.getChartInfo().get(3).getName());

            mTvLeftLine5.setText(seasonHeightLineModel.getChartInfo().get(4).getDataValue());
            mTvRightLine5.setText(seasonHeightLineModel.getChartInfo().get(4).getAvgValue());
            mTvTag5.setText(seasonHeightLineModel.getChartInfo().get(4).getName());
        }

        // Only the first season block is used, and its head list must hold at least four entries,
        // one for each of the four column labels.
        if (seasonHeightLineModel.getSeasonInfo() != null && !seasonHeightLineModel.getSeasonInfo().isEmpty()) {
            mSeasonHeightAdapter.setNewData(seasonHeightLineModel.getSeasonInfo().get(0).getContent());
            mTvSeasonHeight.setText(seasonHeightLineModel.getSeasonInfo().get(0).getTitle());
            mTvHeight1.setText(seasonHeightLineModel.getSeasonInfo().get(0).getHead().get(0).getTitle());
            mTvHeight2.setText(seasonHeightLineModel.getSeasonInfo().get(0).getHead().get(1).getTitle());
            mTvHeight3.setText(seasonHeightLineModel.getSeasonInfo().get(0).getHead().get(2).getTitle());
            mTvHeight4.setText(seasonHeightLineModel.getSeasonInfo().get(0).getHead().get(3).getTitle());
        }
    }

    /**
     * Scales one chart entry's bars. The data and average values are parsed as doubles and divided
     * by the entry's max value, then multiplied by dip2px(125). For example, if dip2px(125) is 250
     * px, data 30 with max 40 gives 0.75 × 250 = 187.5, which the int cast truncates to 187 px.
     */
    private void setLineData(PlayerDataSeasonHeightLineModel seasonHeightLineModel, int position, View leftView, View rightView) {
        double dAvgValue = Double.parseDouble(seasonHeightLineModel.getChartInfo().get(position).getAvgValue());
        double dMaxValue = Double.parseDouble(seasonHeightLineModel.getChartInfo().get(position).getMaxValue());
        double dDataValue = Double.parseDouble(seasonHeightLineModel.getChartInfo().get(position).getDataValue());
        // A max of 0 makes the ratio Infinity, or NaN when the value is also 0. The int cast then
        // gives Integer.MAX_VALUE or 0. A value string that is not a number throws
        // NumberFormatException to the caller.
        double dLeftHeight = (dDataValue / dMaxValue) * UnitUtils.dip2px(125);
        double dRightHeight = (dAvgValue / dMaxValue) * UnitUtils.dip2px(125);
        // Writes the height into each view's existing layout params in place instead of setting
        // new params.
        leftView.getLayoutParams().height = (int) dLeftHeight;
        rightView.getLayoutParams().height = (int) dRightHeight;
    }

    /**
     * Loads the selectable season years and then starts the first load of all three sections with
     * season type "2".
     */
    private void getTeamSeasonList() {
        // Built with ExpressionConfig.getUrl instead of UrlConstants, and sent without the team or
        // event parameters.
        RequestHelper.create(ExpressionConfig.getUrl("/sports/basketball/team/getTeamSeasonList"))
                .tag(this)
                .header("Auth-Token", UserHelper.readUserCookie())
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String data) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            String code = jsonObject.getString("code");
                            if (TextUtils.equals(code, "0")) {
                                Gson gson = new Gson();
                                List<String> yearData = gson.fromJson(jsonObject.getString("data"), new TypeToken<List<String>>() {
                                }.getType());
                                // Each year is appended to yearList without clearing it first, in
                                // the order the server returned them.
                                for (int i = 0; i < yearData.size(); i++) {
                                    TimePickDatum pickDatum = new TimePickDatum();
                                    pickDatum.setYear(yearData.get(i));
                                    yearList.add(pickDatum);
                                }
                                // The first year returned becomes the shown year. An empty year
                                // list leaves all three sections unrequested.
                                if (!yearData.isEmpty()) {
                                    mTvTime.setText(yearData.get(0));

                                    reqDetailsData("2");
                                    reqDetailSeasonHeightLineData("2");

                                    reqTeamDataKing("2");
                                }
                            }
                        } catch (Exception e) {
                            // Parse failures are only printed, which leaves the year list empty
                            // and the picker disabled.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {

                    }
                });
    }

    /**
     * options1 is the index of the picked entry in yearList, because the picker was given yearList
     * itself.
     */
    private OnOptionsSelectListener yearPickListener = (options1, option2, options3, v) -> {
        // Guards the index against the list's size before reading from it.
        if (yearList.size() > options1) {
            mTvTime.setText(yearList.get(options1).getPickerViewText());
            // Reloads all three sections for the new year with the season type of the selected tab.
            String seasonType = mTvRightMatch.isSelected() ? "3" : "2";
            reqDetailsData(seasonType);
            reqDetailSeasonHeightLineData(seasonType);
            reqTeamDataKing(seasonType);
        }
    };

    /**
     * Inflates the hint footer layout with no parent and hands it to the season-table adapter.
     */
    private void setFootView() {
        View footView = View.inflate(getContext(), R.layout.view_footview_hint, null);
        mSeasonHeightAdapter.setFooterView(footView);
    }

    /**
     * Always returns a new list, never the source itself, so the adapter never holds
     * dataRankingModel directly. A null source gives an empty list.
     */
    private List<TeamDataRankingModel> getRankingData(List<TeamDataRankingModel> source) {
        List<TeamDataRankingModel> result = new ArrayList<>();
        if (source == null) return result;
        // Collapsed view shows at most the first 12 entries
        for (int i = 0; i < (isCheckMore ? source.size() : Math.min(12, source.size())); i++) result.add(source.get(i));
        return result;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A ranking item opens the ranking page with its season id, converted to a string, and its
        // English name.
        if (adapter instanceof TeamDataRankingAdapter) {
            TeamDataRankingModel teamDataRankingModel = (TeamDataRankingModel) adapter.getItem(position);
            if (teamDataRankingModel != null)
                TeamRankingActivity.startActivity(getContext(), String.valueOf(teamDataRankingModel.getSeasonId()),teamDataRankingModel.getEnName());
        } else {
            // Any adapter other than the ranking one is treated as the leaders adapter. The tapped
            // player's self id is converted to a string to open the player page.
            TeamDataKingModel.ListBean teamDataRankingModel = (TeamDataKingModel.ListBean) adapter.getItem(position);
            if (teamDataRankingModel != null)
                PlayerEssentiallyInfoActivity.startActivity(getContext(), String.valueOf(teamDataRankingModel.getLs_player_selfid()));
        }
    }
}
