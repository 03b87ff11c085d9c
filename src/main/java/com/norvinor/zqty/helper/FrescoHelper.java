/*
 * Static helpers around the Fresco image library: init must run once with the Application, then
 * the display methods either set a URI straight on a SimpleDraweeView or install a controller from
 * Fresco's pipeline. Animated images go through a controller because only a controller carries the
 * auto-play setting and exposes the Animatable that setGifStartOrStop and playGifOnce later drive.
 * coverRes2Uri turns a resource id into an android.resource Uri for callers that need a Uri rather
 * than an id.
 */
package com.norvinor.zqty.helper;

import android.app.Application;
import android.content.res.Resources;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

import javax.annotation.Nullable;

public class FrescoHelper {

    /**
     * Must run before any method here that builds a controller, since
     * Fresco.newDraweeControllerBuilder relies on the initialized pipeline.
     */
    public static void init(Application application) {
        Fresco.initialize(application);
    }

    /**
     * 将资源id转换成Uri
     */
    public static
    @Nullable
    Uri coverRes2Uri(Resources resources, int resId) {
        // A null Resources gives null instead of throwing; an unknown resId still makes the name
        // lookups below throw.
        if (resources == null) return null;
        return Uri.parse(
                "android.resource://" + resources.getResourcePackageName(resId) + '/'
                        + resources.getResourceTypeName(resId) + '/' + resources.getResourceEntryName(resId));
    }

    ////////////////////////////////////////////////加载图片/////////////////////////////////////////////////////////////////////////

    public static void displayImageMipmap(@IdRes int resId, SimpleDraweeView target) {
        // The numeric id is appended as the last path segment, so the value passed must be a real
        // resource id, not a name.
        target.setImageURI("res://mipmap/" + resId);
    }

    public static void displayImageDrawable(@DrawableRes int resId, SimpleDraweeView target) {
        target.setImageURI("res://drawable/" + resId);
    }

    public static void displayImageMaybeGif(String url, SimpleDraweeView target) {
        // This is a plain substring test, so any URL containing .gif anywhere, even in a query
        // string, takes the animated path.
        if (!TextUtils.isEmpty(url) && url.contains(".gif")) {
            try {
                displayImageGif(url, target);
            } catch (Throwable e) {
                displayImage(url, target);
            }
        } else {
            displayImage(url, target);
        }
    }

    public static void displayImage(String url, SimpleDraweeView target) {
        // Null becomes an empty string so Uri.parse is never handed null; the view then simply
        // gets an empty URI.
        if (url == null) url = "";
        target.setImageURI(Uri.parse(url));
    }

    public static void displayImageGif(String url, SimpleDraweeView target) {
        if (url == null) url = "";
        displayImageGif(Uri.parse(url), target);
    }

    /**
     * gif 播放
     *
     * @param uri    地址
     * @param target 目标view
     */
    public static void displayImageGif(Uri uri, SimpleDraweeView target) {
        // The new controller replaces any earlier one on the view, and auto-play starts the
        // animation as soon as the animated image is ready.
        target.setController(Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .build());
    }

    /**
     * Does nothing when the view, its controller or the animatable is absent, e.g. before loading
     * finishes or for a still image; the isRunning checks keep repeated calls from restarting or
     * re-stopping it.
     */
    public static void setGifStartOrStop(SimpleDraweeView simpleDraweeView, boolean isStartGif) {
        if (simpleDraweeView != null) {
            final DraweeController controller = simpleDraweeView.getController();
            if (controller != null) {
                final Animatable gifDrawable = controller.getAnimatable();
                if (null != gifDrawable) {
                    if (isStartGif) {
                        if (!gifDrawable.isRunning()) {
                            gifDrawable.start();
                        }
                    } else {
                        if (gifDrawable.isRunning()) {
                            gifDrawable.stop();
                        }
                    }
                }
            }
        }
    }

    /**
     * Auto-play is off, so the animation does not start by itself. The listener starts the
     * animatable once the final image is set.
     */
    public static void playGifOnce(final Uri uri, SimpleDraweeView simpleDraweeView) {
        // The animatable only exists once onFinalImageSet fires after decoding, so starting it
        // there, not right after setController returns, is what makes it play.
        simpleDraweeView.setController(Fresco.newDraweeControllerBuilder().setUri(uri).setControllerListener(new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                super.onFinalImageSet(id, imageInfo, animatable);
                if (animatable != null) {
                    animatable.start();
                }
            }
        }).setAutoPlayAnimations(false).build());

    }
}
