/*
 * Shares a bitmap to a WeChat contact or moments through the Umeng ShareAction API and reports the
 * outcome with short toasts. The share is built, given its callback and started in one method, and
 * the callbacks reuse the passed context for their toasts.
 */
package com.hjq.umeng;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class UmengShareImage {

    private static final String TAG = "UmengShareImage";

    /**
     * context must be an Activity, because it is cast directly for ShareAction; any other Context
     * type throws ClassCastException.
     */
    public static void WxBitmapShare(final Context context, Bitmap bitmap, int mType) {

        UMImage image = new UMImage(context, bitmap);

        image.compressStyle = UMImage.CompressStyle.QUALITY;//质量压缩

        // 1 分享给微信好友，其他分享到微信朋友圈
        ShareAction mShareAction = new ShareAction((Activity) context)
                .withText("")
                .setPlatform(mType == 1 ? SHARE_MEDIA.WEIXIN : SHARE_MEDIA.WEIXIN_CIRCLE)
                .withMedia(image)
                .setCallback(new UMShareListener() {

                    @Override
                    public void onStart(SHARE_MEDIA arg0) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA arg0) {
                        Log.e(TAG, "onResult: 分享成功");
                        // Success, failure and cancel each show one toast using the same context
                        // given to the share call.
                        Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(SHARE_MEDIA arg0, Throwable t) {
                        // The error callback may deliver a null Throwable, so its message is
                        // logged only when present.
                        if (t != null) {
                            Log.d("throw", "throw:" + t.getMessage());
                        }
                        Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA arg0) {
                        Toast.makeText(context, "分享取消", Toast.LENGTH_SHORT).show();
                    }
                });
        // Starts the share; the result arrives asynchronously through the callback above.
        mShareAction.share();
    }

    /**
     * 是否安装对应的App
     */
    private static boolean isAppInstalled(Context context, @NonNull String packageName) {
        // getApplicationInfo throws NameNotFoundException for a package not on the device, which
        // becomes false.
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
