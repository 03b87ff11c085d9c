/*
 * Adapter for the team ranking rows. Each row shows its list rank, the team name, the logo and a
 * count. A tap opens the "TeamDetails" screen with the team id, the stored events_id and the team
 * name. bindRecyclerView sets a vertical layout on the RecyclerView and attaches a new adapter to
 * it. The last row gets extra bottom padding, and a row whose binding throws is hidden rather than
 * failing.
 */
package com.norvinor.zqty.ui.competition.competitions.data.fragmentchild.other;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.bridabex.www.toolslib.utils.Logger;
import cn.bridabex.www.toolslib.widget.recyclerview.manager.MyLinearLayoutManager;

import com.norvinor.zqty.R;
import com.norvinor.zqty.base.BaseRnActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.bridabex.module.datum.base.MyBaseRecyclerAdapter;
import com.bridabex.module.datum.config.DatumConstants;
import com.bridabex.module.datum.helper.GlideHelper;
import com.bridabex.module.datum.model.TeamMemberDatum;

import java.util.List;

public class TeamListAdapter extends MyBaseRecyclerAdapter<TeamMemberDatum, TeamListAdapter.VHolder> {
    private String events_id;

    public static TeamListAdapter bindRecyclerView(RecyclerView rv) {
        rv.setHasFixedSize(true);
        rv.setLayoutManager(new MyLinearLayoutManager(rv.getContext(), RecyclerView.VERTICAL, false));
        TeamListAdapter adapter = new TeamListAdapter();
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
                .inflate(R.layout.layout_lv_item_list_body, parent, false);
        VHolder holder = new VHolder(view);
        // The holder keeps its adapter so it can look up the tapped item and read events_id.
        holder.adapter = this;
        return holder;
    }

    @Override
    public void addAllInLast(List<TeamMemberDatum> newList) {
        // The size is taken before the append. When rows are added to a non-empty list, the old
        // last row is rebound so it loses its bottom padding. For example, 10 existing rows plus
        // 10 new ones rebinds position 9.
        int oldSize = getItemCount();
        super.addAllInLast(newList);
        if (oldSize > 0 && newList != null && newList.size() > 0) {
            notifyItemChanged(oldSize - 1);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull VHolder holder, int position) {
        try {
            TeamMemberDatum data = getItem(position);
            // The rank comes from the row index, so position 0 shows "1".
            holder.tvPosition.setText(String.valueOf(position + 1));
            holder.tvTeamName.setText(data.getName());
            GlideHelper.displayImageTransparent(data.getLogo(), holder.ivTeamIcon);
            holder.tvCount.setText(data.getNum());
            // Only the final data row gets 60 pixels of bottom padding. With 10 rows, position 9
            // gets it and positions 0 to 8 are set back to zero, since recycled views may still
            // carry old padding.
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
        private final TextView tvPosition;
        private final SimpleDraweeView ivTeamIcon;
        private final TextView tvTeamName;
        private final TextView tvCount;
        private TeamListAdapter adapter;

        VHolder(@NonNull View itemView) {
            super(itemView);
            tvPosition = itemView.findViewById(R.id.tv_lvItem_team_position);
            ivTeamIcon = itemView.findViewById(R.id.iv_lvItem_team_teamIcon);
            tvTeamName = itemView.findViewById(R.id.tv_lvItem_team_teamName);
            tvCount = itemView.findViewById(R.id.tv_lvItem_team_count);
            itemView.setOnClickListener(this::onBtnClick);
        }

        private void onBtnClick(View v) {
            if (adapter != null) {
                // getLayoutPosition picks the item currently under the tapped view.
                TeamMemberDatum temp = adapter.getItem(getLayoutPosition());
                BaseRnActivity.startRnActivity(v.getContext(), "TeamDetails", temp.getTeam_id(), adapter.events_id, temp.getName());
            }
        }
    }
}
