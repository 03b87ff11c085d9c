/*
 * Runs the screen for composing and publishing a dynamic post: a list of text and image rows held
 * by an InputAdapter, plus an optional single video, an optional vote and an emoji panel. initView
 * reads the channel id and provider authority and then calls initUI, which wires every view,
 * restores a saved draft, and builds the photo picker and upload helpers that later callbacks rely
 * on. Images reach the adapter through the PickPhotoHelper callback or a fallback in
 * onActivityResult, the video comes back through the PictureSelector result, and the vote is read
 * from ShareManager on every onResume. post checks the text length, makes sure the expression
 * table is loaded, then hands the adapter list and videoUrl to the upload helper, whose success
 * callback clears the stored vote and draft and closes the screen.
 */
package com.norvinor.zqty.ui.hometeam.dynamic.postdynamic;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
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

import com.norvinor.zqty.R;
import com.norvinor.zqty.base.BaseActivity;
import com.norvinor.zqty.helper.PostDynamicUploadHelper;
import com.norvinor.zqty.helper.UserHelper;
import com.norvinor.zqty.model.MessageEvent;
import com.norvinor.zqty.utils.ProviderUtil;
import com.norvinor.zqty.utils.StatusBarUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.bridabex.module.input.adapter.InputAdapter;
import com.bridabex.module.input.config.ExpressionConfig;
import com.bridabex.module.input.expression.ExpressionFragment;
import com.bridabex.module.input.helper.BroadcastHelper;
import com.bridabex.module.input.helper.EmotionHelper;
import com.bridabex.module.input.helper.ShareManager;
import com.bridabex.module.input.listener.Expression;
import com.bridabex.module.input.listener.GlideEngine;
import com.bridabex.module.input.listener.OnEmotionPanelVisibilityChangeListener;
import com.bridabex.module.input.model.ArticleModel;
import com.bridabex.module.input.model.SaveDraftModel;
import com.bridabex.module.input.model.UserUploadDatum;
import com.bridabex.module.input.model.VoteBean;
import com.bridabex.module.input.publish.AddVoteActivity;
import com.bridabex.module.input.utils.EKeyboardUtil2;
import com.bridabex.module.input.utils.ExpressionTransformEngine;
import com.bridabex.module.input.utils.GsonForamtUtils;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the click listener for its own views and as the Expression item and delete listener,
 * routing emoji input into whichever EditText the keyboard helper currently reports.
 */
public class PostDynamicActivity extends BaseActivity implements Expression.EItemClickListener,
        Expression.EDeleteClickListener, View.OnClickListener {
    /**
     * Created near the end of initUI, so code that may run before that point checks it for null.
     */
    private EKeyboardUtil2 eKeyboardUtil;
    private InputAdapter mInputAdapter;
    private ImageView ivEmotion;
    private boolean isFocusEnable;

    private PickPhotoHelper mPickPhotoHelper;
    private PickPhotoHelper.PickCallback mPickCallback;
    private PostDynamicUploadHelper mPostDynamicUploadHelper;
    private String authority;
    /**
     * Shared between the pick callback and onActivityResult: onActivityResult clears it first, and
     * if the callback does not fill it, the fallback branch there decodes the returned URI itself.
     */
    private String imgPath;

    /**
     * The last video selection, passed back to the picker as preselected data; cleared to null
     * when the video is deleted.
     */
    private List<LocalMedia> selectList;
    private ConstraintLayout mClVideo;
    private AppCompatImageView mIvVideo, mIvDelete;
    /**
     * Path of the chosen video sent with the post; the empty string after deletion means no video
     * is sent.
     */
    private String videoUrl;

    private TextView headTitle;
    private TextView checkNum;
    private RelativeLayout voteLayoutItem;
    private RelativeLayout vote_layout_item_2;//重新投票
    private ImageView head_del_img;

    private int position;
    /**
     * Taken from the CHANGE_ID-style intent extra "CHANNEL_ID" and passed to the upload helper in
     * initUI; it is null when the extra is absent.
     */
    private String channel_id;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_post_dynamic;
    }

    @Override
    protected void initView() {
        StatusBarUtils.setStatusBar(Color.parseColor("#ffffff"), this);

        channel_id = getIntent().getStringExtra("CHANNEL_ID");
        if (isFocusEnable) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (eKeyboardUtil != null) {
                        ScreenUtils.showKeyboard(getActivity(), eKeyboardUtil.getEditText());
                    }
                }
            }, 500);
        }

        // Resolved before initUI because the pick callback and both camera listeners capture it.
        authority = ProviderUtil.getAuthority(this);
        initUI();
    }

    private void initUI() {


        // 1. 绘制布局
        if (isFocusEnable) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (eKeyboardUtil != null) {
                        ScreenUtils.showKeyboard(getActivity(), eKeyboardUtil.getEditText());
                    }
                }
            }, 500);
        }

        // Rows for the saved vote; onResume decides their visibility from the stored vote data.
        voteLayoutItem = (RelativeLayout) findViewById(R.id.vote_layout_item);
        vote_layout_item_2 = (RelativeLayout) findViewById(R.id.vote_layout_item_2);
        headTitle = (TextView) findViewById(R.id.headTitle);
        checkNum = (TextView) findViewById(R.id.checkNum);
        head_del_img = (ImageView) findViewById(R.id.head_del_img);
        vote_layout_item_2.setOnClickListener(this::onClick);
        head_del_img.setOnClickListener(this::onClick);

        // The expression fragment is placed into the same frame that is later handed to
        // EKeyboardUtil2 as the emotion panel, so showing or hiding that panel shows or hides the
        // emoji grid.
        ExpressionFragment fragment = ExpressionFragment.newInstance(ExpressionConfig.getExpressions(), false);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.frame_article_emotionBody, fragment);
        ft.commit();
        View emotionBodyView = findViewById(R.id.frame_article_emotionBody);// 绘制输入法键盘
        ivEmotion = ((ImageView) findViewById(R.id.iv_article_emotion));

        mIvDelete = findViewById(R.id.iv_delete);

        mClVideo = findViewById(R.id.cl_video);
        mIvVideo = findViewById(R.id.iv_video);
        mIvVideo.setOnClickListener(this);
        mIvDelete.setOnClickListener(this);
        ivEmotion.setOnClickListener(this);

        findViewById(R.id.rel_article_msgBody).setOnClickListener(this);
        findViewById(R.id.vote_layout_item).setOnClickListener(this);

        // 绘制键盘切换监听
        ImageView hintView = ((ImageView) findViewById(R.id.iv_article_hint));
        hintView.setOnClickListener(this);

        // 绘制文本占位输入项目
        ListView listView = ((ListView) findViewById(R.id.list_article_body_one));
        mInputAdapter = new InputAdapter(getActivity());
        listView.setAdapter(mInputAdapter);

        // The draft is restored only when read-storage permission is already granted; otherwise
        // the editor starts with just the empty row added below.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            //获取存储的草稿
            try {
                // The draft is a JSON list stored under sub_draftData; an empty string means no
                // draft and skips the restore.
                String subDraftData = ShareManager.getInstance(getContext()).getParam(
                        "draft", "sub_draftData", "");
                if (subDraftData.length() > 0) {
                    LinkedList<SaveDraftModel> saveDraftModels = GsonForamtUtils.jsonStrToList(subDraftData);
                    LinkedList<ArticleModel> models = new LinkedList<ArticleModel>();
                    // Each saved entry becomes one row: non-empty content gives a text row,
                    // otherwise a non-empty img gives an image row built from the first image path
                    // and stored size, and entries with neither are dropped.
                    for (int i = 0; i < saveDraftModels.size(); i++) {
                        SaveDraftModel model = saveDraftModels.get(i);
                        if (model.getContent() != null && model.getContent().length() > 0) {
                            models.add(new ArticleModel(Editable.Factory.getInstance().newEditable(model.getContent())));
                        } else if (model.getImg() != null && model.getImg().length() > 0) {
                            models.add(new ArticleModel(model.getImagePath().get(0), Uri.parse(model.getImg()), model.getImageWidth(), model.getImageHeight()));
                        }
                    }
                    mInputAdapter.addAllData(models);
                    mInputAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        findViewById(R.id.iv_article_video).setOnClickListener(this);
        findViewById(R.id.iv_article_vote).setOnClickListener(this::onClick);

        View msgBodyView = findViewById(R.id.rel_article_msgBody);
        // The keyboard helper needs both the emotion frame and the message body view, and is given
        // to the adapter after the draft rows exist so every row uses the same helper.
        eKeyboardUtil = new EKeyboardUtil2(getActivity(), emotionBodyView, msgBodyView);
        eKeyboardUtil.setEmoticonPanelVisibilityChangeListener(new EmotionChangeCallback(this.ivEmotion, hintView));
        mInputAdapter.setKeyboardUtil(eKeyboardUtil);

        // Appended after any restored draft rows, so the list always ends with an editable empty
        // text row.
        mInputAdapter.addDataInLast(InputAdapter.createNewTextItem(""));

        // The callback is kept in mPickCallback as well; onActivityResult tests that field before
        // trying its own URI fallback.
        mPickPhotoHelper = PickPhotoHelper.create().setPickCallback(mPickCallback = new PickPhotoHelper.PickCallback() {
            @Override
            public void onPickPhotoSuc(String... imgPaths) {
                try {
                    Log.i("TTTT", imgPaths[0]);
                    if (imgPaths == null || imgPaths.length <= 0) {
                        return;
                    }
                    // Only the first returned path is used; writing it into imgPath also tells
                    // onActivityResult that the result was already handled.
                    imgPath = imgPaths[0];
                    if (mInputAdapter == null || TextUtils.isEmpty(imgPath)) {
                        return;
                    }
                    File file = new File(imgPath);
                    // A URI is first built by the image converter; when that yields null, a second
                    // conversion using the provider authority is tried.
                    Uri uri = FileUtils.coverImageFile2Uri(getActivity(), file);
                    if (uri == null) {
                        uri = FileUtils.coverFile2Uri(getActivity(), file, authority);
                    }
                    // The width and height from the file are stored in the model with the path and
                    // URI, and insertData adds the row to the adapter.
                    int[] w_h = BitmapUtils.readBitmapJustGetWidthAndHeight(file);
                    ArticleModel model = new ArticleModel(imgPath, uri, w_h[0], w_h[1]);
                    mInputAdapter.insertData(model);
                } catch (Throwable e) {
                    Logger.e("onPickPhotoSuc 异常", e);
                }
            }

            @Override
            public void onPickPhotoErr(String err) {
                showToast(err);
            }
        });

        // The helper posts to the channel read from the intent; its callback closes the progress
        // dialog opened by post.
        mPostDynamicUploadHelper = new PostDynamicUploadHelper(getActivity()).setChannelId(channel_id).setCallBack(new NetCallBack<UserUploadDatum>() {
            @Override
            public void onSuccess(UserUploadDatum msg) {
                hideDialog();
                // Only code "0" counts as success: then the stored votes, draft and team data are
                // cleared and an EventBus MessageEvent is posted.
                if (TextUtils.equals(msg.getCode(), "0")) {
                    showToast("发帖成功");
                    ShareManager.getInstance(getContext()).removeParam("vote_res_1", "vote_Data");
                    ShareManager.getInstance(getContext()).removeParam("vote_1", "vote_Data");
                    ShareManager.getInstance(getContext()).clearValueByTeam("sub_draftData");
                    ShareManager.getInstance(getContext()).clearValueByTeam("team_Data");
                    EventBus.getDefault().post(new MessageEvent<>(30000, ""));
                }
                // The broadcast and finish run for any reply that reaches onSuccess, whatever its
                // code, so the screen also closes when the code is not "0".
                BroadcastHelper.sendArticleBroadcast(getActivity(), msg);
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }

            @Override
            public void onError(String errMsg) {
                hideDialog();
                showToast(errMsg);
            }
        });

        uploadStatusListener();

        // Starts loading the expression table early when it is empty; the callbacks ignore the
        // result, and post checks the table again before sending.
        if (ExpressionConfig.allExpressionUrlTable.size() == 0) {
            // 这里开始请求表情资源
            EmotionHelper.reqEmotion(new NetCallBack<String>() {
                @Override
                public void onSuccess(String o) {

                }

                @Override
                public void onError(String errMsg) {
                }
            });
        }

        // Photo and camera buttons each get their own listener instance, which picks album or
        // camera by the clicked view id.
        findViewById(R.id.iv_article_photo).setOnClickListener(new OnCameraCallListener(this, authority, mPickPhotoHelper));
        findViewById(R.id.iv_article_camera).setOnClickListener(new OnCameraCallListener(this, authority, mPickPhotoHelper));
    }
    @Override
    protected void initData() {

    }


    /**
     * Public with a View parameter so it can serve as a click handler; it posts exactly as the
     * tv_article_post branch of onClick does.
     */
    public void onPostDynamicBtn(View view) {//发布
        post();
    }

    /**
     * Removes an emoji from the EditText the keyboard helper reports; nothing happens before the
     * helper exists or when it has no EditText.
     */
    @Override
    public void kbDeleteClick(View deleteView) {
        if (eKeyboardUtil != null) {
            EditText mEditText = eKeyboardUtil.getEditText();
            if (mEditText != null) {
                ExpressionTransformEngine.deleteEmotion(mEditText);
            }
        }
    }

    /**
     * Inserts the clicked expression item into the keyboard helper's current EditText through
     * ExpressionTransformEngine.
     */
    @Override
    public void kbItemClick(String item) {
        if (eKeyboardUtil != null) {
            EditText mEditText = eKeyboardUtil.getEditText();
            if (mEditText != null) {
                ExpressionTransformEngine.inputEmotion(mEditText, item);
            }
        }
    }

    /**
     * Registers start and success hooks on the upload helper; both bodies are empty, so progress
     * is shown only through showDialog and the NetCallBack.
     */
    private void uploadStatusListener() {
        mPostDynamicUploadHelper.setUploadStatusListener(new PostDynamicUploadHelper.OnSetUploadStatusListener() {
            @Override
            public void onUploadStart(String tip) {
            }

            @Override
            public void onUploadSuccess(String cookie) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Branches on the view id because one listener serves the emoji, hint, video, vote and
        // message body views.
        int id = v.getId();
        if (id == R.id.tv_article_post) {
            post();
        } else if (id == R.id.rel_article_msgBody) { // 关闭表情部分
            eKeyboardUtil.hintEmotionKeyboard(true);
        } else if (id == R.id.iv_article_emotion) { // 呼叫表情键盘
            try {
                // The selected state of the emoji button is kept by EmotionChangeCallback, so it
                // tells whether the panel is open: selected hides it, not selected shows it.
                if (ivEmotion.isSelected()) {
                    if (eKeyboardUtil != null) {
                        eKeyboardUtil.hintEmotionKeyboard(true);
                    }
                } else {
                    if (eKeyboardUtil != null) {
                        eKeyboardUtil.showEmotionKeyboard();
                    }
                }
            } catch (Throwable throwable) {
                Logger.e("call emotion keyboard error", throwable);
            }
        } else if (id == R.id.iv_article_hint) { // 关闭表情部分
            if (eKeyboardUtil != null) {
                eKeyboardUtil.interceptBackPress();
            }
        } else if (id == R.id.iv_article_video) {
            initPictureSelector(selectList);
        } else if (id == R.id.iv_video) {
            PictureSelector.create(PostDynamicActivity.this).externalPictureVideo(videoUrl);
        } else if (id == R.id.iv_delete) {
            mClVideo.setVisibility(View.GONE);
            selectList = null;
            videoUrl = "";
        }else if (id == R.id.iv_article_vote || id == R.id.vote_layout_item_2){//去添加投票
            Intent intent = new Intent(getContext(), AddVoteActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("token", UserHelper.readUserCookie());
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.window_bottom_in,
                    R.anim.retech_page_stay);

        }else if (id == R.id.head_del_img){//删除已保存投票
            ShareManager.getInstance(getContext()).removeParam("vote_1", "vote_Data");
            voteLayoutItem.setVisibility(View.GONE);
        }
    }

    /**
     * Asks for both storage permissions before opening a single-choice video gallery limited to
     * clips of 1 to 60 seconds; the pick returns with CHOOSE_REQUEST and is handled in
     * onActivityResult.
     */
    private void initPictureSelector(List<LocalMedia> localMedia) {
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, new PermissionsResultAction() {
            @Override
            public void onGranted() {
                PictureSelector.create(PostDynamicActivity.this)
                        .openGallery(PictureMimeType.ofVideo())
                        .imageSpanCount(4)// 每行显示个数 int
                        .selectionMode(PictureConfig.SINGLE)// 单选
                        .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                        .selectionData(localMedia)// 是否传入已选图片
                        .videoMaxSecond(60)//显示多少秒以内的视频
                        .videoMinSecond(1)//显示视频的最短秒数
                        .recordVideoSecond(60)//录制视频秒数 int
                        .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
            }

            @Override
            public void onDenied(String permission) {
                showToast("请开启储存权限");
            }
        });
    }

    /**
     * Does nothing past the length check when checkPostEnable returns false; the adapter's list is
     * captured once before any network wait.
     */
    private void post() {
        if (checkPostEnable()) {
            final LinkedList<ArticleModel> dataList = mInputAdapter.getDataList();
            // When the expression table is still empty, it is fetched first and the post is
            // committed from its callback. The progress dialog is shown before the fetch starts.
            // videoUrl is read when the callback runs, so a video deleted during the
            // fetch is not sent.
            if (ExpressionConfig.allExpressionUrlTable.size() == 0) {
                showDialog();
                // 这里开始请求表情资源
                EmotionHelper.reqEmotion(new NetCallBack<String>() {
                    @Override
                    public void onSuccess(String o) {
                        mPostDynamicUploadHelper.commitDatum(dataList, videoUrl);
                    }

                    @Override
                    public void onError(String errMsg) {
                        hideDialog();
                        showToast(errMsg);
                    }
                });
            } else {
                showDialog();
                mPostDynamicUploadHelper.commitDatum(dataList, videoUrl);
            }
        }
    }

    /**
     * Returns false with a toast when the adapter is null or its hasMsg check with a threshold of
     * 5 fails, which stops post from sending anything.
     */
    private boolean checkPostEnable() {
        if (mInputAdapter != null && mInputAdapter.hasMsg(5)) {//最少输入5个字符
            return true;
        } else {
            showToast("最少输入五个字符");
            return false;
        }

    }

    // 移除软键盘、或者关闭emotion 键盘
    public void onBackPressDone() {
        if (eKeyboardUtil != null && eKeyboardUtil.interceptBackPress()) {
            eKeyboardUtil.hideSoftKeyboard();
        }
        BroadcastHelper.getInstance().hideSoftKeyboard();
    }

    /**
     * Forwarding the results to PermissionsManager is what triggers the onGranted and onDenied
     * actions used by the video picker and the camera listener.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared before the pick helper runs so the check below can tell whether the pick
        // callback already inserted an image.
        imgPath = "";
        try {
            if (mPickPhotoHelper != null) {
                mPickPhotoHelper.onActivityResult(requestCode, resultCode, data);
            }
            // Fallback for request code 3023 with RESULT_OK: when the callback left imgPath empty,
            // the returned URI is turned into a file path and inserted as an image row; a null
            // intent, URI or path ends the method early.
            if (mPickCallback != null && TextUtils.isEmpty(imgPath) && resultCode == RESULT_OK &&
                    requestCode == 3023) {

                if (data == null) {
                    return;
                }
                Uri imgUri = data.getData();
                if (imgUri == null) {
                    return;
                }
                imgPath = FileUtils.coverUri2FilePath(getActivity(), imgUri);
                if (TextUtils.isEmpty(imgPath)) {
                    return;
                }
                int[] w_h = BitmapUtils.readBitmapJustGetWidthAndHeight(imgPath);
                ArticleModel model = new ArticleModel(imgPath, imgUri, w_h[0], w_h[1]);

                mInputAdapter.insertData(model);
            }
        } catch (Throwable throwable) {
            Logger.e("异常", throwable);
        }

        //用户取消相册或者相机时直接返回
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:
                // 视频选择结果回调
                selectList = PictureSelector.obtainMultipleResult(data);
                // The Android Q copy path is preferred; for example, when getAndroidQToPath is
                // empty and getPath is a local file path, that path becomes videoUrl.
                videoUrl = TextUtils.isEmpty(selectList.get(0).getAndroidQToPath()) ? selectList.get(0).getPath() : selectList.get(0).getAndroidQToPath();
                mClVideo.setVisibility(View.VISIBLE);
                mIvVideo.setVisibility(View.VISIBLE);
                mIvDelete.setVisibility(View.VISIBLE);
                // The thumbnail is loaded only when a context exists and the path is not empty,
                // while the panel is shown in either case.
                if (getContext()!=null&&!TextUtils.isEmpty(videoUrl)){
                    GlideEngine.createGlideEngine().loadImage(getContext(), videoUrl, mIvVideo);
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        {//从本地获取投票存储对象
            String voteData = ShareManager.getInstance(getContext()).getParam("vote_1",
                    "vote_Data", "");
            if (!TextUtils.isEmpty(voteData)) {
                VoteBean voteBean = GsonForamtUtils.jsonToVoteBean(voteData);
                // An empty stored option list hides the row just as missing data does.
                if (voteBean.getList().size() > 0) {
                    voteLayoutItem.setVisibility(View.VISIBLE);
                    headTitle.setText(TextUtils.isEmpty(voteBean.getTitle()) ? "" : voteBean.getTitle());
                    String str = "多选";
                    // isMS equal to 1 shows 单选 and any other value shows 多选; for example, three
                    // options with isMS 1 display as "3个选项 | 单选".
                    if (voteBean.getIsMS() == 1) {
                        str = "单选";
                    }
                    checkNum.setText(voteBean.getList().size() + "个选项 | " + str);
                }else voteLayoutItem.setVisibility(View.GONE);
            }else voteLayoutItem.setVisibility(View.GONE);
        }
    }

    /**
     * Static, holding only the two views it changes, so it keeps no reference to the activity
     * itself.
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
            if (ivEmotion != null) {
                ivEmotion.setSelected(true);
            }
            if (ivHint != null) {
                ivHint.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onHideEmojiPanel() {
            if (ivEmotion != null) {
                ivEmotion.setSelected(false);
            }
            if (ivHint != null) {
                // INVISIBLE rather than GONE keeps the hint's space in the layout while the panel
                // is closed.
                ivHint.setVisibility(View.INVISIBLE);
            }
        }
    }

    // 调用相机或者相册
    private static class OnCameraCallListener implements View.OnClickListener {
        private PostDynamicActivity fragment;
        private PickPhotoHelper mPickPhotoHelper;
        private String authority;

        public OnCameraCallListener(PostDynamicActivity fragment, String authority, PickPhotoHelper mPickPhotoHelper) {
            this.fragment = fragment;
            this.authority = authority;
            this.mPickPhotoHelper = mPickPhotoHelper;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // The photo button opens the album with mode 1; the camera button uses mode 0.
            if (id == R.id.iv_article_photo) {

                callCameraOrAlbum(1);
            } else if (id == R.id.iv_article_camera) {

                callCameraOrAlbum(0);
            }
        }

        // mode 0 为相机，其他为相册
        private void callCameraOrAlbum(final int mode) {
            PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(fragment, new String[]{
                    "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"
            }, new PermissionsResultAction() {
                @Override
                public void onGranted() {
                    try {
                        // The picker's result comes back through the activity's onActivityResult,
                        // which forwards it to the same PickPhotoHelper.
                        if (mPickPhotoHelper != null) {
                            if (mode == 0) {
                                mPickPhotoHelper.startCamera(fragment, authority);
                            } else {
                                mPickPhotoHelper.startAlbum(fragment);
                            }
                        }
                    } catch (Throwable throwable) {
                        Logger.e("start camera error", throwable);
                    }
                }

                @Override
                public void onDenied(String permission) {
                    MyDialogUtils.showDialogTipUserGoToAppSetting(fragment.getContext(), "您拒绝了相机权限", new MyDialogUtils.OnSureClickListener() {
                        @Override
                        public void onSure() {
                            JumpPermissionPage.jumpAppSetting(fragment.getContext());
                        }
                    });
                }
            });
        }
    }

}
