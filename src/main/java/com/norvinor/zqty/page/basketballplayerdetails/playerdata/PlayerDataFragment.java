/*
 * Shows one basketball player's season statistics: a ranking list, a five-bar comparison of the
 * player's values against averages, and a season table with four column headers. At startup it
 * loads the list of season years. The first year is written into mTvTime and, with the left tab's
 * season type 2, starts the two data requests. Both requests read the year from mTvTime's text, so
 * each later change of year or tab first updates that text or tab state and then sends both
 * requests again. Ranking rows are kept in dataRankingModel and clipped again by getRankingData
 * whenever the expand toggle flips, and tapping a row opens MoreRankingActivity.
 */
package com.norvinor.zqty.page.basketballplayerdetails.playerdata;

import android.annotation.SuppressLint;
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
import com.norvinor.zqty.model.PlayerDataRankingModel;
import com.norvinor.zqty.model.PlayerDataSeasonHeightLineModel;
import com.norvinor.zqty.model.TimePickDatum;
import com.norvinor.zqty.page.adapter.PlayerDataRankingAdapter;
import com.norvinor.zqty.page.adapter.PlayerDataSeasonHeightAdapter;
import com.norvinor.zqty.page.basketballplayerdetails.moreranking.MoreRankingActivity;
import com.norvinor.zqty.utils.UnitUtils;
import com.norvinor.zqty.utils.UrlConstants;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.contrarywind.interfaces.IPickerViewData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bridabex.module.datum.helper.TimePickerHelper;
import com.bridabex.module.input.config.ExpressionConfig;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the ranking adapter's item click listener, and receives in onClick the view
 * clicks for the four ids registered in initView.
 */
public class PlayerDataFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {

    private AppCompatTextView mTvTime,mTvLeftMatch,mTvRightMatch,mTvLeftLine1,mTvRightLine1,mTvLeftLine2,mTvRightLine2;
    private AppCompatTextView mTvLeftLine3,mTvRightLine3,mTvLeftLine4,mTvRightLine4,mTvLeftLine5,mTvRightLine5;
    /**
     * Bar views whose layout heights setLineData scales; left bars show the player's value and
     * right bars the average for the same row.
     */
    private View mViewLeftLine1,mViewRightLine1,mViewLeftLine2,mViewRightLine2,mViewLeftLine3,mViewRightLine3;
    private View mViewLeftLine4,mViewRightLine4,mViewLeftLine5,mViewRightLine5;
    private AppCompatTextView mTvTag1,mTvTag2,mTvTag3,mTvTag4,mTvTag5;
    private AppCompatTextView mTvSeasonHeight,mTvHeight1,mTvHeight2,mTvHeight3,mTvHeight4;
    private AppCompatTextView mTvMore,mTvLeftTeamName;
    private LinearLayout mLlMore;
    private AppCompatImageView mIvMore;
    private RecyclerView mRvFraction, mRvDataHeight;

    /**
     * False means collapsed, so the ranking list starts clipped; onClick flips it when the more
     * row is tapped.
     */
    private boolean isCheckMore;
    /**
     * Season years for the picker, filled only by getTeamSeasonList; the picker opens only when
     * this holds at least one entry.
     */
    private List<IPickerViewData> yearList = new ArrayList<>();
    private PlayerDataRankingAdapter mRankingAdapter;
    private PlayerDataSeasonHeightAdapter mSeasonHeightAdapter;
    /**
     * Read from the fragment arguments and sent to both data requests as lsPlayerSelfId; stays
     * null if no arguments were set.
     */
    private String teamId;
    /**
     * Full ranking list from the last response, kept so the expand toggle can clip it again
     * without a new request.
     */
    private List<PlayerDataRankingModel> dataRankingModel;

    /**
     * Stores the id in the arguments Bundle, which the framework restores when it recreates the
     * fragment, so initData can read it back.
     */
    public static PlayerDataFragment newInstance(String teamId) {
        PlayerDataFragment fragment = new PlayerDataFragment();
        Bundle args = new Bundle();
        args.putString("teamId", teamId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        mTvTime = findViewById(R.id.tv_time);

        mTvLeftMatch = findViewById(R.id.tv_left_match);
        mTvRightMatch = findViewById(R.id.tv_right_match);

        mTvLeftLine1 = findViewById(R.id.tv_left_line_1);
        mTvRightLine1 = findViewById(R.id.tv_right_line_1);
        mTvLeftLine2 = findViewById(R.id.tv_left_line_2);
        mTvTag1 = findViewById(R.id.tv_tag_1);
        mTvRightLine2 = findViewById(R.id.tv_right_line_2);
        mTvLeftLine3 = findViewById(R.id.tv_left_line_3);
        mTvRightLine3 = findViewById(R.id.tv_right_line_3);
        mTvLeftLine4 = findViewById(R.id.tv_left_line_4);
        mTvTag2 = findViewById(R.id.tv_tag_2);
        mTvTag3 = findViewById(R.id.tv_tag_3);
        mTvTag4 = findViewById(R.id.tv_tag_4);
        mTvRightLine4 = findViewById(R.id.tv_right_line_4);
        mTvLeftLine5 = findViewById(R.id.tv_left_line_5);
        mTvRightLine5 = findViewById(R.id.tv_right_line_5);
        mTvTag5 = findViewById(R.id.tv_tag_5);

        mTvSeasonHeight = findViewById(R.id.tv_season_height);
        mTvHeight1 =  findViewById(R.id.tv_height_1);
        mTvHeight2 =  findViewById(R.id.tv_height_2);
        mTvHeight3 =  findViewById(R.id.tv_height_3);
        mTvHeight4 =  findViewById(R.id.tv_height_4);

        mTvMore = findViewById(R.id.tv_more);
        mTvLeftTeamName = findViewById(R.id.tv_left_team_name);
        mLlMore = findViewById(R.id.ll_more);
        mIvMore = findViewById(R.id.iv_more);
        mRvFraction = findViewById(R.id.rv_fraction);
        mRvDataHeight = findViewById(R.id.rv_data_height);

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

        // Only these four ids reach onClick; the bars, values and table headers only display data.
        setOnClickListener(R.id.tv_time, R.id.tv_left_match, R.id.tv_right_match, R.id.ll_more);
    }

    @Override
    protected void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            teamId = arguments.getString("teamId");
        }
        mTvLeftTeamName.setText("球员名称");

        // Adapters start empty and are bound before getTeamSeasonList runs, so the asynchronous
        // responses have a list to fill.
        mRankingAdapter = new PlayerDataRankingAdapter(null);
        mSeasonHeightAdapter = new PlayerDataSeasonHeightAdapter(null);
        mRankingAdapter.bindToRecyclerView(mRvFraction);
        mSeasonHeightAdapter.bindToRecyclerView(mRvDataHeight);
        mRankingAdapter.setOnItemClickListener(this);
        getTeamSeasonList();

        // The left tab is marked selected to match the season type 2 that getTeamSeasonList
        // requests first; timeSelectListener reads this selection state to choose the type.
        mTvLeftMatch.setSelected(true);
        mTvLeftMatch.setTextColor(getResources().getColor(R.color.white));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_time:
                // Before the year list arrives, or if it came back empty, tapping the time label
                // does nothing.
                if (yearList.size() > 0) {
                    TimePickerHelper.showPicker(getContext(), 0, yearList, timeSelectListener);
                }
                break;
            case R.id.tv_left_match:
                mTvLeftMatch.setSelected(true);
                mTvRightMatch.setSelected(false);
                mTvLeftMatch.setTextColor(getResources().getColor(R.color.white));
                mTvRightMatch.setTextColor(getResources().getColor(R.color.color_999999));

                // Both requests send the year currently shown in mTvTime together with this tab's
                // season type.
                reqDetailsData("2");
                reqDetailSeasonHeightLineData("2");
                break;
            case R.id.tv_right_match:
                mTvLeftMatch.setSelected(false);
                mTvRightMatch.setSelected(true);
                mTvLeftMatch.setTextColor(getResources().getColor(R.color.color_999999));
                mTvRightMatch.setTextColor(getResources().getColor(R.color.white));

                reqDetailsData("3");
                reqDetailSeasonHeightLineData("3");
                break;
            case R.id.ll_more:
                // The toggle flips first so that getRankingData clips the stored list by the new
                // state; if dataRankingModel is still null the list becomes empty.
                isCheckMore = !isCheckMore;
                mRankingAdapter.setNewData(getRankingData(dataRankingModel));
                mTvMore.setText(isCheckMore ? "收起" : "查看更多");
                mIvMore.setRotation(isCheckMore ? 180 : 0);
                break;
        }
    }

    private OnOptionsSelectListener timeSelectListener =
            new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int option1, int option2, int options3, View v) {
                    // Guards against an index past the end of yearList before the chosen year is
                    // read.
                    if (yearList.size() > option1) {
                        // The chosen year must be in mTvTime before the requests, because both
                        // read seasonYear from that text.
                        mTvTime.setText(yearList.get(option1).getPickerViewText());

                        // The season type of the selected tab.
                        String seasonType = mTvRightMatch.isSelected() ? "3" : "2";
                        reqDetailsData(seasonType);
                        reqDetailSeasonHeightLineData(seasonType);
                    }
                }
            };

    /**
     * Fetches ranking rows for the current year and the given season type and shows them clipped
     * by the expand state.
     */
    private void reqDetailsData(String seasonTypeId) {
        RequestHelper.create(UrlConstants.getUrl("/sports/basketball/player/getPlayerSeasonData"))
                .tag(this)
                .header("Auth-Token", UserHelper.readUserCookie())
                .params("lsPlayerSelfId", teamId)
                .params("seasonYear", mTvTime.getText().toString())
                .params("seasonTypeId", seasonTypeId)
                .postStr(new RequestHelper.NetListener() {

                    @Override
                    public void onSuccess(String msg) {
                        try {
                            JSONObject jsonObject = new JSONObject(msg);
                            // code is read as a string, so a response without it throws
                            // JSONException, which the catch below hands to onError and the
                            // logger.
                            if (TextUtils.equals(jsonObject.getString("code"), "0")) {
                                String data = jsonObject.getString("data");
                                Gson gson = new Gson();
                                Type type = new TypeToken<List<PlayerDataRankingModel>>() {}.getType();
                                // A data value of JSON null yields null here, which leaves the
                                // shown rows and the toggle row as they were.
                                dataRankingModel = gson.fromJson(data, type);
                                if (dataRankingModel != null) {
                                    // The expand row is hidden when there are no rows to expand.
                                    mLlMore.setVisibility(dataRankingModel.isEmpty() ? View.GONE : View.VISIBLE);
                                    mRankingAdapter.setNewData(getRankingData(dataRankingModel));
                                }
                            } else {
                                // On an error code the toggle row is hidden and the list is
                                // redrawn from the previous dataRankingModel, so rows from the
                                // last successful response stay visible.
                                mLlMore.setVisibility(View.GONE);
                                mRankingAdapter.setNewData(getRankingData(dataRankingModel));
                                toast(jsonObject.getString("msg"));
                            }
                        } catch (Throwable throwable) {
                            throwable.getStackTrace();
                            onError(throwable);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.getLogger(PlayerDataFragment.class.getName()).warning(String.valueOf(e));
                    }
                });
    }

    /**
     * Fetches the chart and season table data for the same year and season type; any failure,
     * including a parse error, ends in an onError that does nothing.
     */
    private void reqDetailSeasonHeightLineData(String seasonTypeId) {
        RequestHelper.create(UrlConstants.getUrl("/sports/basketball/player/getPlayerDetails"))
                .tag(this)
                .header("Auth-Token", UserHelper.readUserCookie())
                .params("lsPlayerSelfId", teamId)
                .params("seasonYear", mTvTime.getText().toString())
                .params("seasonTypeId", seasonTypeId)
                .postStr(new RequestHelper.NetListener() {

                    @Override
                    public void onSuccess(String msg) {
                        try {
                            JSONObject jsonObject = new JSONObject(msg);
                            if (TextUtils.equals(jsonObject.getString("code"), "0")) {
                                String data = jsonObject.getString("data");
                                Gson gson = new Gson();
                                PlayerDataSeasonHeightLineModel lineModel = gson.fromJson(data, PlayerDataSeasonHeightLineModel.class);
                                if (lineModel != null) {
                                    setPlayerSeasonHeightLinetData(lineModel);
                                }
                            } else {
                                toast(jsonObject.getString("msg"));
                            }
                        } catch (Throwable throwable) {
                            throwable.getStackTrace();
                            onError(throwable);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * Fills the season table and the five bars from the response. When chartInfo is non-empty it
     * reads entries 0 to 4, so it needs at least five. When seasonInfo is non-empty the first
     * entry's head list needs at least four. A shorter list throws IndexOutOfBoundsException,
     * which the request's catch passes to its onError.
     */
    private void setPlayerSeasonHeightLinetData(PlayerDataSeasonHeightLineModel lineModel) {
        if (lineModel.getSeasonInfo() != null && !lineModel.getSeasonInfo().isEmpty()) {
            mSeasonHeightAdapter.setNewData(lineModel.getSeasonInfo().get(0).getContent());
        }
        if (lineModel.getChartInfo() != null && !lineModel.getChartInfo().isEmpty()) {
            setLineData(lineModel, 0, mViewLeftLine1, mViewRightLine1);
            setLineData(lineModel, 1, mViewLeftLine2, mViewRightLine2);
            setLineData(lineModel, 2, mViewLeftLine3, mViewRightLine3);
            setLineData(lineModel, 3, mViewLeftLine4, mViewRightLine4);
            setLineData(lineModel, 4, mViewLeftLine5, mViewRightLine5);

            // The footer is set only when chart data is present, after the bars are sized.
            setFootView();

            mTvLeftLine1.setText(lineModel.getChartInfo().get(0).getDataValue());
            mTvRightLine1.setText(lineModel.getChartInfo().get(0).getAvgValue());
            mTvTag1.setText(lineModel.getChartInfo().get(0).getName());

            mTvLeftLine2.setText(lineModel.getChartInfo().get(1).getDataValue());
            mTvRightLine2.setText(lineModel.getChartInfo().get(1).getAvgValue());
            mTvTag2.setText(lineModel.getChartInfo().get(1).getName());

            mTvLeftLine3.setText(lineModel.getChartInfo().get(2).getDataValue());
            mTvRightLine3.setText(lineModel.getChartInfo().get(2).getAvgValue());
            mTvTag3.setText(lineModel.getChartInfo().get(2).getName());

            mTvLeftLine4.setText(lineModel.getChartInfo().get(3).getDataValue());
            mTvRightLine4.setText(lineModel.getChartInfo().get(3).getAvgValue());
            mTvTag4.setText(lineModel.getChartInfo().get(3).getName());

            mTvLeftLine5.setText(lineModel.getChartInfo().get(4).getDataValue());
            mTvRightLine5.setText(lineModel.getChartInfo().get(4).getAvgValue());
            mTvTag5.setText(lineModel.getChartInfo().get(4).getName());
        }

        if (lineModel.getSeasonInfo() != null && !lineModel.getSeasonInfo().isEmpty()) {
            mTvSeasonHeight.setText(lineModel.getSeasonInfo().get(0).getTitle());
            mTvHeight1.setText(lineModel.getSeasonInfo().get(0).getHead().get(0).getTitle());
            mTvHeight2.setText(lineModel.getSeasonInfo().get(0).getHead().get(1).getTitle());
            mTvHeight3.setText(lineModel.getSeasonInfo().get(0).getHead().get(2).getTitle());
            mTvHeight4.setText(lineModel.getSeasonInfo().get(0).getHead().get(3).getTitle());
        }
    }

    /**
     * Scales two bars against the entry's maxValue within a 125 dp maximum. For example, if
     * dip2px(125) gives 250 px, a dataValue of 20 with a maxValue of 40 gives a left bar of 125
     * px. An avgValue of 15 gives 93.75, and the int cast truncates that to 93 px.
     */
    private void setLineData(PlayerDataSeasonHeightLineModel lineModel, int position, View leftLineview, View rightLineview) {
        // All three values must be numeric strings; otherwise parseDouble throws
        // NumberFormatException, or NullPointerException for a null string.
        double avgValue = Double.parseDouble(lineModel.getChartInfo().get(position).getAvgValue());
        double maxValue = Double.parseDouble(lineModel.getChartInfo().get(position).getMaxValue());
        double valueOne = Double.parseDouble(lineModel.getChartInfo().get(position).getDataValue());

        // With maxValue 0 the quotient is infinite or NaN, and the int cast below turns positive
        // infinity into Integer.MAX_VALUE and NaN into 0.
        double heightOne = valueOne / maxValue * UnitUtils.dip2px(125);//125 折线最大高度
        double heightTwo = avgValue / maxValue * UnitUtils.dip2px(125);

        // Changes the existing layout params in place, so both views must already have params,
        // which inflation from the layout provides.
        leftLineview.getLayoutParams().height = (int) heightOne;
        rightLineview.getLayoutParams().height = (int) heightTwo;
    }

    /**
     * Loads the available season years. Entries are appended to yearList in server order without
     * clearing it, and the first year becomes the default selection. Parse failures are caught
     * here.
     */
    private void getTeamSeasonList() {
        // No player or team id is sent, so the same year list serves every player.
        RequestHelper.create(ExpressionConfig.getUrl("/sports/basketball/team/getTeamSeasonList"))
                .tag(this)
                .header("Auth-Token", UserHelper.readUserCookie())
                .postStr(new RequestHelper.NetListener() {

                    @Override
                    public void onSuccess(String msg) {
                        try {
                            JSONObject jsonObject = new JSONObject(msg);
                            if(TextUtils.equals(jsonObject.getString("code"), "0")) {
                                Gson gson = new Gson();
                                Type type = new TypeToken<List<String>>() {}.getType();
                                // A data value of JSON null makes model null, and model.size()
                                // then throws NullPointerException, which the catch below prints.
                                List<String> model = gson.fromJson(jsonObject.getString("data"), type);

                                for (int i = 0; i < model.size(); i++) {
                                    TimePickDatum datum = new TimePickDatum();
                                    datum.setYear(model.get(i));
                                    yearList.add(datum);
                                }

                                // The first year from the server becomes the default, and the
                                // first data requests start only here, so nothing loads if the
                                // list is empty.
                                if (!model.isEmpty()) {
                                    mTvTime.setText(model.get(0));
                                    reqDetailsData("2");
                                    reqDetailSeasonHeightLineData("2");
                                }

                            } else {
                               toast(jsonObject.getString("msg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.getLogger(PlayerDataFragment.class.getName()).warning(String.valueOf(e));
                    }
                });
    }

    private void setFootView() {
        View footView = View.inflate(getContext(), R.layout.view_footview_hint, null);
        mSeasonHeightAdapter.setFooterView(footView);
    }

    /**
     * Returns a new list each time, so the adapter never holds dataRankingModel itself. With 20
     * rows it returns 12 when collapsed and all 20 when expanded; with 5 rows it returns 5 either
     * way; null gives an empty list.
     */
    private List<PlayerDataRankingModel> getRankingData(List<PlayerDataRankingModel> rankingModel) {
        List<PlayerDataRankingModel> listData = new ArrayList<>();
        if(rankingModel == null) {
            return listData;
        }
        // collapsed view shows at most the first 12 entries
        for (int i = 0; i < (isCheckMore ? rankingModel.size() : Math.min(12, rankingModel.size())); i++) {
            listData.add(rankingModel.get(i));
        }
        return listData;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The adapter hands back the clicked row; a null item is ignored by the check below.
        PlayerDataRankingModel model = (PlayerDataRankingModel) adapter.getItem(position);
        // Opens the detailed ranking with the row's season id and skill type id, both converted to
        // strings.
        if (model != null)
            MoreRankingActivity.startActivity(getContext(), String.valueOf(model.getHp_season_selfid()),
                    String.valueOf(model.getSkill_type_id()));
    }

    /**
     * Layout resource that must contain every id looked up in initView.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_player_data;
    }
}
