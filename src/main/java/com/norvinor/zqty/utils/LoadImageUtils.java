/*
 * Loads images into ImageViews through the app's generated Glide API, using one lazily created
 * shared instance. Each method starts a request bound to the view's context and caches only the
 * transformed result on disk. It shows the same drawable while loading and on failure, then crops
 * the bitmap to a circle or a rounded rectangle.
 */
package com.norvinor.zqty.utils;

import android.util.TypedValue;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.norvinor.zqty.R;
import com.norvinor.zqty.net.glide.GlideApp;

/**
 * @desc :图片加载工具类
 */
public class LoadImageUtils {

    /**
     * volatile so that a thread reading a non-null instance outside the lock sees a fully
     * constructed object under double-checked locking.
     */
    private static volatile LoadImageUtils instance;

    public static LoadImageUtils getSingleton() {
        if (instance == null) {
            synchronized (LoadImageUtils.class) {
                // The second check stops a thread that waited on the lock from creating another
                // instance after the first thread finished.
                if (instance == null) {
                    instance = new LoadImageUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 加载圆形图
     * @param imageView
     * @param path
     */
    public void setImageViewCicle(ImageView imageView, String path) {
        GlideApp.with(imageView.getContext())
                .load(path)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE) //缓存策略  只缓存转换过的图片
                .error(R.mipmap.ic_avatar_default)
                .placeholder(R.mipmap.ic_avatar_default)
                .fitCenter()
                .transform(new CircleCrop())
                .into(imageView);
    }

    /**
     * 加载圆角图
     * @param imageView
     * @param path
     * @param radio 圆角半径(dp)
     */
    public void setImageViewRadio(ImageView imageView, String path,float radio) {
        // The radius arrives in dp and is converted to pixels with the display density, then
        // truncated by the int cast; for example, 8 dp at density 2.75 gives 22 px.
        GlideApp.with(imageView.getContext())
                .load(path)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE) //缓存策略  只缓存转换过的图片
                .error(R.drawable.bg_gray)
                .placeholder(R.drawable.bg_gray)
                .centerCrop()
                .transform(new RoundedCorners((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radio, imageView.getContext().getResources().getDisplayMetrics())))
                .into(imageView);
    }

}
