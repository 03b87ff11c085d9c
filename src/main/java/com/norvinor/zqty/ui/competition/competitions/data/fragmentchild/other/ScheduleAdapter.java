/*
 * Shows a list of matches: an optional title, then date, hour and status text stacked on three
 * lines, plus home and away logos, names and scores. A score of "0" is shown as "-" for a fixed
 * set of status ids. Tapping a row opens the "GameDetails" screen with the match id and status id.
 * A failed bind is logged and hides that row.
 */
package com.norvinor.zqty.ui.competition.competitions.data.fragmentchild.other;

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

import com.norvinor.zqty.R;
import com.norvinor.zqty.base.BaseRnActivity;
import com.bridabex.module.datum.base.MyBaseRecyclerAdapter;
import com.bridabex.module.datum.config.DatumConstants;
import com.bridabex.module.datum.helper.GlideHelper;
import com.bridabex.module.datum.model.ScheduleDatum;

public class ScheduleAdapter extends MyBaseRecyclerAdapter<ScheduleDatum, ScheduleAdapter.VHolder> {

    private String events_id;

    /**
     * Gives the list a fixed size and a vertical linear layout, attaches a new adapter and returns
     * it for the caller to fill.
     */
    public static ScheduleAdapter bindRecyclerView(RecyclerView view) {
        view.setHasFixedSize(true);
        view.setLayoutManager(new MyLinearLayoutManager(view.getContext(), RecyclerView.VERTICAL, false));
        ScheduleAdapter adapter = new ScheduleAdapter();
        view.setAdapter(adapter);
        return adapter;
    }

    public void setEvents_id(String events_id) {
        this.events_id = events_id;
    }

    @NonNull
    @Override
    public VHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_lv_item_list_schedule, parent, false);
        VHolder holder = new VHolder(view);
        // The adapter is assigned after construction; until then the click handler returns without
        // acting.
        holder.adapter = this;
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull VHolder holder, int position) {
        try {
            ScheduleDatum datum = getItem(position);
            // Views are filled only for a non-null item; the row is still made visible below.
            if (datum != null) {
                String title = datum.getName();
                // An empty title hides the title view so the row has no blank line.
                if (!TextUtils.isEmpty(title)) {
                    DatumConstants.setViewState(holder.tvTitle, View.VISIBLE);
                    holder.tvTitle.setText(title);
                } else {
                    DatumConstants.setViewState(holder.tvTitle, View.GONE);
                }
                // Date, hour and status description are joined with "\n" so the one text view
                // shows three lines.
                String time = datum.getMatch_time_date() + "\n"
                        + datum.getMatch_time_hour() + "\n"
                        + datum.getStatus_desc();
                holder.tvTime.setText(time);
                GlideHelper.displayImageTransparent(datum.getHome_team_logo(), holder.ivOneTeamIcon);
                GlideHelper.displayImageTransparent(datum.getAway_team_logo(), holder.ivTwoTeamIcon);
                holder.tvOneTeamName.setText(datum.getHome_team_name());
                holder.tvTwoTeamName.setText(datum.getAway_team_name());
                String status_id = datum.getStatus_id();
                // For these statuses a score of "0" is shown as "-"
                boolean signOdds = TextUtils.equals(status_id, "0")
                        || TextUtils.equals(status_id, "1")
                        || TextUtils.equals(status_id, "9")
                        || TextUtils.equals(status_id, "12")
                        || TextUtils.equals(status_id, "13")
                        || TextUtils.equals(status_id, "15");
                String oneTeamCount = datum.getHome_scores(0);
                // For example, status "1" with a home score of "0" shows "-", while status "8",
                // which is not in the set, shows "0"; any non-"0" score is shown as it is.
                if (TextUtils.equals(oneTeamCount, "0") && signOdds) {
                    oneTeamCount = "-";
                }
                holder.tvOneTeamCount.setText(oneTeamCount);
                String twoTeamCount = datum.getAway_scores(0);
                if (TextUtils.equals(twoTeamCount, "0") && signOdds) {
                    twoTeamCount = "-";
                }
                holder.tvTwoTeamCount.setText(twoTeamCount);
            }

            // Set back to VISIBLE on each bind, because a recycled holder may have been hidden by
            // an earlier failed bind.
            DatumConstants.setViewState(holder.itemView, View.VISIBLE);
        } catch (Throwable e) {
            Logger.e("UI异常了", e);
            DatumConstants.setViewState(holder.itemView, View.GONE);
        }
    }

    /**
     * Caches the row's views at creation; the adapter reference is set afterwards by
     * onCreateViewHolder.
     */
    static class VHolder extends RecyclerView.ViewHolder {
        private final TextView tvTitle;
        private final TextView tvTime;

        private final ImageView ivOneTeamIcon;
        private final ImageView ivTwoTeamIcon;

        private final TextView tvOneTeamName;
        private final TextView tvTwoTeamName;

        private final TextView tvOneTeamCount;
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
            itemView.setOnClickListener(v -> onBtnClick(v));
        }

        private void onBtnClick(View v) {
            if (adapter == null) {
                return;
            }
            int layoutPosition = getLayoutPosition();
            ScheduleDatum item = adapter.getItem(layoutPosition);
            // The id and status id are made into strings by appending ""; the third argument is
            // passed empty.
            BaseRnActivity.startRnActivity(v.getContext(), "GameDetails", item.getId() + "", item.getStatus_id() + "", "");
        }
    }

}
