/*
 * Adapter for player ranking rows. Each row shows the ranking score, the player name, a circular
 * player photo, the team logo and a count. A tap opens the "PlayerDetails" screen with the player
 * id, the player name and an empty third value. bindRecyclerView sets a vertical layout on the
 * RecyclerView and attaches a new adapter. The last row gets bottom padding, and a row whose
 * binding throws is hidden.
 */
package com.norvinor.zqty.ui.competition.competitions.data.fragmentchild.other;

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
import com.bridabex.module.datum.model.TeamMemberDatum;

import java.util.List;

public class TeamMemberAdapter extends MyBaseRecyclerAdapter<TeamMemberDatum, TeamMemberAdapter.VHolder> {
    private String events_id;

    public static TeamMemberAdapter bindRecyclerView(RecyclerView rv) {
        rv.setHasFixedSize(true);
        rv.setLayoutManager(new MyLinearLayoutManager(rv.getContext(), RecyclerView.VERTICAL, false));
        TeamMemberAdapter adapter = new TeamMemberAdapter();
        rv.setAdapter(adapter);
        return adapter;
    }

    public void setEvents_id(String events_id) {
        this.events_id = events_id;
    }

    @NonNull
    @Override
    public VHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_lv_item_list_member, parent, false);
        VHolder holder = new VHolder(view);
        // Lets the holder look up the tapped item through this adapter.
        holder.adapter = this;
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull VHolder holder, int position) {
        try {
            TeamMemberDatum data = getItem(position);
            // The position column shows the ranking score from the data, not the row index.
            holder.tvPosition.setText(data.getRanking_score());
            holder.tvMemberName.setText(data.getPlayer_name());
            GlideHelper.displayImageCircle(data.getPlayer_logo(), holder.ivMemberIcon);
            GlideHelper.displayImageTransparent(data.getTeam_logo(), holder.ivTeamIcon);
            holder.tvCount.setText(data.getCount());
            // 60 pixels of bottom padding go only on the final data row. Earlier rows are set back
            // to zero because recycled views may still carry that padding.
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

    @Override
    public void addAllInLast(List<TeamMemberDatum> newList) {
        int oldSize = getItemCount();
        super.addAllInLast(newList);
        if (oldSize > 0 && newList != null && newList.size() > 0) {
            notifyItemChanged(oldSize - 1);
        }
    }

    static class VHolder extends RecyclerView.ViewHolder {
        private final TextView tvPosition;
        private final ImageView ivMemberIcon;
        private final TextView tvMemberName;
        private final ImageView ivTeamIcon;
        private final TextView tvCount;
        private TeamMemberAdapter adapter;

        VHolder(@NonNull View itemView) {
            super(itemView);
            tvPosition = itemView.findViewById(R.id.tv_lvItem_member_position);
            ivMemberIcon = itemView.findViewById(R.id.iv_lvItem_member_memberIcon);
            tvMemberName = itemView.findViewById(R.id.tv_lvItem_member_memberName);
            ivTeamIcon = itemView.findViewById(R.id.iv_lvItem_member_teamIcon);
            tvCount = itemView.findViewById(R.id.tv_lvItem_member_count);
            itemView.setOnClickListener(this::onBtnClick);
        }

        private void onBtnClick(View v) {
            if (adapter != null) {
                // The item is looked up by getLayoutPosition at the moment of the tap.
                TeamMemberDatum temp = adapter.getItem(getLayoutPosition());
                BaseRnActivity.startRnActivity(v.getContext(), "PlayerDetails", temp.getPlayer_id(), temp.getPlayer_name(), "");
            }
        }
    }
}
