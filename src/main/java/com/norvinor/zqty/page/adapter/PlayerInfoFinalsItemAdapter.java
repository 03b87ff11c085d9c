/*
 * Puts each honour entry string, as given, into one text row; PlayerInfoFinalsAdapter creates one
 * per honour group and feeds it the strings.
 */
package com.norvinor.zqty.page.adapter;

import androidx.annotation.Nullable;

import com.norvinor.zqty.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PlayerInfoFinalsItemAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public PlayerInfoFinalsItemAdapter(@Nullable List<String> data) {
        super(R.layout.item_player_info_finals, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_finals_content, item);
    }
}
