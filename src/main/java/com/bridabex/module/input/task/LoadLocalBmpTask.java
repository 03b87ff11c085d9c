package com.bridabex.module.input.task;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;

import cn.bridabex.www.toolslib.utils.BitmapUtils;
import cn.bridabex.www.toolslib.utils.Logger;

/**
 * Loads a local image file on a background thread and passes the bitmap to a callback on the UI
 * thread. When setMaxLength is given a positive value, the file is read bounded by maxLength and
 * then scaled so its width equals maxLength. Only the first path argument is used, and null is
 * delivered when no path is given or decoding fails.
 */
public class LoadLocalBmpTask extends AsyncTask<String, Void, Bitmap> {

    private int maxLength = -1;//缩放，<=0 时不缩放
    private Callback callback;

    public interface Callback {
        void onLoadResult(Bitmap resultBmp);
    }

    public LoadLocalBmpTask(Callback callback) {
        this.callback = callback;
    }

    /**
     * Returns this for chaining; it must be called before execute, because doInBackground reads
     * maxLength.
     */
    public LoadLocalBmpTask setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        return this;
    }

    @Override
    protected Bitmap doInBackground(String... strings) {
        if (strings == null || strings.length <= 0) {
            return null;
        }
        String path = strings[0];
        if (maxLength <= 0) {
            // A non-positive maxLength reads the file without bounds or scaling.
            return BitmapUtils.readBitmapFromFileDescriptor(path);
        }

        Bitmap oldBitmap = BitmapUtils.readBitmapFromFileDescriptor(path, maxLength, maxLength);
        if (oldBitmap == null) {
            return null;
        }
        int w = oldBitmap.getWidth();
        int h = oldBitmap.getHeight();
        Logger.e("w = " + w + " h = " + h + " maxLength = " + maxLength);

        Matrix matrix = new Matrix();
        Bitmap preBitmap;
        // Scales the width to maxLength. The region passed to createBitmap is the whole
        // source, e.g. w 500, h 1000, maxLength 1000 gives scale 2 and a 1000x2000 result.
        if (w != maxLength) {
            float scale = (float) maxLength / w;
            matrix.setScale(scale, scale);
            int newW = w;
            int newH = h;
            preBitmap = Bitmap.createBitmap(oldBitmap, 0, 0, newW, newH, matrix, true);
        } else {
            preBitmap = oldBitmap;
        }
        // The decoded bitmap is recycled only when a scaled copy replaced it, so the returned
        // bitmap is never recycled here.
        if (!oldBitmap.isRecycled() && oldBitmap != preBitmap) {
            oldBitmap.recycle();
        }

        return preBitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        // The callback also receives null when there was no path or the image could not be read.
        if (callback != null) {
            callback.onLoadResult(bitmap);
        }
    }
}
