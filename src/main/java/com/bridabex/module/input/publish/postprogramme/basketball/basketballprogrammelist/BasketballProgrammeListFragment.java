/*
 * Shows a paged list of basketball programmes fetched by POST with the token from the fragment's
 * arguments, and sends the tapped item out on the event bus. The pull-to-refresh listener, the
 * load-more listener and the response callback share pageNum and dataList: refresh resets to page
 * 1, and the callback then replaces the list; load more moves to the next page, and the callback
 * appends to the list. Each failure path steps the page back. Requests are tagged with the
 * fragment so onDestroy can cancel any that are still pending.
 */
package com.bridabex.module.input.publish.postprogramme.basketball.basketballprogrammelist;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.bridabex.www.toolslib.widget.recyclerview.widget.LoadingFooter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.tools.ToastUtils;
import com.lzy.okgo.OkGo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.bridabex.module.input.R;
import com.bridabex.module.input.adapter.BasketballProgrammeListAdapter;
import com.bridabex.module.input.base.BaseInputFragment;
import com.bridabex.module.input.config.Constants;
import com.bridabex.module.input.config.ExpressionConfig;
import com.bridabex.module.input.helper.RequestHelper;
import com.bridabex.module.input.model.FootBallProgrammeModel;
import com.bridabex.module.input.model.MessageEvent;
import com.bridabex.module.input.utils.EventBusUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 篮球方案列表fragment
 */
public class BasketballProgrammeListFragment extends BaseInputFragment implements BaseQuickAdapter.OnItemClickListener {
    
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * 加载更多
     */
    private LoadingFooter loadingFooter;
    private BasketballProgrammeListAdapter mAdapter;
    private String token;
    
    /**
     * One-based page index sent as "page". It is incremented before a load-more request and
     * decremented on any failure, so a retry asks for the same page: from page 2, load more sends
     * 3, and if that fails pageNum returns to 2.
     */
    private int pageNum = 1;
    /**
     * Page size sent as the "count" parameter.
     */
    private int pageCount = 30;
    /**
     * The adapter is given this same list, so the callback changes it in place and then calls
     * notifyDataSetChanged.
     */
    private List<FootBallProgrammeModel> dataList = new ArrayList<>();
    
    /**
     * Stores the token under "token", the key that onViewCreated reads back.
     */
    public static BasketballProgrammeListFragment newInstance(String token) {
        BasketballProgrammeListFragment footBallFragment = new BasketballProgrammeListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("token", token);
        footBallFragment.setArguments(bundle);
        return footBallFragment;
    }
    
    @Override
    public int initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.fragment_basketball_programme_list;
    }
    
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // If there are no arguments, token stays unset and that value is still sent as the
            // Auth-Token header.
            token = arguments.getString("token");
        }
        
        initViews(view);
        // The first request runs with pageNum at its initial value of 1, so the response fills the
        // list from empty.
        reqBasketBallListData();
    }
    
    private void initViews(View view) {
        bindEmptyView(view);
        showDialog();
        mRefreshLayout = view.findViewById(R.id.refresh);
        mRecyclerView = view.findViewById(R.id.rv_basketball);
        mAdapter = new BasketballProgrammeListAdapter(dataList);
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setOnItemClickListener(this);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // Setting page 1 here makes the response handler clear the old items before adding the
            // fresh ones.
            pageNum = 1;
            reqBasketBallListData();
        }).setOnLoadMoreListener(refreshLayout -> {
            pageNum++;
            reqBasketBallListData();
        });
    }
    
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The item comes from the adapter at the tapped position and is checked for null before it
        // is sent.
        FootBallProgrammeModel footBallProgrammeModel = (FootBallProgrammeModel) adapter.getItem(position);
        if (footBallProgrammeModel != null) {
            EventBusUtil.sendEvent(new MessageEvent(Constants.EVENT_POST.SCROLL_BASKETBALL_PROGRAMME_EDIT, footBallProgrammeModel));
        }
    }
    
    private void reqBasketBallListData() {
        RequestHelper.create(ExpressionConfig.getUrl(ExpressionConfig.BASKETBALL_PROGRAMME_LIST))
                .tag(this)
                .header("Auth-Token", token)
                .params("page", pageNum)
                .params("count", pageCount)
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String response) {
                        // Both indicators are stopped on every HTTP success, whatever the server
                        // code, so neither a refresh nor a load more is left spinning.
                        mRefreshLayout.finishRefresh().finishLoadMore();
                        try {
                            JSONObject json = new JSONObject(response);
                            // Success is the string "0" in "code". A missing "code" or "data"
                            // field throws JSONException and is handled by the catch block below.
                            if (TextUtils.equals("0", json.getString("code"))) {
                                String data = json.getString("data");
                                JSONObject jsonData = new JSONObject(data);
                                // Parses data.list into models with Gson. The TypeToken keeps the
                                // generic element type for the conversion.
                                List<FootBallProgrammeModel> list = new Gson().fromJson(String.valueOf(jsonData.optJSONArray("list")), new TypeToken<List<FootBallProgrammeModel>>() {
                                }.getType());
                                // Page 1 replaces the contents, and every later page appends to
                                // what is already shown.
                                if (pageNum == 1) {
                                    dataList.clear();
                                }
                                dataList.addAll(list);
                                mAdapter.notifyDataSetChanged();
                                // The empty state depends on the whole accumulated list, not on
                                // the size of this page.
                                if (dataList.size() == 0) {
                                    setLoadState(TYPE_EMPTY);
                                } else {
                                    setLoadState(TYPE_NORMAL);
                                }
                                
                                // Hides the dialog that initViews opened. Every branch of both
                                // callbacks does the same, so it is closed whatever the outcome.
                                hintDialog();
                            } else {
                                // A server error only switches to the error state when nothing is
                                // shown yet. Items already loaded stay visible.
                                if (dataList.size() == 0) {
                                    setLoadState(TYPE_NET_ERROR);
                                }
                                if (pageNum > 1) {
                                    pageNum--;
                                }
                                hintDialog();
                                // Shows the server's "msg" text. If that field is missing, this
                                // throws too and lands in the catch block.
                                ToastUtils.s(getContext(), json.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A response that can't be parsed gets the same page rollback and
                            // error state as a server error, but no toast is shown.
                            if (pageNum > 1) {
                                pageNum--;
                            }
                            if (dataList.size() == 0) {
                                setLoadState(TYPE_NET_ERROR);
                            }
                            hintDialog();
                        }
                    }
                    
                    @Override
                    public void onHttpCode(int code) {
                        
                    }
                    
                    @Override
                    public void onError(Throwable e) {
                        // Network failure: stop the indicators, undo the page increment and show
                        // the error state only if the list is empty.
                        mRefreshLayout.finishRefresh().finishLoadMore();
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        if (dataList.size() == 0) {
                            setLoadState(TYPE_NET_ERROR);
                        }
                        hintDialog();
                        ToastUtils.s(getContext(), "网络异常");
                    }
                    
                });
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the OkGo requests tagged with this fragment in reqBasketBallListData.
        OkGo.getInstance().cancelTag(this);
    }
    
}
