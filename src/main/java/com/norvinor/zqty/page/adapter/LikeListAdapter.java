/*
 * Binds each like record into an item_like_list row: nickname, like text and time as plain text, a
 * title rendered from HTML, a circular head image and an optional comment image. Whether the title
 * or the comment image shows depends on which of getTitle and getComment_url are empty, and taps
 * on the head view go to the base adapter's child click listener.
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
import com.norvinor.zqty.model.LikeListModel;
import com.norvinor.zqty.net.glide.GlideApp;
import com.norvinor.zqty.utils.LoadImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class LikeListAdapter extends BaseQuickAdapter<LikeListModel, BaseViewHolder> {
    public LikeListAdapter(@Nullable List<LikeListModel> data) {
        super(R.layout.item_like_list,data);
    }


    @Override
    protected void convert(BaseViewHolder helper, LikeListModel item) {
        // The emptiness check uses getTitle, but the text shown comes from getTextWithoutImg
        // parsed as HTML; an empty title sets an empty string instead.
        helper
                .setText(R.id.tv_name,item.getUserNickName())
                .setText(R.id.tv_content,item.getLikeShowName())
                .setText(R.id.tv_time,item.getLikeTime())
                .setText(R.id.tv_title,
                        TextUtils.isEmpty(item.getTitle())?"":
                                Html.fromHtml(item.getTextWithoutImg()))
                .addOnClickListener(R.id.iv_head)
        ;
        AppCompatImageView appCompatImageView = helper.getView(R.id.iv_icon);
        AppCompatTextView appCompatTextView= helper.getView(R.id.tv_title);
        // The first two branches both show the icon, so it is visible exactly when the comment URL
        // is non-empty.
        if (!TextUtils.isEmpty(item.getComment_url())&&
                !TextUtils.isEmpty(item.getTitle())){
            appCompatImageView.setVisibility(View.VISIBLE);
        }else  if (!TextUtils.isEmpty(item.getComment_url())){
            appCompatImageView.setVisibility(View.VISIBLE);
        }else {
            appCompatImageView.setVisibility(View.GONE);
        }

        // The title is visible only with a non-empty title and an empty comment URL; for example,
        // a title and a URL both set gives icon shown and title gone.
        if (!TextUtils.isEmpty(item.getComment_url())&&
                !TextUtils.isEmpty(item.getTitle())){
            appCompatTextView.setVisibility(View.GONE);
        }else  if (!TextUtils.isEmpty(item.getTitle())){
            appCompatTextView.setVisibility(View.VISIBLE);
        }else {
            appCompatTextView.setVisibility(View.GONE);
        }
        // An empty head URL loads nothing, and the view's image is cleared.
        if (!TextUtils.isEmpty(item.getUserHeadimgurl())) {
            GlideApp.with(helper.itemView.getContext()).load(item.getUserHeadimgurl()).circleCrop().into((ImageView) helper.getView(R.id.iv_head));
        } else {
            GlideApp.with(helper.itemView.getContext()).clear((ImageView) helper.getView(R.id.iv_head));
            ((ImageView) helper.getView(R.id.iv_head)).setImageDrawable(null);
        }
        // With an empty URL nothing is loaded here; the icon was already set to GONE above.
        if (!TextUtils.isEmpty(item.getComment_url())){
            LoadImageUtils.getSingleton().setImageViewRadio((ImageView) helper.getView(R.id.iv_icon), item.getComment_url(),8);
        }
        /*如果只有标题没有图片，不显示图片，
        如有只有图片没有标题，标题不显示，
        如果标题和图片都有，只显示图片*/
    }
}
