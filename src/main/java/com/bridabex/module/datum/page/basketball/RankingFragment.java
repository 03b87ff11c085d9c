/*
 * Shows a ranking list grouped by area, with pull-to-refresh, and a tap on a row opens that team's
 * detail page. The arguments go into a PostNBARankHelper with a single RankDataResponse callback.
 * loadDataDelay, pull-to-refresh and setEvents_Info all call getMemberContentData, and the
 * callback fills the adapter, sets the load state, hides the loading dialog and stops the refresh
 * animation. While the list scrolls, the header's text and background follow the area type of the
 * first visible row.
 */
package com.bridabex.module.datum.page.basketball;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bridabex.www.toolslib.listener.NetListCallBack;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.bridabex.module.datum.R;
import com.bridabex.module.datum.adapter.NBARankAdapter;
import com.bridabex.module.datum.base.BaseDatumFragment;
import com.bridabex.module.datum.helper.BroadcastHelper;
import com.bridabex.module.datum.helper.PostNBARankHelper;
import com.bridabex.module.datum.listener.IUpdateDatum;
import com.bridabex.module.datum.model.NBARankInfoBean;

import java.util.List;

/**
 *  排行榜
 */
public class RankingFragment extends BaseDatumFragment implements IUpdateDatum,
                                                                  NBARankAdapter.OnItemClickListenner {

    private SmartRefreshLayout mRefreshRankBody;
    private TextView           mRankingTitle;
    private RecyclerView       mRecyclerRankBody;
    private PostNBARankHelper  mRankHelper;
    private NBARankAdapter     mNBARankAdapter;
    private String             token;
    private String             events_id;
    private String             season_id;
    private String             pageType;
    /**
     * Read from the arguments and set by setEvents_Info, but never passed to the rank helper in
     * this class.
     */
    private String             playoff_id;

    private List<NBARankInfoBean> list;

    /**
     * The argument keys and their order are the same as those read back in onViewCreated and the
     * parameter order of setEvents_Info.
     */
    public static RankingFragment newInstance(String paramSting01,
                                                  String paramSting02,
                                                  String paramSting03,
                                                  String paramSting04,
                                                  String paramSting05) {
        RankingFragment fragment = new RankingFragment();
        Bundle bundle = new Bundle();
        bundle.putString("IntentCode", paramSting01);
        bundle.putString("IntentInfoNum01", paramSting02);
        bundle.putString("IntentInfoNum02", paramSting03);
        bundle.putString("IntentInfo", paramSting04);
        bundle.putString("playoff_id", paramSting05);
        fragment.setArguments(bundle);
        return fragment;
    }

    public RankingFragment() {
        super(R.layout.fragment_ranking);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindEmptyView(view);
        Bundle bundle = getArguments();
        if (bundle != null) {
            token = bundle.getString("IntentCode");
            events_id = bundle.getString("IntentInfoNum01");
            season_id = bundle.getString("IntentInfoNum02");
            pageType = bundle.getString("IntentInfo");
            playoff_id = bundle.getString("playoff_id");
        }
        // The helper is given the events id, page type, season id, token and the callback; the
        // playoff id is not one of them.
        mRankHelper = new PostNBARankHelper(getContext())
                .setEvents_id(events_id)
                .setPageType(pageType)
                .setSeason_id(season_id)
                .setToken(token)
                .setOInMemberTabCallBack(new RankDataResponse());
        initView(view);
        initEvent();
    }

    @Override
    public void loadDataDelay() {
        // The dialog is hidden by both the success path and the error path of RankDataResponse.
        BroadcastHelper.getInstance().showDialog();
        mRankHelper.getMemberContentData();
    }

    private void initEvent() {
        mRefreshRankBody.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull refresh shows no dialog; the callback ends the refresh indicator with
                // finishRefresh on both success and error.
                mRankHelper.getMemberContentData();
            }
        });
    }

    private void initView(View v) {
        mRefreshRankBody  = (SmartRefreshLayout) v.findViewById(R.id.refresh_datumSchedule_body);
        // Load-more is turned off because each request returns the whole ranking at once.
        mRefreshRankBody.setEnableLoadMore(false);
        mRankingTitle     = (TextView)           v.findViewById(R.id.ranking_title);
        mRecyclerRankBody = (RecyclerView)       v.findViewById(R.id.recycler_rank_body);
        mNBARankAdapter   = new NBARankAdapter();
        // The fragment itself handles row taps through setOnItemClickListenner below.
        mNBARankAdapter.setOnItemClickListenner(this);
        mRecyclerRankBody.setAdapter(mNBARankAdapter);
        mRecyclerRankBody.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerRankBody.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                List<NBARankInfoBean> list = mNBARankAdapter.getDataList();
                if (layoutManager != null) {
                    // Area type 1 sets the west title with one background color and 2 sets the
                    // east title with another; any other value leaves the header unchanged.
                    int pos = layoutManager.findFirstVisibleItemPosition();
                    if (list.get(pos).getAreaType() == 1) {
                        mRankingTitle.setBackgroundColor(Color.parseColor("#FE4949"));
                        mRankingTitle.setText("西部");
                    } else if (list.get(pos).getAreaType() == 2) {
                        mRankingTitle.setBackgroundColor(Color.parseColor("#2156FF"));
                        mRankingTitle.setText("东部");
                    }
                }
            }
        });
    }

    @Override
    public void setEvents_Info(String paramSting01,
                               String paramSting02,
                               String paramSting03,
                               String paramSting04,
                               String paramSting05) {
        token = paramSting01;
        events_id = paramSting02;
        season_id = paramSting03;
        pageType = paramSting04;
        playoff_id = paramSting05;
        // All four request parameters are pushed to the helper before resetParam and the new
        // request; a call made before onViewCreated only updates the fields.
        if (mRankHelper != null) {
            mRankHelper.setEvents_id(events_id);
            mRankHelper.setPageType(pageType);
            mRankHelper.setSeason_id(season_id);
            mRankHelper.setToken(token);
            mRankHelper.resetParam();
            BroadcastHelper.getInstance().showDialog();
            mRankHelper.getMemberContentData();
        }
    }

    @Override
    public void seasonIndex(int seasonIndex) {

    }

    @Override
    public void setOnItemClickListenner(NBARankInfoBean nBARankInfoBean) {
        // The team id is joined with an empty string to turn it into the String that
        // jumpNBATeamDeatil takes.
        BroadcastHelper.getInstance().jumpNBATeamDeatil(nBARankInfoBean.getTeam_id() +"");
    }

    public class RankDataResponse implements NetListCallBack<List<NBARankInfoBean>> {
        @Override
        public void onSuccess(boolean addFoot, boolean enableMore, List<NBARankInfoBean> data) {
            BroadcastHelper.getInstance().hintDialog();
            // A null or empty result shows the empty state but does not clear rows the adapter
            // already holds.
            if (data != null && data.size() > 0) {
                setLoadState(TYPE_NORMAL);
                mNBARankAdapter.setDataList(data);
            } else {
                setLoadState(TYPE_EMPTY);
            }
            if (mRefreshRankBody != null) {
                mRefreshRankBody.finishRefresh();
            }
        }

        @Override
        public void onError(boolean addFoot, boolean enableMore, String errorMsg) {
            BroadcastHelper.getInstance().hintDialog();
            setLoadState(TYPE_EMPTY);
            // On failure the error text is shown as a toast in addition to the empty state.
            showToast(errorMsg);
            if (mRefreshRankBody != null) {
                mRefreshRankBody.finishRefresh();
            }
        }
    }
}
