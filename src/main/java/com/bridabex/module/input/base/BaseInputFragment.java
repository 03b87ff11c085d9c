/*
 * Base fragment whose subclasses supply a layout id through initView, and which then schedules
 * loadData on a Handler 600 ms after every onResume. Pending loads are dropped when the view is
 * destroyed or when the activity relays its own destruction through BaseTool.FragmentCall. It also
 * registers with EventBus only on opt-in, forwards permission results to the PermissionsManager
 * singleton, and shows toasts and a progress dialog. A loading dialog is routed through
 * BroadcastHelper, and an empty or error placeholder is driven by bindEmptyView and setLoadState.
 * bindEmptyView must run before setLoadState can change anything.
 */
package com.bridabex.module.input.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.bridabex.www.toolslib.base.BaseTool;
import cn.bridabex.www.toolslib.utils.Logger;
import cn.bridabex.www.toolslib.utils.ScreenUtils;
import cn.bridabex.www.toolslib.utils.permission.PermissionsManager;

import com.bridabex.module.input.R;
import com.bridabex.module.input.helper.BroadcastHelper;
import com.bridabex.module.input.model.MessageEvent;
import com.bridabex.module.input.utils.EventBusUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 实现了Event事件、权限、适型、基本Widgets
 */
public abstract class BaseInputFragment extends Fragment implements BaseTool.FragmentCall {
    /**
     * Delay in milliseconds between onResume and the loadData call.
     */
    private static final int DelayTime = 600;
    protected static final int TYPE_EMPTY = 0;//无数据
    protected static final int TYPE_NORMAL = 1;//正常数据
    protected static final int TYPE_NET_ERROR = 2;//网络错误

    /**
     * Self reference set in onCreate; it is null before then.
     */
    protected BaseInputFragment fragment;
    private Toast toast;
    private ProgressDialog mDialog;
    private ImageView ivLoadBody;
    private TextView tvLoadTip;
    private LinearLayout mLlBg;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = this;
    }

    /***********************************EventBus技术代码*****************************/

    private void initEventBus() {
        // Same opt-in rule as the activity: this registers only if isRegisterEventBus returns true
        // and the default bus does not already hold this fragment.
        if (!EventBus.getDefault().isRegistered(this) && isRegisterEventBus()) {
            EventBusUtil.register(this);
        }
    }

    @Override
    public void onStart() {
        initEventBus();
        super.onStart();
    }

    @Override
    public void onStop() {
        // Registration spans onStart to onStop, so plain events posted while stopped are missed.
        EventBusUtil.unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(MessageEvent event) {
        if (event != null && EventBus.getDefault().getStickyEvent(event.getClass()) != event) {
            receiveEvent(event);
        }
    }

    /**
     * A sticky event posted while registered also reaches onEventBusCome, because EventBus posts
     * it as a plain event too, so each subscriber keeps only its own kind.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onStickyEventBusCome(MessageEvent event) {
        if (event != null && EventBus.getDefault().getStickyEvent(event.getClass()) == event) {
            receiveStickyEvent(event);
        }
    }

    /**
     * 是否注册事件分发
     *
     * @return true绑定EventBus事件分发，默认不绑定，绑定需要重写该方法
     */
    protected boolean isRegisterEventBus() {
        return false;
    }

    /**
     * 接收到分发到事件
     *
     * @param event 事件
     */
    protected void receiveEvent(MessageEvent event) {

    }

    /**
     * 接受到分发的粘性事件
     *
     * @param event 粘性事件
     */
    protected void receiveStickyEvent(MessageEvent event) {

    }

    /**
     * 顶部留出状态栏高度的内边距，这样设置后仍然是全屏
     *
     * @param view 需要留出内边距的视图
     */
    protected void setStatusClipPadding(View view) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // getContext is null once the fragment is detached, so this is meant for views of
                // an attached fragment; any failure is caught and logged.
                view.setPadding(0, ScreenUtils.getStatusBarHeight(getContext()), 0, 0);
            }
        } catch (Throwable e) {
            Logger.e("error ", e);
        }
    }

    /**
     * 初始化视图
     *
     * @param inflater           布局填充
     * @param container          父容器
     * @param savedInstanceState 保存的page
     * @return 布局id，父类会用它进行layout填充；返回-1表示不填充
     */
    public abstract int initView(LayoutInflater inflater,
                                 ViewGroup container, Bundle savedInstanceState);

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returning -1 makes this return null, leaving the fragment without a view.
        int layoutId = initView(inflater, container, savedInstanceState);
        if (layoutId != -1) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            return inflater.inflate(layoutId, container, false);
        } else {
            return null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mHandler != null) {
            // Each resume queues one more load. Resuming twice within 600 ms leaves two messages
            // queued, so loadData runs twice.
            mHandler.sendEmptyMessageDelayed(0, DelayTime);
        }
    }

    @Override
    public void onResumeActivity() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results reaching the fragment directly are passed on to the
        // PermissionsManager singleton.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    @Override
    public void onPermissionsResult4Activity(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Same forwarding for results that the host activity relays through the FragmentCall
        // interface.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    @Override
    public void onResult4Activity(int requestCode, int resultCode, @Nullable Intent data) {

    }

    /**
     * 返回键监听，子类复写
     *
     * @return true消费掉，不向下传递
     */
    @Override
    public boolean onBackPressDone() {
        // false lets the back press carry on to the default handling.
        return false;
    }

    @Override
    public void onDestroyView() {
        if (mHandler != null) {
            // Drops a queued load so loadData does not run after the view is gone.
            mHandler.removeMessages(0);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroyActivity() {
        if (mHandler != null) {
            // Same cleanup when the host activity reports its destruction, which may come without
            // onDestroyView.
            mHandler.removeMessages(0);
        }
    }

    public void showDialog() {
        // This loading dialog goes through the BroadcastHelper singleton and is separate from the
        // fragment's own ProgressDialog below.
        BroadcastHelper.getInstance().showDialog();
    }

    public void hintDialog() {
        BroadcastHelper.getInstance().hintDialog();
    }

    public static void showToast(Context cxt, CharSequence msg) {
        Toast.makeText(cxt, msg, Toast.LENGTH_SHORT).show();
    }

    public void showToast(CharSequence msg) {
        if (toast == null) {
            // The toast is built from getContext on first use, centered, then reused with new
            // text.
            toast = Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            toast.setText(msg);
            toast.show();
        }
    }

    public void showProgressDialog(CharSequence msg) {
        try {
            if (mDialog == null) {
                // Built once and reused; the back key cancels it but touching outside does not;
                // the message is updated even while it is showing.
                mDialog = new ProgressDialog(getContext(), R.style.GrayProgressTheme);
                mDialog.setCanceledOnTouchOutside(false);
                mDialog.setCancelable(true);
            }
            mDialog.setMessage(msg);
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        } catch (Exception e) {
            Logger.e("展示弹窗异常", e);
        }
    }

    public void hintProgressDialog() {
        try {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        } catch (Exception e) {
            Logger.e("消除弹窗异常", e);
        }
    }

    @Override
    public void onDestroy() {
        // The progress dialog is released before the fragment's own destroy logic runs.
        destroyProgressDialog();
        super.onDestroy();
    }

    public void destroyProgressDialog() {
        try {
            if (mDialog != null) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mDialog.onDetachedFromWindow();
                // Clearing the field makes the next showProgressDialog build a new dialog.
                mDialog = null;
            }
        } catch (Exception e) {
            Logger.e("销毁弹窗异常", e);
        }
    }

    protected void bindEmptyView(View view) {
        if (view != null) {
            try {
                // The three placeholder views are looked up by id; a wrong view type fails the
                // cast and is caught and logged.
                ivLoadBody = (ImageView) view.findViewById(R.id.iv_viewLoad_body);
                tvLoadTip = (TextView) view.findViewById(R.id.iv_viewLoad_body_tip);
                mLlBg = (LinearLayout) view.findViewById(R.id.ll_bg);
            } catch (Throwable e) {
                Logger.e("bind empty view error", e);
            }
        }
    }

    protected void setLoadState(int loadState) {
        try {
            // Nothing changes until bindEmptyView has found both the image and the tip.
            if (ivLoadBody == null || tvLoadTip == null) {
                return;
            }
            if (loadState == TYPE_EMPTY) {
                ivLoadBody.setImageResource(R.mipmap.ic_empty_info);
                tvLoadTip.setText("暂无数据");
                ivLoadBody.setVisibility(View.VISIBLE);
                tvLoadTip.setVisibility(View.VISIBLE);
                // The empty state also shows the background panel.
                mLlBg.setVisibility(View.VISIBLE);
            } else if (loadState == TYPE_NORMAL) {
                ivLoadBody.setImageResource(R.drawable.bg_transparant);
                // INVISIBLE keeps the image and tip holding their layout space, while the panel is
                // removed with GONE.
                ivLoadBody.setVisibility(View.INVISIBLE);
                tvLoadTip.setVisibility(View.INVISIBLE);
                mLlBg.setVisibility(View.GONE);
            } else if (loadState == TYPE_NET_ERROR) {
                // The network error state leaves mLlBg as the last state set it; after TYPE_NORMAL
                // it stays GONE.
                ivLoadBody.setImageResource(R.mipmap.ic_network_error);
                tvLoadTip.setText("网络错误");
                ivLoadBody.setVisibility(View.VISIBLE);
                tvLoadTip.setVisibility(View.VISIBLE);
            }
        } catch (Throwable e) {
            Logger.e("change load state error", e);
        }
    }


    /**
     * 基本数据加载，多采用子线程加载方式
     */
    protected void loadData() {

    }

    /**
     * 清除资源
     */
    protected void destroyData() {

    }

    /**
     * Message 0 runs loadData and message 1 runs destroyData. Returning false lets
     * Handler.handleMessage run after this callback.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == 0) {
                loadData();
            } else if (msg.what == 1) {
                destroyData();
            }
            return false;
        }
    });

}
