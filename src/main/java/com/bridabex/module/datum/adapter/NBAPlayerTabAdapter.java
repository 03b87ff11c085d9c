/*
 * Drives a list of name tabs in which at most one is checked. The caller loads items with
 * setDataList or the add methods and sets the click listener. Each bind styles a row from its
 * checked flag by showing or hiding the marker view and switching colors. A tap passes the row's
 * current position to the listener and then checks that row through setChecked, which resets every
 * other flag and rebinds all rows.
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
import com.bridabex.module.datum.model.NBAPlayerTabBean;

import java.util.ArrayList;
import java.util.List;

public class NBAPlayerTabAdapter extends RecyclerView.Adapter<NBAPlayerTabAdapter.VHolder>{

    private Context context;
    /**
     * The adapter's own copy of the items; getDataList hands out this same list.
     */
    List<NBAPlayerTabBean> list = new ArrayList<>();
    public OnItemClickListenner onItemClickListenner;

    /**
     * 设置数据
     *
     */
    public void setDataList(List<NBAPlayerTabBean> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }
    /**
     * 获取所有数据
     *
     * @return 数据列表
     */
    public List<NBAPlayerTabBean> getDataList() {
        return list;
    }

    /**
     * 数据头部添加数据
    * */
    public void addToHead(List<NBAPlayerTabBean> datas) {
        list.addAll(0, datas);
        // Only the inserted range is announced, so rows already shown keep their views and shift
        // down by datas.size(). Example: two items added to a list of five become positions 0 and
        // 1, and the old ones become 2 to 6.
        notifyItemRangeInserted(0, datas.size());
    }

    /**
     * 数据末尾添加数据
     *
     */
    public void addBottom(List<NBAPlayerTabBean> datas) {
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

    /**
     * Sets the flag at position to isChecked, clears every other flag and rebinds all rows.
     * Calling it with isChecked false therefore leaves no row checked, and an out-of-range
     * position also clears them all.
     */
    public void setChecked(int position, boolean isChecked) {
        for (int i = 0; i < list.size(); i++) {
            if (position == i) {
                list.get(i).setChecked(isChecked);
            } else {
                list.get(i).setChecked(false);
            }
        }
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

        // Each branch sets the background, the marker visibility and the text color, so a recycled
        // row never keeps the look of its previous item.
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

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the position at tap time rather than the one seen at bind. NO_POSITION
                // appears while the row is being removed or a full data change waits for layout,
                // and the tap is then ignored.
                int current = holder.getAdapterPosition();
                if (current == RecyclerView.NO_POSITION) {
                    return;
                }
                // The listener is called before the check state changes and must have been set
                // beforehand.
                onItemClickListenner.setOnItemClickListenner(view,current);
                setChecked(current, true);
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

    public static class VHolder extends RecyclerView.ViewHolder {

        private final View selectTabTeamBg;

        private final TextView mTabName;

        VHolder(@NonNull View itemView) {
            super(itemView);

            selectTabTeamBg = itemView.findViewById(R.id.select_tab_team_bg);
            mTabName = itemView.findViewById(R.id.tabName);


        }
    }

    public void setOnItemClickListenner(OnItemClickListenner onItemClickListenner) {
        this.onItemClickListenner = onItemClickListenner;
    }

    public interface OnItemClickListenner {
        void setOnItemClickListenner(View view, int position);
    }
}
