/*
 * Lists team rankings in item_player_ranking rows: a circular team logo through GlideUtils, a
 * 1-based rank, the team name and the quota.
 */
package com.norvinor.zqty.page.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.norvinor.zqty.R;
import com.norvinor.zqty.model.TeamRankingModel;
import com.norvinor.zqty.utils.GlideUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TeamMoreRankingAdapter extends BaseQuickAdapter<TeamRankingModel.ListBean, BaseViewHolder> {
    public TeamMoreRankingAdapter(@Nullable List<TeamRankingModel.ListBean> data) {
        super(R.layout.item_player_ranking, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, TeamRankingModel.ListBean listBean) {
        ImageView ivPlayer = baseViewHolder.getView(R.id.iv_player);
        GlideUtils.loadCircleImage(ivPlayer, listBean.getTeamLogo());
        // The rank comes from the adapter position, not from the data, so the first item shows 1
        // and list order alone decides the numbers.
        baseViewHolder.setText(R.id.tv_num, String.valueOf(baseViewHolder.getAdapterPosition() + 1))
                .setText(R.id.tv_name, listBean.getTeamName())
                .setText(R.id.tv_score, listBean.getQuota());

    }
}
