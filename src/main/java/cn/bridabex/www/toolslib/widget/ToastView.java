/*
 * Shows short, centered toasts through one reused Toast instance.
 */
package cn.bridabex.www.toolslib.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 居中提示; 需在有Looper的线程调用
 */
public class ToastView {
    private final Context mContext;
    private Toast mToast;

    public ToastView(Context context) {
        this.mContext = context;
    }

    public void showToast(CharSequence text) {
        // The gravity is set only when the toast is created. Later calls replace the text on the
        // same toast and show it again instead of building a new one.
        if (mToast == null) {
            mToast = Toast.makeText(mContext, text, Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            mToast.setText(text);
        }
        mToast.show();
    }
}
