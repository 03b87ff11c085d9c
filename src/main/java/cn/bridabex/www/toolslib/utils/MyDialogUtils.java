/*
 * Builds and shows two-button alert dialogs that report the user's choice to an
 * OnSureClickListener. The settings-tip variant is a non-cancelable case of the general one, with
 * fixed text.
 */
package cn.bridabex.www.toolslib.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

public class MyDialogUtils {

    /**
     * 选择对话框
     *
     * @param view       自定义内容视图, 可为null
     * @param cancelable 是否可点返回键/外部取消
     */
    public static void selDialog(Context context, String title, String msg, String sureText, String cancelText,
                                 View view, boolean cancelable, final OnSureClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(msg)
                .setCancelable(cancelable)
                .setPositiveButton(sureText, (dialog, which) -> {
                    // The dialog closes itself after either button; with a null listener, the
                    // buttons only close it.
                    if (listener != null) listener.onSure();
                })
                .setNegativeButton(cancelText, (dialog, which) -> {
                    if (listener != null) listener.onCancel();
                });
        // The title is skipped for null or empty text.
        if (!TextUtils.isEmpty(title)) builder.setTitle(title);
        if (view != null) builder.setView(view);
        builder.show();
    }

    /**
     * 权限被拒绝后提示用户去设置页开启
     */
    public static void showDialogTipUserGoToAppSetting(Context context, String msg, OnSureClickListener listener) {
        // Not cancelable, so the user must pick a button; opening the settings page is left to the
        // listener's onSure.
        selDialog(context, "权限提示", msg, "去设置", "取消", null, false, listener);
    }

    /**
     * An abstract class rather than an interface, so onCancel can have an empty default and
     * callers override only onSure. Cancelling with back or an outside touch does not call
     * onCancel.
     */
    public static abstract class OnSureClickListener {
        public abstract void onSure();

        public void onCancel() {
        }
    }
}
