/*
 * Binds table rows to a RecyclerView, one row per item, showing position, team name, logo, total,
 * won/draw/loss, goals for/against and points. Above a row it may show a coloured promotion band
 * and a group title; each appears only when its value differs from the row before, so it marks the
 * start of a run of equal values. The band, and every row background, is tinted with the item's
 * promotions colour, or white when there is none. Tapping a row opens the "TeamDetails" screen
 * with the team id, the event id from setEvents_id and the team name. Any failure while binding a
 * row is logged and hides that row.
 */
package com.norvinor.zqty.ui.competition.competitions.data.fragmentchild.other;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.bridabex.www.toolslib.utils.Logger;
import cn.bridabex.www.toolslib.widget.recyclerview.manager.MyLinearLayoutManager;

import com.norvinor.zqty.R;
import com.norvinor.zqty.base.BaseRnActivity;
import com.bridabex.module.datum.base.MyBaseRecyclerAdapter;
import com.bridabex.module.datum.config.DatumConstants;
import com.bridabex.module.datum.helper.GlideHelper;
import com.bridabex.module.datum.model.TotalNumDatum;
import com.bridabex.module.datum.widget.RoundTextView;

public class MTotalNumAdapter extends MyBaseRecyclerAdapter<TotalNumDatum, MTotalNumAdapter.VHolder> {
    private String events_id;
    private boolean is_promotions;
    /**
     * Gives the list a fixed size and a vertical linear layout, attaches a new adapter and returns
     * it so the caller can set the event id and flags and feed data.
     */
    public static MTotalNumAdapter bindRecyclerView(RecyclerView view) {
        view.setHasFixedSize(true);
        view.setLayoutManager(new MyLinearLayoutManager(view.getContext(), RecyclerView.VERTICAL, false));
        MTotalNumAdapter adapter = new MTotalNumAdapter();
        view.setAdapter(adapter);
        return adapter;
    }

    /**
     * Only the row click handler reads this value, so it should be set before rows can be tapped.
     */
    public void setEvents_id(String events_id) {
        this.events_id = events_id;
    }

    /**
     * Returns this so calls can be chained; when true, group titles are hidden on every row.
     */
    public MTotalNumAdapter setIsPromotions(boolean is_promotions) {
        this.is_promotions = is_promotions;
        return this;
    }

    @NonNull
    @Override
    public VHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Turning off clipping on the parent lets item views draw outside their own bounds.
        parent.setClipChildren(false);
        parent.setClipToPadding(false);
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_lv_item_m_totalnum, parent, false);
        return new VHolder(view, this);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBindViewHolder(@NonNull VHolder holder, int position) {
        TotalNumDatum datum = getItem(position);
        try {
            String colorStr = getColorStr(datum);
            String promotions_name = datum.getPromotions_name();
            // The previous item is only used after a null check, and a null one counts as a
            // change, so the first row starts a new band and a new group.
            TotalNumDatum frontDatum = getItem(position - 1);
            // The band shows only where promotions_name is non-empty and differs from the previous
            // row; for names A, A, B it appears on rows 0 and 2.
            if (TextUtils.isEmpty(promotions_name)) {
                DatumConstants.setViewState(holder.relHeaderBody, View.GONE);
            } else {
                if(frontDatum != null && TextUtils.equals(promotions_name, frontDatum.getPromotions_name())){
                    DatumConstants.setViewState(holder.relHeaderBody, View.GONE);
                }else{
                    DatumConstants.setViewState(holder.relHeaderBody, View.VISIBLE);
                    // The band's top half takes the previous row's colour and its bottom half this
                    // row's colour, so it bridges the two; with no previous item the top half is
                    // white.
                    String frontColorStr = getColorStr(frontDatum);
                    // Color.parseColor throws on a malformed colour string; the catch below then
                    // hides the whole row.
                    holder.vHeaderBg01.setBackgroundColor(Color.parseColor(frontColorStr));
                    holder.vHeaderBg02.setBackgroundColor(Color.parseColor(colorStr));
                    holder.tvHeader.setText(promotions_name);
                    holder.tvHeader.setBgColor(colorStr);
                }
            }

            // Group titles are used only when promotions mode is off, and only where getGroupStr
            // changes from the previous row; the text gets "组" appended.
            if (!this.is_promotions) {
                String groupStr = datum.getGroupStr();
                if (frontDatum != null && TextUtils.equals(groupStr, frontDatum.getGroupStr())) {
                    DatumConstants.setViewState(holder.tvHeaderTitle, View.GONE);
                } else {
                    DatumConstants.setViewState(holder.tvHeaderTitle, View.VISIBLE);
                    holder.tvHeaderTitle.setText(groupStr + "组");
                }
            } else {
                DatumConstants.setViewState(holder.tvHeaderTitle, View.GONE);
            }

            // The row background uses the row's own colour, white when empty or missing.
            holder.itemView.setBackgroundColor(Color.parseColor(colorStr));
            holder.tvItem01.setText(String.valueOf(datum.getPosition()));
            holder.tvItem02.setText(datum.getName());
            GlideHelper.displayImageTransparent(datum.getLogo(), holder.ivTeamIcon);
            holder.tvItem03.setText(datum.getTotal());
            holder.tvItem04.setText(datum.getWon() + "/" + datum.getDraw() + "/" + datum.getLoss());
            holder.tvItem05.setText(datum.getGoals() + "/" + datum.getGoals_against());
            holder.tvItem06.setText(String.valueOf(datum.getPoints()));

            // Set back to VISIBLE every time, because a recycled holder may have been hidden by an
            // earlier failed bind.
            DatumConstants.setViewState(holder.itemView, View.VISIBLE);
        } catch (Throwable e) {
            Logger.e("UI异常了", e);
            DatumConstants.setViewState(holder.itemView, View.GONE);
        }
    }

    /**
     * Returns the item's promotions colour, or "#FFFFFF" when the item is null or its colour is
     * empty.
     */
    private String getColorStr(TotalNumDatum item){
        if(item != null){
            String promotions_color = item.getPromotions_color();
            return TextUtils.isEmpty(promotions_color) ? "#FFFFFF" : promotions_color;
        }
        return "#FFFFFF";
    }

    /**
     * Caches the row's views once at creation and keeps the adapter so a tap can find its item and
     * the event id.
     */
    static class VHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout relHeaderBody;

        private final View vHeaderBg01;
        private final View vHeaderBg02;
        private final RoundTextView tvHeader;

        private final TextView tvHeaderTitle;

        private final TextView tvItem01;
        private final ImageView ivTeamIcon;
        private final TextView tvItem02;
        private final TextView tvItem03;
        private final TextView tvItem04;
        private final TextView tvItem05;
        private final TextView tvItem06;

        private MTotalNumAdapter adapter;

        VHolder(@NonNull View itemView, MTotalNumAdapter adapter) {
            super(itemView);
            relHeaderBody = itemView.findViewById(R.id.rel_lvItem_totalNum_header_body);
            vHeaderBg01 = itemView.findViewById(R.id.v_lvItem_totalNum_header_item01);
            vHeaderBg02 = itemView.findViewById(R.id.v_lvItem_totalNum_header_item02);
            tvHeader = itemView.findViewById(R.id.tv_lvItem_totalNum_header);
            tvHeaderTitle = itemView.findViewById(R.id.tv_lvItem_totalNum_title);
            tvItem01 = itemView.findViewById(R.id.tv_lvItem_totalNum_item01);
            ivTeamIcon = itemView.findViewById(R.id.iv_lvItem_totalNum_teamIcon);
            tvItem02 = itemView.findViewById(R.id.tv_lvItem_totalNum_teamName);
            tvItem03 = itemView.findViewById(R.id.tv_lvItem_totalNum_item03);
            tvItem04 = itemView.findViewById(R.id.tv_lvItem_totalNum_item04);
            tvItem05 = itemView.findViewById(R.id.tv_lvItem_totalNum_item05);
            tvItem06 = itemView.findViewById(R.id.tv_lvItem_totalNum_item06);
            this.adapter = adapter;
            itemView.setOnClickListener(v -> onBtnClick(v));
        }

        private void onBtnClick(View v) {
            if (adapter == null) {
                return;
            }
            // The item is looked up by its current layout position at tap time rather than by a
            // position captured during binding.
            int layoutPosition = getLayoutPosition();
            TotalNumDatum item = adapter.getItem(layoutPosition);
            BaseRnActivity.startRnActivity(v.getContext(), "TeamDetails",
                    item.getTeam_id(), adapter.events_id, item.getName());
        }
    }
}
