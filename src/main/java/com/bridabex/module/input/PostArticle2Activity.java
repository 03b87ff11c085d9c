/*
 * Lets the user compose an article as a list of text and image items, add emotions from a panel,
 * pick an area type and upload the result. call() starts the screen with an authority string and a
 * datum. initUI reads both, fills the list with one empty text item and wires the emotion panel,
 * image picking and the upload helper. The post button checks the content and type, makes sure the
 * expression table is loaded, then commits the list with the datum. A successful upload broadcasts
 * the result and finishes. onActivityResult passes results to the pick helper first, then handles
 * request 3023 itself.
 */
package com.bridabex.module.input;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.bridabex.module.input.adapter.InputAdapter;
import com.bridabex.module.input.base.BaseInputActivity;
import com.bridabex.module.input.config.ExpressionConfig;
import com.bridabex.module.input.expression.ExpressionFragment;
import com.bridabex.module.input.helper.BroadcastHelper;
import com.bridabex.module.input.helper.EmotionHelper;
import com.bridabex.module.input.helper.UploadArticle2Helper;
import com.bridabex.module.input.listener.Expression;
import com.bridabex.module.input.listener.GlideEngine;
import com.bridabex.module.input.listener.OnEmotionPanelVisibilityChangeListener;
import com.bridabex.module.input.model.ArticleModel;
import com.bridabex.module.input.model.UserUploadDatum;
import com.bridabex.module.input.utils.EKeyboardUtil2;
import com.bridabex.module.input.utils.ExpressionTransformEngine;
import com.bridabex.module.input.utils.StatusBarUtil;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class PostArticle2Activity extends BaseInputActivity implements Expression.EItemClickListener, Expression.EDeleteClickListener, View.OnClickListener {

    /**
     * Request code handed to PictureSelector's forResult, so the video picker's result comes back
     * to onActivityResult under this value.
     */
    private static final int REQUEST_VIDEO = 188;

    private ImageView ivEmotion;
    /**
     * Shared by the pick callback and onActivityResult. It is reset to "" before the pick helper
     * runs, so a non-empty value afterwards shows the helper's callback has already inserted an
     * image.
     */
    private String imgPath;
    /**
     * Kept as a field so onActivityResult can run its fallback image handling only once initUI has
     * installed this callback.
     */
    private PickPhotoHelper.PickCallback mPickCallback;
    private PickPhotoHelper mPickPhotoHelper;
    private EKeyboardUtil2 eKeyboardUtil;
    /**
     * Same object as this; it is set in onCreate before initUI, and the anonymous callbacks and
     * helpers use it as their Context.
     */
    private PostArticle2Activity act;
    private InputAdapter mInputAdapter;
    private TextView tvAreaItem01, tvAreaItem02,tvAreaItem03,tvAreaTypeName;
    /**
     * Read from the "Authority" extra and passed to coverFile2Uri and startCamera when a file
     * needs a Uri.
     */
    private String authority;
    private UploadArticle2Helper mUploadArticleHelper;
    /**
     * Holds the team id and type of the post. The area buttons change its type, and it is sent
     * with the content in commitDatum.
     */
    private UserUploadDatum datum;
    private List<LocalMedia> selectList;

    /**
     * Returns false only when context is null. NEW_TASK lets a non-Activity context start the
     * screen, and CLEAR_TOP reuses an existing instance on the back stack.
     */
    public static boolean call(Context context,String authority, UserUploadDatum datum){
        if (context != null){
            Intent intent = new Intent(context,PostArticle2Activity.class);
            intent.putExtra("Authority", authority);
            intent.putExtra("datum",datum);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * Returns the parcelable under "module_input_datum" only when the result's "module_input_key"
     * equals Code_Article. A missing key reads as -1. It returns null when context or data is null
     * or the code differs.
     */
    public static Object getDatumIfBack(Context context,Intent data){
        if (context != null && data != null){
            int code = data.getIntExtra("module_input_key",-1);
            if (code == ExpressionConfig.Code_Article){
                return data.getParcelableExtra("module_input_datum");
            }
        }
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any throwable from inflating the layout or from initUI is logged rather than crashing.
        // The screen then stays open with whatever part of the UI was already set up.
        try {
            setContentView(R.layout.activity_page_article_post2);
            this.act = this;
            StatusBarUtil.setStatusBarMode(act, true);

            initUI();
        } catch (Throwable e) {
            Logger.e("setContentView 异常",e);
        }
    }

    private void initUI() {

        authority = getIntent().getStringExtra("Authority");
        // Must be non-null, because getTeam_id() is called on it below and in checkPostEnable
        // without a check.
        datum = getIntent().getParcelableExtra("datum");

        //表情列表
        ExpressionFragment mFragment = ExpressionFragment.newInstance(ExpressionConfig.getExpressions(), false);
        FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
        // Places the expression grid in the emotion frame. That same frame is later handed to
        // EKeyboardUtil2 as the panel it shows and hides.
        mTransaction.replace(R.id.frame_article_emotionBody,mFragment);
        mTransaction.commit();
        View mEmotionLayout = findViewById(R.id.frame_article_emotionBody);
        // 发言列表
        View mMsgBody = findViewById(R.id.rel_article_msgBody);
        this.ivEmotion = (ImageView) this.findViewById(R.id.iv_article_emotion);
        this.ivEmotion.setOnClickListener(this);
        mMsgBody.setOnClickListener(this);
        ImageView ivOps = (ImageView) this.findViewById(R.id.iv_article_hint);
        ivOps.setOnClickListener(this);

        // 输入列表
        ListView mArticleBodyList = (ListView) findViewById(R.id.list_article_body);
        mInputAdapter = new InputAdapter(act);
        mArticleBodyList.setAdapter(mInputAdapter);
        tvAreaItem01 = (TextView) this.findViewById(R.id.tv_article_areaType_nameItem01);
        tvAreaItem02 = (TextView) this.findViewById(R.id.tv_article_areaType_nameItem02);
        tvAreaItem03 = (TextView) this.findViewById(R.id.tv_article_areaType_nameItem03);
        tvAreaItem01.setOnClickListener(this);
        tvAreaItem02.setOnClickListener(this);
        tvAreaItem03.setOnClickListener(this);

        this.findViewById(R.id.tv_article_backBtn).setOnClickListener(this);
        this.findViewById(R.id.tv_article_post).setOnClickListener(this);
        // The area-type highlight runs only when there is no team id. In that case checkPostEnable
        // also requires a type to be chosen.
        if (TextUtils.isEmpty(datum.getTeam_id())){
            updateAreaTypeName();
        }

        // The keyboard helper switches between the emotion frame and the message body. Its
        // listener keeps the emotion icon's selected state and the hint icon's visibility in step
        // with the panel.
        eKeyboardUtil = new EKeyboardUtil2(act, mEmotionLayout,mMsgBody);
        eKeyboardUtil.setEmoticonPanelVisibilityChangeListener(new EmotionChangeCallback(ivEmotion,ivOps));
        mInputAdapter.setKeyboardUtil(eKeyboardUtil);
        // The list starts with one empty text item so there is always an editor for the delayed
        // soft-keyboard call to focus.
        ArticleModel model = InputAdapter.createNewTextItem("");
        mInputAdapter.addDataInLast( model);

        // Waits 500 ms so the list and its EditText exist before the soft keyboard is shown; the
        // null check covers a helper that is not there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (eKeyboardUtil != null){
                    ScreenUtils.showKeyboard(act,eKeyboardUtil.getEditText());
                }
            }
        },500);

        // Only the first returned path is used. A content Uri is tried as an image Uri first and
        // falls back to one built with authority. The bitmap bounds give the model its width and
        // height before insertData places it in the list.
        mPickPhotoHelper = PickPhotoHelper.create().setPickCallback(mPickCallback = new PickPhotoHelper.PickCallback() {
            @Override
            public void onPickPhotoSuc(String... imgPaths) {
                try {
                    if (imgPaths != null && imgPaths.length > 0){
                        imgPath = imgPaths[0];
                        // 插入图片
                        if (mInputAdapter != null && !TextUtils.isEmpty(imgPath)){
                            File file = new File(imgPath);
                            Uri contentUri = FileUtils.coverImageFile2Uri(act,file);
                            if (contentUri == null){
                                contentUri = FileUtils.coverFile2Uri(act,file,authority);
                            }
                            int[] wh = BitmapUtils.readBitmapJustGetWidthAndHeight(file);
                            ArticleModel model = new ArticleModel(imgPath,contentUri,wh[0],wh[1]);
                            mInputAdapter.insertData(model);
                        }
                    }
                } catch (Throwable e) {
                    Logger.e("onPickPhotoSuc 异常",e);
                }
            }

            @Override
            public void onPickPhotoErr(String tip) {
                showToast(tip);
            }
        });
        // On success the dialog is hidden, the result is broadcast and the screen finishes
        // whatever the code is. The toast shows only for code "0". On error the screen stays open
        // and the message is shown.
        mUploadArticleHelper = new UploadArticle2Helper(act).setCallBack(new NetCallBack<UserUploadDatum>() {
            @Override
            public void onSuccess(UserUploadDatum resultDatum) {
                hintDialog();
                if (TextUtils.equals(resultDatum.getCode(),"0")){
                    showToast("发帖成功");
                }
                BroadcastHelper.sendArticleBroadcast(act,resultDatum);
                act.finish();
            }

            @Override
            public void onError(String err) {
                hintDialog();
                showToast(err);
            }
        });
        // Preloads the expression table when it is empty. The loading dialog is dismissed on
        // success and on failure alike.
        if (ExpressionConfig.allExpressionUrlTable.size() == 0){
            showDialog("数据载入中...");
            EmotionHelper.reqEmotion(new NetCallBack<String>() {
                @Override
                public void onSuccess(String resultStr) {
                    hintDialog();
                }

                @Override
                public void onError(String errStr) {
                    hintDialog();
                }
            });
        }

        // Both buttons share one listener class that picks camera or album from the clicked view's
        // id.
        this.findViewById(R.id.iv_article_photo).setOnClickListener(new OnCameraCallListener(this,authority,mPickPhotoHelper));
        this.findViewById(R.id.iv_article_camera).setOnClickListener(new OnCameraCallListener(this,authority,mPickPhotoHelper));
    }

    /**
     * 更新区域名称
     */
    private void updateAreaTypeName(){
        // Type codes 1, 5 and 6 map to items 01, 02 and 03. For example, type 5 selects item 02
        // with white text, and the other two keep color_article_area. Any other type leaves all
        // three unselected.
        boolean isItem1Selected = datum.getType() == 1;
        boolean isItem2Selected = datum.getType() == 5;
        boolean isItem3Selected = datum.getType() == 6;
        Resources rs = getResources();
        tvAreaItem01.setSelected(isItem1Selected);
        tvAreaItem02.setSelected(isItem2Selected);
        tvAreaItem03.setSelected(isItem3Selected);
        tvAreaItem01.setTextColor(rs.getColor(isItem1Selected ? R.color.white : R.color.color_article_area));
        tvAreaItem02.setTextColor(rs.getColor(isItem2Selected ? R.color.white : R.color.color_article_area));
        tvAreaItem03.setTextColor(rs.getColor(isItem3Selected ? R.color.white : R.color.color_article_area));
    }

    /**
     * Posting needs the adapter to report at least five characters through hasMsg(5). Without a
     * team id the type must also be 1, 5 or 6. Each failed check shows its own toast and returns
     * false.
     */
    private boolean checkPostEnable(){
        if (mInputAdapter == null || !mInputAdapter.hasMsg(5)){
            showToast("最少输入五个字符");
            return false;
        }
        if (TextUtils.isEmpty(datum.getTeam_id())){
            boolean isItem1Selected = datum.getType() == 1;
            boolean isItem2Selected = datum.getType() == 5;
            boolean isItem3Selected = datum.getType() == 6;
            if (!isItem1Selected && !isItem2Selected && !isItem3Selected){
                showToast("请选择类型");
                return false;
            }
        }

        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.tv_article_post){
            if (checkPostEnable()){
                // The list reference is captured as final so the deferred load callback below
                // commits the same items.
                final LinkedList dataList = mInputAdapter.getDataList();
                // When expressions are not loaded yet, they are fetched first and the post is
                // committed only after that fetch succeeds. A failed fetch hides the dialog, shows
                // the error and posts nothing.
                if (ExpressionConfig.allExpressionUrlTable.size() == 0){
                    showDialog("数据载入中...");
                    EmotionHelper.reqEmotion(new NetCallBack<String>() {
                        @Override
                        public void onSuccess(String resultStr) {
                            showDialog("发表中...");
                            mUploadArticleHelper.commitDatum(dataList,datum,"");
                        }

                        @Override
                        public void onError(String errStr) {
                            hintDialog();
                            showToast(errStr);
                        }
                    });
                }else {
                    showDialog("发表中...");
                    mUploadArticleHelper.commitDatum(dataList,datum,"");
                }
            }
        }else if(id == R.id.rel_article_msgBody){
            // Tapping the message body closes the emotion panel.
            eKeyboardUtil.hintEmotionKeyboard(true);
        }else if (id == R.id.tv_article_backBtn){
            this.finish();
        }else if (id == R.id.tv_article_areaType_nameItem01){
            // Each area button sets its type code on datum and then refreshes all three
            // highlights.
            if (datum != null){
                datum.setType(1);
                updateAreaTypeName();
            }
        }else if (id == R.id.tv_article_areaType_nameItem02){
            if (datum != null){
                datum.setType(5);
                updateAreaTypeName();
            }
        }else if (id == R.id.tv_article_areaType_nameItem03){
            if (datum != null){
                datum.setType(6);
                updateAreaTypeName();
            }
        }else if (id == R.id.iv_article_emotion) {
            // 打开表情
            try {
                // The icon's selected state is set by EmotionChangeCallback from the panel's
                // visibility, so the same click opens or closes the panel.
                if (ivEmotion.isSelected()) {
                    // 拦截表情
                    if (eKeyboardUtil != null){
                        eKeyboardUtil.hintEmotionKeyboard(true);
                    }
                } else {
                    if (eKeyboardUtil != null){
                        eKeyboardUtil.showEmotionKeyboard();
                    }
                }
            } catch (Throwable e) {
                Logger.e("call emotion keyboard error",e);
            }
        }else if(id == R.id.iv_article_hint){
            // 拦截
            if (eKeyboardUtil != null){
                // The hint icon is visible only while the panel is shown. interceptBackPress is
                // used here just to close the panel, and its return value is ignored.
                eKeyboardUtil.interceptBackPress();
            }
        }else if (id == R.id.iv_article_video){
            initPictureSelector(null);
        }
    }
    private void initPictureSelector(List<LocalMedia> selectList){

        // Opens the gallery for videos only: single selection, 4 columns, clips of 1 to 15
        // seconds, recording capped at 15 seconds, with the result under REQUEST_VIDEO.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofVideo())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)// 单选
                .imageEngine(GlideEngine.createGlideEngine())
                .selectionData(selectList)
                .videoMaxSecond(15)
                .videoMinSecond(1)
                .recordVideoSecond(15)
                .forResult(REQUEST_VIDEO);
    }

    /**
     * Inserts the tapped emotion into the EditText the keyboard helper currently reports; nothing
     * happens when there is no helper or editor.
     */
    @Override
    public void kbItemClick(String emotionData) {
        if (eKeyboardUtil != null){
            EditText edt = eKeyboardUtil.getEditText();
            if (edt != null){
                ExpressionTransformEngine.inputEmotion(edt,emotionData);
            }
        }
    }

    @Override
    public void kbDeleteClick(View v) {
        if (eKeyboardUtil != null){
            EditText edt = eKeyboardUtil.getEditText();
            if (edt != null){
                ExpressionTransformEngine.deleteEmotion(edt);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the emotion panel. The activity handles back itself only when the
        // helper did not intercept the press.
        if (eKeyboardUtil != null && eKeyboardUtil.interceptBackPress()){
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void finish() {
        // Closes the panel and hides the soft keyboard before finishing. This also runs when the
        // upload succeeds, because that path calls finish.
        if (eKeyboardUtil != null){
            eKeyboardUtil.interceptBackPress();
        }
        ScreenUtils.hideKeyboard(act);
        super.finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the grant results so the PermissionsResultAction registered by
        // OnCameraCallListener gets onGranted or onDenied.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared before the helper runs; if the helper's callback sets it, the fallback below is
        // skipped.
        imgPath = "";
        try {
            if (mPickPhotoHelper != null){
                mPickPhotoHelper.onActivityResult(requestCode,resultCode,data);
            }
            if (mPickCallback != null && TextUtils.isEmpty(imgPath)){
                if (resultCode == RESULT_OK){
                    // 系统相册返回
                    if (requestCode == 3023){
                        if (data != null){
                            Uri uri = data.getData();
                            if (uri != null){
                                imgPath = FileUtils.coverUri2FilePath(act,uri);
                                // 插入图片
                                if (!TextUtils.isEmpty(imgPath)){
                                    int[] wh = BitmapUtils.readBitmapJustGetWidthAndHeight(imgPath);
                                    ArticleModel model = new ArticleModel(imgPath,uri,wh[0],wh[1]);
                                    mInputAdapter.insertData(model);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            Logger.e("异常",e);
        }
    }

    /**
     * Static nested listener holding only the two icons, so it keeps no reference to the activity.
     * Showing the panel marks the emotion icon selected and shows the hint icon; hiding reverses
     * both, using INVISIBLE so the layout does not shift.
     */
    private static class EmotionChangeCallback implements OnEmotionPanelVisibilityChangeListener {
        private ImageView ivEmotion, ivHint;

        EmotionChangeCallback(ImageView ivEmotion,ImageView ivHint){
            this.ivEmotion = ivEmotion;
            this.ivHint = ivHint;
        }
        @Override
        public void onShowEmojiPanel() {
            if (ivEmotion != null){
                ivEmotion.setSelected(true);
            }
            if (ivHint != null){
                ivHint.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onHideEmojiPanel() {
            if (ivEmotion != null){
                ivEmotion.setSelected(false);
            }
            if (ivHint != null){
                ivHint.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Static nested click listener holding the activity, authority and pick helper it needs to
     * start the camera or album after a permission check.
     */
    private static class OnCameraCallListener implements View.OnClickListener {
        private Activity act;
        private String authority;
        private PickPhotoHelper mPickPhotoHelper;

        public OnCameraCallListener(Activity act,String authority,PickPhotoHelper mPickPhotoHelper){
            this.act = act;
            this.authority = authority;
            this.mPickPhotoHelper = mPickPhotoHelper;
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            // The photo button passes mode 1, so it opens the album; the camera button passes 0.
            if (id == R.id.iv_article_photo) {
                callCameraOrAlbum(1);
            }else if (id == R.id.iv_article_camera) {
                callCameraOrAlbum(0);
            }
        }

        /**
         * @param mode 0 调用相机, 其他 打开相册
         */
        private void callCameraOrAlbum(final int mode){
            // Both modes ask for camera and external storage permissions. Once they are granted
            // the helper starts the camera or album, and a throwable is only logged. A denial
            // shows a dialog whose confirm button opens the app's settings page.
            PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(act, new String[]{
                    "android.permission.CAMERA",
                    "android.permission.WRITE_EXTERNAL_STORAGE"
                    },
                    new PermissionsResultAction() {
                        @Override
                        public void onGranted() {
                            try {
                                if (mPickPhotoHelper != null){
                                    if (mode == 0){
                                        mPickPhotoHelper.startCamera(act,authority);
                                    }else {
                                        mPickPhotoHelper.startAlbum(act);
                                    }
                                }
                            } catch (Throwable e) {
                                Logger.e("start camera error",e);
                            }
                        }

                        @Override
                        public void onDenied(String permission) {
                            MyDialogUtils.showDialogTipUserGoToAppSetting(act,"您拒绝了相机权限", new MyDialogUtils.OnSureClickListener() {
                                @Override
                                public void onSure() {
                                    JumpPermissionPage.jumpAppSetting(act);
                                }
                            });
                        }
                    });
        }
    }
}
