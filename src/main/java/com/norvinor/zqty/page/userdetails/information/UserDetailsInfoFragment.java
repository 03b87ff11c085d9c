/*
 * Shows another user's articles as a paged, pull-to-refresh list. initView sets up the list with a
 * divider, the adapter and a refresh listener, then shows the loading state. initData reads the
 * user id, builds the request helper with this fragment as its callback, and starts the first
 * load. onSuccess tags each row with an item type before adding it, and onItemClick later switches
 * on that same type to choose the detail screen. onSuccess and onError also stop both spinners and
 * choose the empty, normal or error state.
 */
package com.norvinor.zqty.page.userdetails.information;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.bridabex.www.toolslib.listener.NetCallBack;
import cn.bridabex.www.toolslib.widget.recyclerview.utils.RecyclerViewStateUtils;
import cn.bridabex.www.toolslib.widget.recyclerview.widget.LoadingFooter;

import com.norvinor.zqty.R;
import com.norvinor.zqty.app.MyApp;
import com.norvinor.zqty.base.BaseFragment;
import com.norvinor.zqty.base.BaseRnActivity;
import com.norvinor.zqty.helper.ReqUserDetailsInfoHelper;
import com.norvinor.zqty.listener.MyRefreshAndLoadListener;
import com.norvinor.zqty.model.UserDetailsInfoModel;
import com.norvinor.zqty.page.adapter.UserDetailsInfoAdapter;
import com.norvinor.zqty.utils.UnitUtils;
import com.norvinor.zqty.widget.DividerItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * 显示他人的资讯界面
 */

public class UserDetailsInfoFragment extends BaseFragment implements NetCallBack<List<UserDetailsInfoModel.DataBean.ListBean>>,
        BaseQuickAdapter.OnItemClickListener {

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private UserDetailsInfoAdapter mAdapter;
    /**
     * Shared by the refresh and load-more callbacks; it gets the request helper in initData.
     */
    private MyRefreshAndLoadListener refreshAndLoadListener;

    private ReqUserDetailsInfoHelper reqUserDetailsInfoHelper;

    /**
     * Null if the fragment was created without arguments.
     */
    private String userId;

    public static UserDetailsInfoFragment newInstance(String userId) {
        UserDetailsInfoFragment fragment = new UserDetailsInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_details_info;
    }

    @Override
    protected void initView() {
        bindEmptyView(getView());
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_blog_body);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // Draws a 0.5dp divider in color_dcdcdc, converted to pixels for the screen density.
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), 1,
                UnitUtils.dip2px(0.5f), R.color.color_dcdcdc));
        mAdapter = new UserDetailsInfoAdapter(null);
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

        reqUserDetailsInfoHelper = new ReqUserDetailsInfoHelper(getContext())
                .setUserId(userId)
                .setReqUserDetailsInfoCallBack(this);
        // The assignment gives the helper to the listener and the check guards the first load. Old
        // rows are cleared and paging reset so the list starts from the first page. This relies on
        // initView having created the listener and adapter.
        if ((refreshAndLoadListener.reqHelper = reqUserDetailsInfoHelper) != null) {
            mAdapter.getData().clear();
            reqUserDetailsInfoHelper.resetParam();
            reqUserDetailsInfoHelper.call2Refresh();
        }
    }

    @Override
    public void onSuccess(List<UserDetailsInfoModel.DataBean.ListBean> data) {
        // item type follows the thumbnail type; type_id 5 uses item type 4
        for (int i = 0; i < data.size(); i++) {
            // The item type must be set before addData, because onItemClick switches on it. For
            // example, a row with thumbnail_type THREE_IMG and type_id 5 ends as VIDEO.
            data.get(i).setItemType(data.get(i).getThumbnail_type());
            if (data.get(i).getType_id() == 5) {
                data.get(i).setItemType(UserDetailsInfoModel.DataBean.ListBean.VIDEO);
            }
        }
        // A set need-clear flag means this page replaces the list. The flag is lowered first so
        // that later pages append.
        if (reqUserDetailsInfoHelper.isNeedClear()) {
            reqUserDetailsInfoHelper.setNeedClear(false);
            mAdapter.getData().clear();
        }

        mAdapter.addData(data);
        refreshAndLoadListener.setRefreshFinish(mRefreshLayout);
        refreshAndLoadListener.setLoadMoreFinish(mRefreshLayout);

        if (mAdapter.getData().size() == 0) {
            setLoadState(TYPE_EMPTY);
        } else {
            setLoadState(TYPE_NORMAL);
            // A page with no rows while the list holds some means there is nothing more to load. A
            // page of 0 after 15 rows shows TheEnd; any non-empty page keeps the footer Normal.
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

        // On failure, existing rows are kept; only an empty list switches to the network-error
        // state.
        if (mAdapter.getData().size() == 0) {
            setLoadState(TYPE_NET_ERROR);
        }

        hintDialog();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        UserDetailsInfoModel.DataBean.ListBean data = (UserDetailsInfoModel.DataBean.ListBean) adapter.getItem(position);
        if (data != null) {
            // The three picture layouts all open InfoDetails, and VIDEO opens VideoDetails. Any
            // other view type falls through the switch and the tap does nothing.
            int viewType = adapter.getItemViewType(position);
            switch (viewType) {
                case UserDetailsInfoModel.DataBean.ListBean.TEXT_OR_IMG:
                case UserDetailsInfoModel.DataBean.ListBean.BIG_IMG:
                case UserDetailsInfoModel.DataBean.ListBean.THREE_IMG:
                    // Uses the app-wide activity from MyApp as the context rather than this
                    // fragment's, and passes blog_id unchanged as the id.
                    BaseRnActivity.startRnActivity(MyApp.getApp().act, "InfoDetails", data.getBlog_id(),"","");
                    break;
                case UserDetailsInfoModel.DataBean.ListBean.VIDEO:
                    BaseRnActivity.startRnActivity(MyApp.getApp().act, "VideoDetails", data.getBlog_id(),"","");
                    break;
            }
        }
    }
}
