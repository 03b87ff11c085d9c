/*
 * Screen for composing and posting an article, where the text can mix emotions from a fragment
 * panel with photos from the camera or album. Arguments come in through the Intent that call()
 * builds, and initUI reads them into the datum and authority fields and wires every view to
 * onClick. A picked photo is shrunk by LoadLocalBmpTask, saved to a cache file, and handed through
 * mImageEventHandler into the editor as an image item. Posting runs checkPostEnable, makes sure
 * emotion data is loaded, then passes the editor text and datum to UploadArticleHelper, whose
 * callback sends a broadcast and closes the screen. The isLoading flag is shared between the photo
 * task and the post check.
 */
package com.bridabex.module.input;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.bridabex.www.toolslib.helper.PickPhotoHelper;
import cn.bridabex.www.toolslib.listener.NetCallBack;
import cn.bridabex.www.toolslib.utils.BitmapUtils;
import cn.bridabex.www.toolslib.utils.FileUtils;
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
import com.bridabex.module.input.helper.UploadArticleHelper;
import com.bridabex.module.input.listener.Expression;
import com.bridabex.module.input.listener.OnEmotionPanelVisibilityChangeListener;
import com.bridabex.module.input.model.RichFileModel;
import com.bridabex.module.input.model.UserUploadDatum;
import com.bridabex.module.input.task.LoadLocalBmpTask;
import com.bridabex.module.input.utils.EKeyboardUtil;
import com.bridabex.module.input.utils.ExpressionTransformEngine;
import com.bridabex.module.input.utils.StatusBarUtil;
import com.bridabex.module.input.widget.RichEditTextView;

import java.io.File;

public class PostArticleActivity extends BaseInputActivity implements Expression.EItemClickListener, Expression.EDeleteClickListener, View.OnClickListener {

    /**
     * Activity reference used inside the anonymous callbacks and helpers, set first thing in
     * onCreate.
     */
    private PostArticleActivity act;

    /**
     * Post arguments read from the Intent; the area buttons change its type, and commitDatum sends
     * it with the text.
     */
    private UserUploadDatum datum;
    /**
     * Read from the "Authority" extra and passed only to startCamera.
     */
    private String authority;
    private EKeyboardUtil eKeyboardUtil;

    private RichEditTextView mEdExpression;

    private ImageView ivEmotion;
    private LinearLayout linearAreaWindow;

    private TextView tvAreaTypeName;
    private TextView tvAreaItem01;
    private TextView tvAreaItem02;
    private TextView tvAreaItem03;

    private PickPhotoHelper mPickPhotoHelper;
    private UploadArticleHelper mUploadArticleHelper;
    private boolean isLoading = false;

    /**
     * Returns false and starts nothing when context is null. NEW_TASK lets a non-Activity context
     * start the screen, and CLEAR_TOP removes activities above an existing instance of it.
     */
    public static boolean call(Context context, String authority, UserUploadDatum datum) {
        if (context != null) {
            Intent intent = new Intent(context, PostArticleActivity.class);
            intent.putExtra("Authority", authority);
            intent.putExtra("datum", datum);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * A caller can read a posted datum from a result Intent; it is returned only when
     * "module_input_key" equals Code_Article, and null otherwise.
     */
    public static Object getDatumIfBack(Context context, Intent data) {
        if (context != null && data != null && data.getIntExtra("module_input_key", -1) == ExpressionConfig.Code_Article) {
            return data.getParcelableExtra("module_input_datum");
        }
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = PostArticleActivity.this;
        // Status bar mode is set before setContentView, and initUI runs after it because it needs
        // the inflated views.
        StatusBarUtil.setStatusBarMode(act, true);
        setContentView(R.layout.activity_page_article_post);
        initUI();
    }

    @Override
    protected void setStatusClipPadding(View v) {
        // Pushes the view down by the status bar height on KitKat and newer; any failure is logged
        // so layout setup goes on.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                v.setPadding(0, ScreenUtils.getStatusBarHeight(act), 0, 0);
        } catch (Throwable e) {
            Logger.e("error ", e);
        }
    }

    /**
     * Created with no Looper argument, so it uses the Looper of the thread that builds the
     * activity. It is handed to saveBmp2LocalUri below, and case 0 expects msg.obj to be the saved
     * file's Uri.
     */
    private Handler mImageEventHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Uri uri = (Uri) msg.obj;
                    // The Uri is turned back into a file path; the same path serves as the item's
                    // file and preview.
                    String imagePath = FileUtils.coverUri2FilePath(act, uri);
                    Bitmap bitmap = BitmapUtils.readBitmapFromFileDescriptor(imagePath);
                    RichFileModel richFile = new RichFileModel(imagePath, bitmap);
                    richFile.setPreviewPath(imagePath);
                    richFile.setType(RichFileModel.TYPE_IMAGE);
                    ExpressionTransformEngine.inputImage(mEdExpression, richFile);
                    break;
                default:
                    break;
            }
            // Returning false leaves the message open for Handler.handleMessage as well.
            return false;
        }
    });


    private void initUI() {
        // Extras are read first because updateAreaTypeName and the visibility check below use
        // datum.
        authority = getIntent().getStringExtra("Authority");
        datum = getIntent().getParcelableExtra("datum");

        //表情包框
        ExpressionFragment emotionFragment = ExpressionFragment.newInstance(ExpressionConfig.getExpressions(), false);
        FragmentManager supportFM = getSupportFragmentManager();
        FragmentTransaction transForm = supportFM.beginTransaction();
        transForm.replace(R.id.frame_article_emotionBody, emotionFragment);
        transForm.commit();
        // The frame holding the fragment is passed to EKeyboardUtil as the emotion panel.
        View emotionBody = findViewById(R.id.frame_article_emotionBody);

        ivEmotion = (ImageView) findViewById(R.id.iv_article_emotion);
        ivEmotion.setOnClickListener(this);

        //输入框
        mEdExpression = (RichEditTextView) findViewById(R.id.ed_article_body);
        View editText = findViewById(R.id.rel_article_msgBody);
        editText.setOnClickListener(this);
        mEdExpression.setLineSpacing(24f, 1f);

        ImageView ivHint = (ImageView) findViewById(R.id.iv_article_hint);
        ivHint.setOnClickListener(this);

        //区域选择的View
        final RelativeLayout relAreaType = (RelativeLayout) findViewById(R.id.rel_article_areaType);
        tvAreaTypeName = (TextView) findViewById(R.id.tv_article_areaType_name);
        tvAreaTypeName.setOnClickListener(this);

        linearAreaWindow = (LinearLayout) findViewById(R.id.linear_article_areaType_window);
        tvAreaItem01 = (TextView) findViewById(R.id.tv_article_areaType_nameItem01);
        tvAreaItem02 = (TextView) findViewById(R.id.tv_article_areaType_nameItem02);
        tvAreaItem03 = (TextView) findViewById(R.id.tv_article_areaType_nameItem03);

        tvAreaItem01.setOnClickListener(this);
        tvAreaItem02.setOnClickListener(this);
        tvAreaItem03.setOnClickListener(this);

        //顶部Bar
        findViewById(R.id.iv_article_backBtn).setOnClickListener(this);
        findViewById(R.id.tv_article_post).setOnClickListener(this);

        findViewById(R.id.iv_article_photo).setOnClickListener(this);
        findViewById(R.id.iv_article_camera).setOnClickListener(this);

        // The area selector is shown only when no team id is set; otherwise it stays hidden and
        // checkPostEnable skips the type check.
        if (TextUtils.isEmpty(datum.getTeam_id())) {
            ExpressionConfig.setViewState(relAreaType, View.VISIBLE);
            updateAreaTypeName();
        } else {
            ExpressionConfig.setViewState(relAreaType, View.GONE);
        }
        // The choice list always starts closed and opens from tv_article_areaType_name.
        ExpressionConfig.setViewState(linearAreaWindow, View.GONE);


        eKeyboardUtil = new EKeyboardUtil(act, mEdExpression, emotionBody, editText);
        // The callback keeps ivEmotion's selected state matching the panel, and onClick reads that
        // state to decide whether to show or hide it.
        eKeyboardUtil.setEmoticonPanelVisibilityChangeListener(new EmotionChangeCallback(ivEmotion, ivHint));

        //拍照
        mPickPhotoHelper = PickPhotoHelper.create().setPickCallback(new PickPhotoHelper.PickCallback() {
            @Override
            public void onPickPhotoSuc(String... photoPath) {
                // Only the first returned path is used; an empty or null result does nothing.
                if (photoPath != null && photoPath.length > 0) {
                    final String path = photoPath[0];

                    // While this flag is true, checkPostEnable blocks posting until the bitmap
                    // task reports back.
                    isLoading = true;
                    // The screen width is the size limit given to the bitmap task.
                    int maxLength = ScreenUtils.getScreenWidth(act);
                    new LoadLocalBmpTask(new LoadLocalBmpTask.Callback() {
                        @Override
                        public void onLoadResult(Bitmap bitmap) {
                            if (bitmap != null) {
                                // A millisecond timestamp names the file, saved as JPEG at quality
                                // 80 into the cache pictures folder.
                                String fileName = System.currentTimeMillis() + ".jpg";
                                File localFile = FileUtils.getNewCacheFile(act, fileName, Environment.DIRECTORY_PICTURES);
                                BitmapUtils.saveBmp2LocalUri(act, localFile, 80, bitmap, mImageEventHandler);
                            } else {
                                // A null bitmap goes through the same error path as a failed pick
                                // and shows a toast.
                                onPickPhotoErr("图片地址错误");
                            }
                            isLoading = false;
                        }
                    }).setMaxLength(maxLength).execute(path);
                }
            }

            @Override
            public void onPickPhotoErr(String desc) {
                showToast(desc);
            }
        });

        mUploadArticleHelper = new UploadArticleHelper(act).setCallBack(new NetCallBack<UserUploadDatum>() {
            @Override
            public void onSuccess(UserUploadDatum data) {
                PostArticleActivity.this.hintDialog();

                // The success toast depends on code "0", but the broadcast and finish below run
                // for any response.
                if (TextUtils.equals(data.getCode(), "0")) {
                    PostArticleActivity.this.showToast("发帖成功");
                }
                //发送广播
                BroadcastHelper.sendArticleBroadcast(act, data);
                act.finish();
            }

            @Override
            public void onError(String msg) {
                PostArticleActivity.this.hintDialog();
                PostArticleActivity.this.showToast(msg);
            }
        });

        //表情本地数据
        if (ExpressionConfig.allExpressionUrlTable.size() == 0) {
            showDialog("数据载入中...");
            EmotionHelper.reqEmotion(new NetCallBack<String>() {
                @Override
                public void onSuccess(String data) {
                    hintDialog();
                }

                @Override
                public void onError(String msg) {
                    hintDialog();
                }
            });
        }
    }

    /**
     * 更新地区
     */
    private void updateAreaTypeName() {

        // Type codes: 1 is football, 5 basketball, 6 general sports, matching the three item
        // buttons in onClick.
        boolean isFootBall = datum.getType() == 1;
        boolean isBasketBall = datum.getType() == 5;
        boolean isSynthesisSport = datum.getType() == 6;

        if (isFootBall) {
            this.tvAreaTypeName.setText("足球专区");
        } else if (isBasketBall) {
            this.tvAreaTypeName.setText("篮球专区");
            this.tvAreaTypeName.setSelected(true);
        } else if (isSynthesisSport) {
            this.tvAreaTypeName.setText("综合体育");
            this.tvAreaTypeName.setSelected(true);
        } else {
            this.tvAreaTypeName.setText("请选择类型");
            this.tvAreaTypeName.setSelected(false);
        }
        // The final selected state is set from the three flags, so it holds whichever branch ran
        // above; the items are marked so only the active one is selected.
        this.tvAreaTypeName.setSelected(isFootBall || isBasketBall || isSynthesisSport);
        this.tvAreaItem01.setSelected(isFootBall);
        this.tvAreaItem02.setSelected(isBasketBall);
        this.tvAreaItem03.setSelected(isSynthesisSport);
    }


    /**
     * 检查能否发帖
     */
    private boolean checkPostEnable(Editable editable) {
        // Null text counts as length 0. The checks run in order: length, then a pending photo,
        // then the type. For example, "abcd" has length 4 and stops at the first toast.
        int wordCount = editable == null ? 0 : editable.length();
        if (wordCount < 5) {
            showToast("最少输入五个字符");
            return false;
        } else {
            if (isLoading) {
                //检查图片状态
                showToast("图片加载中...");
                return false;
            }
            // Type must be 1, 5 or 6 only when the area selector is shown, that is, when the team
            // id is empty.
            if (TextUtils.isEmpty(datum.getTeam_id())) {
                boolean isFootBall = datum.getType() == 1;
                boolean isBasketBall = datum.getType() == 5;
                boolean isSynthesisSport = datum.getType() == 6;

                if (isFootBall == false && isBasketBall == false && isSynthesisSport == false) {
                    showToast("请选择类型");
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.tv_article_post) {
            final Editable editable = mEdExpression.getEditableText();
            if (checkPostEnable(editable)) {
                // If emotion data is still missing, posting waits for reqEmotion. The upload
                // starts only on success; on error the dialog closes and the message is shown.
                if (ExpressionConfig.allExpressionUrlTable.size() == 0) {
                    showDialog("数据载入中...");
                    EmotionHelper.reqEmotion(new NetCallBack<String>() {
                        @Override
                        public void onSuccess(String data) {
                            showDialog("发表中...");
                            mUploadArticleHelper.commitDatum(editable, datum);
                        }

                        @Override
                        public void onError(String msg) {
                            hintDialog();
                            showToast(msg);
                        }
                    });
                } else {
                    showDialog("发表中...");
                    mUploadArticleHelper.commitDatum(editable, datum);
                }
            }
        } else if (vId == R.id.rel_article_msgBody) {
            // Tapping the text area calls hintEmotionKeyboard(true).
            eKeyboardUtil.hintEmotionKeyboard(true);
        } else if (vId == R.id.iv_article_backBtn) {
            finish();
        } else if (vId == R.id.tv_article_areaType_name) {
            // Shows the area choice list; each item below sets the type, refreshes the label and
            // hides the list again.
            ExpressionConfig.setViewState(linearAreaWindow, View.VISIBLE);
        } else if (vId == R.id.tv_article_areaType_nameItem01) {
            // The list is hidden even when datum is null and the type cannot be stored.
            if (datum != null) {
                datum.setType(1);
                updateAreaTypeName();
            }
            ExpressionConfig.setViewState(linearAreaWindow, View.GONE);

        } else if (vId == R.id.tv_article_areaType_nameItem02) {
            if (datum != null) {
                datum.setType(5);
                updateAreaTypeName();
            }
            ExpressionConfig.setViewState(linearAreaWindow, View.GONE);

        } else if (vId == R.id.tv_article_areaType_nameItem03) {
            if (datum != null) {
                datum.setType(6);
                updateAreaTypeName();
            }
            ExpressionConfig.setViewState(linearAreaWindow, View.GONE);
        } else if (vId == R.id.iv_article_emotion) {
            try {
                // Selected means the panel is showing, as set by EmotionChangeCallback, so the tap
                // toggles it. Errors are logged.
                if (ivEmotion.isSelected()) {
                    if (eKeyboardUtil != null)
                        eKeyboardUtil.hintEmotionKeyboard(true);
                } else {
                    if (eKeyboardUtil != null)
                        eKeyboardUtil.showEmotionKeyboard();
                }
                return;
            } catch (Throwable e) {
                Logger.e("call emotion keyboard error", e);
            }
        } else if (vId == R.id.iv_article_hint) {
            // The hint icon is visible only while the panel shows, and a tap goes through the same
            // interceptBackPress call as the back key.
            if (eKeyboardUtil != null)
                eKeyboardUtil.interceptBackPress();
        } else if (vId == R.id.iv_article_photo) {
            // Mode 1 opens the album and mode 0 the camera; see callCameraOrAlbum.
            callCameraOrAlbum(1);
        } else if (vId == R.id.iv_article_camera) {
            callCameraOrAlbum(0);
        }
    }

    @Override
    public void kbItemClick(String emotion) {
        if (mEdExpression != null)
            ExpressionTransformEngine.inputEmotion(mEdExpression, emotion);
    }


    @Override
    public void kbDeleteClick(View v) {
        if (mEdExpression != null)
            ExpressionTransformEngine.deleteEmotion(mEdExpression);
    }

    @Override
    public void onBackPressed() {
        if (eKeyboardUtil != null) {
            // If the keyboard helper handles the back press it returns true and the activity stays
            // open.
            boolean isIntercept = eKeyboardUtil.interceptBackPress();
            if (isIntercept) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public void finish() {
        // Every close goes through here: back button, back key and upload success. The helper and
        // the soft keyboard are dealt with before super.finish.
        if (eKeyboardUtil != null)
            eKeyboardUtil.interceptBackPress();
        ScreenUtils.hideKeyboard(act, mEdExpression);
        super.finish();
    }


    private void callCameraOrAlbum(final int mode) {
        // Both CAMERA and WRITE_EXTERNAL_STORAGE are requested for either mode, so picking from
        // the album also needs camera permission.
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(act,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        try {
                            // The camera needs the authority from the launching Intent; the album
                            // does not. Errors are logged.
                            if (mPickPhotoHelper != null) {
                                if (mode == 0) {
                                    mPickPhotoHelper.startCamera(act, authority);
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
                        // Any denial shows a dialog whose confirm button opens this app's settings
                        // page.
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
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results go on to PermissionsManager, which was given the PermissionsResultAction in
        // callCameraOrAlbum.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (mPickPhotoHelper != null) {
                // Camera and album results go on to the helper, which reports through the
                // PickCallback set in initUI.
                mPickPhotoHelper.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Throwable e) {
            Logger.e("异常", e);
        }
    }

    /**
     * Static, so it holds no hidden reference to the activity, only the two icons. It shows the
     * hint icon and selects the emotion icon while the panel is open.
     */
    private static class EmotionChangeCallback implements OnEmotionPanelVisibilityChangeListener {
        private ImageView ivEmotion;
        private ImageView ivHint;

        EmotionChangeCallback(ImageView ivEmotion, ImageView ivHint) {
            this.ivEmotion = ivEmotion;
            this.ivHint = ivHint;
        }

        @Override
        public void onShowEmojiPanel() {
            if (ivEmotion != null)
                ivEmotion.setSelected(true);
            if (ivHint != null)
                ivHint.setVisibility(View.VISIBLE);
        }

        @Override
        public void onHideEmojiPanel() {
            if (ivEmotion != null)
                ivEmotion.setSelected(false);
            if (ivHint != null)
                ivHint.setVisibility(View.INVISIBLE);
        }
    }
}
