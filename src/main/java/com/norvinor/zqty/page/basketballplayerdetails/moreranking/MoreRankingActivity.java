/*
 * Shows one ranking list of basketball player statistics. The season and skill type ids passed in
 * the launching intent are posted to a ranking endpoint, and the returned title and rows fill a
 * header and a RecyclerView. The loading view stays up until the response succeeds or fails, and
 * tapping a row opens that player's info screen.
 */
package com.norvinor.zqty.page.basketballplayerdetails.moreranking;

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
import com.norvinor.zqty.model.PlayerMoreRankingModel;
import com.norvinor.zqty.page.adapter.PlayerMoreRankingAdapter;
import com.norvinor.zqty.page.basketballplayerdetails.playeressentiallyInfo.PlayerEssentiallyInfoActivity;
import com.norvinor.zqty.utils.UrlConstants;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.luck.picture.lib.tools.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The activity is its own row click listener, so one instance holds the list, the adapter and the
 * click handling.
 */
public class MoreRankingActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener{


    /**
     * Refilled in place on each successful response, with notifyDataSetChanged called afterwards,
     * rather than being swapped for a new list.
     */
    private List<PlayerMoreRankingModel.DataBean> dataList = new ArrayList<>();
    private PlayerMoreRankingAdapter adapter;

    /**
     * The extra keys here must match the ones read in initView; an id passed as null simply
     * reaches the request as null.
     */
    public static void startActivity(Context context,String seasonId,String skillTypeId){
        Intent intent = new Intent(context, MoreRankingActivity.class);
        intent.putExtra("seasonId",seasonId);
        intent.putExtra("skillTypeId",skillTypeId);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        // The loading state is set before the request starts, so the page never shows empty while
        // it waits.
        bindEmptyView(this);
        setLoadState(TYPE_LOADING);
        //修改状态栏跟状态栏图片颜色
        initStatusBarIsDark(true);
        String seasonId = getIntent().getStringExtra("seasonId");
        String skillTypeId = getIntent().getStringExtra("skillTypeId");
        RecyclerView recyclerview = findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new PlayerMoreRankingAdapter(dataList);
        // The adapter is bound and the click listener set before getSingleRank runs, so a response
        // always finds them ready.
        adapter.bindToRecyclerView(recyclerview);
        adapter.setOnItemClickListener(this);
        getSingleRank(seasonId,skillTypeId);
    }

    @Override
    protected void initData() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_more_ranking;
    }

    private void getSingleRank(String seasonId,String skillTypeId){
        // The user's stored token goes in the Auth-Token header, and both ids are sent as post
        // parameters.
        RequestHelper.create(UrlConstants.getUrl("sports/basketball/player/getPlayerStatsSingleRank"))
                .tag(getActivity())
                .header("Auth-Token", UserHelper.readUserCookie())
                .params("seasonId",seasonId)
                .params("skillTypeId",skillTypeId)
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String s) {
                        try {
                            JSONObject json = new JSONObject(s);
                            // getString also turns a numeric code into text, so both "0" and 0
                            // count as success.
                            if (TextUtils.equals(json.getString("code"), "0")) {
                                String data = json.getString("data");
                                PlayerMoreRankingModel model = new Gson().fromJson(data, PlayerMoreRankingModel.class);
                                TextView tv_title = MoreRankingActivity.this.findViewById(R.id.tv_title);
                                tv_title.setText(model.getTitle());
                                // If the response has no data list, addAll throws, and the catch
                                // sends that case to onError.
                                List<PlayerMoreRankingModel.DataBean> data1 = model.getData();
                                dataList.clear();
                                dataList.addAll(data1);
                                adapter.notifyDataSetChanged();
                                // The normal view is shown only after the rows are in place, so
                                // the list never appears half filled.
                                MoreRankingActivity.this.setLoadState(TYPE_NORMAL);
                            } else {
                                // The error view shows only while no rows are listed.
                                MoreRankingActivity.this.setLoadState(dataList.size() == 0 ? TYPE_NET_ERROR : TYPE_NORMAL);
                                ToastUtils.s(MoreRankingActivity.this.getActivity(), json.getString("msg"));
                            }
                        }catch (Throwable e){
                            // Throwable is caught, so JSON errors and null fields all end in the
                            // same error handling.
                            onError(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Also called from the catch block in onSuccess, so it covers bad
                        // responses as well as network errors.
                        // The error view shows only while no rows are listed.
                        MoreRankingActivity.this.setLoadState(dataList.size() == 0 ? TYPE_NET_ERROR : TYPE_NORMAL);
                        ToastUtils.s(MoreRankingActivity.this.getActivity(), "网络异常");
                    }
                });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // getItem can return null for a position that is out of range, and the check below skips
        // that case.
        PlayerMoreRankingModel.DataBean item = (PlayerMoreRankingModel.DataBean)adapter.getItem(position);
        if(item != null){
            // String.valueOf turns the player id into the text form that the info screen expects.
            PlayerEssentiallyInfoActivity.startActivity(view.getContext(),String.valueOf(item.getLs_player_selfid()));
        }
    }
}
