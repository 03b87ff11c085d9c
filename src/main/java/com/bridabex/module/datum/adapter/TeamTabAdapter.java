/*
 * Shows a vertical single-selection list of tabs, marks the selected one through the selected
 * state of its name and tip views, and reports a change of tab to a listener. bindRecyclerView
 * installs the layout manager and turns off item animations. On a tap on an unselected tab, the
 * holder updates the adapter's selection through setSelTab and selItem and then calls the listener
 * copied from the adapter.
 */
package com.bridabex.module.datum.adapter;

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
import com.bridabex.module.datum.config.DatumConstants;
import com.bridabex.module.datum.listener.OnTabClickListener;
import com.bridabex.module.datum.model.TeamTabModel;

public class TeamTabAdapter extends MySimpleSelectRecyclerAdapter<TeamTabModel, TeamTabAdapter.VHolder> {

    public static TeamTabAdapter bindRecyclerView(RecyclerView recyclerView) {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(
                new MyLinearLayoutManager(recyclerView.getContext(), RecyclerView.VERTICAL, false));
        TeamTabAdapter adapter = new TeamTabAdapter();
        recyclerView.setAdapter(adapter);
        // With no item animator, changing which tab is selected redraws rows at once without
        // change animations.
        recyclerView.setItemAnimator(null);
        return adapter;
    }

    @NonNull
    @Override
    public VHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_lv_item_list_tab, parent, false);
        VHolder holder = new VHolder(itemView);
        holder.adapter = this;
        // Copied from the adapter at creation and again on every bind, so a listener set after
        // holders exist still reaches them.
        holder.clickListener = clickListener;
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull VHolder holder, int position) {
        try {
            holder.clickListener = clickListener;
            final TeamTabModel team = getItem(position);

            // The name and the tip both follow the model's selected flag; onBtnClick reads the
            // name's state to skip taps on the current tab.
            if (team.isSelected()) {
                holder.tvName.setSelected(true);
                holder.vTip.setSelected(true);
            } else {
                holder.tvName.setSelected(false);
                holder.vTip.setSelected(false);
            }
            holder.tvName.setText(team.getTabName());

            DatumConstants.setViewState(holder.itemView, View.VISIBLE);
        } catch (Throwable e) {
            Logger.e("UI异常了", e);
            DatumConstants.setViewState(holder.itemView, View.GONE);
        }
    }

    static class VHolder extends RecyclerView.ViewHolder {
        private TeamTabAdapter adapter;
        private OnTabClickListener<TeamTabModel> clickListener;
        private final View vTip;
        private final TextView tvName;

        VHolder(@NonNull final View itemView) {
            super(itemView);
            vTip = itemView.findViewById(R.id.v_lvItem_listTab_tip);
            tvName = itemView.findViewById(R.id.tv_lvItem_listTab_name);

            itemView.setOnClickListener(v -> onBtnClick(v));
        }

        private void onBtnClick(View v) {
            try {
                // Tapping the already selected tab does nothing.
                if (!tvName.isSelected()) {
                    final int position = getLayoutPosition();
                    TeamTabModel team = adapter.getItem(position);
                    // Selection is updated before the listener runs, so the listener sees the new
                    // state.
                    adapter.setSelTab(position);
                    adapter.selItem = team;
                    if (clickListener != null) {
                        clickListener.onTabClick(position, team);
                    }
                }
            } catch (Throwable e) {
                Logger.e("切换tab异常", e);
            }
        }
    }
}
