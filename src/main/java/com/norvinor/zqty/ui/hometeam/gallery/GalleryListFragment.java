/*
 * Shows a paged, pull-to-refresh list of gallery posts for one channel, whose id arrives in the
 * fragment arguments. onViewCreated binds the views, then initData issues the first request.
 * sendBlogList posts page_no, page_count, the channel id and a type filter of 6. It then either
 * replaces the adapter's rows (refresh) or appends to them (load more). The pageNo field is shared
 * state: onRefresh resets it to 1, onLoadMore increments it before requesting, and the error path
 * steps it back. Tapping a row opens the gallery by blog id, and tapping a row's child view opens
 * the author's profile by user id.
 */
package com.norvinor.zqty.ui.hometeam.gallery;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.norvinor.zqty.R;
import com.norvinor.zqty.base.MyBaseFragment;
import com.norvinor.zqty.base.action.StatusAction;
import com.norvinor.zqty.helper.RequestHelper;
import com.norvinor.zqty.helper.UserHelper;
import com.norvinor.zqty.model.HomeTeamNewsModel;
import com.norvinor.zqty.page.adapter.GalleryListAdapter;
import com.norvinor.zqty.page.gallery.GalleryActivity;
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

public class GalleryListFragment extends MyBaseFragment implements StatusAction, BaseQuickAdapter.OnItemClickListener,
        OnRefreshLoadMoreListener, BaseQuickAdapter.OnItemChildClickListener{

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private HintLayout mHintLayout;
    /**
     * pageNo is 1-based and names the page the current request fetches; pageCount is the page size
     * sent with every request.
     */
    private int pageNo = 1, pageCount = 10;
    private GalleryListAdapter adapter;
    /**
     * Channel id read from the arguments and sent as channel_id.
     */
    private String id;

    /**
     * Puts the channel id in the arguments bundle, which Android restores when it recreates the
     * fragment.
     */
    public static GalleryListFragment newInstance(String id) {
        GalleryListFragment fragment = new GalleryListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returns only the layout id; the views are looked up later in onViewCreated.
        return R.layout.fragment_gallery_list;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
    }

    private void initView(@NonNull View view) {
        mHintLayout = view.findViewById(R.id.hl_layout);
        mRefreshLayout = view.findViewById(R.id.sl_RefreshLayout);
        mRecyclerView = view.findViewById(R.id.recyclerview);
        mRecyclerView.setHasFixedSize(true);
        // Starts with no rows; rows arrive only through setNewData or addData in sendBlogList.
        adapter = new GalleryListAdapter(null);
        adapter.bindToRecyclerView(mRecyclerView);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        // One listener handles both pull-to-refresh and pull-up load more.
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
    }

    private void initData() {
        Bundle arguments = getArguments();
        // Without arguments, id stays unset and no request is made, so the list stays blank.
        if (arguments != null) {
            id = arguments.getString("id");
            sendBlogList(true);
        }
    }

    /**
     * 获取图集列表
     */
    private void sendBlogList(boolean refresh) {
        // The refresh flag decides only how the result is applied; the page requested is whatever
        // pageNo already holds.
        RequestHelper.create(UrlConstants.getUrl("sports/blog/list"))
                .header("Auth-Token", UserHelper.readUserCookie())
                .params("page_no", pageNo)
                .params("page_count", pageCount)
                .params("channel_id", id)
                .params("type_arr[0]", 6)
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String response) {
                        // showComplete runs for every response, before the code is checked.
                        showComplete();
                        try {
                            JSONObject obj = new JSONObject(response);
                            String code = obj.getString("code");
                            // A code that fails the login check or is not "0" goes to the
                            // listener's own onError, so a failed load more also rolls pageNo
                            // back.
                            if (!UserHelper.isLoginAndUpdate(code) || !TextUtils.equals("0", code)) {
                                onError(null);
                                return;
                            }

                            if (TextUtils.equals("0", code)) {
                                JSONObject object = obj.getJSONObject("data");
                                object.getJSONObject("page_info");
                                String s = object.getJSONArray("list").toString();
                                List<HomeTeamNewsModel> modelList = new Gson().fromJson(s, new TypeToken<List<HomeTeamNewsModel>>() {
                                }.getType());
                                // A non-empty page ends whichever gesture is running: refresh
                                // replaces the rows and load more appends to them.
                                if (!modelList.isEmpty()) {
                                    if (refresh) {
                                        adapter.setNewData(modelList);
                                        mRefreshLayout.finishRefresh();
                                    } else {
                                        adapter.addData(modelList);
                                        mRefreshLayout.finishLoadMore();
                                    }
                                    // Fewer than 10 rows marks the last page. For example, 7 rows
                                    // on page 3 turns off further load more, while exactly 10 rows
                                    // leaves it on.
                                    mRefreshLayout.setNoMoreData(modelList.size() < 10);
                                } else {
                                    // An empty page during load more only marks the end of data
                                    // and keeps the existing rows; an empty first page shows the
                                    // empty state.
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
                            // Malformed JSON is handled the same way as a failed request.
                            onError(e);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Undoes onLoadMore's increment: a failure at page 4 sets pageNo back to
                        // 3, so the next pull-up asks for page 4 again. Both finish calls are made
                        // because this path does not know which gesture is running.
                        if (!refresh) pageNo--;
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                    }
                });
    }

    /**
     * Gives StatusAction's status methods, such as showEmpty, the HintLayout to act on.
     */
    @Override
    public HintLayout getHintLayout() {
        return mHintLayout;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A null item opens nothing.
        HomeTeamNewsModel newsModel = (HomeTeamNewsModel) adapter.getItem(position);
        if (newsModel != null) {
            GalleryActivity.startActivity(view.getContext(), String.valueOf(newsModel.getBlog_id()));
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Incremented before the request so that sendBlogList asks for the next page.
        pageNo++;
        sendBlogList(false);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Restarts paging; the response replaces all rows.
        pageNo = 1;
        sendBlogList(true);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // A child click opens the post author's profile, not the gallery.
        HomeTeamNewsModel newsModel = (HomeTeamNewsModel) adapter.getItem(position);
        if (newsModel != null) {
            //个人信息
            UserDetailsActivity.startActivity(view.getContext(),String.valueOf(newsModel.getUser_id()));
        }

    }
}
