/*
 * Shows a paged list of plan items, loaded through ReqSchemeHelper inside a pull-to-refresh
 * layout. onViewCreated builds the adapter and a helper configured from the fragment arguments. It
 * hands the helper to MyRefreshAndLoadListener so pull-down and load-more go through it, then
 * starts the first load with markRefresh. Responses land in NetDatumCallback, which clears or
 * appends rows, ends the refresh and load-more indicators, and picks the list state and footer
 * state. Refresh events from the event bus scroll to the top and trigger a refresh.
 */
package com.norvinor.zqty.page.found.sheme;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import cn.bridabex.www.toolslib.listener.NetCallBack;
import cn.bridabex.www.toolslib.widget.recyclerview.utils.RecyclerViewStateUtils;
import cn.bridabex.www.toolslib.widget.recyclerview.widget.LoadingFooter;

import com.norvinor.zqty.R;
import com.norvinor.zqty.base.MyBaseFragment;
import com.norvinor.zqty.helper.EventKey;
import com.norvinor.zqty.helper.ReqSchemeHelper;
import com.norvinor.zqty.listener.MyRefreshAndLoadListener;
import com.norvinor.zqty.model.FoundDatum;
import com.norvinor.zqty.model.MessageEvent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * 发现：计划
 */
public class FoundSchemeChildFragment extends MyBaseFragment {

    private SmartRefreshLayout mRefreshLayout;
    private ReqSchemeHelper helper;
    private MyRefreshAndLoadListener listener;
    private RecyclerView mRecyclerView;
    private SchemeAdapter mItemAdapter;
    private AppCompatTextView mTvRefreshHint;

    /**
     * The two strings are stored under the keys that onViewCreated reads back to configure the
     * request helper.
     */
    public static FoundSchemeChildFragment newInstance(String pageType, String desType) {
        FoundSchemeChildFragment fragment = new FoundSchemeChildFragment();
        Bundle bundle = new Bundle();
        bundle.putString("pageType", pageType);
        bundle.putString("desType", desType);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public int initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.fragmnet_page_simple_list;

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindEmptyView(view);
        // load states: 0 empty, 1 ok, 2 error
        setLoadState(TYPE_NORMAL);
        mTvRefreshHint = view.findViewById(R.id.tv_refresh_hint);

        mRefreshLayout = view.findViewById(R.id.refresh_simpleList_body);
        listener = new MyRefreshAndLoadListener();
        mRefreshLayout.setOnRefreshListener(listener);
        mRefreshLayout.setOnLoadMoreListener(listener);

        mRecyclerView = view.findViewById(R.id.recycler_simpleList_body);
        mItemAdapter = SchemeAdapter.bindRecyclerView(mRecyclerView);

        // These defaults apply only when the fragment has no arguments. When arguments exist, a
        // missing key yields null from Bundle.getString.
        String pageType = "0";
        String desType = "plan";
        Bundle data = getArguments();
        if (data != null) {
            pageType = data.getString("pageType");
            desType = data.getString("desType");
        }
        // The helper starts at page index 1 with a page count of 10 and reports results to
        // NetDatumCallback, which holds this fragment.
        helper = new ReqSchemeHelper(getContext()).setPageType(pageType)
                .setDesType(desType)
                .setPageIndex(1)
                .setPage_count(10)
                .setOnSchemeCallback(new NetDatumCallback(this));

        // The listener needs reqHelper to serve pull-down and load-more, and it is set before
        // markRefresh starts the first request.
        listener.reqHelper = helper;
        markRefresh();
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Inverts the base class default for event bus registration.
        return !super.isRegisterEventBus();
    }

    @Override
    protected void receiveEvent(MessageEvent event) {
        super.receiveEvent(event);
        if (event.getCode() == EventKey.REFRESH_FIND_SUBSCRIPTION_PAGER) {
            // The event data is cast to int, so it must be an Integer. Tab positions 0, 1 and 2
            // all scroll to the top and start a refresh through the layout; any other position is
            // ignored.
            int tabPosition = (int) event.getData();
            if  (tabPosition == 0) {
                mRecyclerView.scrollToPosition(0);
                mRefreshLayout.autoRefresh();
            }else if  (tabPosition == 1) {
                mRecyclerView.scrollToPosition(0);
                mRefreshLayout.autoRefresh();
            }else if  (tabPosition == 2) {
                mRecyclerView.scrollToPosition(0);
                mRefreshLayout.autoRefresh();
            }


        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Unlike markRefresh, this does not empty the adapter before requesting the first page
        // again.
        if (helper != null) {
            helper.resetParam();
            helper.call2Refresh();
        }
    }

    /**
     * 刷新数据
     */
    public void markRefresh() {
        // Clearing first leaves the list empty while the new first page is being fetched.
        if (mItemAdapter != null) {
            mItemAdapter.clearAll();
        }
        if (helper != null) {
            helper.resetParam();
            helper.call2Refresh();
        }

    }


    /**
     * Static nested class that reaches the fragment only through f, which is set once in the
     * constructor.
     */
    private static class NetDatumCallback implements NetCallBack<List<FoundDatum>> {

        private FoundSchemeChildFragment f;

        NetDatumCallback(FoundSchemeChildFragment f) {
            this.f = f;
        }

        @Override
        public void onSuccess(List<FoundDatum> children) {
            if (f != null) {
                // When the helper flags a clear, old rows are dropped before appending and the
                // flag is reset. Pages that come later from load-more then append to this one.
                if (f.helper.isNeedClear()) {
                    f.mItemAdapter.clearAll();
                    f.helper.setNeedClear(false);
                }
                f.mItemAdapter.addAllInLast(children);

                if (f.listener != null) {
                    f.listener.setRefreshFinish(f.mRefreshLayout);
                    f.listener.setLoadMoreFinish(f.mRefreshLayout);

                    // A finishing header state means this response ended a pull-down refresh. The
                    // hint is then shown and hidden again 2000 ms later.
                    if (f.mRefreshLayout.getState().isFinishing && f.mRefreshLayout.getState().isHeader) {
                        f.mTvRefreshHint.setVisibility(View.VISIBLE);
                    }
                    if (f.mRefreshLayout.getState().isFinishing && f.mRefreshLayout.getState().isHeader) {
                        new Handler().postDelayed(() -> f.mTvRefreshHint.setVisibility(View.GONE), 2000);
                    }
                }
                f.hintDialog();
                if (f.mItemAdapter.getDataCount() == 0) {
                    f.setLoadState(TYPE_EMPTY);
                } else {
                    f.setLoadState(TYPE_NORMAL);
                    // The footer shows the end state when this response brought no rows but
                    // earlier rows exist, for example a third page returning 0 items after 20
                    // loaded rows. Otherwise it stays normal.
                    if ((children == null || children.size() == 0) && f.mItemAdapter.getDataCount() > 0) {
                        RecyclerViewStateUtils.setFooterViewState(f.mRecyclerView,  LoadingFooter.State.TheEnd);
                    } else {
                        RecyclerViewStateUtils.setFooterViewState(f.mRecyclerView, LoadingFooter.State.Normal);
                    }
                }
            }
        }
        @Override
        public void onError(String msg) {
            if (f != null) {
                if (f.listener != null) {
                    f.listener.setRefreshFinish(f.mRefreshLayout);
                    f.listener.setLoadMoreFinish(f.mRefreshLayout);
                }
                f.hintDialog();
                // A failed request shows the network error state only when there is nothing to
                // show; existing rows stay visible in the normal state.
                if (f.mItemAdapter.getDataCount() == 0) {
                    f.setLoadState(TYPE_NET_ERROR);
                } else {
                    f.setLoadState(TYPE_NORMAL);
                }
            }
        }
    }


}
