/*
 * Shows a paged list of users for one channel, whose id comes from the fragment arguments, and
 * lets the user open a profile or follow and unfollow someone from a row. onViewCreated binds the
 * views and then loads page 1. Pull-to-refresh resets pageNo to 1 and load-more increments it, and
 * both go through sendBlogList, which replaces or appends adapter data depending on isRefresh.
 * pageNo is shared state that a failed load-more rolls back. Follow taps go to sendFollowHomeTeam,
 * which picks the endpoint from the button's selected state and patches the tapped row in place.
 */
package com.norvinor.zqty.ui.hometeam.fans;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.norvinor.zqty.R;
import com.norvinor.zqty.base.MyBaseFragment;
import com.norvinor.zqty.base.action.StatusAction;
import com.norvinor.zqty.helper.RequestHelper;
import com.norvinor.zqty.helper.UserHelper;
import com.norvinor.zqty.model.FansListModel;
import com.norvinor.zqty.page.adapter.FansListAdapter;
import com.norvinor.zqty.page.login.LoginActivity;
import com.norvinor.zqty.page.userdetails.UserDetailsActivity;
import com.norvinor.zqty.utils.UrlConstants;
import com.norvinor.zqty.widget.HintLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.bridabex.module.input.config.ExpressionConfig;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FansListFragment extends MyBaseFragment
        implements StatusAction, BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.OnItemChildClickListener, OnRefreshLoadMoreListener {
    private RecyclerView mRecyclerView;
    private HintLayout mHintLayout;
    private FansListAdapter adapter;
    private SmartRefreshLayout mRefreshLayout;

    /**
     * Channel id read from the "id" argument in initData and posted as channel_id; it stays null
     * when there are no arguments.
     */
    private String id;

    /**
     * Holds only the page parsed by the latest successful load, not everything shown in the
     * adapter.
     */
    private List<FansListModel> models;

    /**
     * 1-based page number posted as page_no; onRefresh sets it to 1 and onLoadMore raises it
     * before the request is sent.
     */
    private int pageNo = 1;
    /**
     * Page size posted as page_count; the no-more-data check in onSuccess compares against a
     * literal 10, so the two must be kept equal.
     */
    private int pageCount = 10;

    /**
     * Passes the id through arguments under the key "id", which initData reads back, so it is
     * restored along with the fragment.
     */
    public static FansListFragment newInstance(String id) {
        FansListFragment fragment = new FansListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * initView must run before initData, because the request callbacks use mRefreshLayout and
     * adapter.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
    }


    /**
     * Returns only the layout resource; the views inside it are looked up later in initView(View).
     */
    @Override
    public int initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.fragment_fans_list;
    }


    private void initView(View view) {
        mHintLayout = view.findViewById(R.id.hl_layout);
        mRecyclerView = view.findViewById(R.id.recyclerview);
        mRefreshLayout = view.findViewById(R.id.sl_RefreshLayout);

        // The adapter starts with no data; the first successful response fills it through
        // setNewData.
        adapter = new FansListAdapter(null);
        adapter.bindToRecyclerView(mRecyclerView);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);

        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // One listener handles both gestures: onRefresh for pull-down and onLoadMore for the
        // footer.
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
    }

    private void initData() {
        // The loading state stays until a callback runs; onSuccess and onError both call
        // showComplete.
        showLoading();
        Bundle bundle = getArguments();
        if (bundle != null) {
            id = bundle.getString("id");
        }
        sendBlogList(true);
    }


    /**
     * With isRefresh true the response replaces the adapter data and ends the refresh indicator;
     * with false it is appended and ends load-more. Example: a load-more from page 1 raises pageNo
     * to 2, and if it fails onError lowers it back to 1, so the next load-more asks for page 2
     * again.
     */
    private void sendBlogList(final boolean isRefresh) {
        RequestHelper.create(UrlConstants.getUrl("sports/channel/fans_list"))
                .header("Auth-Token", UserHelper.readUserCookie())
                .params("page_no", pageNo)
                .params("page_count", pageCount)
                .params("channel_id", id)
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String json) {
                        showComplete();
                        JSONObject jS_res;
                        String res;
                        try {
                            jS_res = new JSONObject(json);
                            res = jS_res.getString("code");
                            // Stops here when isLoginAndUpdate rejects the code or the code is not
                            // "0", after onError has finished the indicators.
                            if (!UserHelper.isLoginAndUpdate(res) || !TextUtils.equals("0", res)) {
                                onError(null);
                                return;
                            }
                            if (TextUtils.equals("0", res)) {
                                JSONObject data = jS_res.getJSONObject("data");
                                // has_more from the server switches the load-more footer on or off
                                // before the rows are applied.
                                boolean has_more = data.getBoolean("has_more");
                                String list = data.getString("list");
                                models = new Gson().fromJson(list, new TypeToken<List<FansListModel>>() {
                                }.getType());
                                mRefreshLayout.setEnableLoadMore(has_more);
                                if (!models.isEmpty()) {
                                    if (isRefresh) {
                                        adapter.setNewData(models);
                                        mRefreshLayout.finishRefresh();
                                    } else {
                                        adapter.addData(models);
                                        mRefreshLayout.finishLoadMore();
                                    }

                                    // Example: a page of 7 rows sets no-more-data to true and
                                    // stops further loading; a full page of 10 leaves it false.
                                    mRefreshLayout.setNoMoreData(models.size() >= 10 ? false : true);

                                } else {
                                    // An empty page during load-more only marks the end of the
                                    // list and keeps the rows already shown; an empty first page
                                    // closes both indicators and shows the empty view.
                                    if (mRefreshLayout.getState().isFooter) {
                                        mRefreshLayout.finishLoadMore();
                                        mRefreshLayout.setNoMoreData(true);
                                    } else {
                                        mRefreshLayout.finishRefresh().finishLoadMore();
                                        showEmpty();
                                    }
                                }
                            }

                        } catch (JSONException e) {
                            // Parse failures go to onError, which clears the loading state and
                            // finishes the indicators.
                            showComplete();
                            onError(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showComplete();
                        // Only load-more rolls pageNo back; a refresh already uses page 1.
                        if (!isRefresh) {
                            pageNo--;
                        }
                        mRefreshLayout.finishRefresh().finishLoadMore();
                    }
                });


    }

    /**
     * With no stored cookie the login screen opens and nothing is sent. A selected button means
     * the user already follows the row, so the unfollow endpoint is used; channelId is posted as
     * follow_user_id.
     */
    private void sendFollowHomeTeam(final BaseQuickAdapter adapter, final View view, final int position, int channelId) {
        if (TextUtils.isEmpty(UserHelper.readUserCookie())) {
            LoginActivity.call(getActivity());
            return;
        }
        String url;
        if (view.isSelected()) {
            url = "sports/follow/un/user";
        } else {
            url = "sports/follow/user";
        }
        RequestHelper.create(ExpressionConfig.getUrl(url))
                .tag(this)
                .header("Auth-Token", UserHelper.readUserCookie())
                .params("follow_user_id", channelId)
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String response) {
                        String code;
                        String msg;
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            code = jsonObject.getString("code");
                            if (code.equals("0")) {
                                msg = jsonObject.getString("msg");
                                // Taken from the adapter: models only holds the most recently loaded page
                                FansListModel model = (FansListModel) adapter.getItem(position);
                                if (model == null) {
                                    return;
                                }
                                // The first message sets is_follow true and adds one to
                                // fans_count, the second reverses both; any other message with
                                // code "0" changes nothing. Change animations are off, so
                                // notifyItemChanged redraws the row without a crossfade.
                                if (jsonObject.getString("msg").equals("关注成功")) {
                                    model.setIs_follow(true);
                                    model.setFans_count(model.getFans_count() + 1);
                                    adapter.notifyItemChanged(position);
                                    ToastUtils.show(msg);
                                } else if (msg.equals("取消关注成功")) {
                                    model.setIs_follow(false);
                                    model.setFans_count(model.getFans_count() - 1);
                                    adapter.notifyItemChanged(position);
                                    ToastUtils.show(msg);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Failures are ignored: the row keeps its old follow state and count.
                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Raised before the request; onError lowers it again if this load fails.
        pageNo++;
        sendBlogList(false);

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        pageNo = 1;
        sendBlogList(true);
    }

    /**
     * Supplies StatusAction with the view used for loading, empty and complete states.
     */
    @Override
    public HintLayout getHintLayout() {
        return mHintLayout;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        FansListModel model = (FansListModel) adapter.getItem(position);
        if (model != null) {
            // The numeric id is passed as a string to the user details screen.
            UserDetailsActivity.startActivity(view.getContext(), String.valueOf(model.getId()));
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        FansListModel model = (FansListModel) adapter.getItem(position);
        if (model != null) {
            // tv_follow toggles following and iv_head opens the profile; clicks on any other child
            // view do nothing.
            switch (view.getId()) {
                case R.id.tv_follow:
                    sendFollowHomeTeam(adapter, view, position, model.getId());
                    break;
                case R.id.iv_head:
                    UserDetailsActivity.startActivity(view.getContext(), String.valueOf(model.getId()));
                    break;
                default:
                    break;
            }
        }
    }

}
