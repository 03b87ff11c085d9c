/*
 * Bridges the input module's callbacks to MainMixtureActivity: toasts, dialog hiding and keyboard
 * hiding are forwarded to the held activity, and camera or album picking first requests camera and
 * storage permissions, then runs the PickPictureHelper. A picked file path is handed to the
 * current fragment when it is a PostArticleFragment. jumperProgram works from MyApp's current
 * activity rather than the one stored here.
 */
package com.norvinor.zqty.helper;

import android.Manifest;

import androidx.fragment.app.Fragment;

import cn.bridabex.www.toolslib.helper.PickPhotoHelper;
import cn.bridabex.www.toolslib.utils.JumpPermissionPage;
import cn.bridabex.www.toolslib.utils.Logger;
import cn.bridabex.www.toolslib.utils.MyDialogUtils;
import cn.bridabex.www.toolslib.utils.ScreenUtils;
import cn.bridabex.www.toolslib.utils.permission.PermissionsManager;
import cn.bridabex.www.toolslib.utils.permission.PermissionsResultAction;

import com.norvinor.zqty.app.MyApp;
import com.norvinor.zqty.rn.page.MainMixtureActivity;
import com.norvinor.zqty.utils.ProviderUtil;
import com.bridabex.module.input.PostArticleFragment;
import com.bridabex.module.input.helper.PickPictureHelper;
import com.bridabex.module.input.listener.OnInputImpl;

public class OnInputPagerClickCallbackHelper implements OnInputImpl, PickPhotoHelper.PickCallback {
    /**
     * Null when the one-argument constructor is used; callCameraOrAlbum then does nothing after
     * permissions are granted.
     */
    private PickPictureHelper mPickPhotoHelper;
    private MainMixtureActivity act;

    public OnInputPagerClickCallbackHelper(MainMixtureActivity act) {
        this.act = act;
    }

    public OnInputPagerClickCallbackHelper(MainMixtureActivity act, PickPictureHelper mPickPhotoHelper) {
        this.act = act;
        this.mPickPhotoHelper = mPickPhotoHelper;
    }

    @Override
    public void showToast(String tip) {
        if (null != act) {
            act.showToast(tip);
        }
    }

    @Override
    public void hintDialog() {
        if (null != act) {
            act.hintDialog();
        }
    }

    @Override
    public void showDialog() {

    }

    @Override
    public void hideSoftKeyboard() {
        if (null != act) {
            ScreenUtils.hideKeyboard(act);
        }
    }

    /**
     * Only the first path is used, and it reaches the page through the activity helper's current
     * fragment, so a pick that finishes after the user has left the post page goes nowhere.
     */
    @Override
    public void onPickPhotoSuc(String... outFile) {
        try {
            //选择图片的回调
            if (outFile != null && outFile.length > 0) {
                String filePath = outFile[0];
                if (null != act) {
                    if (act.getHelper() != null) {
                        Fragment fragment = act.getHelper().getCurrentFragment();
                        if (fragment instanceof PostArticleFragment) {
                            ((PostArticleFragment) fragment).sendImagePath(filePath);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            Logger.e("onPickPhotoSuc 异常", e);
        }
    }

    @Override
    public void onPickPhotoErr(String err) {
        Logger.e(err);
        // The error is both logged and shown as a toast through the activity.
        showToast(err);
    }

    /**
     * Mode 0 opens the camera with the FileProvider authority from ProviderUtil; any other value
     * opens the album. Both permissions are requested together in either case.
     */
    @Override
    public void callCameraOrAlbum(final int mode) {
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(act, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionsResultAction() {
            @Override
            public void onGranted() {
                try {
                    if (mPickPhotoHelper != null) {
                        if (mode == 0) {
                            mPickPhotoHelper.startCamera(act, ProviderUtil.getAuthority());
                        } else {
                            mPickPhotoHelper.startAlbum(act);
                        }
                    }

                } catch (Throwable e) {
                    Logger.e("start camera error", e);
                }

            }

            @Override
            public void onDenied(String permission) {
                MyDialogUtils.showDialogTipUserGoToAppSetting(act, "您拒绝了相机权限", new MyDialogUtils.OnSureClickListener() {
                    @Override
                    public void onSure() {
                        JumpPermissionPage.jumpAppSetting(act);
                    }
                });

            }
        });
    }

    @Override
    public void jumperProgram() {
        // Uses the app's current activity, not the stored act, and switches tabs only when that
        // activity is a MainMixtureActivity with a helper.
        if (MyApp.getApp().act instanceof MainMixtureActivity) {
            PagerMainHelper helper = ((MainMixtureActivity) MyApp.getApp().act).getHelper();
            if (null != helper) {


                helper.changeTabState();
            }

        }
    }
}
