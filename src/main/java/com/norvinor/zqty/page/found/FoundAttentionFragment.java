/*
 * Shows the followed-topics feed in a pull-to-refresh list. onViewCreated wires the refresh
 * layout, the AttentionAdapter and a ReqOwnTopicHelper whose results go to
 * NetAttentionTopicCallback, then starts the first load through markRefresh. The same helper is
 * handed to the refresh and load-more listener, so pulls and scrolls send further requests. The
 * callback merges each result into the adapter, closes both indicators, and chooses the empty,
 * error or normal state along with the list footer. Bus events update one item after a share or
 * praise, and force a refresh when REFRESH_FIND_PAGER carries 1.
 */
package com.norvinor.zqty.page.found;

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
import com.norvinor.zqty.app.MyApp;
import com.norvinor.zqty.base.MyBaseFragment;
import com.norvinor.zqty.helper.EventKey;
import com.norvinor.zqty.helper.ReqOwnTopicHelper;
import com.norvinor.zqty.listener.MyRefreshAndLoadListener;
import com.norvinor.zqty.model.FoundDatum;
import com.norvinor.zqty.model.MessageEvent;
import com.norvinor.zqty.page.found.attention.AttentionAdapter;
import com.norvinor.zqty.utils.EventBusUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * @description 发现-我的关注
 */
public class FoundAttentionFragment extends MyBaseFragment {

    private RecyclerView mRecyclerView;
    private AttentionAdapter mItemAdapter;
    private SmartRefreshLayout mRefreshLayout;
    private AppCompatTextView mTvRefreshHint;
    /**
     * Receives both pull-to-refresh and load-more gestures; the callback also uses it to close
     * both indicators.
     */
    private MyRefreshAndLoadListener l;
    private ReqOwnTopicHelper reqHelper;


    public static FoundAttentionFragment newInstance() {
        return new FoundAttentionFragment();
    }

    @Override
    public int initView(LayoutInflater inflater, ViewGroup cont, Bundle bundle) {
        return R.layout.fragment_page_found_attention;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindEmptyView(view);
        setLoadState(TYPE_NORMAL);
        mTvRefreshHint = view.findViewById(R.id.tv_refresh_hint);
        mRefreshLayout = view.findViewById(R.id.refresh_found_body);
        l = new MyRefreshAndLoadListener();
        mRefreshLayout.setOnRefreshListener(l);
        mRefreshLayout.setOnLoadMoreListener(l);
        mRecyclerView = view.findViewById(R.id.recycler_found_body);
        mItemAdapter = AttentionAdapter.bindRecyclerView(mRecyclerView, 1);
        reqHelper = new ReqOwnTopicHelper(getContext()).setOnOwnTopicCallback(new NetAttentionTopicCallback(this));
        // Hands the helper to the gesture listener, so refresh and load-more requests go through
        // the same paging state that markRefresh resets.
        l.reqHelper = reqHelper;

        // The first load runs here; loadData adds nothing to the base behaviour.
        markRefresh();
    }

    @Override
    protected void loadData() {
        super.loadData();

    }

    @Override
    protected boolean isRegisterEventBus() {
        return !super.isRegisterEventBus();
    }

    /**
     * Registers on start and unregisters in onDestroyView, in addition to whatever the base class
     * does with isRegisterEventBus.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBusUtil.register(this);
    }

    @Override
    public void onDestroyView() {
        EventBusUtil.unregister(this);
        super.onDestroyView();
    }

    @Override
    protected void receiveEvent(MessageEvent event) {
        super.receiveEvent(event);
        switch (event.getCode()) {
            case EventKey.EVENT_SHARE_RESULT:
                if (mItemAdapter != null) {
                    // The affected item is found by the value stored under "topic" in the app
                    // object, not by anything carried in the event.
                    String id = String.valueOf(MyApp.getApp().readDatumByKey("topic"));
                    mItemAdapter.updateItemShareDatum(id);
                }
                break;
            case EventKey.EVENT_PRAISE_RESULT:
                if (mItemAdapter != null) {
                    String id = String.valueOf(MyApp.getApp().readDatumByKey("topic"));
                    // The praise event's data is cast to Boolean and passed with the id as the
                    // item's new praise state.
                    mItemAdapter.updateItemPraiseDatum(id, (Boolean) event.getData());
                }
                break;

            case EventKey.REFRESH_FIND_PAGER:
                // The value 1 targets this page. The list jumps to the top first, so the header
                // shown by autoRefresh is in view.
                if (((Integer) event.getData()) == 1) {
                    mRecyclerView.scrollToPosition(0);
                    mRefreshLayout.autoRefresh();
                }
                break;
        }
    }

    /**
     * Clears the shown items before resetting the helper's paging and requesting again, so the
     * list stays empty until the response arrives.
     */
    public void markRefresh() {
        mItemAdapter.clearAll();
        if (null != reqHelper) {
            reqHelper.resetParam();
            reqHelper.call2Refresh();
        }
    }

    /**
     * Static, so it reaches the fragment only through its field. Both callbacks check that field
     * but then use the fragment's views, so they rely on onViewCreated having run.
     */
    private static class NetAttentionTopicCallback implements NetCallBack<List<FoundDatum>> {

        private FoundAttentionFragment fragment;

        NetAttentionTopicCallback(FoundAttentionFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(List<FoundDatum> data) {
            if (null != fragment) {
                // When the helper flags that a clear is needed, the old items are removed just
                // before appending, so they stay on screen until new data arrives.
                if (null != fragment.reqHelper && fragment.reqHelper.isNeedClear()) {
                    fragment.reqHelper.setNeedClear(false);
                    fragment.mItemAdapter.clearAll();
                }
                fragment.mItemAdapter.addAllInLast(data);
                fragment.l.setRefreshFinish(fragment.mRefreshLayout);
                fragment.l.setLoadMoreFinish(fragment.mRefreshLayout);
                // A header that is finishing means a pull-to-refresh just ended; the hint is shown
                // then, and the posted task hides it after 2000 ms.
                if (fragment.mRefreshLayout.getState().isFinishing && fragment.mRefreshLayout.getState().isHeader) {
                    fragment.mTvRefreshHint.setVisibility(View.VISIBLE);
                }

                if (fragment.mRefreshLayout.getState().isFinishing && fragment.mRefreshLayout.getState().isHeader) {
                    new Handler().postDelayed(() -> {
                        fragment.mTvRefreshHint.setVisibility(View.GONE);
                    }, 2000);
                }

                // Checks the adapter's total after appending. A cleared refresh that returns 0
                // items shows the empty state; a load-more that returns 0 items with 20 already
                // shown keeps the list and sets the TheEnd footer.
                if (fragment.mItemAdapter.getDataCount() == 0) {
                    fragment.setLoadState(TYPE_EMPTY);
                } else {
                    fragment.setLoadState(TYPE_NORMAL);
                    if (null == data || data.size() == 0) {
                        if (fragment.mItemAdapter.getDataCount() > 0) {
                            RecyclerViewStateUtils.setFooterViewState(fragment.mRecyclerView, LoadingFooter.State.TheEnd);
                        }
                    } else {
                        // A non-empty page puts the footer back to Normal so more can be loaded.
                        RecyclerViewStateUtils.setFooterViewState(fragment.mRecyclerView, LoadingFooter.State.Normal);
                    }
                }
                fragment.hintDialog();
            }
        }

        @Override
        public void onError(String error) {
            if (null != fragment) {
                fragment.l.setRefreshFinish(fragment.mRefreshLayout);
                fragment.l.setLoadMoreFinish(fragment.mRefreshLayout);
                // A failure switches to the error state only when nothing is shown; items already
                // listed stay on screen.
                if (fragment.mItemAdapter.getDataCount() == 0) {
                    fragment.setLoadState(TYPE_NET_ERROR);
                }
                fragment.hintDialog();
            }
        }
    }
}
