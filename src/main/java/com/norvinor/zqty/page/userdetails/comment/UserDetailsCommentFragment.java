/*
 * Shows another user's comments as a paged list with pull-to-refresh and load-more. initView
 * builds the list, adapter and refresh listener and puts the screen in its loading state. initData
 * then reads the user id, builds the request helper with this fragment as its callback, and starts
 * the first load. Each response arrives in onSuccess or onError, which replace or extend the rows,
 * stop both spinners and pick the empty, normal or error state. Tapping a row opens a detail
 * screen chosen by the row's type.
 */
package com.norvinor.zqty.page.userdetails.comment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.bridabex.www.toolslib.listener.NetCallBack;
import cn.bridabex.www.toolslib.widget.recyclerview.utils.RecyclerViewStateUtils;
import cn.bridabex.www.toolslib.widget.recyclerview.widget.LoadingFooter;

import com.norvinor.zqty.R;
import com.norvinor.zqty.base.BaseFragment;
import com.norvinor.zqty.base.BaseRnActivity;
import com.norvinor.zqty.helper.ReqUserDetailsCommentHelper;
import com.norvinor.zqty.listener.MyRefreshAndLoadListener;
import com.norvinor.zqty.model.UserDetailsCommentModel;
import com.norvinor.zqty.page.adapter.UserDetailsCommentAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * 显示他人的评论界面
 */

public class UserDetailsCommentFragment extends BaseFragment implements NetCallBack<List<UserDetailsCommentModel.DataBean.ListBean>>,
        BaseQuickAdapter.OnItemClickListener {

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private UserDetailsCommentAdapter mAdapter;
    /**
     * Serves both the refresh and load-more callbacks of the layout; initData hands it the request
     * helper so both gestures can reach it.
     */
    private MyRefreshAndLoadListener refreshAndLoadListener;

    private ReqUserDetailsCommentHelper reqUserDetailsCommentHelper;

    /**
     * Stays null when the fragment has no arguments, such as when it is built without newInstance.
     */
    private String userId;

    /**
     * Stores the id under the same key initData reads back, so it is kept in the fragment's
     * arguments.
     */
    public static UserDetailsCommentFragment newInstance(String userId) {
        UserDetailsCommentFragment fragment = new UserDetailsCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_details_comment;
    }

    @Override
    protected void initView() {
        bindEmptyView(getView());
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_blog_body);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        mAdapter = new UserDetailsCommentAdapter(null);
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setOnItemClickListener(this);

        refreshAndLoadListener = new MyRefreshAndLoadListener();
        mRefreshLayout.setOnRefreshListener(refreshAndLoadListener);
        mRefreshLayout.setOnLoadMoreListener(refreshAndLoadListener);

        setLoadState(TYPE_LOADING);
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            userId = bundle.getString("userId");
        }

        reqUserDetailsCommentHelper = new ReqUserDetailsCommentHelper(getContext())
                .setUserId(userId)
                .setReqUserDetailsCommentCallBack(this);
        // Assigns the helper to the listener and tests it in one step. Before the first refresh,
        // old rows are dropped and the helper's paging is reset. This needs initView to have run
        // first, since it uses the listener and adapter created there.
        if ((refreshAndLoadListener.reqHelper = reqUserDetailsCommentHelper) != null) {
            mAdapter.getData().clear();
            reqUserDetailsCommentHelper.resetParam();
            reqUserDetailsCommentHelper.call2Refresh();
        }
    }

    @Override
    public void onSuccess(List<UserDetailsCommentModel.DataBean.ListBean> data) {
        // When the helper's need-clear flag is set, the flag is lowered and the old rows are
        // dropped, so this page replaces the list instead of being appended to it.
        if (reqUserDetailsCommentHelper.isNeedClear()) {
            reqUserDetailsCommentHelper.setNeedClear(false);
            mAdapter.getData().clear();
        }

        mAdapter.addData(data);
        refreshAndLoadListener.setRefreshFinish(mRefreshLayout);
        refreshAndLoadListener.setLoadMoreFinish(mRefreshLayout);

        if (mAdapter.getData().size() == 0) {
            setLoadState(TYPE_EMPTY);
        } else {
            setLoadState(TYPE_NORMAL);
            // An empty page after earlier rows marks the end. For example, 20 rows shown and a
            // next page of 0 gives the TheEnd footer, while a next page of 10 keeps it Normal.
            if (data.size() == 0 && mAdapter.getData().size() > 0) {
                RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.TheEnd);
            } else {
                RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
            }
        }

        hintDialog();
    }

    @Override
    public void onError(String msg) {
        refreshAndLoadListener.setRefreshFinish(mRefreshLayout);
        refreshAndLoadListener.setLoadMoreFinish(mRefreshLayout);

        // Rows already on screen stay visible after a failure; the error state only replaces an
        // empty list.
        if (mAdapter.getData().size() == 0) {
            setLoadState(TYPE_NET_ERROR);
        }

        hintDialog();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        UserDetailsCommentModel.DataBean.ListBean data = (UserDetailsCommentModel.DataBean.ListBean) adapter.getItem(position);
        if (data != null) {
            // A deleted source only shows a toast. Otherwise type 2 opens InfoDetails and type 8
            // opens VideoDetails. Any other type opens TopicDetails with the type passed along:
            // type 5 gives "5" and "true".
            if (data.getIs_delete() == 1) {
                toast("原帖已删除！");
            } else {
                if (data.getType() == 2) {
                    BaseRnActivity.startRnActivity(getContext(), "InfoDetails", String.valueOf(data.getSource_id()),"","");
                } else if(data.getType() == 8){
                    BaseRnActivity.startRnActivity(getContext(), "VideoDetails", String.valueOf(data.getSource_id()),"","");
                }else {
                    BaseRnActivity.startRnActivity(getContext(), "TopicDetails", String.valueOf(data.getSource_id()),String.valueOf(data.getType()),"true");
                }
            }
        }
    }
}
