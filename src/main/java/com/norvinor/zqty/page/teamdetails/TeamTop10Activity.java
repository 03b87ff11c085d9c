/*
 * Lists a team's top-ten player ranking for one match type and one skill type. start packs the
 * three ids into the intent, and initView reads them back, binds the adapter to a RecyclerView and
 * requests the ranking. On success the title is set and dataList is refilled in place before the
 * adapter is notified. On failure a toast is shown, and the network-error state is set only while
 * the list is still empty.
 */
package com.norvinor.zqty.page.teamdetails;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvinor.zqty.R;
import com.norvinor.zqty.base.BaseActivity;
import com.norvinor.zqty.helper.RequestHelper;
import com.norvinor.zqty.helper.UserHelper;
import com.norvinor.zqty.model.BasketballSingleRankDatum;
import com.norvinor.zqty.page.adapter.TeamTop10Adapter;
import com.norvinor.zqty.utils.UrlConstants;
import com.google.gson.Gson;
import com.luck.picture.lib.tools.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * describe 球队10佳数据
 */
public class TeamTop10Activity extends BaseActivity {
    private TeamTop10Adapter top10Adapter;
    /**
     * The adapter is built over this list. getSingleRank clears and refills it rather than
     * replacing it, so the adapter keeps the same instance.
     */
    private List<BasketballSingleRankDatum.ListBean> dataList = new ArrayList<>();

    /**
     * Keys must match the three extras read in initView.
     */
    public static void start(Context context, String teamId, String matchTypeId, String skillTypeId) {
        Intent intent = new Intent(context, TeamTop10Activity.class);
        intent.putExtra("teamId", teamId);
        intent.putExtra("matchTypeId", matchTypeId);
        intent.putExtra("skillTypeId", skillTypeId);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        initStatusBarIsDark(true);
        String teamId = getIntent().getStringExtra("teamId");
        String matchTypeId = getIntent().getStringExtra("matchTypeId");
        String skillTypeId = getIntent().getStringExtra("skillTypeId");

        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        top10Adapter = new TeamTop10Adapter(dataList);
        top10Adapter.bindToRecyclerView(rv);

        // Any of the ids may be null if the launcher omitted it; they are passed on to the request
        // as they are.
        getSingleRank(teamId, matchTypeId, skillTypeId);
    }

    @Override
    protected void initData() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_team_top10;
    }

    private void getSingleRank(String teamId, String matchTypeId, String skillTypeId) {
        RequestHelper.create(UrlConstants.getUrl("/sports/basketball/team/playerStatsSingleRank"))
                .tag(getActivity())
                .header("Auth-Token", UserHelper.readUserCookie())
                .params("lsTeamSelfId", teamId)
                .params("matchTypeId", matchTypeId)
                .params("skillTypeId", skillTypeId)
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String json) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            String code = jsonObject.getString("code");
                            if (TextUtils.equals(code, "0")) {
                                String data = jsonObject.getString("data");
                                BasketballSingleRankDatum singleRankDatum = new Gson().fromJson(data, BasketballSingleRankDatum.class);
                                TextView tvTitle = findViewById(R.id.tv_title);
                                tvTitle.setText(singleRankDatum.getTitle());
                                List<BasketballSingleRankDatum.ListBean> lists = singleRankDatum.getList();
                                dataList.clear();
                                // If data has no list, addAll throws; that throw, like a null
                                // parsed datum, reaches onError and shows the generic network
                                // toast.
                                dataList.addAll(lists);
                                top10Adapter.notifyDataSetChanged();

                            } else {
                                // 失败
                                if (dataList.size() == 0) {
                                    setLoadState(TYPE_NET_ERROR);
                                }
                                ToastUtils.s(getActivity(), jsonObject.getString("msg"));
                            }
                        } catch (Throwable e) {
                            onError(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error state only replaces an empty list, so a failed refresh keeps
                        // old rows visible.
                        if (dataList.size() == 0) {
                            setLoadState(TYPE_NET_ERROR);
                        }
                        ToastUtils.s(getActivity(), "网络异常");
                    }
                });
    }
}
