/*
 * Binds each player entry of TeamDataKingModel into an item_team_data_king row through the
 * BaseQuickAdapter convert hook: the skill score in the Impact font, the player name, the skill
 * type name, and the player's logo through FrescoHelper.
 */
package com.norvinor.zqty.page.adapter;

import android.graphics.Typeface;

import androidx.annotation.Nullable;

import com.norvinor.zqty.R;
import com.norvinor.zqty.helper.FrescoHelper;
import com.norvinor.zqty.model.TeamDataKingModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class TeamDataKingAdapter extends BaseQuickAdapter<TeamDataKingModel.ListBean, BaseViewHolder> {
    public TeamDataKingAdapter(@Nullable List<TeamDataKingModel.ListBean> data) {
        super(R.layout.item_team_data_king, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, TeamDataKingModel.ListBean o) {
        // createFromAsset reads fonts/Impact.ttf from the app assets on every bind; the asset must
        // exist, or the call throws.
        baseViewHolder.setText(R.id.tv_number, String.valueOf(o.getSkill_score()))
                .setTypeface(R.id.tv_number, Typeface.createFromAsset(baseViewHolder.itemView.getContext().getAssets(), "fonts/Impact.ttf"))
                .setText(R.id.tv_name, o.getPlayer_name())
                .setText(R.id.tv_tag, o.getSkill_type_name());
        FrescoHelper.displayImage(o.getPlayer_logo(), (SimpleDraweeView) baseViewHolder.getView(R.id.iv_head));
    }
}
