/*
 * Shows another user's posts as a paged list with pull-to-refresh and load-more. initView wires
 * the list, adapter and refresh listener and shows the loading state. initData reads the user id,
 * builds the request helper with this fragment as its callback, and starts the first load.
 * onSuccess tags rows by whether they carry a video, then replaces or extends the list. Both
 * callbacks stop the spinners and choose the empty, normal or error state. Every tapped post opens
 * the same topic detail screen.
 */
package com.norvinor.zqty.page.userdetails.post;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.bridabex.www.toolslib.listener.NetCallBack;
import cn.bridabex.www.toolslib.widget.recyclerview.utils.RecyclerViewStateUtils;
import cn.bridabex.www.toolslib.widget.recyclerview.widget.LoadingFooter;

import com.norvinor.zqty.R;
import com.norvinor.zqty.base.BaseFragment;
import com.norvinor.zqty.base.BaseRnActivity;
import com.norvinor.zqty.helper.ReqUserDetailsPostHelper;
import com.norvinor.zqty.listener.MyRefreshAndLoadListener;
import com.norvinor.zqty.model.UserDetailsPostModel;
import com.norvinor.zqty.page.adapter.UserDetailsPostAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * 显示他人的帖子界面
 */

public class UserDetailsPostFragment extends BaseFragment implements NetCallBack<List<UserDetailsPostModel.DataBean.ListBean>>,
        BaseQuickAdapter.OnItemClickListener {

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private UserDetailsPostAdapter mAdapter;
    /**
     * Receives the request helper in initData so refresh and load-more gestures can trigger
     * requests.
     */
    private MyRefreshAndLoadListener refreshAndLoadListener;

    private ReqUserDetailsPostHelper reqUserDetailsPostHelper;

    /**
     * Left null when no arguments were supplied.
     */
    private String userId;

    public static UserDetailsPostFragment newInstance(String userId) {
        UserDetailsPostFragment fragment = new UserDetailsPostFragment();
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_details_post;
    }

    @Override
    protected void initView() {
        bindEmptyView(getView());
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_blog_body);
        // This layout's list uses recycler_blog_body, unlike the ids in the other user-detail
        // screens.
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_blog_body);
        mAdapter = new UserDetailsPostAdapter(null);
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

        reqUserDetailsPostHelper = new ReqUserDetailsPostHelper(getContext())
                .setUserId(userId)
                .setReqUserDetailsPostCallBack(this);
        // Gives the listener the helper and, when present, clears rows and resets paging before
        // the first refresh. It must run after initView, which creates the listener and adapter.
        if ((refreshAndLoadListener.reqHelper = reqUserDetailsPostHelper) != null) {
            mAdapter.getData().clear();
            reqUserDetailsPostHelper.resetParam();
            reqUserDetailsPostHelper.call2Refresh();
        }
    }

    @Override
    public void onSuccess(List<UserDetailsPostModel.DataBean.ListBean> data) {
        // posts with a video url use item type 2, others type 1
        for (int i = 0; i < data.size(); i++) {
            UserDetailsPostModel.DataBean.ListBean bean = data.get(i);
            // For example, a post whose video_url is null or "" gets item type 1, and one with any
            // video url gets type 2.
            bean.setItemType(TextUtils.isEmpty(data.get(i).getVideo_url()) ? 1 : 2);
        }


        // If the helper flags that the list must be cleared, the flag is reset and old rows are
        // removed, so this page becomes the whole list.
        if (reqUserDetailsPostHelper.isNeedClear()) {
            reqUserDetailsPostHelper.setNeedClear(false);
            mAdapter.getData().clear();
        }

        mAdapter.addData(data);
        refreshAndLoadListener.setRefreshFinish(mRefreshLayout);
        refreshAndLoadListener.setLoadMoreFinish(mRefreshLayout);

        if (mAdapter.getData().size() == 0) {
            setLoadState(TYPE_EMPTY);
        } else {
            setLoadState(TYPE_NORMAL);
            // Reaching here with an empty page means earlier rows exist and no more follow, so the
            // footer shows TheEnd. For example, 30 rows and a next page of 0 gives TheEnd.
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

        // Failure keeps any loaded posts visible; the network-error state appears only when the
        // list is empty.
        if (mAdapter.getData().size() == 0) {
            setLoadState(TYPE_NET_ERROR);
        }

        hintDialog();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        UserDetailsPostModel.DataBean.ListBean data = (UserDetailsPostModel.DataBean.ListBean) adapter.getItem(position);
        if (data != null) {
            // Post id and type are passed as strings with "false" as the third argument, whatever
            // the post's item type.
            BaseRnActivity.startRnActivity(getContext(), "TopicDetails", String.valueOf(data.getId()), String.valueOf(data.getType()),"false");
        }
    }
}
