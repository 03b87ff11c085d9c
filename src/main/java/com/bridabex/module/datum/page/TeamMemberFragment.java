/*
 * Shows player rankings under eleven tabs, paged 30 rows at a time with a SmartRefresh
 * RefreshLayout that only loads more at the bottom. Arguments and setEvents_Info supply the token
 * and ids the same way as in the team list. If setEvents_Info runs before the view exists,
 * onViewCreated later replays it through setEvents_Info. Tab clicks and setEvents_Info call
 * call2Refresh, while the load-more listener calls call2LoadMore. OnNetMemberCallback uses the
 * isRefresh flag from each response to decide whether the rows are replaced or appended.
 */
package com.bridabex.module.datum.page;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.bridabex.www.toolslib.listener.NetListCallBack;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.bridabex.module.datum.R;
import com.bridabex.module.datum.adapter.TeamMemberAdapter;
import com.bridabex.module.datum.adapter.TeamTabAdapter;
import com.bridabex.module.datum.base.BaseDatumFragment;
import com.bridabex.module.datum.helper.BroadcastHelper;
import com.bridabex.module.datum.helper.PostMemberHelper;
import com.bridabex.module.datum.listener.IUpdateDatum;
import com.bridabex.module.datum.listener.OnTabClickListener;
import com.bridabex.module.datum.model.TeamMemberDatum;
import com.bridabex.module.datum.model.TeamTabModel;

import java.util.List;

public class TeamMemberFragment extends BaseDatumFragment implements IUpdateDatum {

    /**
     * The first parameter is stored as "IntentCode" and later read back as the token.
     */
    public static TeamMemberFragment newInstance(String ydw_code, String events_id, String season_id, String pageType) {
        TeamMemberFragment fragment = new TeamMemberFragment();
        Bundle bundle = new Bundle();
        bundle.putString("IntentCode", ydw_code);
        bundle.putString("IntentInfoNum01", events_id);
        bundle.putString("IntentInfoNum02", season_id);
        bundle.putString("IntentInfo", pageType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * These start from the arguments and are overwritten by setEvents_Info.
     */
    private String token, events_id, season_id, pageType;
    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private TeamTabAdapter mTabAdapter;
    private TeamMemberAdapter mAdapter;
    private PostMemberHelper mHelper;

    public TeamMemberFragment() {
        super(R.layout.fragment_datum_team_member);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        // Skipped when setEvents_Info already stored newer values before the view was created.
        if (bundle != null && !isChanged) {
            token = bundle.getString("IntentCode");
            events_id = bundle.getString("IntentInfoNum01");
            season_id = bundle.getString("IntentInfoNum02");
            pageType = bundle.getString("IntentInfo");
        }

        // Pull-to-refresh is turned off, so this layout can only trigger load-more. Refreshes come
        // from tab clicks and setEvents_Info.
        mRefreshLayout = (RefreshLayout) view.findViewById(R.id.refresh_datumTMember_body);
        mRefreshLayout.setOnLoadMoreListener(new OnRefreshAndLoadMoreCallback(this));
        mRefreshLayout.setEnableRefresh(false);

        mTabAdapter = TeamTabAdapter.bindRecyclerView((RecyclerView) view.findViewById(R.id.recycler_datumTMember_tab));
        mRecyclerView = view.findViewById(R.id.recycler_datumTMember_body);
        mAdapter = TeamMemberAdapter.bindRecyclerView(mRecyclerView);
        // setEvents_Info pushes later ids into the adapter.
        mAdapter.setEvents_id(events_id);

        initMemberTab();
        bindEmptyView(view);

        // Built after the tabs and the empty view. Each page holds 30 rows, and page type "1"
        // matches the first tab, which starts selected. No request is sent here unless
        // setEvents_Info ran before the view existed; otherwise rows first load through
        // setEvents_Info or a tab click.
        mHelper = new PostMemberHelper(getContext())
                .setSeason_id(season_id)
                .setEvents_id(events_id)
                .setPage_count("30")
                .setToken(token)
                .setPageType("1")
                .setOnTeamMemberCallBack(new OnNetMemberCallback(this));
        // The helper now exists, so setEvents_Info takes its request branch instead of setting the
        // flag again. The key argument is unused in that method, so null is passed.
        if (isChanged) {
            isChanged = false;
            setEvents_Info(token, events_id, season_id, pageType, null);
        }
    }

    /**
     * Builds eleven tabs numbered 1 to 11 and selects the first. Each tab also carries a key
     * string, but a click uses only getType, so the "assists" tab sends page type "2".
     */
    private void initMemberTab() {
        TeamTabModel s1 = new TeamTabModel(1, "射手榜", "goals");
        s1.setSelected(true);
        mTabAdapter.addDataInLast(s1);
        mTabAdapter.addDataInLast(new TeamTabModel(2, "助攻榜", "assists"));
        mTabAdapter.addDataInLast(new TeamTabModel(3, "射正", "shots_on_target"));
        mTabAdapter.addDataInLast(new TeamTabModel(4, "射门", "shots"));
        mTabAdapter.addDataInLast(new TeamTabModel(5, "成功传球", "passes_accuracy"));
        mTabAdapter.addDataInLast(new TeamTabModel(6, "关键传球", "key_passes"));
        mTabAdapter.addDataInLast(new TeamTabModel(7, "拦截", "interceptions"));
        mTabAdapter.addDataInLast(new TeamTabModel(8, "解围", "clearances"));
        mTabAdapter.addDataInLast(new TeamTabModel(9, "黄牌", "yellow_cards"));
        mTabAdapter.addDataInLast(new TeamTabModel(10, "红牌", "red_cards"));
        mTabAdapter.addDataInLast(new TeamTabModel(11, "出场时间", "minutes_played"));
        mTabAdapter.notifyDataSetChanged();
        mTabAdapter.setTabClickListener(new OnTabClickCallback(this));
    }

    /**
     * A non-null mHelper means onViewCreated has set mTabAdapter and mAdapter, so they are used
     * here without checks. The tab selection returns to the first tab. pageType is kept only in
     * the field and is not passed to the helper.
     */
    @Override
    public void setEvents_Info(String ydw_code, String events_id, String season_id, String pageType, String key) {
        this.events_id = events_id;
        this.season_id = season_id;
        this.pageType = pageType;
        this.token = ydw_code;
        if (mAdapter != null) {
            mAdapter.setEvents_id(events_id);
        }
        if (mHelper != null) {
            mTabAdapter.setSelTab(0);
            mHelper.setToken(ydw_code);
            mHelper.setSeason_id(season_id);
            mHelper.setEvents_id(events_id);
            mAdapter.clearAll();
            BroadcastHelper.getInstance().showDialog();
            mHelper.resetParam();
            mHelper.call2Refresh();
        } else {
            // The view is not built yet, so onViewCreated replays this call after creating the
            // helper.
            isChanged = true;
        }
    }

    @Override
    public void seasonIndex(int season_index) {

    }

    private boolean isChanged;
    /**
     * isStop is true from onPause until the next onResume.
     */
    private boolean isStop;

    @Override
    public void onResume() {
        super.onResume();
        isStop = false;
    }

    @Override
    public void onPause() {
        isStop = true;
        super.onPause();
    }

    private static class OnTabClickCallback implements OnTabClickListener<TeamTabModel> {

        private TeamMemberFragment fragment;

        OnTabClickCallback(TeamMemberFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Each click restarts paging from the reset state with the tab's type as page type and
         * requests a refreshed first page.
         */
        @Override
        public void onTabClick(int index, TeamTabModel data) {
            if (fragment != null && fragment.mHelper != null) {
                fragment.mHelper.resetParam();
                fragment.mHelper.setPageType(String.valueOf(data.getType()));
                fragment.mHelper.call2Refresh();
            }
        }
    }

    private static class OnRefreshAndLoadMoreCallback implements OnLoadMoreListener {

        private TeamMemberFragment fragment;

        OnRefreshAndLoadMoreCallback(TeamMemberFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Without a helper the footer is finished at once so it does not keep spinning. No
         * has-more check is made here before call2LoadMore.
         */
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            if (fragment != null) {
                if (fragment.mHelper != null) {
                    fragment.mHelper.call2LoadMore();
                } else {
                    refreshLayout.finishLoadMore(true);
                }
            } else {
                refreshLayout.finishLoadMore(true);
            }
        }
    }

    private static class OnNetMemberCallback implements NetListCallBack<List<TeamMemberDatum>> {

        private TeamMemberFragment fragment;

        OnNetMemberCallback(TeamMemberFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * A refresh response replaces the rows and scrolls to the top, while a load-more response
         * appends. For example, a first page of 30 rows followed by a load-more of 30 shows 60
         * rows. The footer is finished in both cases.
         */
        @Override
        public void onSuccess(boolean isRefresh, boolean has_more, List<TeamMemberDatum> obj) {
            BroadcastHelper.getInstance().hintDialog();
            if (fragment != null) {
                if (isRefresh) {
                    fragment.mAdapter.clearAll();
                    if (fragment.mRecyclerView != null) {
                        fragment.mRecyclerView.scrollToPosition(0);
                    }
                }
                fragment.mAdapter.addAllInLast(obj);
                fragment.mRefreshLayout.finishLoadMore(true);
                if (fragment.mAdapter.getDataCount() == 0) {
                    fragment.setLoadState(TYPE_EMPTY);
                } else {
                    fragment.setLoadState(TYPE_NORMAL);
                }
            }
        }

        /**
         * A failed refresh clears the rows, which leads to the empty state. A failed load-more
         * keeps the rows already shown and finishes the footer; with 30 rows on screen the state
         * stays normal.
         */
        @Override
        public void onError(boolean isRefresh, boolean has_more, String err) {
            BroadcastHelper.getInstance().hintDialog();
            if (fragment != null) {
                if (isRefresh) {
                    fragment.mAdapter.clearAll();
                }
                if (!isRefresh) {
                    fragment.mRefreshLayout.finishLoadMore(true);
                }
                if (fragment.mAdapter.getDataCount() == 0) {
                    fragment.setLoadState(TYPE_EMPTY);
                } else {
                    fragment.setLoadState(TYPE_NORMAL);
                }
            }
        }
    }
}
