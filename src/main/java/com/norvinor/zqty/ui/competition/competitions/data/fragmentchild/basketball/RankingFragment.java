/*
 * Shows basketball standings in a pull-to-refresh list, loaded by a PostNBARankHelper set up with
 * the event, season and page type from the fragment arguments and with the stored user cookie.
 * Loads start from loadDataDelay, from a pull-down refresh or from setEvents_Info. All of them
 * report to RankDataResponse, which hides the shared dialog, fills the adapter or shows the empty
 * state, and stops the refresh animation. While the list scrolls, the header title follows the
 * area type of the first visible row, and tapping a row opens that team's detail page through
 * BroadcastHelper.
 */
package com.norvinor.zqty.ui.competition.competitions.data.fragmentchild.basketball;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bridabex.www.toolslib.listener.NetListCallBack;

import com.norvinor.zqty.R;
import com.norvinor.zqty.helper.UserHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.bridabex.module.datum.adapter.NBARankAdapter;
import com.bridabex.module.datum.base.BaseDatumFragment;
import com.bridabex.module.datum.helper.BroadcastHelper;
import com.bridabex.module.datum.helper.PostNBARankHelper;
import com.bridabex.module.datum.listener.IUpdateDatum;
import com.bridabex.module.datum.model.NBARankInfoBean;

import java.util.List;

public class RankingFragment extends BaseDatumFragment implements IUpdateDatum, NBARankAdapter.OnItemClickListenner {

        private String token;
        private String events_id;
        private String season_id;
        private String pageType;
        private String playoff_id;

        private List<NBARankInfoBean> list;

        private SmartRefreshLayout mRefreshRankBody;
        private RecyclerView mRecyclerRankBody;
        private PostNBARankHelper mRankHelper;
        private NBARankAdapter mNBARankAdapter;

        private TextView mRankingTitle;

        /**
         * Stores the events, season, page type and playoff ids under the keys onViewCreated reads
         * back; the token parameter is not put into the bundle, since onViewCreated takes the
         * token from UserHelper.
         */
        public static RankingFragment newInstance(String token, String events_id, String season_id, String pageType , String playoff_id) {
            RankingFragment rankingFragment = new RankingFragment();
            Bundle bundle = new Bundle();
            bundle.putString("IntentInfoNum01", events_id);
            bundle.putString("IntentInfoNum02", season_id);
            bundle.putString("IntentInfo", pageType);
            bundle.putString("playoff_id", playoff_id);
            rankingFragment.setArguments(bundle);
            return rankingFragment;
        }

        /**
         * A public no-argument constructor lets the platform recreate the fragment, so arguments
         * must come through newInstance rather than constructor parameters.
         */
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
            setLoadState(TYPE_NORMAL);
            // Replaces any token read from the arguments with the stored user cookie, so the
            // helper is given the cookie value in every case.
            token = UserHelper.readUserCookie();
            // Built after the argument fields are read so the helper gets their values; playoff_id
            // is kept in the field but not passed to the helper here.
            mRankHelper=new PostNBARankHelper(getContext())
                    .setEvents_id(events_id)
                    .setPageType(pageType)
                    .setSeason_id(season_id)
                    .setToken(token)
                    .setOInMemberTabCallBack(new RankDataResponse());
            // initView must run before initEvent, because initEvent uses mRefreshRankBody, which
            // initView assigns.
            initView(view);
            initEvent();
        }

        @Override
        public void loadDataDelay() {
            BroadcastHelper.getInstance().showDialog();
            mRankHelper.getMemberContentData();
        }

        private void initEvent() {
            mRefreshRankBody.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    // Reloads with the helper's current parameters and shows no dialog;
                    // finishRefresh in the callback ends the pull-down animation.
                    mRankHelper.getMemberContentData();
                }
            });
        }

        private void initView(View view) {
            mRefreshRankBody=view.findViewById(R.id.refresh_datumSchedule_body);
            // Only pull-down refresh is enabled because the whole standings list arrives in one
            // response.
            mRefreshRankBody.setEnableLoadMore(false);

            mRankingTitle =view.findViewById(R.id.ranking_title);
            mRecyclerRankBody=view.findViewById(R.id.recycler_rank_body);
            mNBARankAdapter=new NBARankAdapter();
            // The method reference sends each row click to setOnItemClickListenner below.
            mNBARankAdapter.setOnItemClickListenner((NBARankAdapter.OnItemClickListenner) this::setOnItemClickListenner);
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

                    LinearLayoutManager linearLayoutManager= (LinearLayoutManager) recyclerView.getLayoutManager();

                    List<NBARankInfoBean> datas=mNBARankAdapter.getDataList();

                    if (null!=linearLayoutManager){

                        // The first visible row sets the title: area type 1 gives a red "西部"
                        // label, 2 gives a blue "东部" label, and any other value leaves the title
                        // as it was, e.g. scrolling until a row with area type 2 is on top turns
                        // the title blue.
                        int topPosition=linearLayoutManager.findFirstVisibleItemPosition();

                        if (datas.get(topPosition).getAreaType() == 1) {
                            /**
                             * 1 西部赛区
                             * */
                            mRankingTitle.setBackgroundColor(Color.parseColor("#FE4949"));
                            mRankingTitle.setText("西部");
                        } else if (datas.get(topPosition).getAreaType() == 2) {
                            /**
                             * 2 东部赛区
                             * */
                            mRankingTitle.setBackgroundColor(Color.parseColor("#2156FF"));
                            mRankingTitle.setText("东部");
                        }

                    }

                }
            });

        }

        @Override
        public void setEvents_Info(String token, String events_id, String season_id, String pageType, String playoff_id) {
            this.events_id= events_id;
            this.season_id= season_id;
            this.pageType= pageType;
            this.playoff_id= playoff_id;

            if (null!=mRankHelper){
                mRankHelper.setEvents_id(events_id);
                mRankHelper.setPageType(pageType);
                mRankHelper.setSeason_id(season_id);
                mRankHelper.resetParam();
                BroadcastHelper.getInstance().showDialog();
                mRankHelper.getMemberContentData();
            }
        }

        @Override
        public void seasonIndex(int index) {

        }

        @Override
        public void setOnItemClickListenner(NBARankInfoBean bean) {
            BroadcastHelper.getInstance().jumpNBATeamDeatil(bean.getTeam_id()+"");
        }

        /**
         * One instance handles the results of every load path, initial, refresh and parameter
         * change.
         */
        public class RankDataResponse implements NetListCallBack<List<NBARankInfoBean>> {
            @Override
            public void onSuccess(boolean fromCache, boolean hasResult, List<NBARankInfoBean> result) {
                BroadcastHelper.getInstance().hintDialog();
                // A null or empty result shows the empty state and leaves the adapter's earlier
                // rows in place.
                if (result != null && result.size() > 0) {
                    setLoadState(TYPE_NORMAL);
                    mNBARankAdapter.setDataList(result);
                } else {
                    setLoadState(TYPE_EMPTY);
                }
                // Guards against a callback arriving when the refresh layout has not been
                // assigned.
                if (mRefreshRankBody != null)
                    mRefreshRankBody.finishRefresh();
            }

            @Override
            public void onError(boolean fromCache, boolean hasError, String error) {
                BroadcastHelper.getInstance().hintDialog();
                // The error text is shown as a toast, and the list switches to the empty state.
                setLoadState(TYPE_EMPTY);
                showToast(error);
                if (mRefreshRankBody != null) {
                    mRefreshRankBody.finishRefresh();
                }
            }
        }

    }
