/*
 * Saves an image from a URL into the system gallery. Glide decodes it as a Bitmap into a one-off
 * CustomTarget, and that target's callbacks insert the bitmap through MediaStore and show a toast
 * with the outcome on the given activity.
 */
package com.norvinor.zqty.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * 保存图片到相册
 */
public class SavePhoto {

    /**
     * Loads the image through Glide (its cache usually holds it already) and inserts it into the
     * system gallery, then tells the user how it went.
     */
    public static void savePhotoToGallery(Activity activity, String url) {
        // Glide.with(activity) ties the request to the activity's lifecycle, so if the activity is
        // destroyed before the load ends, the request is cleared and no toast appears.
        Glide.with(activity).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // insertImage returns the new item's URI string, or null when the insert fails,
                // and that picks the message below. The millisecond time keeps titles apart
                // between saves.
                String uri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), resource,
                        "IMG_" + System.currentTimeMillis(), null);
                Toast.makeText(activity, uri != null ? "保存成功" : "保存失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                Toast.makeText(activity, "保存失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
