/*
 * A fragment that shows a list of football matches, fetched by a ReqCompetitionHelper for one
 * status (the tab index plus one) and an optional match time. onViewCreated wires the refresh
 * layout, the RecyclerView and the helper, and NetCompetitionListListener receives every response.
 * A response takes one of two paths. A plain refresh or load-more replaces or appends rows. An
 * update call (updateListDatum) rebuilds the current rows in place. The adapter's row holders
 * reach back into the fragment for its index, its noCollect flag and its load state when a user
 * follows or unfollows a match.
 */
package com.norvinor.zqty.page.competition;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.norvinor.zqty.helper.FrescoHelper;
import com.norvinor.zqty.helper.ReqCompetitionHelper;
import com.norvinor.zqty.helper.UserHelper;
import com.norvinor.zqty.listener.MyRefreshAndLoadListener;
import com.norvinor.zqty.model.MessageEvent;
import com.norvinor.zqty.model.PageItemDatum;
import com.norvinor.zqty.page.login.LoginActivity;
import com.norvinor.zqty.utils.Constants;
import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.bridabex.module.datum.helper.GlideHelper;

import java.util.List;

/**
 * 赛事 Fragment
 */
public class CompetitionFragment extends MyBaseFragment {

    // 布局控件
    private RecyclerView mRecyclerView;
    private ItemAdapter mItemAdapter;
    private AppCompatTextView mTvRefreshHint;
    private SmartRefreshLayout mRefreshLayout;
    // 刷新监听
    private MyRefreshAndLoadListener refreshListener;
    // 联网助手 Helper
    private ReqCompetitionHelper reqHelper;
    /**
     * Total vertical scroll distance, built from each dy in MyScrollListener; every jump to the
     * top or reload sets it back to 0.
     */
    private int moveY;
    /**
     * Time filter sent to the helper as match_time; it is "" when no second argument was given.
     */
    private String matchTime;
    /**
     * Tab index from the arguments. The request status is index + 1, and an index above 3 makes
     * unfollowed rows drop out of the list.
     */
    private int index;
    private ImageView ivGoTop;
    /**
     * Read once by each row holder when it is created, so changing it later only affects holders
     * made afterwards.
     */
    private boolean noCollect;

    /**
     * Only the first extra string is kept as "IntentInfo"; further ones are ignored. With no
     * extras, onCreate falls back to "".
     */
    public static CompetitionFragment newInstance(int index, String...infos) {
        CompetitionFragment competitionFragment = new CompetitionFragment();
        Bundle bundle    = new Bundle();
        bundle.putInt("IntentType", index); //传递一个参数
        // 可选参数
        if (infos != null && infos.length > 0)
            bundle.putString("IntentInfo", infos[0]); //传递一个参数
        competitionFragment.setArguments(bundle);
        return competitionFragment;
    }

    /**
     * Defaults that stay in effect if the fragment is created without arguments; onCreate
     * overwrites index and matchTime from them.
     */
    public CompetitionFragment() {
        matchTime = "";
        moveY = 0;
        noCollect = false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null){
            index = arguments.getInt("IntentType");  // 状态
            matchTime = arguments.getString("IntentInfo", "");  // 时间
        }
    }

    @Override
    public int initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.fragment_competition;
    }

    /**
     * The refresh listener must exist before the helper is built, because the helper is handed to
     * it at the end. Page number 1 with a page size of 2000 asks for the whole list in one page;
     * for example, index 0 requests status 1.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindEmptyView(view);  // 缺省也

        showDialog();  // 展示提示
        ivGoTop = view.findViewById(R.id.iv_competition_goTop);
        ivGoTop.setOnClickListener((v)-> onBtnClick(v));
        // 刷新停留时长提示
        mTvRefreshHint = view.findViewById(R.id.tv_refresh_hint);
        // 绑定刷新布局
        mRefreshLayout = view.findViewById(R.id.refresh_competition_body);
        // 设置上拉加载下拉刷新监听
        refreshListener = new MyRefreshAndLoadListener();
        mRefreshLayout.setOnRefreshListener(refreshListener);
        mRefreshLayout.setOnLoadMoreListener(refreshListener);
        // 绑定并配置列表布局
        mRecyclerView = view.findViewById(R.id.recycler_competition_body);
        mItemAdapter = ItemAdapter.bindRecyclerView(mRecyclerView, this);
        mRecyclerView.addOnScrollListener(new MyScrollListener());
        // 创建助手联网请求
        reqHelper = new ReqCompetitionHelper(getContext())
                .setStatus(index + 1)
                .setPage_no(1)
                .setPage_count(2000)
                .setMatch_time(matchTime)
                .setOnCompetitionListListCallback(new NetCompetitionListListener());
        // Links the pull-to-refresh and load-more gestures to the same helper that loadData and
        // resetDatum drive.
        refreshListener.reqHelper = reqHelper;
    }

    public void setNoCollect(boolean noCollect) {
        this.noCollect = noCollect;
    }

    /**
     * Does nothing until onViewCreated has built reqHelper. Otherwise it resets the paging
     * parameters and requests page one again.
     */
    @Override
    protected void loadData() {
        super.loadData();
        // 请求刷新列表数据
        if (reqHelper != null){
            reqHelper.resetParam();
            reqHelper.call2Refresh();
            moveY = 0;
        }
    }

    /**
     * @description: 刷新页面数据
     * @param index  状态类型
     * @param matchTime  时间
     */
    public void resetDatum(int index, String matchTime) {
        if (reqHelper != null){
            this.index = index;
            reqHelper.setStatus(index + 1);
            reqHelper.setMatch_time(matchTime);
            reqHelper.resetParam();
            reqHelper.call2Refresh();
            mItemAdapter.clearAll();
            setLoadState(TYPE_NORMAL);
            showDialog();  // 展示提示
        }
    }

    /**
     * @description:  注册事件总线
     */
    @Override
    protected boolean isRegisterEventBus() {
        // Inverts whatever the base class returns, so the registration choice is the opposite of
        // the base default.
        return !super.isRegisterEventBus();
    }

    /**
     * 事件总线回调方法
     */
    @Override
    protected void receiveEvent(MessageEvent event) {
        super.receiveEvent(event);
        // 刷新
        if (event.getCode() == EventKey.REFRESH_HOME_FOOTBALL){
            if (mRecyclerView != null) {
                mRecyclerView.scrollToPosition(0);
                moveY = 0;
            }
            mRefreshLayout.autoRefresh();
        }
    }

    /**
     * @description:  按当前列表长度重新请求，更新已有列表数据
     */
    public void updateListDatum(){
        if (reqHelper != null && mItemAdapter != null){
            reqHelper.setPage_count(mItemAdapter.getDataCount());
            reqHelper.setUpdateCall(true);
            reqHelper.call2Refresh();
        }
    }

    /**
     * @description:  点击响应事件
     * @param view  点击组件
     */
    private void onBtnClick(View view){
        final int id = view.getId();
        if (id == R.id.iv_competition_goTop) {
            if (mRecyclerView != null) {
                mRecyclerView.scrollToPosition(0);
                moveY = 0;
            }
        }
    }

    /**
     * Removes the scroll listeners before the base teardown, so a detached list no longer feeds
     * moveY or the Glide start/stop call.
     */
    @Override
    public void onDestroyView() {
        // 移除滚动监听
        if (mRecyclerView != null)
            mRecyclerView.clearOnScrollListeners();
        super.onDestroyView();
    }

    /**
     * @description:  滚动监听
     */
    private class MyScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // 累计纵向滚动距离
            moveY += dy;
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Passes true only while a fling is settling; idle and dragging both pass false.
            GlideHelper.callStartOrStop(CompetitionFragment.this.fragment,
                    newState == RecyclerView.SCROLL_STATE_SETTLING);
        }

    }

    /**
     * @description: 赛事列表 ItemAdapter
     */
    private static class ItemAdapter extends MyBaseRecyclerAdapter<PageItemDatum, ItemAdapter.VHolder> {
        private CompetitionFragment fragment;

        /**
         * @description:  给定的一个列表绑定 ItemAdapter
         * @param recyclerView  列表控件
         * @return  返回配置后的 ItemAdapter
         */
        public static ItemAdapter bindRecyclerView(RecyclerView recyclerView, CompetitionFragment fragment){
            // 固定列表尺寸
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new MyLinearLayoutManager(recyclerView.getContext(),
                    RecyclerView.VERTICAL, false));
            ItemAdapter collectAdapter = new ItemAdapter(fragment);  // 设置适配器
            recyclerView.setAdapter(new HeaderAndFooterRecyclerViewAdapter(collectAdapter));
            return collectAdapter;
        }

        /**
         * @description:  创建时给定所属 Fragment
         * @param fragment  赛事 Fragment
         */
        ItemAdapter(CompetitionFragment fragment){
            this.fragment = fragment;
        }

        @NonNull
        @Override
        public VHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // 自定义的 item布局 文件
            View itemView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.layout_lv_item_competition_body, parent, false);
            return new VHolder(itemView, this);
        }

        @Override
        public void onBindViewHolder(@NonNull VHolder holder, int position) {
            final PageItemDatum item = getItem(position);
            holder.item = item;
            // 数据异常
            try {
                holder.ivCollect.setSelected(item.isIs_follow());
                // 赛事标题
                holder.tvTitle.setText(item.getShort_name_zh());
                // 赛事时间
                holder.tvTime.setText(item.getBegin());

                // 左侧
                holder.tvTeamNameLeft.setText(item.getLeft_team_name());
                FrescoHelper.displayImage(item.getLeft_logo(), holder.ivTeamIconLeft);

                // 右侧
                holder.tvTeamNameRight.setText(item.getRight_team_name());
                FrescoHelper.displayImage(item.getRight_logo(), holder.ivTeamIconRight);
            } catch (Throwable e) {
                Logger.e("数据异常", e);
            }

            // 设置倒计时文本颜色
            try {
                Resources resources = holder.itemView.getContext().getResources();
                // Three cases. A not-started match hides the score but keeps its space (INVISIBLE)
                // and shows an icon. A finished match uses the selected colours. Any other status
                // shows the animated tip and the normal colours.
                int status = item.getStatus();
                // 比赛未开始
                if (Constants.isWorkUndo(status)){
                    holder.tvCountdown.setTextColor(resources.getColor(R.color.color_competition_countdown_sl));
                    AppHelper.setViewState(holder.ivNumIcon, View.VISIBLE);
                    AppHelper.setViewState(holder.tvNum, View.INVISIBLE);
                    // 设置文字 match_type（待定）
                    holder.tvCountdown.setText(item.getMatch_type());
                    AppHelper.setViewState(holder.ivCountdownTip, View.GONE);
                } else {
                    AppHelper.setViewState(holder.ivNumIcon, View.GONE);
                    AppHelper.setViewState(holder.tvNum, View.VISIBLE);
                    // 设置倒计时文本颜色（其他状态）
                    if (Constants.isWorkOver(status)){
                        AppHelper.setViewState(holder.ivCountdownTip, View.GONE);
                        // 结束状态的字体显示选中色（区别直播字体显示状态）
                        holder.tvNum.setTextColor(resources.getColor(R.color.color_competition_num_sl));
                        holder.tvCountdown.setTextColor(resources.getColor(R.color.color_competition_countdown_sl));
                        // 设置文字 match_type（待定）
                        holder.tvCountdown.setText(item.getMatch_type());
                    }else {
                        AppHelper.setViewState(holder.ivCountdownTip, View.VISIBLE);
                        FrescoHelper.displayImageGif(FrescoHelper.coverRes2Uri(resources, R.drawable.ic_red_second),
                                holder.ivCountdownTip);
                        holder.tvNum.setTextColor(resources.getColor(R.color.color_competition_num));
                        holder.tvCountdown.setTextColor(resources.getColor(R.color.color_competition_countdown));
                        // 设置文字 match_type（待定）
                        holder.tvCountdown.setText(item.getMatch_type());
                    }
                    // 左侧进球数 - 右侧进球数
                    String numInfo = item.getLeft_bifen() + "-" + item.getRight_bifen();
                    holder.tvNum.setText(numInfo);
                }
                // 设置其他状态
                String stateInfo = "半场："
                        + item.getLeft_ban_bifen() + "-" + item.getRight_ban_bifen()
                        + " " + "角：" + item.getLeft_jiao() + "-" + item.getRight_jiao();
                holder.tvState.setText(stateInfo);
            } catch (Throwable e) {
                Logger.e("数据异常", e);
            }
        }

        /**
         * @description:  内部类 列表Item Holder
         */
        static class VHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private PageItemDatum item;
            private final SimpleDraweeView ivCountdownTip;  // 比赛直播提示图标
            private final ImageView ivCollect;  // 收藏 选中/未选中
            private final TextView tvTitle;  // 赛事名称
            private final TextView tvCountdown;  // 赛事倒计时
            private final TextView tvTime;  // 赛事时间
            private final ImageView ivNumIcon;  // 未开始时显示的图标
            private final TextView tvNum;  // 比分版
            private final TextView tvTeamNameLeft;  // 左队标题
            private final SimpleDraweeView ivTeamIconLeft;  // 左队图标
            private final TextView tvTeamNameRight;  // 右队标题
            private final SimpleDraweeView ivTeamIconRight;  // 右队图标
            private final TextView tvState;  // 比赛状态
            private ItemAdapter mItemAdapter;  // 外部适配器
            /**
             * The follow icon is shown or hidden only here, from the owning fragment's noCollect
             * at creation time. Binding later sets only whether it is selected.
             */
            VHolder(@NonNull View itemView, ItemAdapter itemAdapter) {
                super(itemView);
                ivCountdownTip = itemView.findViewById(R.id.iv_lvItem_competition_countdownTip);
                ivCollect = itemView.findViewById(R.id.iv_lvItem_competition_collect);
                tvTitle = itemView.findViewById(R.id.tv_lvItem_competition_title);
                tvCountdown = itemView.findViewById(R.id.tv_lvItem_competition_countdown);
                tvTime = itemView.findViewById(R.id.tv_lvItem_competition_time);
                ivNumIcon = itemView.findViewById(R.id.iv_lvItem_competition_numIcon);
                tvNum = itemView.findViewById(R.id.tv_lvItem_competition_num);
                tvTeamNameLeft = itemView.findViewById(R.id.tv_lvItem_competition_teamName_left);
                ivTeamIconLeft = itemView.findViewById(R.id.iv_lvItem_competition_teamIcon_left);
                tvTeamNameRight = itemView.findViewById(R.id.tv_lvItem_competition_teamName_right);
                ivTeamIconRight = itemView.findViewById(R.id.iv_lvItem_competition_teamIcon_right);
                tvState = itemView.findViewById(R.id.tv_lvItem_competition_state);
                mItemAdapter = itemAdapter;
                // 隐藏或显示 收藏 icon
                if (mItemAdapter.fragment != null)
                    AppHelper.setViewState(ivCollect, mItemAdapter.fragment.noCollect ? View.GONE : View.VISIBLE);
                // 监听
                itemView.findViewById(R.id.rel_lvItem_competition_body).setOnClickListener(this);
                itemView.findViewById(R.id.linear_lvItem_competition_title).setOnClickListener(this);
            }

            /**
             * @description:  点击 Item
             * @param view  点击view
             */
            @Override
            public void onClick(View view) {
                final int id = view.getId();
                if (id == R.id.rel_lvItem_competition_body){
                    Context context = view.getContext();
                    if (MyApp.getApp().act != null)
                        BaseRnActivity.startRnActivity(context, "GameDetails", item.getNami_match_id(), String.valueOf(item.getStatus()), "");
                } else if (id == R.id.linear_lvItem_competition_title) {
                    // 收藏 or 取消收藏
                    ReqCompetitionHelper.postAttCompetition(view.getContext(), item.getNami_match_id(),
                            new NetCallBack<String>() {
                        @Override
                        public void onSuccess(String comicDetailDatum) {
                            // 如果未登录
                            if (TextUtils.isEmpty(UserHelper.readUserCookie())) {
                                LoginActivity.callForResult(mItemAdapter.fragment);
                                return;
                            }
                            if (ivCollect != null) {
                                // Flips the icon and stores the new state in the row's datum, so
                                // later rebinds show it.
                                ivCollect.setSelected(!ivCollect.isSelected());
                                item.setIs_follow(ivCollect.isSelected());
                            }
                            try {
                                if (mItemAdapter != null){
                                    // （非 全部）时, 取消收藏后移除该组列表
                                    if (mItemAdapter.fragment.index > 3 && !item.isIs_follow())
                                        mItemAdapter.removeItem(getLayoutPosition());
                                    try {
                                        if (mItemAdapter.getDataCount() == 0)
                                            mItemAdapter.fragment.setLoadState(TYPE_EMPTY);
                                    } catch (Throwable e) {
                                        Logger.e("修改列表状态异常", e);
                                    }
                                }
                            } catch (Throwable e) {
                                Logger.e("ui异常", e);
                            }
                        }
                        @Override
                        public void onError(String error) {
                            showToast(error);
                        }
                    });
                }
            }

        }

    }

    /**
     * @description:  赛事列表联网监听
     */
    private class NetCompetitionListListener implements NetListCallBack<List<PageItemDatum>> {

        @Override
        public void onSuccess(boolean isRefresh, boolean isLoadMore, List<PageItemDatum> listDatum) {
            if (reqHelper.isUpdateCall() && listDatum != null) {
                // 列表长度相等
                if (mItemAdapter.getDataCount() == listDatum.size()) {
                    mItemAdapter.clearData();
                    moveY = 0;
                    mItemAdapter.addAllDataInLast(listDatum);
                    mItemAdapter.notifyDataSetChanged();
                }
                // 移除旧数据
                else if (mItemAdapter.getDataCount() > listDatum.size()){
                    int size = listDatum.size();
                    while (mItemAdapter.getDataCount() > 0){
                        mItemAdapter.removeData(0);
                    }
                    // 添加新数据进去
                    mItemAdapter.addAllDataInBefore(listDatum);
                    // 刷新列表
                    mItemAdapter.notifyDataSetChanged();
                }
            } else {
                // 加载成功后，列表尾部添加，并刷新 列表
                if (isRefresh)
                    mItemAdapter.clearAll();
                // A refresh starts from an empty list and a load-more appends. Both gesture states
                // are then finished, because one listener serves both.
                mItemAdapter.addAllInLast(listDatum);
                // 设置 刷新/加载更多 共用完成
                refreshListener.setRefreshFinish(mRefreshLayout);
                refreshListener.setLoadMoreFinish(mRefreshLayout);
                // 刷新停留时长
                if (mRefreshLayout.getState().isFinishing && mRefreshLayout.getState().isHeader)
                    mTvRefreshHint.setVisibility(View.VISIBLE);
                // 两秒后自动隐藏
                if (mRefreshLayout.getState().isFinishing && mRefreshLayout.getState().isHeader)
                    new Handler().postDelayed(
                            () -> mTvRefreshHint.setVisibility(View.GONE), 2000);
                // 请求成功后若 没有数据，设置全局的界面状态显示缺省也
                if (mItemAdapter.getDataCount() == 0) {
                    // No rows at all after this response: the empty state is shown and the footer
                    // is set back to normal.
                    setLoadState(TYPE_EMPTY);
                    RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
                }
                // 设置是否触发加载监听
                else {
                    setLoadState(TYPE_NORMAL);
                    // Rows exist but this page returned none, for example a load-more that adds 0
                    // to 40 rows. The footer shows its end state; otherwise it stays ready for
                    // another load.
                    if (listDatum == null || listDatum.size() == 0) {
                        RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.TheEnd);
                    } else {
                        RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
                    }
                }
            }
            // 隐藏提示
            hintDialog();
        }

        @Override
        public void onError(boolean isRefresh, boolean isLoadMore, String error) {
            if (!reqHelper.isUpdateCall()) {
                // 判定是否数据为空
                if (mItemAdapter.getDataCount() == 0)
                    setLoadState(TYPE_NET_ERROR);
                else
                    setLoadState(TYPE_NORMAL);
                // 设置 刷新/加载更多 共用完成
                refreshListener.setRefreshFinish(mRefreshLayout);
                refreshListener.setLoadMoreFinish(mRefreshLayout);
            }
            // The loading dialog is hidden on both success and error, whichever path ran.
            hintDialog();
        }
    }

}
