/*
 * Binds a list of games in which each row shows both teams' names, logos and scores together with
 * the match time and event name. The left team's data fills the views named home, and the right
 * team's data fills the views named away. Score colors follow the bean's isHomeTeamWin value.
 * Score text follows the code that BasketBallUtils.isMatchStart returns for the status. A tap on a
 * row passes its bean and current position to the listener.
 */
package com.bridabex.module.datum.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bridabex.module.datum.R;
import com.bridabex.module.datum.model.NBAScheduleBean;
import com.bridabex.module.datum.utils.BasketBallUtils;
import com.bridabex.module.datum.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class NBAScheduleAdapter extends RecyclerView.Adapter<NBAScheduleAdapter.VHolder>{

    /**
     * Set in onCreateViewHolder before any bind of that holder, then used by ImageLoader for both
     * logos.
     */
    private Context context;
    List<NBAScheduleBean> list = new ArrayList<>();
    private OnItemClickListenner onItemClickListenner;
    /**
     * 设置数据
     *
     */
    public void setDataList(List<NBAScheduleBean> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }
    /**
     * 获取所有数据
     *
     * @return 数据列表
     */
    public List<NBAScheduleBean> getDataList() {
        return list;
    }

    /**
     * 数据头部添加数据
    * */
    public void addToHead(List<NBAScheduleBean> datas) {
        list.addAll(0, datas);
        // Notifies just the inserted range, so rows already shown shift down by datas.size()
        // without a full rebind.
        notifyItemRangeInserted(0, datas.size());
    }

    /**
     * 数据末尾添加数据
     *
     */
    public void addBottom(List<NBAScheduleBean> datas) {
        list.addAll(datas);
        // Appends the items at the end and then rebinds every row.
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
        return new VHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.nba_schedule_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VHolder holder, @SuppressLint("RecyclerView") final int position) {
        // A value of 0 gives both scores the darker color, 1 greys the away score and 2 greys the
        // home score. Any other value sets no color.
        NBAScheduleBean nbaScheduleBean = list.get(position);
        // 主队-客队
        if (nbaScheduleBean.isHomeTeamWin() == 0) {
            holder.matchAwayTeamScroe.setTextColor(Color.parseColor("#333333"));
            holder.matchHomeTeamScroe.setTextColor(Color.parseColor("#333333"));
        } else if (nbaScheduleBean.isHomeTeamWin() == 1) {
            holder.matchAwayTeamScroe.setTextColor(Color.parseColor("#B6B6B6"));
            holder.matchHomeTeamScroe.setTextColor(Color.parseColor("#333333"));
        } else if (nbaScheduleBean.isHomeTeamWin() == 2) {
            holder.matchAwayTeamScroe.setTextColor(Color.parseColor("#333333"));
            holder.matchHomeTeamScroe.setTextColor(Color.parseColor("#B6B6B6"));
        }
        // 主队-客队
        ImageLoader.displayNBA(context, holder.matchHomeTeamLogo, nbaScheduleBean.getLeft_team_logo());
        ImageLoader.displayNBA(context, holder.matchAwayTeamLogo, nbaScheduleBean.getRight_team_logo());

        // The left team's name and logo go to the home views and the right team's to the away
        // views, so the two sides of each row stay consistent.
        holder.matchHomeTeamName.setText(nbaScheduleBean.getLeft_team_name());
        holder.matchAwayTeamName.setText(nbaScheduleBean.getRight_team_name());

        holder.matchTime.setText(nbaScheduleBean.getMatch_time());
        holder.matchType.setText(nbaScheduleBean.getEvent_name());

        // When the result is 0 or 2, a score shows only when it is above zero and otherwise shows
        // "-". Example: left 0 and right 3 show "-" and "3". When the result is 1, the raw numbers
        // show, so the same game reads "0" and "3". Any other result sets no score text.
        if (BasketBallUtils.isMatchStart(list.get(position).getStatus()) == 0 || BasketBallUtils.isMatchStart(list.get(position).getStatus()) == 2) {
            holder.matchHomeTeamScroe.setText(nbaScheduleBean.getLeft_total_score() > 0 ?
                    nbaScheduleBean.getLeft_total_score() + "" : "-");
            holder.matchAwayTeamScroe.setText(nbaScheduleBean.getRight_total_score() > 0 ?
                    nbaScheduleBean.getRight_total_score() + "" : "-");
        } else if (BasketBallUtils.isMatchStart(list.get(position).getStatus()) == 1) {
            holder.matchHomeTeamScroe.setText(nbaScheduleBean.getLeft_total_score() + "");
            holder.matchAwayTeamScroe.setText(nbaScheduleBean.getRight_total_score() + "");
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the position at tap time. NO_POSITION appears while the row is being
                // removed or a full data change awaits layout, and the tap is then ignored.
                int current = holder.getAdapterPosition();
                if (current == RecyclerView.NO_POSITION) {
                    return;
                }
                // The second argument is the row's adapter position at tap time. A listener must
                // be set before the first tap.
                onItemClickListenner.setOnItemClickListenner(list.get(current),current);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (list.size()>0){
            return list.size();
        }else{
            return 0;
        }
    }

    /**
     * Holds one row's views, looked up once when the holder is created.
     */
    public static class VHolder extends RecyclerView.ViewHolder {

        private final TextView matchTime;
        private final TextView matchType;
        private final TextView matchAwayTeamName;
        private final TextView matchAwayTeamScroe;
        private final ImageView matchAwayTeamLogo;
        private final TextView matchHomeTeamName;
        private final TextView matchHomeTeamScroe;
        private final ImageView matchHomeTeamLogo;

        VHolder(@NonNull View itemView) {
            super(itemView);

            matchTime = itemView.findViewById(R.id.match_time);
            matchType = itemView.findViewById(R.id.match_type);
            matchAwayTeamName = itemView.findViewById(R.id.match_away_team_name);
            matchAwayTeamScroe = itemView.findViewById(R.id.match_away_team_scroe);
            matchAwayTeamLogo = itemView.findViewById(R.id.match_away_team_logo);
            matchHomeTeamName = itemView.findViewById(R.id.match_home_team_name);
            matchHomeTeamScroe = itemView.findViewById(R.id.match_home_team_scroe);
            matchHomeTeamLogo = itemView.findViewById(R.id.match_home_team_logo);
        }
    }

    public void setOnItemClickListenner(OnItemClickListenner onItemClickListenner) {
        this.onItemClickListenner = onItemClickListenner;
    }

    /**
     * Callback for a row tap, receiving the game bean and its position.
     */
    public interface OnItemClickListenner {
        void setOnItemClickListenner(NBAScheduleBean nbaScheduleBean, int playerIndex);
    }
}
