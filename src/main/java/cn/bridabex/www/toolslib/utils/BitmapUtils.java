/*
 * Decodes images from files, optionally downsampled, and reads image dimensions without decoding
 * pixels. It also saves bitmaps as JPEG and renders a view into a bitmap. The sized decode reads
 * the bounds first, picks a power-of-two sample size, then decodes again from the same open
 * descriptor. Saving has a blocking form and a thread form that reports the resulting Uri through
 * a Handler.
 */
package cn.bridabex.www.toolslib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Handler;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    /**
     * 通过文件描述符读取图片(原尺寸)
     */
    public static Bitmap readBitmapFromFileDescriptor(String path) {
        // Zero limits keep the sample size at 1, so the image decodes at full size.
        return readBitmapFromFileDescriptor(path, 0, 0);
    }

    /**
     * 通过文件描述符读取图片, 按 maxW/maxH 以2的幂采样, 0 表示不限
     */
    public static Bitmap readBitmapFromFileDescriptor(String path, int maxW, int maxH) {
        try (FileInputStream in = new FileInputStream(path)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // The bounds-only pass fills outWidth and outHeight without allocating pixels; the
            // same descriptor is reused for the real decode below.
            BitmapFactory.decodeFileDescriptor(in.getFD(), null, options);
            int sample = 1;
            // Doubles while halving once more would still meet a limit. For a 4000x3000 image with
            // maxW 1000: 2000 and then 1000 are both >= 1000, so sample goes to 2 and then 4; at 4
            // the next check gives 500 < 1000 and stops, so the decode is about 1000x750.
            while ((maxW > 0 && options.outWidth / (sample * 2) >= maxW)
                    || (maxH > 0 && options.outHeight / (sample * 2) >= maxH)) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            // BitmapFactory returns null for data it cannot decode; only an IOException from
            // opening or reading the file is caught.
            return BitmapFactory.decodeFileDescriptor(in.getFD(), null, options);
        } catch (IOException e) {
            Logger.e("读取图片异常", e);
            return null;
        }
    }

    /**
     * 只读图片宽高, [0] 宽 [1] 高
     */
    public static int[] readBitmapJustGetWidthAndHeight(File file) {
        return readBitmapJustGetWidthAndHeight(file.getAbsolutePath());
    }

    public static int[] readBitmapJustGetWidthAndHeight(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Decodes bounds only, so no pixel memory is allocated.
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    /**
     * 保存为jpg文件并返回文件Uri, 失败返回null
     */
    public static Uri saveBmp2LocalUri(Context context, File out, int quality, Bitmap bitmap) {
        try (FileOutputStream fos = new FileOutputStream(out)) {
            // quality is the JPEG quality, from 0 to 100; the bitmap is left for the caller to
            // recycle.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            fos.flush();
            return Uri.fromFile(out);
        } catch (IOException e) {
            Logger.e("保存图片异常", e);
            return null;
        }
    }

    /**
     * 后台保存, 完成后向 handler 发送 what=0, obj=Uri
     */
    public static void saveBmp2LocalUri(final Context context, final File out, final int quality, final Bitmap bitmap, final Handler handler) {
        new Thread(() -> {
            Uri uri = saveBmp2LocalUri(context, out, quality, bitmap);
            // obj is null when saving failed; the message is handled on the handler's looper
            // thread, not on this worker.
            if (handler != null) handler.obtainMessage(0, uri).sendToTarget();
        }).start();
    }

    /**
     * 截取视图内容
     */
    public static Bitmap captureView(View view) {
        // Draws at the view's current size; a view that is not laid out yet has a width or height
        // of 0, which createBitmap rejects.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
