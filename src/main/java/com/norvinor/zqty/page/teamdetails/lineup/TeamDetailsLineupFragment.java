/*
 * Shows a basketball team's lineup for one season, as a player list and a stats grid, with an info
 * tab and a data tab. initData sets up the adapters and calls getTeamSeasonList. That call fills
 * the season picker, writes the first season into mTvTime and then calls reqLineUpData.
 * reqLineUpData sends the season shown in mTvTime along with teamId, keeps the parsed response in
 * data and rebuilds the shared lists for the tab that isInfo selects. A tab tap rebuilds the lists
 * from data without a new request, a season picked in the picker is written to mTvTime and
 * requested again, and tapping a player opens that player's details screen.
 */
package com.norvinor.zqty.page.teamdetails.lineup;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.norvinor.zqty.R;
import com.norvinor.zqty.base.BaseFragment;
import com.norvinor.zqty.helper.EventKey;
import com.norvinor.zqty.helper.RequestHelper;
import com.norvinor.zqty.helper.UserHelper;
import com.norvinor.zqty.model.MessageEvent;
import com.norvinor.zqty.model.TeamDetailsLineupModel;
import com.norvinor.zqty.model.TimePickDatum;
import com.norvinor.zqty.page.adapter.LineupIdentityAdapter;
import com.norvinor.zqty.page.adapter.TeamDetailsLineupAdapter;
import com.norvinor.zqty.page.adapter.TeamDetailsLineupRvAdapter;
import com.norvinor.zqty.page.basketballplayerdetails.playeressentiallyInfo.PlayerEssentiallyInfoActivity;
import com.norvinor.zqty.utils.EventBusUtil;
import com.norvinor.zqty.widget.DefaultItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.contrarywind.interfaces.IPickerViewData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.bridabex.module.datum.helper.TimePickerHelper;
import com.bridabex.module.input.config.ExpressionConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TeamDetailsLineupFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {
    private String teamId;
    private AppCompatTextView mTvTime, mTvInfo, mTvData;
    private RecyclerView mRvIdentity, mRvTeam, mRvData;
    private View nsv, line;
    private LineupIdentityAdapter mIdentityAdapter;
    private TeamDetailsLineupAdapter lineupAdapter;
    private TeamDetailsLineupRvAdapter mRvAdapter;
    /**
     * Last response that passed the null checks in reqLineUpData, with its head entries already
     * duplicated. It is null before any lineup arrives and after a response that lacks a section,
     * and in that case setTextStatus only restyles the tabs.
     */
    private TeamDetailsLineupModel data;
    /**
     * These three lists are handed to their adapters in initData and are afterwards only cleared
     * and refilled, never reassigned. Each change is followed by notifyDataSetChanged.
     */
    private List<TeamDetailsLineupModel.UniformGroupBean> identityList = new ArrayList<>();
    private List<TeamDetailsLineupModel.PlayerListBean> dataList = new ArrayList<>();
    private List<TeamDetailsLineupModel.PlayerListBean.DataBean> playerList = new ArrayList<>();
    /**
     * Seasons in response order, filled by getTeamSeasonList; the index chosen in the picker is
     * looked up here.
     */
    private List<IPickerViewData> yearList = new ArrayList<>();
    /**
     * Chooses the section of data that fills the lists: true (the first tab shown) takes
     * player_list, false takes player_data.
     */
    private boolean isInfo = true;

    /**
     * The id is stored in the arguments under "teamId", the key initView reads back, so it is
     * still there when the system recreates the fragment.
     */
    public static TeamDetailsLineupFragment newInstance(String teamId) {
        TeamDetailsLineupFragment lineupFragment = new TeamDetailsLineupFragment();
        Bundle args = new Bundle();
        args.putString("teamId", teamId);
        lineupFragment.setArguments(args);
        return lineupFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_team_details_lineup;
    }

    @Override
    protected void initView() {
        teamId = getArguments().getString("teamId");
        bindEmptyView(getView());
        setLoadState(TYPE_LOADING);
        nsv = findViewById(R.id.nsv);
        // The content stays hidden until reqLineUpData succeeds; a failed request or an incomplete
        // lineup hides it again.
        nsv.setVisibility(View.GONE);
        mTvTime = findViewById(R.id.tv_time);
        mTvInfo = findViewById(R.id.tv_info);
        mTvData = findViewById(R.id.tv_data);
        mRvIdentity = findViewById(R.id.rv_identity);
        mRvTeam = findViewById(R.id.rv_team);
        mRvData = findViewById(R.id.rv_data);
        line = findViewById(R.id.line);
        setOnClickListener(R.id.tv_time, R.id.tv_info, R.id.tv_data);
    }

    @Override
    protected void initData() {
        EventBusUtil.sendEvent(new MessageEvent(EventKey.NO_SCROLL));
        mIdentityAdapter = new LineupIdentityAdapter(identityList);
        // Uniform groups are laid out three per row.
        mRvIdentity.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mIdentityAdapter.bindToRecyclerView(mRvIdentity);
        lineupAdapter = new TeamDetailsLineupAdapter(playerList);
        mRvAdapter = new TeamDetailsLineupRvAdapter(dataList);
        lineupAdapter.bindToRecyclerView(mRvTeam);
        lineupAdapter.setOnItemClickListener(this);
        mRvTeam.addItemDecoration(new DefaultItemDecoration(27, 0, getResources().getColor(R.color.color_e7), 0.5f));
        mRvTeam.setNestedScrollingEnabled(false);
        mRvAdapter.bindToRecyclerView(mRvData);
        // Seasons are loaded first because the lineup request reads its season from mTvTime, which
        // getTeamSeasonList fills.
        getTeamSeasonList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_info:
                isInfo = true;
                // On the info tab the info button gets the red background and white text and the
                // data button turns white with black text; tv_data swaps both pairs.
                setTextStatus(R.drawable.bg_withe_round_10, R.drawable.bg_red_round_12, Color.WHITE, Color.BLACK);
                break;
            case R.id.tv_data:
                isInfo = false;
                setTextStatus(R.drawable.bg_red_round_12, R.drawable.bg_withe_round_10, Color.BLACK, Color.WHITE);
                break;
            case R.id.tv_time:
                // The picker opens only after seasons have loaded, and it starts at index 0.
                if (yearList.size() > 0) {
                    TimePickerHelper.showPicker(getContext(), 0, yearList, optionsListener);
                }
                break;
        }
    }

    /**
     * a and b are the backgrounds of the data and info buttons, and c and d are the text colors of
     * the info and data buttons. The rebuild below works on the stored data, so the head copy made
     * in reqLineUpData is not added a second time.
     */
    private void setTextStatus(int a, int b, int c, int d) {
        mTvData.setBackgroundResource(a);
        mTvInfo.setBackgroundResource(b);
        mTvInfo.setTextColor(c);
        mTvData.setTextColor(d);
        if (data != null) {
            playerList.clear();
            dataList.clear();
            TeamDetailsLineupModel.PlayerListBean content = isInfo ? data.getPlayer_list() : data.getPlayer_data();
            playerList.addAll(content.getData());
            // dataList gets the whole section once for each title after the first two. A title
            // list of 6 entries gives 4 copies, and 2 or fewer give an empty grid.
            for (int i = 0; i < content.getTitle().size() - 2; i++) {
                dataList.add(content);
            }
            // The divider shows only when at least one player row exists.
            line.setVisibility(playerList.size() == 0 ? View.GONE : View.VISIBLE);
            lineupAdapter.notifyDataSetChanged();
            mRvAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取年代
     */
    private void getTeamSeasonList() {
        String url = ExpressionConfig.getUrl("/sports/basketball/team/getTeamSeasonList");
        RequestHelper.create(url).tag(this).header("Auth-Token", UserHelper.readUserCookie())
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String s) {
                        // Loading ends as soon as any answer arrives, including one whose code is
                        // not "0".
                        setLoadState(TYPE_NORMAL);
                        try {
                            JSONObject ob = new JSONObject(s);
                            if (TextUtils.equals(ob.getString("code"), "0")) {
                                // This local list of season strings shadows the dataList field,
                                // which this method leaves untouched.
                                List<String> dataList = new Gson().fromJson(ob.getString("data"), new TypeToken<List<String>>() {
                                }.getType());
                                for (int i = 0; i < dataList.size(); i++) {
                                    TimePickDatum datum = new TimePickDatum();
                                    datum.setYear(dataList.get(i));
                                    // yearList is appended to, not cleared; this request is made
                                    // only from initData.
                                    yearList.add(datum);
                                }
                                // With no seasons the empty state is shown and no lineup is
                                // requested.
                                if (dataList.isEmpty()) {
                                    setLoadState(TYPE_EMPTY);
                                    return;
                                }
                                // The first season in the response becomes the shown one, and
                                // reqLineUpData sends it.
                                mTvTime.setText(dataList.get(0));
                                reqLineUpData();
                            } else {
                                toast(ob.getString("msg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        setLoadState(TYPE_NET_ERROR);
                    }
                });
    }

    /**
     * 选择器监听
     */
    private OnOptionsSelectListener optionsListener = new OnOptionsSelectListener() {
        @Override
        public void onOptionsSelect(int options1, int option2, int options3, View v) {
            // options1 is the picked index, checked against yearList before use. The text has to
            // be set before reqLineUpData because the request reads the season from mTvTime.
            if (yearList.size() > options1) {
                mTvTime.setText(yearList.get(options1).getPickerViewText());
                reqLineUpData();
            }
        }
    };

    /**
     * 获取阵容数据
     */
    private void reqLineUpData() {
        String url = ExpressionConfig.getUrl("/sports/basketball/team/getteamPlayerLineup");
        // The season sent is whatever mTvTime shows at call time, and teamId comes from the
        // fragment arguments.
        RequestHelper.create(url).tag(this)
                .header("Auth-Token", UserHelper.readUserCookie())
                .params("lsTeamSelfId", teamId)
                .params("seasonYear", mTvTime.getText().toString())
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String s) {
                        // The content is shown and hintDialog is called before parsing. A non-zero
                        // code therefore keeps the earlier lists visible and only toasts the
                        // message.
                        nsv.setVisibility(View.VISIBLE);
                        hintDialog();
                        try {
                            JSONObject ob = new JSONObject(s);
                            if (TextUtils.equals(ob.getString("code"), "0")) {
                                data = new Gson().fromJson(ob.getString("data"), TeamDetailsLineupModel.class);
                                // If any of the three sections is missing, the content is hidden
                                // and the earlier lists are left untouched. data is cleared so a
                                // tab tap only restyles the tabs.
                                if (data == null || data.getUniform_group() == null || data.getPlayer_data() == null
                                        || data.getPlayer_list() == null) {
                                    data = null;
                                    nsv.setVisibility(View.GONE);
                                    setLoadState(TYPE_EMPTY);
                                    return;
                                }
                                List<TeamDetailsLineupModel.UniformGroupBean> identityData = data.getUniform_group();
                                // Uniform groups replace the previous ones in full.
                                identityList.clear();
                                identityList.addAll(identityData);
                                mIdentityAdapter.notifyDataSetChanged();
                                //复制第一项并插入到列表头部
                                TeamDetailsLineupModel.PlayerListBean listBean = data.getPlayer_list();
                                // The first entry is copied to the head of both lists (the title
                                // row). Each list then holds one more entry than the response had,
                                // and its first two entries are the same object. A season without
                                // players has no title row.
                                TeamDetailsLineupModel.PlayerListBean dataBean = data.getPlayer_data();
                                if (!listBean.getData().isEmpty() && !dataBean.getData().isEmpty()) {
                                    // The insert goes into the response's own lists, so data keeps
                                    // the extra head entry and later tab switches reuse it.
                                    listBean.getData().add(0, listBean.getData().get(0));
                                    dataBean.getData().add(0, dataBean.getData().get(0));
                                }
                                playerList.clear();
                                dataList.clear();
                                // Same rebuild as in setTextStatus, applied to the new response
                                // for the tab that is currently selected.
                                TeamDetailsLineupModel.PlayerListBean content = isInfo ? data.getPlayer_list() : data.getPlayer_data();
                                playerList.addAll(content.getData());
                                for (int i = 0; i < content.getTitle().size() - 2; i++) {
                                    dataList.add(content);
                                }
                                line.setVisibility(playerList.size() == 0 ? View.GONE : View.VISIBLE);
                                lineupAdapter.notifyDataSetChanged();
                                mRvAdapter.notifyDataSetChanged();
                            } else {
                                toast(ob.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed lineup request hides the content and shows the network error
                        // state.
                        nsv.setVisibility(View.GONE);
                        setLoadState(TYPE_NET_ERROR);
                    }
                });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Items come from playerList. When the head copy exists, positions 0 and 1 hold the same
        // object, so both open the same player.
        TeamDetailsLineupModel.PlayerListBean.DataBean dataEntity = ((TeamDetailsLineupModel.PlayerListBean.DataBean) adapter.getItem(position));
        if (dataEntity != null) {
            PlayerEssentiallyInfoActivity.startActivity(view.getContext(), dataEntity.getPlayerInfo().getLs_player_selfid());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both requests are tagged with this fragment, so any that are still running are cancelled
        // here.
        OkGo.getInstance().cancelTag(this);
    }
}
