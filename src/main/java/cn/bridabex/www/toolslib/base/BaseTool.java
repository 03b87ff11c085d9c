/*
 * Declares two callback contracts: UiCall, for a host that shows and tears down a dialog, toasts
 * and a background Handler, and FragmentCall, which passes the host activity's destroy, resume,
 * back-press, activity-result and permission-result events on to a fragment.
 */
package cn.bridabex.www.toolslib.base;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import androidx.annotation.NonNull;

public interface BaseTool {

    interface UiCall {

        void showDialog(CharSequence message);

        void destroyDialog();

        void hintDialog();

        AlertDialog getWindowDialog();

        Handler getBackgroundHandler();

        void destroyBackgroundHandler();

        /**
         * The boolean varargs lets callers leave the flag out or pass one or more values; each
         * implementer decides how to read them.
         */
        void showToast(CharSequence messageText, final boolean... toServerBoolean);

        void showToastLong(CharSequence messageText, final boolean... toServerBoolean);

        void showToast(CharSequence messageText, int duration, int xOffset);

        Toast getToastView();

    }

    interface FragmentCall {
        void onDestroyActivity();

        void onResumeActivity();

        boolean onBackPressDone();

        void onResult4Activity(int requestCode, int resultCode, Intent data); // 入口的onActivityResult

        void onPermissionsResult4Activity(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults);
    }
}
