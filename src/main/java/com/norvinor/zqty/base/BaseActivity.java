/*
 * Abstract base activity for native screens. In initLayout it wires the title bar listener,
 * applies an immersive status bar config and optionally registers with EventBus. onDestroy
 * dismisses the dialog and unregisters. It also offers a reference-counted waiting dialog shown
 * after a 300 ms delay, and a load-state overlay bound by bindEmptyView and switched by
 * setLoadState. It adds toast helpers and slide animations on opening and finishing activities.
 */
package com.norvinor.zqty.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import cn.bridabex.www.toolslib.utils.Logger;

import com.norvinor.zqty.R;
import com.norvinor.zqty.app.MyApp;
import com.norvinor.zqty.base.action.SwipeAction;
import com.norvinor.zqty.base.action.TitleBarAction;
import com.norvinor.zqty.base.action.ToastAction;
import com.norvinor.zqty.dialog.WaitDialog;
import com.norvinor.zqty.helper.AppHelper;
import com.norvinor.zqty.model.MessageEvent;
import com.norvinor.zqty.utils.EventBusUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;
import com.hjq.base.SuperBaseActivity;
import com.hjq.base.SuperBaseDialog;
import com.bridabex.module.input.utils.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public abstract class BaseActivity extends SuperBaseActivity
        implements ToastAction, TitleBarAction, SwipeAction {

    private TitleBar mTitleBar;
    private BaseActivity mContext;

    //状态栏
    private ImmersionBar mImmersionBar;
    /**
     * State codes accepted by setLoadState. Any other value is treated as "no state".
     */
    protected static final int TYPE_EMPTY = 0x00;
    protected static final int TYPE_NORMAL = 0x01;
    protected static final int TYPE_NET_ERROR = 0x02;
    protected static final int TYPE_LOADING = 0x03;
    /**
     * Sentinel for "no state applied", so the first call with any known type always runs.
     */
    private int lastLoadType = -1024;
    /**
     * Number of showDialog calls not yet matched by hideDialog.
     */
    private int mDialogTotal;
    private SuperBaseDialog mDialog;


    public boolean isShowDialog() {
        return mDialog != null && mDialog.isShowing();
    }

    /**
     * The dialog appears only if the count is still positive 300 ms later. Example: show followed
     * by hide 100 ms later takes the count 1 to 0, and the delayed task returns without showing
     * anything. The dialog is created once, not cancelable, and reused.
     */
    public void showDialog() {
        mDialogTotal++;
        postDelayed(() -> {
            if (mDialogTotal <= 0 || isFinishing()) {
                return;
            }
            if (mDialog == null) {
                mDialog = new WaitDialog.Builder(this)
                        .setCancelable(false)
                        .create();
            }
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        }, 300);
    }

    /**
     * The count never drops below zero. Example: two shows and one hide leave it at 1, so the
     * dialog stays until the second hide.
     */
    public void hideDialog() {
        if (mDialogTotal > 0) {
            mDialogTotal--;
        }
        if (mDialogTotal != 0) {
            return;
        }
        // A finishing activity skips the dismiss here. onDestroy dismisses it instead.
        if (mDialog != null && mDialog.isShowing() && !isFinishing()) {
            mDialog.dismiss();
        }
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        if (getTitleBar() != null) {
            getTitleBar().setOnTitleBarListener(this);
        }
        mContext = this;
        if (isStatusBarEnabled()) {
            // 初始化沉浸式状态栏
            getStatusBarConfig().init();

            // 设置标题栏沉浸
            if (getTitleBar() != null) {
                ImmersionBar.setTitleBar(this, getTitleBar());
            }
        }

        // Done last in layout setup. onDestroy unregisters only when isRegisterEventBus still
        // returns true.
        initEventBus();
    }

    public interface OnActivityCallback {

        /**
         * 结果回调
         *
         * @param resultCode 结果码
         * @param data       数据
         */
        void onActivityResult(int resultCode, @Nullable Intent data);
    }


    private void initEventBus() {
        if (isRegisterEventBus()) {
            EventBusUtil.register(this);
        }
    }

    /**
     * Subclasses return true to receive MessageEvent posts through receiveEvent and
     * receiveStickyEvent.
     */
    protected boolean isRegisterEventBus() {
        return false;
    }


    /**
     * 是否使用沉浸式状态栏
     */
    protected boolean isStatusBarEnabled() {
        return true;
    }


    /**
     * 状态栏字体是否为深色
     */
    protected boolean isStatusBarDarkFont() {
        return true;
    }

    /**
     * 获取状态栏沉浸的配置对象
     */
    @NonNull
    protected ImmersionBar createStatusBarConfig() {
        return ImmersionBar.with(this)
                .statusBarDarkFont(isStatusBarDarkFont());
    }

    @NonNull
    public ImmersionBar getStatusBarConfig() {
        // Created once and cached, so createStatusBarConfig overrides run only on first access.
        if (mImmersionBar == null) {
            mImmersionBar = createStatusBarConfig();
        }
        return mImmersionBar;
    }


    /**
     * 设置标题栏的标题
     */
    @Override
    public void setTitle(@StringRes int id) {
        // Resolves the string resource and delegates to the CharSequence overload, which also
        // updates the title bar.
        setTitle(getString(id));
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);

        if (getTitleBar() != null) {
            getTitleBar().setTitle(title);
        }
    }

    @Nullable
    @Override
    public TitleBar getTitleBar() {
        // Found lazily in the content view and cached. If none is found it stays null and the
        // lookup repeats on each call.
        if (mTitleBar == null) {
            mTitleBar = obtainTitleBar(getContentView());
        }
        return mTitleBar;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(MessageEvent materialEvent) {
        // Null events are dropped. Subclasses handle the rest by overriding receiveEvent.
        if (materialEvent != null) {
            receiveEvent(materialEvent);
        }
    }

    protected void receiveEvent(MessageEvent event) {
    }

    /**
     * Sticky subscription: the last posted sticky MessageEvent is also delivered when the activity
     * registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onStickyEventBusCome(MessageEvent materialEvent) {
        if (materialEvent != null) {
            receiveStickyEvent(materialEvent);
        }
    }


    protected void receiveStickyEvent(MessageEvent event) {
    }

    /**
     * {@link TitleBar.OnTitleBarListener}
     */

    @Override
    public void onLeftClick(View v) {
        // 默认是退出当前的 Activity
        onBackPressed();
    }


    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        // Every start, including startActivity calls routed through this method, slides in from
        // the right.
        overridePendingTransition(R.anim.right_in_activity, R.anim.right_out_activity);
    }



    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish so the closing slide replaces the default exit transition.
        overridePendingTransition(R.anim.left_in_activity, R.anim.left_out_activity);
    }

    @Override
    protected void onDestroy() {
        // Dismissed before destruction so the dialog does not outlive its window.
        if (isShowDialog()) {
            mDialog.dismiss();
        }
        if (isRegisterEventBus() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        mDialog = null;
        super.onDestroy();
    }

    private GifDrawable loadGifDrawable;
    private TextView tvLoadTip;
    private ImageView ivLoadBody;
    private GifImageView ivLoadImgBody;
    private LinearLayout mLlBg;

    /**
     * The GIF load has its own catch, so a decoding failure still leaves the other overlay views
     * bound.
     */
    protected void bindEmptyView(Activity act) {
        if (act == null) {
            return;
        }
        try {
            ivLoadBody = act.findViewById(R.id.iv_viewLoad_body);
            ivLoadImgBody = act.findViewById(R.id.iv_viewLoad_loading_body);
            tvLoadTip = act.findViewById(R.id.iv_viewLoad_body_tip);
            mLlBg = act.findViewById(R.id.ll_bg);
            try {
                loadGifDrawable = new GifDrawable(getResources(), R.mipmap.loading_1);
                ivLoadImgBody.setImageDrawable(loadGifDrawable);
            } catch (Throwable throwable) {
                Logger.e("load gif error", throwable);
            }
        } catch (Throwable throwable) {
            Logger.e("bind empty view error", throwable);
        }
    }

    /**
     * 改变加载状态
     */
    protected void setLoadState(int type) {
        try {
            // Does nothing until bindEmptyView has found both views.
            if (ivLoadBody == null || tvLoadTip == null) {
                return;
            }
            // Repeating the current state is a no-op, which avoids restarting the GIF or resetting
            // text.
            if (lastLoadType == type) {
                return;
            }
            if (type == TYPE_EMPTY) {
                lastLoadType = type;

                ivLoadBody.setImageResource(R.mipmap.ic_empty_info);
                tvLoadTip.setText("暂无数据");

                AppHelper.setViewState(ivLoadBody, View.VISIBLE);
                AppHelper.setViewState(tvLoadTip, View.VISIBLE);
                AppHelper.setViewState(mLlBg, View.VISIBLE);

                if (loadGifDrawable != null) {
                    loadGifDrawable.stop();
                }
                AppHelper.setViewState(ivLoadImgBody, View.GONE);
            } else if (type == TYPE_NORMAL) {
                lastLoadType = type;
                ivLoadBody.setImageResource(R.drawable.bg_transparant);

                AppHelper.setViewState(ivLoadBody, View.INVISIBLE);
                AppHelper.setViewState(tvLoadTip, View.INVISIBLE);
                AppHelper.setViewState(mLlBg, View.GONE);
                if (loadGifDrawable != null && loadGifDrawable.isPlaying()) {
                    loadGifDrawable.stop();
                }
                AppHelper.setViewState(ivLoadImgBody, View.GONE);
            } else if (type == TYPE_NET_ERROR) {
                lastLoadType = type;

                ivLoadBody.setImageResource(R.mipmap.ic_net_error);
                tvLoadTip.setText("网络错误");
                AppHelper.setViewState(ivLoadBody, View.VISIBLE);
                AppHelper.setViewState(tvLoadTip, View.VISIBLE);
                AppHelper.setViewState(mLlBg, View.VISIBLE);

                if (loadGifDrawable != null && loadGifDrawable.isPlaying()) {
                    loadGifDrawable.stop();
                }
                AppHelper.setViewState(ivLoadImgBody, View.GONE);
            } else if (type == TYPE_LOADING) {
                lastLoadType = type;
                ivLoadBody.setImageResource(R.drawable.bg_transparant);
                if (loadGifDrawable != null && !loadGifDrawable.isPlaying()) {
                    loadGifDrawable.start();
                }
                AppHelper.setViewState(mLlBg, View.VISIBLE);
                AppHelper.setViewState(ivLoadImgBody, View.VISIBLE);
                AppHelper.setViewState(ivLoadBody, View.INVISIBLE);
                AppHelper.setViewState(tvLoadTip, View.INVISIBLE);
            } else {
                // An unknown type changes no views but clears the memory. Example: LOADING, then
                // 7, then LOADING applies LOADING again.
                lastLoadType = -1024;
            }
        } catch (Throwable throwable) {
            Logger.e("change load state error", throwable);
        }
    }

    public void initStatusBarIsDark(boolean isDark) {
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarMode(this, isDark);
    }

    public void showToast(CharSequence text, boolean... needFixed) {
        try {
            // Uses the activity stored in initLayout. Any exception from the toast is printed, not
            // thrown.
            Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    protected static void showToast(Context context, CharSequence text) {
        try {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        } catch (Throwable throwable) {
            Logger.e("弹提示异常", throwable);
        }
    }

    protected static void showToast(CharSequence text) {
        try {
            // Uses the application instance, so it can be called without an activity.
            Toast.makeText(MyApp.getApp(), text, Toast.LENGTH_SHORT).show();
        } catch (Throwable throwable) {
            Logger.e("弹提示异常", throwable);
        }
    }

}
