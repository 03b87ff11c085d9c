/*
 * Shows the signed-in user's fans as a paged list with pull-to-refresh and load-more, and lets
 * each row be followed or unfollowed in place. Paging works through sendLikeList: pageNo is reset
 * to 1 on refresh and advanced on load-more before the request is sent. The reply either replaces
 * or extends the adapter's rows, and a page shorter than 10 rows ends paging. Row child clicks are
 * routed by view id: the avatar opens the user's details, and the follow button calls
 * sendFollowHomeTeam. That method posts a follow or unfollow request and then edits the row's
 * model in the adapter and redraws only that row.
 */
package com.norvinor.zqty.ui.message.fanslist;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvinor.zqty.R;
import com.norvinor.zqty.base.BaseActivity;
import com.norvinor.zqty.base.action.StatusAction;
import com.norvinor.zqty.helper.RequestHelper;
import com.norvinor.zqty.helper.UserHelper;
import com.norvinor.zqty.model.FansListModel;
import com.norvinor.zqty.page.adapter.MsgFansListAdapter;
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

public class FansListActivity extends BaseActivity implements StatusAction, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener, OnRefreshLoadMoreListener {
    private HintLayout mHintLayout;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private MsgFansListAdapter adapter;

    /**
     * One-based page index of the last request, shared by refresh and load-more.
     */
    private int pageNo = 1;
    private int pageCount = 10;
    /**
     * Replaced by each successful page, so it never holds more than one page.
     */
    private List<FansListModel> models;


    public static void startActivity(Context context) {
        Intent intent = new Intent(context, FansListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fans_list;
    }

    @Override
    protected void initView() {
        mHintLayout = findViewById(R.id.hl_layout);
        mRecyclerView = findViewById(R.id.recyclerview);
        mRefreshLayout = findViewById(R.id.sl_RefreshLayout);
        // The adapter starts empty and owns every row shown; the follow handler reads its models
        // from here.
        adapter = new MsgFansListAdapter(null);
        adapter.bindToRecyclerView(mRecyclerView);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);

        mRefreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void initData() {
        showAnimLoading();
        // The first load shows the full-screen loading animation, which showComplete clears on
        // success or failure.
        sendLikeList(true);
    }

    private void sendLikeList(boolean isRefresh) {
        // A refresh resets to page 1; a load-more after page 2 asks for page 3.
        pageNo = isRefresh ? 1 : pageNo + 1;
        RequestHelper.create(UrlConstants.getUrl("sports/follow/my/fans"))
                .header("Auth-Token", UserHelper.readUserCookie())
                .params("page_no", pageNo)
                .params("page_count", pageCount)
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String json) {
                        // Cleared first so every branch starts from the content view.
                        showComplete();
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            String code = jsonObject.getString("code");
                            // When this returns false, or the code is not "0", the reply is
                            // dropped: the rows stay and only the indicators are finished.
                            if (!UserHelper.isLoginAndUpdate(code) || !TextUtils.equals("0", code)) {
                                mRefreshLayout.finishRefresh().finishLoadMore();
                                return;
                            }
                            if (TextUtils.equals("0", code)) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                // Reads data.list as fan models; a list that parses to nothing
                                // falls to the empty branch below.
                                models = new Gson().fromJson(data.getString("list"),
                                        new TypeToken<List<FansListModel>>() {
                                        }.getType());

                                if (models != null && !models.isEmpty()) {
                                    if (isRefresh) {
                                        adapter.setNewData(models);
                                        mRefreshLayout.finishRefresh();
                                    } else {
                                        adapter.addData(models);
                                        mRefreshLayout.finishLoadMore();
                                    }
                                    // Fewer than 10 rows marks the last page. For example, 4 rows
                                    // stop load-more, and 10 rows leave it on.
                                    mRefreshLayout.setNoMoreData(models.size() < 10);
                                } else {
                                    // An empty reply while the footer is active answers a
                                    // load-more, so only the footer closes. Otherwise the empty
                                    // hint replaces the list.
                                    if (mRefreshLayout.getState().isFooter) {
                                        mRefreshLayout.finishLoadMore();
                                        mRefreshLayout.setNoMoreData(true);
                                    } else {
                                        mRefreshLayout.finishRefresh();
                                        showEmpty();
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            showComplete();
                            // Parse failures reuse the network error path, so they show the same
                            // retryable error view.
                            onError(e);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        showComplete();
                        mRefreshLayout.finishRefresh().finishLoadMore();
                        // Retry calls autoRefresh, which reaches onRefresh and reloads from page
                        // 1.
                        showError(listener -> mRefreshLayout.autoRefresh());
                    }
                });
    }


    /**
     * With no stored token, the login screen opens and no request is sent. The clicked view's
     * selected state picks the endpoint: selected posts the unfollow path and unselected posts the
     * follow path. teamId receives the row's id as follow_user_id.
     */
    private void sendFollowHomeTeam(final BaseQuickAdapter quickAdapter, final View view, final int position, int teamId) {
        if (TextUtils.isEmpty(UserHelper.readUserCookie())) {
            LoginActivity.call(getActivity());
            return;
        }
        RequestHelper
                .create(ExpressionConfig.getUrl(view.isSelected() ? "sports/follow/un/user" : "sports/follow/user"))
                .tag(this)
                .header("Auth-Token", UserHelper.readUserCookie())
                .params("follow_user_id", teamId)
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String json) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // Only a reply with code "0" changes the row; any other code leaves it
                            // as it is.
                            if (jsonObject.getString("code").equals("0")) {
                                String msg = jsonObject.getString("msg");
                                // models only holds the last loaded page, so take the item from the adapter
                                FansListModel model = (FansListModel) quickAdapter.getItem(position);
                                // A null item means the position no longer maps to a row, so
                                // nothing changes.
                                if (model == null) {
                                    return;
                                }
                                // The msg text decides the direction. The first literal marks the
                                // row followed and raises fans_count by one, for example 5 to 6.
                                // The second marks it unfollowed and lowers the count by one. Any
                                // other msg changes nothing.
                                if (jsonObject.getString("msg").equals("关注成功")) {
                                    model.setIs_follow(true);
                                    model.setFans_count(model.getFans_count() + 1);
                                    // Rebinds just this row so the adapter redraws its follow
                                    // state and count from the edited model.
                                    quickAdapter.notifyItemChanged(position);
                                    ToastUtils.show(msg);
                                } else if (msg.equals("取消关注成功")) {
                                    model.setIs_follow(false);
                                    model.setFans_count(model.getFans_count() - 1);
                                    quickAdapter.notifyItemChanged(position);
                                    ToastUtils.show(msg);
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed reply is only logged; the row and its button stay
                            // unchanged.
                            e.printStackTrace();
                        }
                    }

                    // Network failures give no feedback, and the row keeps its previous state.
                    @Override
                    public void onError(Throwable throwable) {

                    }
                });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        sendLikeList(false);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        sendLikeList(true);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        FansListModel item = (FansListModel) adapter.getItem(position);
    }

    @Override
    public HintLayout getHintLayout() {
        return mHintLayout;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        FansListModel item = (FansListModel) adapter.getItem(position);
        if (item != null) {
            // Only the avatar and the follow button are handled; clicks on any other child view do
            // nothing.
            switch (view.getId()) {
                case R.id.iv_head:
                    UserDetailsActivity.startActivity(view.getContext(), String.valueOf(item.getId()));
                    break;
                case R.id.tv_follow:
                    // Passes the clicked view so its selected state can choose between follow and
                    // unfollow.
                    sendFollowHomeTeam(adapter, view, position, item.getId());

                    break;
            }
        }
    }


}
