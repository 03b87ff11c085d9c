/*
 * Shows a bottom popup where the user sends feedback either as text, via the keyboard's send
 * action, or as a photo picked from the album, and reports progress and results to a
 * caller-supplied Callback. Text goes to FeedbackHelper.postMsg, and a picked image goes to
 * FeedbackHelper.compressImageAndUpload. Both share one NetCallBack, which forwards the returned
 * data and closes the popup on success, or shows a toast on error. A global layout listener on the
 * activity's root content view reports keyboard visibility and height to an optional listener.
 * Instances come from Builder.build(), and the host activity must forward its permission and
 * activity results for photo picking to finish.
 */
package com.bridabex.module.input;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.bridabex.www.toolslib.helper.PickPhotoHelper;
import cn.bridabex.www.toolslib.listener.NetCallBack;
import cn.bridabex.www.toolslib.utils.JumpPermissionPage;
import cn.bridabex.www.toolslib.utils.Logger;
import cn.bridabex.www.toolslib.utils.MyDialogUtils;
import cn.bridabex.www.toolslib.utils.ScreenUtils;
import cn.bridabex.www.toolslib.utils.permission.PermissionsManager;
import cn.bridabex.www.toolslib.utils.permission.PermissionsResultAction;

import com.bridabex.module.input.R;
import com.bridabex.module.input.helper.FeedbackHelper;
import com.bridabex.module.input.listener.OnKeyboardChangeListener;
import com.bridabex.module.input.model.FeedbackDatum;
import com.bridabex.module.input.utils.KeyboardUtil;
import com.bridabex.module.input.utils.PopupWindowUtil;

public class PostFeedbackDialog {

    private EditText edFeedbackMsg;

    private View parent;
    private PickPhotoHelper mPickPhotoHelper;
    private OnKeyboardChangeListener keyboardChangeListener;
    private Rect keyboardRect = new Rect();

    private PopupWindow popupWindow;
    private Callback onDialogResult;
    private String token;
    private String authority;

    public static Builder createBuilder(Activity act) {
        return new Builder(act);
    }

    private Activity act;

    /**
     * Calling this constructor directly skips initUI, so the popup, the text field and
     * mPickPhotoHelper stay null; show() then only logs an error, and photo picking does nothing.
     */
    public PostFeedbackDialog(Activity act) {
        this.act = act;
    }

    private void initUI() {
        View view = LayoutInflater.from(act).inflate(R.layout.activity_page_feedback, null);
        edFeedbackMsg = view.findViewById(R.id.ed_feedback_msg);
        // Handles only IME_ACTION_SEND and returns true for it, so the keyboard does not act on it
        // further; any other action returns false and keeps the default behaviour.
        edFeedbackMsg.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                // The check is only for zero length, so a message of spaces alone is still posted.
                if (TextUtils.isEmpty(edFeedbackMsg.getText())) {
                    showToast("请输入反馈内容！");
                } else {
                    ScreenUtils.hideKeyboard(act, edFeedbackMsg);

                    // onDialogStart fires before the request, so the caller can show a busy state;
                    // a matching onDialogResult comes only from callBack.onSuccess.
                    if (onDialogResult != null) onDialogResult.onDialogStart();
                    FeedbackHelper.postMsg(act, token, 1, edFeedbackMsg.getText().toString(), callBack);
                }
                return true;
            }
            return false;
        });
        view.findViewById(R.id.iv_feedback_photo).setOnClickListener(v -> {
            ScreenUtils.hideKeyboard(act, edFeedbackMsg);
            callCameraOrAlbum(1);
        });

        // The pick callback is attached once here; picked photos reach imgCallback only after
        // onActivityResult forwards the activity result.
        mPickPhotoHelper = PickPhotoHelper.create()
                .setPickCallback(imgCallback);
        popupWindow = PopupWindowUtil.createPopupWindow(
                view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        // Registered at build time and again at each show(). Only dismiss() removes it, so a built
        // but never dismissed dialog keeps listening to the activity layout.
        addKeyboardChangeCallback();
    }

    /**
     * One Toast is kept and reused, so a second message replaces the text of the first instead of
     * queueing a new toast behind it.
     */
    private Toast toast;

    private void showToast(CharSequence text) {
        if (null == toast) {
            toast = Toast.makeText(act, text, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            toast.setText(text);
            toast.show();
        }
    }

    public void setOnKeyboardChangeListener(OnKeyboardChangeListener keyboardChangeListener) {
        this.keyboardChangeListener = keyboardChangeListener;
    }

    public void showAlbum() {
        try {
            if (null != act && null != edFeedbackMsg) ScreenUtils.hideKeyboard(act, edFeedbackMsg);
            callCameraOrAlbum(1);
        } catch (Throwable e) {
            Logger.e("show album error", e);
        }
    }

    /**
     * Removing the layout listener before adding it keeps repeated show() calls from registering
     * it twice, and it re-reads the root view in case it changed.
     */
    public void show() {
        try {
            removeKeyboardChangeCallback();
            addKeyboardChangeCallback();
            PopupWindowUtil.showWindowsInBottom(act, popupWindow);
            // The keyboard is requested 200 ms after the popup is shown, on a Handler bound to the
            // calling thread's looper, which is the main thread when called from UI code.
            new Handler().postDelayed(() -> ScreenUtils.showKeyboard(act, edFeedbackMsg), 200);
        } catch (Throwable e) {
            Logger.e("show pv error", e);
        }
    }

    /**
     * The layout listener is removed before the dismiss attempt, so it goes away even if
     * dismissing the popup throws.
     */
    public void dismiss() {
        removeKeyboardChangeCallback();
        try {
            if (null != popupWindow) popupWindow.dismiss();
        } catch (Throwable e) {
            Logger.e("消除弹窗", e);
        }
    }

    /**
     * Runs on every layout pass of the root view and does nothing unless a keyboard listener has
     * been set; keyboardRect is reused on each pass rather than allocated anew.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (keyboardChangeListener != null) {
                boolean isSHowKeyboard = KeyboardUtil.isSHowKeyboard(act, edFeedbackMsg);
                int softKeyboardHeight = KeyboardUtil.getSoftKeyboardHeight(act, keyboardRect);
                keyboardChangeListener.onKeyboardChang(isSHowKeyboard, softKeyboardHeight);
            }
        }
    };

    /**
     * The root is the first child of android.R.id.content; if that container has no children, the
     * child is null and nothing is registered. parent is overwritten on each call, and removal
     * uses only the latest value.
     */
    public void addKeyboardChangeCallback() {
        try {
            parent = ((ViewGroup) act.findViewById(android.R.id.content)).getChildAt(0);
            if (null != parent)
                parent.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        } catch (Throwable e) {
            Logger.e("key error", e);
        }
    }

    public void removeKeyboardChangeCallback() {
        try {
            if (null != parent)
                parent.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        } catch (Throwable e) {
            Logger.e("key error", e);
        }
    }

    /**
     * Shared by text posting and image upload. On error the popup stays open, and the caller has
     * had onDialogStart with no onDialogResult to follow.
     */
    private NetCallBack<FeedbackDatum> callBack = new NetCallBack<FeedbackDatum>() {
        @Override
        public void onSuccess(FeedbackDatum data) {
            if (onDialogResult != null) onDialogResult.onDialogResult(data);
            dismiss();
        }

        @Override
        public void onError(String msg) {
            showToast(msg);
        }
    };

    private PickPhotoHelper.PickCallback imgCallback = new PickPhotoHelper.PickCallback() {
        @Override
        public void onPickPhotoSuc(String... paths) {
            // Only the first path is used, and a null or empty array or an empty first path is
            // ignored without a message.
            if (paths != null && paths.length > 0 && !TextUtils.isEmpty(paths[0])) {
                String path = paths[0];
                if (onDialogResult != null) onDialogResult.onDialogStart();
                FeedbackHelper.compressImageAndUpload(act, path, token, callBack);
            }
        }

        @Override
        public void onPickPhotoErr(String msg) {
            showToast(msg);
        }
    };

    /**
     * Asks for camera and storage write access together. When they are granted, mode 0 starts the
     * camera with the Builder's authority and any other mode opens the album; both call sites in
     * this class pass 1.
     */
    private void callCameraOrAlbum(final int mode) {
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(act,
                new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                }, new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        try {
                            if (mPickPhotoHelper != null) {
                                if (0 == mode)
                                    mPickPhotoHelper.startCamera(act, authority);
                                else
                                    mPickPhotoHelper.startAlbum(act);
                            }
                        } catch (Throwable e) {
                            Logger.e("start camera error", e);
                        }
                    }

                    @Override
                    public void onDenied(String permission) {
                        // Any denied permission leads to the same prompt, whose confirm button
                        // opens the app's system settings page.
                        MyDialogUtils.showDialogTipUserGoToAppSetting(act, "您拒绝了相机权限", new MyDialogUtils.OnSureClickListener() {
                            @Override
                            public void onSure() {
                                JumpPermissionPage.jumpAppSetting(act);
                            }
                        });
                    }
                });
    }

    public interface Callback {
        void onDialogStart();

        void onDialogResult(FeedbackDatum data);
    }

    /**
     * Must be called from the activity's own onRequestPermissionsResult, or the pending
     * PermissionsResultAction in callCameraOrAlbum never gets its onGranted or onDenied.
     */
    public void onRequestPermissionsResult(@NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    /**
     * Must be called from the activity's onActivityResult so the picker can deliver the chosen
     * image to imgCallback; any exception there is logged and swallowed.
     */
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        try {
            if (mPickPhotoHelper != null) {
                mPickPhotoHelper.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Throwable th) {
            Logger.e("异常", th);
        }
    }

    /**
     * Collects the activity, token, file-provider authority and callback; each setter returns the
     * builder so calls can be chained.
     */
    public static class Builder {
        private Activity act;
        private String token;
        private String authority;

        public Builder(Activity act) {
            this.act = act;
        }

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        public Builder setAuthority(String authority) {
            this.authority = authority;
            return this;
        }

        public Builder setCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        private Callback callback;

        public PostFeedbackDialog build() {
            PostFeedbackDialog dialog = new PostFeedbackDialog(act);
            // initUI runs before token, authority and callback are assigned; this works because
            // the listeners read those fields only when events fire, not when they are created.
            dialog.initUI();
            dialog.authority = authority;
            dialog.token = token;
            dialog.onDialogResult = callback;
            return dialog;
        }
    }

}
