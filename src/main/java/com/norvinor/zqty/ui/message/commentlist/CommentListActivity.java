/*
 * Shows a paged list of replies to the signed-in user's comments, fetched from the server with the
 * stored Auth-Token, with pull-to-refresh and pull-up load-more. initView wires the adapter and
 * refresh layout back to this activity. initData shows the loading animation and asks for page 1,
 * and later gestures reach sendCommentList through onRefresh and onLoadMore. pageNo is shared by
 * every request: a refresh resets it to 1 and each load-more advances it before sending. Replies
 * replace the rows on refresh and are appended on load-more, and tapping a child view of a row
 * opens that user's details.
 */
package com.norvinor.zqty.ui.message.commentlist;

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
import com.norvinor.zqty.model.CommentListModel;
import com.norvinor.zqty.page.adapter.CommentListAdapter;
import com.norvinor.zqty.page.userdetails.UserDetailsActivity;
import com.norvinor.zqty.utils.UrlConstants;
import com.norvinor.zqty.widget.HintLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentListActivity extends BaseActivity implements StatusAction, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener, OnRefreshLoadMoreListener {
    private HintLayout mHintLayout;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private CommentListAdapter adapter;

    /**
     * One-based index of the page last requested; it changes when a request is sent, not when its
     * reply arrives.
     */
    private int pageNo = 1;
    /**
     * Sent as page_count.
     */
    private int pageCount = 10;
    /**
     * Holds only the list parsed from the latest successful reply, not every row the adapter
     * shows.
     */
    private List<CommentListModel> models;


    /**
     * Passes no extras; the list depends only on the stored login token.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, CommentListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment_list;
    }

    @Override
    protected void initView() {
        mHintLayout = findViewById(R.id.hl_layout);
        mRecyclerView = findViewById(R.id.recyclerview);
        mRefreshLayout = findViewById(R.id.sl_RefreshLayout);
        // Starts with no data; rows arrive later through setNewData or addData.
        adapter = new CommentListAdapter(null);
        adapter.bindToRecyclerView(mRecyclerView);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);

        // This activity receives both the pull-down refresh and the pull-up load-more events.
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void initData() {
        // The full-screen loading state is cleared by showComplete in whichever callback runs.
        showAnimLoading();
        sendCommentList(true);
    }

    private void sendCommentList(boolean isRefresh) {
        // A refresh always asks for page 1; after pages 1 and 2, a load-more asks for page 3.
        pageNo = isRefresh ? 1 : pageNo + 1;
        RequestHelper.create(UrlConstants.getUrl("sports/comment/getCommentReplyUser"))
                .header("Auth-Token", UserHelper.readUserCookie())
                .params("page_no", pageNo)
                .params("page_count", pageCount)
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String json) {
                        // Clears the hint state first, so each branch below starts from the
                        // content view and only the empty case replaces it again.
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
                                // Parses data.list into models; the null and empty checks below
                                // handle a list that yields no items.
                                models = new Gson().fromJson(data.getString("list"),
                                        new TypeToken<List<CommentListModel>>() {
                                        }.getType());

                                if (models != null && !models.isEmpty()) {
                                    if (isRefresh) {
                                        adapter.setNewData(models);
                                        mRefreshLayout.finishRefresh();
                                    } else {
                                        adapter.addData(models);
                                        mRefreshLayout.finishLoadMore();
                                    }
                                    // A page of fewer than 10 rows marks the end. For example, 7
                                    // rows turn load-more off, while exactly 10 allow another
                                    // page.
                                    mRefreshLayout.setNoMoreData(models.size() < 10);
                                } else {
                                    // The footer state shows that this empty reply answers a
                                    // load-more. In that case the footer just closes with no more
                                    // data. An empty first load or refresh shows the empty hint
                                    // instead.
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
                            // A malformed reply goes through the same path as a network failure.
                            onError(e);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        showComplete();
                        // Both indicators are finished because this callback cannot tell whether a
                        // refresh or a load-more was in progress.
                        mRefreshLayout.finishRefresh().finishLoadMore();
                        // The retry action on the error view calls autoRefresh, which fires
                        // onRefresh and reloads page 1.
                        showError(listener -> mRefreshLayout.autoRefresh());
                    }
                });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        sendCommentList(false);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        sendCommentList(true);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        CommentListModel item = (CommentListModel) adapter.getItem(position);
    }

    @Override
    public HintLayout getHintLayout() {
        // Gives StatusAction the layout on which it shows the loading, empty and error states.
        return mHintLayout;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // getItem can return null for a position outside the data, and such clicks are ignored;
        // otherwise the row's user_id opens the details screen.
        CommentListModel item = (CommentListModel) adapter.getItem(position);
        if (item != null) {
            UserDetailsActivity.startActivity(view.getContext(), String.valueOf(item.getUser_id()));
        }
    }


}
