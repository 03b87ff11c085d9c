/*
 * Binds news rows of three kinds, chosen per item by its item type: text with one picture, one big
 * picture, and three pictures. convert dispatches on the holder's view type to one fill method.
 * That method writes the title, time, like count and pinned badge, marks the like view selected
 * when the item is liked, and registers it as a child click target. Pictures are shown through
 * FrescoHelper, while a separate Glide bitmap load per picture measures its height to decide a
 * long-picture badge. Each badge view carries as its tag the URL it was last asked about, so late
 * results for a recycled row are dropped.
 */
package com.norvinor.zqty.page.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.norvinor.zqty.R;
import com.norvinor.zqty.helper.FrescoHelper;
import com.norvinor.zqty.model.HomeTeamNewsModel;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class NewsListAdapter extends com.chad.library.adapter.base.BaseMultiItemQuickAdapter<HomeTeamNewsModel, BaseViewHolder> {


    /**
     * Each item type constant is paired with its row layout here; convert has no default branch,
     * so only these three types get filled.
     */
    public NewsListAdapter(List<HomeTeamNewsModel> data) {
        super(data);
        addItemType(HomeTeamNewsModel.TEXT_OR_IMG, R.layout.layout_lv_item_blog_body_txt);
        addItemType(HomeTeamNewsModel.BIG_IMG, R.layout.item_big_img);
        addItemType(HomeTeamNewsModel.THREE_IMG, R.layout.item_three_img);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeTeamNewsModel item) {

        // The view type equals the item type registered in the constructor, so each case works
        // with the view ids of its own layout.
        switch (helper.getItemViewType()) {
            case HomeTeamNewsModel.TEXT_OR_IMG:
                setTextImgItemTypeData(helper, item);
                break;
            case HomeTeamNewsModel.BIG_IMG:
                setBigItemTypeData(helper, item);
                break;
            case HomeTeamNewsModel.THREE_IMG:
                setThreeImgItemTypeData(helper, item);
                break;
        }
    }

    //文本和图片
    private void setTextImgItemTypeData(BaseViewHolder helper, HomeTeamNewsModel item) {
        // The GIF badge flag is true only when a first thumbnail exists, is non-empty and contains
        // ".gif" anywhere in the URL; an empty list gives false without reaching get(0).
        boolean aBoolean = item.getThumbnail_url().size() > 0 && !TextUtils.isEmpty(item.getThumbnail_url().get(0)) && item.getThumbnail_url().get(0).contains(".gif");
        // setGone shows a view when its flag is true and makes it GONE otherwise, so the pinned
        // badge appears only when getIs_stick() is exactly 1. Registering tv_like_number as a
        // child click lets the owning screen handle likes through the adapter's child click
        // listener.
        helper.setText(R.id.tv_lvItem_blog_msg, item.getTitle())
                .setText(R.id.tv_lvItem_blog_from, item.getCreated_at())
                .setText(R.id.tv_like_number, String.valueOf(item.getBlog_likes()))
                .setGone(R.id.tv_gif_1, aBoolean)
                .setGone(R.id.tv_lvItem_blog_up, item.getIs_stick() == 1)
                .addOnClickListener(R.id.tv_like_number);

        // Any nonzero like flag puts the like view in its selected state; zero clears it, which
        // matters for recycled rows.
        helper.getView(R.id.tv_like_number).setSelected(item.getIs_like() != 0);
        // Same first-thumbnail test as the GIF flag, without the ".gif" check.
        if (item.getThumbnail_url().size() > 0 && !TextUtils.isEmpty(item.getThumbnail_url().get(0))) {
            FrescoHelper.displayImageMaybeGif(item.getThumbnail_url().get(0), (SimpleDraweeView) helper.getView(R.id.iv_lvItem_blog_body));
            getOneUrlHeight(helper.itemView.getContext(), helper.getView(R.id.tv_long_icon_1), item.getThumbnail_url().get(0));
        } else {
            ((SimpleDraweeView) helper.getView(R.id.iv_lvItem_blog_body)).setImageURI((String) null);
            // Clearing the tag makes any pending height callback for the previous item's URL see a
            // mismatch and return, and the badge is hidden directly since no load will decide it.
            helper.getView(R.id.tv_long_icon_1).setTag(null);
            helper.setGone(R.id.tv_long_icon_1, false);
        }
    }

    //大图
    private void setBigItemTypeData(BaseViewHolder helper, HomeTeamNewsModel item) {
        // Mirrors the text row, except the time goes into tv_lvItem_discuss_userMark.
        boolean aBoolean = item.getThumbnail_url().size() > 0 && !TextUtils.isEmpty(item.getThumbnail_url().get(0)) && item.getThumbnail_url().get(0).contains(".gif");
        helper.setText(R.id.tv_lvItem_blog_msg, item.getTitle())
                .setText(R.id.tv_lvItem_discuss_userMark, item.getCreated_at())
                .setText(R.id.tv_like_number, String.valueOf(item.getBlog_likes()))
                .setGone(R.id.tv_gif_1, aBoolean)
                .setGone(R.id.tv_lvItem_blog_up, item.getIs_stick() == 1)
                .addOnClickListener(R.id.tv_like_number);
        helper.getView(R.id.tv_like_number).setSelected(item.getIs_like() != 0);
        if (item.getThumbnail_url().size() > 0 && !TextUtils.isEmpty(item.getThumbnail_url().get(0))) {
            FrescoHelper.displayImageMaybeGif(item.getThumbnail_url().get(0), (SimpleDraweeView) helper.getView(R.id.iv_lvItem_blog_body));
            getOneUrlHeight(helper.itemView.getContext(), helper.getView(R.id.tv_long_icon_1), item.getThumbnail_url().get(0));
        }
    }

    //三图
    private void setThreeImgItemTypeData(BaseViewHolder helper, HomeTeamNewsModel item) {

        // Each flag checks its index against the list size first, so a list of two URLs yields
        // bThree false rather than an index error.
        boolean bOne = item.getThumbnail_url().size() > 0 && !TextUtils.isEmpty(item.getThumbnail_url().get(0)) && item.getThumbnail_url().get(0).contains(".gif");
        boolean bTwo = item.getThumbnail_url().size() > 1 && !TextUtils.isEmpty(item.getThumbnail_url().get(1)) && item.getThumbnail_url().get(1).contains(".gif");
        boolean bThree = item.getThumbnail_url().size() > 2 && !TextUtils.isEmpty(item.getThumbnail_url().get(2)) && item.getThumbnail_url().get(2).contains(".gif");
        // These flags feed setVisible, which switches between VISIBLE and INVISIBLE, so a missing
        // picture keeps its slot's space and the three slots stay aligned.
        boolean bOneShow = item.getThumbnail_url().size() > 0 && !TextUtils.isEmpty(item.getThumbnail_url().get(0));
        boolean bTwoShow = item.getThumbnail_url().size() > 1 && !TextUtils.isEmpty(item.getThumbnail_url().get(1));
        boolean bThreeShow = item.getThumbnail_url().size() > 2 && !TextUtils.isEmpty(item.getThumbnail_url().get(2));
        // Missing slots get an empty string, so the display and height calls below always receive
        // a non-null URL.
        String pic1 = item.getThumbnail_url().size() > 0 ? item.getThumbnail_url().get(0) : "";
        String pic2 = item.getThumbnail_url().size() > 1 ? item.getThumbnail_url().get(1) : "";
        String pic3 = item.getThumbnail_url().size() > 2 ? item.getThumbnail_url().get(2) : "";
        // tv_more_number counts pictures beyond the three shown: with getImg_count() of 7 the text
        // is "+4" and the view shows; at 3 or fewer the text is empty and the view is gone.
        helper.setText(R.id.tv_lvItem_blog_msg, item.getTitle())
                .setText(R.id.tv_like_number, String.valueOf(item.getBlog_likes()))
                .setText(R.id.tv_lvItem_discuss_userMark, item.getCreated_at())
                .setText(R.id.tv_more_number, item.getImg_count() > 3 ? "+" + (item.getImg_count() - 3) : "")
                .setGone(R.id.tv_gif_1, bOne)
                .setGone(R.id.tv_gif_2, bTwo)
                .setGone(R.id.tv_gif_3, bThree)
                .setGone(R.id.tv_more_number, item.getImg_count() > 3)
                .setVisible(R.id.fl_icon_1, bOneShow)
                .setVisible(R.id.fl_icon_2, bTwoShow)
                .setVisible(R.id.fl_icon_3, bThreeShow)
                .setGone(R.id.tv_lvItem_blog_up, item.getIs_stick() == 1)

                .addOnClickListener(R.id.tv_like_number);
        helper.getView(R.id.tv_like_number).setSelected(item.getIs_like() != 0);
        FrescoHelper.displayImageMaybeGif(pic1, (SimpleDraweeView) helper.getView(R.id.iv_lvItem_found_topic_item01));
        FrescoHelper.displayImageMaybeGif(pic2, (SimpleDraweeView) helper.getView(R.id.iv_lvItem_found_topic_item02));
        FrescoHelper.displayImageMaybeGif(pic3, (SimpleDraweeView) helper.getView(R.id.iv_lvItem_found_topic_item03));
        // Each slot has its own height method and badge view, so the tag check for one slot never
        // cancels another.
        getOneUrlHeight(helper.itemView.getContext(), helper.getView(R.id.tv_long_icon_1), pic1);
        getTwoUrlHeight(helper.itemView.getContext(), helper.getView(R.id.tv_long_icon_2), pic2);
        getThreeUrlHeight(helper.itemView.getContext(), helper.getView(R.id.tv_long_icon_3), pic3);
    }


    /**
     * Tags the badge with this URL before loading, then loads the bitmap with Glide under the
     * given context. When it arrives, the badge shows only if the bitmap is taller than 1200
     * pixels and is gone otherwise; for example, a 1080×2400 picture shows it and a 1080×800 one
     * hides it.
     */
    private void getOneUrlHeight(Context context, AppCompatTextView mTvLongIcon1, String item) {
        mTvLongIcon1.setTag(item);
        Glide.with(context).asBitmap().load(item).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // Reference comparison with the String passed in: if the row was rebound and
                // setTag ran with another URL meanwhile, this result belongs to the old item and
                // is ignored.
                if (mTvLongIcon1.getTag() != item) {
                    return;
                }
                int height = resource.getHeight();
                mTvLongIcon1.setVisibility(height>1200?View.VISIBLE:View.GONE);
            }
        });
    }
    /**
     * Same tag-guarded height check as getOneUrlHeight, applied to the second slot's badge.
     */
    private void getTwoUrlHeight(Context context, AppCompatTextView mTvLongIcon2, String item) {
        mTvLongIcon2.setTag(item);
        Glide.with(context).asBitmap().load(item).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (mTvLongIcon2.getTag() != item) {
                    return;
                }
                int height = resource.getHeight();
                mTvLongIcon2.setVisibility(height>1200?View.VISIBLE:View.GONE);
            }
        });
    }

    /**
     * Same tag-guarded height check as getOneUrlHeight, applied to the third slot's badge.
     */
    private void getThreeUrlHeight(Context context, AppCompatTextView mTvLongIcon3, String item) {
        mTvLongIcon3.setTag(item);
        Glide.with(context).asBitmap().load(item).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (mTvLongIcon3.getTag() != item) {
                    return;
                }
                int height = resource.getHeight();
                mTvLongIcon3.setVisibility(height>1200?View.VISIBLE:View.GONE);
            }
        });
    }
}
