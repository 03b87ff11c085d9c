/*
 * Shows a paged, pull-to-refresh list of news posts for one channel, whose id arrives through the
 * fragment arguments. Once the view exists, the widgets are wired up and the first page is
 * requested. Pull-to-refresh resets pageNo to 1 and replaces the list, while load-more advances
 * pageNo and appends. Every request goes through sendBlogList, which parses the JSON reply, tags
 * each item with a layout type and closes the refresh or load-more state. Item taps open a detail
 * screen, and child-view taps are passed to sendLikeNews with the toggled selection state.
 */
package com.norvinor.zqty.ui.hometeam.news;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.norvinor.zqty.R;
import com.norvinor.zqty.base.BaseRnActivity;
import com.norvinor.zqty.base.MyBaseFragment;
import com.norvinor.zqty.base.action.StatusAction;
import com.norvinor.zqty.helper.RequestHelper;
import com.norvinor.zqty.helper.UserHelper;
import com.norvinor.zqty.model.HomeTeamNewsModel;
import com.norvinor.zqty.page.adapter.NewsListAdapter;
import com.norvinor.zqty.utils.UrlConstants;
import com.norvinor.zqty.widget.DefaultItemDecoration;
import com.norvinor.zqty.widget.HintLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsListFragment extends MyBaseFragment implements StatusAction, OnRefreshLoadMoreListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {
    private HintLayout mHintLayout;
    private NewsListAdapter adapter;

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;

    /**
     * Page currently requested, starting at 1; it is shared between onRefresh, onLoadMore and the
     * error rollback in onError.
     */
    private int pageNo = 1;
    private int pageCount = 10;
    /**
     * Channel id read from the arguments and sent as channel_id; it stays null when no arguments
     * were set.
     */
    private String id;

    /**
     * Keeping the id in the arguments Bundle rather than a field lets it survive fragment
     * recreation, when Android restores arguments but not constructor values.
     */
    public static NewsListFragment newInstance(String id) {
        NewsListFragment fragment = new NewsListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.fragment_news_list;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before initData, because the request callback uses mRefreshLayout
        // and adapter.
        initView(view);
        initData();
    }

    private void initView(View view) {
        mHintLayout = view.findViewById(R.id.hl_layout);
        mRefreshLayout = view.findViewById(R.id.sl_RefreshLayout);
        mRecyclerView = view.findViewById(R.id.recyclerview);


        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        mRecyclerView.setHasFixedSize(true);
        // Keeps up to 200 off-screen item views cached so that scrolling back over them avoids a
        // rebind.
        mRecyclerView.setItemViewCacheSize(200);
        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        mRecyclerView.setRecycledViewPool(recycledViewPool);
        mRecyclerView.addItemDecoration(new DefaultItemDecoration(16, 16, getResources().getColor(R.color.color_F0F0F0), 0.5f));

        // Starts with no data; the first successful refresh fills it through setNewData.
        adapter = new NewsListAdapter(null);
        adapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
        adapter.bindToRecyclerView(mRecyclerView);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
    }

    private void initData() {
        Bundle bundle = getArguments();
        // Without arguments no request is made, and the list stays empty.
        if (bundle != null) {
            id = bundle.getString("id");
            sendBlogList(true);
        }
    }


    private void sendBlogList(boolean isRefresh) {
        RequestHelper.create(UrlConstants.getUrl("sports/blog/list"))
                .header("Auth-Token", UserHelper.readUserCookie())
                .params("page_no", pageNo)
                .params("page_count", pageCount)
                .params("channel_id", id)
                .params("type_arr[0]", 4)
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String message) {
                        try {
                            JSONObject dataObject = new JSONObject(message);
                            // Reading "code" throws JSONException when it is absent, and that ends
                            // in onError.
                            String code = dataObject.getString("code");
                            // When isLoginAndUpdate rejects the code, the response is dropped
                            // without touching the list, and the refresh state is closed.
                            if (!UserHelper.isLoginAndUpdate(code)) {
                                onError(null);
                                return;
                            }
                            if (TextUtils.equals("0", code)) {
                                JSONObject dataJsonObject = dataObject.getJSONObject("data");
                                // The result is unused, but a reply without page_info throws here
                                // and is treated as an error.
                                dataJsonObject.getJSONObject("page_info");
                                JSONArray listArray = dataJsonObject.getJSONArray("list");

                                Gson gson = new Gson();
                                String jsonArrayStr = listArray.toString();
                                List<HomeTeamNewsModel> adapterList = gson.fromJson(jsonArrayStr, new TypeToken<List<HomeTeamNewsModel>>() {
                                }.getType());
                                if (!adapterList.isEmpty()) {
                                    for (int i = 0; i < adapterList.size(); i++) {
                                        // Copies thumbnail_type into the item type so that the
                                        // adapter picks the matching layout, and the click
                                        // handlers switch on that same value.
                                        adapterList.get(i).setItemType(adapterList.get(i).getThumbnail_type());
                                    }
                                }
                                if (!adapterList.isEmpty()) {
                                    if (isRefresh) {
                                        adapter.setNewData(adapterList);
                                        mRefreshLayout.finishRefresh();
                                    } else {
                                        adapter.addData(adapterList);
                                        mRefreshLayout.finishLoadMore();
                                    }

                                    // A page shorter than 10 items is taken as the last one; for
                                    // example, 7 items turn on the no-more-data footer, while 10
                                    // leave load-more enabled.
                                    mRefreshLayout.setNoMoreData(adapterList.size() < 10);
                                } else {
                                    // An empty page during load-more just ends paging, but an
                                    // empty reply to a refresh shows the empty-state hint.
                                    if (mRefreshLayout.getState().isFooter) {
                                        mRefreshLayout.finishLoadMore();
                                        mRefreshLayout.setNoMoreData(true);
                                    } else {
                                        mRefreshLayout.finishRefresh();
                                        showEmpty();
                                    }
                                }
                            } else {
                                onError(null);
                            }
                        } catch (JSONException e) {
                            onError(e);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // onLoadMore raises pageNo before sending, so a failed load-more steps it
                        // back; if page 3 fails, pageNo returns to 2 and the next load-more asks
                        // for page 3 again.
                        if (!isRefresh) {
                            pageNo--;
                        }
                        // Both states are closed because the same handler serves refresh and
                        // load-more, and the spinner would otherwise stay visible.
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                    }
                });
    }


    @Override
    public HintLayout getHintLayout() {
        return mHintLayout;
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Advanced before the request, so sendBlogList sends the next page number; onError undoes
        // this on failure.
        pageNo++;
        sendBlogList(false);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Refresh always restarts from page 1, and the result replaces the current list.
        pageNo = 1;
        sendBlogList(true);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The item is looked up in the adapter passed to the callback, which is the fragment's
        // adapter because the listener was set on it.
        HomeTeamNewsModel model = (HomeTeamNewsModel) adapter.getItem(position);
        if (model != null) {
            int viewType = adapter.getItemViewType(position);
            // item types 1-3 are the news layouts
            switch (viewType) {
                case HomeTeamNewsModel.TEXT_OR_IMG:
                case HomeTeamNewsModel.BIG_IMG:
                case HomeTeamNewsModel.THREE_IMG:
                    // Opens the detail screen, passing the post's blog id as a string.
                    BaseRnActivity.startRnActivity(view.getContext(), "InfoDetails", String.valueOf(model.getBlog_id()), "","");
                    break;
            }
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        HomeTeamNewsModel model = (HomeTeamNewsModel) adapter.getItem(position);
        if (model == null) {
            return;
        }
        int viewType = adapter.getItemViewType(position);
        switch (viewType) {
            case HomeTeamNewsModel.TEXT_OR_IMG:
            case HomeTeamNewsModel.BIG_IMG:
            case HomeTeamNewsModel.THREE_IMG:
                // The clicked view's selected flag holds the current like state, so its inverse is
                // the state to request.
                sendLikeNews(model, !view.isSelected(), position, adapter);
                break;
        }
    }

    private void sendLikeNews(HomeTeamNewsModel model, boolean isLike, int position, BaseQuickAdapter adapter) {
    }
}
