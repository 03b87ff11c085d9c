/*
 * Shows a vertical list of matches. Each row has a title, a three-line time and status block, both
 * teams' logos and names, and a score per team. bindRecyclerView wires a RecyclerView with a
 * linear layout manager and this adapter, and items come from getItem in MyBaseRecyclerAdapter.
 * Each holder keeps a back-reference to the adapter, so a tap can look up its ScheduleDatum and
 * pass its id and status id to BroadcastHelper.jumpCompetition. Any throwable during a bind is
 * logged and hides that row, and the rest of the list keeps binding.
 */
package com.bridabex.module.datum.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.bridabex.www.toolslib.utils.Logger;
import cn.bridabex.www.toolslib.widget.recyclerview.manager.MyLinearLayoutManager;

import com.bridabex.module.datum.R;
import com.bridabex.module.datum.base.MyBaseRecyclerAdapter;
import com.bridabex.module.datum.config.DatumConstants;
import com.bridabex.module.datum.helper.BroadcastHelper;
import com.bridabex.module.datum.helper.GlideHelper;
import com.bridabex.module.datum.model.ScheduleDatum;

/**
 * 赛程的item Adapter
 */
public class ScheduleAdapter extends MyBaseRecyclerAdapter<ScheduleDatum, ScheduleAdapter.VHolder> {
    private String events_id;

    public static ScheduleAdapter bindRecyclerView(RecyclerView recyclerView) {
        // setHasFixedSize tells the RecyclerView that adapter content changes do not change its
        // own size, so it can skip relaying itself out on item changes.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new MyLinearLayoutManager(
                recyclerView.getContext(), RecyclerView.VERTICAL, false));
        ScheduleAdapter adapter = new ScheduleAdapter();
        recyclerView.setAdapter(adapter);
        return adapter;
    }

    public void setEvents_id(String events_id) {
        this.events_id = events_id;
    }

    @NonNull
    @Override
    public VHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.layout_lv_item_list_schedule, parent, false);
        VHolder viewHolder = new VHolder(view);
        // Set here so that onBtnClick can resolve its item. A holder whose adapter is null ignores
        // taps.
        viewHolder.adapter = this;
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull VHolder holder, int position) {
        try {
            ScheduleDatum datum = getItem(position);
            // A null item leaves the row's views as they were, and the row is still made visible
            // below.
            if (datum != null) {
                //标题
                String match_title = datum.getName();
                // Hidden for a null or empty name. The VISIBLE branch restores a title that was
                // hidden for an earlier row on a recycled holder.
                if (!TextUtils.isEmpty(match_title)) {
                    DatumConstants.setViewState(holder.tvTitle, View.VISIBLE);
                    holder.tvTitle.setText(match_title);
                } else {
                    DatumConstants.setViewState(holder.tvTitle, View.GONE);
                }
                //开赛时间
                String matchTime = datum.getMatch_time_date() + "\n" +
                        datum.getMatch_time_hour() + "\n" +
                        datum.getStatus_desc();
                // The text has three lines: date, hour, then status description. A null part
                // prints as "null" through string concatenation.
                holder.tvTime.setText(matchTime);
                //图片
                GlideHelper.displayImageTransparent(datum.getHome_team_logo(),
                        holder.ivOneTeamIcon);
                GlideHelper.displayImageTransparent(datum.getAway_team_logo(),
                        holder.ivTwoTeamIcon);
                //球队名称
                holder.tvOneTeamName.setText(datum.getHome_team_name());
                holder.tvTwoTeamName.setText(datum.getAway_team_name());
                //比分
                String status_id = datum.getStatus_id();
                //这些状态下比分为0时显示"-"
                boolean statusFlag = TextUtils.equals(status_id, "0") || TextUtils.equals(status_id, "1")
                        || TextUtils.equals(status_id, "9") || TextUtils.equals(status_id, "12")
                        || TextUtils.equals(status_id, "13") || TextUtils.equals(status_id, "15");
                //主队
                String totalOne = datum.getHome_scores(0);
                // A "0" score becomes "-" only when status_id is "0", "1", "9", "12", "13" or
                // "15". For example, status "1" with score "0" shows "-", status "8" with "0"
                // shows "0", and status "1" with "2" shows "2".
                totalOne = ((TextUtils.equals(totalOne, "0") && statusFlag)) ? "-" : totalOne;
                holder.tvOneTeamCount.setText(totalOne);
                //客队
                String totalTwo = datum.getAway_scores(0);
                // Uses the same rule as the home score but is checked independently. With status
                // "1", home "0" and away "3", the row shows "-" and "3".
                totalTwo = ((TextUtils.equals(totalTwo, "0") && statusFlag)) ? "-" : totalTwo;
                holder.tvTwoTeamCount.setText(totalTwo);
            }
            // Made visible after every successful bind, so a holder hidden by an earlier failed
            // bind comes back.
            DatumConstants.setViewState(holder.itemView, View.VISIBLE);
        } catch (Throwable e) {
            Logger.e("UI异常了", e);
            // Catching Throwable means even errors from image loading or the datum getters only
            // hide this row.
            DatumConstants.setViewState(holder.itemView, View.GONE);
        }
    }

    static class VHolder extends RecyclerView.ViewHolder {
        private final TextView tvTitle;
        private final TextView tvTime;
        private final ImageView ivOneTeamIcon;
        private final TextView tvOneTeamName;
        private final TextView tvOneTeamCount;
        private final ImageView ivTwoTeamIcon;
        private final TextView tvTwoTeamName;
        private final TextView tvTwoTeamCount;
        private ScheduleAdapter adapter;

        VHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_lvItem_schedule_title);
            tvTime = itemView.findViewById(R.id.tv_lvItem_schedule_time);
            ivOneTeamIcon = itemView.findViewById(R.id.iv_lvItem_schedule_oneTeamIcon);
            ivTwoTeamIcon = itemView.findViewById(R.id.iv_lvItem_schedule_twoTeamIcon);
            tvOneTeamName = itemView.findViewById(R.id.tv_lvItem_schedule_oneTeamName);
            tvTwoTeamName = itemView.findViewById(R.id.tv_lvItem_schedule_twoTeamName);
            tvOneTeamCount = itemView.findViewById(R.id.tv_lvItem_schedule_oneTeamCount);
            tvTwoTeamCount = itemView.findViewById(R.id.tv_lvItem_schedule_twoTeamCount);
            // One listener per holder, set once at creation. It looks up the item at tap time
            // rather than capturing one at bind time.
            itemView.setOnClickListener(view -> onBtnClick(view));
        }

        /**
         * 跳转到比赛
         */
        private void onBtnClick(View view) {
            if (adapter == null) return;
            // The laid-out position can briefly differ from the adapter position after a data
            // change, until the next layout pass.
            int position = getLayoutPosition();
            ScheduleDatum datum = adapter.getItem(position);
            BroadcastHelper.getInstance().jumpCompetition(datum.getId(), datum.getStatus_id());
        }
    }
}
