/*
 * Renders one stat column of the lineup table: row 0 shows the column title, and each later row
 * shows a player's value at numArr index position+3.
 */
package com.norvinor.zqty.page.adapter;

import androidx.annotation.Nullable;

import com.norvinor.zqty.R;
import com.norvinor.zqty.model.TeamDetailsLineupModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TeamLineupConentAdapter extends BaseQuickAdapter<TeamDetailsLineupModel.PlayerListBean.DataBean, BaseViewHolder> {
    private String title;

    /**
     * Index of the outer row. The value index is offset by 3 because TeamDetailsLineupAdapter
     * reads slots 0 to 2 as number, avatar and name.
     */
    private int position;

    public TeamLineupConentAdapter(String title, int position, @Nullable List<TeamDetailsLineupModel.PlayerListBean.DataBean> data) {
        super(R.layout.item_lineup_data_tab, data);
        this.title = title;
        this.position = position;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, TeamDetailsLineupModel.PlayerListBean.DataBean dataBean) {
        String text = "";
        // Any failure here, such as a null numArr or one shorter than position+4, leaves the cell
        // empty instead of stopping the bind.
        try {
            text= dataBean.getNumArr().get(position + 3);
        }catch (Exception ignored){}
        baseViewHolder.setText(R.id.tv_type, title)
                .setGone(R.id.tv_type, baseViewHolder.getLayoutPosition() == 0)
                .setText(R.id.tv_content, text)
                .setGone(R.id.tv_content, baseViewHolder.getLayoutPosition() != 0);
    }
}
