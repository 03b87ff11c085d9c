/*
 * Lists basketball single-stat leaders in rv_team_top10 rows with a circular player avatar, the
 * rank and skill score from the data, and the player name.
 */
package com.norvinor.zqty.page.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.norvinor.zqty.R;
import com.norvinor.zqty.model.BasketballSingleRankDatum;
import com.norvinor.zqty.utils.GlideUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TeamTop10Adapter extends BaseQuickAdapter<BasketballSingleRankDatum.ListBean, BaseViewHolder> {
    public TeamTop10Adapter(@Nullable List<BasketballSingleRankDatum.ListBean> data) {
        super(R.layout.rv_team_top10, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, BasketballSingleRankDatum.ListBean listBean) {
        ImageView ivPlayer = baseViewHolder.getView(R.id.iv_player);
        GlideUtils.loadCircleImage(ivPlayer, listBean.getPlayerLogo());
        // The rank is read from the model, so reordering the list does not change the numbers;
        // appending "" turns the values into text.
        baseViewHolder.setText(R.id.tv_num, listBean.getRank() + "")
                .setText(R.id.tv_name, listBean.getPlayerName())
                .setText(R.id.tv_score, listBean.getSkill_score() + "");
    }
}
