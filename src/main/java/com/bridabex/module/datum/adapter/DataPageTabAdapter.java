/*
 * Shows a horizontal strip of named tabs in which one tab at a time is marked selected.
 * bindRecyclerView attaches a new adapter to a RecyclerView. Callers then fill it through
 * setDataList or the add methods and register a tab listener. Each bind colors a tab's text by its
 * selected flag. A tap first notifies the listener and then calls setCheckedTab, which rewrites
 * every flag and rebinds the whole list so the colors follow.
 */
package com.bridabex.module.datum.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bridabex.www.toolslib.widget.recyclerview.manager.MyLinearLayoutManager;

import com.bridabex.module.datum.R;
import com.bridabex.module.datum.model.TabDatum;

import java.util.ArrayList;
import java.util.List;

public class DataPageTabAdapter extends RecyclerView.Adapter<DataPageTabAdapter.VHolder>{

    private Context context;
    List<TabDatum> list = new ArrayList<>();
    private OnItenCheckTabClickListenner onItenCheckTabClickListenner;
    /**
     * Sets a fixed size, a horizontal layout manager and no item animator on the given view, then
     * attaches a fresh adapter and returns it so the caller can load data and set the listener.
     */
    public static DataPageTabAdapter bindRecyclerView(RecyclerView recyclerView) {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new MyLinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));

        DataPageTabAdapter recyclerViewAdapter = new DataPageTabAdapter();
        recyclerView.setAdapter(recyclerViewAdapter);
        // With the animator removed, item changes appear without item animations.
        recyclerView.setItemAnimator(null);
        return recyclerViewAdapter;
    }

    /**
     * 设置数据
     *
     */
    public void setDataList(List<TabDatum> list) {
        // Copies the given items into the adapter's own list after dropping the old ones, so later
        // changes to the caller's list are not shown.
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }
    /**
     * 获取所有数据
     *
     * @return 数据列表
     */
    public List<TabDatum> getDataList() {
        // Returns the adapter's own list, not a copy; edits made through it reach the screen only
        // after a notify call.
        return list;
    }

    /**
     * 数据头部添加数据
    * */
    public void addToHead(List<TabDatum> datas) {
        // New items go before the existing ones, and the whole list is rebound rather than just
        // the inserted range.
        list.addAll(0, datas);
        notifyDataSetChanged();
    }

    /**
     * 数据末尾添加数据
     *
     */
    public void addBottom(List<TabDatum> datas) {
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
        return new VHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.data_page_item_tab, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VHolder holder, @SuppressLint("RecyclerView") final int position) {
        TabDatum tabDatum = list.get(position);
        holder.tabItemName.setText(tabDatum.getName());

        // Both branches set a color, so a recycled view never keeps the previous tab's text color.
        if (tabDatum.isSelected()) {
            holder.tabItemName.setTextColor(Color.parseColor("#D63632"));
        } else {
            holder.tabItemName.setTextColor(Color.parseColor("#333333"));
        }
        holder.tabItemName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured at this bind. The listener runs before setCheckedTab,
                // so the item it receives still carries its previous selected flag. A listener
                // must have been set before the first tap.
                onItenCheckTabClickListenner.setOnItenCheckTabClickListenner(list.get(position), position);
                setCheckedTab(position);
            }
        });

    }

    /**
     * Marks only the item at position as selected, clears the rest and rebinds all rows. Example:
     * three tabs and position 1 give flags false, true, false. A position outside 0 to size minus
     * 1 clears every flag.
     */
    public void setCheckedTab(int position) {
        for (int i = 0; i < list.size(); i++) {
            if (i == position) {
                list.get(i).setSelected(true);
            } else {
                list.get(i).setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Both branches yield the list size, so an empty list gives zero.
        if (list.size()>0){
            return list.size();
        }else{
            return 0;
        }
    }

    public static class VHolder extends RecyclerView.ViewHolder {


        private final TextView tabItemName;

        VHolder(@NonNull View itemView) {
            super(itemView);

            tabItemName = itemView.findViewById(R.id.tabItemName);

        }
    }

    public void setOnItenCheckTabClickListenner(OnItenCheckTabClickListenner onItenCheckTabClickListenner) {
        this.onItenCheckTabClickListenner = onItenCheckTabClickListenner;
    }

    /**
     * Callback for a tab tap, receiving the tapped item and its position.
     */
    public interface OnItenCheckTabClickListenner {
        void setOnItenCheckTabClickListenner(TabDatum tabDatum, int position);
    }


}
