/*
 * Starts the system camera or image picker from an Activity or Fragment, then turns the matching
 * onActivityResult call into a file path for a PickPhotoHelper.PickCallback. For the camera,
 * getCameraIntent creates a cache file before launch, stores its absolute path and passes its Uri
 * as EXTRA_OUTPUT, so the result handler only reports that stored path. For the album, the
 * caller's Context is kept so the returned content Uri can be turned into a file path. The path,
 * context and mode live in the instance, so the same helper object must receive the
 * onActivityResult that follows its start call.
 */
package com.bridabex.module.input.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import cn.bridabex.www.toolslib.helper.PickPhotoHelper;
import cn.bridabex.www.toolslib.utils.FileUtils;

import java.io.File;

/**
 * 获取拍照、相册相关
 */
public class PickPictureHelper {
    /**
     * Set only by startAlbum; onActivityResult needs it to resolve an album Uri and reports "no
     * data" when it is null.
     */
    private Context mContext;                             // 相册需要
    private PickPhotoHelper.PickCallback mPickCallback; // 选择图片的回调
    /**
     * Written by getCameraIntent before the camera launches and read back on the camera result,
     * because the capture writes to this file instead of returning it in the result Intent.
     */
    private String mCameraPhotoPath;                    // 相机拍照照片路径

    // 调用模式
    private final static int Mode_Unknown = 0;
    /**
     * showMode gets one of these when an intent is launched and goes back to Mode_Unknown once a
     * RESULT_OK reply is handled; other result codes leave it unchanged.
     */
    private final static int Mode_Camera = 1;
    private final static int Mode_Album = 2;

    // activity or fragment 申请来源模式(即当前要调用相机还是相册)
    private int showMode = Mode_Unknown;

    // 意图ID
    private final int REQUESTCODE_CAMERA = 3023; // 相机
    /**
     * onActivityResult tells a camera reply from an album reply by these codes; any other request
     * code is ignored.
     */
    private final int REQUESTCODE_ALBUM = 3033;  // 相册

    private PickPictureHelper() {

    }

    /**
     * 创建一个选择器
     */
    public static PickPictureHelper create() {
        return new PickPictureHelper();
    }

    /**
     * 设置拍图的回调
     */
    public PickPictureHelper setPickCallback(PickPhotoHelper.PickCallback mPickCallback) {
        this.mPickCallback = mPickCallback;
        return this;
    }

    /**
     * 打开相机
     */
    public void startCamera(Activity mActivity, String authority) {
        // 拍照
        Intent intent = getCameraIntent(mActivity, authority);
        // A null intent means the storage check or file creation failed and the callback has
        // already been told, so nothing is launched.
        if (intent != null) {
            showMode = Mode_Camera;
            mActivity.startActivityForResult(intent, REQUESTCODE_CAMERA);
        }
    }

    /**
     * 打开相机
     */
    public void startCamera(Fragment mFragment, String authority) {
        Intent intent = getCameraIntent(mFragment.getContext(), authority);
        if (intent != null) {
            showMode = Mode_Camera;
            mFragment.startActivityForResult(intent, REQUESTCODE_CAMERA);
        }
    }

    /**
     * 打开相册框
     */
    public void startAlbum(final Activity mActivity) {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        this.mContext = mActivity;
        showMode = Mode_Album;
        Intent intent = getAlbumIntent();
        mActivity.startActivityForResult(intent, REQUESTCODE_ALBUM);
    }

    /**
     * 打开相册框
     */
    public void startAlbum( final Fragment mFragment) {
        if (mFragment == null) {
            return;
        }
        // The Fragment's context is kept for the later Uri-to-path conversion in onActivityResult.
        this.mContext = mFragment.getContext();
        showMode = Mode_Album;
        Intent intent = getAlbumIntent();
        mFragment.startActivityForResult(intent, REQUESTCODE_ALBUM);
    }

    public int getShowMode() {
        return showMode;
    }

    /**
     * 获取相机
     */
    public Intent getCameraIntent(Context mContext, String authority) {
        // External storage must be mounted; otherwise the error is reported and null is returned
        // before any file is created.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            if (mPickCallback != null)
                mPickCallback.onPickPhotoErr("未检测到内存卡");
            return null;
        }

        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        // 手动创建照片的输出文件
        File outPic = FileUtils.getNewCacheFile(mContext, "img" + System.currentTimeMillis() + ".jpeg", Environment.DIRECTORY_PICTURES);
        // The file name carries the current time in milliseconds, as img<millis>.jpeg. A null file
        // means the cache location could not be used: the error goes to the callback, and null
        // tells the start method not to launch.
        if (outPic == null) {
            if (mPickCallback != null) mPickCallback.onPickPhotoErr("存储路径异常");
            return null;
        }
        // Stored before the Uri conversion so the result handler knows where the camera will
        // write.
        mCameraPhotoPath = outPic.getAbsolutePath();
        Uri outPutUri = FileUtils.coverFile2Uri(mContext, outPic, authority);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
        return intent;
    }

    /**
     * 获取相册
     */
    public Intent getAlbumIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        return intent;
    }

    /**
     * activity/fragment中的onActivityResult方法
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without a callback the result is dropped entirely and showMode is not reset.
        if (mPickCallback == null)
            return;
        if (resultCode == Activity.RESULT_OK) {
            // 请求码为相机时按拍照处理，为相册时按相册处理
            if (requestCode == REQUESTCODE_CAMERA) {
                showMode = Mode_Unknown;
                // The returned Intent is not read here; success is reported with the path chosen
                // in getCameraIntent.
                mPickCallback.onPickPhotoSuc(mCameraPhotoPath);
            } else if (requestCode == REQUESTCODE_ALBUM) {
                showMode = Mode_Unknown;
                if (data == null) {
                    mPickCallback.onPickPhotoErr("没有数据");
                    return;
                }
                Uri uri = data.getData();
                // A missing context, for example when no album was started on this instance, is
                // reported the same way as a missing Uri.
                if (mContext == null || uri == null) {
                    mPickCallback.onPickPhotoErr("没有数据");
                    return;
                }
                // An empty or null path from the conversion is reported as an error instead of
                // being passed on.
                String path = FileUtils.coverUri2FilePath(mContext, uri);
                if (!TextUtils.isEmpty(path)) mPickCallback.onPickPhotoSuc(path);
                else mPickCallback.onPickPhotoErr("没有数据");
            }
        }
    }
}
