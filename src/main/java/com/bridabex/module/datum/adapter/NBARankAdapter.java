/*
 * Binds a standings list in which each row shows one team's rank, logo, name, wins, losses and
 * several text fields, with an optional area heading above it. Items come in through setDataList
 * or the add methods. onCreateViewHolder keeps the parent's Context so ImageLoader can load each
 * team logo during bind. Only a button area inside a row reports taps, and it passes the row's
 * bean to the registered listener.
 */
package com.bridabex.module.datum.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bridabex.module.datum.R;
import com.bridabex.module.datum.model.NBARankInfoBean;
import com.bridabex.module.datum.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class NBARankAdapter extends RecyclerView.Adapter<NBARankAdapter.VHolder>{

    /**
     * Assigned in onCreateViewHolder, which runs for a holder before its first bind, so the logo
     * load in onBindViewHolder has a Context.
     */
    private Context context;
    List<NBARankInfoBean> list = new ArrayList<>();
    private OnItemClickListenner onItemClickListenner;
    /**
     * 设置数据
     *
     */
    public void setDataList(List<NBARankInfoBean> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }
    /**
     * 获取所有数据
     *
     * @return 数据列表
     */
    public List<NBARankInfoBean> getDataList() {
        return list;
    }

    /**
     * 数据头部添加数据
    * */
    public void addToHead(List<NBARankInfoBean> datas) {
        list.addAll(0, datas);
        // Announces just the inserted range; existing rows shift down by datas.size() and keep
        // their views.
        notifyItemRangeInserted(0, datas.size());
    }

    /**
     * 数据末尾添加数据
     *
     */
    public void addBottom(List<NBARankInfoBean> datas) {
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
        return new VHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.nba_rank_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VHolder holder, @SuppressLint("RecyclerView") final int position) {

        // Only the two exact area strings for the western and eastern sides change the heading
        // background, each to its own color. Any other value sets no background color.
        if ("西部".equals(list.get(position).getArea())) {
            holder.mRankingItemTitle.setBackgroundColor(Color.parseColor("#FE4949"));
        } else if ("东部".equals(list.get(position).getArea())) {
            holder.mRankingItemTitle.setBackgroundColor(Color.parseColor("#2156FF"));
        }
        // The heading is hidden when the area is null or empty, so only rows that carry an area
        // show it. The text is still set either way.
        if (TextUtils.isEmpty(list.get(position).getArea())) {
            holder.mRankingItemTitle.setVisibility(View.GONE);
        } else {
            holder.mRankingItemTitle.setVisibility(View.VISIBLE);
        }
        holder.mRankingItemTitle.setText(list.get(position).getArea());
        // Appending an empty string turns the rank into its text form, and wins and losses below
        // are converted the same way. Example: a rank of 7 shows as "7".
        holder.mTeamRankNum.setText(list.get(position).getRank() + "");
        holder.mTeamRankName.setText(list.get(position).getTeamName());
        // Loads the logo with the Context saved in onCreateViewHolder.
        ImageLoader.displayNBA(context, holder.mteamRankLogo, list.get(position).getTeamLogo());
        holder.mTeamRankWin.setText(list.get(position).getWon() + "");
        holder.mTeamRankLost.setText(list.get(position).getLost() + "");
        holder.mTeamRankJK.setText(list.get(position).getStrk());
        // The win rate and the next field fall back to "-" when they are null or empty, so a
        // missing value shows a dash rather than a blank.
        holder.mTeamRankSL.setText(TextUtils.isEmpty(list.get(position).getWinRate()) ? "-" : list.get(position).getWinRate());
        holder.mTeamRankSC.setText(!TextUtils.isEmpty(list.get(position).getDiv_gb()) ? list.get(position).getDiv_gb() : "-");

        // Only the button layout responds to taps, not the whole row. A listener must be set and
        // receives the bean at the row's current position.
        holder.mDoTeamBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the holder's position at tap time. NO_POSITION appears while the row is
                // being removed or a full data change awaits layout, and the tap is then dropped.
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
     * Holds the views of one row, looked up once when the holder is created so that binds need no
     * further lookups.
     */
    public static class VHolder extends RecyclerView.ViewHolder {

        private final TextView mRankingItemTitle;
        private final TextView mTeamRankNum;
        private final ImageView mteamRankLogo;
        private final TextView mTeamRankName;
        private final TextView mTeamRankWin;
        private final TextView mTeamRankLost;
        private final TextView mTeamRankSL;
        private final TextView mTeamRankSC;
        private final TextView mTeamRankJK;
        private final LinearLayout mDoTeamBtnLayout;

        VHolder(@NonNull View itemView) {
            super(itemView);

            mRankingItemTitle = itemView.findViewById(R.id.ranking_item_title);
            mTeamRankNum = itemView.findViewById(R.id.teamRankNum);
            mteamRankLogo = itemView.findViewById(R.id.teamRankLogo);
            mTeamRankName = itemView.findViewById(R.id.teamRankName);
            mTeamRankWin = itemView.findViewById(R.id.teamRankWin);
            mTeamRankLost = itemView.findViewById(R.id.teamRankLost);
            mTeamRankSL = itemView.findViewById(R.id.teamRankSL);
            mTeamRankSC = itemView.findViewById(R.id.teamRankSC);
            mTeamRankJK = itemView.findViewById(R.id.teamRankJK);
            mDoTeamBtnLayout = itemView.findViewById(R.id.doTeamBtnLayout);

        }
    }

    public void setOnItemClickListenner(OnItemClickListenner onItemClickListenner) {
        this.onItemClickListenner = onItemClickListenner;
    }

    /**
     * Callback for the button tap, given the bean of the tapped row.
     */
    public interface OnItemClickListenner {
        void setOnItemClickListenner(NBARankInfoBean bean);
    }
}
