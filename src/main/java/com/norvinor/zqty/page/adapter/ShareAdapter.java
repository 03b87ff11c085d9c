/*
 * Fills rows of share targets, each showing the target's icon drawable and name taken from its
 * ShareBean.
 */
package com.norvinor.zqty.page.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.norvinor.zqty.R;
import com.norvinor.zqty.model.ShareBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ShareAdapter extends BaseQuickAdapter<ShareBean, BaseViewHolder> {
    /**
     * Overwritten on every bind, so it only ever refers to the image view of the row bound most
     * recently.
     */
    private ImageView mImageView;

    public ShareAdapter(@Nullable List<ShareBean> data) {
        super(R.layout.share_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShareBean item) {
        mImageView = helper.getView(R.id.iv_share_image);
        mImageView.setImageDrawable(item.getShareIcon());
        helper.setText(R.id.tv_share_text, item.getShareName());
    }
}
