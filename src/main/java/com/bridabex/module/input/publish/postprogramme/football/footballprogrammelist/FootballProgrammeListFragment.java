/*
 * Shows a paged, pull-to-refresh list of football programmes fetched from a server, and posts the
 * tapped item on the event bus as a MessageEvent. onViewCreated reads the token, builds the list,
 * then sends the first request. The refresh and load-more listeners reset or advance pageNum and
 * call the same request method. The response handler fills dataList, which the adapter shares:
 * page 1 replaces its contents, later pages append, and a failed later page moves pageNum back so
 * the next load-more asks for that page again. Requests are tagged with the fragment and cancelled
 * in onDestroy.
 */
package com.bridabex.module.input.publish.postprogramme.football.footballprogrammelist;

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
import com.bridabex.module.input.adapter.FootballProgrammeListAdapter;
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
 * 足球节目单选择列表
 */
public class FootballProgrammeListFragment extends BaseInputFragment implements BaseQuickAdapter.OnItemClickListener {
    /**
     * Sent as the Auth-Token header; stays null when the fragment has no arguments.
     */
    private String token;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private FootballProgrammeListAdapter mAdapter;
    private LoadingFooter loadingFooter;
    /**
     * The adapter is built on this same list object, so the handler changes it in place and calls
     * notifyDataSetChanged; assigning a new list here would detach it from the adapter.
     */
    private List<FootBallProgrammeModel> dataList = new ArrayList<>();
    /**
     * One-based page requested next; refresh sets it to 1, load-more increments it, and failures
     * on pages above 1 undo the increment.
     */
    private int pageNum = 1;
    private int pageCount = 30;
    private boolean has_more;

    /**
     * Stores the token under the "token" key, which onViewCreated reads back.
     */
    public static FootballProgrammeListFragment newInstance(String token) {
        FootballProgrammeListFragment fragment = new FootballProgrammeListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("token", token);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.fragment_football_programme_list;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            token = args.getString("token");
        }

        // Views and the adapter must exist before the first request, because the response handler
        // uses mRefreshLayout and mAdapter.
        initViews(view);
        reqFootBallListData();
    }

    private void initViews(View view) {
        bindEmptyView(view);
        // The loading dialog stays up until the success, server-error, parse-error or
        // network-error path calls hintDialog.
        showDialog();
        mRefreshLayout = view.findViewById(R.id.refresh);
        mRecyclerView = view.findViewById(R.id.rv_football);
        mAdapter = new FootballProgrammeListAdapter(dataList);
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setOnItemClickListener(this);


        // Refresh restarts at page 1 so the handler clears the list; load-more advances the page
        // so the handler appends.
        mRefreshLayout.setOnRefreshListener(refreshlayout -> {
            pageNum = 1;
            reqFootBallListData();
        }).setOnLoadMoreListener(refreshlayout -> {
            pageNum += 1;
            reqFootBallListData();
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        FootBallProgrammeModel model = (FootBallProgrammeModel) adapter.getItem(position);
        // getItem can return null for a position outside the data, so only a real model is posted.
        if (model != null) {
            EventBusUtil.sendEvent(new MessageEvent(Constants.EVENT_POST.SCROLL_FOOTBALL_PROGRAMME_EDIT, model));
        }
    }

    private void reqFootBallListData() {
        // Reads pageNum when called, so the listeners must update it before calling this.
        RequestHelper.create(ExpressionConfig.getUrl(ExpressionConfig.FOOTBALL_PROGRAMME_LIST))
                .tag(this)
                .header("Auth-Token", token)
                .params("page", pageNum)
                .params("count", pageCount)
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String resultStr) {
                        // Both indicators are finished because the handler cannot tell whether
                        // refresh or load-more started the request.
                        mRefreshLayout.finishRefresh().finishLoadMore();

                        try {
                            JSONObject jsonObject = new JSONObject(resultStr);
                            String code = jsonObject.getString("code");
                            // The server code is compared as the string "0"; a missing code field
                            // throws JSONException and goes to the catch block.
                            if (TextUtils.equals("0", code)) {
                                String data = jsonObject.getString("data");
                                JSONObject dataJson = new JSONObject(data);
                                Gson gson = new Gson();
                                List<FootBallProgrammeModel> newsModel = gson.fromJson(String.valueOf(dataJson.optJSONArray("list")), new TypeToken<List<FootBallProgrammeModel>>() {
                                }.getType());
                                // Page 1 replaces the current items; any other page is appended
                                // after them.
                                if (pageNum == 1) {
                                    dataList.clear();
                                }
                                dataList.addAll(newsModel);
                                mAdapter.notifyDataSetChanged();

                                // The empty view appears only when the whole list is empty, for
                                // example when page 1 returns no items.
                                if (dataList.size() == 0) {
                                    setLoadState(TYPE_EMPTY);
                                } else {
                                    setLoadState(TYPE_NORMAL);
                                }

                                hintDialog();
                            } else {
                                // Undoes the load-more increment, e.g. page 3 fails, pageNum goes
                                // back to 2, and the next load-more requests 3 again; page 1 is
                                // never decremented.
                                if (pageNum > 1) {
                                    pageNum -= 1;
                                }
                                // Items already shown are kept; the error view replaces the list
                                // only when nothing is displayed.
                                if (dataList.size() == 0) {
                                    setLoadState(TYPE_NET_ERROR);
                                }
                                hintDialog();
                                ToastUtils.s(getContext(), jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            // Malformed JSON or missing fields are handled the same way as a
                            // server error code, with a fixed toast message.
                            e.printStackTrace();
                            if (pageNum > 1) {
                                pageNum -= 1;
                            }
                            if (dataList.size() == 0) {
                                setLoadState(TYPE_NET_ERROR);
                            }
                            hintDialog();
                            ToastUtils.s(getContext(), "数据异常");
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mRefreshLayout.finishRefresh().finishLoadMore();
                        // Same rollback as for a server error, so a failed page is requested again
                        // on the next load-more.
                        if (pageNum > 1) {
                            pageNum -= 1;
                        }
                        if (dataList.size() == 0) {
                            setLoadState(TYPE_NET_ERROR);
                        }
                        hintDialog();
                        ToastUtils.s(getContext(), "网络异常");
                    }

                    @Override
                    public void onHttpCode(int code) {

                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged with this fragment through tag(this) in the request chain.
        OkGo.getInstance().cancelTag(this);
    }
}
