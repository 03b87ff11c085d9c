/*
 * Lists the team ranking for one season and one statistic, and opens a team's details screen when
 * a row is tapped. startActivity packs the season id and the title into extras. initView reads
 * them back, binds the adapter to dataList and sends them as season_id and skill_name in a single
 * request. The response supplies both the heading and the rows, and the rows replace dataList in
 * full. initData only wires the back button.
 */
package com.norvinor.zqty.page.teamdetails.teamranking;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvinor.zqty.R;
import com.norvinor.zqty.base.BaseActivity;
import com.norvinor.zqty.helper.RequestHelper;
import com.norvinor.zqty.helper.UserHelper;
import com.norvinor.zqty.model.TeamRankingModel;
import com.norvinor.zqty.page.adapter.TeamMoreRankingAdapter;
import com.norvinor.zqty.page.teamdetails.TeamDetailsActivity;
import com.norvinor.zqty.utils.UrlConstants;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.luck.picture.lib.tools.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TeamRankingActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    /**
     * The title is stored under "skillName" and sent as the skill_name parameter; the heading on
     * screen comes from the response instead.
     */
    public static void startActivity(Context context, String seasonId, String title) {
        Intent intent = new Intent(context, TeamRankingActivity.class);
        intent.putExtra("seasonId", seasonId);
        intent.putExtra("skillName", title);
        context.startActivity(intent);
    }

    private TeamMoreRankingAdapter adapter;
    /**
     * Handed to the adapter in initView and afterwards only cleared and refilled, so rows already
     * shown stay in place when a later error arrives.
     */
    private List<TeamRankingModel.ListBean> dataList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_team_ranking;
    }

    @Override
    protected void initView() {
        bindEmptyView(this);
        setLoadState(TYPE_LOADING);
        this.initStatusBarIsDark(true);
        String seasonId = getIntent().getStringExtra("seasonId");
        String skillName = getIntent().getStringExtra("skillName");
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new TeamMoreRankingAdapter(dataList);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnItemClickListener(this);
        // The request is sent only after the adapter is bound to dataList, so the response can
        // fill that list directly.
        getSingleRank(seasonId, skillName);
    }

    @Override
    protected void initData() {
        findViewById(R.id.iv_back).setOnClickListener(v1 -> finish());
    }

    /**
     * 获取球队排行榜
     */
    private void getSingleRank(String seasonId, String skillName) {
        String path = UrlConstants.getUrl("sports/basketball/team/getTeamStatsSingleRank");
        // The request is tagged with the activity, so cancelling that tag drops it.
        RequestHelper.create(path)
                .tag(getActivity())
                .header("Auth-Token", UserHelper.readUserCookie())
                .params("season_id", seasonId)
                .params("skill_name", skillName)
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String s) {
                        try {
                            JSONObject object = new JSONObject(s);
                            if (TextUtils.equals(object.getString("code"), "0")) {
                                String data = object.getString("data");
                                // The parsed model's title becomes the heading, and its list
                                // replaces the current rows.
                                TeamRankingModel model = new Gson().fromJson(data, TeamRankingModel.class);
                                TextView tv_title = findViewById(R.id.tv_title);
                                tv_title.setText(model.getTitle());
                                List<TeamRankingModel.ListBean> list = model.getList();
                                dataList.clear();
                                dataList.addAll(list);
                                adapter.notifyDataSetChanged();
                                setLoadState(TYPE_NORMAL);
                            } else {
                                // The error view shows only while no rows are listed.
                                setLoadState(dataList.size() == 0 ? TYPE_NET_ERROR : TYPE_NORMAL);
                                ToastUtils.s(getActivity(), object.getString("msg"));
                            }
                        } catch (Throwable t) {
                            // Here this is the anonymous listener, so any failure while parsing or
                            // binding goes to its own onError below. That shows the error state
                            // when no rows exist and the fixed network toast.
                            this.onError(t);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error view shows only while no rows are listed.
                        setLoadState(dataList.size() == 0 ? TYPE_NET_ERROR : TYPE_NORMAL);
                        // The same fixed message is shown for transport failures and for parse
                        // failures passed on from onSuccess.
                        ToastUtils.s(getActivity(), "网络异常");
                    }
                });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The tapped row's team id is passed through String.valueOf to open TeamDetailsActivity.
        TeamRankingModel.ListBean itemBean = ((TeamRankingModel.ListBean) adapter.getItem(position));
        if (itemBean != null) {
            TeamDetailsActivity.startActivity(view.getContext(), String.valueOf(itemBean.getLs_team_selfid()));
        }
    }
}
