/*
 * Lists a player's skill scores, one row each with the score in the font at fonts/Impact.ttf, the
 * skill name and its rank. The rank line is a fixed prefix followed by the number, so rank 3 reads
 * "排名第3".
 */
package com.norvinor.zqty.page.adapter;

import android.graphics.Typeface;

import androidx.annotation.Nullable;

import com.norvinor.zqty.R;
import com.norvinor.zqty.model.PlayerDataRankingModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PlayerDataRankingAdapter extends BaseQuickAdapter<PlayerDataRankingModel, BaseViewHolder> {
    public PlayerDataRankingAdapter(@Nullable List<PlayerDataRankingModel> data) {
        super(R.layout.item_player_data_ranking, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PlayerDataRankingModel item) {
        helper.setText(R.id.tv_number, item.getSkill_score())
                .setTypeface(R.id.tv_number, Typeface.createFromAsset(helper.itemView.getContext().getAssets(), "fonts/Impact.ttf"))
                .setText(R.id.tv_title, item.getSkill_name())
                .setText(R.id.tv_ranking, "排名第" + item.getRank());
    }
}
