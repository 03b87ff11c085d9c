/*
 * Shows a team statistics list under a row of five category tabs, with rows fetched by a
 * PostMemberHelper using page count "10". Arguments from newInstance seed the token, ids and page
 * type, and setEvents_Info replaces them later; if it runs before the view exists it sets
 * isChanged, and onViewCreated then sends the request itself. A tab click resets the helper, sets
 * its page type to the tab's type number and calls callTeam. Each response reaches
 * OnNetMemberCallback, which replaces the rows and switches the base class's load state between
 * empty and normal.
 */
package com.bridabex.module.datum.page;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.bridabex.www.toolslib.listener.NetCallBack;

import com.bridabex.module.datum.R;
import com.bridabex.module.datum.adapter.TeamListAdapter;
import com.bridabex.module.datum.adapter.TeamTabAdapter;
import com.bridabex.module.datum.base.BaseDatumFragment;
import com.bridabex.module.datum.helper.BroadcastHelper;
import com.bridabex.module.datum.helper.PostMemberHelper;
import com.bridabex.module.datum.listener.IUpdateDatum;
import com.bridabex.module.datum.listener.OnTabClickListener;
import com.bridabex.module.datum.model.TeamMemberDatum;
import com.bridabex.module.datum.model.TeamTabModel;

import java.util.List;

public class TeamFragment extends BaseDatumFragment implements IUpdateDatum {

    /**
     * The first parameter is stored under "IntentCode" and becomes the token; onViewCreated reads
     * all four keys back.
     */
    public static TeamFragment newInstance(String ydw_code, String events_id, String season_id, String pageType) {
        TeamFragment fragment = new TeamFragment();
        Bundle bundle = new Bundle();
        bundle.putString("IntentCode", ydw_code);
        bundle.putString("IntentInfoNum01", events_id);
        bundle.putString("IntentInfoNum02", season_id);
        bundle.putString("IntentInfo", pageType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * These start from the arguments, are overwritten by setEvents_Info, and are copied into the
     * helper when onViewCreated builds it.
     */
    private String token, events_id, season_id, pageType;
    private RecyclerView mRecyclerView;
    private TeamTabAdapter mTabAdapter;
    private TeamListAdapter mAdapter;
    private PostMemberHelper mHelper;

    public TeamFragment() {
        super(R.layout.fragment_datum_team_list);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Arguments are read first because the list adapter and the request helper below are built
        // from these values. Ids stored by an earlier setEvents_Info are kept instead.
        Bundle bundle = getArguments();
        if (bundle != null && !isChanged) {
            token = bundle.getString("IntentCode");
            events_id = bundle.getString("IntentInfoNum01");
            season_id = bundle.getString("IntentInfoNum02");
            pageType = bundle.getString("IntentInfo");
        }

        // The tab list is bound before initMemberTab runs, because that method fills this adapter.
        mTabAdapter = TeamTabAdapter.bindRecyclerView((RecyclerView) view.findViewById(R.id.recycler_datumT_tab));
        mRecyclerView = view.findViewById(R.id.recycler_datumT_body);
        mAdapter = TeamListAdapter.bindRecyclerView(mRecyclerView);
        // setEvents_Info pushes newer ids into the adapter later.
        mAdapter.setEvents_id(events_id);

        initMemberTab();
        // This method sends a request only when setEvents_Info ran before the view existed. Rows
        // otherwise load through setEvents_Info or a tab click, and only the tab click sets the
        // helper's page type in this class.
        mHelper = new PostMemberHelper(getContext())
                .setToken(token)
                .setEvents_id(events_id)
                .setSeason_id(season_id)
                .setPage_count("10")
                .setOnTeamCallBack(new OnNetMemberCallback(this));

        bindEmptyView(view);

        // When the flag is set, the fields hold the values from setEvents_Info because the
        // argument read above was skipped. The helper now exists, so the pending request is sent
        // here.
        if (isChanged) {
            isChanged = false;
            mAdapter.clearAll();
            BroadcastHelper.getInstance().showDialog();
            mHelper.resetParam();
            mHelper.callTeam();
        }
    }

    /**
     * Builds tabs with type numbers 1 to 5 and selects the first. A click sends its type as text,
     * so the third tab sends page type "3". The listener is attached only after all tabs are
     * added.
     */
    private void initMemberTab() {
        TeamTabModel s1 = new TeamTabModel(1, "进球");
        s1.setSelected(true);
        mTabAdapter.addDataInLast(s1);
        mTabAdapter.addDataInLast(new TeamTabModel(2, "失球"));
        mTabAdapter.addDataInLast(new TeamTabModel(3, "角球"));
        mTabAdapter.addDataInLast(new TeamTabModel(4, "红牌"));
        mTabAdapter.addDataInLast(new TeamTabModel(5, "黄牌"));
        mTabAdapter.notifyDataSetChanged();
        mTabAdapter.setTabClickListener(new OnTabClickCallback(this));
    }

    /**
     * A non-null mHelper means onViewCreated has run and has already set mTabAdapter and mAdapter,
     * so the request branch can use them. pageType is only kept in the field here and is not
     * passed to the helper.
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
            // Moves the tab selection back to the first tab before the new ids are requested.
            mTabAdapter.setSelTab(0);
            mHelper.setToken(ydw_code);
            mHelper.setSeason_id(season_id);
            mHelper.setEvents_id(events_id);
            mAdapter.clearAll();
            BroadcastHelper.getInstance().showDialog();
            mHelper.resetParam();
            mHelper.callTeam();
        } else {
            // No view exists yet, so the request is deferred to onViewCreated.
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

        private TeamFragment fragment;

        OnTabClickCallback(TeamFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Only the tab's type is used; the index is ignored.
         */
        @Override
        public void onTabClick(int index, TeamTabModel data) {
            if (fragment != null && fragment.mHelper != null) {
                fragment.mHelper.resetParam();
                fragment.mHelper.setPageType(String.valueOf(data.getType()));
                fragment.mHelper.callTeam();
            }
        }
    }

    private static class OnNetMemberCallback implements NetCallBack<List<TeamMemberDatum>> {

        private TeamFragment fragment;

        OnNetMemberCallback(TeamFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * The dialog is hidden before the fragment check, so it closes even when no fragment is
         * attached. Rows are replaced and not appended, and the list scrolls back to the top. An
         * empty result leaves zero rows and shows the empty state.
         */
        @Override
        public void onSuccess(List<TeamMemberDatum> obj) {
            BroadcastHelper.getInstance().hintDialog();
            if (fragment != null) {
                fragment.mAdapter.clearAll();
                if (fragment.mRecyclerView != null) {
                    fragment.mRecyclerView.scrollToPosition(0);
                }
                fragment.mAdapter.addAllInLast(obj);
                if (fragment.mAdapter.getDataCount() == 0) {
                    fragment.setLoadState(TYPE_EMPTY);
                } else {
                    fragment.setLoadState(TYPE_NORMAL);
                }
            }
        }

        @Override
        public void onError(String err) {
            BroadcastHelper.getInstance().hintDialog();
            if (fragment != null) {
                fragment.mAdapter.clearAll();
                if (fragment.mAdapter.getDataCount() == 0) {
                    fragment.setLoadState(TYPE_EMPTY);
                } else {
                    fragment.setLoadState(TYPE_NORMAL);
                }
            }
        }
    }
}
