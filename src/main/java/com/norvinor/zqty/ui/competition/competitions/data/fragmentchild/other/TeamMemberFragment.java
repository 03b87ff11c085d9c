/*
 * Shows paged player rankings for one event and season, switched by eleven statistic tabs.
 * onViewCreated reads the token and ids from the arguments and wires a RefreshLayout with
 * pull-to-refresh off and load-more on. It then binds both adapters, builds a PostMemberHelper
 * with 30 rows per page and page type "1", and asks for data at once. Results come back through
 * OnNetMemberCallback: a page flagged isFirst replaces the list, and any other page is appended.
 * Tab clicks and setEvents_Info reset the helper and request again through call2Refresh.
 */
package com.norvinor.zqty.ui.competition.competitions.data.fragmentchild.other;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.bridabex.www.toolslib.listener.NetListCallBack;

import com.norvinor.zqty.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.bridabex.module.datum.adapter.TeamTabAdapter;
import com.bridabex.module.datum.base.BaseDatumFragment;
import com.bridabex.module.datum.helper.BroadcastHelper;
import com.bridabex.module.datum.helper.PostMemberHelper;
import com.bridabex.module.datum.listener.IUpdateDatum;
import com.bridabex.module.datum.listener.OnTabClickListener;
import com.bridabex.module.datum.model.TeamMemberDatum;
import com.bridabex.module.datum.model.TeamTabModel;

import java.util.List;

/**
 * 赛季模块：球员
 */
public class TeamMemberFragment extends BaseDatumFragment implements IUpdateDatum {
    private String token, events_id, season_id, pageType;
    private TeamTabAdapter mTabAdapter;
    private TeamMemberAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private PostMemberHelper mHelper;
    private boolean isChanged, isStop;
    private RefreshLayout mRefreshLayout;

    /**
     * The bundle keys here must match the ones read back in onViewCreated.
     */
    public static TeamMemberFragment newInstance(String token, String events_id, String season_id, String pageType) {
        TeamMemberFragment fragment = new TeamMemberFragment();
        Bundle bundle = new Bundle();
        bundle.putString("IntentCode", token);
        bundle.putString("IntentInfoNum01", events_id);
        bundle.putString("IntentInfoNum02", season_id);
        bundle.putString("IntentInfo", pageType);
        fragment.setArguments(bundle);
        return fragment;
    }

    public TeamMemberFragment() {
        super(R.layout.fragment_datum_team_member);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // If setEvents_Info ran before the view existed, isChanged is set and the ids it stored
        // are kept instead of the arguments.
        if (bundle != null && !isChanged) {
            token = bundle.getString("IntentCode");
            events_id = bundle.getString("IntentInfoNum01");
            season_id = bundle.getString("IntentInfoNum02");
            pageType = bundle.getString("IntentInfo");
        }
        mRefreshLayout = view.findViewById(R.id.refresh_datumTMember_body);
        // Load-more goes through OnRefreshAndLoadMoreCallback. Pull-to-refresh is turned off, so
        // fresh lists come only from call2Refresh calls in code.
        mRefreshLayout.setOnLoadMoreListener(new OnRefreshAndLoadMoreCallback(this));
        mRefreshLayout.setEnableRefresh(false);
        mTabAdapter = TeamTabAdapter.bindRecyclerView(view.findViewById(R.id.recycler_datumTMember_tab));
        mRecyclerView = view.findViewById(R.id.recycler_datumTMember_body);
        mAdapter = TeamMemberAdapter.bindRecyclerView(mRecyclerView);
        mAdapter.setEvents_id(events_id);
        setLoadState(TYPE_NORMAL);
        initMemberTab();
        bindEmptyView(view);
        // Page type "1" matches the first tab, which initMemberTab marks as selected, so the first
        // fetch lines up with the highlighted tab.
        mHelper = new PostMemberHelper(getContext())
                .setSeason_id(season_id)
                .setEvents_id(events_id)
                .setPage_count("30")
                .setToken(token)
                .setPageType("1")
                .setOnTeamMemberCallBack(new OnNetMemberCallback(this));
        // Requests data right away, unlike the team list, which waits for setEvents_Info or a tab
        // click.
        mHelper.call2Refresh();
    }

    private void initMemberTab() {
        // Adds eleven tabs with types 1 to 11. The clicked tab's type is sent as the page type.
        TeamTabModel model = new TeamTabModel(1, "射手榜","goals");
        model.setSelected(true);
        mTabAdapter.addDataInLast(model);
        mTabAdapter.addDataInLast(new TeamTabModel(2, "助攻榜","assists"));
        mTabAdapter.addDataInLast(new TeamTabModel(3, "射正","shots_on_target"));
        mTabAdapter.addDataInLast(new TeamTabModel(4, "射门","shots"));
        mTabAdapter.addDataInLast(new TeamTabModel(5, "成功传球","passes_accuracy"));
        mTabAdapter.addDataInLast(new TeamTabModel(6, "关键传球","key_passes"));
        mTabAdapter.addDataInLast(new TeamTabModel(7, "拦截","interceptions"));
        mTabAdapter.addDataInLast(new TeamTabModel(8, "解围","clearances"));
        mTabAdapter.addDataInLast(new TeamTabModel(9, "黄牌","yellow_cards"));
        mTabAdapter.addDataInLast(new TeamTabModel(10, "红牌","red_cards"));

        mTabAdapter.addDataInLast(new TeamTabModel(11, "出场时间","minutes_played"));
        mTabAdapter.notifyDataSetChanged();
        mTabAdapter.setTabClickListener(new OnTabClickCallback(this));
    }

    @Override
    public void setEvents_Info(String token, String events_id, String season_id, String pageType, String extraStr) {
        this.events_id = events_id;
        this.season_id = season_id;
        this.pageType = pageType;
        this.token = token;
        if (mAdapter != null) {
            mAdapter.setEvents_id(events_id);
        }
        // Without a helper the view is not yet built, so only isChanged is set. Otherwise the
        // selection returns to the first tab, the helper gets the new token and ids, the list is
        // emptied, the loading dialog opens and call2Refresh requests again.
        if (mHelper != null) {
            mTabAdapter.setSelTab(0);
            mHelper.setToken(token);
            mHelper.setSeason_id(season_id);
            mHelper.setEvents_id(events_id);
            mAdapter.clearAll();
            BroadcastHelper.getInstance().showDialog();
            mHelper.resetParam();
            mHelper.call2Refresh();
        } else {
            isChanged = true;
        }
    }

    @Override
    public void seasonIndex(int seasonIndex) {
        // 球员暂不处理
    }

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

    /**
     * 球员网络请求回调
     */
    private static class OnNetMemberCallback implements NetListCallBack<List<TeamMemberDatum>> {
        /**
         * The fragment whose adapter, recycler view and refresh layout are updated when a page
         * arrives.
         */
        private TeamMemberFragment f;

        OnNetMemberCallback(TeamMemberFragment f) {
            this.f = f;
        }

        @Override
        public void onSuccess(boolean isFirst, boolean isLast, List<TeamMemberDatum> memberData) {
            BroadcastHelper.getInstance().hintDialog();
            if (f != null) {
                if (isFirst) {
                    f.mAdapter.clearAll();
                    if (f.mRecyclerView != null) {
                        f.mRecyclerView.scrollToPosition(0);
                    }
                }
                f.mAdapter.addAllInLast(memberData);
                f.mRefreshLayout.finishLoadMore(true);
                if (f.mAdapter.getDataCount() == 0) {
                    f.setLoadState(TYPE_EMPTY);
                } else {
                    f.setLoadState(TYPE_NORMAL);
                }
            }
        }

        @Override
        public void onError(boolean isFirst, boolean isLast, String error) {
            BroadcastHelper.getInstance().hintDialog();
            if (f != null) {
                if (isFirst) {
                    f.mAdapter.clearAll();
                }
                if (!isFirst) {
                    f.mRefreshLayout.finishLoadMore(true);
                }
                if (f.mAdapter.getDataCount() == 0) {
                    f.setLoadState(TYPE_EMPTY);
                } else {
                    f.setLoadState(TYPE_NORMAL);
                }
            }
        }
    }

    /**
     * Tab点击时的回调
     */
    private static class OnTabClickCallback implements OnTabClickListener<TeamTabModel> {
        private TeamMemberFragment f;

        OnTabClickCallback(TeamMemberFragment f) {
            this.f = f;
        }

        @Override
        public void onTabClick(int pos, TeamTabModel data) {
            // resetParam runs before the new page type is set, and then call2Refresh requests.
            // Tapping the ninth tab, for example, sends type "9".
            if (f != null && f.mHelper != null) {
                f.mHelper.resetParam();
                f.mHelper.setPageType(String.valueOf(data.getType()));
                f.mHelper.call2Refresh();
            }
        }
    }

    /**
     * 加载更多监听回调
     */
    private static class OnRefreshAndLoadMoreCallback implements OnLoadMoreListener {
        private TeamMemberFragment f;

        OnRefreshAndLoadMoreCallback(TeamMemberFragment f) {
            this.f = f;
        }

        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            if (f != null) {
                if (f.mHelper != null) {
                    f.mHelper.call2LoadMore();
                } else {
                    refreshLayout.finishLoadMore(true);
                }
            } else {
                refreshLayout.finishLoadMore(true);
            }
        }
    }
}
