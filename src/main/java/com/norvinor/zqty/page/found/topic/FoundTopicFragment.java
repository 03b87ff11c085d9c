/*
 * Shows a paged, pull-to-refresh list of topics chosen by the pageIndex, type and order arguments.
 * onViewCreated connects the SmartRefreshLayout to a ReqTopicHelper through one
 * MyRefreshAndLoadListener and starts the first refresh. The helper reports back through the
 * nested NetAttentionTopicCallback, which fills the AttentionAdapter, ends the refresh and
 * load-more animations, and picks the empty, error or normal state and the list footer. resetParam
 * lets the host reload with a new order. Bus events keep praise, comment and share counts in step,
 * or scroll to the top and refresh. The view-backed fields exist only once onViewCreated has run.
 */
package com.norvinor.zqty.page.found.topic;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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
import com.norvinor.zqty.helper.ReqTopicHelper;
import com.norvinor.zqty.listener.MyRefreshAndLoadListener;
import com.norvinor.zqty.model.FoundDatum;
import com.norvinor.zqty.model.MessageEvent;
import com.norvinor.zqty.page.found.attention.AttentionAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * 话题列表
 */
public class FoundTopicFragment extends MyBaseFragment {
    /**
     * Read from the arguments in onCreate and handed to the ReqTopicHelper in onViewCreated;
     * resetParam later changes the order held by the helper, not this field.
     */
    private String pageIndex;
    private String type;
    private String order;
    private RecyclerView mRecyclerView;
    private MyRefreshAndLoadListener refreshListener;
    private ReqTopicHelper reqHelper;
    private AttentionAdapter mItemAdapter;
    private SmartRefreshLayout mRefreshLayout;
    private AppCompatTextView mTvRefreshHint;

    /**
     * The three strings go into the arguments bundle so they survive fragment recreation; onCreate
     * reads them back under the same keys.
     */
    public static FoundTopicFragment newInstance(String pageIndex, String type, String order) {
        FoundTopicFragment fragment = new FoundTopicFragment();
        Bundle bundle = new Bundle();
        bundle.putString("pageIndex", pageIndex);
        bundle.putString("type", type);
        bundle.putString("order", order);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments all three fields stay null, and null is what the helper receives.
        if (getArguments() != null) {
            pageIndex = getArguments().getString("pageIndex");
            type = getArguments().getString("type");
            order = getArguments().getString("order");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindEmptyView(view);
        // The loading state stays until the first callback picks empty, error or normal.
        setLoadState(TYPE_LOADING);
        mTvRefreshHint = view.findViewById(R.id.tv_refresh_hint);
        mRefreshLayout = view.findViewById(R.id.refresh_found_body);
        // One listener serves both pull-to-refresh and load-more; it only works after reqHelper is
        // assigned to it below.
        refreshListener = new MyRefreshAndLoadListener();
        mRefreshLayout.setOnRefreshListener(refreshListener);
        mRefreshLayout.setOnLoadMoreListener(refreshListener);
        mRecyclerView = view.findViewById(R.id.recycler_found_body);
        mItemAdapter = AttentionAdapter.bindRecyclerView(mRecyclerView, 0);
        mItemAdapter.setShowLevel(true);
        reqHelper = new ReqTopicHelper(getContext())
                .setPageIndex(pageIndex)
                .setOrder(order)
                .setType(type)
                .setOnTopicCallback(new NetAttentionTopicCallback(this));
        // The listener issues refresh and load-more requests through this helper, so it has to be
        // assigned after the helper is built.
        refreshListener.reqHelper = reqHelper;
        if (reqHelper != null) {
            // Clears any rows and resets the helper before the first request, so the list starts
            // empty.
            mItemAdapter.clearAll();
            reqHelper.resetParam();
            reqHelper.call2Refresh();
        }

    }

    @Override
    protected void loadData() {
        super.loadData();

    }

    /**
     * Reloads only when the new order is non-empty and differs from the helper's current one. For
     * example, with current order "A", passing "A" or "" does nothing, while passing "B" clears
     * the list, sets "B", resets and refreshes.
     */
    public void resetParam(String order) {
        if (reqHelper != null) {
            if (!TextUtils.isEmpty(order) && !TextUtils.equals(order, reqHelper.getOrder())) {
                mItemAdapter.clearAll();
                reqHelper.setOrder(order);
                reqHelper.resetParam();
                reqHelper.call2Refresh();
            }

        }
    }

    /**
     * Returns the opposite of the base class default; the events this fragment gets are handled in
     * receiveEvent.
     */
    @Override
    protected boolean isRegisterEventBus() {
        return !super.isRegisterEventBus();
    }

    @Override
    protected void receiveEvent(MessageEvent messageEvent) {
        super.receiveEvent(messageEvent);
        int position = 0;
        switch (messageEvent.getCode()) {
            case EventKey.EVENT_PRAISE_RESULT://同步话题点赞状态
                if (mItemAdapter != null) {
                    // The first three cases read the cached "topic" datum and pass it to the
                    // adapter together with the event data. String.valueOf turns a null datum into
                    // the text "null" rather than null.
                    String jsonStr = String.valueOf(MyApp.getApp().readDatumByKey("topic"));
                    // The event data must be a Boolean here, or the cast throws.
                    mItemAdapter.updateItemPraiseDatum(jsonStr, (boolean) messageEvent.getData());
                }
                break;
            case EventKey.EVENT_COMMENT_RESULT://同步话题评论数
                if (mItemAdapter != null) {
                    String jsonStr = String.valueOf(MyApp.getApp().readDatumByKey("topic"));
                    mItemAdapter.updateItemCommentDatum(jsonStr, (int) messageEvent.getData());
                }
                break;
            case EventKey.EVENT_SHARE_RESULT://同步话题分享数
                if (mItemAdapter != null) {
                    String jsonStr = String.valueOf(MyApp.getApp().readDatumByKey("topic"));
                    mItemAdapter.updateItemShareDatum(jsonStr);
                }
                break;
            case EventKey.REFRESH_FIND_FOOTBALL_PAGER://回到顶部并刷新
                // The three refresh codes share one path, and their data must be an Integer.
                position = (int) messageEvent.getData();
                scrollToPosition(position);
                break;
            case EventKey.REFRESH_FIND_BASKETBALL_PAGER://回到顶部并刷新
                position = (int) messageEvent.getData();
                scrollToPosition(position);
                break;
            case EventKey.REFRESH_FIND_COMPREHENSIVE_PAGER://回到顶部并刷新
                position = (int) messageEvent.getData();
                scrollToPosition(position);
                break;
            case EventKey.CHANGE_GIF_PLAYER_STATE:
                // This code only triggers an automatic refresh of the list.
                mRefreshLayout.autoRefresh();
                break;
            default:
                break;
        }
    }

    /**
     * Only positions 0 and 1 scroll to the top and start a refresh; any other value is ignored.
     */
    private void scrollToPosition(int position) {
        if (position == 0) {
            mRecyclerView.scrollToPosition(0);
            mRefreshLayout.autoRefresh();
        } else if (position == 1) {
            mRecyclerView.scrollToPosition(0);
            mRefreshLayout.autoRefresh();
        }
    }

    /**
     * Returns the layout id for the base class to inflate instead of inflating here.
     */
    @Override
    public int initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.fragment_page_found_topic_child;
    }

    /**
     * Static nested class that reaches the fragment's fields through the reference passed in; that
     * reference is never cleared, so the null checks pass once it is constructed.
     */
    private static class NetAttentionTopicCallback implements NetCallBack<List<FoundDatum>> {
        private FoundTopicFragment fragment;

        NetAttentionTopicCallback(FoundTopicFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(List<FoundDatum> mList) {
            if (fragment != null) {
                // When the helper flags a clear, the old rows are dropped just before this page is
                // appended, so the page replaces them. The flag is reset so that later pages
                // append.
                if (fragment.reqHelper.isNeedClear()) {
                    fragment.reqHelper.setNeedClear(false);
                    fragment.mItemAdapter.clearAll();
                }
                fragment.mItemAdapter.addAllInLast(mList);
                // Both finish calls run so that whichever gesture is active ends.
                fragment.refreshListener.setRefreshFinish(fragment.mRefreshLayout);
                fragment.refreshListener.setLoadMoreFinish(fragment.mRefreshLayout);
                // The hint shows only when the refresh layout is finishing a header state, that is
                // when a pull-to-refresh just ended rather than a load-more. It hides again 2000
                // ms later.
                if (fragment.mRefreshLayout.getState().isFinishing && fragment.mRefreshLayout.getState().isHeader) {

                    fragment.mTvRefreshHint.setVisibility(View.VISIBLE);


                }
                if (fragment.mRefreshLayout.getState().isFinishing && fragment.mRefreshLayout.getState().isHeader) {
                    new Handler().postDelayed(() -> fragment.mTvRefreshHint.setVisibility(View.GONE), 2000);

                }
                // The empty state depends on the adapter's total count, not on this page's size.
                if (fragment.mItemAdapter.getDataCount() == 0) {
                    fragment.setLoadState(TYPE_EMPTY);

                } else {
                    fragment.setLoadState(TYPE_NORMAL);
                    // 数据已经加载完
                    if (mList == null || mList.size() == 0) {
                        // In this branch the adapter already has rows, so an empty page marks the
                        // end of the data with the TheEnd footer.
                        if (fragment.mItemAdapter.getDataCount() > 0) {
                            //大于0表示有数据
                            RecyclerViewStateUtils.setFooterViewState(fragment.mRecyclerView, LoadingFooter.State.TheEnd);
                        } else {
                            RecyclerViewStateUtils.setFooterViewState(fragment.mRecyclerView, LoadingFooter.State.Normal);
                        }
                    } else {
                        // A non-empty page keeps the footer Normal so that more can be loaded.
                        RecyclerViewStateUtils.setFooterViewState(fragment.mRecyclerView, LoadingFooter.State.Normal);
                    }
                }
                fragment.hintDialog();
            }
        }

        @Override
        public void onError(String errorMsg) {
            if (fragment != null) {
                fragment.refreshListener.setRefreshFinish(fragment.mRefreshLayout);
                fragment.refreshListener.setLoadMoreFinish(fragment.mRefreshLayout);
                // On error, the network-error state appears only when nothing is listed; existing
                // rows stay visible.
                if (fragment.mItemAdapter.getDataCount() == 0) {
                    fragment.setLoadState(TYPE_NET_ERROR);

                }
                fragment.hintDialog();
            }
        }

    }
}
