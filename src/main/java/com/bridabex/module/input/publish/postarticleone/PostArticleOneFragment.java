/*
 * Runs the screen for writing and publishing a post. The post is built from a list of text and
 * image items held by InputAdapter, plus a category type, an optional single video and an optional
 * vote. onViewCreated reads the arguments, and initUI then wires the views, restores a saved draft
 * and creates the photo-picker and upload helpers. The picker callback inserts image items; the
 * upload callback clears stored data and finishes the activity. Publishing is driven by events:
 * EVENT_POST_ONE checks the mute endpoint, then post() validates the content and hands the item
 * list, datum and videoUrl to UploadArticle2Helper. ShareManager entries "draft"/"sub_draftData",
 * "team_type"/"team_Data" and "vote_1"/"vote_Data" link this screen with the draft dialog, the
 * category buttons, onResume and the vote screen.
 */
package com.bridabex.module.input.publish.postarticleone;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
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

import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.bridabex.module.input.R;
import com.bridabex.module.input.adapter.InputAdapter;
import com.bridabex.module.input.base.BaseInputFragment;
import com.bridabex.module.input.base.SuperBaseDialog;
import com.bridabex.module.input.config.Constants;
import com.bridabex.module.input.config.ExpressionConfig;
import com.bridabex.module.input.dialog.MessageDialog;
import com.bridabex.module.input.dialog.PostPublishSuccessDialog;
import com.bridabex.module.input.expression.ExpressionFragment;
import com.bridabex.module.input.helper.BroadcastHelper;
import com.bridabex.module.input.helper.EmotionHelper;
import com.bridabex.module.input.helper.RequestHelper;
import com.bridabex.module.input.helper.ShareManager;
import com.bridabex.module.input.helper.UploadArticle2Helper;
import com.bridabex.module.input.listener.Expression;
import com.bridabex.module.input.listener.GlideEngine;
import com.bridabex.module.input.listener.OnEmotionPanelVisibilityChangeListener;
import com.bridabex.module.input.model.ArticleModel;
import com.bridabex.module.input.model.DisableSendMsgModel;
import com.bridabex.module.input.model.MessageEvent;
import com.bridabex.module.input.model.SaveDraftModel;
import com.bridabex.module.input.model.UserUploadDatum;
import com.bridabex.module.input.model.VoteBean;
import com.bridabex.module.input.publish.AddVoteActivity;
import com.bridabex.module.input.utils.EKeyboardUtil2;
import com.bridabex.module.input.utils.ExpressionTransformEngine;
import com.bridabex.module.input.utils.GsonForamtUtils;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:发表贴子
 */
public class PostArticleOneFragment extends BaseInputFragment implements View.OnClickListener,
        Expression.EItemClickListener, Expression.EDeleteClickListener {

    private final static String TAG = PostArticleOneFragment.class.getSimpleName();

    private ImageView ivEmotion;

    private InputAdapter mInputAdapter;

    /**
     * Controller for the soft keyboard and the emoji panel. It is null until initUI assigns it,
     * which is why the delayed focus runnable, the emoji handlers and the back handler all check
     * it first.
     */
    private EKeyboardUtil2 eKeyboardUtil;
    private TextView tvAreaItem01, tvAreaItem02, tvAreaItem03;
    private TextView tvAreaTypeName;

    private UploadArticle2Helper mUploadArticleHelper;

    /**
     * Authority string read from the arguments. It is passed to FileUtils.coverFile2Uri when a
     * picked file has no image Uri, and to PickPhotoHelper.startCamera.
     */
    private String authority;

    /**
     * When true, initUI shows the soft keyboard on the adapter's current EditText after a 500 ms
     * delay.
     */
    private boolean isFocusEnable;


    /**
     * Kept in a field because onActivityResult only runs its fallback image handling while this
     * callback exists.
     */
    private PickPhotoHelper.PickCallback mPickCallback;

    private PickPhotoHelper mPickPhotoHelper;

    /**
     * Post metadata from the arguments: type, team id and token. onViewCreated forces its type
     * into 1, 5 or 6. The category buttons and the stored "team_type" value can change that type
     * later.
     */
    private UserUploadDatum datum;

    private RelativeLayout voteLayoutItem, vote_layout_item_2;
    private TextView headTitle;
    private TextView checkNum;
    private ImageView head_del_img;
    private int position;

    /**
     * Path of the most recently picked image. onActivityResult resets it to "" before forwarding
     * the result. If onPickPhotoSuc fills it, the Intent-based fallback is skipped.
     */
    private String imgPath;

    /**
     * Last video selection returned by PictureSelector. It is handed back as the preselection when
     * the gallery is reopened, and set to null when the video is removed.
     */
    private List<LocalMedia> selectList;

    private AppCompatImageView mIvDelete;
    /**
     * Local path of the chosen video, sent with the post by commitDatum. It is null before any
     * choice and "" after the video is removed.
     */
    private String videoUrl;

    private ConstraintLayout mClVideo;
    private AppCompatImageView mIvVideo;

    /**
     * Packs the three values under the keys "Authority", "isFocusEnable" and "datum", which
     * onViewCreated reads back.
     */
    public static PostArticleOneFragment newInstance(String authority, UserUploadDatum userUploadDatum,
                                                     boolean isFocusEnable) {
        PostArticleOneFragment fragment = new PostArticleOneFragment();
        Bundle bundle = new Bundle();
        bundle.putString("Authority", authority);
        bundle.putBoolean("isFocusEnable", isFocusEnable);
        bundle.putParcelable("datum", userUploadDatum);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returns only the layout resource id; the view is built from it elsewhere.
        return R.layout.fragment_post_article_one;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // datum is dereferenced without a null check, so the arguments must carry a non-null
        // UserUploadDatum under "datum".
        Bundle bundle = getArguments();
        if (bundle != null) {
            authority = bundle.getString("Authority");
            isFocusEnable = bundle.getBoolean("isFocusEnable");
            datum = bundle.getParcelable("datum");
            // Any type other than 1, 5 or 6 is replaced by 1. For example, a datum arriving with
            // type 0 leaves this block with type 1, so the category check and the highlighted
            // button start at the first item.
            if (datum.getType() != 1
                    && datum.getType() != 6
                    && datum.getType() != 5) {
                //默认
                datum.setType(1);
            }
        }
        // Must run after the arguments are read, because initUI uses authority, isFocusEnable and
        // datum.
        initUI(view);
    }

    private void initUI(View rootView) {
        if (isFocusEnable) {
            // The runnable fires after initUI has returned, by which time eKeyboardUtil has been
            // assigned further down this method.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (eKeyboardUtil != null) {
                        ScreenUtils.showKeyboard(getActivity(), eKeyboardUtil.getEditText());
                    }
                }
            }, 500);
        }
        voteLayoutItem = (RelativeLayout) rootView.findViewById(R.id.vote_layout_item);
        vote_layout_item_2 = (RelativeLayout) rootView.findViewById(R.id.vote_layout_item_2);
        headTitle = (TextView) rootView.findViewById(R.id.headTitle);
        checkNum = (TextView) rootView.findViewById(R.id.checkNum);
        head_del_img = (ImageView) rootView.findViewById(R.id.head_del_img);
        vote_layout_item_2.setOnClickListener(this);
        head_del_img.setOnClickListener(this);
        //emotion expressionFragment
        ExpressionFragment expressionFragment = ExpressionFragment.newInstance(
                ExpressionConfig.getExpressions(),
                false
        );

        // Puts an ExpressionFragment into frame_article_emotionBody. That same container is handed
        // to EKeyboardUtil2 below as the emoji panel it shows and hides.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_article_emotionBody, expressionFragment);
        transaction.commit();

        View emotionBody = rootView.findViewById(R.id.frame_article_emotionBody);
        ivEmotion = (ImageView) rootView.findViewById(R.id.iv_article_emotion);

        mIvDelete = rootView.findViewById(R.id.iv_delete);
        mClVideo = rootView.findViewById(R.id.cl_video);
        mIvVideo = rootView.findViewById(R.id.iv_video);
        mIvVideo.setOnClickListener(this);
        mIvDelete.setOnClickListener(this);


        ivEmotion.setOnClickListener(this);
        //消息内容
        View msgBody = rootView.findViewById(R.id.rel_article_msgBody);
        msgBody.setOnClickListener(this);
        //投票 选项
        View msgBody2 = rootView.findViewById(R.id.vote_layout_item);
        msgBody2.setOnClickListener(this);

        ImageView ivHint = (ImageView) rootView.findViewById(R.id.iv_article_hint);
        ivHint.setOnClickListener(this);

        //输入内容列表
        ListView listView = (ListView) rootView.findViewById(R.id.list_article_body_one);
        mInputAdapter = new InputAdapter(getActivity());
        listView.setAdapter(mInputAdapter);
        //有读写权限时才恢复草稿
        if (ContextCompat.checkSelfPermission(this.getContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

            // A failure anywhere in this block is only printed. Because addAllData runs after the
            // loop, a bad draft restores no items at all rather than a partial list.
            try {
                // 查看共享内容中是否有草稿
                String draftStr = ShareManager.getInstance(getContext())
                        .getParam("draft", "sub_draftData", "");
                // The stored draft is a JSON list of SaveDraftModel. Each entry with non-empty
                // content becomes a text item. Otherwise, an entry with a non-empty img becomes an
                // image item. An entry with neither is skipped. For example, [text "hi", image,
                // empty] restores two items.
                if (draftStr.length() > 0) {
                    LinkedList<SaveDraftModel> ddList = GsonForamtUtils.jsonStrToList(draftStr);
                    LinkedList<ArticleModel> articleList = new LinkedList<>();
                    for (int i = 0; i < ddList.size(); i++) {
                        SaveDraftModel item = ddList.get(i);
                        if (item.getContent() != null && item.getContent().length() > 0) {
                            //文本
                            articleList.add(new ArticleModel(
                                    Editable.Factory.getInstance().newEditable(
                                            item.getContent())));
                        } else {
                            // Only the first image path is used, matching the single-element list
                            // that showSaveTextDialog writes.
                            if (item.getImg() != null && item.getImg().length() > 0) {
                                //图片
                                articleList.add(new ArticleModel(
                                        item.getImagePath().get(0),
                                        Uri.parse(item.getImg()),
                                        item.getImageWidth(),
                                        item.getImageHeight()));
                            }
                        }
                    }
                    mInputAdapter.addAllData(articleList);
                    mInputAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //文章类别
        tvAreaItem01 = (TextView) rootView.findViewById(R.id.tv_article_areaType_nameItem01);
        tvAreaItem02 = (TextView) rootView.findViewById(R.id.tv_article_areaType_nameItem02);
        tvAreaItem03 = (TextView) rootView.findViewById(R.id.tv_article_areaType_nameItem03);
        tvAreaItem01.setOnClickListener(this);
        tvAreaItem02.setOnClickListener(this);
        tvAreaItem03.setOnClickListener(this);

        //头部返回
        rootView.findViewById(R.id.tv_article_backBtn).setOnClickListener(this);

        //头部发表操作
        rootView.findViewById(R.id.tv_article_post).setOnClickListener(this);
        //添加视频
        rootView.findViewById(R.id.iv_article_video).setOnClickListener(this);
        //添加投票
        rootView.findViewById(R.id.iv_article_vote).setOnClickListener(this);

        //帖子发表的类型描述
        if (!TextUtils.isEmpty(datum.getTeam_id()) || datum.getType() > 0)
            updateAreaTypeName();

        //键盘工具
        eKeyboardUtil = new EKeyboardUtil2(getActivity(), emotionBody, msgBody);
        // The callback keeps ivEmotion's selected state and ivHint's visibility in step with the
        // emoji panel; onClick reads that selected state to choose between showing and hiding the
        // panel.
        eKeyboardUtil.setEmoticonPanelVisibilityChangeListener(new EmotionChangeCallback(ivEmotion, ivHint));

        // Must follow the EKeyboardUtil2 construction above, or the adapter would be given null.
        mInputAdapter.setKeyboardUtil(eKeyboardUtil);
        // 打底初始一项输入文字内容
        mInputAdapter.addDataInLast(InputAdapter.createNewTextItem(""));

        // The picker result arrives through onPickPhotoSuc, which turns the first picked file into
        // an image item. It also sets imgPath, and onActivityResult checks imgPath to decide
        // whether its own fallback is needed.
        mPickPhotoHelper = PickPhotoHelper.create()
                .setPickCallback(mPickCallback = new PickPhotoHelper.PickCallback() {
                    @Override
                    public void onPickPhotoSuc(String... pics) {
                        //只拿第一张图片
                        try {
                            if (pics != null && pics.length > 0) {
                                imgPath = pics[0];

                                if (mInputAdapter != null && !TextUtils.isEmpty(imgPath)) {
                                    File imgFile = new File(imgPath);
                                    Uri uri = FileUtils.coverImageFile2Uri(getActivity(), imgFile);
                                    if (uri == null) {
                                        // If no image Uri can be built for the file, a Uri is
                                        // built from the file and the authority instead.
                                        uri = FileUtils.coverFile2Uri(getActivity(), imgFile, authority);
                                    }

                                    //获取图片的宽和高
                                    int[] wh = BitmapUtils.readBitmapJustGetWidthAndHeight(imgFile);
                                    //封装一个item
                                    ArticleModel item = new ArticleModel(imgPath, uri, wh[0], wh[1]);
                                    //插入到消息队列中
                                    mInputAdapter.insertData(item);
                                }
                            }
                        } catch (Throwable e) {
                            // Any failure while reading the file or its size is logged and no item
                            // is inserted, so the screen stays usable.
                            Logger.e("onPickPhotoSuc 异常", e);
                        }
                    }

                    @Override
                    public void onPickPhotoErr(String tip) {
                        showToast(tip);
                    }
                });

        // On an upload response, both dialogs are closed. Stored vote, draft and category data are
        // cleared only when the code is "0". The article broadcast is sent and the activity
        // finished for every response that reaches onSuccess.
        mUploadArticleHelper = new UploadArticle2Helper(getActivity())
                .setCallBack(new NetCallBack<UserUploadDatum>() {
                    @Override
                    public void onSuccess(UserUploadDatum response) {
                        hintDialog();
                        hintProgressDialog();

                        if (TextUtils.equals(response.getCode(), "0")) {
                            showToast("发帖成功");
                            //删除投票
                            ShareManager.getInstance(getContext())
                                    .removeParam("vote_res_1", "vote_Data");
                            //删除投票
                            ShareManager.getInstance(getContext())
                                    .removeParam("vote_1", "vote_Data");
                            ShareManager.getInstance(getContext())
                                    .clearValueByTeam("sub_draftData");
                            ShareManager.getInstance(getContext())
                                    .clearValueByTeam("team_Data");
                        }
                        //广播刷新界面
                        BroadcastHelper.sendArticleBroadcast(getActivity(), response);
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        hintDialog();
                        hintProgressDialog();

                        // On error, the screen stays open with its content so the user can retry.
                        showToast(msg);
                    }
                });
        uploadStatusListener();

        // An empty emoji table is loaded here behind a progress dialog. post() repeats the same
        // check so that publishing never runs without the table.
        if (ExpressionConfig.allExpressionUrlTable.size() == 0) {
            showProgressDialog("数据载入中...");
            EmotionHelper.reqEmotion(new NetCallBack<String>() {
                @Override
                public void onSuccess(String response) {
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

        // The album and camera buttons get separate listener instances sharing mPickPhotoHelper,
        // which must already be created above.
        rootView.findViewById(R.id.iv_article_photo).setOnClickListener(
                new OnCameraCallListener(this, authority, mPickPhotoHelper));

        rootView.findViewById(R.id.iv_article_camera).setOnClickListener(
                new OnCameraCallListener(this, authority, mPickPhotoHelper));
    }

    /**
     * 上传状态监听器
     */
    private void uploadStatusListener() {
        // The progress dialog appears when an upload stage starts and is hidden when it succeeds.
        // The final hide and the finish come from the NetCallBack set in initUI.
        mUploadArticleHelper.setUploadStatusListener(new UploadArticle2Helper.OnSetUploadStatusListener() {
            @Override
            public void onUploadStart(String tip) {
                showProgressDialog(tip);
            }

            @Override
            public void onUploadSuccess(String msg) {
                hintProgressDialog();
            }
        });
    }


    /**
     * The stored "team_type" value overrides datum's type when present. This is why the category
     * clicks store the new value before calling here. For example, stored "5" makes item02
     * selected with white text and the other two unselected. A non-numeric stored value would make
     * Integer.parseInt throw.
     */
    private void updateAreaTypeName() {
        String Dataitem = ShareManager.getInstance(getContext()).getParam("team_type", "team_Data", "");
        if (Dataitem.length() > 0) {
            datum.setType(Integer.parseInt(Dataitem));
        }
        // initUI calls this only when the team id is non-empty or the type is above 0. After
        // onViewCreated has set the type to 1, 5 or 6, that condition is met.
        boolean b1 = datum.getType() == 1;//资讯
        boolean b2 = datum.getType() == 5;
        boolean b3 = datum.getType() == 6;//期货
        //布局
        Resources resources = getResources();
        tvAreaItem01.setSelected(b1);
        tvAreaItem02.setSelected(b2);
        tvAreaItem03.setSelected(b3);
        //字体颜色
        tvAreaItem01.setTextColor(resources.getColor(b1 ? R.color.white : R.color.color_article_area));
        tvAreaItem02.setTextColor(resources.getColor(b2 ? R.color.white : R.color.color_article_area));
        tvAreaItem03.setTextColor(resources.getColor(b3 ? R.color.white : R.color.color_article_area));
    }

    /**
     * 监测发表的内容是否满足条件
     */
    private boolean checkPostEnable() {
        //检测帖子是否有内容
        if (mInputAdapter == null || !mInputAdapter.hasMsg(5)) {
            // Reached when the adapter is missing or hasMsg(5) reports too little content; the
            // toast asks for at least five characters.
            showToast("最少输入五个字符");
            return false;
        }

        //有 team_id 时才检测类型
        if (!TextUtils.isEmpty(datum.getTeam_id())) {
            // The type is validated only when the post has a team id. Values 1, 5 and 6 pass, as
            // the local comments label them.
            boolean dn = datum.getType() == 1;//标识资讯
            boolean dn2 = datum.getType() == 5;//合作
            boolean dn3 = datum.getType() == 6;//期货

            if (!(dn || dn2 || dn3)) {
                showToast("请选择类型");
                return false;
            }
        }

        return true;
    }

    @Override
    public void onClick(View v) {
        // Views in the layout and in initUI share this handler, which dispatches on the view id.
        // The album and camera buttons use OnCameraCallListener instead.
        int id = v.getId();

        if (id == R.id.tv_article_post) {
            //发表
            post();

        } else if (id == R.id.rel_article_msgBody) {
            //编辑内容
            eKeyboardUtil.hintEmotionKeyboard(true);

        } else if (id == R.id.tv_article_areaType_nameItem01) {
            //点击资讯
            if (datum != null) {
                //先手动填写 类别
                datum.setType(1);
                // The value is stored before updateAreaTypeName runs. That method reloads the type
                // from storage, so skipping the store would let an older stored value undo the
                // click.
                ShareManager.getInstance(getContext()).setParam("team_type",
                        "1",
                        "team_Data");
                //再根据类别来更新UI
                updateAreaTypeName();
            }
        } else if (id == R.id.tv_article_areaType_nameItem02) {
            //点击合作
            if (datum != null) {
                //先手动填写 类别
                datum.setType(5);
                ShareManager.getInstance(getContext()).setParam("team_type",
                        "5",
                        "team_Data");
                //再根据类别来更新UI
                updateAreaTypeName();
            }
        } else if (id == R.id.tv_article_areaType_nameItem03) {
            //点击期货
            if (datum != null) {
                //先手动填写 类别
                datum.setType(6);
                ShareManager.getInstance(getContext()).setParam("team_type",
                        "6",
                        "team_Data");
                //再根据类别来更新UI
                updateAreaTypeName();
            }
        } else if (id == R.id.iv_article_emotion) {
            //表情
            try {
                //表情按钮显示为已选择,则点击本按钮表示隐藏键盘与表情
                if (ivEmotion.isSelected()) {
                    // The button's selected state mirrors the panel's visibility through
                    // EmotionChangeCallback: selected means the panel is open, so a click closes
                    // it.
                    if (eKeyboardUtil != null)
                        eKeyboardUtil.hintEmotionKeyboard(true);
                } else {
                    if (eKeyboardUtil != null)
                        eKeyboardUtil.showEmotionKeyboard();
                }
            } catch (Throwable e) {
                Logger.e("call emotion keyboard error", e);
            }

        } else if (id == R.id.iv_article_hint) {
            if (eKeyboardUtil != null) {
                // Only the side effect of interceptBackPress is wanted here; its return value is
                // ignored.
                eKeyboardUtil.interceptBackPress();
            }

        } else if (id == R.id.iv_article_video) {
            // Reopens the video gallery with the previous selection so it can be changed.
            initPictureSelector(selectList);
        } else if (id == R.id.iv_video) {
            // 预览视频
            PictureSelector.create(this).externalPictureVideo(videoUrl);
        } else if (id == R.id.iv_delete) {
            // 移除选中的视频
            mClVideo.setVisibility(View.GONE);
            // With the selection and path cleared, a later post sends an empty videoUrl.
            selectList = null;
            videoUrl = "";
        } else if (id == R.id.iv_article_vote || id == R.id.vote_layout_item_2) {
            //添加或编辑投票
            Intent intent = new Intent(getContext(), AddVoteActivity.class);
            // The vote screen receives type 1 and the post token. The vote it saves under "vote_1"
            // is read back in onResume when this screen returns.
            intent.putExtra("type", 1);
            intent.putExtra("token", datum.getToken());
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.window_bottom_in, R.anim.retech_page_stay);
        } else if (id == R.id.head_del_img) {
            //删除当前投票
            ShareManager.getInstance(getContext())
                    .removeParam("vote_1", "vote_Data");
            voteLayoutItem.setVisibility(View.GONE);
        }
    }

    /**
     * 发表帖子
     */
    private void post() {
        // Nothing happens unless checkPostEnable passes; that method has already shown a toast
        // explaining why.
        if (checkPostEnable()) {

            LinkedList<ArticleModel> dataList = mInputAdapter.getDataList();

            // The item list is taken before the emoji request. The callback then commits that same
            // list once the table has loaded, replacing the loading dialog with a "发表中..."
            // progress dialog.
            if (ExpressionConfig.allExpressionUrlTable.size() == 0) {
                showProgressDialog("数据载入中...");
                EmotionHelper.reqEmotion(new NetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        showProgressDialog("发表中...");
                        mUploadArticleHelper.commitDatum(dataList, datum, videoUrl);
                    }

                    @Override
                    public void onError(String msg) {
                        hintDialog();
                        hintProgressDialog();
                        showToast(msg);
                    }
                });
            } else {
                //文章信息 发往网络
                showDialog();
                mUploadArticleHelper.commitDatum(dataList, datum, videoUrl);
            }
        }
    }

    /**
     * 选择视频
     */
    private void initPictureSelector(List<LocalMedia> selectionData) {
        // Video selection needs both storage permissions. The gallery is then opened in
        // single-selection video mode with four items per row. Clips must last between 1 and 60
        // seconds, and recording is capped at 60 seconds. The choice comes back to
        // onActivityResult as PictureConfig.CHOOSE_REQUEST.
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(fragment, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionsResultAction() {
            @Override
            public void onGranted() {
                PictureSelector.create(PostArticleOneFragment.this.fragment)
                        .openGallery(PictureMimeType.ofVideo())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                        .imageSpanCount(4)// 每行显示个数int
                        .selectionMode(PictureConfig.SINGLE)// 单选
                        .imageEngine(GlideEngine.createGlideEngine()) // 外部传入图片加载引擎，必传项
                        .selectionData(selectionData)// 是否传入已选图片List<LocalMedia> list
                        .videoMaxSecond(60)
                        .videoMinSecond(1)
                        .recordVideoSecond(60)//视频秒数录制 int
                        .forResult(PictureConfig.CHOOSE_REQUEST);// 结果回调onActivityResult code
            }

            @Override
            public void onDenied(String permission) {
                showToast("请开启储存权限");
            }
        });
    }



    @Override
    public void kbItemClick(String emotion) {
        //表情点击的回调
        if (eKeyboardUtil != null) {
            // The emoji is inserted into the EditText the keyboard controller currently tracks;
            // with no such EditText the click does nothing.
            EditText editText = eKeyboardUtil.getEditText();
            if (editText != null) {
                // 在光标所在位置插入表情
                ExpressionTransformEngine.inputEmotion(editText, emotion);
            }
        }
    }

    @Override
    public void kbDeleteClick(View v) {
        //表情删除的回调
        if (eKeyboardUtil != null) {
            // Deletes at the cursor of the same tracked EditText, mirroring kbItemClick.
            EditText editText = eKeyboardUtil.getEditText();
            if (editText != null) {
                //在光标所在位置删除表情
                ExpressionTransformEngine.deleteEmotion(editText);
            }
        }
    }

    @Override
    public boolean onBackPressDone() {
        //返回
        if (eKeyboardUtil != null && eKeyboardUtil.interceptBackPress()) {
            // The soft keyboard is hidden only when interceptBackPress returns true. The broadcast
            // below always asks for the keyboard to be hidden, and the base class then decides
            // whether the back press is consumed.
            eKeyboardUtil.hideSoftKeyboard();
        }
        //隐藏软键盘
        BroadcastHelper.getInstance().hideSoftKeyboard();

        return super.onBackPressDone();
    }


    /**
     * 表情面板显示或隐藏时，更新按钮状态的回调
     */
    private static class EmotionChangeCallback implements OnEmotionPanelVisibilityChangeListener {
        /**
         * Static, so it holds only the two views and no reference to the fragment.
         */
        private ImageView ivEmotion, ivHint;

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

    /**
     * 开启相册或者相机的回调
     */
    private static class OnCameraCallListener implements View.OnClickListener {
        /**
         * Static listener holding the fragment, authority and picker explicitly. mode 1 opens the
         * album and mode 0 opens the camera, once CAMERA and WRITE_EXTERNAL_STORAGE are granted.
         */
        private PostArticleOneFragment fragment;
        private String authority;
        private PickPhotoHelper mPickPhotoHelper;

        public OnCameraCallListener(PostArticleOneFragment fragment,
                                    String authority,
                                    PickPhotoHelper helper) {
            this.fragment = fragment;
            this.authority = authority;
            this.mPickPhotoHelper = helper;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();

            if (id == R.id.iv_article_photo) {
                //调用相册
                callCameraOrAlbum(1);

            } else if (id == R.id.iv_article_camera) {
                //调用相机
                callCameraOrAlbum(0);

            }
        }

        /**
         * 使用相册或者相机的方法
         */
        private void callCameraOrAlbum(final int mode) {
            //校验权限
            PermissionsManager.getInstance()
                    .requestPermissionsIfNecessaryForResult(fragment, new String[]{
                            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
                    }, new PermissionsResultAction() {
                        // On denial, a dialog offers a shortcut to the app's settings page where
                        // the permission can be granted.
                        @Override
                        public void onDenied(String permission) {
                            //相机权限拒绝时，提示用户开启权限
                            MyDialogUtils.showDialogTipUserGoToAppSetting(fragment.getContext(),
                                    "您拒绝了相机权限",
                                    new MyDialogUtils.OnSureClickListener() {
                                        @Override
                                        public void onSure() {
                                            JumpPermissionPage.jumpAppSetting(fragment.getContext());
                                        }
                                    });
                        }

                        // Failures while starting the camera or album are logged rather than
                        // thrown.
                        @Override
                        public void onGranted() {
                            try {
                                if (mPickPhotoHelper != null) {
                                    if (mode == 0) {
                                        mPickPhotoHelper.startCamera(fragment, authority);
                                    } else {
                                        mPickPhotoHelper.startAlbum(fragment);
                                    }
                                }
                            } catch (Throwable e) {
                                Logger.e("start camera error", e);
                            }
                        }
                    });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the outcome to PermissionsManager, which reports results to the pending
        // PermissionsResultAction callbacks through this call.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //处理选图返回的结果
        imgPath = "";
        try {
            if (mPickPhotoHelper != null) {
                mPickPhotoHelper.onActivityResult(requestCode, resultCode, data);
            }

            //回调未取得图片时，从返回的 Intent 中取出图片地址
            if (mPickCallback != null
                    && TextUtils.isEmpty(imgPath)) {

                if (resultCode == Activity.RESULT_OK) {
                    // Fallback for the picker's album result with request code 3023. When the
                    // callback gave no path, the returned Uri is converted to a file path,
                    // measured and inserted as an image item.
                    if (requestCode == 3023) {
                        if (data != null) {
                            Uri uri = data.getData();
                            if (uri != null) {
                                imgPath = FileUtils.coverUri2FilePath(getActivity(), uri);

                                if (!TextUtils.isEmpty(imgPath)) {
                                    int[] wh = BitmapUtils.readBitmapJustGetWidthAndHeight(imgPath);
                                    ArticleModel item = new ArticleModel(imgPath, uri, wh[0], wh[1]);
                                    mInputAdapter.insertData(item);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            Logger.e("异常", e);
        }


        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    selectList = PictureSelector.obtainMultipleResult(data);
                    // Uses getAndroidQToPath when it is non-empty and otherwise getPath. The first
                    // selected item is read without a size check, since selection mode is single.
                    videoUrl = TextUtils.isEmpty(selectList.get(0).getAndroidQToPath()) ? selectList.get(0).getPath() : selectList.get(0).getAndroidQToPath();
                    mClVideo.setVisibility(View.VISIBLE);
                    mIvVideo.setVisibility(View.VISIBLE);
                    mIvDelete.setVisibility(View.VISIBLE);
                    if (getContext() != null && !TextUtils.isEmpty(videoUrl)) {
                        // Shows the chosen video's thumbnail in the preview view, which is also
                        // the tap target for playback.
                        GlideEngine.createGlideEngine().loadImage(getContext(), videoUrl, mIvVideo);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 显示是否保存到草稿的提示框
     */
    private void showSaveTextDialog() {
        // Confirming converts each item into a SaveDraftModel, stores it with the current type and
        // finishes the activity. Cancelling finishes the activity and clears the stored draft and
        // type.
        new PostPublishSuccessDialog.Builder(getContext())
                .setCancelText("不保存")
                .setConfirmText("保存")
                .setContent("是否保存到草稿?")
                .setListener(new PostPublishSuccessDialog.OnListener() {
                    @Override
                    public void onConfirm(SuperBaseDialog dialog) {
                        LinkedList<ArticleModel> list = mInputAdapter.getDataList();
                        //这是图片或文本 草稿数据
                        LinkedList<SaveDraftModel> imageContentList = new LinkedList<>();
                        for (int i = 0; i < list.size(); i++) {
                            SaveDraftModel item = new SaveDraftModel();
                            // Text takes priority. An item with non-empty text stores only its
                            // content. Otherwise an image item stores a one-element path list, its
                            // Uri string and its size. An item with neither still adds an empty
                            // model, which draft restore in initUI skips.
                            if (list.get(i).getRemarkMsg()!=null&&!TextUtils.isEmpty(list.get(i).getRemarkMsg().toString() )) {
                                item.setContent(list.get(i).getRemarkMsg().toString());
                            } else {
                                if (!TextUtils.isEmpty(list.get(i).getImagePath())) {
                                    item.setImagePath(Arrays.asList(new String[]{list.get(i).getImagePath()}));
                                    item.setImg(list.get(i).getImageUri().toString());
                                    Log.i("TAG", list.get(i).getImageUri().toString());
                                    item.setImageHeight(list.get(i).getImageHeight());
                                    item.setImageWidth(list.get(i).getImageWidth());
                                }
                            }
                            imageContentList.add(item);
                        }
                        String draftStr = GsonForamtUtils.listToJsonStr(imageContentList);

                        ShareManager.getInstance(getContext())
                                .setParam("team_type", datum.getType() + "", "team_Data");
                        ShareManager.getInstance(getContext())
                                .setParam("draft", draftStr, "sub_draftData");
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
                        ShareManager.getInstance(getContext())
                                .clearValueByTeam("sub_draftData");
                        ShareManager.getInstance(getContext())
                                .clearValueByTeam("team_Data");
                    }
                }).show();
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Returns the opposite of the base class's answer.
        return !super.isRegisterEventBus();
    }

    @Override
    protected void receiveEvent(MessageEvent event) {
        super.receiveEvent(event);

        // The clear-focus codes enable or disable the root view and the adapter's edit focus.
        // EVENT_POST_CONFIRM_ONE handles leaving the screen. EVENT_POST_ONE starts publishing
        // through the mute check.
        int code = event.getCode();
        if (code == Constants.EVENT_POST.EVENT_POST_TWO_CLEAR_FOCUS) {
            if (mInputAdapter != null) {
                //请求输入焦点
                getView().setEnabled(true);
                mInputAdapter.setRequestEdiTextViewFocus();
            }

        } else if (code == Constants.EVENT_POST.EVENT_POST_ONE_TWO_CLEAR_FOCUS
                || code == Constants.EVENT_POST.EVENT_POST_ONE_CLEAR_FOCUS) {
            // The two codes share one branch: both disable the view and drop edit focus.
            if (mInputAdapter != null) {
                getView().setEnabled(false);
                mInputAdapter.setCloseEdiTextViewFocus();
            }

        } else if (code == Constants.EVENT_POST.EVENT_POST_CONFIRM_ONE) {
            //有文字内容时询问是否保存草稿，否则直接关闭
            for (int i = 0; i < mInputAdapter.getDataList().size(); i++) {
                // Only text items count here. If the first item with non-empty text is found, the
                // save dialog opens. Content with images only skips the dialog, and the stored
                // draft is cleared below.
                ArticleModel item = mInputAdapter.getDataList().get(i);
                if (item.getRemarkMsg() != null && !TextUtils.isEmpty(item.getRemarkMsg().toString())) {
                    showSaveTextDialog();
                    return;
                }
            }
            // Finishing and clearing happen only when the fragment is still attached to an
            // activity.
            if (getActivity() != null) {
                getActivity().finish();
                ShareManager.getInstance(getContext())
                        .clearValueByTeam("sub_draftData");
                ShareManager.getInstance(getContext())
                        .clearValueByTeam("team_Data");
            }

        } else if (code == Constants.EVENT_POST.EVENT_POST_ONE) {
            //先检查是否被禁言，再发表
            disableSendMsg();
        }

    }

    /**
     * 判断是否禁用了发表
     */
    private void disableSendMsg() {
        // Asks the server whether this token is muted from posting, sending the token as the
        // Auth-Token header. A "data" field that is an empty JSON object reads back as the string
        // "{}" and means not muted, so post() proceeds. Anything else is parsed as
        // DisableSendMsgModel and shown.
        RequestHelper.create(ExpressionConfig.getUrl(ExpressionConfig.DISABLE_SEND_MSG))
                .tag(this)
                .header("Auth-Token", datum.getToken())
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onHttpCode(int code) {

                    }

                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            //如果返回的是空，说明没有被禁言
                            if (TextUtils.equals(jsonObject.getString("data"), "{}")) {
                                post();
                            } else {
                                //被禁言时，显示情况
                                DisableSendMsgModel model = new Gson().fromJson(
                                        jsonObject.getString("data"), DisableSendMsgModel.class);
                                showIsDisableSendMsg(model);
                            }
                        } catch (JSONException e) {
                            // A response that is not valid JSON or lacks "data" ends here, with
                            // its message shown as a toast.
                            OkGo.getInstance().cancelTag(this);
                            showToast(e.getMessage());
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Logger.e(throwable.getMessage());
                        OkGo.getInstance().cancelTag(this);
                    }
                });
    }

    /**
     * Shows the mute end time and reason on two lines. Both button listeners are empty, so the
     * dialog is informational only.
     */
    private void showIsDisableSendMsg(DisableSendMsgModel model) {
        new MessageDialog.Builder(getContext())
                .setConfirmText("知道了")
                .setTitle("您已被禁言")
                .setContent("禁言至 : " + model.getTime() + "\n禁言理由 : " + model.getDisablesendmsg_reason())
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onCancel(SuperBaseDialog dialog) {

                    }

                    @Override
                    public void onConfirm(SuperBaseDialog dialog) {

                    }
                }).show();
    }

    @Override
    public void onResume() {
        // Runs on every resume, so a vote saved or removed on AddVoteActivity is reflected when
        // the user returns to this screen.
        super.onResume();
        //投票选项 需要判断有无数据 有数据就显示
        String dataId = ShareManager.getInstance(getContext())
                .getParam("vote_1", "vote_Data", "");
        if (!TextUtils.isEmpty(dataId)) {
            VoteBean voteBean = GsonForamtUtils.jsonToVoteBean(dataId);
            // The vote card is shown only when the stored vote has at least one option.
            if (voteBean.getList().size() > 0) {
                voteLayoutItem.setVisibility(View.VISIBLE);
                headTitle.setText(TextUtils.isEmpty(voteBean.getTitle()) ? "" : voteBean.getTitle());
                //显示是单选 还是多选
                String select;
                // isMS equal to 1 is labelled single choice and any other value multiple choice.
                // For example, three options with isMS 1 display as "3个选项 | 单选".
                if (voteBean.getIsMS() == 1) {
                    select = "单选";
                } else {
                    select = "多选";
                }
                checkNum.setText(voteBean.getList().size() + "个选项 | " + select);
            } else {
                voteLayoutItem.setVisibility(View.GONE);
            }
        } else {
            voteLayoutItem.setVisibility(View.GONE);
        }
    }
}
