/*
 * Shows a vertical list of teams, each row numbered from 1 with the team's name, logo and a count,
 * and opens that team's detail when a row is tapped. A caller creates it through bindRecyclerView,
 * which also installs the layout manager, then calls setEvents_id so taps can pass the event id
 * along. Pages of data arrive through addAllInLast, which re-binds the previous last row so only
 * the true last row keeps the extra bottom padding. Each view holder keeps a reference back to the
 * adapter to look up its item and the event id on click.
 */
package com.bridabex.module.datum.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.bridabex.www.toolslib.utils.Logger;
import cn.bridabex.www.toolslib.widget.recyclerview.manager.MyLinearLayoutManager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bridabex.module.datum.R;
import com.bridabex.module.datum.base.MyBaseRecyclerAdapter;
import com.bridabex.module.datum.config.DatumConstants;
import com.bridabex.module.datum.helper.BroadcastHelper;
import com.bridabex.module.datum.helper.GlideHelper;
import com.bridabex.module.datum.model.TeamMemberDatum;

import java.util.List;

public class TeamListAdapter extends MyBaseRecyclerAdapter<TeamMemberDatum, TeamListAdapter.VHolder> {

    /**
     * Event id forwarded with every team-detail jump; it stays null until setEvents_id is called.
     */
    private String events_id;

    public static TeamListAdapter bindRecyclerView(RecyclerView recyclerView) {
        // Fixed size lets RecyclerView skip re-measuring itself when items change; the list is
        // vertical and not reversed.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new MyLinearLayoutManager(recyclerView.getContext(), RecyclerView.VERTICAL, false));
        TeamListAdapter adapter = new TeamListAdapter();
        recyclerView.setAdapter(adapter);
        return adapter;
    }

    public void setEvents_id(String events_id) {
        this.events_id = events_id;
    }

    @NonNull
    @Override
    public VHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_lv_item_list_body, parent, false);
        VHolder holder = new VHolder(itemView);
        // The holder needs this reference to resolve its item and events_id when clicked; without
        // it taps do nothing.
        holder.adapter = this;
        return holder;
    }

    @Override
    public void addAllInLast(List<TeamMemberDatum> list) {
        // Count taken before the append, so appending 5 rows to 10 re-binds row 9 and clears its
        // 60px bottom padding.
        int position = getItemCount();
        super.addAllInLast(list);
        if (position > 0 && list != null && list.size() > 0) {
            notifyItemChanged(position - 1);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final VHolder holder, int position) {
        // A failure while binding hides the row instead of crashing; because holders are recycled,
        // the success path sets VISIBLE again.
        try {
            TeamMemberDatum teamMemberDatum = getItem(position);
            // Rank is the zero-based adapter position plus one, so the first row reads 1.
            holder.tvPosition.setText(String.valueOf(position + 1));
            holder.tvTeamName.setText(teamMemberDatum.getName());

            GlideHelper.displayImageTransparent(teamMemberDatum.getLogo(), holder.ivTeamIcon);

            holder.tvCount.setText(teamMemberDatum.getNum());

            // extra bottom space under the last item
            if (position + 1 >= getDataCount()) {
                holder.itemView.setPadding(0, 0, 0, 60);
            } else {
                holder.itemView.setPadding(0, 0, 0, 0);
            }

            DatumConstants.setViewState(holder.itemView, View.VISIBLE);
        } catch (Throwable e) {
            Logger.e("UI异常了", e);
            DatumConstants.setViewState(holder.itemView, View.GONE);
        }
    }

    static class VHolder extends RecyclerView.ViewHolder {
        private TeamListAdapter adapter;
        private final TextView tvPosition, tvTeamName, tvCount;
        private final SimpleDraweeView ivTeamIcon;

        VHolder(@NonNull final View itemView) {
            super(itemView);
            tvPosition = itemView.findViewById(R.id.tv_lvItem_team_position);
            ivTeamIcon = itemView.findViewById(R.id.iv_lvItem_team_teamIcon);
            tvTeamName = itemView.findViewById(R.id.tv_lvItem_team_teamName);
            tvCount = itemView.findViewById(R.id.tv_lvItem_team_count);

            itemView.setOnClickListener(v -> onBtnClick(v));
        }

        private void onBtnClick(View v) {
            if (adapter != null) {
                // getLayoutPosition gives the row's position as currently laid out at the moment
                // of the tap.
                TeamMemberDatum teamMemberDatum = adapter.getItem(getLayoutPosition());
                BroadcastHelper.getInstance().jumpTeamDetail(teamMemberDatum.getTeam_id(), adapter.events_id, teamMemberDatum.getName());
            }
        }
    }
}
