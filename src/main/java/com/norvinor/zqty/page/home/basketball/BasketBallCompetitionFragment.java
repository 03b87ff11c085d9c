/*
 * Shows a list of basketball matches for one tab, fetched through ReqBasketBallCompetitionHelper
 * and drawn by the nested ItemAdapter inside a pull-to-refresh layout. newInstance stores the tab
 * type, the is_on flag and an optional match time in the arguments, onCreate reads them back, and
 * onViewCreated builds the views and configures the helper. loadData, resetDatum and
 * updateListDatum do nothing until that helper exists. Every reply arrives in
 * NetCompetitionListListener, which either rebuilds the list or, for an update call, swaps the
 * rows in place. Tapping a row opens the match details screen, and the star sends a separate
 * follow request.
 */
package com.norvinor.zqty.page.home.basketball;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import cn.bridabex.www.toolslib.listener.NetCallBack;
import cn.bridabex.www.toolslib.listener.NetListCallBack;
import cn.bridabex.www.toolslib.utils.Logger;
import cn.bridabex.www.toolslib.widget.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import cn.bridabex.www.toolslib.widget.recyclerview.manager.MyLinearLayoutManager;
import cn.bridabex.www.toolslib.widget.recyclerview.utils.RecyclerViewStateUtils;
import cn.bridabex.www.toolslib.widget.recyclerview.widget.LoadingFooter;

import com.norvinor.zqty.R;
import com.norvinor.zqty.app.MyApp;
import com.norvinor.zqty.base.BaseRnActivity;
import com.norvinor.zqty.base.MyBaseFragment;
import com.norvinor.zqty.base.MyBaseRecyclerAdapter;
import com.norvinor.zqty.helper.AppHelper;
import com.norvinor.zqty.helper.EventKey;
import com.norvinor.zqty.helper.ReqBasketBallCompetitionHelper;
import com.norvinor.zqty.helper.UserHelper;
import com.norvinor.zqty.listener.MyRefreshAndLoadListener;
import com.norvinor.zqty.model.BasketBallModel;
import com.norvinor.zqty.model.MessageEvent;
import com.norvinor.zqty.model.TabEntity;
import com.norvinor.zqty.page.login.LoginActivity;
import com.norvinor.zqty.utils.Constants;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.bridabex.module.datum.helper.GlideHelper;

import java.util.ArrayList;
import java.util.List;

public class BasketBallCompetitionFragment extends MyBaseFragment {

    private RecyclerView mRecyclerView;
    private ItemAdapter mItemAdapter;
    private SmartRefreshLayout mRefreshLayout;
    private MyRefreshAndLoadListener refreshAndLoadListener;
    private ImageView ivGoTop;
    /**
     * Tab type from the arguments; it goes to the helper as the status, and values above 3 make
     * unfollowing a match remove its row at once.
     */
    private int index; // 列表类型
    private ReqBasketBallCompetitionHelper reqHelper;
    private AppCompatTextView mTvRefreshHint;
    private String matchTime = ""; // 时间
    private int is_on;
    /**
     * Running sum of vertical scroll deltas, reset to 0 whenever the list is sent back to the top
     * or reloaded.
     */
    private int moveY = 0; // 滚动距离
    /**
     * Read by each row holder only when it is created, so it must be set before rows are built for
     * the star to be hidden.
     */
    private boolean noCollect = false; // 不显示收藏图标

    /**
     * Affects only holders created after this call; rows already on screen keep their star
     * visibility.
     */
    public void setNoCollect(boolean noCollect) {
        this.noCollect = noCollect;
    }

    /**
     * Only the first matchTime value is stored; when none is given, onCreate falls back to an
     * empty string.
     */
    public static BasketBallCompetitionFragment newInstance(int intentType, int is_on, String... matchTime) {
        BasketBallCompetitionFragment fragment = new BasketBallCompetitionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("IntentType", intentType);
        bundle.putInt("is_on", is_on);
        if (matchTime != null && matchTime.length > 0) {
            bundle.putString("IntentInfo", matchTime[0]);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int initView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return R.layout.fragment_basketball_competition;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing keys read as 0, so a fragment built without newInstance gets tab type 0 and
            // is_on 0.
            index = bundle.getInt("IntentType");
            is_on = bundle.getInt("is_on");
            matchTime = bundle.getString("IntentInfo", "");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindEmptyView(view);
        // The loading dialog opened here is closed by hintDialog in both the success and error
        // callbacks.
        showDialog();
        ivGoTop = view.findViewById(R.id.iv_competition_goTop);
        ivGoTop.setOnClickListener(this::onBtnClick);
        mTvRefreshHint = view.findViewById(R.id.tv_refresh_hint);
        mRefreshLayout = view.findViewById(R.id.refresh_competition_body);
        // One listener handles both the pull-down refresh and the load-more gesture.
        refreshAndLoadListener = new MyRefreshAndLoadListener();
        mRefreshLayout.setOnRefreshListener(refreshAndLoadListener);
        mRefreshLayout.setOnLoadMoreListener(refreshAndLoadListener);

        mRecyclerView = view.findViewById(R.id.recycler_competition_body);
        // The adapter is wrapped in a header and footer adapter, which is why footer state is
        // later set through RecyclerViewStateUtils on the RecyclerView.
        mItemAdapter = ItemAdapter.bindRecyclerView(mRecyclerView, this);
        mRecyclerView.addOnScrollListener(new MyScrollListener());
        // Page 1 with a page size of 2000 makes a single request return up to 2000 matches for
        // this tab.
        reqHelper = new ReqBasketBallCompetitionHelper(getContext())
                .setStatus(index)
                .setIsOn(is_on)
                .setPage_no(1)
                .setPage_count(2000)
                .setMatch_time(matchTime)
                .setOnCompetitionListListCallback(new NetCompetitionListListener());
        // Gives the gesture listener the same helper, so pull-to-refresh and load-more use the
        // request state configured here.
        refreshAndLoadListener.reqHelper = reqHelper;
    }

    @Override
    protected void loadData() {
        super.loadData();
        if (reqHelper != null) {
            reqHelper.resetParam();
            reqHelper.call2Refresh();
            // The list will be refilled from the top, so the tracked scroll offset starts again at
            // 0.
            moveY = 0;
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Inverts the base class default, so this fragment registers for events exactly when the
        // base would not; receiveEvent depends on that registration.
        return !super.isRegisterEventBus();
    }

    @Override
    protected void receiveEvent(MessageEvent event) {
        super.receiveEvent(event);
        int eventCode = event.getCode();
        if (eventCode == EventKey.REFRESH_HOME_BASKETBALL) {
            if (mRecyclerView != null) {
                // Jumps to the first row before the auto refresh, so the refresh header is at the
                // top of the list when it appears.
                mRecyclerView.scrollToPosition(0);
                moveY = 0;
            }
            mRefreshLayout.autoRefresh(); // 自动刷新
        }
    }

    /**
     * 重置数据
     *
     * @param index   状态
     * @param is_on   is_on 参数
     * @param matchTime 时间
     */
    public void resetDatum(int index, int is_on, String matchTime) {
        // Only this.index is stored on the fragment; is_on and matchTime go straight to the
        // helper. The request is sent before the adapter is cleared, and its reply fills the
        // emptied list.
        if (reqHelper != null) {
            this.index = index;
            reqHelper.setStatus(index);
            reqHelper.setMatch_time(matchTime);
            reqHelper.setIsOn(is_on);
            reqHelper.resetParam();
            reqHelper.call2Refresh();
            mItemAdapter.clearAll();
            setLoadState(TYPE_NORMAL);
            showDialog();
        }
    }

    /**
     * 更新列表本地数据
     */
    public void updateListDatum() {
        if (reqHelper != null && mItemAdapter != null) { // 不为空才能进行下一步 避免空指针异常
            // Asking for exactly as many rows as are shown, for example 25 for 25 rows, lets the
            // reply take the equal-count branch in NetCompetitionListListener and replace the rows
            // without a full reload; the update flag routes the reply there.
            reqHelper.setPage_count(mItemAdapter.getDataCount());
            reqHelper.setUpdateCall(true);
            reqHelper.call2Refresh();
        }
    }

    /**
     * Handles only the go-to-top button: scrolls to the first row and resets the offset.
     */
    private void onBtnClick(View view) {
        if (view.getId() == R.id.iv_competition_goTop) {
            if (mRecyclerView != null) {
                mRecyclerView.scrollToPosition(0);
                moveY = 0;
            }
        }
    }

    /**
     * Tracks the scroll offset and tells GlideHelper whether to pause image loading, based on the
     * scroll state.
     */
    private class MyScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // dy is positive when scrolling down, so moveY grows with distance from the top.
            moveY = moveY + dy;
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // 根据滑动状态控制图片加载
            if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                GlideHelper.callStartOrStop(BasketBallCompetitionFragment.this, true);
            } else {
                GlideHelper.callStartOrStop(BasketBallCompetitionFragment.this, false);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Listeners are removed before super so this inner scroll listener, which refers to the
        // fragment, is not held after the view is gone.
        if (mRecyclerView != null)
            mRecyclerView.clearOnScrollListeners();
        super.onDestroyView();
    }

    /**
     * Binds BasketBallModel rows and keeps a reference to the fragment so holders can read
     * noCollect and index and change the load state.
     */
    private static class ItemAdapter extends MyBaseRecyclerAdapter<BasketBallModel, ItemAdapter.VHolder> {

        private BasketBallCompetitionFragment fragment;

        /**
         * 绑定这个适配器
         */
        public static ItemAdapter bindRecyclerView(RecyclerView recyclerView, BasketBallCompetitionFragment fragment) {
            // Creates the vertical layout manager and the wrapped adapter, and returns the inner
            // adapter so the fragment works with the data directly.
            recyclerView.setHasFixedSize(true);
            MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(recyclerView.getContext(), RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            ItemAdapter adapter = new ItemAdapter(fragment);
            recyclerView.setAdapter(new HeaderAndFooterRecyclerViewAdapter(adapter));
            return adapter;
        }

        ItemAdapter(BasketBallCompetitionFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public int getItemViewType(int position) {
            // Each position gets its own view type, so a holder created for one position is never
            // rebound to another, and onCreateViewHolder runs once per position.
            return position;
        }

        @NonNull
        @Override
        public VHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return new VHolder(inflater.inflate(R.layout.item_all_basketball_list, parent, false), this);
        }

        @Override
        public void onBindViewHolder(@NonNull VHolder holder, int position) {
            BasketBallModel item = getItem(position);
            holder.item = item;
            int status = item.getStatus();
            Context context = holder.itemView.getContext();
            Resources resources = context.getResources();
            // New tab lists are built on every bind, so no score data is shared between rows.
            ArrayList<CustomTabEntity> dataLeftTeam = new ArrayList<>();
            ArrayList<CustomTabEntity> dataRightTeam = new ArrayList<>();
            // Any failure here is logged and the remaining steps in the block are skipped, but the
            // colour check after the catch still runs.
            try {
                holder.mIvStart.setSelected(item.isIs_follow()); // 收藏状态

                holder.mTvTeamName.setText(item.getEvent_name()); // 联赛名
                holder.mTvTeamTimeResult.setText(item.getMatch_status());// 比赛状态
                holder.mTvTime.setText(item.getMatch_time());
                holder.mTvTeamNameOne.setText(item.getRight_team_name()); // 右队名
                holder.mTvTeamNameTwo.setText(item.getLeft_team_name()); // 左队名
                // A total of zero or less shows as blank, for example 0 before the game starts.
                holder.mTvTwoTeamAllScore.setText(item.getLeft_total_score() > 0 ? String.valueOf(item.getLeft_total_score()) : ""); // 左队总比分
                holder.mTvOneTeamAllScore.setText(item.getRight_total_score() > 0 ? String.valueOf(item.getRight_total_score()) : ""); // 右队总比分
                // Status 1 hides the period scores with INVISIBLE, so the row keeps its layout
                // space.
                if (item.getStatus() != 1) {
                    for (String score : item.getLeft_score()) { // 左队得分
                        // A score starting with "0" has its zeros replaced by spaces, for example
                        // "05" becomes " 5" and "0" becomes " ".
                        if (score.startsWith("0")) { // 以0开头时把0替换为空格
                            dataLeftTeam.add(new TabEntity(score.replace("0", " ")));
                        } else {
                            dataLeftTeam.add(new TabEntity(score));
                        }
                    }
                    // The left team's period scores go into the strip held as mTbRightTeamScore,
                    // and the right team's into mTbLeftTeamScore, following the way the team name
                    // fields above are assigned.
                    holder.mTbRightTeamScore.setTabData(dataLeftTeam);
                    for (String score : item.getRight_score()) { // 右队得分
                        if (score.startsWith("0")) { // 以0开头时把0替换为空格
                            dataRightTeam.add(new TabEntity(score.replace("0", " ")));
                        } else {
                            dataRightTeam.add(new TabEntity(score));
                        }
                    }
                    holder.mTbLeftTeamScore.setTabData(dataRightTeam);

                    holder.mTbRightTeamScore.setVisibility(View.VISIBLE);
                    holder.mTbLeftTeamScore.setVisibility(View.VISIBLE);
                } else { // 隐藏比分数据
                    holder.mTbRightTeamScore.setVisibility(View.INVISIBLE);
                    holder.mTbLeftTeamScore.setVisibility(View.INVISIBLE);
                }

                accordingStatusChangeText(holder, item, resources, context);
            } catch (Throwable e) {
                Logger.e("数据异常", e);
            }

            // Runs after the try block, so when this check passes it overrides the status colour
            // set in accordingStatusChangeText.
            if (Constants.isWorkUndo(status)) {
                holder.mTvTeamTimeResult.setTextColor(resources.getColor(R.color.color_login_otherTxt));
            }
        }

        /**
         * 根据状态修改颜色
         */
        private void accordingStatusChangeText(@NonNull VHolder holder, BasketBallModel item, Resources resources, Context context) {
            int status = item.getStatus();
            // Both side labels are cleared first, so only this item's status or odds text can
            // show.
            holder.mTvTeamScoreOne.setText("");
            holder.mTvTeamScoreTwo.setText("");
            // Sets the colour of the status text by status; statuses not listed keep whatever
            // colour the view already has.
            switch (status) {
                case 1:
                    holder.mTvTeamTimeResult.setTextColor(resources.getColor(R.color.color_login_otherTxt));
                    break;
                case 2:
                case 4:
                case 6:
                    holder.mTvTeamTimeResult.setTextColor(resources.getColor(R.color.color_136cff));
                    break;
                case 8:
                    holder.mTvTeamTimeResult.setTextColor(resources.getColor(R.color.color_136cff));
                    break;
                case 9:
                case 13:
                    holder.mTvTeamTimeResult.setTextColor(resources.getColor(R.color.color_ff5959));
                    break;
                case 11:
                    holder.mTvTeamTimeResult.setTextColor(resources.getColor(R.color.color_login_otherTxt));
                    break;
                case 12:
                    holder.mTvTeamTimeResult.setTextColor(resources.getColor(R.color.color_login_otherTxt));
                    break;
                case 14:
                    holder.mTvTeamTimeResult.setTextColor(resources.getColor(R.color.color_login_otherTxt));
                    break;
                case 15:
                    holder.mTvTeamTimeResult.setTextColor(resources.getColor(R.color.color_login_otherTxt));
                    break;

                // Status 10 shows "封" on both sides in the hint colour, unless the odds step below
                // replaces it.
                case 10:
                    holder.mTvTeamTimeResult.setTextColor(resources.getColor(R.color.color_00af19));
                    holder.mTvTeamScoreOne.setText("封");
                    holder.mTvTeamScoreTwo.setText("封");
                    holder.mTvTeamScoreOne.setTextColor(resources.getColor(R.color.color_login_txt_hint));
                    holder.mTvTeamScoreTwo.setTextColor(resources.getColor(R.color.color_login_txt_hint));
                    break;
            }

            // Runs after the switch and can override it. With a non-empty score, "-3.5" shows as
            // "3.5" in orange on the first label and clears the second, while "3.5" goes to the
            // second label. An empty score clears both labels, removing any "封", and with no odds
            // object the switch result stays.
            if ( item.getOdds() != null ){
                if (!TextUtils.isEmpty(item.getOdds().getScore())) {
                    String scroe = item.getOdds().getScore();
                    if ( scroe.contains("-") ){
                        holder.mTvTeamScoreOne.setText(scroe.replace("-",""));
                        holder.mTvTeamScoreOne.setTextColor(resources.getColor(R.color.color_ff8200));
                        holder.mTvTeamScoreTwo.setText("");
                    }else{
                        holder.mTvTeamScoreTwo.setText(scroe);
                        holder.mTvTeamScoreOne.setText("");
                        holder.mTvTeamScoreTwo.setTextColor(resources.getColor(R.color.color_ff8200));
                    }
                } else {
                    holder.mTvTeamScoreTwo.setText("");
                    holder.mTvTeamScoreOne.setText("");
                }
            }
        }

        /**
         * 从assets加载字体
         */
        public Typeface getImpactTypeface(Context context) {
            return Typeface.createFromAsset(context.getAssets(), "Impact.ttf");
        }

        /**
         * Holds one row's views and its bound item, and handles both the row tap and the star tap.
         */
        static class VHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private ItemAdapter mItemAdapter;
            private BasketBallModel item;
            private final AppCompatImageView mIvStart;  // 收藏
            private final AppCompatTextView mTvTeamName;  // 联赛名字
            private final AppCompatTextView mTvTeamTimeResult; // 比赛状态
            private final AppCompatTextView mTvTime; // 比赛时间
            private final AppCompatTextView mTvTeamNameOne;  // 右队名字
            private final AppCompatTextView mTvTeamScoreOne;  // 队伍一比分
            private final AppCompatTextView mTvOneTeamAllScore; // 右队总比分
            private final AppCompatTextView mTvTeamNameTwo;  // 左队名字
            private final AppCompatTextView mTvTeamScoreTwo;  // 队伍二比分
            private final AppCompatTextView mTvTwoTeamAllScore; // 左队总比分
            private final CommonTabLayout mTbLeftTeamScore; // 左侧得分栏
            private final CommonTabLayout mTbRightTeamScore; // 右侧得分栏

            VHolder(@NonNull View itemView, ItemAdapter itemAdapter) {
                super(itemView);
                //  收藏
                mIvStart = itemView.findViewById(R.id.iv_start);
                mTvTeamName = itemView.findViewById(R.id.tv_team_name); // 联赛名字
                mTvTeamTimeResult = itemView.findViewById(R.id.tv_team_time_result); // 比赛状态
                mTvTime = itemView.findViewById(R.id.tv_time); // 比赛时间
                mTvTeamNameOne = itemView.findViewById(R.id.tv_team_name_one); // 右队名字
                mTvTeamScoreOne = itemView.findViewById(R.id.tv_team_score_one); // 队伍一比分
                mTvOneTeamAllScore = itemView.findViewById(R.id.tv_one_team_all_score); // 右队总比分

                mTvTeamNameTwo = itemView.findViewById(R.id.tv_team_name_two); // 左队名字
                mTvTeamScoreTwo = itemView.findViewById(R.id.tv_team_score_two); // 队伍二比分
                mTvTwoTeamAllScore = itemView.findViewById(R.id.tv_two_team_all_score); // 左队总比分
                mTbLeftTeamScore = itemView.findViewById(R.id.tb_left_team_score); // 左侧得分栏
                mTbRightTeamScore = itemView.findViewById(R.id.tb_right_team_score); // 右侧得分栏

                mItemAdapter = itemAdapter;
                // Star visibility is fixed here from the fragment's noCollect, once per holder.
                if (mItemAdapter.fragment != null) {
                    AppHelper.setViewState(mIvStart, mItemAdapter.fragment.noCollect ? View.GONE : View.VISIBLE);
                }

                // The row container and the star share onClick, which dispatches by view id.
                itemView.findViewById(R.id.ll_item_basketball).setOnClickListener(this);
                itemView.findViewById(R.id.iv_start).setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                Context ctx = v.getContext();
                int id = v.getId();
                if (id == R.id.iv_start) { // 收藏
                    checkStartRequest(ctx);
                } else if (id == R.id.ll_item_basketball) { // 进入篮球详情
                    jumperBasketBallDetails();
                }
            }

            /**
             * 进入篮球详情
             */
            private void jumperBasketBallDetails() {
                // Opens the details screen only when the app holds a current activity, passing the
                // match id, the status and an empty extra.
                if (MyApp.getApp().act != null)
                    BaseRnActivity.startRnActivity(MyApp.getApp().act, "BasketballDetails", String.valueOf(item.getMatch_id()), String.valueOf(item.getStatus()), "");
            }

            /**
             * 收藏
             */
            private void checkStartRequest(Context ctx) {
                // The follow request is sent first; the login check is made only in onSuccess.
                ReqBasketBallCompetitionHelper.postAttCompetition(ctx, String.valueOf(item.getMatch_id()), new NetCallBack<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // With no stored user cookie, the login screen opens for a result and the
                        // star is left unchanged.
                        if (TextUtils.isEmpty(UserHelper.readUserCookie())) { // 判断是否登录
                            LoginActivity.callForResult(mItemAdapter.fragment);
                            return;
                        }

                        if (mIvStart != null) {
                            // Flips the star and copies its new state into the item, so a later
                            // bind shows the same state.
                            mIvStart.setSelected(!mIvStart.isSelected());
                            item.setIs_follow(mIvStart.isSelected());
                        }

                        try {
                            if (mItemAdapter != null) {
                                // For tab types above 3, a match that is no longer followed is
                                // removed at once; getLayoutPosition gives its current position in
                                // the list.
                                if (mItemAdapter.fragment.index > 3) { // index大于3时
                                    if (!item.isIs_follow()) // 不是关注的状态
                                        mItemAdapter.removeItem(getLayoutPosition()); // 删除此条
                                }

                                // 修改列表数据
                                try {
                                    // If that removal empties the list, the fragment switches to
                                    // its empty state.
                                    if (mItemAdapter.getDataCount() == 0) { // 当为0时候 显示缺省页
                                        mItemAdapter.fragment.setLoadState(TYPE_EMPTY);
                                    }
                                } catch (Throwable e) {
                                    Logger.e("修改列表状态异常", e);
                                }
                            }
                        } catch (Throwable e) {
                            Logger.e("ui异常", e);
                        }
                    }

                    @Override
                    public void onError(String desc) {
                        // Shows the error text; the star and the item stay unchanged.
                        showToast(desc);
                    }
                });
            }
        }
    }

    /**
     * Receives every list reply from the helper and chooses between in-place update and full
     * rebuild.
     */
    private class NetCompetitionListListener implements NetListCallBack<List<BasketBallModel>> {
        @Override
        public void onSuccess(boolean isRefresh, boolean isLoadMore, List<BasketBallModel> data) {

            Logger.e("获取的数据back  = " + data);

            // The update path runs only when the flag is set and the reply is non-null; a null
            // reply during an update falls through to the normal path.
            if (reqHelper.isUpdateCall() && data != null) { // 如果为更新调用的话只更新数据（先跟数据进行比对）
                // Same count: the contents are replaced in place and the scroll offset is reset.
                if (mItemAdapter.getDataCount() == data.size()) { // 本地数据数量对比上来数据数量相同

                    mItemAdapter.clearData();
                    moveY = 0;
                    mItemAdapter.addAllDataInLast(data);
                    mItemAdapter.notifyDataSetChanged(); // 更新

                } else if (mItemAdapter.getDataCount() > data.size()) { // 本地数据量大于网络数据量

                    // With more local rows than returned rows, every local row is removed from the
                    // front and the reply is inserted. If the server returns more rows, neither
                    // branch runs and the list is left as it is. The refresh and load-more
                    // indicators are not finished on this path.
                    int dataSize = data.size();
                    while (mItemAdapter.getDataCount() > 0) {
                        mItemAdapter.removeData(0); // 从第0条开始删除
                    }

                    mItemAdapter.addAllDataInBefore(data);
                    mItemAdapter.notifyDataSetChanged(); // 更新
                }

            } else {
                // A refresh replaces the list; a load-more appends to it.
                if (isRefresh) mItemAdapter.clearAll();
                mItemAdapter.addAllInLast(data);
                // Both indicators are finished, whichever gesture started the request.
                refreshAndLoadListener.setRefreshFinish(mRefreshLayout);
                refreshAndLoadListener.setLoadMoreFinish(mRefreshLayout);

                // The hint shows only when a pull-down refresh is finishing, and it is hidden
                // again 2000 ms later.
                if (mRefreshLayout.getState().isFinishing && mRefreshLayout.getState().isHeader)
                    mTvRefreshHint.setVisibility(View.VISIBLE); // 显示刷新提示

                if (mRefreshLayout.getState().isFinishing && mRefreshLayout.getState().isHeader)
                    new Handler().postDelayed(() -> mTvRefreshHint.setVisibility(View.GONE), 2000);

                // 列表为空的显示
                if (mItemAdapter.getDataCount() == 0) {
                    // An empty list shows the empty state, and the footer stays Normal.
                    setLoadState(TYPE_EMPTY);
                    RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
                } else {
                    setLoadState(TYPE_NORMAL);
                    // With rows already shown, a reply carrying no rows, such as a load-more past
                    // the last match, sets the footer to TheEnd.
                    if (data != null && data.size() != 0) {
                        RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
                    } else {
                        RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.TheEnd);
                    }
                }
            }
            // The loading dialog is hidden on every success path, including update calls.
            hintDialog();
        }

        @Override
        public void onError(boolean isRefresh, boolean isLoadMore, String desc) {
            // An error during an update call leaves the list and its state untouched and only
            // hides the dialog.
            if (!reqHelper.isUpdateCall()) {
                // The network error page appears only when there are no rows to show; otherwise
                // the existing rows stay visible.
                if (mItemAdapter.getDataCount() == 0) setLoadState(TYPE_NET_ERROR);
                else setLoadState(TYPE_NORMAL);
                refreshAndLoadListener.setRefreshFinish(mRefreshLayout);
                refreshAndLoadListener.setLoadMoreFinish(mRefreshLayout);
            }
            hintDialog();
        }
    }

}
