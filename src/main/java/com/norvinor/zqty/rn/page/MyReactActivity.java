/*
 * Shared base for the React Native screens below, giving them native helpers: a feedback dialog,
 * toasts, an article-posting screen and a loading-state overlay. The feedback dialog is rebuilt
 * with the caller's token on each showFeedbackDialog or showFeedbackAlbum call and kept in one
 * field. That same field receives forwarded activity results. The dialog's results and keyboard
 * changes go to the React side through SendMsg2RnHelper. The overlay works in two steps:
 * bindEmptyView caches the views, then setLoadState switches them among the empty, normal and
 * network-error states.
 */
package com.norvinor.zqty.rn.page;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import cn.bridabex.www.toolslib.utils.Logger;

import com.norvinor.zqty.R;
import com.norvinor.zqty.app.MyApp;
import com.norvinor.zqty.base.MyBaseReactActivity;
import com.norvinor.zqty.helper.AppHelper;
import com.norvinor.zqty.helper.SendMsg2RnHelper;
import com.norvinor.zqty.utils.ProviderUtil;
import com.facebook.react.bridge.ReactContext;
import com.bridabex.module.input.PostArticle2Activity;
import com.bridabex.module.input.PostFeedbackDialog;
import com.bridabex.module.input.listener.OnKeyboardChangeListener;
import com.bridabex.module.input.model.FeedbackDatum;
import com.bridabex.module.input.model.UserUploadDatum;

@SuppressLint("Registered")
public class MyReactActivity extends MyBaseReactActivity {

    /**
     * Values setLoadState accepts; any other value leaves the views unchanged.
     */
    protected final static int TYPE_EMPTY = 0;
    protected final static int TYPE_NORMAL = 1;
    protected final static int TYPE_NET_ERROR = 2;
    private Toast toast;
    private ImageView ivLoadBody;
    private TextView tvLoadTip;
    private LinearLayout mLlBg;
    private PostFeedbackDialog dialog;

    /**
     * Sends the keyboard showing flag and height change reported by the dialog to React, using the
     * React context of the app's act activity rather than this one.
     */
    private OnKeyboardChangeListener keyboardChangeListener = new OnKeyboardChangeListener() {
        @Override
        public void onKeyboardChang(boolean showing, int heightDifference) {
            SendMsg2RnHelper.sendKeyboardChang(MyApp.getApp().act.getReactContext(), showing, heightDifference);
        }
    };

    private PostFeedbackDialog.Callback feedbackCallback = new PostFeedbackDialog.Callback() {
        @Override
        public void onDialogStart() {

        }

        // Results reach React only while this activity has a React context; otherwise the datum is
        // dropped.
        @Override
        public void onDialogResult(FeedbackDatum datum) {
            ReactContext reactContext = getReactContext();
            if (reactContext != null) {
                SendMsg2RnHelper.sendFeedbackResult(reactContext, datum);
            }
        }
    };

    public void hintDialog() {
    }

    public void showDialog() {
    }

    /**
     * Builds a fresh dialog for this token on the UI thread, attaches the keyboard listener and
     * shows it; each call replaces the previous dialog in the field.
     */
    public void showFeedbackDialog(String token) {
        try {
            runOnUiThread(() -> {
                createFeedbackDialog(token);
                dialog.setOnKeyboardChangeListener(keyboardChangeListener);
                dialog.show();
            });
        } catch (Throwable e) {
            Logger.e("start feedback dialog error", e);
        }
    }

    /**
     * Same rebuild as showFeedbackDialog, but opens the dialog's album directly and attaches no
     * keyboard listener.
     */
    public void showFeedbackAlbum(String token) {
        try {
            runOnUiThread(() -> {
                createFeedbackDialog(token);
                dialog.showAlbum();
            });
        } catch (Throwable e) {
            Logger.e("start album error", e);
        }
    }

    /**
     * Builds against the app's act activity and its provider authority; if building throws, the
     * error is logged and dialog keeps its former value.
     */
    private void createFeedbackDialog(String token) {
        try {
            dialog = PostFeedbackDialog.createBuilder(MyApp.getApp().act)
                    .setAuthority(ProviderUtil.getAuthority(MyApp.getApp().act))
                    .setToken(token)
                    .setCallback(feedbackCallback).build();
        } catch (Throwable e) {
            Logger.e("start feedback dialog error", e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to whichever dialog was built last; with no dialog only the super call runs.
        if (dialog != null) {
            dialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Builds one centered short Toast on the first call and afterwards only swaps its text, so
     * repeated calls update that same toast.
     */
    public void showToast(CharSequence tip) {
        try {
            if (toast == null) {
                toast = Toast.makeText(act, tip, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                toast.setText(tip);
                toast.show();
            }
        } catch (Throwable e) {
            Logger.e("提示窗异常", e);
        }
    }

    /**
     * Static variant with no reuse or centering: each call makes a new short toast on the given
     * context.
     */
    protected static void showToast(Context context, CharSequence tip) {
        try {
            Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
        } catch (Throwable e) {
            Logger.e("弹提示异常", e);
        }
    }

    /**
     * Opens the article-posting screen from the act activity on the UI thread, passing the datum
     * and the authority from the no-argument ProviderUtil call.
     */
    public void jumpArticle(UserUploadDatum datum) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PostArticle2Activity.call(act, ProviderUtil.getAuthority(), datum);
            }
        });
    }

    /**
     * Must run before setLoadState, which returns early while the image or tip view is null; a
     * null activity leaves the fields untouched.
     */
    protected void bindEmptyView(Activity activity) {
        if (activity != null) {
            try {
                ivLoadBody = activity.findViewById(R.id.iv_viewLoad_body);
                tvLoadTip = activity.findViewById(R.id.iv_viewLoad_body_tip);
                mLlBg = activity.findViewById(R.id.ll_bg);
            } catch (Throwable e) {
                Logger.e("bind empty view error", e);
            }
        }
    }

    protected void setLoadState(final int type) {
        try {
            if (ivLoadBody == null || tvLoadTip == null) {
                return;
            }
            if (type == TYPE_EMPTY) {//空布局
                ivLoadBody.setImageResource(R.mipmap.ic_empty_info);
                tvLoadTip.setText("暂无数据");
                AppHelper.setViewState(ivLoadBody, View.VISIBLE);
                AppHelper.setViewState(tvLoadTip, View.VISIBLE);
                AppHelper.setViewState(mLlBg,View.VISIBLE);//设置背景图
            } else if (type == TYPE_NORMAL) {//正常
                ivLoadBody.setImageResource(R.drawable.bg_transparant);
                AppHelper.setViewState(ivLoadBody, View.INVISIBLE);
                AppHelper.setViewState(tvLoadTip, View.INVISIBLE);
                AppHelper.setViewState(mLlBg,View.GONE);//设置背景图
            } else if (type == TYPE_NET_ERROR) {//无网络
                ivLoadBody.setImageResource(R.mipmap.ic_net_error);
                tvLoadTip.setText("网络错误");
                AppHelper.setViewState(ivLoadBody, View.VISIBLE);
                AppHelper.setViewState(tvLoadTip, View.VISIBLE);
                AppHelper.setViewState(mLlBg,View.VISIBLE);//设置背景图
            }
        } catch (Throwable e) {
            Logger.e("change load state error", e);
        }
    }
}
