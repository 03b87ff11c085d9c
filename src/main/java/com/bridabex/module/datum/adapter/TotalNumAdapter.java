/*
 * Renders a standings table in which each row shows a team's position, name, logo, a total,
 * won/draw/loss, goals and goals against, and points, over a background in the row's promotion
 * color. Each row is compared with the one before it to decide whether to draw a promotion header
 * and, outside promotion mode, a group title. bindRecyclerView sets the list up, setEvents_id and
 * setIsPromotions configure it, and a tap on a row opens that team's detail with the stored event
 * id.
 */
package com.bridabex.module.datum.adapter;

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

import com.bridabex.module.datum.R;
import com.bridabex.module.datum.base.MyBaseRecyclerAdapter;
import com.bridabex.module.datum.config.DatumConstants;
import com.bridabex.module.datum.helper.BroadcastHelper;
import com.bridabex.module.datum.helper.GlideHelper;
import com.bridabex.module.datum.model.TotalNumDatum;
import com.bridabex.module.datum.widget.RoundTextView;

public class TotalNumAdapter extends MyBaseRecyclerAdapter<TotalNumDatum, TotalNumAdapter.VHolder> {

    /**
     * Passed through to the team-detail jump on tap; null until setEvents_id is called.
     */
    private String events_id;
    /**
     * When true the group title is always hidden; when false a group title appears wherever the
     * group changes from the previous row.
     */
    private boolean is_promotions;

    public static TotalNumAdapter bindRecyclerView(RecyclerView recyclerView) {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new MyLinearLayoutManager(recyclerView.getContext(), RecyclerView.VERTICAL, false));
        TotalNumAdapter adapter = new TotalNumAdapter();
        recyclerView.setAdapter(adapter);
        return adapter;
    }

    public void setEvents_id(String events_id) {
        this.events_id = events_id;
    }

    /**
     * Returns the adapter so the call can be chained after bindRecyclerView.
     */
    public TotalNumAdapter setIsPromotions(boolean is_promotions) {
        this.is_promotions = is_promotions;
        return this;
    }

    @NonNull
    @Override
    public VHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Turns off clipping on the RecyclerView so item content may draw outside each item's
        // bounds and the list's padding.
        parent.setClipChildren(false);
        parent.setClipToPadding(false);
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_lv_item_totalnum, parent, false);
        return new VHolder(itemView, this);
    }

    @Override
    public void onBindViewHolder(@NonNull VHolder holder, int position) {
        TotalNumDatum totalNum = getItem(position);
        try {
            String promotion_color = getColorStr(totalNum);
            String promotion_name = totalNum.getPromotions_name();

            // the promotion header is shown only where the promotion name changes from the previous row
            TotalNumDatum lastModle = getItem(position - 1);
            // An empty promotion name hides the header whatever the previous row holds.
            if (TextUtils.isEmpty(promotion_name)) {
                DatumConstants.setViewState(holder.relHeaderBody, View.GONE);
            } else if (!(lastModle != null && TextUtils.equals(promotion_name, lastModle.getPromotions_name()))) {
                // If the previous row is in promotion A and this row in B, the header shows here;
                // a following B row hides it.
                DatumConstants.setViewState(holder.relHeaderBody, View.VISIBLE);

                // The first band takes the previous row's color and the second this row's, so the
                // header bridges two blocks; with no previous row getColorStr gives white.
                String strLast = getColorStr(lastModle);
                // Color.parseColor throws on a malformed color string, which lands in the catch
                // and hides the whole row.
                holder.vHeaderBg01.setBackgroundColor(Color.parseColor(strLast));
                holder.vHeaderBg02.setBackgroundColor(Color.parseColor(promotion_color));
                holder.tvHeader.setText(promotion_name);
                holder.tvHeader.setBgColor(promotion_color);
            } else {
                DatumConstants.setViewState(holder.relHeaderBody, View.GONE);
            }

            if (!is_promotions) {
                String groupStr = totalNum.getGroupStr();
                // If the previous row is in group A and this row in B, the title shows B followed
                // by 组; a second B row hides it.
                if (lastModle != null && TextUtils.equals(groupStr, lastModle.getGroupStr())) {
                    DatumConstants.setViewState(holder.tvHeaderTitle, View.GONE);
                } else {
                    DatumConstants.setViewState(holder.tvHeaderTitle, View.VISIBLE);
                    holder.tvHeaderTitle.setText(groupStr + "组");
                }
            } else {
                DatumConstants.setViewState(holder.tvHeaderTitle, View.GONE);
            }

            // The row background uses this row's promotion color, or white when that is empty.
            holder.itemView.setBackgroundColor(Color.parseColor(promotion_color));
            holder.tvItem01.setText(String.valueOf(totalNum.getPosition()));

            holder.tvItem02.setText(totalNum.getName());
            GlideHelper.displayImageTransparent(totalNum.getLogo(), holder.ivTeamIcon);
            holder.tvItem03.setText(totalNum.getTotal());
            // Values are joined by slashes, so won 5, draw 2, loss 1 reads 5/2/1.
            holder.tvItem04.setText(totalNum.getWon() + "/" + totalNum.getDraw() + "/" + totalNum.getLoss());
            holder.tvItem05.setText(totalNum.getGoals() + "/" + totalNum.getGoals_against());
            holder.tvItem06.setText(String.valueOf(totalNum.getPoints()));
            // Restores visibility that an earlier failed bind of this recycled holder may have set
            // to GONE.
            DatumConstants.setViewState(holder.itemView, View.VISIBLE);
        } catch (Throwable e) {
            Logger.e("UI异常了", e);
            DatumConstants.setViewState(holder.itemView, View.GONE);
        }
    }

    /**
     * Falls back to white both for a null row and for an empty color, so callers always get a
     * non-null string to parse.
     */
    private String getColorStr(TotalNumDatum totalNum) {
        if (totalNum != null) {
            String promotion_color = totalNum.getPromotions_color();
            promotion_color = TextUtils.isEmpty(promotion_color) ? "#FFFFFF" : promotion_color;
            return promotion_color;
        } else {
            return "#FFFFFF";
        }
    }

    static class VHolder extends RecyclerView.ViewHolder {
        private TotalNumAdapter adapter;
        private final RelativeLayout relHeaderBody;
        private final RoundTextView tvHeader;
        private final TextView tvHeaderTitle, tvItem01, tvItem02, tvItem03, tvItem04, tvItem05, tvItem06;
        private final ImageView ivTeamIcon;
        private final View vHeaderBg01, vHeaderBg02;

        VHolder(@NonNull final View itemView, TotalNumAdapter adapter) {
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
            // Adapter reference the click handler uses for the item and for events_id.
            this.adapter = adapter;

            itemView.setOnClickListener(v -> onBtnClick(v));
        }

        private void onBtnClick(View v) {
            if (adapter != null) {
                // The item is resolved by the row's current layout position at tap time.
                TotalNumDatum totalNum = adapter.getItem(getLayoutPosition());
                BroadcastHelper.getInstance().jumpTeamDetail(totalNum.getTeam_id(), adapter.events_id, totalNum.getName());
            }
        }
    }
}
