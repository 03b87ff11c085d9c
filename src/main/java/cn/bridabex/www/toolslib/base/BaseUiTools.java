/*
 * Holds one activity's reusable loading dialog, a single Toast and a lazily started background
 * HandlerThread behind the BaseTool.UiCall methods. Each resource is created on first request and
 * reused after that. destroyDialog and destroyBackgroundHandler drop their resource, so the next
 * request builds a fresh one. Every toast overload ends in the three-argument showToast, which
 * reconfigures the shared Toast each time.
 */
package cn.bridabex.www.toolslib.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Gravity;
import android.widget.Toast;

import cn.bridabex.www.toolslib.utils.Logger;

/**
 * 界面通用工具: 加载框、Toast、后台Handler
 */
public class BaseUiTools implements BaseTool.UiCall {
    private final Activity act;
    private ProgressDialog mDialog;
    private Toast mToast;
    private HandlerThread mThread;
    private Handler mBackgroundHandler;

    public BaseUiTools(Activity act) {
        this.act = act;
    }

    @Override
    public void showDialog(CharSequence message) {
        try {
            if (mDialog == null) {
                mDialog = new ProgressDialog(act);
                mDialog.setCanceledOnTouchOutside(false);
                mDialog.setCancelable(true);
            }
            // Setting the message before the visibility check lets an already visible dialog
            // update its text without being shown again.
            mDialog.setMessage(message);
            // Show is skipped while the activity is finishing, so no dialog is attached to a
            // window that is going away.
            if (!mDialog.isShowing() && !act.isFinishing()) {
                mDialog.show();
            }
        } catch (Exception e) {
            Logger.e("展示弹窗异常", e);
        }
    }

    @Override
    public void destroyDialog() {
        // Dismisses before clearing, so the window is not left attached when the reference is
        // dropped; the next showDialog then builds a new dialog.
        hintDialog();
        mDialog = null;
    }

    @Override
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
    public AlertDialog getWindowDialog() {
        // ProgressDialog extends AlertDialog, so the loading dialog is returned as it is; the
        // result is null before the first showDialog and after destroyDialog.
        return mDialog;
    }

    @Override
    public Handler getBackgroundHandler() {
        // One thread per helper, named BaseUiTools; later calls reuse it until
        // destroyBackgroundHandler runs.
        if (mBackgroundHandler == null) {
            mThread = new HandlerThread("BaseUiTools");
            mThread.start();
            mBackgroundHandler = new Handler(mThread.getLooper());
        }
        return mBackgroundHandler;
    }

    @Override
    public void destroyBackgroundHandler() {
        if (mThread != null) {
            // quitSafely lets messages that are already due run before the looper stops; delayed
            // messages not yet due are dropped.
            mThread.quitSafely();
        }
        // Both fields are cleared, so a later getBackgroundHandler starts a new thread instead of
        // returning a handler on a stopped looper.
        mThread = null;
        mBackgroundHandler = null;
    }

    /**
     * toServerBoolean[0] 为 true 时长时间显示
     */
    @Override
    public void showToast(CharSequence messageText, boolean... toServerBoolean) {
        // Only the first flag counts: showToast(text) and showToast(text, false) are short,
        // showToast(text, true, false) is long.
        boolean longTime = toServerBoolean != null && toServerBoolean.length > 0 && toServerBoolean[0];
        showToast(messageText, longTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT, 0);
    }

    @Override
    public void showToastLong(CharSequence messageText, boolean... toServerBoolean) {
        // The flags are ignored here; the duration is always long.
        showToast(messageText, Toast.LENGTH_LONG, 0);
    }

    @Override
    public void showToast(CharSequence messageText, int duration, int xOffset) {
        Toast toast = getToastView();
        toast.setText(messageText);
        toast.setDuration(duration);
        // Centers the toast and shifts it xOffset pixels sideways, with no vertical offset.
        toast.setGravity(Gravity.CENTER, xOffset, 0);
        toast.show();
    }

    @Override
    public Toast getToastView() {
        if (mToast == null) {
            // Built from the application context, so the cached Toast does not hold the activity;
            // reusing this one instance means a new message replaces the text of the current one.
            mToast = Toast.makeText(act.getApplicationContext(), "", Toast.LENGTH_SHORT);
        }
        return mToast;
    }
}
