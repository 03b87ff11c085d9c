/*
 * Lists a ranking of players, each row with a circular logo loaded through GlideUtils, a place
 * number, the player's name and skill score.
 */
package com.norvinor.zqty.page.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.norvinor.zqty.R;
import com.norvinor.zqty.model.PlayerMoreRankingModel;
import com.norvinor.zqty.utils.GlideUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PlayerMoreRankingAdapter extends BaseQuickAdapter<PlayerMoreRankingModel.DataBean, BaseViewHolder> {
    public PlayerMoreRankingAdapter(@Nullable List<PlayerMoreRankingModel.DataBean> data) {
        super(R.layout.item_player_ranking, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PlayerMoreRankingModel.DataBean item) {
        GlideUtils.loadCircleImage((ImageView) helper.getView(R.id.iv_player), item.getHp_player_logo());
        // The place number is the row's adapter position plus one, so the first row reads 1; it
        // comes from list order, not from any rank field.
        helper.setText(R.id.tv_num, String.valueOf(helper.getAdapterPosition() + 1))
                .setText(R.id.tv_name, item.getHp_player_name())
                .setText(R.id.tv_score, item.getSkill_score());
    }
}
