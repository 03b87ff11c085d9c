/*
 * Shows a ranked expert list. Each row carries a rank, avatar, name, a games and win/loss line,
 * and one metric chosen by pageType. Rows are bound from ExpertDatum by position. A tap looks up
 * the row's datum again and opens either the ExpertDetails screen through BaseRnActivity or the
 * user details page, depending on user_type.
 */
package com.norvinor.zqty.page.found.expert;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import cn.bridabex.www.toolslib.widget.recyclerview.manager.MyLinearLayoutManager;

import com.norvinor.zqty.R;
import com.norvinor.zqty.base.BaseRnActivity;
import com.norvinor.zqty.base.MyBaseRecyclerAdapter;
import com.norvinor.zqty.helper.AppHelper;
import com.norvinor.zqty.helper.FrescoHelper;
import com.norvinor.zqty.model.ExpertDatum;
import com.norvinor.zqty.page.userdetails.UserDetailsActivity;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 专家列表
 */
public class ExpertAdapter extends MyBaseRecyclerAdapter<ExpertDatum, ExpertAdapter.VHolder> {

    /**
     * Defaults to "0". setPageType does not notify the list, so rows already bound keep the old
     * metric until they are rebound.
     */
    private String pageType = "0";

    public ExpertAdapter() {
    }

    public static ExpertAdapter bindRecyclerView(RecyclerView recyclerView) {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new MyLinearLayoutManager(recyclerView.getContext(), RecyclerView.VERTICAL, false));
        ExpertAdapter adapter = new ExpertAdapter();
        recyclerView.setAdapter(adapter);
        // With the item animator removed, rebinding rows runs no change animation.
        recyclerView.setItemAnimator(null);
        return adapter;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    @NonNull
    @Override
    public VHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_lv_item_found_expert_child01, parent, false);
        return new VHolder(itemView, this);
    }

    @Override
    public void onBindViewHolder(@NonNull VHolder holder, int position) {
        ExpertDatum datum = getItem(position);
        holder.tvIndex.setText(datum.getRank());

        FrescoHelper.displayImage(datum.getExpert_user_logo(), holder.ivUserIcon);

        holder.tvUserName.setText(datum.getExpert_user_name());

        // Example: total 20, hit 12 and loss 8 give 场次：20, a tab, then 胜负：12/8.
        holder.tvInfo.setText("场次：" + datum.getTotal() + "\t胜负：" + datum.getHit() + "/" + datum.getLoss());

        // The crown shows only for user_type 1, the same value that sends a tap to the
        // ExpertDetails screen.
        AppHelper.setViewState(holder.mIvCrown, datum.getUser_type() == 1 ? View.VISIBLE : View.GONE);

        //查询设置 pageType 0 :命中率 1：连红数 2:收益率
        if (TextUtils.equals(pageType, "0")) {
            // Example: rate 65 shows 65% above 命中率. If pageType matches none of the three
            // branches, tvNum and tvNumTip are not set at all, so a recycled holder keeps its old
            // text.
            holder.tvNum.setText(datum.getRate() + "%");
            holder.tvNumTip.setText("命中率");
        } else if (TextUtils.equals(pageType, "1")) {
            // Example: a max of 4 shows 4连红.
            holder.tvNum.setText(datum.getMax() + "连红");
            holder.tvNumTip.setText("连红数");
        } else if (TextUtils.equals(pageType, "2")) {
            holder.tvNum.setText(datum.getForecast_rate() + "%");
            holder.tvNumTip.setText("收益率");
        }
    }

    static class VHolder extends RecyclerView.ViewHolder {

        private AppCompatImageView mIvCrown;
        private final TextView tvIndex, tvUserName, tvInfo, tvNum, tvNumTip;
        private final SimpleDraweeView ivUserIcon;
        /**
         * Kept so that a click resolves its datum from the adapter at tap time instead of
         * capturing one at bind time.
         */
        private ExpertAdapter adapter;

        VHolder(@NonNull View itemView, ExpertAdapter adapter) {
            super(itemView);
            mIvCrown = itemView.findViewById(R.id.iv_crown);
            tvIndex = itemView.findViewById(R.id.tv_lvItem_found_expertC_index);
            tvUserName = itemView.findViewById(R.id.tv_lvItem_found_expertC_userName);
            ivUserIcon = itemView.findViewById(R.id.iv_lvItem_found_expertC_userIcon);
            tvInfo = itemView.findViewById(R.id.tv_lvItem_found_expertC_info);
            tvNum = itemView.findViewById(R.id.tv_lvItem_found_expertC_num);
            tvNumTip = itemView.findViewById(R.id.tv_lvItem_found_expertC_numTip);

            this.adapter = adapter;

            itemView.setOnClickListener(v -> onBtnClick(v));
        }

        private void onBtnClick(View view) {
            // Uses the layout position at the moment of the tap. Taps for which getItem returns
            // null do nothing.
            ExpertDatum datum = adapter.getItem(getLayoutPosition());
            if (datum != null) {
                if (datum.getUser_type() == 1) {
                    //专家直接跳转到rn
                    BaseRnActivity.startRnActivity(view.getContext(), "ExpertDetails", datum.getExpert_user_id(), "", "");
                } else {
                    // Users whose user_type is not 1 open the native details screen with the same
                    // expert user id.
                    UserDetailsActivity.startActivity(view.getContext(), datum.getExpert_user_id());
                }
            }
        }
    }
}
