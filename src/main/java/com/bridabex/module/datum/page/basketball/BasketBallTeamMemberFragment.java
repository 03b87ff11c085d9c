/*
 * Shows a basketball team's member list as a vertical tab list plus a content list that is filled
 * by two chained requests. The arguments from newInstance are read in onViewCreated and handed to
 * a PostNBAMemberHelper together with three callbacks, and loadDataDelay or setEvents_Info then
 * asks for the tab data. When tabs arrive, the first tab is checked and its id is stored in type,
 * which drives the first content request. Both the success and the error path of that request
 * start the second request for the same type, and its rows are appended below. A scroll listener
 * changes the header text to match the season type of the first visible row.
 */
package com.bridabex.module.datum.page.basketball;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bridabex.www.toolslib.listener.NetListCallBack;

import com.bridabex.module.datum.R;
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

public class BasketBallTeamMemberFragment extends BaseDatumFragment implements IUpdateDatum {

    private TextView              mSeasonTitleName;
    private RecyclerView          mRecyclerTeamMemberTab;
    private RecyclerView          mRecyclerMemberContentBody;
    /**
     * Empty list given to the tab adapter at setup; the tab callback replaces the adapter's data
     * with the fetched list.
     */
    private List<NBAPlayerTabBean> list;
    private NBAPlayerTabAdapter      tabAdapter;
    private PostNBAMemberHelper      memberHelper;
    /**
     * Id of the currently selected tab, set on a tap and on the first load; the content callbacks
     * read it to issue the second request for the same tab.
     */
    private int type;
    private String events_id;
    private String season_id;
    private String pageType;
    // 季后赛ID
    private String playoff_id;
    private NBATeamMemberContentAdapter nBATeamMemberContentAdapter;
    private String token;

    /**
     * Arguments are stored by position: the first is the token, the second the events id, the
     * third the season id, the fourth the page type and the fifth the playoff id, matching the
     * keys read back in onViewCreated and the parameter order of setEvents_Info.
     */
    public static BasketBallTeamMemberFragment newInstance(String paramSting01,
                                                    String paramSting02,
                                                    String paramSting03,
                                                    String paramSting04,
                                                    String paramSting05) {
        BasketBallTeamMemberFragment fragment = new BasketBallTeamMemberFragment();
        Bundle bundle = new Bundle();
        bundle.putString("IntentCode", paramSting01);
        bundle.putString("IntentInfoNum01", paramSting02);
        bundle.putString("IntentInfoNum02", paramSting03);
        bundle.putString("IntentInfo", paramSting04);
        bundle.putString("playoff_id", paramSting05);
        fragment.setArguments(bundle);
        return fragment;
    }

    public BasketBallTeamMemberFragment() {
        super(R.layout.fragment_basket_ball_team_member);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindEmptyView(view);
        // Without arguments all five fields stay null and are passed to the helper as null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            token = bundle.getString("IntentCode");
            events_id = bundle.getString("IntentInfoNum01");
            season_id = bundle.getString("IntentInfoNum02");
            pageType = bundle.getString("IntentInfo");
            playoff_id = bundle.getString("playoff_id");
        }
        // The helper keeps the request parameters and the three callbacks; loadDataDelay uses it
        // directly, so it must be built before that call.
        memberHelper = new PostNBAMemberHelper(getContext())
                .setOInMemberTabCallBack(new MemberTabType())
                .setEvents_id(events_id)
                .setSeason_id(season_id)
                .setToken(token)
                .setPageType(pageType)
                .setPlayoffId(playoff_id)
                .setOInMemberContentCallBack(new MemberContentListData())
                .setOInMemberPlContentCallBack(new MemberPlContentListData());
        // initView must run first because initEvent attaches its listener to
        // mRecyclerMemberContentBody, which initView assigns.
        initView(view);
        initEvent();
    }

    @Override
    public void loadDataDelay() {
        // Only the tab callback calls hintDialog, so the dialog shown here stays up until the tab
        // request returns.
        BroadcastHelper.getInstance().showDialog();
        memberHelper.getMemberTabData();
    }

    private void initView(View v) {
        list = new ArrayList<>();
        mSeasonTitleName             = (TextView)          v.findViewById(R.id.seasonTitleName);
        mRecyclerMemberContentBody   = (RecyclerView)      v.findViewById(R.id.recycler_member_datumT_body);
        mRecyclerTeamMemberTab       = (RecyclerView)      v.findViewById(R.id.recycler_team_member_tab);
        tabAdapter                   = new NBAPlayerTabAdapter();
        mRecyclerTeamMemberTab.setAdapter(tabAdapter);
        mRecyclerTeamMemberTab.setLayoutManager(new LinearLayoutManager(getContext()));
        tabAdapter.setDataList(list);
        // The tapped tab's id is stored in type before the request so that the content callback
        // chains the second request for that same tab.
        tabAdapter.setOnItemClickListenner((view, potion) ->{
            type = tabAdapter.getDataList().get(potion).getId();
            memberHelper.getMemberContentData(tabAdapter.getDataList().get(potion).getId());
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
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                List<NBATeamMemberContentBean> list = nBATeamMemberContentAdapter.getDataList();
                if (layoutManager != null) {
                    int pos = layoutManager.findFirstVisibleItemPosition();
                    // Skips a position of -1, which means no visible row, and any position past
                    // the adapter's list.
                    if (pos < 0 || pos >= list.size()) return;
                    // Season type 1 shows the regular-season title and 2 shows the playoff title;
                    // any other value leaves the previous text.
                    if (list.get(pos).getSeasonType() == 1) {
                        mSeasonTitleName.setText("常规赛");
                    } else if (list.get(pos).getSeasonType() == 2) {
                        mSeasonTitleName.setText("季后赛");
                    }
                }
            }
        });
    }

    @Override
    public void seasonIndex(int seasonIndex) {

    }

    /**
     * Parameters follow newInstance's order. pageType is stored in the field but is not pushed to
     * the helper here, so the helper keeps the page type it was built with.
     */
    @Override
    public void setEvents_Info(String paramSting01,
                               String paramSting02,
                               String paramSting03,
                               String paramSting04,
                               String paramSting05) {
        events_id = paramSting02;
        season_id = paramSting03;
        pageType = paramSting04;
        playoff_id = paramSting05;
        token = paramSting01;
        // Before onViewCreated the helper is null, so only the fields change, and onViewCreated
        // overwrites them from the arguments when arguments exist.
        if (memberHelper != null) {
            memberHelper.setToken(paramSting01);
            memberHelper.setSeason_id(paramSting03);
            memberHelper.setEvents_id(paramSting02);
            memberHelper.setPlayoffId(paramSting05);
            BroadcastHelper.getInstance().showDialog();
            memberHelper.resetParam();
            memberHelper.getMemberTabData();
        }
    }

    /**
     *  接收 TAB 数据
     */
    public class MemberTabType implements NetListCallBack<List<NBAPlayerTabBean>> {
        @Override
        public void onSuccess(boolean addFoot, boolean enableMore, List<NBAPlayerTabBean> data) {
            // 隐藏加载弹窗
            BroadcastHelper.getInstance().hintDialog();
            // A null or empty tab list leaves the old tabs and content in place and sends no
            // content request.
            if (data != null && data.size() > 0) {
                setLoadState(TYPE_NORMAL);
                if (tabAdapter != null) {
                    tabAdapter.setDataList(data);
                    // Checks the first tab so that the highlighted tab matches the content
                    // requested just below.
                    tabAdapter.setChecked(0, true);
                    type = data.get(0).getId();
                    memberHelper.getMemberContentData(data.get(0).getId());
                }
            }
        }

        @Override
        public void onError(boolean addFoot, boolean enableMore, String errorMsg) {
            BroadcastHelper.getInstance().hintDialog();
            setLoadState(TYPE_EMPTY);
        }
    }

    /**
     *  接收 内容 数据
     */
    public class MemberContentListData implements NetListCallBack<List<NBATeamMemberContentBean>> {
        @Override
        public void onSuccess(boolean addFoot, boolean enableMore, List<NBATeamMemberContentBean> data) {
            // Replaces the rows with the first request's result and scrolls to the top, then
            // chains the second request for the same tab.
            setLoadState(TYPE_NORMAL);
            if (nBATeamMemberContentAdapter != null) {
                nBATeamMemberContentAdapter.setDataList(data);
            }
            mRecyclerMemberContentBody.scrollToPosition(0);
            memberHelper.getMemberPlContentData(type);
        }

        @Override
        public void onError(boolean addFoot, boolean enableMore, String errorMsg) {
            // Clears the rows so that the second request's rows, which are appended with
            // addBottom, do not follow rows from the previous tab.
            nBATeamMemberContentAdapter.setDataList(new ArrayList<>());
            memberHelper.getMemberPlContentData(type);
        }
    }

    /**
     *  季后赛成员数据
     */
    public class MemberPlContentListData implements NetListCallBack<List<NBATeamMemberContentBean>> {
        @Override
        public void onSuccess(boolean addFoot, boolean enableMore, List<NBATeamMemberContentBean> data) {
            setLoadState(TYPE_NORMAL);
            // Appends the second result below the first. For example, 12 rows from the first
            // request and 0 from the second leave 12 rows in the normal state, while 0 and 0
            // switch to the empty state.
            if (nBATeamMemberContentAdapter != null && data.size() > 0) {
                nBATeamMemberContentAdapter.addBottom(data);
            } else if (nBATeamMemberContentAdapter.getDataList().size() <= 0) {
                setLoadState(TYPE_EMPTY);
            }
            mRecyclerMemberContentBody.scrollToPosition(0);
        }

        @Override
        public void onError(boolean addFoot, boolean enableMore, String errorMsg) {
            // A failed second request keeps the first request's rows and shows the empty state
            // only when there are none.
            if (nBATeamMemberContentAdapter.getDataList().size() <= 0) {
                setLoadState(TYPE_EMPTY);
            }
        }
    }
}
