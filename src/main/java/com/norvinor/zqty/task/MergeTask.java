/*
 * Stretches a background bitmap over a fixed 1206x1634 canvas, draws a code bitmap on top at a
 * given offset, saves the result at quality 80 into the given file and passes that file's path to
 * the callback on the main thread. Callers pass the background first and the code second to
 * execute. Both inputs are recycled once the merge is saved, so callers must not draw them
 * afterwards. Negative offsets are clamped to 0 in the constructor, and any failure reaches the
 * callback as null.
 */
package com.norvinor.zqty.task;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;

import cn.bridabex.www.toolslib.utils.BitmapUtils;
import cn.bridabex.www.toolslib.utils.FileUtils;
import cn.bridabex.www.toolslib.utils.Logger;

import com.norvinor.zqty.app.MyApp;

import java.io.File;

public class MergeTask extends AsyncTask<Bitmap, Void, String> {

    private Callback callBack;
    private File newFile;
    private float left = 0f;
    private float top = 0f;

    public MergeTask(File toFile, float x, float y, Callback callBack) {
        this.newFile = toFile;
        this.left = x < 0 ? 0 : x;
        this.top = y < 0 ? 0 : y;
        this.callBack = callBack;
    }

    @Override
    protected String doInBackground(Bitmap... bitmaps) {
        try {
            // Fewer than two bitmaps falls through to a null result; any beyond the second are
            // ignored.
            if (bitmaps != null && bitmaps.length > 1) {
                Bitmap bgBitmap = bitmaps[0];
                Bitmap codeBitmap = bitmaps[1];
                Rect rect1 = new Rect();
                // With a null source rect, the whole background is scaled to fill this destination
                // whatever its own size, while the code bitmap is drawn unscaled with its top-left
                // corner at (left, top) and is clipped at the canvas edge.
                rect1.set(0, 0, 1206, 1634);
                Bitmap finalBg = Bitmap.createBitmap(1206, 1634, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(finalBg);
                Paint paint = new Paint();
                // 去锯齿
                paint.setAntiAlias(true);
                // 画背景
                canvas.drawBitmap(bgBitmap, null, rect1, paint);
                // 画二维码
                canvas.drawBitmap(codeBitmap, left, top, paint);
                // Saving must come before the recycling below, since finalBg is the bitmap being
                // written.
                Uri uri = BitmapUtils.saveBmp2LocalUri(MyApp.getApp(), newFile, 80, finalBg);
                // 回收合成图和传入的两张图
                if (!finalBg.isRecycled()) {
                    finalBg.recycle();
                }
                if (!codeBitmap.isRecycled()) {
                    codeBitmap.recycle();
                }
                if (!bgBitmap.isRecycled()) {
                    bgBitmap.recycle();
                }
                return FileUtils.coverUri2FilePath(MyApp.getApp(), uri);
            }
        } catch (Throwable e) {
            // Throwable also covers an OutOfMemoryError from createBitmap; in every failure case
            // the inputs are left unrecycled and the callback gets null.
            Logger.e("合并图片异常", e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(String img) {
        super.onPostExecute(img);
        if (callBack != null) {
            callBack.onMergeResult(img);
        }
    }

    public interface Callback {
        void onMergeResult(String img);
    }
}
