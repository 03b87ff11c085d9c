/*
 * Shows the recommended feed as a refreshable list built from several server sections. On first
 * view the request helper is reset and asked to refresh. The banner result triggers the hot match
 * request, hot match triggers expert, and expert triggers topic. Each callback adds its items and
 * asks for the next section even when its own request fails, and the topic step ends the refresh
 * gestures. A separate feed callback places each result by item type and chooses the empty or
 * error view. Event bus messages patch single items after follow, praise, comment or share
 * actions, or scroll to the top and refresh.
 */
package com.norvinor.zqty.page.found;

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

import com.norvinor.zqty.R;
import com.norvinor.zqty.app.MyApp;
import com.norvinor.zqty.base.MyBaseFragment;
import com.norvinor.zqty.helper.EventKey;
import com.norvinor.zqty.helper.ReqFoundHelper;
import com.norvinor.zqty.listener.MyRefreshAndLoadListener;
import com.norvinor.zqty.model.FoundDatum;
import com.norvinor.zqty.model.MessageEvent;
import com.norvinor.zqty.page.found.item.VHolderBanner;
import com.norvinor.zqty.page.found.item.VHolderExpert;
import com.norvinor.zqty.page.found.recommend.RecommendAdapter;
import com.norvinor.zqty.utils.EventBusUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

public class FoundRecommendFragment extends MyBaseFragment {

    private SmartRefreshLayout mRefreshLayout;
    private AppCompatTextView mTvRefreshHint;
    private RecyclerView mRecyclerView;
    private RecommendAdapter mItemAdapter;
    private ReqFoundHelper mFoundHelper;
    /**
     * The callbacks use this listener to end both the pull-down and the load-more gesture.
     */
    private MyRefreshAndLoadListener refreshListener;

    public static FoundRecommendFragment newInstance() {
        return new FoundRecommendFragment();
    }

    @Override
    public int initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.fragment_found_recommend;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds the base class's empty and error view before the load state is set below.
        bindEmptyView(view);
        mTvRefreshHint = view.findViewById(R.id.tv_refresh_hint);
        mRefreshLayout = view.findViewById(R.id.refresh_found_body);
        refreshListener = new MyRefreshAndLoadListener();
        mRefreshLayout.setOnRefreshListener(refreshListener);
        mRefreshLayout.setOnLoadMoreListener(refreshListener);
        mRecyclerView = view.findViewById(R.id.recycler_found_body);
        // The adapter is attached to the recycler view and returned for later updates.
        mItemAdapter = RecommendAdapter.bindRecyclerView(mRecyclerView);

        // Each callback is a static class holding this fragment explicitly and reads its fields
        // when a response arrives.
        mFoundHelper = new ReqFoundHelper(getContext()).setFoundCallBack(new NetDatumCallback(this)).setBannerCallBack(new NetDatBannerCallback(this))
                .setHotMatchCallBack(new NetDatHotMatchCallback(this)).setExpertCallBack(new NetDatExpertCallback(this)).setTopicCallBack(new NetDatTopicCallback(this));
        // Gives the listener the helper before any gesture can fire.
        refreshListener.reqHelper = mFoundHelper;
        // The loading state stays until a callback sets normal, empty or error.
        setLoadState(TYPE_LOADING);
        if (mFoundHelper != null) {
            // Reset before the request so the first call starts from the helper's initial
            // parameters.
            mFoundHelper.resetParam();
            mFoundHelper.call2Refresh();
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration runs on each start; the matching unregister is in onDestroyView.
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
        int code = event.getCode();
        switch (code) {
            case EventKey.CHANGE_GIF_PLAYER_STATE:
                // Here this event only triggers a pull-down refresh.
                mRefreshLayout.autoRefresh();
                break;
            case EventKey.EVENT_FOLLOW_RESULT:
            case EventKey.EVENT_ATTENTION_RESULT:
                if (mItemAdapter != null) {
                    // The affected topic is read from an app-wide store under "topic"; the event
                    // carries only the result.
                    String topic = String.valueOf(MyApp.getApp().readDatumByKey("topic"));
                    mItemAdapter.onClickUpdateConfirm(topic, (Boolean) event.getData());
                }
                break;
            case EventKey.REFRESH_FIND_PAGER:
                // Position 0 is this page; other positions are ignored here.
                int position = (int) event.getData();
                if (position == 0) {
                    mRecyclerView.scrollToPosition(0);
                    mRefreshLayout.autoRefresh();
                }
                break;
            case EventKey.EVENT_PRAISE_RESULT:
                if (mItemAdapter != null) {
                    String topic = String.valueOf(MyApp.getApp().readDatumByKey("topic"));
                    mItemAdapter.updateItemPraiseDatum(topic, (Boolean) event.getData());
                }
                break;
            case EventKey.EVENT_COMMENT_RESULT:
                if (mItemAdapter != null) {
                    String topic = String.valueOf(MyApp.getApp().readDatumByKey("topic"));
                    // Comment results carry an Integer, while follow and praise results carry a
                    // Boolean. A different type throws on the cast.
                    mItemAdapter.updateItemCommentDatum(topic, (Integer) event.getData());
                }
                break;
            case EventKey.EVENT_SHARE_RESULT:
                if (mItemAdapter != null) {
                    String topic = String.valueOf(MyApp.getApp().readDatumByKey("topic"));
                    mItemAdapter.updateItemShareDatum(topic);
                }
                break;
        }
    }

    @Override
    protected void destroyData() {
        super.destroyData();
    }

    /**
     * Handles the general feed request and places each result by the type of its first item.
     */
    private static class NetDatumCallback implements NetCallBack<List<FoundDatum>> {

        private FoundRecommendFragment fragment;

        NetDatumCallback(FoundRecommendFragment fmt) {
            this.fragment = fmt;
        }

        @Override
        public void onSuccess(List<FoundDatum> list) {
            if (fragment != null) {
                // A pending clear empties the list before new items arrive, so a refresh replaces
                // the list instead of extending it.
                if (fragment.mFoundHelper != null && fragment.mFoundHelper.isNeedClear()) {
                    fragment.mFoundHelper.setNeedClear(false);
                    fragment.mItemAdapter.clearAll();
                }
                if (list != null && list.size() > 0) {
                    FoundDatum fd = list.get(0);
                    if (fd != null) {
                        int type = fd.getFoundItemType();
                        // Banner results go in front of the existing items.
                        if (type == VHolderBanner.PageType) {
                            fragment.mItemAdapter.addAllInBefore(list);
                        } else if (type == VHolderExpert.PageType) {
                            // If the list has more than two items and index 2 is already an expert
                            // item, the block at index 1 is updated; otherwise the list is
                            // inserted at 1. For example, with 5 items whose third is an expert
                            // item updateData(1, list) runs, and with 2 items insertAllData(1,
                            // list) runs.
                            if (fragment.mItemAdapter.getDataCount() > 2 && fragment.mItemAdapter.getItem(2).getFoundItemType() == VHolderExpert.PageType) {
                                fragment.mItemAdapter.updateData(1, list);
                            } else {
                                fragment.mItemAdapter.insertAllData(1, list);
                            }
                            // Full redraw after the positional update or insert.
                            fragment.mItemAdapter.notifyDataSetChanged();
                        } else {
                            // Results of every other type are appended at the end.
                            fragment.mItemAdapter.addAllInLast(list);
                        }
                    }
                }
                // Empty is shown only when the list holds nothing and nothing arrived; anything
                // listed leads to the normal state.
                if (fragment.mItemAdapter.getDataCount() == 0 && (list == null || list.size() == 0)) {
                    fragment.setLoadState(TYPE_EMPTY);
                } else {
                    fragment.setLoadState(TYPE_NORMAL);
                }
                if (fragment.refreshListener != null) {
                    fragment.refreshListener.setRefreshFinish(fragment.mRefreshLayout);
                    fragment.refreshListener.setLoadMoreFinish(fragment.mRefreshLayout);
                    // Checked after the finish calls. The hint shows only when a pull-down
                    // (header) refresh is finishing, and it hides 2000 ms later.
                    if (fragment.mRefreshLayout.getState().isFinishing && fragment.mRefreshLayout.getState().isHeader) fragment.mTvRefreshHint.setVisibility(View.VISIBLE);
                    // The no-argument Handler binds to the calling thread's looper, so this
                    // callback must arrive on a looper thread for the delayed hide to run.
                    if (fragment.mRefreshLayout.getState().isFinishing && fragment.mRefreshLayout.getState().isHeader) new Handler().postDelayed(() -> fragment.mTvRefreshHint.setVisibility(View.GONE), 2000);
                }
                fragment.hintDialog();
            }
        }

        @Override
        public void onError(String err) {
            if (fragment != null) {
                if (fragment.refreshListener != null) {
                    fragment.refreshListener.setRefreshFinish(fragment.mRefreshLayout);
                    fragment.refreshListener.setLoadMoreFinish(fragment.mRefreshLayout);
                }
                fragment.hintDialog();
                // An error keeps items that are already shown; only an empty list shows the
                // network error view.
                if (fragment.mItemAdapter.getDataCount() == 0) {
                    fragment.setLoadState(TYPE_NET_ERROR);
                } else {
                    fragment.setLoadState(TYPE_NORMAL);
                }
            }
        }
    }

    /**
     * Banner step of the section chain; both success and failure trigger the hot match request.
     */
    private static class NetDatBannerCallback implements NetCallBack<List<FoundDatum>> {

        private FoundRecommendFragment fragment;

        NetDatBannerCallback(FoundRecommendFragment fmt) {
            this.fragment = fmt;
        }

        @Override
        public void onSuccess(List<FoundDatum> list) {
            fragment.setLoadState(TYPE_NORMAL);
            // Clears the list, so banner results start a fresh list and later sections append
            // after them.
            fragment.mItemAdapter.clearAll();
            if (list != null && list.size() > 0) {
                fragment.mItemAdapter.addList(list);
            }
            // Runs even when the banner list is empty, so later sections still load.
            fragment.mFoundHelper.postHotMatch(fragment.getContext());
        }

        @Override
        public void onError(String err) {
            fragment.mFoundHelper.postHotMatch(fragment.getContext());
        }
    }

    /**
     * Adds hot match items after the banners and requests expert data in both outcomes.
     */
    private static class NetDatHotMatchCallback implements NetCallBack<List<FoundDatum>> {

        private FoundRecommendFragment fragment;

        NetDatHotMatchCallback(FoundRecommendFragment fmt) {
            this.fragment = fmt;
        }

        @Override
        public void onSuccess(List<FoundDatum> list) {
            fragment.setLoadState(TYPE_NORMAL);
            if (list != null && list.size() > 0) {
                fragment.mItemAdapter.addList(list);
            }
            fragment.mFoundHelper.postExpertData(fragment.getContext());
        }

        @Override
        public void onError(String err) {
            fragment.mFoundHelper.postExpertData(fragment.getContext());
        }
    }

    /**
     * Adds expert items and requests topic data in both outcomes.
     */
    private static class NetDatExpertCallback implements NetCallBack<List<FoundDatum>> {

        private FoundRecommendFragment fragment;

        NetDatExpertCallback(FoundRecommendFragment fmt) {
            this.fragment = fmt;
        }

        @Override
        public void onSuccess(List<FoundDatum> list) {
            fragment.setLoadState(TYPE_NORMAL);
            if (list != null && list.size() > 0) {
                fragment.mItemAdapter.addList(list);
            }
            fragment.mFoundHelper.postTopicData(fragment.getContext());
        }

        @Override
        public void onError(String err) {
            fragment.mFoundHelper.postTopicData(fragment.getContext());
        }
    }

    /**
     * Last step of the chain: adds topic items and ends both gestures.
     */
    private static class NetDatTopicCallback implements NetCallBack<List<FoundDatum>> {

        private FoundRecommendFragment fragment;

        NetDatTopicCallback(FoundRecommendFragment fmt) {
            this.fragment = fmt;
        }

        @Override
        public void onSuccess(List<FoundDatum> list) {
            fragment.setLoadState(TYPE_NORMAL);
            fragment.hintDialog();
            if (list != null && list.size() > 0) {
                fragment.mItemAdapter.addList(list);
            }
            if (fragment.refreshListener != null) {
                fragment.refreshListener.setRefreshFinish(fragment.mRefreshLayout);
                fragment.refreshListener.setLoadMoreFinish(fragment.mRefreshLayout);
                // Same pull-down hint as the feed callback: shown while a header refresh finishes
                // and hidden after 2000 ms.
                if (fragment.mRefreshLayout.getState().isFinishing && fragment.mRefreshLayout.getState().isHeader) fragment.mTvRefreshHint.setVisibility(View.VISIBLE);
                if (fragment.mRefreshLayout.getState().isFinishing && fragment.mRefreshLayout.getState().isHeader) new Handler().postDelayed(() -> fragment.mTvRefreshHint.setVisibility(View.GONE), 2000);
            }
        }

        @Override
        public void onError(String err) {
            // Ends both gestures on failure just as on success.
            if (fragment.refreshListener != null) {
                fragment.refreshListener.setRefreshFinish(fragment.mRefreshLayout);
                fragment.refreshListener.setLoadMoreFinish(fragment.mRefreshLayout);
            }
            // An empty list gets state 2 after a network/parse failure (err is ""), and state 0
            // when the server answered (e.g. an empty topic page).
            if (fragment.mItemAdapter.getDataList().size() > 0) {
                fragment.setLoadState(TYPE_NORMAL);
            } else {
                fragment.setLoadState(TextUtils.isEmpty(err) ? TYPE_NET_ERROR : TYPE_EMPTY);
            }
            fragment.hintDialog();
        }
    }

}
