/*
 * Shows a basketball match schedule as one scrolling list that starts from a batch near the
 * current day and grows both ways: pulling down prepends earlier matches, and pulling up appends
 * later ones. onViewCreated reads the arguments, builds the list and wires a PostNBAScheduleHelper
 * to three callbacks; loadDataDelay depends on that helper for the first fetch, so it must run
 * after onViewCreated. The initial callback replaces the list and records the first row's dates,
 * the refresh callback prepends rows and shifts todayPosition, and the more callback appends rows
 * and sets isHaveRefreshData. A scroll listener compares the visible rows with the recorded date
 * to show or hide a button that jumps back to todayPosition.
 */
package com.bridabex.module.datum.page.basketball;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bridabex.www.toolslib.listener.NetCallBack;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.bridabex.module.datum.R;
import com.bridabex.module.datum.adapter.NBAScheduleAdapter;
import com.bridabex.module.datum.base.BaseDatumFragment;
import com.bridabex.module.datum.helper.BroadcastHelper;
import com.bridabex.module.datum.helper.PostNBAScheduleHelper;
import com.bridabex.module.datum.listener.IUpdateDatum;
import com.bridabex.module.datum.model.NBAScheduleBean;
import com.bridabex.module.datum.utils.TimeUtils;

import java.util.List;

/**
 * 赛程
 * */
public class BasketBallScheduleFragment extends BaseDatumFragment implements IUpdateDatum {

    private  RecyclerView   mRecyclerView;
    private PostNBAScheduleHelper mScheduleHelper;
    private RefreshLayout        mRefreshLayout;
    private NBAScheduleAdapter   nBAScheduleAdapter;
    private  Handler      mTimeUpdateHandler;
    private int         position;
    private  TextView   mTodayBtn;
    private   String      events_id;
    private   String      pageType;
    private   String      season_id;
    /**
     * Begin date of the first row of the latest initial fetch, formatted by
     * TimeUtils.todayTOString. The today button compares it with TimeUtils.todayIsTime() to decide
     * whether to warn that there are no matches today.
     */
    private    String     todayTime="";
    /**
     * Title time of the first row of the latest initial fetch; the scroll listener treats rows
     * with this title as the day the list opened on. It stays empty until a fetch succeeds, and
     * while empty the button stays hidden.
     */
    private    String     todayTitleTime="";
    private    boolean isStop;  //停更
    private    String    token;
    private  boolean  needScroll=false;
    private  int      countIndex;
    /**
     * Gates pull-down refresh. The load-more callback sets it to true when it returned rows and to
     * false when it returned none; while it is false, onRefresh finishes at once without sending a
     * request.
     */
    private  boolean   isHaveRefreshData=true;
    /**
     * Set when setEvents_Info runs before the helper exists, so that onViewCreated keeps the
     * values already stored instead of reading the arguments again.
     */
    private boolean       isChanged;
    /**
     * Index of the first row of the initial fetch. It is reset to 0 on each replace and grows by
     * the size of every prepended batch, e.g. 0 becomes 12 after twelve earlier matches are added.
     */
    private int           todayPosition=0; //今天的时间在数组中的位置。

    public BasketBallScheduleFragment() {
        super(R.layout.fragment_basket_ball_schedule);
    }

    /**
     * Packs the four values under the keys onViewCreated reads back: IntentCode holds the token,
     * IntentInfoNum01 the events id, IntentInfoNum02 the season id and IntentInfo the page type.
     */
    public static BasketBallScheduleFragment newInstance(String intentCode,String intentInfoNum01,String intentInfoNum02,String intentInfo){
        BasketBallScheduleFragment basketBallScheduleFragment=new BasketBallScheduleFragment();
        Bundle bundle=new Bundle();
        bundle.putString("IntentCode",intentCode);
        bundle.putString("IntentInfoNum01",intentInfoNum01);
        bundle.putString("IntentInfoNum02",intentInfoNum02);
        bundle.putString("IntentInfo",intentInfo);
        basketBallScheduleFragment.setArguments(bundle);
        return basketBallScheduleFragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // Skipped once isChanged is set, because setEvents_Info has already supplied newer values
        // than the arguments hold.
        if (bundle != null && !isChanged) {
            token = bundle.getString("IntentCode");
            events_id = bundle.getString("IntentInfoNum01");
            season_id = bundle.getString("IntentInfoNum02");
            pageType= bundle.getString("IntentInfo");
        }

        mRefreshLayout=view.findViewById(R.id.refresh_datumSchedule_body);
        // One listener object serves both pull directions; it is a static class and reaches the
        // fragment only through the reference passed here.
        OnRefreshAndLoadMoreCallback onRefreshAndLoadMoreCallback=new OnRefreshAndLoadMoreCallback(this);
        mRefreshLayout.setOnRefreshListener(onRefreshAndLoadMoreCallback);
        mRefreshLayout.setOnLoadMoreListener(onRefreshAndLoadMoreCallback);

        mTodayBtn=view.findViewById(R.id.todayBtn);
        mRecyclerView=view.findViewById(R.id.recycler_schedule_body);
        nBAScheduleAdapter=new NBAScheduleAdapter();
        mRecyclerView.setAdapter(nBAScheduleAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new ScheduleItemDecoration(getContext(),nBAScheduleAdapter.getDataList()));
        bindEmptyView(view);
        setLoadState(TYPE_NORMAL);
        initEvent();

        // The helper is created last; the pull callbacks check it for null and only close their
        // spinner until it exists.
        mScheduleHelper=new PostNBAScheduleHelper(getContext())
                .setEvents_id(events_id)
                .setPageType(pageType)
                .setToken(token)
                .setSeason_id(season_id)
                .setScheduleDataCallBack(new NetScheduleCallback())
                .setScheduleMoreDataCallBack(new NetScheduleMoreCallback())
                .setScheduleRefreshDataCallBack(new NetScheduleRefreshCallback());
    }

    /**
     * 获取本地时间拉取数据
     * */
    @Override
    public void loadDataDelay() {
        // Shows the loading dialog, which NetScheduleCallback hides on both success and error,
        // then requests the batch for the current day.
        BroadcastHelper.getInstance().showDialog();
        mScheduleHelper.getScheduleData(TimeUtils.todayIsTime());
    }

    private  void  initEvent(){
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // With an empty list there is no row to compare, so the button keeps its current
                // visibility.
                if(nBAScheduleAdapter!=null&&nBAScheduleAdapter.getDataList().size()>0){
                    //这里是item在屏幕中的显示范围为数组索引值
                    LinearLayoutManager mLayoutManager=(LinearLayoutManager)recyclerView.getLayoutManager();
                    if(mLayoutManager!=null){
                        int itemFirstPosition=mLayoutManager.findFirstVisibleItemPosition();
                        int itemLastPosition=mLayoutManager.findLastCompletelyVisibleItemPosition();
                        // If the first visible row already belongs to the opening day, or no
                        // opening day is known yet, the button is hidden. Otherwise the last
                        // completely visible row decides: the button stays hidden when that row
                        // carries the opening day's title, and is shown when it does not.
                        if(todayTitleTime!=null&&todayTitleTime.length()>0&&!todayTitleTime.equals(nBAScheduleAdapter.getDataList().get(itemFirstPosition).getMatchTitleTime())){
                            String todayTimeName=nBAScheduleAdapter.getDataList().get(itemLastPosition).getMatchTitleTime();
                            if(todayTitleTime.equals(todayTimeName)){
                                //今日数据在
                                mTodayBtn.setVisibility(View.GONE);
                            }else{
                                //今日数据不在可视区域
                                mTodayBtn.setVisibility(View.VISIBLE);
                            }
                        }else{
                            mTodayBtn.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });


        mTodayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //快速到今日控件
                LinearLayoutManager mLayoutManager=(LinearLayoutManager)mRecyclerView.getLayoutManager();
                // Pins the row at todayPosition to the very top with zero offset, rather than
                // merely bringing it into view.
                mLayoutManager.scrollToPositionWithOffset(todayPosition, 0);
                // todayTime is the first row's date from the initial fetch. When it differs from
                // the current day, the jump lands on another day, so the user is told there are no
                // matches today.
                if(!todayTime.equals(TimeUtils.todayIsTime())){
                    showToast("今天暂无比赛");
                }
                mTodayBtn.setVisibility(View.GONE);
            }
        });


        // Row taps open the match detail, passing the match id and status as strings.
        nBAScheduleAdapter.setOnItemClickListenner(new NBAScheduleAdapter.OnItemClickListenner() {
            @Override
            public void setOnItemClickListenner(NBAScheduleBean nBAScheduleBean, int index) {
                //跳转比赛详情
                BroadcastHelper.getInstance().jumpNBAMatchDeatil(nBAScheduleBean.getMatch_id()+"",nBAScheduleBean.getStatus()+"");
            }
        });
    }


    @Override
    public void seasonIndex(int index) {

    }

    /**
     * Stores the new selection values. When the helper already exists, it pushes the token, season
     * id and events id into it, resets its paging with resetParam, and refetches only if the
     * base-class flags show isFirst false and isCreateView true. Without a helper, it only sets
     * isChanged.
     */
    @Override
    public void setEvents_Info(String token,String events_id, String season_id,String   pageType,String playoffId) {
        this.events_id=events_id;
        this.season_id=season_id;
        this.pageType=pageType;
        this.token=token;
        this.playoff_id=playoffId;

        if(mScheduleHelper!=null){
            mScheduleHelper.setToken(token);
            mScheduleHelper.setSeason_id(season_id);
            mScheduleHelper.setEvents_id(events_id);
            countIndex=0;
            needScroll=true;
            mScheduleHelper.resetParam();
            if(!isFirst&&isCreateView){
                //重新拉取数据
                BroadcastHelper.getInstance().showDialog();
                mScheduleHelper.getScheduleData(TimeUtils.todayIsTime());
            }
        }else{
            isChanged=true;
        }
    }

    private String playoff_id;


    /**
     * Every branch that sends no request finishes the matching spinner itself, since otherwise
     * only a request callback would close it.
     */
    private  static  class  OnRefreshAndLoadMoreCallback implements OnRefreshListener, OnLoadMoreListener {
        private BasketBallScheduleFragment f;
        OnRefreshAndLoadMoreCallback(BasketBallScheduleFragment basketBallScheduleFragment){
            f=basketBallScheduleFragment;
        }
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            if(f!=null){
                if(f.mScheduleHelper!=null){
                    if(f.nBAScheduleAdapter.getDataList().size()>0){
                        // The anchor for the next page is the begin time of the last row,
                        // converted by TimeUtils.todayIsTime and passed to getScheduleMoreData.
                        String time= TimeUtils.todayIsTime(f.nBAScheduleAdapter.getDataList().get(f.nBAScheduleAdapter.getDataList().size()-1).getBegin());
                        f.mScheduleHelper.getScheduleMoreData(time);
                    }else{
                        refreshLayout.finishLoadMore();
                    }
                }else{
                    refreshLayout.finishLoadMore();
                }
            }else{
                refreshLayout.finishLoadMore();
            }
        }

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            //头部刷新
            if(f!=null){
                if(f.mScheduleHelper!=null){
                    if(f.nBAScheduleAdapter.getDataList().size()>0){
                        if(f.isHaveRefreshData){
                            // The anchor for earlier matches is the first row's begin time,
                            // formatted with todayTOString rather than with the todayIsTime used
                            // for load-more.
                            String time= TimeUtils.todayTOString(f.nBAScheduleAdapter.getDataList().get(0).getBegin());
                            f.mScheduleHelper.getScheduleRefreshData(time);
                        }else{
                            refreshLayout.finishRefresh(true);
                        }
                    }else{
                        // With nothing loaded, a pull-down performs the full initial fetch;
                        // NetScheduleCallback then finishes the refresh.
                        f.mScheduleHelper.getScheduleData(TimeUtils.todayIsTime());
                    }
                }else{
                    refreshLayout.finishRefresh(true);
                }
            }else{
                refreshLayout.finishRefresh(true);
            }
        }
    }

    //下拉刷新
    private  class NetScheduleRefreshCallback implements NetCallBack<List<NBAScheduleBean>> {
        @Override
        public void onSuccess(List<NBAScheduleBean> nBAScheduleBeans) {
            // The spinner is closed first so that it stops even when the batch is empty.
            mRefreshLayout.finishRefresh();
            if(nBAScheduleBeans!=null&&nBAScheduleBeans.size()>0){
                nBAScheduleAdapter.addToHead(nBAScheduleBeans);
                // Prepending N rows pushes every old row down by N. todayPosition follows that
                // shift, and scrolling to index N keeps the row that was on top in place; e.g. 8
                // new rows put the old first row at index 8.
                todayPosition=todayPosition+nBAScheduleBeans.size();
                scrollPosition(nBAScheduleBeans.size());
            }
        }

        @Override
        public void onError(String error) {
            mRefreshLayout.finishRefresh();
        }
    }

    /**
     * Scrolls twice: scrollToPosition brings the row into view, and scrollToPositionWithOffset
     * then pins it to the top. Any exception, such as from a missing layout manager, is only
     * printed.
     */
    public void  scrollPosition(int index){
        try {
            mRecyclerView.scrollToPosition(index);
            LinearLayoutManager mLayoutManager=(LinearLayoutManager)mRecyclerView.getLayoutManager();
            mLayoutManager.scrollToPositionWithOffset(index, 0);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    //上拉加载更多
    private  class NetScheduleMoreCallback implements NetCallBack<List<NBAScheduleBean>> {
        @Override
        public void onSuccess(List<NBAScheduleBean> nBAScheduleBeans) {
            mRefreshLayout.finishLoadMore();
            if(nBAScheduleBeans!=null&&nBAScheduleBeans.size()>0){
                // Appended rows go below todayPosition, so that index needs no change.
                nBAScheduleAdapter.addBottom(nBAScheduleBeans);
                isHaveRefreshData=true;
            }else{
                isHaveRefreshData=false;
            }
        }

        @Override
        public void onError(String error) {
            mRefreshLayout.finishLoadMore();
        }
    }

    /**
     * Handles the initial fetch, the full reload from setEvents_Info and the empty-list refresh.
     * On success it clears the list, resets todayPosition to 0 and finishes any pending refresh
     * before filling the list.
     */
    private  class NetScheduleCallback implements NetCallBack<List<NBAScheduleBean>> {

        @Override
        public void onSuccess(List<NBAScheduleBean> nBAScheduleBeans) {
            BroadcastHelper.getInstance().hintDialog();
            nBAScheduleAdapter.clearData();
            todayPosition=0;
            mRefreshLayout.finishRefresh();
            if(nBAScheduleBeans!=null&&nBAScheduleBeans.size()>0){
                // The first row's date and title become the reference for the today button and the
                // scroll listener.
                todayTime= TimeUtils.todayTOString(nBAScheduleBeans.get(0).getBegin());
                todayTitleTime=nBAScheduleBeans.get(0).getMatchTitleTime();
                nBAScheduleAdapter.setDataList(nBAScheduleBeans);
                setLoadState(TYPE_NORMAL);
            }else{
                setLoadState(TYPE_EMPTY);
            }
        }

        @Override
        public void onError(String error) {
            BroadcastHelper.getInstance().hintDialog();
            // On failure the list is emptied and the empty view is shown, even if rows were loaded
            // before.
            nBAScheduleAdapter.clearData();
            mRefreshLayout.finishRefresh();
            setLoadState(TYPE_EMPTY);
        }
    }
}
