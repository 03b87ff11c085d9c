/*
 * A Glide transformation that center-crops a bitmap to the requested size and draws it inside a
 * path whose four corners each have their own radius. The radii array feeds the drawing and also
 * the equality and cache key, so images with equal radii share cached results.
 */
package com.bridabex.module.datum.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;
import java.util.Arrays;

/**
 * Center-crops and rounds each corner with its own radius (px).
 */
public class RoundBitmapTransformation extends BitmapTransformation {
    /**
     * Part of both the hash and the disk cache key, so it separates this transformation from
     * others with matching radii.
     */
    private static final String ID = "com.bridabex.module.datum.widget.RoundBitmapTransformation";
    private final float[] radii;

    public RoundBitmapTransformation(int rightTop, int rightBottom, int leftTop, int leftBottom) {
        // Path.addRoundRect takes x and y pairs in the order top-left, top-right, bottom-right,
        // bottom-left. The parameters are reordered to match that order. Example: (8, 0, 8, 0)
        // gives {8,8,8,8,0,0,0,0}, which rounds only the top corners.
        radii = new float[]{leftTop, leftTop, rightTop, rightTop, rightBottom, rightBottom, leftBottom, leftBottom};
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        // The output comes from Glide's pool as ARGB_8888, so the area outside the rounded path
        // can be left transparent.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader paints the cropped image only where the path is filled, which clips it to the
        // rounded rectangle.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radii, Path.Direction.CW);
        new Canvas(result).drawPath(path, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Glide uses equality to decide whether cached results can be reused. Two instances are
        // equal exactly when all eight radii match.
        return o instanceof RoundBitmapTransformation && Arrays.equals(radii, ((RoundBitmapTransformation) o).radii);
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + Arrays.hashCode(radii);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The disk key combines the ID with the radii text, encoded with Key's CHARSET, so
        // different radii never share a disk entry.
        messageDigest.update((ID + Arrays.toString(radii)).getBytes(CHARSET));
    }
}
