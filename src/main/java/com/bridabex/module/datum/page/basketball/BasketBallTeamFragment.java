/*
 * Shows a team list in two panes: a left tab list of groups and a right list of teams for the
 * selected group, with a header that names the season phase of the top row. loadDataDelay or
 * setEvents_Info requests the tabs, and TeamTabType then checks the first tab and fetches its
 * teams. TeamContentListData fills the right list and, after both success and failure, requests
 * playoff rows for the group id held in type; TeamContentPalyoffIdListData appends those rows.
 * Because that playoff step always runs last, it is where an empty right list turns into the empty
 * view.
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

public class BasketBallTeamFragment extends BaseDatumFragment implements IUpdateDatum, NBATeamContentAdapter.OnItemClickListenner {
    //左侧 tab
    private   String      events_id;
    private   String      pageType;
    private   String      season_id;
    private   String      token;
    private RecyclerView    mRecyclerTeamTab;
    private NBATeamTabAdapter   tabAdapter;
    private PostNBATeamberHelper teamHelper;
    //里侧
    private RecyclerView   mRecyclerContentBody;
    private  NBATeamContentAdapter  nbaTeamContentAdapter;
    private    TextView    titleName;
    private List<NBATeamTabBean> list;
    /**
     * Id of the selected tab group. It is set when tabs load and when a tab is clicked, and the
     * content callbacks forward it to the playoff request.
     */
    private int                  type=0;
    /**
     * Read from the arguments under the key playoff_id and passed to the helper through
     * setPlayoffId.
     */
    private  String     playoff_id; //用于季后赛。

    public BasketBallTeamFragment() {
        super(R.layout.fragment_basket_ball_team);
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
            pageType= bundle.getString("IntentInfo");
            playoff_id=bundle.getString("playoff_id");
        }
        // The helper is configured before initView, whose tab click listener calls it; its three
        // callbacks are inner classes that write to this fragment's adapters and views.
        teamHelper=new PostNBATeamberHelper(getContext())
                .setEvents_id(events_id)
                .setSeason_id(season_id)
                .setToken(token)
                .setPageType(pageType)
                .setPlayoffId(playoff_id)
                .setOInTeamTabCallBack(new TeamTabType())
                .setOInTeamContentCallBack(new TeamContentListData())
                .setOInTeamPalyoffIdContentCallBack(new TeamContentPalyoffIdListData());

        initView(view);
        initEvent();
    }


    private    void    initEvent(){
        mRecyclerContentBody.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager mLayoutManager=(LinearLayoutManager)recyclerView.getLayoutManager();
                List<NBATeamContentBean>   nBATeamContentBeans=  nbaTeamContentAdapter.getDataList();
                if(mLayoutManager!=null){
                    // Only the first visible row decides the header: seasonType 1 sets 常规赛
                    // (regular season), 2 sets 季后赛 (playoffs), and any other value leaves the text
                    // unchanged.
                    int   position=mLayoutManager.findFirstVisibleItemPosition();
                    //列表为空时没有可见项
                    if(position<0||position>=nBATeamContentBeans.size()){
                        return;
                    }
                    if(nBATeamContentBeans.get(position).getSeasonType()==1){
                        titleName.setText("常规赛");
                    }else if(nBATeamContentBeans.get(position).getSeasonType()==2){
                        titleName.setText("季后赛");
                    }
                }
            }
        });
    }

    @Override
    public void seasonIndex(int index) {

    }

    @Override
    public void loadDataDelay() {
        BroadcastHelper.getInstance().showDialog();
        // Shows the dialog that TeamTabType hides; the tab result starts the rest of the request
        // chain.
        teamHelper.getTeamTabData();
    }


    private  void  initView(View view){
        // The tab list starts empty; TeamTabType repeats setChecked(0,true) once real tabs arrive.
        list=new ArrayList<>();
        titleName=view.findViewById(R.id.titleName);
        mRecyclerContentBody=view.findViewById(R.id.recycler_datumT_body);
        mRecyclerTeamTab=view.findViewById(R.id.recycler_team_tab);
        tabAdapter=new NBATeamTabAdapter();
        mRecyclerTeamTab.setAdapter(tabAdapter);
        mRecyclerTeamTab.setLayoutManager(new LinearLayoutManager(getContext()));
        tabAdapter.setDataList(list);
        tabAdapter.setChecked(0,true);
        tabAdapter.setOnItemClickListenner(new NBATeamTabAdapter.OnItemClickListenner() {
            @Override
            public void setOnItemClickListenner(View view, int index) {
                // A tap requests that group's teams and records the group id in type, which the
                // content callback later passes to the playoff request.
                teamHelper.getTeamContentData(tabAdapter.getDataList().get(index).getId());
                type=tabAdapter.getDataList().get(index).getId();
            }
        });

        nbaTeamContentAdapter=new NBATeamContentAdapter();
        mRecyclerContentBody.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerContentBody.setAdapter(nbaTeamContentAdapter);
        nbaTeamContentAdapter.setOnItemClickListenner(this);
    }


    //各种事件回调
    @Override
    public void setEvents_Info(String tokent,String events_id, String season_id,String   pageType,String playoffId) {
        this.events_id=events_id;
        this.season_id=season_id;
        this.pageType=pageType;
        this.token=tokent;
        this.playoff_id=playoffId;
        // When the helper exists, this refetches the tabs at once, after resetting the helper's
        // paging.
        if(teamHelper!=null){
            teamHelper.setToken(tokent);
            teamHelper.setSeason_id(season_id);
            teamHelper.setEvents_id(events_id);
            teamHelper.setPlayoffId(playoffId);
            BroadcastHelper.getInstance().showDialog();
            teamHelper.resetParam();
            teamHelper.getTeamTabData();
        }
    }

    /**
     * Uses the same argument keys as the schedule fragment plus playoff_id, which onViewCreated
     * reads into the playoff_id field.
     */
    public static BasketBallTeamFragment newInstance(String intentCode,String intentInfoNum01,String intentInfoNum02,String intentInfo,String playoff_id){
        BasketBallTeamFragment basketBallTeamFragment=new BasketBallTeamFragment();
        Bundle bundle=new Bundle();
        bundle.putString("IntentCode",intentCode);
        bundle.putString("IntentInfoNum01",intentInfoNum01);
        bundle.putString("IntentInfoNum02",intentInfoNum02);
        bundle.putString("IntentInfo",intentInfo);
        bundle.putString("playoff_id",playoff_id);
        basketBallTeamFragment.setArguments(bundle);
        return basketBallTeamFragment;
    }

    //队列
    public class TeamTabType implements NetListCallBack<List<NBATeamTabBean>> {

        @Override
        public void onSuccess(boolean isRefresh, boolean isHaveMore, List<NBATeamTabBean> nBATeamTabBeans) {
            BroadcastHelper.getInstance().hintDialog();
            // A missing or empty tab list shows the empty view and fetches no teams.
            if(nBATeamTabBeans!=null&&nBATeamTabBeans.size()>0){
                setLoadState(TYPE_NORMAL);
                if(tabAdapter!=null){
                    tabAdapter.setDataList(nBATeamTabBeans);
                    tabAdapter.setChecked(0,true);
                    // The first tab is selected by default: its id goes into type and its teams
                    // are requested.
                    type=nBATeamTabBeans.get(0).getId();
                    teamHelper.getTeamContentData(nBATeamTabBeans.get(0).getId());
                }
            }else{
                setLoadState(TYPE_EMPTY);
            }
        }

        @Override
        public void onError(boolean isRefresh, boolean isHaveMore, String error) {
            BroadcastHelper.getInstance().hintDialog();
            setLoadState(TYPE_EMPTY);
        }
    }
    //队列
    public class TeamContentListData implements NetListCallBack<List<NBATeamContentBean>> {

        @Override
        public void onSuccess(boolean isRefresh, boolean isHaveMore, List<NBATeamContentBean> nBATeamContentBeans) {
            // The regular rows replace the old list and the view jumps to the top; then the
            // playoff rows for the same group are requested and appended below.
            setLoadState(TYPE_NORMAL);
            if(nbaTeamContentAdapter!=null){
                nbaTeamContentAdapter.setDataList(nBATeamContentBeans);
            }
            mRecyclerContentBody.scrollToPosition(0);
            teamHelper.getpalyoff_idTeamContentData(type);
        }

        @Override
        public void onError(boolean isRefresh, boolean isHaveMore, String error) {
            if(nbaTeamContentAdapter!=null){
                // The previous tab's teams are cleared, so the playoff part decides the empty state.
                nbaTeamContentAdapter.setDataList(new ArrayList<NBATeamContentBean>());
            }
            // The playoff request is still made, so a group that has only playoff rows can show
            // them.
            teamHelper.getpalyoff_idTeamContentData(type);
        }
    }

    //队列
    public class TeamContentPalyoffIdListData implements NetListCallBack<List<NBATeamContentBean>> {

        @Override
        public void onSuccess(boolean isRefresh, boolean isHaveMore, List<NBATeamContentBean> nBATeamContentBeans) {
            setLoadState(TYPE_NORMAL);
            // Non-empty playoff rows are appended after the regular ones. With none, the empty
            // view appears only if the regular request also left the list empty.
            if(nbaTeamContentAdapter!=null&&nBATeamContentBeans.size()>0){
                nbaTeamContentAdapter.addBottom(nBATeamContentBeans);
            }else{
                if(nbaTeamContentAdapter.getDataList().size()<=0){
                    setLoadState(TYPE_EMPTY);
                }
            }
        }

        @Override
        public void onError(boolean isRefresh, boolean isHaveMore, String error) {
            // A failed playoff request shows the empty view only when no rows were loaded before
            // it.
            if(nbaTeamContentAdapter.getDataList().size()<=0){
                setLoadState(TYPE_EMPTY);
            }
        }
    }

    @Override
    public void setOnItemClickListenner(NBATeamContentBean nBATeamContentBean) {
        // Opens the team detail page using the row's getLsTeamSelfId value.
        BroadcastHelper.getInstance().jumpNBATeamDeatil(nBATeamContentBean.getLsTeamSelfId());
    }
}
