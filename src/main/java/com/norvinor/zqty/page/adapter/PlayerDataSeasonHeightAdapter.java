/*
 * Fills a four-column table of season statistics, one row per content entry. Columns tv_data_1 to
 * tv_data_4 show, in that order, the entry's name, data value, max value and rank value. Rows
 * follow the order of the list passed to the constructor.
 */
package com.norvinor.zqty.page.adapter;

import androidx.annotation.Nullable;

import com.norvinor.zqty.R;
import com.norvinor.zqty.model.PlayerDataSeasonHeightLineModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PlayerDataSeasonHeightAdapter extends BaseQuickAdapter<PlayerDataSeasonHeightLineModel.SeasonInfoBean.ContentBean, BaseViewHolder> {
    public PlayerDataSeasonHeightAdapter(@Nullable List<PlayerDataSeasonHeightLineModel.SeasonInfoBean.ContentBean> data) {
        super(R.layout.item_player_data_height, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PlayerDataSeasonHeightLineModel.SeasonInfoBean.ContentBean item) {
        helper.setText(R.id.tv_data_1, item.getName())
                .setText(R.id.tv_data_2, item.getDataValue())
                .setText(R.id.tv_data_3, item.getMaxValue())
                .setText(R.id.tv_data_4, item.getRankValue());
    }
}
