/*
 * Shows a horizontal strip of TabDatum tabs with one selected tab. The selection state, selItem,
 * setSelTab and clickListener come from MySimpleSelectRecyclerAdapter. Each bind shows the
 * selection either on the whole row or on the label, depending on bgEnable, and shows the short
 * name when it is present. A tap on an unselected label calls setSelTab when the tab's id is
 * non-negative, records the tab as selItem, and then notifies clickListener.
 */
package com.bridabex.module.datum.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.bridabex.www.toolslib.utils.Logger;
import cn.bridabex.www.toolslib.widget.recyclerview.manager.MyLinearLayoutManager;

import com.bridabex.module.datum.R;
import com.bridabex.module.datum.base.MySimpleSelectRecyclerAdapter;
import com.bridabex.module.datum.listener.OnTabClickListener;
import com.bridabex.module.datum.model.TabDatum;

/**
 * 顶部tab Adapter
 */
public class Tab2Adapter extends MySimpleSelectRecyclerAdapter<TabDatum, Tab2Adapter.VHolder> {
    private int tabType;
    //选中状态是否由整个item背景显示
    private boolean bgEnable;

    public static Tab2Adapter bindRecyclerView(RecyclerView recyclerView) {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new MyLinearLayoutManager(
                recyclerView.getContext(), RecyclerView.HORIZONTAL, false));
        Tab2Adapter adapter = new Tab2Adapter();
        recyclerView.setAdapter(adapter);
        // With no item animator, the rebinds that follow a selection change switch the look at
        // once instead of animating the rows.
        recyclerView.setItemAnimator(null);
        return adapter;
    }

    public int getTabType() {
        return tabType;
    }

    public void setTabType(int tabType) {
        this.tabType = tabType;
    }

    public void setBgEnable(boolean bgEnable) {
        this.bgEnable = bgEnable;
    }

    @NonNull
    @Override
    public VHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.layout_lv_item_tab_two, parent, false);

        VHolder viewHolder = new VHolder(view);
        viewHolder.adapter = this;
        // Copies the adapter's current clickListener. onBindViewHolder copies it again, so a
        // listener set after this holder was created is still used.
        viewHolder.clickListener = clickListener;
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull VHolder holder, int position) {
        //保持同步
        holder.clickListener = clickListener;

        TabDatum tabDatum = getItem(position);
        // With bgEnable the whole row carries the selected state. Otherwise the label carries it
        // and selected labels get fake bold text. The else branch clears any row selection left
        // over from a bind made while bgEnable was true.
        if (bgEnable) {
            holder.itemView.setSelected(tabDatum.isSelected());
        } else {
            if (holder.itemView.isSelected()) {
                holder.itemView.setSelected(false);
            }
            holder.tvTabItem.setSelected(tabDatum.isSelected());
            holder.tvTabItem.getPaint().setFakeBoldText(tabDatum.isSelected());
        }
        //tab名称，优先用简称
        String short_name_zh = tabDatum.getShort_name_zh();
        // Uses short_name_zh unless it is null or empty, and otherwise falls back to getName().
        String tabName = TextUtils.isEmpty(short_name_zh) ? tabDatum.getName() : short_name_zh;
        holder.tvTabItem.setText(tabName);
    }

    static class VHolder extends RecyclerView.ViewHolder {
        private final TextView tvTabItem;
        private Tab2Adapter adapter;
        private OnTabClickListener<TabDatum> clickListener;

        VHolder(@NonNull View itemView) {
            super(itemView);
            tvTabItem = itemView.findViewById(R.id.tv_lvItem_tabItem);
            tvTabItem.setOnClickListener(view -> onTabClick(view));
        }

        /**
         * 选择tab
         */
        private void onTabClick(View view) {
            try {
                // This guard reads the label's selected state, which onBindViewHolder sets only
                // when bgEnable is false.
                if (tvTabItem.isSelected()) return;
                //选择tab
                int position = getLayoutPosition();
                TabDatum tabDatum = adapter.getItem(position);
                // Integer.valueOf parses the id string. Id "-1" skips setSelTab but still becomes
                // selItem and reaches the listener. A non-numeric id throws, and the catch below
                // logs it, so nothing is recorded or reported.
                if (Integer.valueOf(tabDatum.getId()) >= 0) {
                    adapter.setSelTab(position);
                }
                adapter.selItem = tabDatum;
                if (clickListener != null) clickListener.onTabClick(position, tabDatum);
            } catch (Throwable e) {
                Logger.e("切换tab异常", e);
            }
        }
    }
}
