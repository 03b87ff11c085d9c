/*
 * Wraps a PickPictureHelper so callers can launch the camera or the album from an activity or a
 * fragment, and get the picked image paths back through PickCallback. The host must forward
 * onActivityResult here for a result to reach the callback.
 */
package cn.bridabex.www.toolslib.helper;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.bridabex.module.input.helper.PickPictureHelper;

/**
 * 拍照/相册选图, 由 {@link PickPictureHelper} 完成(请求码 3023 相机, 3033 相册)
 */
public class PickPhotoHelper {
    /**
     * One PickPictureHelper per instance; every call below goes to it.
     */
    private final PickPictureHelper mHelper = PickPictureHelper.create();

    private PickPhotoHelper() {
    }

    public static PickPhotoHelper create() {
        return new PickPhotoHelper();
    }

    /**
     * Returns this, so it can be chained after create().
     */
    public PickPhotoHelper setPickCallback(PickCallback mPickCallback) {
        mHelper.setPickCallback(mPickCallback);
        return this;
    }

    public void startCamera(Activity mActivity, String authority) {
        mHelper.startCamera(mActivity, authority);
    }

    public void startCamera(Fragment mFragment, String authority) {
        mHelper.startCamera(mFragment, authority);
    }

    public void startAlbum(Activity mActivity) {
        mHelper.startAlbum(mActivity);
    }

    public void startAlbum(Fragment mFragment) {
        mHelper.startAlbum(mFragment);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mHelper.onActivityResult(requestCode, resultCode, data);
    }

    public interface PickCallback {
        /**
         * Varargs lets one or several paths arrive in a single call.
         */
        void onPickPhotoSuc(String... paths);

        void onPickPhotoErr(String msg);
    }
}
