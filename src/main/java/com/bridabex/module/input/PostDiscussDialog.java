/*
 * Builds a bottom popup for writing a comment: text with emotion icons and at most one local
 * image, sent through UploadDiscussHelper. The host activity must call initUI first, because
 * initDatum, show and every click handler use the views and helpers it creates. The host must also
 * pass onActivityResult and onRequestPermissionsResult on to this class so that photo picking and
 * permission answers reach PickPhotoHelper and PermissionsManager. The fields imgPath and
 * isLoading are shared by the pick callback, the image close button and checkPostEnable. A
 * successful upload broadcasts the returned datum and finishes the activity.
 */
package com.bridabex.module.input;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import cn.bridabex.www.toolslib.helper.PickPhotoHelper;
import cn.bridabex.www.toolslib.listener.NetCallBack;
import cn.bridabex.www.toolslib.utils.JumpPermissionPage;
import cn.bridabex.www.toolslib.utils.Logger;
import cn.bridabex.www.toolslib.utils.MyDialogUtils;
import cn.bridabex.www.toolslib.utils.ScreenUtils;
import cn.bridabex.www.toolslib.utils.permission.PermissionsManager;
import cn.bridabex.www.toolslib.utils.permission.PermissionsResultAction;

import com.bridabex.module.input.config.ExpressionConfig;
import com.bridabex.module.input.expression.ExpressionFragment;
import com.bridabex.module.input.helper.BroadcastHelper;
import com.bridabex.module.input.helper.EmotionHelper;
import com.bridabex.module.input.helper.UploadDiscussHelper;
import com.bridabex.module.input.listener.OnEmotionPanelVisibilityChangeListener;
import com.bridabex.module.input.model.DiscussDatum;
import com.bridabex.module.input.task.LoadLocalBmpTask;
import com.bridabex.module.input.utils.EKeyboardUtil;
import com.bridabex.module.input.utils.ExpressionTransformEngine;
import com.bridabex.module.input.utils.PopupWindowUtil;
import com.bridabex.module.input.widget.RichEditTextView;

public class PostDiscussDialog implements View.OnClickListener{
    /**
     * Maximum text length. It is given to the edit view and checked again in kbItemClick before an
     * emotion is inserted.
     */
    private final int limitNum = 20;
    /**
     * Set by initDatum. Posting is refused while it is null, and the image loader writes the
     * picked bitmap's width and height into it.
     */
    private DiscussDatum datum;

    private ImageView ivBodyClose;
    private ImageView ivzBody;
    private ImageView ivEmotion;

    private PopupWindow popupWindow;
    private RichEditTextView mEdExpression;
    private EKeyboardUtil dKeyboardUtil;
    private PickPhotoHelper mPickPhotoHelper;
    private String imgPath = null;//图片本地地址
    /**
     * True while LoadLocalBmpTask is decoding the picked image. checkPostEnable silently refuses
     * to post during that time, so a post cannot go out with half-loaded image data.
     */
    private boolean isLoading = false;
    private UploadDiscussHelper mUploadDiscussHelper;
    private ProgressDialog mDialog;

    private AppCompatActivity act;
    private String authority;

    public PostDiscussDialog(AppCompatActivity act, String authority) {
        this.act = act;
        this.authority = authority;
    }

    /**
     * Inflates the popup body, puts the emotion fragment into its frame and wires each clickable
     * view to onClick. The popup window is created last, around the finished content view.
     */
    public void initUI() {
        //初始化表情空间
        View contentView = LayoutInflater.from(act).inflate(R.layout.activity_page_discuss_post_body, null);
        ExpressionFragment discussFragment = ExpressionFragment.newInstance(ExpressionConfig.getExpressions(), false);
        FragmentTransaction ft = act.getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.frame_discuss_emotionBody, discussFragment);
        ft.commit();

        mEdExpression = (RichEditTextView) contentView.findViewById(R.id.ed_discuss_body);
        mEdExpression.setOnClickListener(this);
        // Adds 14 pixels of extra spacing between lines, with a line-height multiplier of 1.
        mEdExpression.setLineSpacing(14, 1.0f);
        mEdExpression.setLimitNum(limitNum);

        ivzBody = contentView.findViewById(R.id.iv_discuss_body);
        ivBodyClose = contentView.findViewById(R.id.iv_discuss_body_close);
        ivBodyClose.setOnClickListener(this);
        ivEmotion = (ImageView ) contentView.findViewById(R.id.iv_discuss_emotion);
        ivEmotion.setOnClickListener(this);
        View photo = contentView.findViewById(R.id.iv_discuss_photo);
        photo.setOnClickListener(this);
        View camera = contentView.findViewById(R.id.iv_discuss_camera);
        camera.setOnClickListener(this);
        View viewEdBg = contentView.findViewById(R.id.rel_discuss_body);
        viewEdBg.setOnClickListener(this);
        TextView tvCommit = (TextView) contentView.findViewById(R.id.iv_discuss_commit);
        tvCommit.setOnClickListener(this);

        View emotionBodyView = contentView.findViewById(R.id.frame_discuss_emotionBody);

        //-----------------------------------------------------------------------
        mPickPhotoHelper = PickPhotoHelper.create().setPickCallback(imgCallback);
        // EKeyboardUtil switches between the soft keyboard and the emotion panel. Its visibility
        // listener sets ivEmotion's selected state, and onClick reads that state to choose between
        // showing and hiding the panel.
        dKeyboardUtil = new EKeyboardUtil(act, mEdExpression, emotionBodyView, contentView);
        EmotionChangeCallback emotionChangeCallback = new EmotionChangeCallback(ivEmotion);
        dKeyboardUtil.setEmoticonPanelVisibilityChangeListener(emotionChangeCallback);

        // On success the progress dialog is hidden and create_time is replaced with a fixed
        // display label. The datum is then broadcast and the activity finishes. On error only the
        // dialog is hidden and the message is shown.
        mUploadDiscussHelper = new UploadDiscussHelper(act).setCallBack(new NetCallBack<DiscussDatum>() {
            @Override
            public void onSuccess(DiscussDatum rst) {
                hintDialog();
                showToast("发表评论成功");
                rst.setCreate_time("刚刚");

                Logger.e("提交成功，发送数据 = " + rst.toJsonStr());
                BroadcastHelper.sendDiscussBroadcast(act, rst);
                act.finish();
            }

            @Override
            public void onError(String errMsg) {
                hintDialog();
                showToast(errMsg);
            }
        });
        // The popup spans the full width and is only as tall as its content.
        popupWindow = PopupWindowUtil.createPopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Returns the parcelable datum only when both arguments are non-null and the
     * "module_input_key" extra equals Code_Discuss; a missing key reads as -1. Otherwise it
     * returns null, and the caller has to cast the result.
     */
    public static Object getDatumIfBack(Context c, Intent data) {
        if(c != null && data != null &&
                data.getIntExtra("module_input_key", -1) == ExpressionConfig.Code_Discuss) {
            return data.getParcelableExtra("module_input_datum");
        }
        return null;
    }

    /**
     * Needs initUI to have run, because it sets the hint on mEdExpression. Level "1" makes the
     * hint a reply to the datum's nickname. A null datum is still stored, and posting then fails
     * in checkPostEnable.
     */
    public void initDatum(DiscussDatum datum) {
        this.datum = datum;
        if(datum != null && TextUtils.equals("1", datum.getLevel())) {
            //评论等级为1时，提示为回复某人
            mEdExpression.setHint("回复 @"+datum.getBy_nickname()+": ");
        }
    }

    @Override
    public void onClick(View v) {
        // Chooses the action by view id.
        int id = v.getId();
        if (id == R.id.ed_discuss_body) {
            if( dKeyboardUtil != null) {
                dKeyboardUtil.hintEmotionKeyboard(false);
            }
        } else if (id == R.id.rel_discuss_body) {
            if(mEdExpression != null) {
                Logger.e("start edit");
                // callOnClick sends the tap back through onClick under the ed_discuss_body id, so
                // tapping the background both focuses the text and hides the emotion panel.
                mEdExpression.findFocus();
                mEdExpression.requestFocus();
                mEdExpression.callOnClick();
            }
        } else if (id == R.id.iv_discuss_body_close) {
            // Removing the image clears the path and the preview and hides the close button, which
            // lets a new image be picked again.
            imgPath = null;
            ivzBody.setImageResource(R.color.transparent);
            ExpressionConfig.setViewState(ivBodyClose, View.INVISIBLE);
        } else if (id == R.id.iv_discuss_emotion) {
            try {
                // Selected means the panel is showing, as set by EmotionChangeCallback.
                if(ivEmotion.isSelected()) {
                    if(dKeyboardUtil != null) {
                        dKeyboardUtil.hintEmotionKeyboard(true);
                    }
                }else {
                    if(dKeyboardUtil != null) {
                        dKeyboardUtil.showEmotionKeyboard();
                    }
                }
            }catch (Throwable e){
                Logger.e("call emotion keyboard error", e);
            }
        } else if (id == R.id.iv_discuss_photo) {
            callCameraOrAlbum(1);
        } else if (id == R.id.iv_discuss_camera) {
            callCameraOrAlbum(0);
        } else if (id == R.id.iv_discuss_commit) {
            // The text is read once and kept final so the emotion-loading callback below can
            // commit the same content.
            final Editable edit = mEdExpression.getEditableText();
            if(!checkPostEnable(edit)) {
                return;
            }
            // If the emotion URL table is still empty, emotions are fetched first and the post is
            // committed only after that succeeds. The dialog message switches from loading to
            // posting. If the table is filled, the post is committed at once.
            if(ExpressionConfig.allExpressionUrlTable.size() == 0) {
                showDialog("数据载入中...");
                EmotionHelper.reqEmotion(new NetCallBack<String>() {
                    @Override
                    public void onSuccess(String rst) {
                        showDialog("发表中...");
                        datum.setLocalImagePath(imgPath);
                        mUploadDiscussHelper.commitDatum(edit, datum);
                    }

                    @Override
                    public void onError(String errMsg) {
                        hintDialog();
                        showToast(errMsg);
                    }
                });
            } else {
                showDialog("发表中...");
                datum.setLocalImagePath(imgPath);
                mUploadDiscussHelper.commitDatum(edit, datum);
            }
        }
    }

    /**
     * Empty text passes only when an image is attached. For example, text "" with imgPath set
     * passes, while "" with no image shows a toast. A null datum is rejected with a toast, and a
     * load in progress is rejected without one.
     */
    private boolean checkPostEnable(Editable edit) {
        if(edit == null || edit.length() < 1) {
            if(TextUtils.isEmpty(imgPath)) {
                showToast("请输入评论内容");
                return false;
            }
        }
        if(datum == null) {
            showToast("数据错误，请稍后重试");
            return false;
        }
        //检查图片加载完毕
        if(isLoading) {
            return false;
        }
        return true;
    }

    /**
     * Failures while showing the popup are logged rather than thrown.
     */
    public void show() {
        try {
            PopupWindowUtil.showWindowsInBottom(act, popupWindow);
        }catch (Throwable e) {
            Logger.e("show p error", e);
        }
    }

    /**
     * Hides the keyboard and the popup. The progress dialog is released only when dKeyboardUtil
     * exists, that is, after initUI has run.
     */
    public void dismiss() {
        try {
            ScreenUtils.hideKeyboard(act, mEdExpression);
            if(popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            if(dKeyboardUtil != null) {
                dKeyboardUtil.interceptBackPress();
                hintDialog();
                destroyDialog();
            }
        }catch (Throwable e) {
            Logger.e("hint p error", e);
        }
    }
    //////////////////////////////////////////////////////
    /**
     * @param mode 0代表相机  1代表相册
     */
    private void callCameraOrAlbum(final int mode){
        String[] PERMISSIONS_CAMERA = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(act, PERMISSIONS_CAMERA, new PermissionsResultAction() {
            @Override
            public void onGranted() {
                try {
                    if(mPickPhotoHelper != null) {
                        if(mode == 0) { //相机
                            mPickPhotoHelper.startCamera(act, authority);
                        } else { //相册
                            mPickPhotoHelper.startAlbum(act);
                        }
                    }
                }catch (Throwable e){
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

    /**
     * Handles the result of a photo pick. Only the first returned path is used, and a second pick
     * is rejected while an image is held.
     */
    private PickPhotoHelper.PickCallback imgCallback = new PickPhotoHelper.PickCallback() {
        @Override
        public void onPickPhotoSuc(String... paths) {
            if(paths == null || paths.length <= 0) {
                return;
            }
            if(!TextUtils.isEmpty(imgPath)) {
                showToast("最多发送一张图片");
                return;
            }
            imgPath = paths[0];
            isLoading = true;
            // getDimension gives pixels as a float, and the cast truncates it. For example, 100dp
            // at density 3 gives a maximum side of 300.
            int maxLength = (int) act.getResources().getDimension(R.dimen.dp_100);
            new LoadLocalBmpTask(new LoadLocalBmpTask.Callback() {
                @Override
                public void onLoadResult(Bitmap result) {
                    // If decoding succeeds, the preview and the datum's size fields are filled. If
                    // it fails, imgPath is cleared so a post doesn't refer to an unreadable file.
                    // isLoading is reset in both cases.
                    if(result != null) { //加载成功
                        ivzBody.setImageBitmap(result);
                        datum.setUrl_width(String.valueOf(result.getWidth()));
                        datum.setUrl_height(String.valueOf(result.getHeight()));

                        ExpressionConfig.setViewState(ivBodyClose, View.VISIBLE);
                    } else {
                        imgPath = null;
                        onPickPhotoErr("图片地址错误");
                    }
                    isLoading = false;
                }
            }).setMaxLength(maxLength).execute(imgPath);
        }
        @Override
        public void onPickPhotoErr(String errMsg) {
            showToast(errMsg);
        }
    };

    /**
     * 键盘点击事件监听
     */
    public void kbItemClick(String emotion) {
        try {
            if(mEdExpression != null) {
                //判断长度
                int outNum = ExpressionTransformEngine.hasOverLength(mEdExpression.getText(), limitNum);
                // The emotion is inserted only when hasOverLength returns -1 or less. A result of
                // 0 or more shows the length-limit toast instead.
                if(outNum + 1 > 0) {
                    showToast("内容不可大于"+limitNum+"个字");
                    return;
                }else {
                    ExpressionTransformEngine.inputEmotion(mEdExpression, emotion);
                }
            }
        }catch (Throwable e) {
            Logger.e("添加表情异常", e);
        }

    }

    /**
     * Called when the delete key on the emotion keyboard is tapped. ExpressionTransformEngine
     * removes content from the edit view, and any error is logged.
     */
    public void kbDeleteClick(View v) {
        try {
            if(mEdExpression != null) {
                ExpressionTransformEngine.deleteEmotion(mEdExpression);
            }
        }catch (Throwable e) {
            Logger.e("删除表情异常", e);
        }
    }

    /**
     * Lets PermissionsManager run the pending onGranted or onDenied from callCameraOrAlbum. The
     * request code is not checked.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    /**
     * PickPhotoHelper reads the camera or album result here and reports it to imgCallback.
     */
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        try {
            if(mPickPhotoHelper != null) {
                mPickPhotoHelper.onActivityResult(requestCode, resultCode, data);
            }
        }catch (Throwable e) {
            Logger.e("异常", e);
        }
    }
    //////////////////////////////////////////////////////////
    private Toast toast;
    /**
     * A single Toast is reused, so quick messages replace each other instead of queueing. Centre
     * gravity is set only when it is first created.
     */
    private void showToast(CharSequence text) {
        if(toast == null) {
            toast = Toast.makeText(act, text, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            toast.setText(text);
            toast.show();
        }
    }
    //////////////////////////////////////////////////////////
    private void showDialog(CharSequence msg) {
        try {
            if (mDialog == null) {
                mDialog = new ProgressDialog(act, R.style.GrayProgressTheme);
                mDialog.setCanceledOnTouchOutside(false);
                mDialog.setCancelable(true);
            }
            mDialog.setMessage(msg);
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        }catch (Exception e) {
            Logger.e("展示弹窗异常", e);
        }
    }

    /**
     * Hides the dialog but keeps the instance, so the next showDialog reuses it.
     */
    private void hintDialog() {
        try {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }catch (Exception e) {
            Logger.e("消除弹窗异常", e);
        }
    }

    /**
     * Hides the dialog and drops the reference, so a later showDialog builds a new one.
     */
    private void destroyDialog() {
        try {
            if(mDialog != null) {
                if(mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mDialog.onDetachedFromWindow();
                mDialog = null;
            }
        }catch (Exception e) {
            Logger.e("销毁弹窗异常", e);
        }
    }
    //////////////////////////////////////////////////////////
    private static class EmotionChangeCallback implements OnEmotionPanelVisibilityChangeListener {
        private ImageView ivEmotion;
        EmotionChangeCallback(ImageView ivEmotion) {
            this.ivEmotion = ivEmotion;
        }
        @Override
        public void onShowEmojiPanel() {
            if(ivEmotion != null) {
                ivEmotion.setSelected(true);
            }
        }

        @Override
        public void onHideEmojiPanel() {
            if(ivEmotion != null) {
                ivEmotion.setSelected(false);
            }
        }
    }
}
