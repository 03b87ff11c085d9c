/*
 * Lists retired jerseys with each player's position and name. The retired-number field holds
 * either plain text or an image URL, and the row shows a text view or an image view to match.
 */
package com.norvinor.zqty.page.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.norvinor.zqty.R;
import com.norvinor.zqty.model.BasketballJersyDatum;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class BasketballJersyAdapter extends BaseQuickAdapter<BasketballJersyDatum.PlayerRetiredBean, BaseViewHolder> {
    public BasketballJersyAdapter(@Nullable List<BasketballJersyDatum.PlayerRetiredBean> data) {
        super(R.layout.rv_basketball_jersy, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BasketballJersyDatum.PlayerRetiredBean item) {
        // Any value that starts with "http" counts as an image. For example, "23" shows the text
        // view and hides iv_num, while a URL hides the text and shows iv_num. The text is set in
        // both cases.
        helper.setText(R.id.tv_num, item.getRetiredNumber())
                .setGone(R.id.tv_num, !item.getRetiredNumber().startsWith("http"))
                .setGone(R.id.iv_num, item.getRetiredNumber().startsWith("http"))
                .setText(R.id.tv_position, item.getPositionZhName())
                .setText(R.id.tv_name, item.getPlayerName());
        if (item.getRetiredNumber().startsWith("http")) {
            // mContext is the base adapter's context, and the image is loaded only for URL values.
            Glide.with(mContext).load(item.getRetiredNumber()).into((ImageView) helper.getView(R.id.iv_num));
        }

    }
}
