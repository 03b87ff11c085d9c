/*
 * Shows one lineup row per player, taking values by position from numArr: index 0 is the shirt
 * number, 1 the avatar URL and 2 the name.
 */
package com.norvinor.zqty.page.adapter;

import androidx.annotation.Nullable;

import com.norvinor.zqty.R;
import com.norvinor.zqty.helper.FrescoHelper;
import com.norvinor.zqty.model.TeamDetailsLineupModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class TeamDetailsLineupAdapter extends BaseQuickAdapter<TeamDetailsLineupModel.PlayerListBean.DataBean, BaseViewHolder> {
    public TeamDetailsLineupAdapter(@Nullable List<TeamDetailsLineupModel.PlayerListBean.DataBean> data) {
        super(R.layout.item_team, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, TeamDetailsLineupModel.PlayerListBean.DataBean dataBean) {
        // In this library, setGone(id, true) makes a view visible. Layout position 0 therefore
        // shows only the ll_title header, and every later row shows only ll_content. numArr still
        // needs at least three entries for row 0, because all three are read anyway.
        baseViewHolder.setGone(R.id.ll_title, baseViewHolder.getLayoutPosition() == 0)
                .setGone(R.id.ll_content, baseViewHolder.getLayoutPosition() != 0)
                .setText(R.id.tv_number, dataBean.getNumArr().get(0))
                .setText(R.id.tv_name, dataBean.getNumArr().get(2));
        FrescoHelper.displayImage(dataBean.getNumArr().get(1), (SimpleDraweeView) baseViewHolder.getView(R.id.iv_head));
    }
}
