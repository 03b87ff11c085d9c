/*
 * Fills item_player_data_ranking rows from TeamDataRankingModel with the quota value in the Impact
 * font, the Chinese name, and a rank label.
 */
package com.norvinor.zqty.page.adapter;

import android.graphics.Typeface;

import androidx.annotation.Nullable;

import com.norvinor.zqty.R;
import com.norvinor.zqty.model.TeamDataRankingModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TeamDataRankingAdapter extends BaseQuickAdapter<TeamDataRankingModel, BaseViewHolder> {

    public TeamDataRankingAdapter(@Nullable List<TeamDataRankingModel> data) {
        super(R.layout.item_player_data_ranking, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, TeamDataRankingModel model) {
        // The rank label puts the Chinese for "ranked number" before the rank, so rank 3 reads
        // 排名第3; the typeface is created from assets on each bind.
        baseViewHolder.setText(R.id.tv_number, model.getQuota())
                .setTypeface(R.id.tv_number, Typeface.createFromAsset(baseViewHolder.itemView.getContext().getAssets(), "fonts/Impact.ttf"))
                .setText(R.id.tv_title, model.getCnName())
                .setText(R.id.tv_ranking, "排名第" + model.getRank());
    }
}
