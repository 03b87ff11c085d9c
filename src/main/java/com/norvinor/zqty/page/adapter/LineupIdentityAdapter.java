/*
 * Fills each item_lineup_identity row with one uniform group entry's name and position text, with
 * no images or click handling.
 */
package com.norvinor.zqty.page.adapter;

import androidx.annotation.Nullable;

import com.norvinor.zqty.R;
import com.norvinor.zqty.model.TeamDetailsLineupModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class LineupIdentityAdapter extends BaseQuickAdapter<TeamDetailsLineupModel.UniformGroupBean, BaseViewHolder> {
    public LineupIdentityAdapter(@Nullable List<TeamDetailsLineupModel.UniformGroupBean> data) {
        super(R.layout.item_lineup_identity,data);
    }

    /**
     * Both texts are overwritten on every bind, so a recycled row never keeps a previous entry's
     * name or position.
     */
    @Override
    protected void convert(BaseViewHolder helper, TeamDetailsLineupModel.UniformGroupBean item) {
        helper
                .setText(R.id.tv_name,item.getName())
                .setText(R.id.tv_position,item.getPosition())
        ;
    }
}
