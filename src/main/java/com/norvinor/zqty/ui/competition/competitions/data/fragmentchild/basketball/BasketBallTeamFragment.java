/*
 * Shows basketball team data as a list of tabs next to a content list that is filled in two
 * stages. loadDataDelay or setEvents_Info asks PostNBATeamberHelper for the tabs. TeamTabType then
 * selects the first tab and requests its content, and TeamContentListData replaces the list and
 * requests a second, playoff_id-based list for the same tab id. TeamContentPalyoffIdListData
 * appends that second list at the bottom. The field type carries the selected tab id between the
 * two requests, and scrolling switches the header label by the season type of the first visible
 * row.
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
import com.bridabex.module.datum.adapter.NBATeamContentAdapter;
import com.bridabex.module.datum.adapter.NBATeamTabAdapter;
import com.bridabex.module.datum.base.BaseDatumFragment;
import com.bridabex.module.datum.helper.BroadcastHelper;
import com.bridabex.module.datum.helper.PostNBATeamberHelper;
import com.bridabex.module.datum.listener.IUpdateDatum;
import com.bridabex.module.datum.model.NBATeamContentBean;
import com.bridabex.module.datum.model.NBATeamTabBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 球队
 */
public class BasketBallTeamFragment extends BaseDatumFragment implements IUpdateDatum, NBATeamContentAdapter.OnItemClickListenner {

    /**
     * Header label that the scroll listener rewrites to match the season type of the top visible
     * row.
     */
    private TextView titleName;
    private RecyclerView mRecyclerContentBody;
    private RecyclerView mRecyclerTeamTab;

    private NBATeamTabAdapter tabAdapter;
    private NBATeamContentAdapter nbaTeamContentAdapter;
    private PostNBATeamberHelper teamHelper;
    private List<NBATeamTabBean> list;
    /**
     * Id of the selected tab. It starts at 0 and is set on tab load and on tab click, and the
     * first content callback reads it to make the second request.
     */
    private int type;
    private String events_id;
    private String playoff_id;
    private String token;
    private String season_id;
    private String pageType;

    /**
     * The keys must match those read in onViewCreated. back is not put into the bundle.
     */
    public static BasketBallTeamFragment newInstance(String back, String events_id, String season_id, String pageType, String playoff_id) {
        BasketBallTeamFragment fragment = new BasketBallTeamFragment();
        Bundle bundle = new Bundle();
        bundle.putString("IntentInfoNum01", events_id);
        bundle.putString("IntentInfoNum02", season_id);
        bundle.putString("IntentInfo", pageType);
        bundle.putString("playoff_id", playoff_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    public BasketBallTeamFragment() {
        super(R.layout.fragment_basket_ball_team);
        type = 0;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindEmptyView(view);
        // Arguments can be absent, and then the ids stay null and go to the helper as null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            token = bundle.getString("IntentCode");
            events_id = bundle.getString("IntentInfoNum01");
            season_id = bundle.getString("IntentInfoNum02");
            pageType = bundle.getString("IntentInfo");
            playoff_id = bundle.getString("playoff_id");
        }
        setLoadState(TYPE_NORMAL);
        // Any token read from the arguments is replaced by the stored user cookie before the
        // helper is built.
        token = UserHelper.readUserCookie();
        // The helper must exist before loadDataDelay or setEvents_Info run, because both call it.
        // Its three callbacks form the tab, content and appended-content chain.
        teamHelper = new PostNBATeamberHelper(getContext())
                .setEvents_id(events_id)
                .setSeason_id(season_id)
                .setToken(token)
                .setPageType(pageType)
                .setPlayoffId(playoff_id)
                .setOInTeamTabCallBack(new TeamTabType())
                .setOInTeamContentCallBack(new TeamContentListData())
                .setOInTeamPalyoffIdContentCallBack(new TeamContentPalyoffIdListData());
        // initView must run before initEvent, because the scroll listener reads the RecyclerView
        // and the adapter that initView creates.
        initView(view);
        initEvent();
    }

    private void initEvent() {
        mRecyclerContentBody.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast relies on the LinearLayoutManager installed in initView.
                LinearLayoutManager linearManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                List<NBATeamContentBean> beans = nbaTeamContentAdapter.getDataList();
                if (linearManager != null) {
                    // For example, if row 3 is first visible and its season type is 2, the header
                    // shows "季后赛". Types other than 1 or 2 leave the label as it was.
                    int position = linearManager.findFirstVisibleItemPosition();
                    // no visible item yet (e.g. empty list)
                    if (position < 0 || position >= beans.size()) {
                        return;
                    }
                    if (beans.get(position).getSeasonType() == 1) {
                        titleName.setText("常规赛");
                    } else if (beans.get(position).getSeasonType() == 2) {
                        titleName.setText("季后赛");
                    }
                }
            }
        });
    }

    /**
     * The dialog shown here is hidden in TeamTabType on both success and error.
     */
    @Override
    public void loadDataDelay() {
        BroadcastHelper.getInstance().showDialog();
        teamHelper.getTeamTabData();
    }

    private void initView(@NonNull View view) {
        // The tab list starts empty, with index 0 marked checked, until TeamTabType supplies real
        // tabs.
        list = new ArrayList<>();
        titleName = view.findViewById(R.id.titleName);
        mRecyclerContentBody = view.findViewById(R.id.recycler_datumT_body);
        mRecyclerTeamTab = view.findViewById(R.id.recycler_team_tab);
        tabAdapter = new NBATeamTabAdapter();
        mRecyclerTeamTab.setAdapter(tabAdapter);
        mRecyclerTeamTab.setLayoutManager(new LinearLayoutManager(getContext()));
        tabAdapter.setDataList(list);
        tabAdapter.setChecked(0, true);
        tabAdapter.setOnItemClickListenner(new NBATeamTabAdapter.OnItemClickListenner() {
            @Override
            public void setOnItemClickListenner(View view, int categoryId) {
                // categoryId is used as an index into the tab list. That tab's id drives the
                // content request and becomes type.
                teamHelper.getTeamContentData(tabAdapter.getDataList().get(categoryId).getId());
                type = tabAdapter.getDataList().get(categoryId).getId();
            }
        });
        nbaTeamContentAdapter = new NBATeamContentAdapter();
        mRecyclerContentBody.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerContentBody.setAdapter(nbaTeamContentAdapter);
        nbaTeamContentAdapter.setOnItemClickListenner(this::setOnItemClickListenner);//子项点击监听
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
        if (teamHelper != null) {
            teamHelper.setSeason_id(season_id);
            teamHelper.setEvents_id(events_id);
            teamHelper.setPlayoffId(playoff_id);
            BroadcastHelper.getInstance().showDialog();
            teamHelper.resetParam();
            teamHelper.getTeamTabData();
        }
    }

    public class TeamTabType implements NetListCallBack<List<NBATeamTabBean>> {
        @Override
        public void onSuccess(boolean isRefresh, boolean isDatumEmpty, List<NBATeamTabBean> bean) {
            BroadcastHelper.getInstance().hintDialog();
            // A null or empty tab list shows the empty state. Otherwise the first tab is selected
            // and its content is fetched.
            if (bean != null && bean.size() > 0) {
                setLoadState(TYPE_NORMAL);
                if (tabAdapter != null) {
                    tabAdapter.setDataList(bean);
                    tabAdapter.setChecked(0, true);
                    type = bean.get(0).getId();
                    teamHelper.getTeamContentData(bean.get(0).getId());
                }
            } else {
                setLoadState(TYPE_EMPTY);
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
    public class TeamContentListData implements NetListCallBack<List<NBATeamContentBean>> {
        @Override
        public void onSuccess(boolean isRefresh, boolean isDatumEmpty, List<NBATeamContentBean> bean) {
            setLoadState(TYPE_NORMAL);
            if (nbaTeamContentAdapter != null) {
                // Replacing the list and scrolling to the top drops rows from the previously
                // selected tab.
                nbaTeamContentAdapter.setDataList(bean);
            }
            mRecyclerContentBody.scrollToPosition(0);
            teamHelper.getpalyoff_idTeamContentData(type);
        }

        @Override
        public void onError(boolean isRefresh, boolean isDatumEmpty, String errMessage) {
            if (nbaTeamContentAdapter != null) {
                nbaTeamContentAdapter.setDataList(new ArrayList<>());
            }
            teamHelper.getpalyoff_idTeamContentData(type);
        }

    }

    /**
     * Adds to whatever the first stage left in the list. The empty state appears only when this
     * response adds nothing and the list is still empty.
     */
    public class TeamContentPalyoffIdListData implements NetListCallBack<List<NBATeamContentBean>> {
        @Override
        public void onSuccess(boolean isRefresh, boolean isDatumEmpty, List<NBATeamContentBean> bean) {
            setLoadState(TYPE_NORMAL);
            if (nbaTeamContentAdapter != null && bean.size() > 0) {
                nbaTeamContentAdapter.addBottom(bean);
            } else if (nbaTeamContentAdapter.getDataList().size() <= 0) {
                setLoadState(TYPE_EMPTY);
            }
        }

        @Override
        public void onError(boolean isRefresh, boolean isDatumEmpty, String errMessage) {
            if (nbaTeamContentAdapter.getDataList().size() <= 0) {
                setLoadState(TYPE_EMPTY);
            }
        }

    }

    /**
     * Opens the detail page for the tapped row's team id.
     */
    @Override
    public void setOnItemClickListenner(NBATeamContentBean bean) {
        BroadcastHelper.getInstance().jumpNBATeamDeatil(bean.getLsTeamSelfId());
    }

}
