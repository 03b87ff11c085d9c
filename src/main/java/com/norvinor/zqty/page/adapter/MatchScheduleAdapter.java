/*
 * Lists football and basketball schedule entries in a RecyclerView, one row per ScheduleBean in
 * the adapter's own list. Callers replace, prepend, append or clear that list through the data
 * methods, and each of them notifies the RecyclerView. onBindViewHolder turns each bean's sport
 * type and match status into a not started, live or finished state. From that state it picks the
 * score text, status labels, colors, a Lottie animation or video icon, and which parts of the row
 * react to taps. Row taps and highlight taps go to two callbacks set from outside, which receive
 * the bean at the holder's current position.
 */
package com.norvinor.zqty.page.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.norvinor.zqty.R;
import com.norvinor.zqty.model.ScheduleBean;
import com.norvinor.zqty.utils.MatchUtils;
import com.bridabex.module.datum.utils.BasketBallUtils;
import com.bridabex.module.datum.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MatchScheduleAdapter extends RecyclerView.Adapter<MatchScheduleAdapter.VHolder> {

    /**
     * Captured from the parent in onCreateViewHolder, which runs before any bind, so image
     * loading, Lottie loading and the toast have a context when they use it.
     */
    private Context context;

    /**
     * The adapter's own copy of the rows; getDataList hands out this same list, so changes made
     * through it are not announced to the RecyclerView.
     */
    List<ScheduleBean> list = new ArrayList<>();
    /**
     * Copies the given elements into the internal list, so later changes to the caller's list do
     * not reach the adapter.
     */
    public void setDataList(List<ScheduleBean> dataSource) {
        list.clear();
        list.addAll(dataSource);
        notifyDataSetChanged();
    }
    public List<ScheduleBean> getDataList() {
        return list;
    }

    /**
     * Inserts before the existing rows and announces only the new range; for example, 3 new items
     * on a list of 10 become positions 0 to 2, and the old rows move to 3 to 12 without being
     * rebound.
     */
    public void addToHead(List<ScheduleBean> data) {
        list.addAll(0,data);
        int startPos = 0;
        notifyItemRangeInserted(startPos, data.size());
    }

    /**
     * Unlike addToHead, this announces a full change, so every visible row is rebound.
     */
    public void addBottom(List<ScheduleBean> data) {
        list.addAll(data);
        notifyDataSetChanged();

    }

    public void clearData() {
        list.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new VHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.match_data_schedule_item,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull VHolder holder, int position) {
        ScheduleBean bean = list.get(position);

        if (bean.isShowLine()){
            //展示底部分割线
            holder.item_line.setVisibility(View.VISIBLE);
        }else {
            //不展示底部分割线
            holder.item_line.setVisibility(View.GONE);
        }


        //0未决胜负     1左侧胜利     2右侧胜利    比分颜色问题
        if (bean.isHomeTeamWin()==0){
            // isHomeTeamWin is an int code here: 0 keeps both scores dark, 1 greys the away score
            // and 2 greys the home score.
            holder.matchAwayTeamScroe.setTextColor(Color.parseColor("#333333"));
            holder.matchHomeTeamScroe.setTextColor(Color.parseColor("#333333"));
        }else if (bean.isHomeTeamWin()==1){
            holder.matchAwayTeamScroe.setTextColor(Color.parseColor("#B6B6B6"));
            holder.matchHomeTeamScroe.setTextColor(Color.parseColor("#333333"));
        }else if (bean.isHomeTeamWin()==2){
            holder.matchAwayTeamScroe.setTextColor(Color.parseColor("#333333"));
            holder.matchHomeTeamScroe.setTextColor(Color.parseColor("#B6B6B6"));
        }

        ImageLoader.displayNBA(context,holder.matchHomeTeamLogo,bean.getLeft_team_logo());
        ImageLoader.displayNBA(context,holder.matchAwayTeamLogo,bean.getRight_team_logo());
        holder.matchHomeTeamName.setText(bean.getLeft_team_name());
        holder.matchAwayTeamName.setText(bean.getRight_team_name());
        holder.matchTime.setText(bean.getBegin());
        holder.matchType.setText(bean.getEvent_name());

        //通过判断类型来状态
        int is_match_start = 0;
        // is_match_start stays 0 for any sports type other than 1 or 2, so such rows are shown as
        // not started; for football and basketball the value comes from that sport's own status
        // helper.
        if (list.get(position).getSports_type() == 1) {//足球
            is_match_start = MatchUtils.isMatchStartFooterBall(list.get(position).getMatch_status());
        } else if (list.get(position).getSports_type() == 2) {//篮球
            is_match_start = BasketBallUtils.isMatchStart(list.get(position).getMatch_status());
        }


        //表示未开始  背景是关注的那个图标
        //通过比赛状态来 处理
        if (is_match_start == 0) {
            //通过赛程来显示有比分没有
            if (list.get(position).getMatch_status() == 1) {
                // Before the start, a score of 0 or below shows as a dash, so 0 displays "-".
                // Match_status 1 gets the plain not-started label with no live type, and any other
                // status shows the match type and the special-case label.
                holder.matchHomeTeamScroe.setText(bean.getLeft_bifen() > 0 ? bean.getLeft_bifen() + "" : "-");
                holder.matchAwayTeamScroe.setText(bean.getRight_bifen() > 0 ? bean.getRight_bifen() + "" : "-");
                holder.mStartLiveType.setText("");
                holder.mStartTypeNaame.setText("未开始");
            } else {
                holder.matchHomeTeamScroe.setText(bean.getLeft_bifen() > 0 ? bean.getLeft_bifen() + "" : "-");
                holder.matchAwayTeamScroe.setText(bean.getRight_bifen() > 0 ? bean.getRight_bifen() + "" : "-");
                holder.mStartLiveType.setText(list.get(position).getMatch_type());
                holder.mStartTypeNaame.setText("特殊情况");
            }
            holder.mStartTagImg.setVisibility(View.VISIBLE);
            holder.mVideoImg.setVisibility(View.INVISIBLE);
            // The bell animation plays once, while the live animation below loops.
            showLocalLottieEffects("bell_attention", holder.mStartTagImg, false);

            holder.mStartLiveType.setTextColor(Color.parseColor("#999999"));
            holder.mStartTypeNaame.setTextColor(Color.parseColor("#999999"));

        } else if (is_match_start == 1) { //进行中   显示比分并且有去直播
            holder.mStartTagImg.setVisibility(View.VISIBLE);
            holder.mVideoImg.setVisibility(View.INVISIBLE);
            // Live scores are shown as they are, with no dash substitution.
            holder.matchHomeTeamScroe.setText(bean.getLeft_bifen() + "");
            holder.matchAwayTeamScroe.setText(bean.getRight_bifen() + "");
            holder.mStartLiveType.setText(list.get(position).getMatch_type());
            holder.mStartTypeNaame.setText("正在直播");
            showLocalLottieEffects("match_living", holder.mStartTagImg, true);

            holder.mStartLiveType.setTextColor(Color.parseColor("#FE4949"));
            holder.mStartTypeNaame.setTextColor(Color.parseColor("#FE4949"));
        } else if (is_match_start == 2) { //已完场
            holder.mStartLiveType.setText("已完场");
            holder.mStartTypeNaame.setText("全场集锦");
            holder.mStartTagImg.setVisibility(View.INVISIBLE);
            holder.mVideoImg.setVisibility(View.VISIBLE);
            // After the match the test is >= 0, so a score of 0 shows "0" here and only negative
            // values become a dash.
            holder.matchHomeTeamScroe.setText(bean.getLeft_bifen() >= 0 ? bean.getLeft_bifen() + "" : "-");
            holder.matchAwayTeamScroe.setText(bean.getRight_bifen() >= 0 ? bean.getRight_bifen() + "" : "-");
            holder.mVideoImg.setImageResource(R.mipmap.ic_video_normal);
            holder.mStartLiveType.setTextColor(Color.parseColor("#333333"));
            holder.mStartTypeNaame.setTextColor(Color.parseColor("#333333"));
        }



        // The click uses the holder's current adapter position. onItemClickListenner must be set
        // before a row is tapped.
        holder.mToMatchDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reading the position at tap time keeps the bean correct after addToHead shifts
                // rows without rebinding them; a holder that is no longer laid out reports
                // NO_POSITION, and the tap is dropped.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) return;
                onItemClickListenner.setOnItemClickListenner(list.get(pos),pos);
            }
        });

        //比赛状态为0时点击给出提示
        if (list.get(position).getMatch_status() == 0) {
            // Only rows with match_status 0 set a listener here. Other rows clear it.
            holder.mStartLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context, "正在努力中做比赛哦", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // setOnClickListener makes a view clickable, and clearing the listener does not undo
            // that, so clickable is reset explicitly for a recycled row that once had the toast
            // listener.
            holder.mStartLayout.setOnClickListener(null);
            holder.mStartLayout.setClickable(false);
        }

        if (is_match_start == 2) {
            // The video click is likewise set only for finished matches. Other rows clear it.
            holder.mStartTypeNaame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;
                    onItemClickVideoListenner.setOnItemClickVideoListenner(list.get(pos),pos);
                }
            });
        } else {
            // Same reset as for mStartLayout, so a reused holder that once showed a finished match
            // stops taking taps on this label.
            holder.mStartTypeNaame.setOnClickListener(null);
            holder.mStartTypeNaame.setClickable(false);
        }


    }

    @Override
    public int getItemCount() {

        if (list.size() > 0) {
            return list.size();
        }
        return 0;
    }

    /**
     * Looks up all row views once per holder, so binds only set values on them.
     */
    public static class VHolder extends RecyclerView.ViewHolder{

        private final RelativeLayout mToMatchDetail;
        private final ImageView mVideoImg;
        private final RelativeLayout mStartLayout;
        private final View item_line;
        private final LottieAnimationView mStartTagImg;
        private final TextView mStartTypeNaame;
        private final TextView mStartLiveType;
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
            mToMatchDetail = itemView.findViewById(R.id.to_match_detail);
            mVideoImg = itemView.findViewById(R.id.video_img);
            mStartLayout = itemView.findViewById(R.id.start_layout);
            item_line = itemView.findViewById(R.id.item_line);
            mStartTagImg = itemView.findViewById(R.id.start_tag_img);
            mStartTypeNaame = itemView.findViewById(R.id.start_typeNa);
            mStartLiveType = itemView.findViewById(R.id.start_live_type);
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



    private OnItemClickListenner onItemClickListenner;
    public void setOnItemClickListenner(OnItemClickListenner onItemClickListenner) {
        this.onItemClickListenner = onItemClickListenner;
    }


    private OnItemClickVideoListenner onItemClickVideoListenner;
    public void setOnItemClickVideoListenner(OnItemClickVideoListenner onItemClickVideoListenner) {
        this.onItemClickVideoListenner = onItemClickVideoListenner;
    }


    /**
     * Both callbacks receive the bean and the holder's adapter position as read at tap time.
     */
    public interface OnItemClickListenner{
        void  setOnItemClickListenner(ScheduleBean bean,int position);
    }

    public interface OnItemClickVideoListenner{
        void  setOnItemClickVideoListenner(ScheduleBean bean,int position);
    }


    /**
     * Loads the JSON file named after animName synchronously through the context on each call. It
     * then stops any running animation, sets looping and rewinds to the start before swapping in
     * the new composition and playing it. The view is made visible last, so calling this also
     * undoes an earlier INVISIBLE.
     */
    private void showLocalLottieEffects(String animName, LottieAnimationView anim_icon, boolean isLoop) {
        LottieComposition composition = LottieComposition.Factory.fromFileSync(context, animName + ".json");
        anim_icon.cancelAnimation();
        anim_icon.loop(isLoop);
        anim_icon.setProgress(0);
        anim_icon.setComposition(composition);
        anim_icon.playAnimation();
        anim_icon.setVisibility(View.VISIBLE);
    }






}
