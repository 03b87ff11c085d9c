/*
 * Loads URL images into ImageViews with Glide. Each method builds RequestOptions and then runs the
 * same with, load, apply and into chain. The variants differ only in cropping: centre crop; circle
 * crop with a default avatar on error; no crop; or centre crop with rounded corners. All of them
 * cache on disk with DiskCacheStrategy.ALL.
 */
package com.norvinor.zqty.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.norvinor.zqty.R;

public class GlideUtils {

    /**
     * document: 加载圆形缩略图
     */
    public static void loadCircleImage(ImageView imageView, String url) {
        // circleCrop is applied after centerCrop, and on a failed load the default avatar mipmap
        // is shown instead.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .circleCrop()
                .error(R.mipmap.ic_avatar_default)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // Glide.with ties the request to the view's context lifecycle and throws for a destroyed
        // Activity, so callers must check that first.
        Glide.with(imageView.getContext())
                .load(url)
                .apply(options)
                .into(imageView);
    }

    public static void loadImage(ImageView imageView, String url) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(imageView.getContext())
                .load(url)
                .apply(options)
                .into(imageView);
    }

    /**
     * document: 缩略图加载-不做centerCrop
     */
    public static void loadImageNoCenterCrop(ImageView imageView, String url) {
        // With no transformation set, Glide's into(ImageView) derives one from the view's
        // scaleType.
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(imageView.getContext())
                .load(url)
                .apply(options)
                .into(imageView);
    }

    public static void loadConerImage(ImageView imageView, String url, int radiusDp) {
        // The radius arrives in dp and is converted to pixels by UnitUtils.dp2px, because
        // RoundedCorners takes pixels.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(UnitUtils.dp2px(radiusDp))))
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(imageView.getContext())
                .load(url)
                .apply(options)
                .into(imageView);
    }
}
