/*
 * Shows a horizontal strip of match cards. bindRecyclerView sets up the RecyclerView with a
 * horizontal MyLinearLayoutManager whose vertical scrolling is disabled, attaches a new adapter
 * and returns it for the caller to fill. Each card shows event name, status text, team names,
 * logos and scores, plus an animated red dot unless Constants reports the status as undone or
 * over. Tapping a card opens a React Native detail screen chosen by sports type.
 */
package com.norvinor.zqty.page.adapter;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bridabex.www.toolslib.utils.Logger;
import cn.bridabex.www.toolslib.widget.recyclerview.manager.MyLinearLayoutManager;

import com.norvinor.zqty.R;
import com.norvinor.zqty.app.MyApp;
import com.norvinor.zqty.base.BaseRnActivity;
import com.norvinor.zqty.base.MyBaseRecyclerAdapter;
import com.norvinor.zqty.helper.AppHelper;
import com.norvinor.zqty.helper.FrescoHelper;
import com.norvinor.zqty.model.PageItemDatum;
import com.norvinor.zqty.utils.Constants;
import com.facebook.drawee.view.SimpleDraweeView;

public class HotAdapter extends MyBaseRecyclerAdapter<PageItemDatum, HotAdapter.VHolder> {

    /**
     * Resources of the app's current activity, read once in the constructor, so MyApp.getApp().act
     * must already be set when the adapter is created; they are used to turn the red-dot drawable
     * into a URI.
     */
    private Resources res;

    public HotAdapter() {
        res = MyApp.getApp().act.getResources();
    }

    public static HotAdapter bindRecyclerView(RecyclerView rv) {
        // Tells RecyclerView that adapter changes never alter the list's own size.
        rv.setHasFixedSize(true);

        MyLinearLayoutManager llm = new MyLinearLayoutManager(rv.getContext(), LinearLayoutManager.HORIZONTAL, false);
        llm.setScrollVerticalEnable(false);
        rv.setLayoutManager(llm);

        HotAdapter adapter = new HotAdapter();
        rv.setAdapter(adapter);
        return adapter;
    }

    @NonNull
    @Override
    public VHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_lv_item_found_hot_child, parent, false);

        return new VHolder(v, this);
    }

    @Override
    public void onBindViewHolder(@NonNull VHolder holder, int position) {
        PageItemDatum datum = getItem(position);

        // A failure anywhere in this block is logged and stops the remaining fields of this card
        // from being set.
        try {
            holder.tvItemName.setText(datum.getEvent_name());

            holder.tvCountdown.setText(datum.getStatus_name());
            //状态处理
            int status = datum.getStatus();
            // This inner guard keeps a failure with the red-dot image from skipping the rest of
            // the card: the dot is hidden and the error logged.
            try {
                if (Constants.isWorkUndo(status) || Constants.isWorkOver(status))
                    AppHelper.setViewState(holder.ivCountdownTip, View.INVISIBLE);
                else {
                    FrescoHelper.displayImageGif(FrescoHelper.coverRes2Uri(res, R.drawable.ic_red_second), holder.ivCountdownTip);
                    AppHelper.setViewState(holder.ivCountdownTip, View.VISIBLE);
                }
            } catch (Throwable e) {
                AppHelper.setViewState(holder.ivCountdownTip, View.INVISIBLE);
                Logger.e("闪烁点异常", e);
            }

            holder.tvTeamName01.setText(datum.getLeft_team_name());
            FrescoHelper.displayImage(datum.getLeft_logo(), holder.ivTeamIcon01);

            holder.tvTeamName02.setText(datum.getRight_team_name());
            FrescoHelper.displayImage(datum.getRight_logo(), holder.ivTeamIcon02);

            holder.tvTeamNum01.setText(datum.getLeft_score());
            holder.tvTeamNum02.setText(datum.getRight_score());
        } catch (Throwable e) {
            Logger.e("数据异常", e);
        }

    }

    static class VHolder extends RecyclerView.ViewHolder {
        private final TextView tvItemName;
        private final TextView tvCountdown;
        private final SimpleDraweeView ivCountdownTip;
        private final TextView tvTeamName01;
        private final SimpleDraweeView ivTeamIcon01;
        private final TextView tvTeamNum01;
        private final TextView tvTeamName02;
        private final SimpleDraweeView ivTeamIcon02;
        private final TextView tvTeamNum02;

        private HotAdapter adapter;

        VHolder(@NonNull View v, HotAdapter adapter) {
            super(v);
            tvItemName = v.findViewById(R.id.tv_lvItem_found_hotChild_itemName);
            tvCountdown = v.findViewById(R.id.tv_lvItem_found_hotChild_countdown);
            ivCountdownTip = v.findViewById(R.id.iv_lvItem_found_hotChild_countdownTip);
            ivTeamIcon01 = v.findViewById(R.id.iv_lvItem_found_hotChild_teamIcon01);
            ivTeamIcon02 = v.findViewById(R.id.iv_lvItem_found_hotChild_teamIcon02);
            tvTeamName01 = v.findViewById(R.id.tv_lvItem_found_hotChild_teamName01);
            tvTeamName02 = v.findViewById(R.id.tv_lvItem_found_hotChild_teamName02);
            tvTeamNum01 = v.findViewById(R.id.tv_lvItem_found_hotChild_teamNum01);
            tvTeamNum02 = v.findViewById(R.id.tv_lvItem_found_hotChild_teamNum02);

            this.adapter = adapter;
            v.setOnClickListener(view -> onBtnClick(view));
        }

        private void onBtnClick(View view) {

            if (adapter != null) {
                // Uses the layout position to find the tapped item, and nothing happens while the
                // app has no current activity.
                int i = getLayoutPosition();
                PageItemDatum item = adapter.getItem(i);

                if (MyApp.getApp().act != null) {
                    // sports_type 1 opens "GameDetails" from the tapped view's context; any other
                    // value opens "BasketballDetails" from the current activity. Both pass
                    // nami_match_id and the status as a string.
                    if (item.getSports_type() ==1 ){//足球
                        BaseRnActivity.startRnActivity(view.getContext(), "GameDetails", item.getNami_match_id(), String.valueOf(item.getStatus()), "");
                    } else {
                        BaseRnActivity.startRnActivity(MyApp.getApp().act, "BasketballDetails", item.getNami_match_id(), String.valueOf(item.getStatus()), "");
                    }

                }
            }
        }
    }
}
