/*
 * Base activity that gives subclasses a status-bar top padding helper, a centered toast that is
 * reused, a lazily built progress dialog, and opt-in EventBus delivery. Registration runs in
 * onStart and unregistering in onStop, so events reach a subclass only while it is started and
 * only if isRegisterEventBus is overridden to return true. Incoming MessageEvents are split by
 * comparing them with the bus's stored sticky event, then passed to receiveEvent or
 * receiveStickyEvent. The dialog is torn down in onDestroy.
 */
package com.bridabex.module.input.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.bridabex.www.toolslib.utils.Logger;
import cn.bridabex.www.toolslib.utils.ScreenUtils;

import com.bridabex.module.input.R;
import com.bridabex.module.input.model.MessageEvent;
import com.bridabex.module.input.utils.EventBusUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 实现了Event事件、适型、基本Widgets
 */
public class BaseInputActivity extends AppCompatActivity {


    private Toast toast;
    private ProgressDialog mDialog;
    /**
     * Self reference used as the Context for the toast, the dialog and the status bar height.
     */
    private BaseInputActivity act = this;

    /**
     * 顶部留出状态栏高度的内边距，这样设置后仍然是全屏
     *
     * @param view 需要留出内边距的视图
     */
    protected void setStatusClipPadding(View view) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Only the top is padded, with the status bar height; any existing left, right or
                // bottom padding is replaced by 0.
                view.setPadding(0, ScreenUtils.getStatusBarHeight(act), 0, 0);
            }
        } catch (Throwable e) {
            Logger.e("error ", e);
        }
    }

    /**
     * Builds a new toast at the default position on every call, with no shared state.
     */
    public static void showToast(Context cxt, CharSequence msg) {
        Toast.makeText(cxt, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * One Toast is created on first use and centered; later calls change its text and show the
     * same object again.
     */
    public void showToast(CharSequence msg) {
        if (toast == null) {
            toast = Toast.makeText(act, msg, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            toast.setText(msg);
            toast.show();
        }
    }

    public void showDialog(CharSequence msg) {
        try {
            // The dialog is built once and reused; the back key can cancel it, but touching
            // outside cannot.
            if (mDialog == null) {
                mDialog = new ProgressDialog(act, R.style.GrayProgressTheme);
                mDialog.setCanceledOnTouchOutside(false);
                mDialog.setCancelable(true);
            }
            mDialog.setMessage(msg);
            // The message is updated on every call, but show runs only when the dialog is hidden,
            // so repeated calls just change the text.
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        } catch (Exception e) {
            Logger.e("展示弹窗异常", e);
        }
    }

    public void hintDialog() {
        try {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        } catch (Exception e) {
            Logger.e("消除弹窗异常", e);
        }
    }

    @Override
    protected void onDestroy() {
        // Dialog teardown runs before the activity's own destroy logic.
        destroyDialog();
        super.onDestroy();
    }

    public void destroyDialog() {
        try {
            if (mDialog != null) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mDialog.onDetachedFromWindow();
                // Clearing the field makes the next showDialog build a fresh dialog.
                mDialog = null;
            }
        } catch (Exception e) {
            Logger.e("销毁弹窗异常", e);
        }
    }


    /***********************************EventBus技术代码*****************************/

    private void initEventBus() {
        // Registers only on opt-in and only when the default bus does not already hold this
        // object, so each onStart after an onStop registers again without doubling.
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
        // Plain events posted while stopped are missed; sticky ones are handed over again by
        // EventBus on the next registration.
        EventBusUtil.unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(MessageEvent event) {
        // Skips an event that is the currently stored sticky event of its class. A postSticky made
        // while registered reaches both subscriber methods, and only onStickyEventBusCome acts on
        // it.
        if (event != null && EventBus.getDefault().getStickyEvent(event.getClass()) != event) {
            receiveEvent(event);
        }
    }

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
        // Defaults to no registration, so the subscriber methods stay idle unless a subclass
        // returns true.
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
}
