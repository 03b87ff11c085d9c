/*
 * Binds second-level replies: author, time, text, an optional attached picture, the like state,
 * and a delete button on the current user's own replies. Each bind resets visibilities and loads
 * images through Fresco. It also starts an asynchronous Glide size check that shows a long-image
 * marker when the attached picture is taller than 1200 pixels. A view tag written before the check
 * lets a late result be dropped once the row has been rebound to another URL.
 */
package com.norvinor.zqty.page.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.norvinor.zqty.R;
import com.norvinor.zqty.helper.FrescoHelper;
import com.norvinor.zqty.helper.UserHelper;
import com.norvinor.zqty.model.CommentModel;
import com.norvinor.zqty.model.UserDatum;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * <p>描述：图集评论二级评论adapter<p>
 */
public class GalleryChildCommentAdapter extends BaseQuickAdapter<CommentModel.SonBean, BaseViewHolder> {

    public GalleryChildCommentAdapter(@Nullable List<CommentModel.SonBean> data) {
        super(R.layout.item_child_comment, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final CommentModel.SonBean item) {
        UserDatum userDatum = UserHelper.readUserDatum();
        // When a picture is attached, the time is appended to the text after two spaces, so
        // comment "hi" and time "T" give "hi  T". The long-image marker is removed on every bind,
        // and only showLongIcon can reveal it. Delete shows only when the reply's user id matches
        // the logged-in user.
        helper.setText(R.id.tv_name, item.getNickname())
                .setText(R.id.tv_like_count, String.valueOf(item.getLike_count()))
                .setText(R.id.tv_time, item.getCreate_time())
                .setText(R.id.tv_content, !TextUtils.isEmpty(item.getUrl()) ? item.getComment() + "  " + item.getCreate_time() : item.getComment())
                .setGone(R.id.tv_content, !TextUtils.isEmpty(item.getComment()))
                .setGone(R.id.tv_gif, !TextUtils.isEmpty(item.getUrl()) && item.getUrl().contains(".gif"))
                .setGone(R.id.tv_long_icon, false)
                .setGone(R.id.tv_time, !TextUtils.isEmpty(item.getCreate_time()))
                .setGone(R.id.sd_img, TextUtils.isEmpty(item.getUrl()) ? false : true)
                .setGone(R.id.tv_delete, userDatum != null && TextUtils.equals(String.valueOf(item.getUser_id()), userDatum.getUser_id()))
                .addOnClickListener(R.id.tv_delete)
                .addOnClickListener(R.id.iv_head)
                .addOnClickListener(R.id.sd_img)
                .addOnClickListener(R.id.ll_like);
        // Runs after the marker has been reset above, so the async check is the only thing that
        // can reveal it.
        showLongIcon(helper.getView(R.id.tv_long_icon), item.getUrl());
        if (!TextUtils.isEmpty(item.getUrl())) {
            FrescoHelper.displayImageGif(item.getUrl(), (SimpleDraweeView) helper.getView(R.id.sd_img));
        }
        // Without an avatar URL the image is cleared, so a reused row doesn't keep the previous
        // author's picture.
        if (!TextUtils.isEmpty(item.getHeadimgurl())) {
            FrescoHelper.displayImageGif(item.getHeadimgurl(), (SimpleDraweeView) helper.getView(R.id.iv_head));
        } else {
            ((SimpleDraweeView) helper.getView(R.id.iv_head)).setImageURI((String) null);
        }
        //点赞
        AppCompatImageView iv_like = helper.getView(R.id.iv_like);
        // Any nonzero is_like marks the like icon as selected.
        iv_like.setSelected(item.getIs_like() != 0 ? true : false);
    }

    /**
     * The tag is set even for an empty URL, so a pending result for the row's old URL no longer
     * matches and is ignored.
     */
    private void showLongIcon(final View icon, final String url) {
        icon.setTag(R.id.tv_long_icon, url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Glide.with(icon.getContext())
                .asBitmap()
                .load(url)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // The result applies only while the tag still holds this URL, and the
                        // marker shows for a decoded bitmap taller than 1200 pixels.
                        if (TextUtils.equals(url, (String) icon.getTag(R.id.tv_long_icon))) {
                            icon.setVisibility(resource.getHeight() > 1200 ? View.VISIBLE : View.GONE);
                        }
                    }
                });
    }

    private boolean isHeight;

    private boolean getUrlHeight(Context context, String url) {

        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                        isHeight = resource.getHeight() > 1200 ? true : false;
                    }
                });

        return isHeight;
    }
}
