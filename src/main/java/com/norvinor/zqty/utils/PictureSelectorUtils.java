/*
 * Opens the PictureSelector library's camera or gallery screens with preset options for the app's
 * photo and media pickers. Every method builds a fresh selector from the given Activity or
 * Fragment and ends in forResult. Results come back one of two ways. Methods that take an
 * OnResultCallbackListener deliver the chosen LocalMedia list to that listener. The others start
 * the screen for a request code, so the calling Activity or Fragment must read the result in its
 * own onActivityResult. No method keeps state, so one instance can serve any number of calls.
 */
package com.norvinor.zqty.utils;

import android.app.Activity;
import android.os.Environment;

import androidx.fragment.app.Fragment;

import com.norvinor.zqty.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.bridabex.module.input.listener.GlideEngine;

import java.io.File;
import java.util.List;

public class PictureSelectorUtils {

    /**
     * The captured photo goes to the listener.
     */
    public void takeFaceIcon(Activity activity, OnResultCallbackListener<LocalMedia> listener) {
        // Goes straight to the camera rather than the gallery; the capture is compressed but not
        // cropped.
        PictureSelector.create(activity)
                .openCamera(PictureMimeType.ofImage())
                .isCamera(false)
                .isEnableCrop(false)
                .isCompress(true)
                .forResult(listener);
    }

    public void selectFaceIcon(Activity activity, OnResultCallbackListener<LocalMedia> listener) {
        // Single-image gallery pick. Minimum and maximum of 1 mean the user must confirm exactly
        // one image, and minimumCompressSize(100) leaves files under 100 KB uncompressed.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎
                .theme(R.style.picture_white_style)
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .isPreviewImage(true)
                .isEnableCrop(false)
                .isCompress(true)
                .isCamera(false)
                .minimumCompressSize(100)
                .forResult(listener);
    }

    public void selectFaceIcon(Activity activity, int maxSelectNum, OnResultCallbackListener<LocalMedia> listener) {
        // Same as the single pick but in multiple mode: the caller's maxSelectNum caps the count
        // while at least one image is still required.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎
                .theme(R.style.picture_white_style)
                .maxSelectNum(maxSelectNum)
                .minSelectNum(1)
                .imageSpanCount(4)
                .isCamera(false)
                .selectionMode(PictureConfig.MULTIPLE)
                .isPreviewImage(true)
                .isEnableCrop(false)
                .isCompress(true)
                .minimumCompressSize(100)
                .forResult(listener);
    }

    public void singleAll(Activity activity, OnResultCallbackListener<LocalMedia> listener) {
        // ofAll lets the user pick one item of any media type the library offers, not only images.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofAll())
                .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎
                .theme(R.style.picture_white_style)
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .isPreviewImage(true)
                .isEnableCrop(false)
                .isCompress(true)
                .minimumCompressSize(100)
                .forResult(listener);
    }

    public void tackPhoto(Activity activity, OnResultCallbackListener<LocalMedia> callbackListener) {
        // Same camera flow as takeFaceIcon but without the isCamera flag; the result goes to the
        // given listener.
        PictureSelector.create(activity)
                .openCamera(PictureMimeType.ofImage())
                .isEnableCrop(false)
                .isCompress(true)
                .forResult(callbackListener);
    }

    public void tackPhoto(Fragment fragment, int aspectX, int aspectY) {
        // The result reaches the fragment's onActivityResult under PictureConfig.CHOOSE_REQUEST
        // rather than a listener.
        PictureSelector.create(fragment)
                .openCamera(PictureMimeType.ofImage())
                .isEnableCrop(false)
                .withAspectRatio(aspectX, aspectY)
                .isCompress(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    public void pickPhotoSingle(Activity activity, int aspectX, int aspectY) {
        // Cropping is on here, so the picked image passes through the cropper at aspectX:aspectY
        // before compression; for example, 16 and 9 give a wide frame.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.SINGLE)
                .isEnableCrop(true)
                .withAspectRatio(aspectX, aspectY)//图片裁剪比例
                .isCompress(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    public void pickPhotoSingle(Fragment fragment, int aspectX, int aspectY) {
        PictureSelector.create(fragment)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.SINGLE)
                .isEnableCrop(true)
                .withAspectRatio(aspectX, aspectY)//图片裁剪比例
                .isCompress(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    public void pickPhotoMul(Activity activity) {
        // Allows up to nine images with no crop; the result comes back under CHOOSE_REQUEST.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.MULTIPLE)
                .maxSelectNum(9)
                .isEnableCrop(false)// 是否裁剪
                .isCompress(true)// 是否压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    public void pickPhotoMul(Fragment fragment) {
        PictureSelector.create(fragment)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.MULTIPLE)
                .maxSelectNum(9)
                .isEnableCrop(false)// 是否裁剪
                .isCompress(true)// 是否压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    public void pickPhotoMul(Activity activity, List<LocalMedia> selectList) {
        // selectionData marks the items in selectList as already chosen when the gallery opens, so
        // reopening the picker with a previous result keeps those items selected.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.MULTIPLE)
                .maxSelectNum(9)
                .isEnableCrop(false)// 是否裁剪
                .isCompress(true)// 是否压缩
                .selectionData(selectList)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    public void pickAllTypeMul(Activity activity, List<LocalMedia> selectList) {
        // Same as pickPhotoMul with a preselected list, but any media type can be chosen.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofAll())
                .selectionMode(PictureConfig.MULTIPLE)
                .maxSelectNum(9)
                .isEnableCrop(false)// 是否裁剪
                .isCompress(true)// 是否压缩
                .selectionData(selectList)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    public void pickAllTypeMulCompress(Activity activity, List<LocalMedia> selectList) {
        // Every item is cropped to a fixed square frame that cannot be dragged. Compressed output
        // is written to the folder from getCompressSavePath.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofAll())
                .selectionMode(PictureConfig.MULTIPLE)
                .maxSelectNum(9)
                .isEnableCrop(true)// 是否裁剪
                .isCompress(true)// 是否压缩
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                .withAspectRatio(1, 1)
                .compressSavePath(getCompressSavePath())
                .selectionData(selectList)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    private String getCompressSavePath() {
        // Builds a folder under the external storage root and creates it, with any parents, the
        // first time it is needed.
        File sdDir = Environment.getExternalStorageDirectory();
        File file = new File(sdDir, "MGM_COMPRESS");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getPath();
    }

    public void tackAllType(Activity activity, int aspectX, int aspectY) {
        // Camera for any media type, with cropping at the given ratio; the result comes back under
        // CHOOSE_REQUEST.
        PictureSelector.create(activity)
                .openCamera(PictureMimeType.ofAll())
                .isEnableCrop(true)
                .withAspectRatio(aspectX, aspectY)
                .isCompress(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    public void selectPhotoAndVideo(Activity activity) {
        // Uses request code 0 rather than CHOOSE_REQUEST, so the caller's onActivityResult must
        // match on 0 to receive this result.
        PictureSelector.create(activity)
                .openCamera(PictureMimeType.ofAll())
                .isEnableCrop(false)
                .isCompress(true)
                .forResult(0);
    }

}
