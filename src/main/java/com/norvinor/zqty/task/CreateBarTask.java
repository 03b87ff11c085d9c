/*
 * Builds a QR code image with a logo off the main thread, writes a copy of it to a newly named
 * file, and hands the bitmap and that file's path to the callback on the main thread. The path
 * field is written in doInBackground and read in onPostExecute, so it carries the result of this
 * single run from the worker thread to the callback.
 */
package com.norvinor.zqty.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;

import cn.bridabex.www.toolslib.utils.BitmapUtils;
import cn.bridabex.www.toolslib.utils.FileUtils;

import com.norvinor.zqty.R;
import com.norvinor.zqty.app.MyApp;
import com.norvinor.zqty.utils.CodeUtils;

import java.io.File;

public class CreateBarTask extends AsyncTask<String, Void, Bitmap> {
    private Callback callback;
    /**
     * Size handed to CodeUtils.createQRCode; stays 600 unless the two-argument constructor sets
     * it.
     */
    private int codeBarHeight = 600;
    private String path = "";

    public CreateBarTask(Callback callback) {
        this.callback = callback;
    }

    public CreateBarTask(int codeBarHeight, Callback callback) {
        this.codeBarHeight = codeBarHeight;
        this.callback = callback;
    }

    @Override
    protected Bitmap doInBackground(String... args) {
        // Only the first argument is encoded; no arguments, null or empty text go straight to a
        // null result and leave path as "".
        if (args != null && args.length > 0 && !TextUtils.isEmpty(args[0])) {
            try {
                Bitmap logoBitmap = BitmapFactory.decodeResource(MyApp.getApp()
                        .getResources(), R.mipmap.ic_codebar_logo);
                //生成二维码(含logo)
                Bitmap codeBitmap = CodeUtils.createQRCode(args[0],
                        codeBarHeight, logoBitmap);
                File file = FileUtils.getNewFile("qrImg_" + System
                        .currentTimeMillis() + ".jpg", "/zqty/");
                // A mutable ARGB_8888 copy is what gets saved at quality 100, so the bitmap
                // returned below is a different object from the one written out.
                path = FileUtils.coverUri2FilePath(MyApp.getApp(), BitmapUtils.saveBmp2LocalUri(MyApp.getApp(), file, 100, codeBitmap.copy(Bitmap.Config.ARGB_8888, true)));
                return codeBitmap;
            } catch (Exception e) {
                // Any failure in decoding, encoding or saving yields a null bitmap; path is
                // assigned only as the last step, so it stays "" if that step throws.
                return null;
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        if (callback != null) {
            // The path is that of the QR code saved on its own, "" when none was made.
            callback.onResult(bitmap, path);
        }
    }

    public interface Callback {
        void onResult(Bitmap codeBitmap, String path);
    }
}
