/*
 * Shows a paged match schedule with pull-to-refresh and load-more, fetching pages through
 * PostScheduleHelper and showing them with ScheduleAdapter. The state field allows one request at
 * a time: -1 idle, 1 refresh in flight, 2 load-more in flight, and the listeners start a request
 * only when it is idle. setEvents_Info switches the event and season. Before the view exists it
 * only records the change in isChanged, and onViewCreated replays it. Once the view exists it
 * clears the list and forces a refresh, using staleResponses to drop the answer to a request
 * already in flight. Refresh results go to the front of the list and load-more results to the end.
 * When rows remain, the helper's current stage id is posted to the optional time-update handler.
 */
package com.norvinor.zqty.ui.competition.competitions.data.fragmentchild.other;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.bridabex.www.toolslib.listener.NetCallBack;

import com.norvinor.zqty.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.bridabex.module.datum.base.BaseDatumFragment;
import com.bridabex.module.datum.helper.BroadcastHelper;
import com.bridabex.module.datum.helper.PostScheduleHelper;
import com.bridabex.module.datum.listener.IUpdateDatum;
import com.bridabex.module.datum.model.ScheduleDatum;

import java.util.List;

public class ScheduleFragment extends BaseDatumFragment implements IUpdateDatum {

    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private ScheduleAdapter mAdapter;

    private PostScheduleHelper mHelper;

    private String token;
    private String events_id;
    private String season_id;
    private String pageType;
    private boolean needScroll = false;
    private int countIndex;
    private boolean isStop;
    private boolean isChanged;
    /**
     * -1 means idle, 1 means a refresh is in flight and 2 means a load-more is in flight; the
     * callbacks use it to know which indicator to close and where to add data.
     */
    private int state = -1;
    /**
     * Number of upcoming answers to drop; each dropped answer re-sends the refresh instead of
     * being shown.
     */
    private int staleResponses;
    /**
     * When set, it gets a message with what 0 and the helper's current stage id after each
     * successful answer that leaves rows in the list.
     */
    private Handler mTimeUpdateHandler;

    public ScheduleFragment() {
        super(R.layout.fragment_datum_schedule);
    }

    /**
     * The four values are stored as arguments so they survive re-creation; they are read back in
     * onViewCreated as token, event id, season id and page type.
     */
    public static ScheduleFragment newInstance(String intentCode, String intentInfoNum01, String intentInfoNum02, String intentInfo) {
        ScheduleFragment fragment = new ScheduleFragment();
        Bundle args = new Bundle();
        args.putString("IntentCode", intentCode);
        args.putString("IntentInfoNum01", intentInfoNum01);
        args.putString("IntentInfoNum02", intentInfoNum02);
        args.putString("IntentInfo", intentInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        // When setEvents_Info ran before the view existed, its values are kept and the original
        // arguments are not read again.
        if (arguments != null && !isChanged) {
            token = arguments.getString("IntentCode");
            events_id = arguments.getString("IntentInfoNum01");
            season_id = arguments.getString("IntentInfoNum02");
            pageType = arguments.getString("IntentInfo");
        }

        mRefreshLayout = view.findViewById(R.id.refresh_datumSchedule_body);
        // One object serves as both the refresh and the load-more listener, so both share the
        // state check.
        OnRefreshAndLoadMoreCallback callback = new OnRefreshAndLoadMoreCallback(this);
        mRefreshLayout.setOnRefreshListener(callback);
        mRefreshLayout.setOnLoadMoreListener(callback);

        mRecyclerView = view.findViewById(R.id.recycler_datumSchedule_body);
        // A new adapter is created with each view and given the current event id so row taps carry
        // it.
        mAdapter = ScheduleAdapter.bindRecyclerView(mRecyclerView);
        mAdapter.setEvents_id(events_id);

        setLoadState(TYPE_NORMAL);

        // The helper is built from the current parameters and reports back through
        // NetScheduleCallback; setEvents_Info tests for it to see whether the view is ready.
        mHelper = new PostScheduleHelper(getContext())
                .setToken(token)
                .setEvents_id(events_id)
                .setSeason_id(season_id)
                .setOnScheduleDatumCallBack(new NetScheduleCallback(this));

        bindEmptyView(view);
        // Replays a switch that was requested before the helper existed, clearing the flag first
        // so it runs only once.
        if (isChanged) {
            isChanged = false;
            setEvents_Info(token, events_id, season_id, pageType, null);
        }
    }

    private static class OnRefreshAndLoadMoreCallback implements OnRefreshListener, OnLoadMoreListener {
        private ScheduleFragment f;

        OnRefreshAndLoadMoreCallback(ScheduleFragment fragment) {
            this.f = fragment;
        }

        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            if (f != null) {
                // Load-more starts only when idle; otherwise the footer is closed at once and no
                // request is sent.
                if (f.mHelper != null && f.state == -1) {
                    f.state = 2;
                    f.mHelper.call2LoadMore();
                } else {
                    refreshLayout.finishLoadMore();
                }
            } else {
                refreshLayout.finishLoadMore();
            }
        }

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            if (f != null) {
                // Refresh starts only when idle; otherwise the header is closed at once as
                // successful.
                if (f.mHelper != null && f.state == -1) {
                    f.state = 1;
                    f.mHelper.call2Refresh();
                } else {
                    refreshLayout.finishRefresh(true);
                }
            } else {
                refreshLayout.finishRefresh(true);
            }
        }
    }

    public void setTimeUpdateHandler(Handler mTimeUpdateHandler) {
        this.mTimeUpdateHandler = mTimeUpdateHandler;
    }

    /**
     * Refreshing through the helper is allowed only when the selected season index is 0.
     */
    @Override
    public void seasonIndex(int index) {
        if (mHelper != null) {
            mHelper.setCanRefresh(index == 0);
        }
    }

    @Override
    public void setEvents_Info(String token, String id, String season, String status, String title) {
        this.events_id = id;
        this.season_id = season;
        this.pageType = status;
        this.token = token;
        if (mAdapter != null) {
            mAdapter.setEvents_id(id);
        }
        // With a helper present, this clears the list and forces a refresh without checking state.
        // While another request is in flight the helper drops this refresh; the callback then
        // discards that request's answer and sends the refresh again.
        if (mHelper != null) {
            mHelper
                    .setToken(token)
                    .setSeason_id(season)
                    .setEvents_id(id);
            // Clears the rows and shows the loading dialog; the success or error callback hides it
            // again.
            mAdapter.clearAll();
            countIndex = 0;
            needScroll = true;
            BroadcastHelper.getInstance().showDialog();

            mHelper.resetParam();
            // An open load-more footer is closed here, because state is about to become 1 and the
            // callbacks would then close only the refresh header.
            if (state == 2) {
                mRefreshLayout.finishLoadMore();
            }
            // If a request was in flight, its answer must be dropped; for example, with state 2
            // the load-more answer arrives, is dropped, and the refresh is sent again, and the
            // answer to that refresh is shown.
            if (state != -1) {
                staleResponses = 1;
            }
            this.state = 1;
            mHelper.call2Refresh();
        } else {
            // No helper yet means the view is not built, so the switch is left for onViewCreated.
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
        private ScheduleFragment f;

        NetScheduleCallback(ScheduleFragment fragment) {
            this.f = fragment;
        }

        @Override
        public void onSuccess(List<ScheduleDatum> data) {
            // A stale answer is dropped: the count drops by one and the refresh is re-sent, while
            // state stays 1 and the list is left as it is.
            if (f != null && f.staleResponses > 0) {
                f.staleResponses--;
                f.mHelper.resetParam();
                f.mHelper.call2Refresh();
                return;
            }
            if (f != null) {
                if (f.mHelper != null) {
                    // Refresh data is put in front of the current rows and load-more data after
                    // them; the matching indicator is closed.
                    if (f.state == 1) {
                        f.mAdapter.addAllInBefore(data);
                        f.mRefreshLayout.finishRefresh(true);
                    } else if (f.state == 2) {
                        f.mAdapter.addAllInLast(data);
                        f.mRefreshLayout.finishLoadMore(true);
                    }
                    // Back to idle, so the listeners accept the next request.
                    f.state = -1;
                }

                // The empty check counts every row in the adapter, not just this answer.
                if (f.mAdapter.getDataCount() == 0) {
                    f.setLoadState(TYPE_EMPTY);
                    BroadcastHelper.getInstance().hintDialog();
                } else {
                    if (f.mTimeUpdateHandler != null) {
                        Message message = f.mTimeUpdateHandler.obtainMessage(0);
                        message.obj = f.mHelper.getCur_stage_id();
                        f.mTimeUpdateHandler.sendMessage(message);
                    }
                    f.setLoadState(TYPE_NORMAL);
                    BroadcastHelper.getInstance().hintDialog();
                }
            }else{
                // Without a fragment, the only step left is hiding the loading dialog.
                BroadcastHelper.getInstance().hintDialog();
            }
        }

        @Override
        public void onError(String msg) {
            // A stale error is handled like a stale success: it is dropped and the refresh is sent
            // again.
            if (f != null && f.staleResponses > 0) {
                f.staleResponses--;
                f.mHelper.resetParam();
                f.mHelper.call2Refresh();
                return;
            }
            BroadcastHelper.getInstance().hintDialog();
            if (f != null) {
                f.countIndex = 0;
                f.needScroll = true;

                // On any error the list is cleared and the scroll counters are reset.
                f.mAdapter.clearAll();

                // Closes whichever indicator belongs to the failed request, then returns to idle.
                if (f.state == 1) {
                    f.mRefreshLayout.finishRefresh(true);
                } else if (f.state == 2) {
                    f.mRefreshLayout.finishLoadMore(true);
                }
                f.state = -1;

                if (f.mAdapter.getDataCount() == 0) {
                    f.setLoadState(TYPE_EMPTY);
                } else {
                    f.setLoadState(TYPE_NORMAL);
                }
            }
        }
    }
}
