/*
 * Shows a vertical list of players, each row with a ranking score, the player's name and round
 * avatar, the team logo and a count, and opens the player's detail on tap. bindRecyclerView
 * installs the layout manager and the adapter; appended pages go through addAllInLast so only the
 * final row carries the extra bottom padding set during binding. Each holder keeps a
 * back-reference to the adapter to look up its item when clicked.
 */
package com.bridabex.module.datum.adapter;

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
import com.bridabex.module.datum.model.TeamMemberDatum;

import java.util.List;

public class TeamMemberAdapter extends MyBaseRecyclerAdapter<TeamMemberDatum, TeamMemberAdapter.VHolder> {

    private String events_id;

    public static TeamMemberAdapter bindRecyclerView(RecyclerView recyclerView) {
        recyclerView.setHasFixedSize(true);
        // Vertical, non-reversed list; fixed size avoids re-measuring the RecyclerView when items
        // change.
        recyclerView.setLayoutManager(new MyLinearLayoutManager(recyclerView.getContext(), RecyclerView.VERTICAL, false));
        TeamMemberAdapter adapter = new TeamMemberAdapter();
        recyclerView.setAdapter(adapter);
        return adapter;
    }

    public void setEvents_id(String events_id) {
        this.events_id = events_id;
    }

    @NonNull
    @Override
    public VHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_lv_item_list_member, parent, false);
        VHolder holder = new VHolder(itemView);
        // Back-reference that the holder's click handler relies on; with it null, taps are
        // ignored.
        holder.adapter = this;
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull VHolder holder, int position) {
        // An exception during binding hides the row; a later successful bind of the same recycled
        // holder restores VISIBLE at the end of the try.
        try {
            TeamMemberDatum teamMemberDatum = getItem(position);
            // Unlike the team list, the leading column shows the ranking score from the data, not
            // the row index.
            holder.tvPosition.setText(teamMemberDatum.getRanking_score());
            holder.tvMemberName.setText(teamMemberDatum.getPlayer_name());

            // The player avatar is cropped to a circle while the team logo keeps a transparent
            // background.
            GlideHelper.displayImageCircle(teamMemberDatum.getPlayer_logo(), holder.ivMemberIcon);
            GlideHelper.displayImageTransparent(teamMemberDatum.getTeam_logo(), holder.ivTeamIcon);

            holder.tvCount.setText(teamMemberDatum.getCount());

            // extra bottom space under the last item
            if (position + 1 >= getDataCount()) {
                // Position 9 with 10 data items satisfies 9 + 1 >= 10, so only that row gets the
                // 60px bottom padding.
                holder.itemView.setPadding(0, 0, 0, 60);
            } else {
                // The reset is needed because a recycled holder may last have shown the final row
                // with its padding.
                holder.itemView.setPadding(0, 0, 0, 0);
            }

            DatumConstants.setViewState(holder.itemView, View.VISIBLE);
        } catch (Throwable e) {
            Logger.e("UI异常了", e);
            DatumConstants.setViewState(holder.itemView, View.GONE);
        }
    }

    @Override
    public void addAllInLast(List<TeamMemberDatum> list) {
        // Count captured before appending. If at least one row existed and new ones arrive, the
        // former last row is re-bound so its 60px bottom padding is removed.
        int position = getItemCount();
        super.addAllInLast(list);
        if (position > 0 && list != null && list.size() > 0) {
            notifyItemChanged(position - 1);
        }
    }

    static class VHolder extends RecyclerView.ViewHolder {
        private TeamMemberAdapter adapter;
        private final TextView tvPosition, tvMemberName, tvCount;
        private final ImageView ivMemberIcon, ivTeamIcon;

        VHolder(@NonNull View itemView) {
            super(itemView);
            tvPosition = itemView.findViewById(R.id.tv_lvItem_member_position);
            ivMemberIcon = itemView.findViewById(R.id.iv_lvItem_member_memberIcon);
            tvMemberName = itemView.findViewById(R.id.tv_lvItem_member_memberName);
            ivTeamIcon = itemView.findViewById(R.id.iv_lvItem_member_teamIcon);
            tvCount = itemView.findViewById(R.id.tv_lvItem_member_count);

            itemView.setOnClickListener(v -> onBtnClick(v));
        }

        private void onBtnClick(View v) {
            if (adapter != null) {
                // Looks up the item at the tapped row's current layout position and requests the
                // member detail by player id and name.
                TeamMemberDatum teamMemberDatum = adapter.getItem(getLayoutPosition());
                BroadcastHelper.getInstance().jumpMemberDetail(teamMemberDatum.getPlayer_id(), teamMemberDatum.getPlayer_name());
            }
        }
    }
}
