/*
 * Shows a basketball schedule for one event and season in a RecyclerView, with pull-to-refresh and
 * load-more. The PostNBAScheduleHelper built in onViewCreated has three callbacks. The first load,
 * started from today's date, replaces the list. A pull-down asks for matches before the first row
 * and puts them at the top. A pull-up asks for matches after the last row and adds them at the
 * bottom. setEvents_Info switches the event and season and reloads. A "today" button jumps back to
 * the first row of the first load, todayPosition, which shifts as rows are added at the top.
 */
package com.norvinor.zqty.ui.competition.competitions.data.fragmentchild.basketball;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bridabex.www.toolslib.listener.NetCallBack;

import com.norvinor.zqty.R;
import com.norvinor.zqty.helper.UserHelper;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.bridabex.module.datum.adapter.NBAScheduleAdapter;
import com.bridabex.module.datum.base.BaseDatumFragment;
import com.bridabex.module.datum.helper.BroadcastHelper;
import com.bridabex.module.datum.helper.PostNBAScheduleHelper;
import com.bridabex.module.datum.listener.IUpdateDatum;
import com.bridabex.module.datum.model.NBAScheduleBean;
import com.bridabex.module.datum.utils.TimeUtils;

import java.util.List;

public class BasketBallScheduleFragment extends BaseDatumFragment implements IUpdateDatum {

    private String token;
    private String events_id;
    private String season_id;
    private String pageType;
    private String playoff_id;

    private Handler mTimeUpdateHandler;

    private PostNBAScheduleHelper mScheduleHelper;

    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private TextView mTodayBtn;

    private int position;
    private NBAScheduleAdapter nBAScheduleAdapter;
    /**
     * Begin date of the first match in the first load. The today button compares it with the
     * current date to tell whether today has any matches.
     */
    private String todayTime = "";
    /**
     * Title date of the first match in the first load. The scroll listener compares visible rows
     * against it.
     */
    private String todayTitleTime = "";

    private int countIndex;
    private boolean isStop;
    /**
     * Set when setEvents_Info runs before the helper exists. It stops onViewCreated from
     * overwriting the newer ids with the fragment arguments.
     */
    private boolean isChanged;

    private boolean needScroll = false;

    /**
     * Set by the load-more callback: true when a page came back non-empty, false otherwise.
     * onRefresh reads it and, while it is false, ends the pull-down without a request.
     */
    private boolean isHaveRefreshData = true;

    public BasketBallScheduleFragment() {
        super(R.layout.fragment_basket_ball_schedule);
    }

    /**
     * Stores events_id, season_id and pageType under the keys that onViewCreated reads back.
     */
    public static BasketBallScheduleFragment newInstance(String token, String events_id,
                                                         String season_id, String pageType) {
        BasketBallScheduleFragment scheduleFragment = new BasketBallScheduleFragment();

        Bundle bundle = new Bundle();
        bundle.putString("IntentInfoNum01", events_id);
        bundle.putString("IntentInfoNum02", season_id);
        bundle.putString("IntentInfo", pageType);
        scheduleFragment.setArguments(bundle);
        return scheduleFragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // Arguments are skipped once setEvents_Info has already supplied ids, so the newer values
        // survive view creation.
        if (bundle != null && !isChanged) {
            token = bundle.getString("IntentCode");
            events_id = bundle.getString("IntentInfoNum01");
            season_id = bundle.getString("IntentInfoNum02");
            pageType = bundle.getString("IntentInfo");
        }

        setLoadState(TYPE_NORMAL);

        mRefreshLayout = view.findViewById(R.id.refresh_datumSchedule_body);

        // One object serves both listeners, so pull-down and pull-up share one place that decides
        // whether to send a request.
        OnRefreshAndLoadMoreCallback callback = new OnRefreshAndLoadMoreCallback(this);

        mRefreshLayout.setOnRefreshListener(callback);// 下拉刷新
        mRefreshLayout.setOnLoadMoreListener(callback);// 上拉加载更多

        mTodayBtn = view.findViewById(R.id.todayBtn);
        mRecyclerView = view.findViewById(R.id.recycler_schedule_body);

        nBAScheduleAdapter = new NBAScheduleAdapter();
        mRecyclerView.setAdapter(nBAScheduleAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new ScheduleItemDecoration(getContext(), nBAScheduleAdapter.getDataList()));

        bindEmptyView(view);

        initEvent();

        // The helper receives the stored user cookie as its token, whatever was read from the
        // arguments.
        token =  UserHelper.readUserCookie();

        // The three callbacks belong to the three requests: first load, load more at the bottom,
        // and refresh at the top.
        mScheduleHelper = new PostNBAScheduleHelper(getContext())
                .setEvents_id(events_id)
                .setPageType(pageType)
                .setToken(token)
                .setSeason_id(season_id)
                .setScheduleDataCallBack(new NetScheduleCallback())
                .setScheduleMoreDataCallBack(new NetScheduleMoreCallback())
                .setScheduleRefreshDataCallBack(new NetScheduleRefreshCallback());

    }

    /**
     * The dialog shown here is hidden by NetScheduleCallback on both success and error.
     */
    @Override
    public void loadDataDelay() {
        BroadcastHelper.getInstance().showDialog();
        mScheduleHelper.getScheduleData(TimeUtils.todayIsTime());
    }

    /**
     * Adapter index of the first row of the first load. It is 0 after that load and grows by the
     * size of each batch added at the top. For example, adding 5 and then 3 rows makes it 8, still
     * the same row.
     */
    private int todayPosition = 0;

    private void initEvent() {

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The button is hidden when the first visible row has today's title date. It is
                // also hidden when the last completely visible row has that date. It shows only
                // when neither does, meaning today's group is scrolled out of view.
                if (nBAScheduleAdapter != null && nBAScheduleAdapter.getDataList().size() > 0) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (layoutManager != null) {
                        int firstPosition = layoutManager.findFirstVisibleItemPosition();
                        int lastPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                        // show the "today" button only while today's matches are out of view
                        if (todayTitleTime != null && todayTitleTime.length() > 0 ) {

                            if (todayTitleTime.equals(nBAScheduleAdapter.getDataList().get(firstPosition).getMatchTitleTime())) {
                                mTodayBtn.setVisibility(View.GONE);
                            } else {
                                if (!todayTitleTime.equals(nBAScheduleAdapter.getDataList().get(lastPosition).getMatchTitleTime())) {
                                    mTodayBtn.setVisibility(View.VISIBLE);
                                } else {
                                    mTodayBtn.setVisibility(View.GONE);
                                }

                            }
                        }else {
                            mTodayBtn.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });

        mTodayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Puts today's first row at the top of the list. The toast appears when the first
                // loaded match's date is not the current date, meaning the schedule began on
                // another day.
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                linearLayoutManager.scrollToPositionWithOffset(todayPosition, 0);
                if (!todayTime.equals(TimeUtils.todayIsTime())) {
                    showToast("今天暂无比赛");
                }
                mTodayBtn.setVisibility(View.GONE);
            }
        });

        nBAScheduleAdapter.setOnItemClickListenner(new NBAScheduleAdapter.OnItemClickListenner() {
            @Override
            public void setOnItemClickListenner(NBAScheduleBean bean, int position) {
                // Match id and status are passed as strings.
                BroadcastHelper.getInstance().jumpNBAMatchDeatil(bean.getMatch_id() + "", bean.getStatus() + "");
            }
        });
    }

    @Override
    public void seasonIndex(int index) {

    }

    /**
     * Updates the ids and resets the helper's paging. It reloads right away only when isFirst is
     * false and isCreateView is true. If the helper does not exist yet, only isChanged is set, and
     * onViewCreated later builds the helper with these ids.
     */
    @Override
    public void setEvents_Info(String token, String events_id, String season_id, String pageType, String playoff_id) {

        this.events_id = events_id;
        this.season_id = season_id;
        this.pageType = pageType;
        this.playoff_id = playoff_id;

        if (mScheduleHelper != null) {
            mScheduleHelper.setSeason_id(season_id);
            mScheduleHelper.setEvents_id(events_id);
            countIndex = 0;
            needScroll = true;
            mScheduleHelper.resetParam();

            if (!isFirst && isCreateView) {
                BroadcastHelper.getInstance().showDialog();
                mScheduleHelper.getScheduleData(TimeUtils.todayIsTime());
            }

        } else {
            isChanged = true;
        }
    }


    /**
     * Handles the first load, and also a pull-down on an empty list. It replaces the whole list,
     * which is why todayPosition goes back to 0 and the today markers are taken from row 0.
     */
    private class NetScheduleCallback implements NetCallBack<List<NBAScheduleBean>> {

        @Override
        public void onSuccess(List<NBAScheduleBean> data) {
            BroadcastHelper.getInstance().hintDialog();

            nBAScheduleAdapter.clearData();

            // Called on both outcomes because onRefresh may have started this request while the
            // refresh indicator is showing.
            mRefreshLayout.finishRefresh();
            todayPosition = 0;

            if (data != null && data.size() > 0) {
                todayTime = TimeUtils.todayTOString(data.get(0).getBegin());
                todayTitleTime = data.get(0).getMatchTitleTime();
                nBAScheduleAdapter.setDataList(data);
                setLoadState(TYPE_NORMAL);
            } else {
                setLoadState(TYPE_EMPTY);
            }

        }

        @Override
        public void onError(String msg) {
            BroadcastHelper.getInstance().hintDialog();
            nBAScheduleAdapter.clearData();
            mRefreshLayout.finishRefresh();

            setLoadState(TYPE_EMPTY);
        }
    }

    /**
     * Adds the new rows at the bottom. The indicator is finished on every outcome.
     */
    private class NetScheduleMoreCallback implements NetCallBack<List<NBAScheduleBean>> {

        @Override
        public void onSuccess(List<NBAScheduleBean> data) {

            mRefreshLayout.finishLoadMore();

            if (data != null && data.size() > 0) {
                nBAScheduleAdapter.addBottom(data);
                isHaveRefreshData = true;
            } else {
                isHaveRefreshData = false;
            }
        }

        @Override
        public void onError(String msg) {
            mRefreshLayout.finishLoadMore();
        }
    }

    /**
     * Adds the new rows at the top, shifts todayPosition by the same count, then scrolls to the
     * old first row. For example, with 4 new rows the list scrolls to index 4.
     */
    private class NetScheduleRefreshCallback implements NetCallBack<List<NBAScheduleBean>> {

        @Override
        public void onSuccess(List<NBAScheduleBean> data) {

            mRefreshLayout.finishRefresh();
            if (data != null && data.size() > 0) {
                nBAScheduleAdapter.addToHead(data);
                todayPosition += data.size();
                scrollPosition(data.size());
            }

        }

        @Override
        public void onError(String msg) {
            mRefreshLayout.finishRefresh();
        }
    }

    //scroll the RecyclerView to position
    public void scrollPosition(int pos) {
        try {
            mRecyclerView.scrollToPosition(pos);
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            layoutManager.scrollToPositionWithOffset(pos, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every branch either finishes the indicator directly or starts a request whose callback in
     * this class finishes it, so the spinner is always ended.
     */
    private static class OnRefreshAndLoadMoreCallback implements OnRefreshListener, OnLoadMoreListener {
        private BasketBallScheduleFragment fragment;

        OnRefreshAndLoadMoreCallback(BasketBallScheduleFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            if (fragment != null) {

                if (fragment.mScheduleHelper != null) {

                    if (fragment.nBAScheduleAdapter.getDataList().size() > 0) {
                        if (fragment.isHaveRefreshData) {
                            // Earlier matches are requested from the first row's begin date,
                            // formatted by todayTOString.
                            fragment.mScheduleHelper.getScheduleRefreshData(TimeUtils.todayTOString(fragment.nBAScheduleAdapter.getDataList().get(0).getBegin()));
                        } else {
                            refreshLayout.finishRefresh(true);
                        }
                    } else {
                        // An empty list falls back to a full first load.
                        fragment.mScheduleHelper.getScheduleData(TimeUtils.todayIsTime());
                    }

                } else {
                    refreshLayout.finishRefresh(true);
                }

            } else {
                refreshLayout.finishRefresh(true);
            }
        }

        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            if (fragment != null) {

                if (fragment.mScheduleHelper != null) {

                    if (fragment.nBAScheduleAdapter.getDataList().size() > 0) {

                        // Later matches are requested from the last row's begin date, formatted by
                        // todayIsTime.
                        fragment.mScheduleHelper.getScheduleMoreData(TimeUtils.todayIsTime(fragment.nBAScheduleAdapter.getDataList().get(
                                fragment.nBAScheduleAdapter.getDataList().size() - 1).getBegin()));
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                } else {
                    refreshLayout.finishLoadMore();
                }

            } else {
                refreshLayout.finishLoadMore();
            }
        }

    }
}
