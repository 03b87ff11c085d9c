/*
 * Backs a selectable list of tabs whose checked flag lives on each NBATeamTabBean. Tapping a row
 * first reports its position to the registered onItemClickListenner. setChecked then marks that
 * row checked and clears every other row, and the full refresh redraws each row's colours and
 * highlight view. The data methods replace, prepend with a ranged insert, append, or clear the
 * list.
 */
package com.bridabex.module.datum.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bridabex.module.datum.R;
import com.bridabex.module.datum.model.NBATeamTabBean;

import java.util.ArrayList;
import java.util.List;

public class NBATeamTabAdapter extends RecyclerView.Adapter<NBATeamTabAdapter.VHolder> {

    /**
     * Live backing list, also returned by getDataList. The checked flags are written directly onto
     * these beans.
     */
    List<NBATeamTabBean> list = new ArrayList<>();
    private Context context;

    public void setDataList(List<NBATeamTabBean> data) {
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }

    public List<NBATeamTabBean> getDataList() {
        return list;
    }

    public void addToHead(List<NBATeamTabBean> data) {
        list.addAll(0, data);
        notifyItemRangeInserted(0, data.size());
    }

    public void addBottom(List<NBATeamTabBean> data) {
        list.addAll(data);
        notifyDataSetChanged();
    }

    public void clearData() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * 设置勾选项，其余项取消选中
     */
    public void setChecked(final int position, boolean isCheck) {

        //其他项改为不选中
        for (int i = 0; i < list.size(); i++) {
            // Only the matching index receives isCheck, and every other index is forced to false,
            // so at most one row is checked. A position outside 0..size-1 matches no index and
            // clears all rows.
            if (position == i) {
                list.get(i).setChecked(isCheck);
            } else {
                list.get(i).setChecked(false);
            }
        }

        // A full refresh is needed because any row, not just the tapped one, may have changed its
        // flag.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new VHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.nba_team_ftab_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VHolder holder, final int position) {

        // Both branches set the background, highlight visibility and text colour, so a recycled
        // holder never keeps the look of its previous row.
        if (list.get(position).isChecked()) {
            holder.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            holder.selectTabTeamBg.setVisibility(View.VISIBLE);
            holder.mTabName.setTextColor(Color.parseColor("#FE4949"));
        } else {
            holder.itemView.setBackgroundColor(Color.parseColor("#F9FAFB"));
            holder.mTabName.setTextColor(Color.parseColor("#999999"));
            holder.selectTabTeamBg.setVisibility(View.GONE);
        }
        holder.mTabName.setText(list.get(position).getName_zh());
        // A fresh listener is attached on every bind and reads the row's current position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int current = holder.getAdapterPosition();
                // NO_POSITION means the row has no current adapter position, such as while it is
                // being removed, so the tap is dropped.
                if (current == RecyclerView.NO_POSITION) {
                    return;
                }
                // The listener must be set through setOnItemClickListenner before a row is tapped.
                // It runs before setChecked, so during the callback the beans still carry the old
                // checked row.
                onItemClickListenner.setOnItemClickListenner(v, current);
                setChecked(current, true);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size() > 0 ? list.size() : 0;
    }


    public static class VHolder extends RecyclerView.ViewHolder {

        private final TextView mTabName;
        private final View selectTabTeamBg;

        VHolder(@NonNull View itemView) {
            super(itemView);
            selectTabTeamBg = itemView.findViewById(R.id.select_tab_team_bg);
            mTabName = itemView.findViewById(R.id.tabName);
        }
    }


    public interface OnItemClickListenner {
        public void setOnItemClickListenner(View view, int position);
    }


    public OnItemClickListenner onItemClickListenner;

    public void setOnItemClickListenner(OnItemClickListenner onItemClickListenner) {
        this.onItemClickListenner = onItemClickListenner;
    }
}
