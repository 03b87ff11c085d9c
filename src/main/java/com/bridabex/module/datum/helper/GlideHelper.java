/*
 * Loads images into ImageViews through Glide, using preset placeholder, error, transform and
 * cross-fade choices, and hands .gif addresses on a SimpleDraweeView to Fresco. Public overloads
 * pick a RequestOptions preset and adjust it. Most of them funnel into the private displayImage,
 * which checks its inputs, finds a RequestManager, routes by address and view type, and starts the
 * load. Loads run under mListLock, which also guards mTargetCacheList. That list holds started
 * targets only while doCache is set, and cancelLoadImage clears them through Glide and then
 * empties it. The remaining helpers cover request managers, pausing and resuming requests,
 * clearing memory and playing GIFs.
 */
package com.bridabex.module.datum.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.bridabex.www.toolslib.utils.Logger;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;
import com.facebook.drawee.view.SimpleDraweeView;
import com.bridabex.module.datum.R;
import com.bridabex.module.datum.widget.RoundBitmapTransformation;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.concurrent.locks.ReentrantLock;

public final class GlideHelper {

    /**
     * 注意 glide 中target保存问题
     * doCache false 时不保存，
     * 已经被glide 管理了
     **/

    private static final LinkedList<Target> mTargetCacheList = new LinkedList<>();
    /**
     * Taken before the list monitor in both displayImage and cancelLoadImage, so the two paths
     * acquire their locks in the same order.
     */
    private static final ReentrantLock mListLock = new ReentrantLock();
    private static boolean doCache = false;

    /**
     * Shared preset: it skips the memory cache and keeps only the transformed resource in the disk
     * cache. Several overloads call placeholder and error on this same object before passing it
     * on.
     */
    private static RequestOptions requestOptions = new RequestOptions()
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
    /**
     * A separate preset for the size-override overloads, so that override is called on this object
     * rather than on requestOptions.
     */
    private static RequestOptions requestOptionsOverride = new RequestOptions()
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
    /**
     * circleCropTransform crops the image to a circle; the caching rules match requestOptions.
     */
    private static RequestOptions circleRequestOptions = RequestOptions
            .circleCropTransform()
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
    /**
     * A cross-fade lasting 1000 ms, shared by the display overloads.
     */
    private static DrawableTransitionOptions transitionOptions = new DrawableTransitionOptions().crossFade(1000);

    /**
     * Returns null instead of throwing when the Context is null. Callers of the private
     * displayImage then fall back to the view's context.
     */
    public static RequestManager createReqManager(Context context) {
        if (context == null) {
            return null;
        }
        return Glide.with(context);
    }

    public static RequestManager createReqManager(Fragment fragment) {
        if (fragment == null) {
            return null;
        }
        return Glide.with(fragment);
    }

    /**
     * Also returns null for a finishing activity, so no request manager is attached to an activity
     * that is on its way out.
     */
    public static RequestManager createReqManager(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        return Glide.with(activity);
    }

    @Deprecated
    public static void displayImage(Object url, ImageView imageView) {
        displayImage(imageView.getContext(), url, imageView);
    }

    @Deprecated
    public static void displayImage(Context context, Object url, ImageView imageView) {
        displayImage(createReqManager(context), url, imageView);
    }

    /**
     * Shows a gray placeholder while loading and a black image on error. A null view returns
     * before the preset is touched.
     */
    public static void displayImage(RequestManager req, Object url, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        displayImage(req, url, imageView, requestOptions
                .placeholder(R.drawable.bg_gray)
                .error(R.drawable.bg_black), transitionOptions);
    }

    /**
     * override(int) sets both dimensions, so an overrideWidth of 300 asks Glide for a 300 by 300
     * target, not just the width.
     */
    public static void displayImage(RequestManager req, Object url, ImageView imageView, int overrideWidth) {
        displayImage(req, url, imageView, requestOptionsOverride.override(overrideWidth)
                .placeholder(R.drawable.bg_gray)
                .error(R.drawable.bg_black), transitionOptions);
    }

    @Deprecated
    public static void displayImageTransparent(Object url, ImageView imageView) {
        displayImageTransparent(createReqManager(imageView.getContext()), url, imageView);
    }

    public static void displayImageTransparent(RequestManager req, Object url, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        displayImage(req, url, imageView, requestOptions
                .placeholder(R.drawable.bg_transparant)
                .error(R.drawable.bg_black), transitionOptions);
    }

    /**
     * Builds the Glide request directly instead of going through the private displayImage, so the
     * .gif routing, the type filter and mListLock do not apply here. The caller's errorResId takes
     * the place of the black error image.
     */
    public static void displayImageTransparent(RequestManager req, Object url, int errorResId, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        if (req == null) {
            req = createReqManager(imageView.getContext());
        }
        ((RequestBuilder) ((RequestBuilder) req.load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .apply(requestOptions.placeholder(R.drawable.bg_transparant)
                        .error(errorResId))
                .transition(transitionOptions).dontAnimate())
                .into(imageView);
    }

    /**
     * Uses the same square override as the width variant of displayImage, with the transparent
     * placeholder.
     */
    public static void displayImageTransparent(RequestManager req, Object url, ImageView imageView, int overrideWidth) {
        displayImage(req, url, imageView, requestOptionsOverride.override(overrideWidth)
                .placeholder(R.drawable.bg_transparant), transitionOptions);
    }

    @Deprecated
    public static void displayImageRound(Object url, ImageView imageView,
                                         int rightTop, int rightBottom,
                                         int leftTop, int leftBottom) {
        displayImageRound(createReqManager(imageView.getContext()), url, imageView, rightTop, rightBottom, leftTop, leftBottom);
    }

    /**
     * Each corner gets its own value through RoundBitmapTransformation, in the order right-top,
     * right-bottom, left-top, left-bottom. bitmapTransform builds fresh options, so the shared
     * presets and their caching rules do not apply.
     */
    public static void displayImageRound(RequestManager req, Object url, ImageView imageView,
                                         int rightTop, int rightBottom,
                                         int leftTop, int leftBottom) {
        displayImage(req, url, imageView, RequestOptions
                        .bitmapTransform(new RoundBitmapTransformation(rightTop, rightBottom, leftTop, leftBottom))
                        .error(R.mipmap.ic_empty_failed),
                transitionOptions);

    }

    /**
     * RoundedCorners applies one radius to all four corners; the fresh options show the
     * failed-load image on error.
     */
    public static void displayImageRound(RequestManager req, Object url, ImageView imageView, int radius) {
        displayImage(req, url, imageView, RequestOptions.bitmapTransform(new RoundedCorners(radius))
                .error(R.mipmap.ic_empty_failed), transitionOptions);
    }

    /**
     * Unlike the single-int override, width and height are set separately here; for example 200
     * and 100 give a 2:1 target.
     */
    public static void displayImageRound(RequestManager req, Object url, ImageView imageView, int radius,int width,int height) {
        displayImage(req, url, imageView,
                RequestOptions.bitmapTransform(new RoundedCorners(radius))
                .override(width,height)
                        .error(R.mipmap.ic_empty_failed),
                transitionOptions);

    }

    @Deprecated
    public static void displayImageCircle(Object url, ImageView imageView) {
        displayImageCircle(createReqManager(imageView.getContext()), url, imageView);
    }

    /**
     * Crops to a circle and shows a transparent image on error.
     */
    public static void displayImageCircle(RequestManager req, Object url, ImageView imageView) {
        displayImage(req, url, imageView, circleRequestOptions
                .error(R.drawable.bg_transparant), transitionOptions);
    }

    /**
     * Skips null or finishing activities, so Glide.with is not called on an activity that is being
     * torn down.
     */
    public static void callStartOrStop(Activity activity, boolean isStart) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (isStart) {
            Glide.with(activity).pauseRequests();
        } else {
            Glide.with(activity).resumeRequests();
        }
    }

    /**
     * Skips a fragment that is null, hidden, being removed or detached.
     */
    public static void callStartOrStop(Fragment fragment, boolean isStart) {
        if (fragment == null || fragment.isHidden() || fragment.isRemoving() || fragment.isDetached()) {
            return;
        }
        if (isStart) {
            Glide.with(fragment).pauseRequests();
        } else {
            Glide.with(fragment).resumeRequests();
        }
    }

    /**
     * Holds mListLock for the whole pass, so no displayImage call can add a target while the list
     * is being walked. A target whose clear throws is logged and skipped, and the list is emptied
     * afterwards.
     */
    public static void cancelLoadImage(Context context) {
        mListLock.lock();
        synchronized (mTargetCacheList) {
            for (Target target : mTargetCacheList) {
                try {
                    Glide.with(context).clear(target);
                } catch (Exception e) {
                    Logger.e("取消图片加载异常", e);
                }
            }
            mTargetCacheList.clear();
        }
        mListLock.unlock();
    }

    /**
     * Drops only Glide's memory cache; disk entries stay. Glide requires this call on the main
     * thread.
     */
    public static void clearCache(Context context) {
        Glide.get(context).clearMemory();
    }

    /**
     * Loads a GIF resource with Glide's default looping and no listener; displayImageAsGif is the
     * variant that limits playback to one loop.
     */
    public static void displayImageAsGifAgain(RequestManager req, @DrawableRes int resID, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        if (req == null) {
            req = createReqManager(imageView.getContext());
        }
        req.asGif().load(resID).into(imageView);
    }

    /**
     * Falls back to a manager built from the view's context when req is null.
     */
    public static void displayImageAsGif(RequestManager req, @DrawableRes int resID, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        if (req == null) {
            req = createReqManager(imageView.getContext());
        }
        req.asGif().load(resID).listener(new RequestListener<GifDrawable>() {
            @Override
            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                try {
                    Field gifState = GifDrawable.class.getDeclaredField("state");
                    gifState.setAccessible(true);
                    Class gifStateClass = Class.forName("com.bumptech.glide.load.resource.gif.GifDrawable$GifState");
                    Field frameLoader = gifStateClass.getDeclaredField("frameLoader");
                    frameLoader.setAccessible(true);

                    Class gifFrameLoaderClass = Class.forName("com.bumptech.glide.load.resource.gif.GifFrameLoader");
                    Field gifDecoderField = gifFrameLoaderClass.getDeclaredField("gifDecoder");
                    gifDecoderField.setAccessible(true);

                    Class gifDecoderClass = Class.forName("com.bumptech.glide.gifdecoder.GifDecoder");
                    gifDecoderField.get(frameLoader.get(gifState.get(resource)));
                    Method getDelay = gifDecoderClass.getDeclaredMethod("getDelay", int.class);
                    getDelay.setAccessible(true);
                    // A loop count of 1 makes the animation play through once.
                    resource.setLoopCount(1);//循环次数
                } catch (Throwable t) {
                    Logger.e("set anim error", t);
                }
                // Returning false lets Glide put the drawable into the view as usual.
                return false;
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                // Returning false leaves failure handling to Glide.
                return false;
            }
        }).into(imageView);
    }

    private static void displayImage(RequestManager reqManager,
                                     Object url,
                                     ImageView imageView,
                                     RequestOptions requestOptions,
                                     DrawableTransitionOptions drawableTransitionOptions) {
        // A null view or url, or a view without a context, ends the call silently; nothing is
        // shown, not even the placeholder.
        if (imageView == null || url == null) {
            return;
        }
        if (imageView.getContext() == null) {
            return;
        }
        // A null manager is replaced by one built from the view's context.
        if (reqManager == null) {
            reqManager = createReqManager(imageView.getContext());
        }
        // Held across the whole routing and the start of the load, and released in finally even if
        // Glide throws.
        mListLock.lock();
        try {
        final String urlStr = String.valueOf(url);
        // Any string form containing ".gif" in any case goes to Fresco when the view is a
        // SimpleDraweeView. Any other view loads it through Glide.
        if (urlStr.toLowerCase().contains(".gif") && imageView instanceof SimpleDraweeView) {
            // Fresco receives the same string form parsed as a Uri; the request and transition
            // options are not used on this path. For example, "team.GIF" lowercases to "team.gif"
            // and comes here when the view is a SimpleDraweeView.
            FrescoHelper.displayImage(Uri.parse(String.valueOf(url)), (SimpleDraweeView) imageView);
        } else if (url instanceof String ||
                url instanceof Uri ||
                url instanceof File ||
                url instanceof Bitmap ||
                url instanceof Drawable) {
            // Only these five types are loaded. Any other url, such as an Integer resource id,
            // matches no branch, and the call returns without loading anything.
            ViewTarget<ImageView, Drawable> target = reqManager
                    .load(url)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .apply(requestOptions)
                    .transition(drawableTransitionOptions)
                    .into(imageView);
            // Records each target only once, checked with contains, so that cancelLoadImage can
            // clear it later. While doCache is false nothing is recorded and only Glide tracks the
            // request.
            if (doCache) {
                synchronized (mTargetCacheList) {
                    if (!mTargetCacheList.contains(target)) {
                        mTargetCacheList.add(target);
                    }
                }
            }
        }
        } finally {
            mListLock.unlock();
        }
    }
}
