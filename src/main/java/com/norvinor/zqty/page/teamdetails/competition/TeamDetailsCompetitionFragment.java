/*
 * Shows one team's basketball match schedule in a pull-to-refresh list that loads page by page
 * from a POST endpoint. newInstance stores the team id in the arguments, and initView reads it
 * back, builds the list with its footer and sends the first request. initData wires refresh (reset
 * to page 1) and load-more (next page) to the same request method. The response handler either
 * replaces or appends to the shared dataList depending on pageNum, and on failure steps pageNum
 * back so the next load-more asks for the same page again.
 */
package com.norvinor.zqty.page.teamdetails.competition;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bridabex.www.toolslib.widget.recyclerview.widget.LoadingFooter;

import com.norvinor.zqty.R;
import com.norvinor.zqty.base.BaseFragment;
import com.norvinor.zqty.helper.RequestHelper;
import com.norvinor.zqty.helper.UserHelper;
import com.norvinor.zqty.model.BasketballCompetitionDatum;
import com.norvinor.zqty.page.adapter.BasketballCompetitionAdapter;
import com.norvinor.zqty.utils.UrlConstants;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.tools.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.bridabex.module.datum.helper.GlideHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

//球队赛程
public class TeamDetailsCompetitionFragment extends BaseFragment {

    private String teamId;
    /**
     * One-based page index sent as "page": refresh sets it to 1, load-more raises it before
     * requesting, and the failure paths lower it again when it is above 1.
     */
    private int pageNum = 1;
    /**
     * The adapter receives this same list instance, so it is changed in place and the adapter is
     * notified; assigning a new list here would leave the adapter showing stale data.
     */
    private List<BasketballCompetitionDatum> dataList = new ArrayList<>();
    private BasketballCompetitionAdapter competitionAdapter;
    private LoadingFooter loadingFooter;

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView rvCompetition;


    /**
     * The team id travels in the arguments bundle under "teamId", the key initView reads back.
     */
    public static TeamDetailsCompetitionFragment newInstance(String teamId) {

        Bundle args = new Bundle();
        args.putString("teamId", teamId);
        TeamDetailsCompetitionFragment fragment = new TeamDetailsCompetitionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        // Relies on the fragment having been created through newInstance; without arguments,
        // getArguments returns null.
        teamId = getArguments().getString("teamId");

        bindEmptyView(getView());
        // The loading state stays until the first response switches it to normal, empty or network
        // error.
        setLoadState(TYPE_LOADING);

        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh);

        rvCompetition = (RecyclerView) findViewById(R.id.rv_competition);
        rvCompetition.setLayoutManager(new LinearLayoutManager(getContext()));

        competitionAdapter = new BasketballCompetitionAdapter(dataList);
        competitionAdapter.bindToRecyclerView(rvCompetition);

        loadingFooter = new LoadingFooter(getContext());
        // The footer starts in Normal; the success handler switches it to TheEnd once a page
        // returns fewer rows than the page size.
        loadingFooter.setState(LoadingFooter.State.Normal);
        competitionAdapter.addFooterView(loadingFooter);

        getTeamMatchSchedule();
    }

    @Override
    protected void initData() {
        rvCompetition.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The flag is true only while the list is settling after a fling, and false when
                // it is idle or being dragged; the parent fragment is passed, not this one.
                GlideHelper.callStartOrStop(TeamDetailsCompetitionFragment.this.getParentFragment(), newState == RecyclerView.SCROLL_STATE_SETTLING);
            }
        });

        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
                    pageNum = 1;
                    getTeamMatchSchedule();
                })
                .setOnLoadMoreListener(refreshLayout -> {
                    pageNum++;
                    getTeamMatchSchedule();
                });

    }


    //获取球队赛程
    private void getTeamMatchSchedule() {
        RequestHelper.create(UrlConstants.getUrl("/sports/basketball/match/teamMatchSchedule"))
                .tag(getActivity())
                .header("Auth-Token", UserHelper.readUserCookie())
                .params("team_id", teamId)
                .params("page", pageNum)
                .params("size", "2000")
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String result) {
                        setLoadState(TYPE_NORMAL);
                        // Both indicators are stopped because the same handler serves refresh and
                        // load-more.
                        mRefreshLayout.finishRefresh().finishLoadMore();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (TextUtils.equals(jsonObject.getString("code"), "0")) {
                                String strData = jsonObject.getString("data");
                                List<BasketballCompetitionDatum> srcList = new Gson().fromJson(strData, new TypeToken<List<BasketballCompetitionDatum>>() {
                                }.getType());
                                // Page 1 replaces the content and later pages append: a refresh
                                // after pages 1 and 2 clears both before adding the new rows.
                                if (pageNum == 1) {
                                    dataList.clear();
                                }
                                dataList.addAll(srcList);
                                competitionAdapter.notifyDataSetChanged();

                                if (dataList.size() == 0) {
                                    setLoadState(TYPE_EMPTY);
                                } else {
                                    setLoadState(TYPE_NORMAL);
                                    // A full page of 2000 rows leaves the footer in Normal; a page
                                    // of 150 rows is treated as the last one and shows TheEnd.
                                    if (srcList.size() == 2000) {
                                        loadingFooter.setState(LoadingFooter.State.Normal);
                                    } else {
                                        loadingFooter.setState(LoadingFooter.State.TheEnd);
                                    }
                                }
                                hintDialog();
                            } else {
                                if (dataList.size() == 0) {
                                    setLoadState(TYPE_NET_ERROR);
                                }
                                hintDialog();
                                ToastUtils.s(getContext(), jsonObject.getString("msg"));
                                // On a non-zero code the page counter is stepped back so the next
                                // load-more retries the same page; page 1 is never lowered.
                                if (pageNum > 1) {
                                    pageNum--;
                                }
                            }
                        } catch (Throwable e) {
                            // JSON and Gson parse failures are routed to onError, so they get the
                            // same page rollback and generic toast as network failures.
                            onError(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mRefreshLayout.finishRefresh().finishLoadMore();
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        // The error state only replaces an empty list; rows already loaded stay
                        // visible after a failed load-more.
                        if (dataList.size() == 0) {
                            setLoadState(TYPE_NET_ERROR);
                        }
                        hintDialog();
                        ToastUtils.s(getContext(), "网络异常");
                    }
                });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_team_details_competition;
    }
}
