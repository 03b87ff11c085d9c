/*
 * Binds a comment row: commenter name, avatar, comment text and date, plus a reference to what was
 * commented on. That reference is shown either as an image from comment_url or as the title text
 * rendered from HTML. When both exist, the image is shown and the title is hidden. Taps on the
 * avatar go to the base adapter's child-click listener.
 */
package com.norvinor.zqty.page.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.norvinor.zqty.R;
import com.norvinor.zqty.model.CommentListModel;
import com.norvinor.zqty.net.glide.GlideApp;
import com.norvinor.zqty.utils.LoadImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CommentListAdapter extends BaseQuickAdapter<CommentListModel, BaseViewHolder> {
    public CommentListAdapter(@Nullable List<CommentListModel> data) {
        super(R.layout.item_like_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentListModel item) {
        helper.setText(R.id.tv_name, item.getUser_name())
                .setText(R.id.tv_content, item.getComment())
                .setText(R.id.tv_time, item.getDate())
                .setText(R.id.tv_title, !TextUtils.isEmpty(item.getTitle()) ? Html.fromHtml(item.getTextWithoutImg()) : "")
                .addOnClickListener(R.id.iv_head);

        AppCompatImageView ivIcon = helper.getView(R.id.iv_icon);
        AppCompatTextView tvTitle = helper.getView(R.id.tv_title);
        // The first two branches have the same result, so the icon is visible whenever comment_url
        // is non-empty.
        if (!TextUtils.isEmpty(item.getComment_url())&&!TextUtils.isEmpty(item.getTitle())) {
            ivIcon.setVisibility(View.VISIBLE);
        } else if(!TextUtils.isEmpty(item.getComment_url())) {
            ivIcon.setVisibility(View.VISIBLE);
        }else {
            ivIcon.setVisibility(View.GONE);
        }
        // The title is visible only when it is non-empty and there is no comment_url.
        if (!TextUtils.isEmpty(item.getComment_url())&&!TextUtils.isEmpty(item.getTitle())) {
            tvTitle.setVisibility(View.GONE);
        } else if(!TextUtils.isEmpty(item.getTitle())) {
            tvTitle.setVisibility(View.VISIBLE);
        }else {
            tvTitle.setVisibility(View.GONE);
        }
        // With an empty avatar URL nothing is loaded, and the view's image is cleared.
        if (!TextUtils.isEmpty(item.getUser_headimgurl())) {
            GlideApp.with(helper.itemView.getContext()).load(item.getUser_headimgurl()).circleCrop().into((ImageView) helper.getView(R.id.iv_head));
        } else {
            // Clearing cancels any pending load, so a request made for this recycled view earlier
            // cannot fill it after it is blanked.
            GlideApp.with(helper.itemView.getContext()).clear((ImageView) helper.getView(R.id.iv_head));
            ((ImageView) helper.getView(R.id.iv_head)).setImageDrawable(null);
        }

        if (!TextUtils.isEmpty(item.getComment_url())) {
             // The image loads with radius 8 only when a URL exists. Otherwise the icon was
             // already hidden above.
             LoadImageUtils.getSingleton().setImageViewRadio((ImageView) helper.getView(R.id.iv_icon), item.getComment_url(), 8);
        }
    }
}
