/*
 * Runs an article composer screen: a title field capped at 20 characters, a body list of text and
 * image items kept by InputTwoAdapter, an optional single video, an optional vote card, and an
 * emoji panel. On view creation it reads its arguments, restores any draft saved under the
 * "two_sub_draftData" group of ShareManager, and wires every button and helper. Posting checks the
 * title and body, makes sure the expression table is loaded, and then hands the body items, video
 * path and title to UploadArticleTwoHelper. The host drives focus changes, cancel and post through
 * event-bus events. Cancelling with content offers to save the draft, and its confirm branch
 * writes the same keys that initUI reads back.
 */
package com.bridabex.module.input.publish.postarticletwo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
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
import com.bridabex.module.input.R;
import com.bridabex.module.input.adapter.InputTwoAdapter;
import com.bridabex.module.input.base.BaseInputFragment;
import com.bridabex.module.input.base.SuperBaseDialog;
import com.bridabex.module.input.config.Constants;
import com.bridabex.module.input.config.ExpressionConfig;
import com.bridabex.module.input.dialog.PostPublishSuccessDialog;
import com.bridabex.module.input.expression.ExpressionFragment;
import com.bridabex.module.input.helper.BroadcastHelper;
import com.bridabex.module.input.helper.EmotionHelper;
import com.bridabex.module.input.helper.ShareManager;
import com.bridabex.module.input.helper.UploadArticleTwoHelper;
import com.bridabex.module.input.listener.Expression;
import com.bridabex.module.input.listener.GlideEngine;
import com.bridabex.module.input.listener.OnEmotionPanelVisibilityChangeListener;
import com.bridabex.module.input.model.ArticleTwoModel;
import com.bridabex.module.input.model.MessageEvent;
import com.bridabex.module.input.model.SaveDraftModel;
import com.bridabex.module.input.model.UserUploadDatum;
import com.bridabex.module.input.model.VoteBean;
import com.bridabex.module.input.publish.AddVoteActivity;
import com.bridabex.module.input.utils.EKeyboardUtil2;
import com.bridabex.module.input.utils.ExpressionTransformEngine;
import com.bridabex.module.input.utils.GsonForamtUtils;
import com.bridabex.module.input.widget.RichEditTextView;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Implements the emoji panel's item and delete callbacks as well as the screen's single click
 * handler. One onClick switches on the view id for every button that is not one of the photo or
 * camera buttons.
 */
public class PostArticleTwoFragment extends BaseInputFragment implements Expression.EItemClickListener, Expression.EDeleteClickListener, View.OnClickListener {

    /**
     * Emotion toggle icon. EmotionChangeCallback keeps its selected state in step with the panel,
     * and onClick reads that state to decide whether to show the panel or hide it.
     */
    private ImageView ivEmotion;
    /**
     * Title input (ed_discuss_body). It is capped by limitInputText20, its text becomes the post
     * title, and it is saved under the "two_title" draft key.
     */
    private EditText mRichEditTextView;

    //视频图标
    private AppCompatImageView mIvVideo;
    /**
     * Clears the chosen video when tapped. It is shown only while a video is attached.
     */
    private AppCompatImageView mIvDelete;
    /**
     * Card that holds the video thumbnail and its delete icon. It is visible only while videoUrl
     * points at a video.
     */
    private ConstraintLayout mClVideo;

    /**
     * Created in initUI and shared with the adapter. It owns the emoji panel and soft keyboard,
     * and it provides the edit text that emoji input goes into.
     */
    private EKeyboardUtil2 eKeyboardUtil;
    private InputTwoAdapter mInputAdapter;
    /**
     * Arguments passed in through newInstance. Its token is used for uploads and votes, and a
     * non-empty team id makes initUI load an existing post for editing.
     */
    private UserUploadDatum datum;
    private String authority;
    /**
     * Read from the arguments. When true, the root view is enabled and the title gets focus 500 ms
     * after setup through mEventHandler.
     */
    private boolean isFocusEnable;    //是否启用输入焦点

    private PickPhotoHelper mPickPhotoHelper;
    private PickPhotoHelper.PickCallback mPickCallback;
    /**
     * Path of the last picked photo. onActivityResult resets it to "" before handing the result to
     * mPickPhotoHelper, so a non-empty value afterwards means the pick callback already inserted
     * the image.
     */
    private String imgPath;

    private UploadArticleTwoHelper mUploadArticleHelper;
    /**
     * Separate rich text view from the title field. It is used only in kbItemClick, where it takes
     * emoji keys as plain text while it has focus.
     */
    private RichEditTextView richEditTextView;
    /**
     * Local path of the attached video, or "" once deleted. It is saved as "two_videourl" in the
     * draft and passed to commitDatum on post.
     */
    private String videoUrl;    // 视频地址
    /**
     * Last PictureSelector result. It is fed back to the picker as preselected data and set to
     * null when the video is deleted.
     */
    private List<LocalMedia> selectList; // 视频
    private String title; // 标题

    private RelativeLayout voteLayoutItem, vote_layout_item_2;
    private TextView headTitle, checkNum;
    private ImageView head_del_img;
    /**
     * Raw draft JSON read in initUI. An empty value means there is no saved body, and in that case
     * initUI adds one blank text item.
     */
    private String param;
    private String title1;
    /**
     * Lets the first EVENT_POST_ONE_CLEAR_FOCUS event enable the view without taking focus. Every
     * later event of that kind also asks the adapter to focus its edit text.
     */
    private boolean isFirst = true;

    /**
     * The three argument keys written here are the ones onViewCreated reads back, so a rename must
     * change both places.
     */
    public static PostArticleTwoFragment newInstance(String authority, UserUploadDatum datum, boolean isFocusEnable) {
        PostArticleTwoFragment instance = new PostArticleTwoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("Authority", authority);
        bundle.putBoolean("isFocusEnable", isFocusEnable);
        bundle.putParcelable("datum", datum);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public int initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns only a layout id, which implies the base class inflates the layout itself. Views
        // are looked up later, in onViewCreated.
        isCreateView = true;
        return R.layout.fragment_post_article_two;
    }

    private boolean isCreateView = false;
    /**
     * Posted once with a 500 ms delay when focus is enabled. The delay gives the layout time to
     * settle before the title requests focus.
     */
    private Handler mEventHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            mRichEditTextView.findFocus();
            mRichEditTextView.requestFocus();
            return false;
        }
    });

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments must be read before initUI, because initUI uses isFocusEnable, authority and
        // datum straight away.
        Bundle bundle = getArguments();
        if (bundle != null) {
            authority = bundle.getString("Authority");
            isFocusEnable = bundle.getBoolean("isFocusEnable");
            datum = bundle.getParcelable("datum");
        }
        initUI(view);
    }

    private void initUI(View view) {
        view.setEnabled(isFocusEnable);
        if (isFocusEnable) {
            mEventHandler.sendEmptyMessageDelayed(0, 500);
        }
        // Puts the emoji grid into its frame as a child fragment. The frame is also handed to
        // EKeyboardUtil2 below as the panel it shows and hides.
        ExpressionFragment f = ExpressionFragment.newInstance(ExpressionConfig.getExpressions(), false);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_article_emotionBody, f);
        transaction.commit();

        View frameEmotionBody = view.findViewById(R.id.frame_article_emotionBody);
        // 控制顶部表情按钮
        ivEmotion = view.findViewById(R.id.iv_article_emotion);

        //添加视频
        mIvVideo = view.findViewById(R.id.iv_video);
        mIvDelete = view.findViewById(R.id.iv_delete);
        mClVideo = view.findViewById(R.id.cl_video);
        // The vote icon and the vote card's edit area share the AddVoteActivity branch in onClick.
        view.findViewById(R.id.iv_article_vote).setOnClickListener(this::onClick);

        richEditTextView = view.findViewById(R.id.richEditTextView);
        mRichEditTextView = view.findViewById(R.id.ed_discuss_body);//输入框
        mRichEditTextView.findFocus();
        mRichEditTextView.requestFocus();

        ivEmotion.setOnClickListener(this);
        mIvVideo.setOnClickListener(this);
        mIvDelete.setOnClickListener(this);

        voteLayoutItem = view.findViewById(R.id.vote_layout_item);
        vote_layout_item_2 = view.findViewById(R.id.vote_layout_item_2);
        headTitle = view.findViewById(R.id.headTitle);
        checkNum = view.findViewById(R.id.checkNum);
        head_del_img = view.findViewById(R.id.head_del_img);

        vote_layout_item_2.setOnClickListener(this::onClick);
        head_del_img.setOnClickListener(this::onClick);

        view.findViewById(R.id.rel_article_msgBody).setOnClickListener(this);
        ImageView ivHint = view.findViewById(R.id.iv_article_hint);
        ivHint.setOnClickListener(this);

        // Body list. Every text and image item lives in mInputAdapter, which is what the draft is
        // saved from and what the upload is sent from.
        ListView listView = view.findViewById(R.id.list_article_body_two);
        mInputAdapter = new InputTwoAdapter(getActivity());
        listView.setAdapter(mInputAdapter);

        // 草稿功能
        try {
            // The draft is restored in three parts from the "two_sub_draftData" group, all using
            // "" as the default: the video path, the body JSON and the title.
            String videoUrl = ShareManager.getInstance(getContext()).getParam("two_videourl", "two_sub_draftData", "");
            if (videoUrl.length() > 0) {
                this.videoUrl = videoUrl;
                if (getContext() != null) {
                    if (!TextUtils.isEmpty(this.videoUrl)) {
                        GlideEngine.createGlideEngine().loadImage(getContext(), this.videoUrl, mIvVideo);
                    }
                }
                mClVideo.setVisibility(View.VISIBLE);
                mIvVideo.setVisibility(View.VISIBLE);
                mIvDelete.setVisibility(View.VISIBLE);
            }

            param = ShareManager.getInstance(getContext()).getParam("two_draft", "two_sub_draftData", "");
            title1 = ShareManager.getInstance(getContext()).getParam("two_title", "two_sub_draftData", "");
            if (title1.length() > 0) {

                mRichEditTextView.setText(title1);
            }

            if (param.length() > 0) {

                // Rebuilds body items from the saved models. A model with non-empty content
                // becomes a text item. Otherwise a non-empty img becomes an image item built from
                // the first imagePath plus its parsed Uri and size. Models with neither, which the
                // save dialog writes for empty items, are dropped.
                LinkedList<SaveDraftModel> bean = GsonForamtUtils.jsonStrToList(param);
                LinkedList<ArticleTwoModel> datuns = new LinkedList<>();
                for (int i = 0; i < bean.size(); i++) {

                    SaveDraftModel saveDraftModel = bean.get(i);
                    if ( saveDraftModel.getContent() != null && saveDraftModel.getContent().length() > 0) {
                        String message = saveDraftModel.getContent();
                        Editable remarkMsg = Editable.Factory.getInstance().newEditable(message);
                        ArticleTwoModel textModel = new ArticleTwoModel(remarkMsg);
                        datuns.add(textModel);
                    } else if (saveDraftModel.getImg() != null && saveDraftModel.getImg().length() > 0) {
                        ArticleTwoModel articleMode = new ArticleTwoModel(saveDraftModel.getImagePath().get(0), Uri.parse(saveDraftModel.getImg()), saveDraftModel.getImageWidth(), saveDraftModel.getImageHeight());
                        datuns.add(articleMode);
                    }
                }
                mInputAdapter.addAllData(datuns);
                // If every entry was dropped, the list is empty and a blank text item is added so
                // the body still has a field to type in.
                ArticleTwoModel articleTwoModel = datuns.isEmpty() ? null : datuns.get(datuns.size() - 1);
                // 最后一项为图片时补一个空文本项
                if (articleTwoModel == null || articleTwoModel.getType() == 20) {
                    mInputAdapter.addDataInLast(InputTwoAdapter.createNewTextItem(""));
                }
                mInputAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        view.findViewById(R.id.tv_article_backBtn).setOnClickListener(this);
        view.findViewById(R.id.tv_article_post).setOnClickListener(this);
        view.findViewById(R.id.iv_article_video).setOnClickListener(this);
        View rootView = view.findViewById(R.id.rel_article_msgBody);
        // rootView is the same message-body layout whose click hides the emoji keyboard. The
        // adapter gets this util so its text items can work with the emoji panel.
        eKeyboardUtil = new EKeyboardUtil2(getActivity(),
                frameEmotionBody, rootView);
        eKeyboardUtil.setEmoticonPanelVisibilityChangeListener(new EmotionChangeCallback(ivEmotion, ivHint));
        mInputAdapter.setKeyboardUtil(eKeyboardUtil);

        // Without a saved body the list would be empty, so one blank text item is added for
        // typing. A restored body already received its trailing blank item above.
        if (param.length() <= 0) {

            mInputAdapter.addDataInLast(InputTwoAdapter.createNewTextItem(""));
        }
        //弹出键盘
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (eKeyboardUtil != null) {
                    ScreenUtils.showKeyboard(getActivity(), eKeyboardUtil.getEditText());
                }
            }
        }, 500);
        // The callback is kept in mPickCallback as well, so onActivityResult can tell that a pick
        // flow is active. Each picked photo becomes an image item inserted through the adapter,
        // along with its pixel width and height.
        mPickPhotoHelper = PickPhotoHelper.create().setPickCallback(mPickCallback = new PickPhotoHelper.PickCallback() {
            @Override
            public void onPickPhotoSuc(String... path) {
                try {
                    if (path != null && path.length > 0) {    //图片路径存在
                        imgPath = path[0];
                        if (mInputAdapter != null && !TextUtils.isEmpty(imgPath)) {
                            File file = new File(imgPath);
                            // Tries an image content Uri first and falls back to a file Uri built
                            // with the provider authority passed in the arguments.
                            Uri uri = FileUtils.coverImageFile2Uri(getActivity(), file);
                            if (uri == null) {
                                uri = FileUtils.coverFile2Uri(getActivity(), file, authority);
                            }
                            int[] widthAndHeight = BitmapUtils.readBitmapJustGetWidthAndHeight(file);
                            ArticleTwoModel articleMode = new ArticleTwoModel(imgPath, uri, widthAndHeight[0], widthAndHeight[1]);
                            mInputAdapter.insertData(articleMode);
                        }
                    }
                } catch (Throwable e) {
                    Logger.e("onPickPhotoSuc 异常", e);
                }
            }

            @Override
            public void onPickPhotoErr(String msg) {
                showToast(msg);
            }
        });
        // Upload results. Every outcome dismisses both dialogs. Only code "0" clears the stored
        // vote keys, broadcasts the new article and shows the success dialog. Any other code ends
        // silently, and errors are shown as a toast.
        mUploadArticleHelper = new UploadArticleTwoHelper(getActivity())
                .setCallBack(new NetCallBack<UserUploadDatum>() {
                    @Override
                    public void onSuccess(UserUploadDatum data) {
                        hintDialog();
                        hintProgressDialog();
                        if (TextUtils.equals(data.getCode(), "0")) {
                            ShareManager.getInstance(getContext()).removeParam("vote_res_2", "vote_Data");
                            ShareManager.getInstance(getContext()).removeParam("vote_2", "vote_Data");
                            BroadcastHelper.sendArticleBroadcast(getActivity(), data);
                            showPostSuccessDialog();
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        hintDialog();
                        hintProgressDialog();
                        showToast(msg);
                    }
                });
        // Edit mode. When a team id is present, the existing post is fetched, and editDataListener
        // fills the form with it.
        if (!TextUtils.isEmpty(datum.getTeam_id())) {
            mUploadArticleHelper.reqBlogDetails(datum.getToken(), datum.getTeam_id(), datum.isNeedHead());
        }
        uploadStatusListener();
        editDataListener();
        // When the expression table is empty it is loaded now behind a progress dialog. The dialog
        // is dismissed on either outcome, and post() checks the table again before uploading.
        if (ExpressionConfig.allExpressionUrlTable.size() == 0) {
            showProgressDialog("数据载入中...");
            EmotionHelper.reqEmotion(new NetCallBack<String>() {
                @Override
                public void onSuccess(String data) {
                    hintDialog();
                    hintProgressDialog();
                }

                @Override
                public void onError(String msg) {
                    hintDialog();
                    hintProgressDialog();
                }
            });
        }

        limitInputText20();
        // Both buttons share one listener class, and it picks the album or the camera from the
        // clicked view's id.
        view.findViewById(R.id.iv_article_photo).setOnClickListener(new OnCameraCallListener(this, authority, mPickPhotoHelper));
        view.findViewById(R.id.iv_article_camera).setOnClickListener(new OnCameraCallListener(this, authority, mPickPhotoHelper));
    }

    /**
     * UI: 发送成功提示框
     */
    private void showPostSuccessDialog() {
        // Shown only after a successful upload with code "0". Confirming closes the hosting
        // activity, while cancel leaves the screen open.
        new PostPublishSuccessDialog.Builder(getContext())
                .setListener(new PostPublishSuccessDialog.OnListener() {
                    @Override
                    public void onConfirm(SuperBaseDialog dialog) {
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void onCancel(SuperBaseDialog dialog) {
                    }
                })
                .show();
    }

    /**
     * 是否保存为草稿
     */
    private void showSaveTextDialog() {
        // Confirm turns every body item into a SaveDraftModel and stores the JSON list, the title
        // and the video path, then closes the activity. Cancel closes the activity and clears the
        // whole "two_sub_draftData" group, so the next open starts empty.
        new PostPublishSuccessDialog.Builder(getContext())
                .setCancelText("不保存")
                .setConfirmText("保存")
                .setContent("是否保存到草稿?")
                .setListener(new PostPublishSuccessDialog.OnListener() {
                    @Override
                    public void onConfirm(SuperBaseDialog dialog) {
                        // 保存草稿
                        LinkedList<ArticleTwoModel> data = mInputAdapter.getDataList();
                        LinkedList<SaveDraftModel> bean = new LinkedList<>();
                        for (int i = 0; i < data.size(); i++) {
                            SaveDraftModel saveDraftModel = new SaveDraftModel();

                            // Text takes precedence. An item that has neither text nor an image
                            // path is still added as an empty model, which keeps the list order
                            // and is skipped when the draft is restored.
                            if (data.get(i).getRemarkMsg() != null && !TextUtils.isEmpty(data.get(i).getRemarkMsg().toString())) {

                                saveDraftModel.setContent(data.get(i).getRemarkMsg().toString());
                            } else if (!TextUtils.isEmpty(data.get(i).getImagePath())) {

                                // Only one path is saved per image, wrapped in a list. initUI
                                // reads back element 0 of that list.
                                saveDraftModel.setImagePath(Arrays.asList(data.get(i).getImagePath()));
                                saveDraftModel.setImg(data.get(i).getImageUri().toString());
                                Log.i("TAG", data.get(i).getImageUri().toString());
                                saveDraftModel.setImageHeight(data.get(i).getImageHeight());
                                saveDraftModel.setImageWidth(data.get(i).getImageWidth());
                            }

                            bean.add(saveDraftModel);
                        }
                        String StringData = GsonForamtUtils.listToJsonStr(bean);

                        ShareManager.getInstance(getContext()).setParam("two_draft", StringData, "two_sub_draftData");

                        ShareManager.getInstance(getContext()).setParam("two_title", mRichEditTextView.getText().toString(), "two_sub_draftData");

                        // The video URL is written when non-empty; otherwise the stored one is removed.
                        if (videoUrl != null && videoUrl.length() > 0) {
                            ShareManager.getInstance(getContext()).setParam("two_videourl", videoUrl + "", "two_sub_draftData");
                        } else {
                            ShareManager.getInstance(getContext()).removeParam("two_videourl", "two_sub_draftData");
                        }

                        showToast("保存成功");
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void onCancel(SuperBaseDialog dialog) {
                        if (getActivity() != null) {
                            getActivity().finish();
                        }

                        ShareManager.getInstance(getContext()).clearValueByTeam("two_sub_draftData");
                    }
                })
                .show();
    }

    /**
     * Shows a progress dialog with the helper's message when an upload begins and dismisses it
     * when that upload step finishes.
     */
    private void uploadStatusListener() {
        mUploadArticleHelper.setUploadStatusListener(new UploadArticleTwoHelper.OnSetUploadStatusListener() {
            @Override
            public void onUploadStart(String msg) {
                showProgressDialog(msg);
            }

            @Override
            public void onUploadSuccess(String msg) {
                hintProgressDialog();
            }
        });
    }

    /**
     * Fills the form from a fetched post. The title goes to the title field, the content to the
     * adapter's current edit text, and the video card and thumbnail are shown only when the post
     * has a video URL.
     */
    private void editDataListener() {
        mUploadArticleHelper.setEditDataListener(new UploadArticleTwoHelper.OnEditDataListener() {
            @Override
            public void onEditData(ArticleTwoModel repeatBean) {
                //编辑页面回填数据
                mRichEditTextView.setText(repeatBean.getTitle());
                mInputAdapter.getEditText().setText(repeatBean.getContent());
                mClVideo.setVisibility(TextUtils.isEmpty(repeatBean.getVideoUrl()) ? View.GONE : View.VISIBLE);
                mIvDelete.setVisibility(TextUtils.isEmpty(repeatBean.getVideoUrl()) ? View.GONE : View.VISIBLE);
                if (getContext() != null) {
                    if (!TextUtils.isEmpty(repeatBean.getVideoUrl())) {
                        GlideEngine.createGlideEngine().loadImage(getContext(), repeatBean.getVideoUrl(), mIvVideo);
                    }
                }
            }
        });
    }

    /**
     * 标题控制输入字数
     */
    private void limitInputText20() {
        // Caps the title at 20 characters. Each pass removes the excess characters just before the
        // cursor, or the last ones when fewer characters precede it (as after setText). For example,
        // typing a 21st character at the end drops that character. The cursor is then put at the end.
        mRichEditTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 20) {
                    int excess = editable.length() - 20;
                    // For example, with the cursor at 5 and 22 characters, excess is 2, so
                    // characters 3 and 4 are deleted. With the cursor at 1 and excess 2, the end
                    // index would fall below zero, so the last two characters go instead.
                    int end = mRichEditTextView.getSelectionEnd() < excess ? editable.length() : mRichEditTextView.getSelectionEnd();
                    editable.delete(end - excess, end);
                    // Setting the text again fires this watcher once more. By then the length is
                    // at most 20, so that second pass does nothing.
                    mRichEditTextView.setText(editable);
                    Editable editable1 = mRichEditTextView.getText();
                    if (editable1 != null) {
                        mRichEditTextView.setSelection(editable1.length());
                    }
                    showToast("最多支持20个字符");
                }
            }
        });
    }

    //检测是否能够发布
    private boolean checkPostEnable() {
        // The title is checked first, so an empty title is reported even when the body is also too
        // short.
        if (TextUtils.isEmpty(mRichEditTextView.getText().toString())) {
            showToast("请您输入标题");
            return false;
        }
        // Both checks must pass before post() uploads anything. Each failure shows its own toast.
        if (mInputAdapter != null && mInputAdapter.hasMsg(5)) {
            return true;
        }
        showToast("最少输入五个字符");
        return false;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_article_post) {
            post();//发表
        } else if (i == R.id.rel_article_msgBody) {//隐藏键盘
            // Tapping the blank message area closes the emoji keyboard.
            eKeyboardUtil.hintEmotionKeyboard(true);
        } else if (i == R.id.iv_article_emotion) {//动态表情
            try {
                if (ivEmotion.isSelected()) {
                    if (eKeyboardUtil != null) {
                        eKeyboardUtil.hintEmotionKeyboard(true);
                    }
                } else {
                    if (eKeyboardUtil != null) {
                        eKeyboardUtil.showEmotionKeyboard();
                    }
                }
            } catch (Throwable e) {
                Logger.e("call emotion keyboard error", e);
            }
        } else if (i == R.id.iv_article_hint) {
            if (eKeyboardUtil != null) {
                eKeyboardUtil.interceptBackPress();
            }
        } else if (i == R.id.iv_article_video) {// 添加视频
            // Opens the video picker preselected with the last choice. The result arrives in
            // onActivityResult with CHOOSE_REQUEST.
            initPictureSelector(selectList);
        } else if (i == R.id.iv_video) {
            // Plays the attached video through PictureSelector's external video view.
            PictureSelector.create(this).externalPictureVideo(videoUrl);
        } else if (i == R.id.iv_delete) {
            // Clearing videoUrl to "" means a draft saved afterwards removes "two_videourl", and a
            // post sends no video.
            mClVideo.setVisibility(View.GONE);
            selectList = null;
            videoUrl = "";
        }else if (i == R.id.iv_article_vote || i == R.id.vote_layout_item_2) {
            // AddVoteActivity stores the vote under "vote_2", and onResume shows the card from
            // that stored value when this screen returns.
            Intent intent = new Intent(getContext(), AddVoteActivity.class);
            intent.putExtra("type", 2);
            intent.putExtra("token", datum.getToken());
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.window_bottom_in, R.anim.retech_page_stay);
        } else if (i == R.id.head_del_img) {
            // Removes only the pending vote and hides its card. Nothing else is changed.
            ShareManager.getInstance(getContext()).removeParam("vote_2", "vote_Data");
            voteLayoutItem.setVisibility(View.GONE);
        }
    }

    /**
     * The title is taken before validation because checkPostEnable reads the field again on its
     * own. dataList is captured once and passed to the asynchronous upload.
     */
    private void post() {
        if (mRichEditTextView.getText() != null) {
            title = mRichEditTextView.getText().toString();
        }
        if (checkPostEnable()) {
            LinkedList<ArticleTwoModel> dataList = mInputAdapter.getDataList();
            // When the expression table has not loaded yet, it is fetched first and the commit
            // runs in its success callback. On error the post is dropped and the message is shown.
            if (ExpressionConfig.allExpressionUrlTable.size() == 0) {
                showProgressDialog("数据载入中...");
                EmotionHelper.reqEmotion(new NetCallBack<String>() {
                    @Override
                    public void onSuccess(String data) {
                        showProgressDialog("发表中...");
                        mUploadArticleHelper.commitDatum(dataList, datum, videoUrl, title);

                    }

                    @Override
                    public void onError(String msg) {
                        hintDialog();
                        hintProgressDialog();
                        showToast(msg);
                    }
                });
            } else {
                showDialog();
                mUploadArticleHelper.commitDatum(dataList, datum, videoUrl, title);
            }
        }
    }

    /**
     * 视频
     *
     * @param selectList
     */
    private void initPictureSelector(List<LocalMedia> selectList) {
        // Asks for the storage permissions before opening the gallery. The picker allows a single
        // video of 1 to 60 seconds, shown four per row.
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(fragment, new String[]{
                        "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE",
                },
                new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        PictureSelector.create(fragment)
                                .openGallery(PictureMimeType.ofVideo())
                                .imageSpanCount(4)
                                .selectionMode(PictureConfig.SINGLE)
                                .imageEngine(GlideEngine.createGlideEngine())
                                .selectionData(selectList)
                                .videoMaxSecond(60)
                                .videoMinSecond(1)
                                .recordVideoSecond(60)
                                .forResult(PictureConfig.CHOOSE_REQUEST);
                    }

                    @Override
                    public void onDenied(String permission) {
                        showToast("请开启储存权限");
                    }
                });
    }

    //表情处理
    @Override
    public void kbItemClick(String key) {
        // When the rich text view has focus, the key is appended to its plain text. Otherwise it
        // is inserted at the emoji edit text through ExpressionTransformEngine.
        if (richEditTextView.isFocused()) {
            richEditTextView.setText(richEditTextView.getText().toString() + key);
        } else if (eKeyboardUtil != null) {
            EditText emotionEditText = eKeyboardUtil.getEditText();
            if (emotionEditText != null) {
                ExpressionTransformEngine.inputEmotion(emotionEditText, key);
            }
        }
    }

    @Override
    public void kbDeleteClick(View v) {
        // Deletion always acts on the keyboard util's edit text, even while the rich text view has
        // focus.
        if (eKeyboardUtil != null) {
            EditText emotionEditText = eKeyboardUtil.getEditText();
            if (emotionEditText != null) {
                ExpressionTransformEngine.deleteEmotion(emotionEditText);
            }
        }
    }


    @Override
    public boolean onBackPressDone() {
        // The soft keyboard is hidden only when the util intercepts the back press. The broadcast
        // hide and the base handling run in every case.
        if (eKeyboardUtil != null && eKeyboardUtil.interceptBackPress()) {
            eKeyboardUtil.hideSoftKeyboard();
        }
        BroadcastHelper.getInstance().hideSoftKeyboard();//隐藏键盘
        return super.onBackPressDone();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result is what triggers the onGranted or onDenied callbacks that were
        // registered with PermissionsManager.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    selectList = PictureSelector.obtainMultipleResult(data);
                    // Prefers the Android Q copy path when the picker supplies one, and otherwise
                    // uses the original path.
                    videoUrl = TextUtils.isEmpty(selectList.get(0).getAndroidQToPath()) ? selectList.get(0).getPath() : selectList.get(0).getAndroidQToPath();
                    mClVideo.setVisibility(View.VISIBLE);
                    mIvVideo.setVisibility(View.VISIBLE);
                    mIvDelete.setVisibility(View.VISIBLE);
                    if (getContext() != null) {
                        if (!TextUtils.isEmpty(videoUrl)) {
                            GlideEngine.createGlideEngine().loadImage(getContext(), videoUrl, mIvVideo);
                        }
                    }
                    break;
            }
        }
        // The photo branch runs for every result, the video result included. Resetting imgPath
        // here lets the check below detect whether the helper's callback already set it.
        imgPath = "";
        try {
            if (mPickPhotoHelper != null) {
                mPickPhotoHelper.onActivityResult(requestCode, resultCode, data);
            }
            if (mPickCallback != null && TextUtils.isEmpty(imgPath)) {
                // Fallback when the helper inserted nothing. A result with request code 3023
                // carrying a Uri is turned into a file path and added as an image item sized from
                // that file.
                if (resultCode == Activity.RESULT_OK && requestCode == 3023 && data != null) {
                    Uri originalUri = data.getData();
                    if (originalUri != null) {
                        imgPath = FileUtils.coverUri2FilePath(getActivity(), originalUri);
                        if (!TextUtils.isEmpty(imgPath)) {
                            int[] widthAndHeight = BitmapUtils.readBitmapJustGetWidthAndHeight(imgPath);
                            ArticleTwoModel articleMode = new ArticleTwoModel(imgPath, originalUri, widthAndHeight[0], widthAndHeight[1]);
                            mInputAdapter.insertData(articleMode);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            Logger.e("异常", e);
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Inverts the base class setting so that this fragment receives MessageEvents through
        // receiveEvent.
        return !super.isRegisterEventBus();
    }

    @Override
    protected void receiveEvent(MessageEvent event) {
        super.receiveEvent(event);
        // The host sends these codes. Three of them toggle whether the root view is enabled along
        // with the adapter's edit focus, one handles cancel, and EVENT_POST_TWO posts.
        switch (event.getCode()) {
            case Constants.EVENT_POST.EVENT_POST_ONE_TWO_CLEAR_FOCUS:
                if (mInputAdapter != null) {
                    getView().setEnabled(false);
                    mInputAdapter.setCloseEdiTextViewFocus();
                }
                break;
            case Constants.EVENT_POST.EVENT_POST_ONE_CLEAR_FOCUS:
                if (mInputAdapter != null) {
                    getView().setEnabled(true);
                    if (!isFirst)
                        mInputAdapter.setRequestEdiTextViewFocus();
                    isFirst =false;
                }
                break;
            case Constants.EVENT_POST.EVENT_POST_TWO_CLEAR_FOCUS:
                if (mInputAdapter != null) {
                    getView().setEnabled(false);
                    mInputAdapter.setCloseEdiTextViewFocus();
                }
                break;
            case Constants.EVENT_POST.EVENT_POST_CANCEL_TWO:
                // Leaves at once when the adapter reports no content for hasMsg(1) and the title
                // is empty. Otherwise it asks whether to save a draft.
                if (!mInputAdapter.hasMsg(1) && TextUtils.isEmpty(mRichEditTextView.getText().toString())) {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                } else {
                    showSaveTextDialog();
                }
                break;
            case Constants.EVENT_POST.EVENT_POST_TWO:
                post();//获取标题和内容，进行发表
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from AddVoteActivity refreshes the card. For example,
        // a vote with three options and isMS 1 shows "3个选项 | 单选", and any other isMS value shows
        // 多选.
        String vote_2 = ShareManager.getInstance(getContext()).getParam("vote_2", "vote_Data", "");
        if (!TextUtils.isEmpty(vote_2)) {
            VoteBean voteBean = GsonForamtUtils.jsonToVoteBean(vote_2);
            if (voteBean.getList().size() > 0) {
                voteLayoutItem.setVisibility(View.VISIBLE);
                headTitle.setText(!TextUtils.isEmpty(voteBean.getTitle()) ? voteBean.getTitle() : "");
                String type = voteBean.getIsMS() == 1 ? "单选" : "多选";
                checkNum.setText(voteBean.getList().size() + "个选项" + " | " + type);
            } else {
                voteLayoutItem.setVisibility(View.GONE);
            }
        } else {
            voteLayoutItem.setVisibility(View.GONE);
        }
    }


    /**
     * Static, so it holds the fragment only through its own field. It routes the photo and camera
     * buttons through a permission check before starting the pick helper.
     */
    private static class OnCameraCallListener implements View.OnClickListener {

        private PostArticleTwoFragment fragment;
        private PickPhotoHelper mPickPhotoHelper;
        private String authority;


        public OnCameraCallListener(PostArticleTwoFragment fragment, String authority, PickPhotoHelper mPickPhotoHelper) {
            super();
            this.fragment = fragment;
            this.authority = authority;
            this.mPickPhotoHelper = mPickPhotoHelper;
        }

        @Override
        public void onClick(View v) {

            int i = v.getId();
            if (i == R.id.iv_article_photo) {
                // An argument of 1 opens the album and 0 opens the camera. callCameraOrAlbum
                // treats every value other than 0 as the album.
                callCameraOrAlbum(1);
            } else if (i == R.id.iv_article_camera) {
                callCameraOrAlbum(0);
            }
        }

        private void callCameraOrAlbum(final int whichIsCamera) {
            // Camera and storage permissions are requested together, for the album as well as the
            // camera. A denial offers a dialog that leads to the app settings page.
            PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(fragment, new String[]{
                            "android.permission.CAMERA",
                            "android.permission.WRITE_EXTERNAL_STORAGE",
                    },
                    new PermissionsResultAction() {
                        @Override
                        public void onGranted() {
                            try {
                                if (mPickPhotoHelper != null) {
                                    if (whichIsCamera == 0) {
                                        mPickPhotoHelper.startCamera(fragment, authority);
                                    } else {
                                        mPickPhotoHelper.startAlbum(fragment);
                                    }
                                }
                            } catch (Throwable e) {
                                Logger.e("start camera error", e);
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

    /**
     * Keeps the emotion icon and the hint icon in step with the panel. While the panel is shown,
     * the icon is selected and the hint is visible. When it hides, the hint becomes invisible,
     * which keeps its layout space.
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
                ivHint.setVisibility(View.INVISIBLE);
            }
        }
    }
}
