/*
 * Shows a three-column grid of competitions grouped under letter title rows, loaded from the
 * network, and lets the user tick entries to choose which events to follow. The request callback
 * fills the adapter, restores earlier choices stored through ReqCompetitionHelper, sets the
 * running match total and gives the side letter bar its letters. Item clicks in the view holder
 * pass a signed match count back to the activity, which keeps selNum, the footer text and the
 * confirm button colour in step; the select-all and clear buttons recompute the total from
 * scratch. The side bar and the list steer each other: picking a letter scrolls the list, and
 * scrolling highlights a letter, with isOtherCall stopping one from triggering the other.
 * Confirming stores the selected event ids, or null while isSelAll is still true.
 */
package com.norvinor.zqty.page.competition;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bridabex.www.toolslib.listener.NetCallBack;
import cn.bridabex.www.toolslib.utils.Logger;
import cn.bridabex.www.toolslib.widget.recyclerview.manager.MyGridLayoutManager;

import com.norvinor.zqty.R;
import com.norvinor.zqty.base.MyBaseActivity;
import com.norvinor.zqty.base.MyBaseRecyclerAdapter;
import com.norvinor.zqty.helper.AppHelper;
import com.norvinor.zqty.helper.ReqCompetitionHelper;
import com.norvinor.zqty.model.TeamNameDatum;
import com.norvinor.zqty.widget.SideLetterBar;
import com.bridabex.module.input.utils.StatusBarUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 赛事选择器页面
 */
public class CompetitionSelectorActivity extends MyBaseActivity {

    /**
     * 打开赛事选择页面
     */
    public static void call(Context act) {
        // A null context is ignored and nothing is started.
        if (act != null) {
            Intent intent = new Intent(act, CompetitionSelectorActivity.class);
            act.startActivity(intent);
        }
    }

    private RecyclerView mRecyclerView;
    private SideLetterBar sBar;
    private TextView tvSure, tvMsg;

    private ItemAdapter mItemAdapter;
    /**
     * Sum of getMatch_num over the selected non-title entries, shown in tvMsg; the confirm button
     * refuses to save while it is zero or below.
     */
    private int selNum = 0;
    /**
     * isOtherCall is set by a side-bar jump so the scroll it causes does not re-highlight the bar.
     * isSelAll true means the choice is stored as null instead of an id list; it starts true and
     * stays true after loading unless stored ids were found.
     */
    private boolean isOtherCall = false, isSelAll = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_selector_competition);
        initUI();
    }

    private void initUI() {
        StatusBarUtil.setTranslucentStatus(act);
        StatusBarUtil.setStatusBarMode(act, true);
        bindEmptyView(this);
        setLoadState(TYPE_NORMAL);

        findViewById(R.id.iv_cSelector_backBtn).setOnClickListener(v -> onBtnClick(v));
        findViewById(R.id.tv_cSelector_all).setOnClickListener(v -> onBtnClick(v));
        findViewById(R.id.tv_cSelector_unAll).setOnClickListener(v -> onBtnClick(v));
        tvSure = findViewById(R.id.tv_cSelector_sure);
        tvSure.setOnClickListener(v -> onBtnClick(v));
        tvMsg = findViewById(R.id.tv_cSelector_msg);

        //init_view
        mRecyclerView = findViewById(R.id.recycler_cSelector_body);
        mRecyclerView.setHasFixedSize(true);
        // MySpanSizeLookup gives title rows all three columns, so each title starts its own row.
        MyGridLayoutManager layoutManager = new MyGridLayoutManager(act, 3, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mItemAdapter = new ItemAdapter(this);
        layoutManager.setSpanSizeLookup(new MySpanSizeLookup(mItemAdapter));
        mRecyclerView.setAdapter(mItemAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Skipped after a side-bar jump; the flag is cleared at the end of every callback,
                // so only one scroll event is suppressed.
                if (!isOtherCall) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager mLayoutManager = (LinearLayoutManager) layoutManager;
                        int firstItemPosition = mLayoutManager.findFirstVisibleItemPosition();
                        TeamNameDatum nameDatum = mItemAdapter.getItem(firstItemPosition);
                        // The bar changes only when a title row is at the top, and its index is
                        // the count of title rows before it. E.g. titles at positions 0, 5 and 9
                        // with 9 at the top give num 2.
                        if (nameDatum != null && nameDatum.isTitleIndex()) {
                            int num = 0;
                            for (int i = 0; i < firstItemPosition; i++) {
                                nameDatum = mItemAdapter.getItem(i);
                                if (nameDatum.isTitleIndex()) {
                                    num++;
                                }
                            }
                            sBar.setChooseIndex(num);
                        }
                    }
                }
                isOtherCall = false;
            }
        });
        sBar = findViewById(R.id.slb_cSelector_body);
        sBar.setOnLetterChangedListener(nameDatum -> onLetterChanged(nameDatum));
        //load_data
        showDialog();
        // The loading dialog shown above is hidden in both onSuccess and onError.
        ReqCompetitionHelper.postTeamList(act, new TeamListCallback(this));
    }

    /**
     * 按钮监听方法
     */
    private void onBtnClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_cSelector_backBtn) {
            onBackPressed();
        } else if (id == R.id.tv_cSelector_all) {
            //全部选择
            setAllItemSelected();
        } else if (id == R.id.tv_cSelector_unAll) {
            //全不选
            setAllItemNotSelected();
        } else if (id == R.id.tv_cSelector_sure) {
            // Nothing is saved or closed while no matches are selected; the user only sees a
            // toast.
            if (selNum <= 0) {
                showToast("请选择至少一个赛事");
                return;
            }
            // Saving runs synchronously between showing and hiding the dialog, then the page
            // closes.
            showDialog();
            saveEventId();
            hintDialog();
            onBackPressed();
        }
    }

    /**
     * 所有item都选择
     */
    private synchronized void setAllItemSelected() {
        if (mItemAdapter != null) {
            int count = mItemAdapter.getDataCount();
            // The total is rebuilt from zero rather than adjusted, so counts from earlier clicks
            // are not added twice. Title rows are marked selected as well but add nothing to the
            // total.
            selNum = 0;
            for (int i = 0; i < count; i++) {
                TeamNameDatum nameDatum = mItemAdapter.getItem(i);
                if (!nameDatum.isSelect()) {
                    nameDatum.setSelect(true);
                }
                if (!nameDatum.isTitleIndex()) {
                    selNum += nameDatum.getMatch_num();
                }
            }
            mItemAdapter.notifyDataSetChanged();
            tvMsg.setText("共选择" + selNum + "场比赛");
            updateTvSureBg();
            isSelAll = true;
        }
    }

    /**
     * 所有item都不选择
     */
    private synchronized void setAllItemNotSelected() {
        if (mItemAdapter != null) {
            int count = mItemAdapter.getDataCount();
            // Every entry is cleared before the check below, so that check never adds and selNum
            // ends at 0.
            selNum = 0;
            TeamNameDatum nameDatum;
            for (int i = 0; i < count; i++) {
                nameDatum = mItemAdapter.getItem(i);
                nameDatum.setSelect(false);
                if (nameDatum.isSelect() && !nameDatum.isTitleIndex())
                    selNum += nameDatum.getMatch_num();
            }
            mItemAdapter.notifyDataSetChanged();
            tvMsg.setText("共选择" + selNum + "场比赛");
            updateTvSureBg();
            isSelAll = false;
        }
    }

    /**
     * 更新tvMsg
     */
    private synchronized void updateTvMsg(int number) {
        // number is the signed match count from one click, e.g. -4 when an entry with four matches
        // is unticked. Any single click clears isSelAll, so a later save writes an explicit id
        // list even if every entry ends up ticked.
        selNum += number;
        tvMsg.setText("共选择" + selNum + "场比赛");
        updateTvSureBg();
        isSelAll = false;
    }

    /**
     * 更新bg
     */
    private synchronized void updateTvSureBg() {
        // The background colour shows whether confirm will accept the choice: one colour above
        // zero, the other at zero or below.
        if (selNum > 0)
            tvSure.setBackgroundColor(getResources().getColor(R.color.color_competition_selector_txtBg));
        else tvSure.setBackgroundColor(getResources().getColor(R.color.color_competition_selector_itemStroke));
    }

    /**
     * 存储
     */
    private synchronized void saveEventId() {
        try {
            // Only selected non-title entries contribute ids. Any exception is logged and not
            // rethrown, so the page still closes afterwards.
            if (!isSelAll) {
                int count = mItemAdapter.getDataCount();
                List<String> eventId = new ArrayList<>();
                TeamNameDatum nameDatum;
                for (int i = 0; i < count; i++) {
                    nameDatum = mItemAdapter.getItem(i);
                    if (nameDatum.isSelect() && !nameDatum.isTitleIndex()) {
                        eventId.add(nameDatum.getEvent_id());
                    }
                }
                ReqCompetitionHelper.setEvent_id(act, eventId);
            } else {
                ReqCompetitionHelper.setEvent_id(act, null);
            }
        } catch (Throwable e) {
            Logger.e("存档异常", e);
        }
    }

    /**
     * title变动监听
     */
    private void onLetterChanged(TeamNameDatum nameDatum) {
        if (nameDatum == null || mRecyclerView == null) return;
        int count = mItemAdapter.getDataCount();
        TeamNameDatum lvTeamTmp;
        String letter = nameDatum.getLetterName();
        // Linear scan for the first entry whose letter name matches the picked one; isOtherCall is
        // set before scrolling so the resulting onScrolled leaves the bar alone.
        for (int i = 0; i < count; i++) {
            lvTeamTmp = mItemAdapter.getItem(i);
            if (TextUtils.equals(lvTeamTmp.getLetterName(), letter)) {
                //找到首条title
                isOtherCall = true;
                RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
                // scrollToPositionWithOffset puts the entry at the very top; other managers fall
                // back to scrollToPosition, which only brings it into view.
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager mLayoutManager = (LinearLayoutManager) layoutManager;
                    mLayoutManager.scrollToPositionWithOffset(i, 0);
                } else {
                    mRecyclerView.scrollToPosition(i);
                }
                break;
            }
        }
    }

    //--------------------------适配器----------------------------
    /**
     * 适配器
     */
    private static class ItemAdapter extends MyBaseRecyclerAdapter<TeamNameDatum, ItemAdapter.VHolder> {

        /**
         * Held weakly and passed on to every view holder; clicks stop updating the total once the
         * activity has been collected.
         */
        private WeakReference<CompetitionSelectorActivity> act;
        private static final int TYPE_INDEX = 10;
        private static final int TYPE_ITEM = 20;

        ItemAdapter(CompetitionSelectorActivity act) {
            super();
            this.act = new WeakReference<>(act);
        }

        @Override
        public int getItemViewType(int position) {
            TeamNameDatum nameDatum = getItem(position);
            if (nameDatum != null) {
                if (nameDatum.isTitleIndex()) {
                    return TYPE_INDEX;
                } else {
                    return TYPE_ITEM;
                }
            }
            // A null entry gets type 0, which VHolder treats like an ordinary item because it is
            // not TYPE_INDEX.
            return 0;
        }

        @NonNull
        @Override
        public VHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_lv_item_team_name_body, viewGroup, false);
            // One layout serves both row kinds; the view type passed as i decides in VHolder which
            // part is shown.
            return new VHolder(view, i, act);
        }

        @Override
        public void onBindViewHolder(@NonNull VHolder holder, int position) {
            TeamNameDatum nameDatum = getItem(position);
            holder.datum = nameDatum;
            if (nameDatum.isTitleIndex()) {
                String title = nameDatum.getLetterName();
                // A title named "热" is the hot-competitions group and shows an icon and a fixed
                // label instead of the letter.
                if (TextUtils.equals("热", title)) {
                    AppHelper.setViewState(holder.ivIndexTipIcon, View.VISIBLE);
                    holder.tvIndexTip.setText("热门赛事");
                } else {
                    AppHelper.setViewState(holder.ivIndexTipIcon, View.GONE);
                    holder.tvIndexTip.setText(title);
                }
            } else {
                AppHelper.setViewState(holder.ivIndexTipIcon, View.GONE);
                holder.tvName.setText(nameDatum.getShort_name_zh());
                // The icon state is reset from the datum on every bind because holders are reused
                // for other entries.
                holder.ivIcon.setSelected(nameDatum.isSelect());
            }
        }

        /**
         * VH
         */
        static class VHolder extends RecyclerView.ViewHolder {

            private final ImageView ivIcon, ivIndexTipIcon;
            private final TextView tvName, tvIndexTip;
            private WeakReference<CompetitionSelectorActivity> act;
            /**
             * Replaced on each bind so a click acts on the entry currently shown.
             */
            private TeamNameDatum datum;

            VHolder(@NonNull View itemView, int i, WeakReference<CompetitionSelectorActivity> act) {
                super(itemView);
                this.act = act;
                RelativeLayout rel = itemView.findViewById(R.id.rel_teamName_chooseItem);
                ivIcon = itemView.findViewById(R.id.iv_teamName_chooseIcon);
                tvName = itemView.findViewById(R.id.iv_teamName_chooseName);
                rel.setOnClickListener(v -> onBtnClick(v));
                //title
                ivIndexTipIcon = itemView.findViewById(R.id.iv_teamName_indexTipIcon);
                tvIndexTip = itemView.findViewById(R.id.tv_teamName_indexTip);
                // Decided once at creation: index holders hide the clickable item block, every
                // other type hides the title text.
                if (i == TYPE_INDEX) {
                    AppHelper.setViewState(rel, View.GONE);
                    AppHelper.setViewState(tvIndexTip, View.VISIBLE);
                } else {
                    AppHelper.setViewState(rel, View.VISIBLE);
                    AppHelper.setViewState(tvIndexTip, View.GONE);
                }
            }

            /**
             * 点击事件
             */
            private void onBtnClick(View view) {
                if (view.getId() == R.id.rel_teamName_chooseItem) {
                    // The icon is toggled first and its new state copied into the datum, so the
                    // model follows the view.
                    ivIcon.setSelected(!ivIcon.isSelected());
                    if (datum != null)
                        datum.setSelect(ivIcon.isSelected());
                    if (act != null && act.get() != null) {
                        int num = datum.getMatch_num();
                        // Positive when the entry became ticked, negative when it was unticked, so
                        // updateTvMsg can just add it.
                        if (!ivIcon.isSelected()) num = -num;
                        act.get().updateTvMsg(num);
                    }
                }
            }
        }
    }

    /**
     * 设置SpanSize
     */
    private static class MySpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

        private ItemAdapter adapter;

        MySpanSizeLookup(ItemAdapter adapter) {
            super();
            this.adapter = adapter;
        }

        @Override
        public int getSpanSize(int position) {
            if (adapter != null) {
                TeamNameDatum nameDatum = adapter.getItem(position);
                if (nameDatum != null && nameDatum.isTitleIndex()) {
                    // 3 matches the grid's column count, so a title fills its row; other entries,
                    // or a missing adapter, take one column.
                    return 3;
                }
            }
            return 1;
        }
    }


    /**
     * teamList请求结果回调监听
     */
    private static class TeamListCallback implements NetCallBack<List<TeamNameDatum>> {
        private CompetitionSelectorActivity act;

        TeamListCallback(CompetitionSelectorActivity act) {
            this.act = act;
        }

        @Override
        public void onSuccess(List<TeamNameDatum> data) {
            int num = 0;
            // Without an activity the result is dropped, including the dialog and load state
            // updates.
            if (act == null) return;
            List<String> eventId = ReqCompetitionHelper.getEvent_id(act);
            // With stored ids, an entry is selected only if its event id is in the list, and num
            // sums those entries' matches; isSelAll is cleared. E.g. stored ids matching entries
            // with 3 and 5 matches give 8.
            if (eventId != null && eventId.size() > 0) {
                act.isSelAll = false;
                for (TeamNameDatum nameDatum : data) {
                    boolean isFind = false;
                    for (String iid : eventId) {
                        if (TextUtils.equals(nameDatum.getEvent_id(), iid)) {
                            isFind = true;
                            nameDatum.setSelect(true);
                            num += nameDatum.getMatch_num();
                            break;
                        }
                    }
                    if (!isFind)
                        nameDatum.setSelect(false);
                }
            } else {
                // Without stored ids the total is getTotalEvent of the first entry, and the
                // selection flags stay as they arrived in the data.
                if (data.size() > 0)
                    num = data.get(0).getTotalEvent();
            }
            // The data is appended to what the adapter already holds, not swapped in.
            act.mItemAdapter.addAllInLast(data);
            // selNum is set directly to the computed total so later click deltas start from it.
            act.selNum = num;
            act.tvMsg.setText("共选择" + num + "场比赛");
            if (data.size() > 0) {
                //更新侧边栏
                act.sBar.setIndexNum(data.get(0).getLetterList());
            }
            act.hintDialog();
            // The empty state depends on the adapter's count after appending, so an empty response
            // shows the empty view.
            if (act.mItemAdapter.getDataCount() == 0)
                act.setLoadState(TYPE_EMPTY);
            else {
                act.setLoadState(TYPE_NORMAL);
            }
        }

        @Override
        public void onError(String msg) {
            // A failure hides the dialog and shows the network-error state; no retry is started
            // here.
            if (act == null) return;
            act.hintDialog();
            act.setLoadState(TYPE_NET_ERROR);
        }
    }
}
