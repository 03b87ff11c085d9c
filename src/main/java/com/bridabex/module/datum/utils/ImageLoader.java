/*
 * Loads remote images into views with Glide, but only while the hosting activity is still alive.
 * displayNBA first checks isDestroy, then requests the url scaled to fit and cropped to a circle.
 * The same default team logo is shown while loading and on error.
 */
package com.bridabex.module.datum.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bridabex.module.datum.R;

public class ImageLoader {

    /**
     * 显示NBA图片
     *
     * @param context
     * @param imageView
     * @param url
     */
    public static void displayNBA(final Context context, final ImageView imageView, String url) {
        // Glide refuses to start a load for a destroyed activity, so the request is skipped once
        // the screen is finishing or gone.
        if (isDestroy((Activity) context)) return;
        ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(context)
                .load(url)
                .fitCenter())
                .error(R.mipmap.ic_nba_team_normal_logo))
                .placeholder(R.mipmap.ic_nba_team_normal_logo))
                .transform(new CircleCrop()))
                .into(imageView);
    }

    /**
     * 判断Activity的生命周期是否结束
     *
     * @param instance 例如context
     * @return true表示生命周期已经结束
     */
    public static boolean isDestroy(Activity instance) {
        boolean destroy = false;
        if (instance == null) {
            destroy = true;
        } else if (instance.isFinishing()) {
            destroy = true;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && instance.isDestroyed()) {
            // Reached only on API 17 and above, where isDestroyed exists; older devices rely on
            // isFinishing alone.
            destroy = true;
        }
        return destroy;
    }
}
