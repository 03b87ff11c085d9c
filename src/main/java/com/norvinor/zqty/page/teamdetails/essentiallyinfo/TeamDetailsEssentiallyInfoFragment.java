/*
 * Shows a basketball team's basic info: city, arena, intro, a history record table with
 * regular-season and playoff tabs, championship honors and retired jerseys. newInstance stores the
 * team id in the arguments, initView reads it back and builds every list, and initData wires the
 * clicks and sends four requests through ReqTeamDetailsHelper, each filling only its own section
 * from its callback. The full history response is kept in basketballHistoryRecord, while dataList
 * holds only the visible slice: the first five rows or all rows, picked by isRegular and
 * isCheckMore. The tab clicks and the check-more toggle rebuild that slice from the stored
 * response.
 */
package com.norvinor.zqty.page.teamdetails.essentiallyinfo;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bridabex.www.toolslib.listener.NetCallBack;

import com.norvinor.zqty.R;
import com.norvinor.zqty.base.BaseFragment;
import com.norvinor.zqty.helper.ReqTeamDetailsHelper;
import com.norvinor.zqty.model.BasketballHistoryRecordDatum;
import com.norvinor.zqty.model.BasketballInfoDatum;
import com.norvinor.zqty.model.BasketballJersyDatum;
import com.norvinor.zqty.model.BasketballTeamChampionDatum;
import com.norvinor.zqty.page.adapter.BasketballHistoryRecordAdapter;
import com.norvinor.zqty.page.adapter.BasketballJersyAdapter;
import com.norvinor.zqty.page.adapter.BasketballTeamChampionAdapter;
import com.norvinor.zqty.page.teamdetails.TeamTop10Activity;

import java.util.ArrayList;
import java.util.List;

public class TeamDetailsEssentiallyInfoFragment extends BaseFragment {


    /**
     * Scroll content hidden in initView; only the history callback paths make it visible again.
     */
    private View nsv;


    private TextView tvCity;//城市
    private TextView tvHomeCourt;//主场
    private TextView tvBallAbout;//简介
    private TextView tvRegularSeason;//常规赛
    private TextView tvPlayoff;//季后赛
    /**
     * initRegularOrPlayerOff shows exactly one of vBgLeft and vBgRight: left for the regular
     * season, right for the playoffs.
     */
    private View vBgLeft;//左边阴影
    private View vBgRight;//右边阴影

    private TextView tvCheckMore;//查看更多
    private ImageView ivCheckMore;//更多箭头

    private BasketballHistoryRecordAdapter historyRecordAdapter;//历史战绩

    private BasketballJersyAdapter jersyAdapter;//球衣

    private String teamId = "";//球队ID

    /**
     * Starts false, so a list shows at most five rows; the flag is kept when the tab changes, so
     * an expanded list stays expanded on the other tab.
     */
    private boolean isCheckMore;//是否查看更多
    /**
     * Whole history response with both the regular and the playoff lists; only
     * setHistoryRecordDatum assigns it, and the tab and check-more clicks read it to rebuild
     * dataList.
     */
    private BasketballHistoryRecordDatum basketballHistoryRecord;
    /**
     * Handed to the history adapter in initView and always refilled in place, followed by
     * notifyDataSetChanged, so the click listener's position indexes the same rows that are shown.
     */
    private List<BasketballHistoryRecordDatum.RegularBean> dataList = new ArrayList<>();

    private boolean isRegular = true;// true=常规赛  false=季后赛

    private BasketballTeamChampionAdapter championShipAdapter;//总冠军列表
    private BasketballTeamChampionAdapter divisionChampionAdapter;//分区冠军列表
    private BasketballTeamChampionAdapter ranceChampionAdapter;//联盟冠军列表
    /**
     * These lists are given to their adapters in initHonor and are later cleared and refilled in
     * place.
     */
    private List<String> championShipList = new ArrayList<>();//总冠军列表
    private List<String> divisionChampionList = new ArrayList<>();//分区冠军列表
    private List<String> ranceChampionList = new ArrayList<>();//联盟冠军列表

    private List<BasketballJersyDatum.PlayerRetiredBean> jersyList = new ArrayList<>();//球衣列表

    private View llChampionShip;
    private View llDivisionChampion;
    private View llRanceChampion;
    private View lljersy;
    private View llHonorRecord;

    private RecyclerView rvHistoryRecord;
    private LinearLayout mLlHistoryRecord;


    /**
     * Stores the id under the key "teamId", which initView reads back.
     */
    public static TeamDetailsEssentiallyInfoFragment newInstance(String teamId) {
        TeamDetailsEssentiallyInfoFragment fragment = new TeamDetailsEssentiallyInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("teamId", teamId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_team_details_essentially_info;
    }

    @Override
    protected void initView() {
        // A fragment built without newInstance has no arguments, and getArguments() then returns
        // null.
        teamId = getArguments().getString("teamId");
        bindEmptyView(getView());
        // The loading state holds until team-info success sets TYPE_NORMAL or a history error sets
        // TYPE_EMPTY.
        setLoadState(TYPE_LOADING);
        nsv = findViewById(R.id.nsv);
        // The scroll content stays hidden until the history response arrives. The history callback
        // shows it again, with or without data.
        nsv.setVisibility(View.GONE);
        tvCity = findViewById(R.id.tv_city);
        tvHomeCourt = findViewById(R.id.tv_home_court);
        tvBallAbout = findViewById(R.id.tv_ball_about);
        tvRegularSeason = findViewById(R.id.tv_regular_season);
        tvPlayoff = findViewById(R.id.tv_playoff);
        vBgLeft = findViewById(R.id.v_bg_left);
        vBgRight = findViewById(R.id.v_bg_right);


        // Matches the initial isRegular = true.
        tvRegularSeason.setSelected(true);
        tvCheckMore = findViewById(R.id.tv_check_more);
        ivCheckMore = findViewById(R.id.iv_check_more);
        mLlHistoryRecord = findViewById(R.id.ll_history_record);
        rvHistoryRecord = findViewById(R.id.rv_history_record);
        rvHistoryRecord.setLayoutManager(new LinearLayoutManager(getActivity()));
        historyRecordAdapter = new BasketballHistoryRecordAdapter(dataList);
        historyRecordAdapter.bindToRecyclerView(rvHistoryRecord);
        // Nested scrolling is off so these lists scroll with the outer content rather than on
        // their own.
        rvHistoryRecord.setNestedScrollingEnabled(false);

        initHonor();

        lljersy = findViewById(R.id.ll_jersy);
        RecyclerView rv_jersy = findViewById(R.id.rv_jersy);
        // Retired jerseys are laid out three per row.
        rv_jersy.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        jersyAdapter = new BasketballJersyAdapter(jersyList);
        jersyAdapter.bindToRecyclerView(rv_jersy);
        rv_jersy.setNestedScrollingEnabled(false);


    }

    @Override
    protected void initData() {

        tvRegularSeason.setOnClickListener(view -> onMyClick(view));
        tvPlayoff.setOnClickListener(view -> onMyClick(view));
        findViewById(R.id.ll_check_more).setOnClickListener(view -> onMyClick(view));

        historyRecordAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.ll_top10) {
                // Both ids are turned into strings by joining them with an empty string before
                // they are passed on.
                TeamTop10Activity.start(getContext(), teamId, "" + dataList.get(position).getMatch_type_id(), "" + dataList.get(position).getSkill_type_id());
            }
        });

        initInfo();


    }

    /**
     * Builds three grids of the same shape, three columns each, each with its own list and
     * adapter; the adapters differ only in their first argument, 0, 1 or 2.
     */
    private void initHonor() {
        llHonorRecord = findViewById(R.id.ll_honor_record);
        llChampionShip = findViewById(R.id.ll_champion_ship);
        RecyclerView rv_champion_ship = findViewById(R.id.rv_champion_ship);
        rv_champion_ship.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        championShipAdapter = new BasketballTeamChampionAdapter(0, championShipList);
        championShipAdapter.bindToRecyclerView(rv_champion_ship);
        rv_champion_ship.setNestedScrollingEnabled(false);
        llDivisionChampion = findViewById(R.id.ll_division_champion);
        RecyclerView rv_division_champion = findViewById(R.id.rv_division_champion);
        rv_division_champion.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        divisionChampionAdapter = new BasketballTeamChampionAdapter(1, divisionChampionList);
        divisionChampionAdapter.bindToRecyclerView(rv_division_champion);
        rv_division_champion.setNestedScrollingEnabled(false);
        llRanceChampion = findViewById(R.id.ll_rance_champion);
        RecyclerView rv_rance_champion = findViewById(R.id.rv_rance_champion);
        rv_rance_champion.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        ranceChampionAdapter = new BasketballTeamChampionAdapter(2, ranceChampionList);
        ranceChampionAdapter.bindToRecyclerView(rv_rance_champion);
        rv_rance_champion.setNestedScrollingEnabled(false);
    }

    /**
     * Sends the four requests one after another; errors from team info, champions and retired
     * numbers are ignored, so those sections keep what the layout shows.
     */
    private void initInfo() {

        ReqTeamDetailsHelper.postBasketballTeamInfo(getActivity(), teamId, new NetCallBack<BasketballInfoDatum>() {
            @Override
            public void onSuccess(BasketballInfoDatum basketballInfoDatum) {
                // The only place that sets the normal load state.
                setLoadState(TYPE_NORMAL);
                tvCity.setText(basketballInfoDatum.getCity());
                tvHomeCourt.setText(basketballInfoDatum.getArena());
                tvBallAbout.setText(basketballInfoDatum.getIntro());
            }

            @Override
            public void onError(String errorInfo) {

            }
        });

        ReqTeamDetailsHelper.postPlayerDataTeamHistory(getActivity(), teamId, new NetCallBack<BasketballHistoryRecordDatum>() {
            @Override
            public void onSuccess(BasketballHistoryRecordDatum basketballHistoryRecordDatum) {
                // With a null body or an empty regular list the section is hidden and
                // setHistoryRecordDatum is not called. nsv is still shown and
                // basketballHistoryRecord stays null.
                if (basketballHistoryRecordDatum != null && !basketballHistoryRecordDatum.getRegular().isEmpty()) {
                    setHistoryRecordDatum(basketballHistoryRecordDatum);
                    mLlHistoryRecord.setVisibility(View.VISIBLE);
                } else {
                    mLlHistoryRecord.setVisibility(View.GONE);
                    nsv.setVisibility(View.VISIBLE);
                    hintDialog();
                }
            }

            @Override
            public void onError(String errorInfo) {
                // On failure the empty state is shown and nsv stays hidden.
                hintDialog();
                setLoadState(TYPE_EMPTY);
            }
        });

        ReqTeamDetailsHelper.postTeamChampion(getActivity(), teamId, new NetCallBack<BasketballTeamChampionDatum>() {
            @Override
            public void onSuccess(BasketballTeamChampionDatum basketballTeamChampionDatum) {
                List<String> championShip = basketballTeamChampionDatum.getChampionShip();
                // For example, a list of three entries shows the section, sets the label to
                // "总冠军X3" and replaces the grid's contents with those three.
                if (championShip != null && championShip.size() > 0) {
                    llChampionShip.setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.tv_champion_ship)).setText("总冠军X" + championShip.size());
                    championShipList.clear();
                    championShipList.addAll(championShip);
                    championShipAdapter.notifyDataSetChanged();
                }
                List<String> divisionChampion = basketballTeamChampionDatum.getDivisionChampion();
                if (divisionChampion != null && divisionChampion.size() > 0) {
                    llDivisionChampion.setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.tv_division_champion)).setText("分区冠军X" + divisionChampion.size());
                    divisionChampionList.clear();
                    divisionChampionList.addAll(divisionChampion);
                    divisionChampionAdapter.notifyDataSetChanged();
                }
                // The honor container is hidden only when both lists are empty; otherwise its
                // visibility is left as the layout sets it.
                if (championShipList.size() == 0 && divisionChampionList.size() == 0)
                    llHonorRecord.setVisibility(View.GONE);
            }

            @Override
            public void onError(String errorInfo) {

            }
        });

        ReqTeamDetailsHelper.postTeamRetierdNumber(getActivity(), teamId, new NetCallBack<BasketballJersyDatum>() {
            @Override
            public void onSuccess(BasketballJersyDatum basketballJersyDatum) {
                // Stores the response and fills the jersey grid.
                setJersyDatum(basketballJersyDatum);
            }

            @Override
            public void onError(String errorInfo) {

            }
        });


    }

    private void onMyClick(View view) {
        switch (view.getId()) {
            case R.id.tv_regular_season://常规赛
                // A click on the tab that is already active returns early, so the list is not
                // rebuilt.
                if (isRegular) return;
                isRegular = true;
                initRegularOrPlayerOff();
                break;
            case R.id.tv_playoff://季后赛
                if (!isRegular) return;
                isRegular = false;
                initRegularOrPlayerOff();
                break;
            case R.id.ll_check_more://查看更多
                // The flag is toggled first because getNeedHistoryData reads it. For example, with
                // 12 rows on the current tab, collapsed shows 5 and expanded shows 12. This needs
                // basketballHistoryRecord to have been set by setHistoryRecordDatum.
                isCheckMore = !isCheckMore;
                dataList.clear();
                dataList.addAll(getNeedHistoryData(isRegular ? basketballHistoryRecord.getRegular() : basketballHistoryRecord.getPlayoff()));
                historyRecordAdapter.notifyDataSetChanged();
                // The label and the arrow follow the new state.
                tvCheckMore.setText(isCheckMore ? "收起" : "查看更多");
                ivCheckMore.setImageResource(isCheckMore ? R.mipmap.ic_up_circle : R.mipmap.ic_down_circle);
                break;
        }
    }

    /**
     * Last retired-number response; it stays null until that callback runs, which is why
     * initRegularOrPlayerOff checks it.
     */
    private BasketballJersyDatum basketballJersyDatum;

    private void setJersyDatum(BasketballJersyDatum basketballJersyDatum) {
        this.basketballJersyDatum = basketballJersyDatum;
        jersyList.clear();
        // The player-retired list is shown whichever tab is selected.
        jersyList.addAll(basketballJersyDatum.getPlayerRetired());
        // The section is hidden when the response has no retired players.
        lljersy.setVisibility(jersyList.size() > 0 ? View.VISIBLE : View.GONE);
        jersyAdapter.notifyDataSetChanged();
    }

    /**
     * 填充历史战绩数据
     *
     * @param basketballHistoryRecord
     */
    private void setHistoryRecordDatum(BasketballHistoryRecordDatum basketballHistoryRecord) {
        // Shows the content, keeps the full response, and fills dataList from the regular list
        // whichever tab is selected.
        nsv.setVisibility(View.VISIBLE);
        this.basketballHistoryRecord = basketballHistoryRecord;
        dataList.clear();
        dataList.addAll(getNeedHistoryData(basketballHistoryRecord.getRegular()));
        historyRecordAdapter.notifyDataSetChanged();
        hintDialog();
    }

    /**
     * Syncs the tab selection and the shadow with isRegular, then rebuilds the slice from that
     * tab's list in the stored response, so basketballHistoryRecord must already be set.
     */
    private void initRegularOrPlayerOff() {
        tvRegularSeason.setSelected(isRegular);
        tvPlayoff.setSelected(!isRegular);
        vBgLeft.setVisibility(isRegular ? View.VISIBLE : View.GONE);
        vBgRight.setVisibility(isRegular ? View.GONE : View.VISIBLE);
        dataList.clear();
        dataList.addAll(getNeedHistoryData(isRegular ? basketballHistoryRecord.getRegular() : basketballHistoryRecord.getPlayoff()));
        historyRecordAdapter.notifyDataSetChanged();

        // 球衣数据可能尚未返回或请求失败
        if (basketballJersyDatum == null) return;
        // Refills the jersey grid from the stored response, with the same visibility rule as
        // setJersyDatum.
        jersyList.clear();
        jersyList.addAll(basketballJersyDatum.getPlayerRetired());
        lljersy.setVisibility(jersyList.size() > 0 ? View.VISIBLE : View.GONE);
        jersyAdapter.notifyDataSetChanged();
    }


    /**
     * Always returns a new list, so clearing dataList never touches the response's own list. A
     * null list gives an empty result; otherwise the first min(5, size) rows are kept, or every
     * row when isCheckMore is set. For example, 8 rows collapsed gives indices 0 to 4, 8 rows
     * expanded gives all 8, and 3 rows gives all 3 either way.
     */
    public List<BasketballHistoryRecordDatum.RegularBean> getNeedHistoryData(List<BasketballHistoryRecordDatum.RegularBean> list) {
        List<BasketballHistoryRecordDatum.RegularBean> needList = new ArrayList<>();
        if (list == null) return needList;
        // Row limit while the list is collapsed.
        int num = 5;
        if (isCheckMore) {
            num = list.size();
        }
        for (int i = 0; i < list.size(); i++) {
            if (i < num) {
                needList.add(list.get(i));
            }
        }

        return needList;
    }
}
