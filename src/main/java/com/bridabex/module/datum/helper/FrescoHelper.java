/*
 * Builds a Fresco controller for the given Uri with autoplay of animations turned on and sets it
 * on the view, so an animated image starts playing once it loads; GlideHelper routes .gif
 * addresses here.
 */
package com.bridabex.module.datum.helper;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Fresco 加载动图
 */

public class FrescoHelper {
    public static void displayImage(Uri uri, SimpleDraweeView mSimpleDraweeView) {
        DraweeController mDraweeController = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .build();
        mSimpleDraweeView.setController(mDraweeController);
    }
}
