/*
 * Builds a post editor screen: a list of text and image items held by InputAdapter, an emoji panel
 * that EKeyboardUtil2 swaps with the soft keyboard, an area-type picker that writes into the
 * UserUploadDatum passed in the arguments, and a submit path. Image paths given to sendImagePath
 * are queued on a Handler, turned into ArticleModel entries with a Uri and pixel size, and
 * inserted into the adapter. Posting first checks the input with checkPostEnable. It then makes
 * sure the expression URL table is loaded, fetching it if empty, and hands the adapter's items
 * plus the datum to UploadArticle2Helper. On success the helper's callback broadcasts the result
 * and closes the screen. The fragment has to be built with newInstance so that onCreate can read
 * authority and datum before onViewCreated uses them.
 */
package com.bridabex.module.input;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.bridabex.www.toolslib.listener.NetCallBack;
import cn.bridabex.www.toolslib.utils.BitmapUtils;
import cn.bridabex.www.toolslib.utils.FileUtils;
import cn.bridabex.www.toolslib.utils.Logger;
import cn.bridabex.www.toolslib.utils.ScreenUtils;
import cn.bridabex.www.toolslib.utils.permission.PermissionsManager;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.bridabex.module.input.adapter.InputAdapter;
import com.bridabex.module.input.base.BaseInputFragment;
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

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class PostArticleFragment extends BaseInputFragment implements Expression.EItemClickListener,
        Expression.EDeleteClickListener, View.OnClickListener {
    /**
     * Authority string from the arguments; used only as the fallback when the image-specific Uri
     * conversion returns null.
     */
    private String authority;
    /**
     * Upload payload from the arguments; the area-type clicks change its type in place, and the
     * same object is sent by commitDatum, so the chosen type goes with the upload.
     */
    private UserUploadDatum datum;
    private InputAdapter mInputAdapter;
    private EKeyboardUtil2 eKeyboardUtil;
    private ImageView ivEmotion;
    private UploadArticle2Helper mUploadArticleHelper;

    //领域分类的项显示
    private TextView tvAreaItem01, tvAreaItem02, tvAreaItem03;

    /**
     * Holds the media returned by the video picker in onActivityResult.
     */
    private List<LocalMedia> selectList;

    /**
     * Bound to the thread that creates the fragment; message 0 carries an image path in obj and
     * adds it to the list.
     */
    private Handler mEventHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0){
                // String.valueOf turns a null obj into the text "null", which is not empty and so
                // passes the emptiness check below.
                String imagePath = String.valueOf(msg.obj);
                Logger.e("添加图片 = " + imagePath);

                Context context = getContext();
                if (mInputAdapter != null && !TextUtils.isEmpty(imagePath) && context != null) {
                    File file = new File(imagePath);

                    // Tries the image-specific conversion first and only falls back to the
                    // authority-based file Uri when that yields null.
                    Uri uri = FileUtils.coverImageFile2Uri(context, file);
                    if (uri == null) {
                        uri = FileUtils.coverFile2Uri(context, file, authority);
                    }

                    // Reads only the bitmap bounds; the two ints are passed in order to
                    // ArticleModel along with the path and Uri.
                    int[] widthAndHeight = BitmapUtils.readBitmapJustGetWidthAndHeight(file);

                    ArticleModel articleModel = new ArticleModel(imagePath, uri, widthAndHeight[0], widthAndHeight[1]);
                    mInputAdapter.insertData(articleModel);
                }
            }
            // Returning false lets the Handler also run its own handleMessage, which does nothing
            // for a plain Handler.
            return false;
        }
    });

    /**
     * The "Authority" and "datum" keys must match the ones onCreate reads back.
     */
    public static PostArticleFragment newInstance(String authority, UserUploadDatum datum) {
        PostArticleFragment fragment = new PostArticleFragment();
        Bundle bundle = new Bundle();
        bundle.putString("Authority", authority);
        bundle.putParcelable("datum", datum);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Static helper for a caller's result handling: it returns the "module_input_datum" parcelable
     * only when "module_input_key" equals Code_Article. A missing key reads as -1, and a null
     * context or intent also gives null.
     */
    public static Object getDatumIfBack(Context context, Intent data){
        if (context != null && data != null){
            int intExtra = data.getIntExtra("module_input_key", -1);
            if (intExtra == ExpressionConfig.Code_Article) {
                return data.getParcelableExtra("module_input_datum");
            }
        }

        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, authority and datum both stay null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            authority = bundle.getString("Authority");
            datum = bundle.getParcelable("datum");
        }
    }

    @Override
    public int initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.activity_page_article_post2;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // replace rather than add, so that a recreated view holds a single expression fragment in
        // the panel container.
        ExpressionFragment instance = ExpressionFragment.newInstance(ExpressionConfig.getExpressions(),false);
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.frame_article_emotionBody, instance);
        ft.commit();

        // ekBar01 is the emoji panel container and ekBar02 the message body; both go to
        // EKeyboardUtil2 further down.
        View ekBar01 = view.findViewById(R.id.frame_article_emotionBody);

        ivEmotion = view.findViewById(R.id.iv_article_emotion);
        ivEmotion.setOnClickListener(this);

        View ekBar02 = view.findViewById(R.id.rel_article_msgBody);
        ekBar02.setOnClickListener(this);

        ImageView ivHintEmotion = view.findViewById(R.id.iv_article_hint);
        ivHintEmotion.setOnClickListener(this);

        ListView listView = view.findViewById(R.id.list_article_body);
        mInputAdapter = new InputAdapter(getActivity());
        listView.setAdapter(mInputAdapter);

        RelativeLayout relAreaType = view.findViewById(R.id.rel_article_areaType);
        tvAreaItem01 = view.findViewById(R.id.tv_article_areaType_nameItem01);
        tvAreaItem02 = view.findViewById(R.id.tv_article_areaType_nameItem02);
        tvAreaItem03 = view.findViewById(R.id.tv_article_areaType_nameItem03);
        tvAreaItem01.setOnClickListener(this);
        tvAreaItem02.setOnClickListener(this);
        tvAreaItem03.setOnClickListener(this);
        view.findViewById(R.id.tv_article_backBtn).setOnClickListener(this);
        view.findViewById(R.id.tv_article_post).setOnClickListener(this);
        view.findViewById(R.id.iv_article_video).setOnClickListener(this);

        // datum is dereferenced here without a null check. The area type row is shown when no
        // team id is present, the case in which checkPostEnable asks for a type.
        if (TextUtils.isEmpty(datum.getTeam_id())){
            ExpressionConfig.setViewState(relAreaType, View.VISIBLE);
            updateAreaTypeName();
        }else {
            ExpressionConfig.setViewState(relAreaType, View.GONE);
        }

        // The visibility listener keeps ivEmotion's selected state in step with the panel, and
        // onClick reads that state to choose between show and hide.
        eKeyboardUtil = new EKeyboardUtil2(getActivity(), ekBar01, ekBar02);
        eKeyboardUtil.setEmoticonPanelVisibilityChangeListener(new EmotionChangeCallback(ivEmotion, ivHintEmotion));

        mInputAdapter.setKeyboardUtil(eKeyboardUtil);
        // Starts the list with one empty text item so there is an input to type into.
        mInputAdapter.addDataInLast(InputAdapter.createNewTextItem(""));

        // Asks for the soft keyboard 500 ms after view creation, on the edit text the keyboard
        // util reports.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (eKeyboardUtil != null) ScreenUtils.showKeyboard(getActivity(), eKeyboardUtil.getEditText());
            }
        },500);

        // On success the progress dialog is closed and the toast appears only for code "0". The
        // broadcast and the back navigation happen for any returned code.
        mUploadArticleHelper = new UploadArticle2Helper(getContext()).setCallBack(new NetCallBack<UserUploadDatum>() {

            @Override
            public void onSuccess(UserUploadDatum data) {
                hintDialog();
                if (TextUtils.equals(data.getCode(), "0")){
                    showToast("发帖成功");
                }

                BroadcastHelper.sendArticleBroadcast(getContext(), data);
                FragmentActivity activity = getActivity();
                if (activity != null){
                    activity.onBackPressed();
                }
            }

            @Override
            public void onError(String message) {
                hintDialog();
                showToast(message);
            }
        });

        // With an empty expression table the table is fetched behind a dialog; success and failure
        // both just close the dialog.
        if (ExpressionConfig.allExpressionUrlTable.size() == 0){
            showDialog();
            EmotionHelper.reqEmotion(new NetCallBack<String>() {

                @Override
                public void onSuccess(String data) {
                    hintDialog();
                }

                @Override
                public void onError(String message) {
                    hintDialog();
                }
            });
        }

        view.findViewById(R.id.iv_article_photo).setOnClickListener(this);
        view.findViewById(R.id.iv_article_camera).setOnClickListener(this);
    }

    /**
     * Type 1, 5 and 6 select item01, item02 and item03 in that order: the selected view gets white
     * text and the others 666666. For example, type 5 highlights only item02, and any other type
     * leaves all three unselected.
     */
    private void updateAreaTypeName(){
        boolean item03 = datum.getType() == 6;
        boolean item01 = datum.getType() == 1;
        boolean item02 = datum.getType() == 5;

        int white = getResources().getColor(R.color.white);
        int item03Color = item03 ? white : getResources().getColor(R.color.color_666666);
        int item01Color = item01 ? white : getResources().getColor(R.color.color_666666);
        int item02Color = item02 ? white : getResources().getColor(R.color.color_666666);

        tvAreaItem03.setSelected(item03);
        tvAreaItem01.setSelected(item01);
        tvAreaItem02.setSelected(item02);
        tvAreaItem03.setTextColor(item03Color);
        tvAreaItem01.setTextColor(item01Color);
        tvAreaItem02.setTextColor(item02Color);
    }

    /**
     * Passes only when hasMsg(5) is true; the toast asks for at least five characters. With no
     * team id a type of 1, 5 or 6 is also needed. For example, an empty team id with type 0 shows
     * the choose-type toast and returns false, while a non-empty team id skips the type check.
     */
    private boolean checkPostEnable(){
        if (mInputAdapter != null && mInputAdapter.hasMsg(5)){

            if (TextUtils.isEmpty(datum.getTeam_id())){
                final boolean item03 = datum.getType() == 6;
                final boolean item01 = datum.getType() == 1;
                final boolean item02 = datum.getType() == 5;

                if (!item03 && !item01 && !item02){
                    showToast("请选择类型");
                    return false;
                }
            }

            return true;
        }

        showToast("最少输入五个字符");
        return false;
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        if (id == R.id.iv_article_photo){
            // The photo icon passes 1 and the camera icon passes 0 to the same call.
            BroadcastHelper.getInstance().callCameraOrAlbum(1);
        }else if (id == R.id.iv_article_camera){
            BroadcastHelper.getInstance().callCameraOrAlbum(0);
        }else if (id == R.id.tv_article_post){
            if (checkPostEnable()){
                // Called for its keyboard-hiding steps before the upload starts; its return value
                // is ignored here.
                onBackPressDone();
                // The same list object is captured before any async fetch and later handed to the
                // upload helper.
                LinkedList dataList = mInputAdapter.getDataList();

                // When the expression table is empty, the upload runs only after the table fetch
                // succeeds. On a fetch error the dialog is closed, the message is shown, and
                // nothing is uploaded.
                if (ExpressionConfig.allExpressionUrlTable.size() == 0){
                    showDialog();
                    EmotionHelper.reqEmotion(new NetCallBack<String>() {

                        @Override
                        public void onSuccess(String data) {
                            showDialog();
                            mUploadArticleHelper.commitDatum(dataList, datum,"");
                        }

                        @Override
                        public void onError(String message) {
                            hintDialog();
                            showToast(message);
                        }
                    });
                }else {
                    showDialog();
                    mUploadArticleHelper.commitDatum(dataList, datum,"");
                }
            }
        }else if (id == R.id.rel_article_msgBody){
            // Tapping the message body closes the emoji panel.
            eKeyboardUtil.hintEmotionKeyboard(true);
        }else if (id == R.id.tv_article_backBtn){
            FragmentActivity activity = getActivity();
            if (activity != null){
                activity.onBackPressed();
            }
        }else if (id == R.id.tv_article_areaType_nameItem01){
            // The type is stored in datum first so that updateAreaTypeName and the later upload
            // both see it.
            if (datum != null) {
                datum.setType(1);
                updateAreaTypeName();
            }
        }else if (id == R.id.tv_article_areaType_nameItem02){
            if (datum != null) {
                datum.setType(5);
                updateAreaTypeName();
            }
        }else if (id == R.id.tv_article_areaType_nameItem03){
            if (datum != null) {
                datum.setType(6);
                updateAreaTypeName();
            }
        }else if (id == R.id.iv_article_emotion){
            // The icon's selected state, set by EmotionChangeCallback, tells whether the panel is
            // open; any Throwable from the toggle is logged and not rethrown.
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
            }catch (Throwable e){
                Logger.e("call emotion keyboard error", e);
            }
        }else if (id == R.id.iv_article_hint) {
            // Only the side effects of interceptBackPress matter here; its boolean result is
            // dropped.
            if (eKeyboardUtil != null) eKeyboardUtil.interceptBackPress();
        }else if (id == R.id.iv_article_video){
            // Passing null opens the picker with nothing preselected.
            initPictureSelector(null);
        }
    }

    /**
     * Opens a four-column video-only gallery for a single pick, limited to clips of 1 to 15
     * seconds with recording capped at 15 seconds. The result comes back through onActivityResult
     * with CHOOSE_REQUEST.
     */
    private void initPictureSelector(List<LocalMedia> selectData){
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofVideo())
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .imageEngine(GlideEngine.createGlideEngine())
                .selectionData(selectData)
                .videoMaxSecond(15)
                .videoMinSecond(1)
                .recordVideoSecond(15)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only successful results for CHOOSE_REQUEST are stored; any other result leaves
        // selectList unchanged.
        if (resultCode == Activity.RESULT_OK){
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                selectList = PictureSelector.obtainMultipleResult(data);
            }
        }
    }

    @Override
    public void kbItemClick(String data) {
        if (eKeyboardUtil != null) {
            EditText editText = eKeyboardUtil.getEditText();

            if (editText !=  null) {
                ExpressionTransformEngine.inputEmotion(editText, data);
            }
        }
    }

    /**
     * 删除表情
     */
    @Override
    public void kbDeleteClick(View view) {
        // Removes an expression from the current edit text through the same engine that inserted
        // it.
        if (eKeyboardUtil != null) {
            EditText editText = eKeyboardUtil.getEditText();

            if (editText !=  null) {
                ExpressionTransformEngine.deleteEmotion(editText);
            }
        }
    }

    @Override
    public boolean onBackPressDone() {
        // The soft keyboard is hidden only when the keyboard util takes the back press;
        // BroadcastHelper is asked to hide the keyboard in every case, and the result comes from
        // the base class.
        if (eKeyboardUtil != null && eKeyboardUtil.interceptBackPress()){
            eKeyboardUtil.hideSoftKeyboard();
        }

        BroadcastHelper.getInstance().hideSoftKeyboard();
        return super.onBackPressDone();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,@NonNull String[] permissions,@NonNull int[] grantResults) {
        // Both permission callbacks forward their results to PermissionsManager after the base
        // class handles them.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    @Override
    public void onPermissionsResult4Activity(int requestCode,@NonNull String[] permissions,@NonNull int[] grantResults){
        super.onPermissionsResult4Activity(requestCode, permissions, grantResults);
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    /**
     * Public entry point for image paths: it posts message 0 so that the insertion runs on the
     * Handler's thread rather than on the caller's.
     */
    public void sendImagePath(String imagePath) {
        if (null != mEventHandler) {
            mEventHandler.sendMessage(mEventHandler.obtainMessage(0, imagePath));
        }
    }

    /**
     * Static and holding only the two views, so the listener keeps no reference to the fragment.
     * It marks the emoji icon selected while the panel is open and shows the hint icon; INVISIBLE
     * keeps the hint's layout space when it is hidden.
     */
    private static class EmotionChangeCallback implements OnEmotionPanelVisibilityChangeListener {
        private ImageView ivEmotion, ivHint;

        EmotionChangeCallback(ImageView ivEmotion, ImageView ivHint){
            this.ivEmotion = ivEmotion;
            this.ivHint = ivHint;
        }

        @Override
        public void onShowEmojiPanel() {
            if (ivEmotion != null) ivEmotion.setSelected(true);
            if (ivHint!= null) ivHint.setVisibility(View.VISIBLE);
        }

        @Override
        public void onHideEmojiPanel() {
            if (ivEmotion != null) ivEmotion.setSelected(false);
            if (ivHint!= null) ivHint.setVisibility(View.INVISIBLE);
        }
    };
}
