/*
 * Loads images into ImageViews through Glide, with preset placeholders, error images, corner or
 * circle transforms and a 1000 ms cross-fade. Almost every public overload funnels into the
 * private displayImage. That method resolves a null RequestManager from the view's context and
 * hands GIF URLs on a SimpleDraweeView to FrescoHelper. It loads only String, Uri, File, Bitmap or
 * Drawable models through Glide, and can record each Glide target for later bulk cancellation by
 * cancelLoadImage. Further helpers pause or resume requests per Activity or Fragment, clear
 * Glide's memory cache, and play a GIF resource forever or once.
 */
package com.bridabex.module.input.helper;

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
import com.bridabex.module.input.R;
import com.bridabex.module.input.widget.RoundBitmapTransformation;

import java.io.File;
import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.concurrent.locks.ReentrantLock;

public final class GlideHelper {

    /**
     * 要求回收一同被回收的ImageView
     */
    private static final LinkedList<Target> mTargetCacheList = new LinkedList<>();

    /**
     * While false, which is its initial value, displayImage records no targets, so cancelLoadImage
     * has nothing to clear.
     */
    private static boolean doCache = false;

    /**
     * Held around the whole dispatch in displayImage and the whole clear in cancelLoadImage. Both
     * take this lock before the list's monitor, and keeping that order avoids a deadlock between
     * them.
     */
    private static final ReentrantLock mListLock = new ReentrantLock();

    /**
     * Base options shared by the placeholder overloads: memory cache skipped, and only the
     * transformed resource kept on disk.
     */
    private static RequestOptions requestOptions = new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.RESOURCE);

    /**
     * Same settings as requestOptions, but used only by the overrideSize overloads.
     */
    private static RequestOptions requestOptionsOverride = new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.RESOURCE);

    /**
     * Circle-crop options used only by displayImageCircle, with the same cache policy.
     */
    private static RequestOptions circleRequestOptions = RequestOptions.circleCropTransform()
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

    /**
     * Every Glide load here fades in over 1000 ms.
     */
    private static DrawableTransitionOptions transitionOptions = new DrawableTransitionOptions().crossFade(1000);

    /**
     * 创建请求 {@link RequestManager}
     */
    public static RequestManager createReqManager(Context context) {
        // A null context returns null; the private displayImage then falls back to the ImageView's
        // own context.
        if (context == null) return null;
        return Glide.with(context);
    }

    /**
     * 创建请求 {@link RequestManager}
     */
    public static RequestManager createReqManager(Fragment fragment) {
        if (fragment == null) return null;
        return Glide.with(fragment);
    }

    /**
     * 创建请求 {@link RequestManager}
     */
    public static RequestManager createReqManager(Activity activity) {
        // Returns null for a null or finishing Activity instead of asking Glide for a manager
        // bound to it.
        if (activity == null || activity.isFinishing()) return null;
        return Glide.with(activity);
    }

    /**
     * 显示图片
     *
     * @param url       图片链接
     * @param imageView 显示View
     */
    @Deprecated
    public static void displayImage(Object url, ImageView imageView) {
        // Uses the view's context, so imageView must be non-null here.
        displayImage(imageView.getContext(), url, imageView);
    }

    /**
     * 显示图片
     *
     * @param url       图片链接
     * @param imageView 显示View
     */
    @Deprecated
    public static void displayImage(Context context, Object url, ImageView imageView) {
        displayImage(createReqManager(context), url, imageView);
    }

    /**
     * 显示图片
     *
     * @param url       图片链接
     * @param imageView 显示View
     */
    public static void displayImage(RequestManager manager, Object url, ImageView imageView) {
        if (imageView == null) return;
        // Gray placeholder while loading, black image on error.
        displayImage(manager, url,
                imageView,
                requestOptions.placeholder(R.drawable.bg_gray).error(R.drawable.bg_black), transitionOptions);
    }


    /**
     * 显示图片
     *
     * @param url       图片链接
     * @param imageView 显示View
     */
    public static void displayImage(RequestManager manager, Object url, ImageView imageView, int overrideSize) {
        // The image is decoded at overrideSize × overrideSize pixels; a null imageView is dropped
        // by the private overload.
        displayImage(manager, url,
                imageView,
                requestOptionsOverride.override(overrideSize).placeholder(R.drawable.bg_gray).error(R.drawable.bg_black), transitionOptions);
    }

    /**
     * 显示图片并采用透明背景
     *
     * @param url       图片链接
     * @param imageView 显示View
     */
    @Deprecated
    public static void displayImageTransparent(Object url, ImageView imageView) {
        displayImageTransparent(createReqManager(imageView.getContext()), url, imageView);
    }

    /**
     * 显示图片并采用透明背景
     *
     * @param manager   请求request管理类
     * @param url       图片链接
     * @param imageView 显示View
     */
    public static void displayImageTransparent(RequestManager manager, Object url, ImageView imageView) {
        if (imageView == null) return;
        displayImage(manager, url,
                imageView,
                requestOptions.placeholder(R.drawable.bg_transparant).error(R.drawable.bg_black), transitionOptions);
    }

    /**
     * 显示图片并采用透明背景
     *
     * @param manager   请求request管理类
     * @param url       图片链接
     * @param imageView 显示View
     */
    public static void displayImageTransparent(RequestManager manager, Object url, int errorRes, ImageView imageView) {
        if (imageView == null) return;
        // Loads through `manager` directly, so it skips GIF routing to Fresco and target tracking,
        // and `manager` must be non-null.
        manager.load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .apply(requestOptions.placeholder(R.drawable.bg_transparant).error(errorRes))
                .transition(transitionOptions)
                .dontAnimate()
                .into(imageView);
    }

    /**
     * 显示图片并采用透明背景
     *
     * @param url       图片链接
     * @param imageView 显示View
     */
    public static void displayImageTransparent(RequestManager manager, Object url, ImageView imageView, int overrideSize) {
        // Sets only a transparent placeholder here and no error image.
        displayImage(manager, url,
                imageView,
                requestOptionsOverride.override(overrideSize).placeholder(R.drawable.bg_transparant), transitionOptions);
    }

    /**
     * 显示圆角图片
     *
     * @param url       图片链接
     * @param leftTop   左上圆角像素大小
     * @param rightTop  右上圆角像素大小
     * @param leftDown  左下圆角像素大小
     * @param rightDown 右下圆角像素大小
     */
    @Deprecated
    public static void displayImageRound(Object url, ImageView imageView, int leftTop, int rightTop, int leftDown, int rightDown) {
        displayImageRound(createReqManager(imageView.getContext()), url, imageView, leftTop, rightTop, leftDown, rightDown);
    }

    /**
     * 显示圆角图片
     *
     * @param url       图片链接
     * @param leftTop   左上圆角像素大小
     * @param rightTop  右上圆角像素大小
     * @param leftDown  左下圆角像素大小
     * @param rightDown 右下圆角像素大小
     */
    public static void displayImageRound(RequestManager manager, Object url, ImageView imageView, int leftTop, int rightTop, int leftDown, int rightDown) {
        // The four values are per-corner radii in pixels, passed in the order left-top, right-top,
        // left-down, right-down; failures show ic_empty_failed.
        displayImage(manager, url,
                imageView,
                RequestOptions.bitmapTransform(new RoundBitmapTransformation(leftTop, rightTop, leftDown, rightDown))
                        .error(R.mipmap.ic_empty_failed), transitionOptions);

    }

    /**
     * 显示圆角图片
     *
     * @param radius 半径
     * @param url    图片链接
     */
    public static void displayImageRound(RequestManager manager, Object url, ImageView imageView, int radius) {
        // RoundedCorners applies one pixel radius to all four corners.
        displayImage(manager, url,
                imageView,
                RequestOptions.bitmapTransform(new RoundedCorners(radius))
                        .error(R.mipmap.ic_empty_failed), transitionOptions);
    }

    /**
     * 显示圆角图片
     *
     * @param url    : 图片链接
     * @param radius : 半径
     * @param width  : 宽
     * @param height : 高
     */
    public static void displayImageRound(RequestManager manager, Object url, ImageView imageView, int radius, int width, int height) {
        // Decodes at width × height; RoundedCorners runs on the resized bitmap.
        displayImage(manager, url,
                imageView,
                RequestOptions.bitmapTransform(new RoundedCorners(radius)).override(width, height)
                        .error(R.mipmap.ic_empty_failed), transitionOptions);
    }

    /**
     * 显示圆形图片
     *
     * @param url : 图片链接
     */
    @Deprecated
    public static void displayImageCircle(Object url, ImageView imageView) {
        displayImageCircle(createReqManager(imageView.getContext()), url, imageView);
    }

    /**
     * 显示圆形图片
     *
     * @param url : 图片链接
     */
    public static void displayImageCircle(RequestManager manager, Object url, ImageView imageView) {
        // Failed loads show a transparent image rather than a gray one.
        displayImage(manager, url,
                imageView,
                circleRequestOptions.error(R.drawable.bg_transparant), transitionOptions);
    }

    /**
     * 停止或者继续任务
     * stop=true 停止
     *
     * @param activity 当前 Activity
     * @param stop     停止标记
     */
    public static void callStartOrStop(Activity activity, boolean stop) {
        // A finishing Activity is skipped for both pause and resume.
        if (activity == null || activity.isFinishing()) return;
        if (stop) {
            Glide.with(activity).pauseRequests();
        } else {
            Glide.with(activity).resumeRequests();
        }
    }

    /**
     * 停止或者继续任务
     * stop=true 停止
     *
     * @param fragment 当前 Fragment
     * @param stop     停止标记
     */
    public static void callStartOrStop(Fragment fragment, boolean stop) {
        // Hidden, removing or detached fragments are skipped, so a request paused on a fragment
        // that is now hidden stays paused until a later call passes these checks.
        if (fragment == null || fragment.isHidden() || fragment.isRemoving() || fragment.isDetached()) return;

        if (stop) {
            Glide.with(fragment).pauseRequests();
        } else {
            Glide.with(fragment).resumeRequests();
        }
    }

    /**
     * Clears each tracked target through Glide.with(context) and then empties the list. A target
     * whose clear throws is logged and the rest are still cleared.
     */
    public static void cancelLoadImage(Context context) {
        mListLock.lock();
        synchronized (mTargetCacheList) {
            for (Target target : mTargetCacheList) {
                try {
                    Glide.with(context).clear(target);
                } catch (Exception pE) {
                    Logger.e("取消图片加载异常", pE);
                }
            }
            mTargetCacheList.clear();
        }
        mListLock.unlock();
    }

    public static void clearCache(Context context) {
        // Clears only Glide's memory cache; the disk cache stays. Glide requires this call on the
        // main thread.
        Glide.get(context).clearMemory();
    }

    public static void displayImageAsGifAgain(RequestManager manager, @DrawableRes int res, ImageView imageView) {
        if (imageView == null) return;
        if (manager == null) manager = createReqManager(imageView.getContext());
        // No listener here, so the GIF loops as its own data specifies.
        manager.asGif().load(res).into(imageView);
    }

    public static void displayImageAsGif(RequestManager manager, @DrawableRes int res, ImageView imageView) {
        if (imageView == null) return;
        if (manager == null) manager = createReqManager(imageView.getContext());
        // Same load as displayImageAsGifAgain, plus a listener that limits playback to one loop.
        manager.asGif()
                .load(res)
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException pE, Object pO, Target<GifDrawable> pTarget, boolean pB) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable pGifDrawable, Object pO, Target<GifDrawable> pTarget, DataSource pDataSource, boolean pB) {
                        try {
                            // The reflection chain walks state → frameLoader → gifDecoder. If any
                            // step throws, the catch logs it and setLoopCount(1) is skipped, so
                            // the GIF keeps its normal looping.
                            Field mGifStateField = GifDrawable.class.getDeclaredField("state");
                            mGifStateField.setAccessible(true);
                            Class<?> mGifStateClass = Class.forName("com.bumptech.glide.load.resource.gif.GifDrawable$GifState");
                            Field mFrameLoaderField = mGifStateClass.getDeclaredField("frameLoader");
                            mFrameLoaderField.setAccessible(true);
                            Class<?> mGifFrameLoaderClass = Class.forName("com.bumptech.glide.load.resource.gif.GifFrameLoader");
                            Field mGifDecoderField = mGifFrameLoaderClass.getDeclaredField("gifDecoder");
                            mGifDecoderField.setAccessible(true);
                            Class<?> mGifDecoderClass = Class.forName("com.bumptech.glide.gifdecoder.GifDecoder");
                            mGifDecoderField.get(mFrameLoaderField.get(mGifStateField.get(pGifDrawable)));
                            mGifDecoderClass.getDeclaredMethod("getDelay", int.class).setAccessible(true);
                            // 只播放一次
                            pGifDrawable.setLoopCount(1);
                        } catch (Throwable pE) {
                            Logger.e("set anim error", pE);
                        }
                        // Returning false lets Glide still put the drawable into the view.
                        return false;
                    }
                }).into(imageView);
    }

    private static void displayImage(RequestManager manager, Object url,
                                     ImageView imageView,
                                     RequestOptions options,
                                     DrawableTransitionOptions transitionOptions) {
        // A null view, null url or a view with no context loads nothing and leaves the view
        // unchanged.
        if (imageView == null || url == null || imageView.getContext() == null) return;
        if (manager == null) {
            manager = createReqManager(imageView.getContext());
        }
        // The lock covers the whole dispatch so that cancelLoadImage cannot clear the list while a
        // target is being added.
        mListLock.lock();
        try {
        // The check is case-insensitive and matches anywhere in the string, so "a.GIF?w=1" goes to
        // Fresco when the view is a SimpleDraweeView; options and transitionOptions are then not
        // applied. Any other view loads it through Glide.
        if (String.valueOf(url).toLowerCase().contains(".gif") && imageView instanceof SimpleDraweeView) {
            FrescoHelper.displayImage(Uri.parse(String.valueOf(url)), (SimpleDraweeView) imageView);
        } else if (url instanceof String || url instanceof Uri || url instanceof File
                || url instanceof Bitmap || url instanceof Drawable) {
            ViewTarget<ImageView, Drawable> viewTarget = manager.load(url)
                    .listener(new RequestListener<Drawable>() {
                        // Both callbacks return false, so Glide applies its normal placeholder,
                        // error and display handling.
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .apply(options)
                    .transition(transitionOptions)
                    .into(imageView);
            // Each target is recorded once; contains() stops duplicates when the same view target
            // is returned again.
            if (doCache) {
                synchronized (mTargetCacheList) {
                    if (!mTargetCacheList.contains(viewTarget)) {
                        mTargetCacheList.add(viewTarget);
                    }
                }
            }
        }
        } finally {
            // Released in finally, so an exception thrown by the load does not leave the lock
            // held.
            mListLock.unlock();
        }
    }

}
