/*
 * Binds a list of team entries in which each row shows a team's name, logo, value and rank, with
 * an optional season heading above it. Items arrive through setDataList or the add methods.
 * onCreateViewHolder saves the parent's Context so ImageLoader can load logos during bind. A tap
 * anywhere on a row reaches the public listener field, which setOnItemClickListenner assigns.
 */
package com.bridabex.module.datum.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bridabex.module.datum.R;
import com.bridabex.module.datum.model.NBATeamContentBean;
import com.bridabex.module.datum.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class NBATeamContentAdapter extends RecyclerView.Adapter<NBATeamContentAdapter.VHolder>{

    /**
     * Assigned in onCreateViewHolder, which always runs before a holder's first bind, so the logo
     * load has a Context.
     */
    private Context context;
    List<NBATeamContentBean> list = new ArrayList<>();
    public OnItemClickListenner onItemClickListenner;

    /**
     * 设置数据
     *
     */
    public void setDataList(List<NBATeamContentBean> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }
    /**
     * 获取所有数据
     *
     * @return 数据列表
     */
    public List<NBATeamContentBean> getDataList() {
        return list;
    }

    /**
     * 数据头部添加数据
    * */
    public void addToHead(List<NBATeamContentBean> datas) {
        list.addAll(0, datas);
        // Only the inserted range is announced, and existing rows move down by datas.size() while
        // keeping their views.
        notifyItemRangeInserted(0, datas.size());
    }

    /**
     * 数据末尾添加数据
     *
     */
    public void addBottom(List<NBATeamContentBean> datas) {
        list.addAll(datas);
        notifyDataSetChanged();
    }
    /**
     * 清除所有数据
     */
    public void clearData() {
        list.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new VHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.nba_team_content_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VHolder holder, final int position) {

        // A null or empty season name hides the heading. The text is set only when the heading is
        // shown, so a hidden heading keeps whatever text it had before.
        if (TextUtils.isEmpty(list.get(position).getSeasonName())) {
            holder.seasonNameLayout.setVisibility(View.GONE);
        } else {
            holder.seasonNameLayout.setVisibility(View.VISIBLE);
            holder.seasonName.setText(list.get(position).getSeasonName());
        }
        holder.teamName.setText(list.get(position).getTeamName());
        // Value and rank become text by appending an empty string. Example: a rank of 3 shows as
        // "3".
        holder.teamTotal.setText(list.get(position).getValue() + "");
        holder.teamRankNum.setText(list.get(position).getRank() + "");
        // Loads the logo with the Context saved in onCreateViewHolder.
        ImageLoader.displayNBA(context, holder.teamLogo, list.get(position).getTeamLogo());

        // The whole row responds to taps. A listener must be set before the first tap and receives
        // the bean at the row's current position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // NO_POSITION appears while the row is being removed or a full data change awaits
                // layout, and the tap is then dropped.
                int current = holder.getAdapterPosition();
                if (current == RecyclerView.NO_POSITION) {
                    return;
                }
                onItemClickListenner.setOnItemClickListenner(list.get(current));
            }
        });

    }

    @Override
    public int getItemCount() {
        // Both branches give the list size, which is zero for an empty list.
        if (list.size()>0){
            return list.size();
        }else{
            return 0;
        }
    }

    /**
     * Holds one row's views, looked up once at creation so that binds reuse them.
     */
    public static class VHolder extends RecyclerView.ViewHolder {

        private final RelativeLayout seasonNameLayout;
        private final TextView seasonName;
        private final ImageView teamLogo;
        private final TextView teamName;
        private final TextView teamTotal;
        private final TextView teamRankNum;

        VHolder(@NonNull View itemView) {
            super(itemView);
            seasonNameLayout = itemView.findViewById(R.id.seasonNameLayout);
            seasonName = itemView.findViewById(R.id.seasonName);
            teamLogo = itemView.findViewById(R.id.teamLogo);
            teamName = itemView.findViewById(R.id.teamName);
            teamTotal = itemView.findViewById(R.id.teamTotal);
            teamRankNum = itemView.findViewById(R.id.teamRankNum);

        }
    }

    public void setOnItemClickListenner(OnItemClickListenner onItemClickListenner) {
        this.onItemClickListenner = onItemClickListenner;
    }

    /**
     * Callback for a row tap, receiving the bean of the tapped row.
     */
    public interface OnItemClickListenner {
        void setOnItemClickListenner(NBATeamContentBean bean);
    }
}
