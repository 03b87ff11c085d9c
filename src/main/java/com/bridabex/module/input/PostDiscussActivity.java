/*
 * Runs a bottom-sheet screen for writing a comment with text, emoji and at most one picture, then
 * submits it and broadcasts the returned datum. call() starts the screen with an authority string
 * and a DiscussDatum. initUI reads those extras, installs the emoji fragment, wires every click,
 * loads the emoji table if it is empty, sets up the keyboard/emoji switcher and the upload
 * callback, and fades in a dimmed backdrop after a delay. Picking a photo goes through a
 * permission request and PickPhotoHelper, whose callback decodes the bitmap asynchronously; the
 * fields imgPath and isLoading are shared between that flow and the commit check. onActivityResult
 * and onRequestPermissionsResult must forward to the helpers, or the photo flow never completes.
 */
package com.bridabex.module.input;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import cn.bridabex.www.toolslib.helper.PickPhotoHelper;
import cn.bridabex.www.toolslib.listener.NetCallBack;
import cn.bridabex.www.toolslib.utils.JumpPermissionPage;
import cn.bridabex.www.toolslib.utils.Logger;
import cn.bridabex.www.toolslib.utils.MyDialogUtils;
import cn.bridabex.www.toolslib.utils.ScreenUtils;
import cn.bridabex.www.toolslib.utils.permission.PermissionsManager;
import cn.bridabex.www.toolslib.utils.permission.PermissionsResultAction;

import com.bridabex.module.input.base.BaseInputActivity;
import com.bridabex.module.input.config.ExpressionConfig;
import com.bridabex.module.input.expression.ExpressionFragment;
import com.bridabex.module.input.helper.BroadcastHelper;
import com.bridabex.module.input.helper.EmotionHelper;
import com.bridabex.module.input.helper.UploadDiscussHelper;
import com.bridabex.module.input.listener.Expression;
import com.bridabex.module.input.listener.OnEmotionPanelVisibilityChangeListener;
import com.bridabex.module.input.model.DiscussDatum;
import com.bridabex.module.input.task.LoadLocalBmpTask;
import com.bridabex.module.input.utils.EKeyboardUtil;
import com.bridabex.module.input.utils.ExpressionTransformEngine;
import com.bridabex.module.input.utils.StatusBarUtil;
import com.bridabex.module.input.widget.RichEditTextView;

public class PostDiscussActivity extends BaseInputActivity
        implements Expression.EItemClickListener, Expression.EDeleteClickListener, View.OnClickListener {

    /**
     * Maximum character count; it is handed to the editor and also checked before each emoji
     * insertion.
     */
    private final int limitNum = 200;

    private RichEditTextView mEdExpression;
    private UploadDiscussHelper mUploadDiscussHelper;

    private View otherView;
    private EKeyboardUtil dKeyboardUtil;
    private ImageView ivEmotion;
    private ImageView ivzBody;
    private ImageView ivBodyClose;

    private TextView tvCommit;

    /**
     * Reference to this activity for use inside the anonymous callbacks.
     */
    private PostDiscussActivity act;
    /**
     * Taken from the launching intent and used only as the argument to startCamera.
     */
    private String authority;
    private DiscussDatum discussDatum;
    /**
     * Null means no picture is attached; a non-null value blocks picking a second one and is
     * copied into the datum on commit.
     */
    private String imgPath = null;
    /**
     * True while a picked bitmap is being decoded; checkPostEnable then refuses to post without
     * any toast.
     */
    private boolean isLoading = false;

    private PickPhotoHelper mPickPhotoHelper;

    private PickPhotoHelper.PickCallback imgCallback = new PickPhotoHelper.PickCallback() {
        @Override
        public void onPickPhotoSuc(String... imgPaths) {
            // Only the first returned path is used, and a pick is rejected with a toast when a
            // picture is already attached.
            if (imgPaths != null && imgPaths.length > 0) {
                if (!TextUtils.isEmpty(imgPath)) {
                    showToast("最多发送一张图片");
                    return;
                }
                // The path is stored before decoding starts, so another pick arriving during the
                // load is already rejected.
                imgPath = imgPaths[0];
                isLoading = true;
                //加载图片 --> 获取到bitmap
                int bmpWidth = (int) getResources().getDimension(R.dimen.dp_100);
                new LoadLocalBmpTask(new LoadLocalBmpTask.Callback() {
                    @Override
                    public void onLoadResult(Bitmap bitmap) {
                        if (bitmap != null) {
                            ivzBody.setImageBitmap(bitmap);
                            // Records the dimensions of the bitmap as loaded with the setMaxLength
                            // cap.
                            discussDatum.setUrl_width(String.valueOf(bitmap.getWidth()));
                            discussDatum.setUrl_height(String.valueOf(bitmap.getHeight()));
                            ExpressionConfig.setViewState(ivBodyClose, View.VISIBLE);
                        } else {
                            // Clears the path on a failed decode so the user can pick again.
                            imgPath = null;
                            onPickPhotoErr("图片地址错误");
                        }
                        // Reset in both branches, so a failed decode never leaves posting blocked.
                        isLoading = false;
                    }
                }).setMaxLength(bmpWidth).execute(imgPath);
            }
        }

        @Override
        public void onPickPhotoErr(String errMsg) {
            showToast(errMsg);
        }
    };


    /**
     * FLAG_ACTIVITY_NEW_TASK allows starting from a non-Activity context; the slide-in animation
     * is applied only when the context is an Activity.
     */
    public static void call(Context outContext, String authority, @NonNull DiscussDatum datum) {
        if (outContext != null) {
            Intent intent = new Intent(outContext, PostDiscussActivity.class);
            intent.putExtra("Authority", authority);
            intent.putExtra("DiscussDatum", datum);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            outContext.startActivity(intent);
            if (outContext instanceof Activity) {
                ((Activity) outContext).overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
            }
        }
    }

    /**
     * Returns the parcelable under module_input_datum only when the intent's module_input_key
     * equals Code_Discuss; a missing key reads as -1, so any other intent, or a null argument,
     * yields null.
     */
    public static Object getDatumIfBack(Context context, Intent data) {
        if (context != null && data != null) {
            if (data.getIntExtra("module_input_key", -1) == ExpressionConfig.Code_Discuss) {
                return data.getParcelableExtra("module_input_datum");
            }
        }
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_discuss_post);
        // Set before initUI because the callbacks created there use it.
        act = this;
        initUI();
    }

    private void initUI() {
        authority = getIntent().getStringExtra("Authority");
        // Can be null if the extra is missing; checkPostEnable refuses to post in that case.
        discussDatum = (DiscussDatum) getIntent().getParcelableExtra("DiscussDatum");

        ExpressionFragment expressionFragment = ExpressionFragment.newInstance(ExpressionConfig.getExpressions(), false);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_discuss_emotionBody, expressionFragment);
        transaction.commit();

        mEdExpression = findViewById(R.id.ed_discuss_body);
        mEdExpression.setOnClickListener(this);
        // Adds 14 px of extra spacing between lines with a multiplier of 1.
        mEdExpression.setLineSpacing(14, 1);
        mEdExpression.setLimitNum(limitNum);

        ivzBody = findViewById(R.id.iv_discuss_body);

        ivBodyClose = findViewById(R.id.iv_discuss_body_close);
        ivBodyClose.setOnClickListener(this);

        ivEmotion = findViewById(R.id.iv_discuss_emotion);
        ivEmotion.setOnClickListener(this);

        otherView = findViewById(R.id.v_discuss_otherBody);
        otherView.setOnClickListener(this);

        findViewById(R.id.iv_discuss_photo).setOnClickListener(this);
        findViewById(R.id.iv_discuss_camera).setOnClickListener(this);

        findViewById(R.id.rel_discuss_body).setOnClickListener(this);

        tvCommit = findViewById(R.id.iv_discuss_commit);
        tvCommit.setOnClickListener(this);
        View bodyView = findViewById(R.id.frame_discuss_emotionBody);

        // When the emoji table is still empty, it is fetched behind a loading dialog and the soft
        // keyboard is shown on success. On failure only the dialog is closed, and the commit path
        // fetches the table again.
        if (ExpressionConfig.allExpressionUrlTable.size() == 0) {
            showDialog("数据载入中...");
            EmotionHelper.reqEmotion(new NetCallBack<String>() {
                @Override
                public void onSuccess(String data) {
                    hintDialog();
                    try {
                        ScreenUtils.showKeyboard(act, mEdExpression);
                    } catch (Throwable err) {
                        Logger.e("show keyboard error", err);
                    }
                }

                @Override
                public void onError(String msg) {
                    hintDialog();
                }
            });
        }
        // A datum at level "1" gets a reply hint addressed to its by_nickname.
        if (discussDatum != null && TextUtils.equals("1", discussDatum.getLevel())) {
            mEdExpression.setHint("回复 @" + discussDatum.getBy_nickname() + ": ");
        }

        mPickPhotoHelper = PickPhotoHelper.create().setPickCallback(imgCallback);
        // The switcher receives the editor, the emoji panel container and the backdrop view.
        dKeyboardUtil = new EKeyboardUtil(act, mEdExpression, bodyView, otherView);
        // The listener keeps the emoji icon's selected state equal to panel visibility, and the
        // emoji click branch relies on that state.
        dKeyboardUtil.setEmoticonPanelVisibilityChangeListener(new EmotionChangeCallback(ivEmotion));

        mUploadDiscussHelper = new UploadDiscussHelper(this).setCallBack(new NetCallBack<DiscussDatum>() {

            @Override
            public void onSuccess(DiscussDatum finallyDatum) {
                // Re-enables the commit button that was disabled when posting started.
                tvCommit.setEnabled(true);
                hintDialog();
                // Only code "0" shows the success toast and sets the create time to "刚刚". The
                // broadcast and finish run for every result delivered to onSuccess.
                if (TextUtils.equals(finallyDatum.getCode(), "0")) {
                    showToast("发表评论成功");
                    finallyDatum.setCreate_time("刚刚");
                }
                Logger.e("提交结果数据 = " + finallyDatum.toJsonStr());
                BroadcastHelper.sendDiscussBroadcast(act, finallyDatum);
                act.finish();
            }

            @Override
            public void onError(String msg) {
                tvCommit.setEnabled(true);
                hintDialog();
                showToast(msg);
            }
        });

        // Posts to the main looper with a 500 ms delay. It then tints the status bar and fades the
        // backdrop from alpha 0 to 1 over 100 ms.
        Handler handler = new Handler(getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                try {
                    // The eight-digit form puts alpha first, so the colour is translucent.
                    int bgColor = Color.parseColor("#33333333");
                    StatusBarUtil.setStatusBarColor(act, bgColor);
                    otherView.setAlpha(0);
                    otherView.setBackgroundColor(bgColor);
                    otherView.animate().alpha(1).setDuration(100).start();
                } catch (Throwable err) {
                    Logger.e("anim error", err);
                }
                return false;
            }
        });
        handler.sendEmptyMessageDelayed(0, 500);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Tapping the editor asks the switcher to hide the emoji panel so the text keyboard can
        // take over.
        if (viewId == R.id.ed_discuss_body) {
            if (dKeyboardUtil != null) {
                dKeyboardUtil.hintEmotionKeyboard(false);
            }

        } else if (viewId == R.id.rel_discuss_body) {
            // A tap on the surrounding body focuses the editor and fires its click, which reuses
            // the editor branch above.
            if (mEdExpression != null) {
                Logger.e("start edit");
                mEdExpression.findFocus();
                mEdExpression.requestFocus();
                mEdExpression.callOnClick();
            }

        } else if (viewId == R.id.v_discuss_otherBody) {  //close
            // A tap on the dimmed backdrop closes the screen.
            finish();

        } else if (viewId == R.id.iv_discuss_body_close) {
            // Detaches the picture: clears the path, blanks the preview and hides the close
            // button.
            imgPath = null;
            ivzBody.setImageResource(R.color.transparent);
            ExpressionConfig.setViewState(ivBodyClose, View.INVISIBLE);

        } else if (viewId == R.id.iv_discuss_emotion) {  //emotion
            try {
                // A selected icon means the emoji panel is open, so the tap closes it; otherwise
                // the tap opens it.
                if (ivEmotion.isSelected()) {
                    if (dKeyboardUtil != null) {
                        dKeyboardUtil.hintEmotionKeyboard(true);
                    }
                } else {
                    if (dKeyboardUtil != null) {
                        dKeyboardUtil.showEmotionKeyboard();
                    }
                }
            } catch (Throwable err) {
                Logger.e("call emotion keyboard error", err);
            }

        } else if (viewId == R.id.iv_discuss_photo) {
            // Mode 1 opens the album and mode 0 the camera.
            callCameraOrAlbum(1);

        } else if (viewId == R.id.iv_discuss_camera) {
            callCameraOrAlbum(0);

        } else if (viewId == R.id.iv_discuss_commit) {
            // Declared final so the asynchronous emoji-load callback below can submit it.
            final Editable editText = mEdExpression.getEditableText();
            if (checkPostEnable(editText)) {
                // Disabled to stop double submission. It is re-enabled on an emoji-load error here
                // or by the upload callback.
                tvCommit.setEnabled(false);
                // Posting waits for the emoji table whenever it is empty, loading it first and
                // committing only on success.
                if (ExpressionConfig.allExpressionUrlTable.size() == 0) {
                    showDialog("数据载入中...");
                    EmotionHelper.reqEmotion(new NetCallBack<String>() {
                        @Override
                        public void onSuccess(String data) {
                            showDialog("发表中...");
                            // Copies the current path, which may be null, into the datum right
                            // before upload.
                            discussDatum.setLocalImagePath(imgPath);
                            mUploadDiscussHelper.commitDatum(editText, discussDatum);
                        }

                        @Override
                        public void onError(String msg) {
                            tvCommit.setEnabled(true);
                            hintDialog();
                            showToast(msg);
                        }
                    });

                } else {
                    showDialog("发表中...");
                    discussDatum.setLocalImagePath(imgPath);
                    mUploadDiscussHelper.commitDatum(editText, discussDatum);
                }
            }
        }
    }

    /**
     * 检查发表评论
     *
     * @param contentText
     */
    private boolean checkPostEnable(Editable contentText) {
        // && binds tighter than ||, so the check passes when the text is non-empty or a picture is
        // attached. For example, empty text with a picture passes, then fails only if the datum is
        // null or the bitmap is still loading.
        if (contentText != null && contentText.length() >= 1 || !TextUtils.isEmpty(imgPath)) {
            if (discussDatum == null) {
                showToast("数据错误，请稍后重试");
                return false;
            }
            return !isLoading;
        }
        showToast("请输入评论内容");
        return false;
    }

    @Override
    public void finish() {
        // Hides the backdrop and restores a translucent status bar; if that throws, the backdrop
        // is made transparent instead.
        try {
            if (otherView != null) {
                otherView.setAlpha(0);
            }
            StatusBarUtil.setTranslucentStatus(act);
        } catch (Throwable err) {
            if (otherView != null) {
                otherView.setBackgroundColor(Color.TRANSPARENT);
            }
        }
        // Hides the keyboard and lets the switcher handle its panel before the activity finishes,
        // then plays the same slide animation as call().
        ScreenUtils.hideKeyboard(act, mEdExpression);
        if (dKeyboardUtil != null) {
            dKeyboardUtil.interceptBackPress();
        }
        super.finish();
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }

    /**
     * 启动摄像和相册
     */
    private void callCameraOrAlbum(final int mode) {
        // Both modes request CAMERA and WRITE_EXTERNAL_STORAGE together; onGranted or onDenied is
        // called once PermissionsManager receives the result.
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(act, new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, new PermissionsResultAction() {
            @Override
            public void onGranted() {
                try {
                    if (mPickPhotoHelper != null) {
                        if (mode == 0) {
                            // The camera needs the authority from the launching intent; the album
                            // needs none.
                            mPickPhotoHelper.startCamera(act, authority);
                        } else {
                            mPickPhotoHelper.startAlbum(act);
                        }
                    }
                } catch (Throwable err) {
                    Logger.e("start camera error", err);
                }
            }

            @Override
            public void onDenied(String permission) {
                // Whichever permission was refused, the dialog names the camera and offers to open
                // the app's settings page.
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
    public void kbItemClick(final String item) {
        try {
            if (mEdExpression != null) {
                Editable old = mEdExpression.getText();
                // A result of -1 gives 0 > 0 and lets the emoji be inserted. Any result of 0 or
                // more is treated as over the limit and only shows the toast.
                int illegal = ExpressionTransformEngine.hasOverLength(old, limitNum);
                if (illegal + 1 > 0) {
                    showToast("内容不可大于" + limitNum + "个字");

                } else {
                    ExpressionTransformEngine.inputEmotion(mEdExpression, item);
                }
            }
        } catch (Throwable err) {
            Logger.e("添加表情异常", err);
        }
    }

    @Override
    public void kbDeleteClick(View clickView) {
        try {
            if (mEdExpression != null) {
                // Removes emoji content from the editor, with any thrown error logged rather than
                // propagated.
                ExpressionTransformEngine.deleteEmotion(mEdExpression);
            }
        } catch (Throwable err) {
            Logger.e("删除表情异常", err);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets PermissionsManager invoke the pending PermissionsResultAction from
        // callCameraOrAlbum.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (mPickPhotoHelper != null) {
                // Forwards camera and album results so PickPhotoHelper can call imgCallback.
                mPickPhotoHelper.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Throwable err) {
            Logger.e("异常", err);
        }
    }

    /**
     * Static nested class that holds only the emoji icon, not the activity. It mirrors the emoji
     * panel's visibility into the icon's selected state.
     */
    private static class EmotionChangeCallback implements OnEmotionPanelVisibilityChangeListener {
        private ImageView ivEmotion;

        EmotionChangeCallback(ImageView ivEm) {
            this.ivEmotion = ivEm;
        }

        @Override
        public void onShowEmojiPanel() {
            if (ivEmotion != null) {
                ivEmotion.setSelected(true);
            }
        }

        @Override
        public void onHideEmojiPanel() {
            if (ivEmotion != null) {
                ivEmotion.setSelected(false);
            }
        }
    }

}
