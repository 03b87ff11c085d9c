/*
 * Shows the schedule of one event and season in a list with pull-to-refresh and load-more. The
 * parent calls setEvents_Info to change ids. If the view exists, this clears the list and starts a
 * refresh behind a dialog; if not, isChanged marks it for onViewCreated to replay. The state field
 * lets only one request start from the refresh layout at a time. staleResponses makes
 * NetScheduleCallback throw away the answer to a request that was still pending when
 * setEvents_Info ran, and send the refresh again. Successful data can also send the current stage
 * id to a Handler set through setTimeUpdateHandler.
 */
package com.bridabex.module.datum.page;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.bridabex.www.toolslib.listener.NetCallBack;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.bridabex.module.datum.R;
import com.bridabex.module.datum.adapter.ScheduleAdapter;
import com.bridabex.module.datum.base.BaseDatumFragment;
import com.bridabex.module.datum.helper.BroadcastHelper;
import com.bridabex.module.datum.helper.PostScheduleHelper;
import com.bridabex.module.datum.listener.IUpdateDatum;
import com.bridabex.module.datum.model.ScheduleDatum;

import java.util.List;

/**
 * 赛程
 */
public class ScheduleFragment extends BaseDatumFragment implements IUpdateDatum {

    private String token;
    private String events_id;
    private String season_id;
    private String pageType;
    private RecyclerView mRecyclerView;
    private ScheduleAdapter mAdapter;
    private PostScheduleHelper mHelper;
    private RefreshLayout mRefreshLayout;
    // -1: idle, 1: refreshing, 2: loading more
    private int state = -1;
    /**
     * The number of pending answers to discard. setEvents_Info sets it to 1, and each discarded
     * answer lowers it by one.
     */
    private int staleResponses;
    private int countIndex;
    private boolean needScroll = false;
    /**
     * When set, it gets a message with what 0 and the helper's current stage id after each
     * successful answer that leaves rows in the list.
     */
    private Handler mTimeUpdateHandler;
    private boolean isStop;
    /**
     * True when setEvents_Info ran before the view and helper existed. onViewCreated then keeps
     * the stored ids instead of the arguments and replays the call.
     */
    private boolean isChanged;

    public ScheduleFragment() {
        super(R.layout.fragment_datum_schedule);
    }

    /**
     * The bundle keys must match the ones read back in onViewCreated.
     */
    public static ScheduleFragment newInstance(String token, String events_id, String season_id, String pageType) {
        ScheduleFragment fragment = new ScheduleFragment();
        Bundle bundle = new Bundle();
        bundle.putString("IntentCode", token);
        bundle.putString("IntentInfoNum01", events_id);
        bundle.putString("IntentInfoNum02", season_id);
        bundle.putString("IntentInfo", pageType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A setEvents_Info call made before the view exists only fills these fields, and the
        // arguments are then not read over them.
        Bundle bundle = getArguments();
        if (bundle != null && !isChanged) {
            token = bundle.getString("IntentCode");
            events_id = bundle.getString("IntentInfoNum01");
            season_id = bundle.getString("IntentInfoNum02");
            pageType = bundle.getString("IntentInfo");
        }

        mRefreshLayout = view.findViewById(R.id.refresh_datumSchedule_body);
        OnRefreshAndLoadMoreCallback mRefreshCallback = new OnRefreshAndLoadMoreCallback(this);
        mRefreshLayout.setOnRefreshListener(mRefreshCallback);
        mRefreshLayout.setOnLoadMoreListener(mRefreshCallback);

        mRecyclerView = view.findViewById(R.id.recycler_datumSchedule_body);
        mAdapter = ScheduleAdapter.bindRecyclerView(mRecyclerView);
        // The adapter and helper both start from the current ids; setEvents_Info replaces them
        // later.
        mAdapter.setEvents_id(events_id);

        mHelper = new PostScheduleHelper(getContext())
                .setToken(token)
                .setEvents_id(events_id)
                .setSeason_id(season_id)
                .setOnScheduleDatumCallBack(new NetScheduleCallback(this));
        bindEmptyView(view);
        if (isChanged) {
            isChanged = false;
            // Replays the saved change now that adapter and helper exist. The playoff id is passed
            // as null, which this class does not use.
            setEvents_Info(token, events_id, season_id, pageType, null);
        }
    }

    public void setTimeUpdateHandler(Handler handler) {
        mTimeUpdateHandler = handler;
    }

    @Override
    public void seasonIndex(int index) {
        // Passes true only for the first season, index 0; the helper is left unchanged while it is
        // not yet created.
        if (mHelper != null)
            mHelper.setCanRefresh(index == 0);
    }

    @Override
    public void setEvents_Info(String token, String events_id, String seasonId, String pageType,String playoff_season_id) {
        this.events_id = events_id;
        this.season_id = seasonId;
        this.pageType = pageType;
        this.token = token;

        if (mAdapter != null)
            mAdapter.setEvents_id(events_id);

        // mHelper exists only after onViewCreated, so this branch is the one where the view can be
        // refreshed right away.
        if (mHelper != null) {
            mHelper.setToken(token);
            mHelper.setSeason_id(seasonId);
            mHelper.setEvents_id(events_id);

            mAdapter.clearAll();
            countIndex = 0;
            needScroll = true;

            // NetScheduleCallback calls hintDialog to close this dialog again once this refresh
            // is answered. While another request is in flight the helper drops this refresh; the
            // callback then discards that request's answer and sends the refresh again.
            BroadcastHelper.getInstance().showDialog();
            mHelper.resetParam();
            // A load-more spinner is stopped, because this refresh replaces the whole list.
            if (state == 2) {
                mRefreshLayout.finishLoadMore();
            }
            // Any state other than -1 means a request is still pending, and its answer must not
            // reach the cleared list.
            if (state != -1) {
                staleResponses = 1;
            }
            state = 1;
            mHelper.call2Refresh();
        } else {
            isChanged = true;
        }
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

    private static class NetScheduleCallback implements NetCallBack<List<ScheduleDatum>> {

        private ScheduleFragment host;

        NetScheduleCallback(ScheduleFragment f) {
            host = f;
        }

        @Override
        public void onSuccess(List<ScheduleDatum> data) {
            // Example: a load-more is pending (state 2) when setEvents_Info runs. That sets
            // staleResponses to 1 and state to 1. The load-more answer then drops the count to 0
            // and sends the refresh again, and the answer to that refresh, seen with state 1,
            // fills the list and closes the dialog.
            if (host != null && host.staleResponses > 0) {
                host.staleResponses--;
                host.mHelper.resetParam();
                host.mHelper.call2Refresh();
                return;
            }
            if (host != null) {
                if (host.mHelper != null) {
                    if (host.state == 1) {
                        // Refresh answers go to the front of the list and load-more answers to the
                        // end. An answer that arrives while state is -1 is not added.
                        host.mAdapter.addAllInBefore(data);
                        host.mRefreshLayout.finishRefresh(true);
                    } else if (host.state == 2) {
                        host.mAdapter.addAllInLast(data);
                        host.mRefreshLayout.finishLoadMore(true);
                    }
                    host.state = -1;
                }
                // The empty view is shown only when the list has no rows after this answer.
                if (host.mAdapter.getDataCount() == 0) {
                    host.setLoadState(TYPE_EMPTY);
                    BroadcastHelper.getInstance().hintDialog();
                } else {
                    if (host.mTimeUpdateHandler != null) {
                        Message msg = host.mTimeUpdateHandler.obtainMessage(0);
                        msg.obj = host.mHelper.getCur_stage_id();
                        host.mTimeUpdateHandler.sendMessage(msg);
                    }
                    host.setLoadState(TYPE_NORMAL);
                    BroadcastHelper.getInstance().hintDialog();
                }
            } else {
                BroadcastHelper.getInstance().hintDialog();
            }
        }

        @Override
        public void onError(String msg) {
            if (host != null && host.staleResponses > 0) {
                host.staleResponses--;
                host.mHelper.resetParam();
                host.mHelper.call2Refresh();
                return;
            }
            BroadcastHelper.getInstance().hintDialog();
            if (host != null) {
                // A failed request clears the list, whether it was a refresh or a load-more.
                host.countIndex = 0;
                host.needScroll = true;
                host.mAdapter.clearAll();

                if (host.state == 1) {
                    host.mRefreshLayout.finishRefresh(true);
                } else if (host.state == 2) {
                    host.mRefreshLayout.finishLoadMore(true);
                }
                host.state = -1;
                if (host.mAdapter.getDataCount() == 0) {
                    host.setLoadState(TYPE_EMPTY);
                } else {
                    host.setLoadState(TYPE_NORMAL);
                }
            }
        }
    }

    private static class OnRefreshAndLoadMoreCallback implements OnRefreshListener, OnLoadMoreListener {

        private ScheduleFragment host;

        OnRefreshAndLoadMoreCallback(ScheduleFragment f) {
            host = f;
        }

        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            if (host != null) {
                // A new request starts only when none is pending. Otherwise the spinner stops at
                // once, so the user never waits on a request that was not sent.
                if (host.mHelper != null && host.state == -1) {
                    host.state = 2;
                    host.mHelper.call2LoadMore();
                } else {
                    refreshLayout.finishLoadMore();
                }
            } else {
                refreshLayout.finishLoadMore();
            }
        }

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            if (host != null) {
                if (host.mHelper != null && host.state == -1) {
                    host.state = 1;
                    host.mHelper.call2Refresh();
                } else {
                    // Ends the pull gesture at once when a request is already pending or the
                    // helper does not exist yet.
                    refreshLayout.finishRefresh(true);
                }
            } else {
                refreshLayout.finishRefresh(true);
            }
        }
    }
}
