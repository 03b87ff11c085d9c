/*
 * Static helpers that show images in Fresco SimpleDraweeViews from resource ids, string paths or
 * Uris, and build android.resource Uris from resource ids. The Uri and GIF variants go through a
 * Fresco controller with animation autoplay on, so animated images start once loaded. init must
 * run before any of these are used.
 */
package com.bridabex.module.input.helper;

import android.app.Application;
import android.content.ContentResolver;
import android.content.res.Resources;
import android.net.Uri;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 图片加载器
 **/
public class FrescoHelper {


    /**
     * Fresco must be initialized with the Application before any SimpleDraweeView is inflated or a
     * controller is built.
     */
    public static void init (Application application) {
        Fresco.initialize(application);
    }

    /**
     * 转换为URI
     * eg: R.drawable.icon => "android.resource://包名/drawable/icon"
     */
    public static Uri coverRes2Uri(Resources resources, int resId) {
        // Returns null for null resources; an id unknown to `resources` makes the getResource*Name
        // calls throw Resources.NotFoundException.
        if (resources == null) return null;
        // The numeric id is resolved to its package, type and entry names, so the Uri holds names
        // rather than the raw id.
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                resources.getResourcePackageName(resId) + '/' +
                resources.getResourceTypeName(resId) + '/' +
                resources.getResourceEntryName(resId));
    }

    /**
     * 显示资料图
     */
    public static void displayImageMipmap(@IdRes int res, SimpleDraweeView imageView) {
        imageView.setImageURI("res://mipmap/" + res);
    }

    /**
     * 显示资料图
     */
    public static void displayImage(@DrawableRes int res, SimpleDraweeView imageView) {
        imageView.setImageURI("res://drawable/" + res);
    }

    /**
     * 显示图片
     * @param path 图片地址
     */
    public static void displayImage(String path, SimpleDraweeView imageView) {
       // Unlike the Uri overload, this sets the Uri directly with no controller, so animations are
       // not auto-played; a null path makes Uri.parse throw.
       imageView.setImageURI(Uri.parse(path));
    }

    /**
     * 显示Gif
     */
    public static void displayImageGif(String path, SimpleDraweeView imageView) {
        // gif
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse(path))
                .setAutoPlayAnimations(true)
                .build();
        // Setting a controller replaces any request the view had, and autoplay starts the
        // animation once the image is decoded.
        imageView.setController(controller);
    }

    /**
     * 显示Gif
     */
    public static void displayImageGif(Uri uri, SimpleDraweeView imageView) {
        // gif
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .build();
        imageView.setController(controller);
    }

    /**
     * 显示图片
     * @param path 图片地址
     */
    public static void displayImage(Uri path, SimpleDraweeView imageView) {
        // gif
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(path)
                .setAutoPlayAnimations(true)
                .build();
        // Same controller setup as displayImageGif(Uri, …); GlideHelper sends its ".gif" URLs
        // here.
        imageView.setController(controller);
    }
}
