/*
 * Shows a player's honours as groups, each row holding the honour title and a nested list of its
 * entries. Each bind builds a fresh PlayerInfoFinalsItemAdapter on the row's inner RecyclerView
 * and adds that honour's strings to it.
 */
package com.norvinor.zqty.page.adapter;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.norvinor.zqty.R;
import com.norvinor.zqty.model.PlayerInfoModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PlayerInfoFinalsAdapter extends BaseQuickAdapter<PlayerInfoModel.HonorAwardsBean, BaseViewHolder> {
    public PlayerInfoFinalsAdapter(@Nullable List<PlayerInfoModel.HonorAwardsBean> data) {
        super(R.layout.item_player_info_finals_rv, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PlayerInfoModel.HonorAwardsBean item) {
        RecyclerView recyclerView = helper.getView(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);
        // Starting empty and binding a new adapter on every bind means a recycled row shows only
        // the current honour's entries, not those of the item bound before.
        PlayerInfoFinalsItemAdapter adapter = new PlayerInfoFinalsItemAdapter(null);
        adapter.bindToRecyclerView(recyclerView);
        helper.setText(R.id.tv_finals, item.getHonor());
        // Entries are added one at a time, in list order.
        for (int i = 0; i < item.getList().size(); i++) {
            adapter.addData(item.getList().get(i));
        }
    }
}
