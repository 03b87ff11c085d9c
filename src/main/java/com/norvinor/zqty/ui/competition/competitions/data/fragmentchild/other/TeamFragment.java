/*
 * Shows a ranked list of teams for one event and season, with a row of five statistic tabs above
 * it. onViewCreated reads the token and ids from the arguments, binds both adapters, and builds a
 * PostMemberHelper that reports back through OnNetMemberCallback. Within this file, requests are
 * made only by setEvents_Info and by tab clicks. If setEvents_Info arrives before the view exists,
 * it only sets isChanged, and onViewCreated later keeps those values and replays the update. Each
 * result replaces the whole list and scrolls it back to the top.
 */
package com.norvinor.zqty.ui.competition.competitions.data.fragmentchild.other;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.bridabex.www.toolslib.listener.NetCallBack;

import com.norvinor.zqty.R;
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
 * 赛季模块：球队
 */
public class TeamFragment extends BaseDatumFragment implements IUpdateDatum {
    private String token, events_id, season_id, pageType;
    private TeamTabAdapter mTabAdapter;
    private TeamListAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private PostMemberHelper mHelper;
    private boolean isChanged, isStop;

    /**
     * The four values go under fixed bundle keys that onViewCreated reads back, so the keys in
     * both places must stay the same.
     */
    public static TeamFragment newInstance(String token, String events_id, String season_id, String pageType) {
        TeamFragment fragment = new TeamFragment();
        Bundle bundle = new Bundle();
        bundle.putString("IntentCode", token);
        bundle.putString("IntentInfoNum01", events_id);
        bundle.putString("IntentInfoNum02", season_id);
        bundle.putString("IntentInfo", pageType);
        fragment.setArguments(bundle);
        return fragment;
    }

    public TeamFragment() {
        super(R.layout.fragment_datum_team_list);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // When isChanged is set, setEvents_Info has already stored newer values, so the original
        // arguments are skipped rather than written over them.
        if (bundle != null && !isChanged) {
            token = bundle.getString("IntentCode");
            events_id = bundle.getString("IntentInfoNum01");
            season_id = bundle.getString("IntentInfoNum02");
            pageType = bundle.getString("IntentInfo");
        }
        mTabAdapter = TeamTabAdapter.bindRecyclerView(view.findViewById(R.id.recycler_datumT_tab));
        mRecyclerView = view.findViewById(R.id.recycler_datumT_body);
        mAdapter = TeamListAdapter.bindRecyclerView(mRecyclerView);
        // The list adapter keeps events_id so that a tapped row can pass it on to the team detail
        // screen.
        mAdapter.setEvents_id(events_id);
        initMemberTab();
        setLoadState(TYPE_NORMAL);
        // Pages hold 10 rows, and mAdapter is bound above so the callback has a list to fill when
        // results arrive.
        mHelper = new PostMemberHelper(getContext())
                .setToken(token)
                .setEvents_id(events_id)
                .setSeason_id(season_id)
                .setPage_count("10")
                .setOnTeamCallBack(new OnNetMemberCallback(this));
        bindEmptyView(view);
        // Clears the flag, then reruns setEvents_Info with the stored values. Because mHelper now
        // exists, the call resets the tabs and fetches instead of deferring again.
        if (isChanged) {
            isChanged = false;
            setEvents_Info(token, events_id, season_id, pageType, null);
        }
    }

    /**
     * Adds tabs with types 1 to 5 and selects the first one. When a tab is clicked, its type
     * becomes the helper's page type.
     */
    private void initMemberTab() {
        TeamTabModel model = new TeamTabModel(1, "进球");
        model.setSelected(true);
        mTabAdapter.addDataInLast(model);
        mTabAdapter.addDataInLast(new TeamTabModel(2, "失球"));
        mTabAdapter.addDataInLast(new TeamTabModel(3, "角球"));
        mTabAdapter.addDataInLast(new TeamTabModel(4, "红牌"));
        mTabAdapter.addDataInLast(new TeamTabModel(5, "黄牌"));
        mTabAdapter.notifyDataSetChanged();
        mTabAdapter.setTabClickListener(new OnTabClickCallback(this));
    }

    /**
     * Stores the new ids. With no helper yet, it only marks isChanged so that onViewCreated can
     * finish the work. Otherwise it moves the selection back to the first tab, pushes the token
     * and ids to the helper, empties the list, shows the loading dialog and requests again.
     */
    @Override
    public void setEvents_Info(String token, String events_id, String season_id, String pageType, String extraStr) {
        this.events_id = events_id;
        this.season_id = season_id;
        this.pageType = pageType;
        this.token = token;
        if (mAdapter != null) {
            mAdapter.setEvents_id(events_id);
        }
        if (mHelper != null) {
            mTabAdapter.setSelTab(0);
            mHelper.setToken(token);
            mHelper.setSeason_id(season_id);
            mHelper.setEvents_id(events_id);
            mAdapter.clearAll();
            // The dialog opened here is closed by hintDialog on both the success and the error
            // path of OnNetMemberCallback.
            BroadcastHelper.getInstance().showDialog();
            mHelper.resetParam();
            mHelper.callTeam();
        } else {
            isChanged = true;
        }
    }

    @Override
    public void seasonIndex(int seasonIndex) {
        // 球队暂不处理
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
     * 球队网络请求回调
     */
    private static class OnNetMemberCallback implements NetCallBack<List<TeamMemberDatum>> {
        private TeamFragment f;

        OnNetMemberCallback(TeamFragment f) {
            this.f = f;
        }

        /**
         * Hides the dialog, swaps in the new rows and picks the view state from the row count. For
         * example, an empty result leaves 0 rows and shows TYPE_EMPTY.
         */
        @Override
        public void onSuccess(List<TeamMemberDatum> memberData) {
            BroadcastHelper.getInstance().hintDialog();
            if (f != null) {
                f.mAdapter.clearAll();
                if (f.mRecyclerView != null) {
                    f.mRecyclerView.scrollToPosition(0);
                }
                f.mAdapter.addAllInLast(memberData);
                if (f.mAdapter.getDataCount() == 0) {
                    f.setLoadState(TYPE_EMPTY);
                } else {
                    f.setLoadState(TYPE_NORMAL);
                }
            }
        }

        /**
         * On failure the list is cleared, and the state is chosen from whatever count remains.
         */
        @Override
        public void onError(String error) {
            BroadcastHelper.getInstance().hintDialog();
            if (f != null) {
                f.mAdapter.clearAll();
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
        private TeamFragment f;

        OnTabClickCallback(TeamFragment f) {
            this.f = f;
        }

        @Override
        public void onTabClick(int pos, TeamTabModel data) {
            if (f != null && f.mHelper != null) {
                f.mHelper.resetParam();
                f.mHelper.setPageType(String.valueOf(data.getType()));
                f.mHelper.callTeam();
            }
        }
    }
}
