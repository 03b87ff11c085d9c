/*
 * Base activity that makes the status bar translucent on creation and offers padding helpers for
 * content drawn under the status and navigation bars. Toasts, loading dialogs and permission
 * results are routed through the toolkit's base activity. EventBus is opt-in: subclasses return
 * true from isRegisterEventBus, the activity registers in onStart and unregisters in onStop, and
 * events reach the receiveEvent and receiveStickyEvent hooks. A placeholder layout found by
 * bindEmptyView can be switched between empty, normal and network-error states with setLoadState.
 */
package com.norvinor.zqty.base;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.bridabex.www.toolslib.base.BaseUiTools;
import cn.bridabex.www.toolslib.utils.Logger;
import cn.bridabex.www.toolslib.utils.ScreenUtils;
import cn.bridabex.www.toolslib.utils.permission.PermissionsManager;

import com.norvinor.zqty.R;
import com.norvinor.zqty.app.MyApp;
import com.norvinor.zqty.helper.AppHelper;
import com.norvinor.zqty.model.MessageEvent;
import com.norvinor.zqty.utils.EventBusUtil;
import com.bridabex.module.input.utils.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/***
 * 项目的基准activity
 */
@SuppressLint("Registered")
public class MyBaseActivity extends cn.bridabex.www.toolslib.base.BaseActivity {
    /**
     * Set in onCreate and used as the context by the padding and toast helpers; it is null before
     * onCreate runs.
     */
    protected MyBaseActivity act;
    /**
     * Same codes as the fragment version, but this class has no loading state.
     */
    protected static final int TYPE_EMPTY = 0;
    protected static final int TYPE_NORMAL = 1;
    protected static final int TYPE_NET_ERROR = 2;
    private ImageView ivLoadBody;
    private TextView tvLoadTip;
    private LinearLayout mLlBg;

    /**
     * 初始化
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = this;
        // Content is laid out under the translucent status bar from here on, which is why
        // setStatusClipPadding exists.
        StatusBarUtil.setTranslucentStatus(act);
    }

    /**
     * 设置状态栏内边距
     */
    protected void setStatusClipPadding(View view) {
        try {
            // Sets top padding to the status bar height and left, right and bottom to 0, replacing
            // any padding set by the layout.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                view.setPadding(0, ScreenUtils.getStatusBarHeight(act), 0, 0);
            }
        } catch (Throwable e) {
            Logger.e("error ", e);
        }
    }

    /**
     * 修改状态栏颜色，支持4.4以上版本.
     *
     * @param activity 需要设置颜色的activity
     * @param isBlack  暗色模式, 暗色情况下, 表示的是状态栏字体的颜色类型
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setTranslucentStatus(Activity activity, boolean isBlack) {
        // From Lollipop the translucent flag is dropped and a transparent bar is drawn instead. On
        // KitKat only the translucent flag is set. Older versions are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int systemUiVisibility;
            // The light-status-bar flag exists only from Marshmallow, so isBlack has effect only
            // there; Lollipop always gets the stable-layout branch.
            if (isBlack && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // 修改状态栏的字体的颜色, 填充到状态栏(让toolBar显示在状态栏上)
                systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                // 状态栏可见, 填充到状态栏(让toolBar显示在状态栏上)
                systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            }
            window.getDecorView().setSystemUiVisibility(systemUiVisibility);
            // The window must draw system bar backgrounds for setStatusBarColor to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 设置状态栏背景颜色
            Window window = activity.getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 设置底部导航栏内边距
     */
    protected void setNavigationClipPadding(View view) {
        // Adds to the existing bottom padding rather than replacing it: 16px padding with a 96px
        // bar becomes 112px, and a second call would add 96px again.
        int navigationHeight = ScreenUtils.getNavigationBarHeight(act);
        // A height of zero, meaning no navigation bar was reported, leaves the view unchanged.
        if (navigationHeight != 0) {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(),
                    view.getPaddingBottom() + navigationHeight);
        }
    }

    @Override
    protected BaseUiTools getBaseUiTool() {
        return super.getBaseUiTool();
    }

    @Override
    public Toast getToastView() {
        return super.getToastView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes results on to PermissionsManager so requests made through it get their answers.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    @Override
    public void onDestroy() {
        // The loading dialog is hidden before the superclass tears the activity down.
        hintDialog();
        super.onDestroy();
    }

    /**
     * 事件返回
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 界面销毁
     */
    @Override
    public void finish() {
        AppHelper.fixInputMethodManagerLeak(this);
        super.finish();
    }

    /**
     * 注册eventBus
     */
    private void initEventBus() {
        // Runs on each onStart. Subclasses returning false are never registered, and the
        // isRegistered check prevents a second registration.
        if (!EventBus.getDefault().isRegistered(this) && isRegisterEventBus()) {// 注册bus消息
            EventBusUtil.register(this);
        }
    }

    /**
     * 消息一般
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(MessageEvent event) {
        // Null events are dropped; subclasses handle the rest by overriding receiveEvent.
        if (event != null) {
            receiveEvent(event);
        }
    }

    /**
     * 消息粘滞
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onStickyEventBusCome(MessageEvent event) {
        // As a sticky subscriber, this also receives the last posted sticky MessageEvent as soon
        // as registration happens in onStart.
        if (event != null) {// 接收消息
            receiveStickyEvent(event);
        }
    }

    /**
     * 子类是否需要注册eventBus
     */
    protected boolean isRegisterEventBus() {
        return false;
    }

    protected void receiveEvent(MessageEvent event) {
    }

    protected void receiveStickyEvent(MessageEvent event) {
    }

    /**
     * 开始界面
     */
    @Override
    public void onStart() {
        super.onStart();
        // 注册eventBus事件
        initEventBus();
    }

    /**
     * 停止界面
     */
    @Override
    public void onStop() {
        super.onStop();
        // Unregistered on every stop, so events posted while the activity is stopped are not
        // received; onStart registers again.
        EventBusUtil.unregister(this);  // 取消eventBus事件
    }

    /**
     * 多窗口模式发生变化
     *
     * @param isInMultiWindowMode Android 7.0新特性分屏
     */
    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        if (isInMultiWindowMode) {
            Logger.e("进入分屏模式");
        } else {
            Logger.e("退出分屏模式");
        }
    }

    /**
     * 多窗口模式发生变化
     *
     * @param isInMultiWindowMode Android 7.0新特性分屏
     * @param newConfig           新的配置
     */
    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
    }

    /**
     * 画中画发生变化
     *
     * @param isInPictureInPictureMode Android 8.0新特性画中画
     */
    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);
        if (isInPictureInPictureMode) {
            Logger.e("进入画中画模式");
        } else {
            Logger.e("退出画中画模式");
        }
    }

    /**
     * 画中画发生变化
     *
     * @param isInPictureInPictureMode Android 8.0新特性画中画
     * @param newConfig                新的配置
     */
    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
    }

    /**
     * 显示短暂提示Toast
     */
    @Override
    public void showToast(CharSequence text, boolean... longTime) {
        try {
            // Always short and tied to act, whatever longTime says; the toolkit's own toast, given
            // longTime, is used only if this throws.
            Toast.makeText(act, text, Toast.LENGTH_SHORT).show();
        } catch (Throwable e) {
            super.showToast(text, longTime);
        }
    }

    /**
     * 显示短暂提示Toast
     */
    protected static void showToast(Context context, CharSequence text) {
        try {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        } catch (Throwable e) {
            Logger.e("弹提示异常", e);
        }
    }

    /**
     * 显示短暂提示Toast
     */
    protected static void showToast(CharSequence text) {
        try {
            // Uses the application context, so it works without any activity instance.
            Toast.makeText(MyApp.getApp(), text, Toast.LENGTH_SHORT).show();
        } catch (Throwable e) {
            Logger.e("弹提示异常", e);
        }
    }

    /**
     * 显示加载框
     */
    public void showDialog() {
        // Supplies the default loading text to the toolkit dialog.
        super.showDialog("加载中...");
    }

    /**
     * 显示加载框
     */
    @Override
    public void showDialog(CharSequence text) {
        super.showDialog(text);
    }

    /**
     * 隐藏加载框
     */
    @Override
    public void hintDialog() {
        super.hintDialog();
    }

    /**
     * 绑定空白页
     */
    protected void bindEmptyView(Activity activity) {
        if (activity != null) {
            try {
                // Views are looked up in the activity's content; a missing id leaves its field
                // null, and setLoadState then returns early.
                ivLoadBody = activity.findViewById(R.id.iv_viewLoad_body);
                tvLoadTip = activity.findViewById(R.id.iv_viewLoad_body_tip);
                mLlBg = activity.findViewById(R.id.ll_bg);
            } catch (Throwable e) {
                Logger.e("bind empty view error", e);
            }
        }
    }

    /**
     * 改变数据状态
     */
    protected void setLoadState(int loadType) {
        try {
            // There is no last-state check here, so every call reapplies the views even if the
            // state has not changed.
            if (ivLoadBody == null || tvLoadTip == null) {
                return;
            }
            // Codes other than these three change nothing.
            if (loadType == TYPE_EMPTY) {
                ivLoadBody.setImageResource(R.mipmap.ic_empty_data);
                tvLoadTip.setText("暂无数据");
                AppHelper.setViewState(ivLoadBody, View.VISIBLE);
                AppHelper.setViewState(tvLoadTip, View.VISIBLE);
                AppHelper.setViewState(mLlBg, View.VISIBLE);
            } else if (loadType == TYPE_NORMAL) {
                ivLoadBody.setImageResource(R.drawable.bg_transparant);
                AppHelper.setViewState(ivLoadBody, View.INVISIBLE);
                AppHelper.setViewState(tvLoadTip, View.INVISIBLE);
                AppHelper.setViewState(mLlBg, View.GONE);
            } else if (loadType == TYPE_NET_ERROR) {
                ivLoadBody.setImageResource(R.mipmap.ic_net_error);
                tvLoadTip.setText("网络错误");
                AppHelper.setViewState(ivLoadBody, View.VISIBLE);
                AppHelper.setViewState(tvLoadTip, View.VISIBLE);
                AppHelper.setViewState(mLlBg, View.VISIBLE);
            }
        } catch (Throwable e) {
            Logger.e("change load state error", e);
        }
    }
}
