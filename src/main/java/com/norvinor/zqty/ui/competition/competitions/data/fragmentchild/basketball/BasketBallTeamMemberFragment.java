/*
 * Shows basketball player data as a list of tabs next to a content list that is filled in two
 * stages. loadDataDelay or setEvents_Info asks PostNBAMemberHelper for the tabs. MemberTabType
 * then selects the first tab and requests its content, and MemberContentListData replaces the list
 * and requests a second list for the same tab id. MemberPlContentListData appends that second list
 * at the bottom. The field type holds the selected tab id between the two requests, and scrolling
 * switches the header label by the season type of the first visible row.
 */
package com.norvinor.zqty.ui.competition.competitions.data.fragmentchild.basketball;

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
import com.bridabex.module.datum.adapter.NBAPlayerTabAdapter;
import com.bridabex.module.datum.adapter.NBATeamMemberContentAdapter;
import com.bridabex.module.datum.base.BaseDatumFragment;
import com.bridabex.module.datum.helper.BroadcastHelper;
import com.bridabex.module.datum.helper.PostNBAMemberHelper;
import com.bridabex.module.datum.listener.IUpdateDatum;
import com.bridabex.module.datum.model.NBAPlayerTabBean;
import com.bridabex.module.datum.model.NBATeamMemberContentBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 球员
 */
public class BasketBallTeamMemberFragment extends BaseDatumFragment implements IUpdateDatum {

    /**
     * Header label that the scroll listener rewrites to match the season type of the top visible
     * row.
     */
    private TextView mSeasonTitleName;
    private RecyclerView mRecyclerTeamMemberTab;
    private RecyclerView mRecyclerMemberContentBody;

    private NBAPlayerTabAdapter tabAdapter;
    private NBATeamMemberContentAdapter nBATeamMemberContentAdapter;
    private PostNBAMemberHelper memberHelper;
    private List<NBAPlayerTabBean> list;
    /**
     * Id of the selected tab. It starts at 0 and is set on tab load and on tab click, and
     * MemberContentListData reads it to make the second request.
     */
    private int type;
    private String events_id;
    private String playoff_id;
    private String token;
    private String season_id;
    private String pageType;

    /**
     * back is stored under IntentCode, but onViewCreated does not read that key.
     */
    public static BasketBallTeamMemberFragment newInstance(String back, String events_id, String season_id, String pageType, String playoff_id) {
        BasketBallTeamMemberFragment fragment = new BasketBallTeamMemberFragment();
        Bundle bundle = new Bundle();
        bundle.putString("IntentCode", back);
        bundle.putString("IntentInfoNum01", events_id);
        bundle.putString("IntentInfoNum02", season_id);
        bundle.putString("IntentInfo", pageType);
        bundle.putString("playoff_id", playoff_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    public BasketBallTeamMemberFragment() {
        super(R.layout.fragment_basket_ball_team_member);
        type = 0;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindEmptyView(view);
        // Arguments can be absent, and then the ids stay null and go to the helper as null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            events_id = bundle.getString("IntentInfoNum01");
            season_id = bundle.getString("IntentInfoNum02");
            pageType = bundle.getString("IntentInfo");
            playoff_id = bundle.getString("playoff_id");
        }
        setLoadState(TYPE_NORMAL);
        // The token comes only from the stored user cookie.
        token = UserHelper.readUserCookie();
        // The helper must exist before loadDataDelay or setEvents_Info run. Its three callbacks
        // form the tab, content and appended-content chain.
        memberHelper = new PostNBAMemberHelper(getContext())
                .setOInMemberTabCallBack(new MemberTabType())
                .setEvents_id(events_id)
                .setSeason_id(season_id)
                .setToken(token)
                .setPageType(pageType)
                .setPlayoffId(playoff_id)
                .setOInMemberContentCallBack(new MemberContentListData())
                .setOInMemberPlContentCallBack(new MemberPlContentListData());
        // initView must run before initEvent, because the scroll listener uses the adapter that
        // initView creates.
        initView(view);
        initEvent();
    }

    @Override
    public void loadDataDelay() {
        // The dialog shown here is hidden in MemberTabType on both success and error.
        BroadcastHelper.getInstance().showDialog();
        memberHelper.getMemberTabData();
    }

    private void initView(@NonNull View view) {
        // The tab list starts empty, and no tab is checked until MemberTabType marks index 0.
        list = new ArrayList<>();
        mSeasonTitleName = view.findViewById(R.id.seasonTitleName);
        mRecyclerMemberContentBody = view.findViewById(R.id.recycler_member_datumT_body);
        mRecyclerTeamMemberTab = view.findViewById(R.id.recycler_team_member_tab);
        tabAdapter = new NBAPlayerTabAdapter();
        mRecyclerTeamMemberTab.setAdapter(tabAdapter);
        mRecyclerTeamMemberTab.setLayoutManager(new LinearLayoutManager(getContext()));
        tabAdapter.setDataList(list);
        tabAdapter.setOnItemClickListenner(new NBAPlayerTabAdapter.OnItemClickListenner() {
            @Override
            public void setOnItemClickListenner(View view, int categoryId) {
                // type is set from the tapped tab before its content request is made. categoryId
                // is used as an index into the tab list.
                type = tabAdapter.getDataList().get(categoryId).getId();
                memberHelper.getMemberContentData(tabAdapter.getDataList().get(categoryId).getId());
            }
        });
        nBATeamMemberContentAdapter = new NBATeamMemberContentAdapter();
        mRecyclerMemberContentBody.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerMemberContentBody.setAdapter(nBATeamMemberContentAdapter);
    }

    private void initEvent() {
        mRecyclerMemberContentBody.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast relies on the LinearLayoutManager installed in initView.
                LinearLayoutManager linearManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                List<NBATeamMemberContentBean> beans = nBATeamMemberContentAdapter.getDataList();
                if (linearManager != null) {
                    // For example, if row 5 is first visible and its season type is 1, the header
                    // shows "常规赛". Types other than 1 or 2 leave the label as it was.
                    int position = linearManager.findFirstVisibleItemPosition();
                    // no visible item yet (e.g. empty list)
                    if (position < 0 || position >= beans.size()) {
                        return;
                    }
                    if (beans.get(position).getSeasonType() == 1) {
                        mSeasonTitleName.setText("常规赛");
                    } else if (beans.get(position).getSeasonType() == 2) {
                        mSeasonTitleName.setText("季后赛");
                    }
                }
            }
        });
    }

    /**
     * Season changes arrive through setEvents_Info instead, so this does nothing.
     */
    @Override
    public void seasonIndex(int seasonId) {
    }

    /**
     * Before the view exists, only the fields change, and onViewCreated then reassigns them from
     * the arguments when present. Afterwards the helper is updated, reset and asked for fresh
     * tabs.
     */
    @Override
    public void setEvents_Info(String back, String events_id, String season_id, String pageType, String playoff_id) {
        this.events_id = events_id;
        this.season_id = season_id;
        this.pageType = pageType;
        this.playoff_id = playoff_id;
        if (memberHelper != null) {
            memberHelper.setSeason_id(season_id);
            memberHelper.setEvents_id(events_id);
            memberHelper.setPlayoffId(playoff_id);
            BroadcastHelper.getInstance().showDialog();
            memberHelper.resetParam();
            memberHelper.getMemberTabData();
        }
    }

    public class MemberTabType implements NetListCallBack<List<NBAPlayerTabBean>> {
        @Override
        public void onSuccess(boolean isRefresh, boolean isDatumEmpty, List<NBAPlayerTabBean> bean) {
            BroadcastHelper.getInstance().hintDialog();
            // Unlike the team fragment, a null or empty tab list on success leaves the load state
            // as it is. Only onError shows the empty state.
            if (bean != null && bean.size() > 0) {
                setLoadState(TYPE_NORMAL);
                if (tabAdapter != null) {
                    tabAdapter.setDataList(bean);
                    tabAdapter.setChecked(0, true);
                    type = bean.get(0).getId();
                    memberHelper.getMemberContentData(bean.get(0).getId());
                }
            }
        }

        @Override
        public void onError(boolean isRefresh, boolean isDatumEmpty, String errMessage) {
            BroadcastHelper.getInstance().hintDialog();
            setLoadState(TYPE_EMPTY);
        }
    }

    /**
     * Both outcomes chain into the second-stage request for type, so the appended list still loads
     * after the first one fails.
     */
    public class MemberContentListData implements NetListCallBack<List<NBATeamMemberContentBean>> {
        @Override
        public void onSuccess(boolean isRefresh, boolean isDatumEmpty, List<NBATeamMemberContentBean> bean) {
            setLoadState(TYPE_NORMAL);
            if (nBATeamMemberContentAdapter != null) {
                // Replacing the list and scrolling to the top drops rows from the previously
                // selected tab.
                nBATeamMemberContentAdapter.setDataList(bean);
            }
            mRecyclerMemberContentBody.scrollToPosition(0);
            memberHelper.getMemberPlContentData(type);
        }

        @Override
        public void onError(boolean isRefresh, boolean isDatumEmpty, String errMessage) {
            if (nBATeamMemberContentAdapter != null) {
                nBATeamMemberContentAdapter.setDataList(new ArrayList<>());
            }
            memberHelper.getMemberPlContentData(type);
        }

    }

    /**
     * Adds to the first-stage rows. The empty state appears only when nothing is added and the
     * list is still empty.
     */
    public class MemberPlContentListData implements NetListCallBack<List<NBATeamMemberContentBean>> {
        @Override
        public void onSuccess(boolean isRefresh, boolean isDatumEmpty, List<NBATeamMemberContentBean> bean) {
            setLoadState(TYPE_NORMAL);
            if (nBATeamMemberContentAdapter != null && bean.size() > 0) {
                nBATeamMemberContentAdapter.addBottom(bean);
            } else if (nBATeamMemberContentAdapter.getDataList().size() <= 0) {
                setLoadState(TYPE_EMPTY);
            }
            // The list returns to the top after appending, so the header reflects the first rows
            // again.
            mRecyclerMemberContentBody.scrollToPosition(0);
        }

        @Override
        public void onError(boolean isRefresh, boolean isDatumEmpty, String errMessage) {
            if (nBATeamMemberContentAdapter.getDataList().size() <= 0) {
                setLoadState(TYPE_EMPTY);
            }
        }

    }

}
