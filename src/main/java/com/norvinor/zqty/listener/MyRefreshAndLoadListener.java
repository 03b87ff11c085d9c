/*
 * Connects a SmartRefreshLayout's pull-to-refresh and load-more gestures to a BaseNetCallHelper
 * and records which kind of request is in flight. With no helper set, the gesture finishes at
 * once; otherwise the caller must call setRefreshFinish or setLoadMoreFinish when the request
 * completes to end the layout's animation.
 */
package com.norvinor.zqty.listener;

import androidx.annotation.NonNull;

import cn.bridabex.www.toolslib.base.BaseNetCallHelper;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 页面正常业务接口请求，具备刷新加载，封装此类默认处理
 */
public class MyRefreshAndLoadListener implements OnRefreshListener, OnLoadMoreListener {

    public boolean isRefresh = false;
    public boolean isLoadMore = false;
    public BaseNetCallHelper reqHelper;

    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (reqHelper != null) {
            isRefresh = true;
            // Parameters are reset before refreshing, whereas load-more keeps the current ones.
            reqHelper.resetParam();
            reqHelper.call2Refresh();
        } else {
            refreshLayout.finishRefresh(true);
        }
    }

    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (reqHelper != null) {
            isLoadMore = true;
            reqHelper.call2LoadMore();
        } else {
            refreshLayout.finishLoadMore(true);
        }
    }

    public void setRefreshFinish(RefreshLayout refreshLayout) {
        // The flag makes finishing one-shot: only the first call after a gesture reaches the
        // layout, and a call with no pending refresh does nothing.
        if (isRefresh) {
            isRefresh = false;
            if (refreshLayout != null) {
                refreshLayout.finishRefresh(true);
            }
        }
    }

    public void setLoadMoreFinish(RefreshLayout refreshLayout) {
        if (isLoadMore) {
            isLoadMore = false;
            if (refreshLayout != null) {
                refreshLayout.finishLoadMore();
            }
        }
    }



}
