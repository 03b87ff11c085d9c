/*
 * Shows one schedule list of matches for a single event filter and sports type, loaded through
 * PostMatchDataHelper. Each onResume reloads page 1 and scrolls to the first match that has
 * started. Pulling down fetches pages through a separate refresh request and puts them at the
 * head, while loading more appends pages at the bottom. The two directions keep separate page
 * counters, both reset on resume. While scrolling, a today banner is shown whenever the top
 * visible match is dated today, and tapping a match opens the football or basketball detail
 * screen.
 */
package com.norvinor.zqty.ui.competition.competitions.schedule;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bridabex.www.toolslib.listener.NetCallBack;

import com.norvinor.zqty.R;
import com.norvinor.zqty.base.BaseFragment;
import com.norvinor.zqty.base.BaseRnActivity;
import com.norvinor.zqty.helper.PostMatchDataHelper;
import com.norvinor.zqty.helper.UserHelper;
import com.norvinor.zqty.model.ScheduleBean;
import com.norvinor.zqty.model.ScheduleMain;
import com.norvinor.zqty.page.adapter.MatchScheduleAdapter;
import com.norvinor.zqty.ui.competition.competitions.MatchScheduleItemDecoration;
import com.norvinor.zqty.utils.MatchUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.bridabex.module.datum.utils.BasketBallUtils;
import com.bridabex.module.datum.utils.TimeUtils;

import java.util.List;

/**
 * 赛程
 */
public class DataScheduleChildFragment extends BaseFragment
{
    private RecyclerView mMatchRecycleView;
    private SmartRefreshLayout mRefreshLayout;
    private RelativeLayout todayLayout;
    private PostMatchDataHelper mScheduleHelper;
    private String token;
    private MatchScheduleAdapter matchScheduleAdapter;
    /**
     * Next page number for loading more; incremented before each request and rolled back on
     * failure.
     */
    private int morePageNo = 1;
    /**
     * Page number sent with the next pull-down refresh; incremented after each request,
     * independent of morePageNo.
     */
    private int freshPageNo = 1;
    //赛事ID 空代表全部
    public String event_id;
    //体育种类
    private String sports_type;

    public DataScheduleChildFragment()
    {
        super();
    }

    /**
     * These fields are also kept in the arguments so that they survive recreation. initView reads
     * them back when an arguments Bundle exists.
     */
    public DataScheduleChildFragment(String event_id,String sports_type)
    {
        this.event_id = event_id;
        this.sports_type = sports_type;
        Bundle args = new Bundle();
        args.putString("event_id",event_id);
        args.putString("sports_type",sports_type);
        setArguments(args);
    }

    public static DataScheduleChildFragment newInstance(String event_id)
    {
        DataScheduleChildFragment fragment = new DataScheduleChildFragment();
        Bundle args = new Bundle();
        args.putString("event_id",event_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view,
        @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        bindEmptyView(view);
        setLoadState(TYPE_NORMAL);
    }

    @Override
    protected void initView()
    {
        Bundle mBundle = getArguments();
        if(mBundle != null)
        {
            event_id = mBundle.getString("event_id");
            // The current field serves as the default, so a Bundle without this key, such as the
            // one newInstance builds, keeps whatever the field holds.
            sports_type = mBundle.getString("sports_type", sports_type);
        }
        token = UserHelper.readUserCookie();
        todayLayout = (RelativeLayout) findViewById(R.id.todayLayout);
        mMatchRecycleView = (RecyclerView) findViewById(R.id.match_list_recycleView);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_found_body);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener()
        {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout)
            {
                // Sends the current number, then advances it: after a resume the first pull asks
                // for page 1 and the second for page 2. mScheduleHelper is read only when a pull
                // happens, so it only needs to exist by then.
                mScheduleHelper.getScheduleRefreshData(freshPageNo);
                freshPageNo++;
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener()
        {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout)
            {
                // Incremented first because page 1 came from onResume: the first load more asks
                // for page 2, the next for page 3.
                morePageNo++;
                mScheduleHelper.getScheduleMoreData(morePageNo);
            }
        });
        mMatchRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView,
                                             int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView,
                                   int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                List<ScheduleBean> mData = matchScheduleAdapter.getDataList();
                // Position -1 means no item is visible, so the banner is left as it is.
                if(layoutManager != null && layoutManager.findFirstVisibleItemPosition() >= 0)
                {
                    // The adapter's list is indexed by layout position, so it has to stay aligned
                    // with the rows the RecyclerView shows.
                    ScheduleBean scheduleBean = mData.get(layoutManager.findFirstVisibleItemPosition());
                    if(scheduleBean.getMatch_time()
                        .equals(TimeUtils.todayIsTime()))
                        todayLayout.setVisibility(View.VISIBLE);
                    else
                        todayLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void initData()
    {
        // All three requests share this helper, but each result goes to its own callback: the
        // initial load, load more and pull refresh.
        mScheduleHelper = new PostMatchDataHelper(getContext()).setevent_id(event_id)
                .setsports_type(sports_type)
            .setScheduleCallBack(new NetScheduleCallback())
            .setScheduleMoreDataCallBack(new NetScheduleMoreCallback())
            .setScheduleRefreshDataCallBack(new NetScheduleRefreshCallback());
        matchScheduleAdapter = new MatchScheduleAdapter();
        mMatchRecycleView.setAdapter(matchScheduleAdapter);
        mMatchRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        mMatchRecycleView.addItemDecoration(new MatchScheduleItemDecoration(getContext(), matchScheduleAdapter.getDataList()));
        matchScheduleAdapter.setOnItemClickListenner(new MatchScheduleAdapter.OnItemClickListenner()
        {
            @Override
            public void setOnItemClickListenner(ScheduleBean scheduleBean, int position)
            {
                // Sports type 2 opens the basketball detail and 1 the football detail. Any other
                // type does nothing. The match id and status are passed as strings.
                if(scheduleBean.getSports_type() == 2)
                {
                    //篮球
                    BaseRnActivity.startRnActivity(getContext(), "BasketballDetails", scheduleBean.getMatch_id()+"",scheduleBean.getMatch_status()+"","");
                }else if (scheduleBean.getSports_type() == 1){
                    //足球
                    BaseRnActivity.startRnActivity(getContext(), "GameDetails", scheduleBean.getMatch_id()+"",scheduleBean.getMatch_status()+"","");
                }
            }
        });
    }

    /**
     * Returns the index of the first match whose status check for its sport returns 1, or -1 if
     * none does; matches of any sport type other than 1 or 2 are passed over. Example: an
     * unstarted football match at 0 and a basketball match passing the check at 1 give 1.
     */
    private int checkStartGame(List<ScheduleBean> scheduleBeans)
    {
        for(int i = 0; i < scheduleBeans.size(); i++)
        {
            if(scheduleBeans.get(i).getSports_type() == 1)
            {
                //足球
                if(MatchUtils.isMatchStartFooterBall(scheduleBeans.get(i).getMatch_status()) == 1)
                {
                    return i;
                }
            }else if(scheduleBeans.get(i).getSports_type() ==2)
            {
                //篮球
                if(BasketBallUtils.isMatchStart(scheduleBeans.get(i).getMatch_status()) == 1)
                {
                    return i;
                }
            }
        }

        return -1;
    }

    public void toPosition(int index)
    {
        // -1 from checkStartGame means no started match, so the list is not moved.
        if(index != -1)
        {
            mMatchRecycleView.scrollToPosition(index);
            LinearLayoutManager mLayoutManager =
                (LinearLayoutManager) mMatchRecycleView.getLayoutManager();
            // Offset 0 puts the target row at the top of the list, not merely somewhere on screen.
            mLayoutManager.scrollToPositionWithOffset(index, 0);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Every resume reloads from the first page, so both counters restart and load more is
        // turned back on in case a previous last page turned it off.
        setLoadState(TYPE_LOADING);
        morePageNo = 1;
        freshPageNo = 1;
        mRefreshLayout.setEnableLoadMore(true);
        mScheduleHelper.getScheduleData(1);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_data_schedule;
    }

    public void setEvent_id(String event_id)
    {
        this.event_id = event_id;
        // Only changes the filter for later requests; nothing is reloaded until the next onResume
        // or pull. Requires initData to have created mScheduleHelper.
        mScheduleHelper.setevent_id(event_id);
    }

    private class NetScheduleCallback implements NetCallBack<ScheduleMain>
    {

        @Override
        public void onSuccess(ScheduleMain scheduleMain)
        {
            hideDialog();
            mRefreshLayout.finishRefresh();
            // The list is cleared before the check, so an empty response also removes any rows
            // already shown.
            matchScheduleAdapter.clearData();
            if(scheduleMain != null && scheduleMain.getList() != null && scheduleMain.getList().size() > 0)
            {
                setLoadState(TYPE_NORMAL);
                matchScheduleAdapter.addBottom(scheduleMain.getList());
                int startGamePositon = checkStartGame(scheduleMain.getList());
                toPosition(startGamePositon);
            }else
                setLoadState(TYPE_EMPTY);

        }

        @Override
        public void onError(String s)
        {
            // On failure the rows already shown are kept, but the empty state is set.
            hideDialog();
            mRefreshLayout.finishRefresh();
            setLoadState(TYPE_EMPTY);
        }
    }

    private class NetScheduleMoreCallback implements NetCallBack<ScheduleMain>
    {
        @Override
        public void onSuccess(ScheduleMain scheduleMain)
        {
            mRefreshLayout.finishLoadMore();
            // A last page turns further loading off; its rows are still appended below.
            if(scheduleMain != null && scheduleMain.getPageInfo() != null && !scheduleMain.getPageInfo().isHas_more())
                mRefreshLayout.setEnableLoadMore(false);
            if(scheduleMain != null && scheduleMain.getList() != null && scheduleMain.getList().size() > 0)
                matchScheduleAdapter.addBottom(scheduleMain.getList());
        }

        @Override
        public void onError(String s)
        {
            // Rolls back the increment from onLoadMore so the next attempt asks for the same page
            // again.
            morePageNo--;
            mRefreshLayout.finishLoadMore();
        }
    }

    private class NetScheduleRefreshCallback implements NetCallBack<ScheduleMain>
    {
        @Override
        public void onSuccess(ScheduleMain scheduleMain)
        {
            mRefreshLayout.finishRefresh();
            if(scheduleMain != null && scheduleMain.getList() != null && scheduleMain.getList().size() > 0)
            {
                // Refresh pages go above the current rows rather than replacing them.
                matchScheduleAdapter.addToHead(scheduleMain.getList());
            }
        }

        @Override
        public void onError(String s)
        {
            mRefreshLayout.finishRefresh();
        }
    }

}
