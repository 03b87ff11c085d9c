/*
 * Turns a text into a shareable poster. A background task draws a QR code from the text, and a
 * second task merges it onto a bundled background into a timestamped JPEG in the pictures
 * directory. When merging finishes, the media store is told about the file, and the poster and
 * code paths are sent to React Native through the current activity. If no activity is set, the
 * file is still written but no message is sent.
 */
package com.norvinor.zqty.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import cn.bridabex.www.toolslib.utils.FileUtils;
import cn.bridabex.www.toolslib.utils.Logger;

import com.norvinor.zqty.R;
import com.norvinor.zqty.app.MyApp;
import com.norvinor.zqty.task.CreateBarTask;
import com.norvinor.zqty.task.MergeTask;
import com.norvinor.zqty.utils.ProviderUtil;

import java.io.File;

public class CacheCodeBarHelper {
    public static void cacheCodeBar(String codeText) {
        // Null or empty text produces no image and no message to React Native.
        if (TextUtils.isEmpty(codeText)) return;
        //生成二维码
        new CreateBarTask(400, new CreateBarTask.Callback() {
            @Override
            public void onResult(final Bitmap bitmap, final String path) {
                //生成背景图
                final Bitmap bg0 = BitmapFactory.decodeResource(MyApp.getApp().getResources(), R.mipmap.ic_codebar_bg);
                // A mutable ARGB_8888 copy of the background is used from here on. The decoded
                // original is recycled only when copy returned a different bitmap, so the copy is
                // never recycled.
                final Bitmap bg = bg0.copy(Bitmap.Config.ARGB_8888, true);
                if (bg0 != bg) {
                    if (!bg0.isRecycled()) {
                        bg0.recycle();
                    }
                }

                final File fn = FileUtils.getNewFile("shareImg_" + System.currentTimeMillis() + ".jpg", Environment.DIRECTORY_PICTURES);
                new MergeTask(fn, 400f, 1000f, new MergeTask.Callback() {
                    @Override
                    public void onMergeResult(String mergePath) {
                        Logger.e("\u4e8c\u7ef4\u7801\u6d77\u62a5 = " + mergePath);
                        if (MyApp.getApp().act != null) {
                            ProviderUtil.updateMedia(MyApp.getApp().act, mergePath);
                            //原生给rn发消息。海报已缓存。
                            SendMsg2RnHelper.sendCodeBarInfo(MyApp.getApp().act.getReactContext(), mergePath, path);
                        }
                    }
                }).execute(bg, bitmap);
            }
        }).execute(codeText);
    }
}
