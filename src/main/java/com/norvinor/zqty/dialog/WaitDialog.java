/*
 * Builds a waiting dialog with an optional message that the user cannot cancel. It uses the toast
 * animation and no dimmed background. The caller must dismiss it in code, since the back key and
 * outside taps do nothing.
 */
package com.norvinor.zqty.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.norvinor.zqty.R;
import com.hjq.base.SuperBaseDialog;

public final class WaitDialog {

    public static final class Builder extends SuperBaseDialog.Builder<Builder> {

        private final TextView mMessageView;

        public Builder(Context context) {
            super(context);

            setContentView(R.layout.wait_dialog);

            // 不使用默认样式
            setAnimStyle(android.R.style.Animation_Toast);
            // 不显示背景遮罩
            setBackgroundDimEnabled(false);

            setCancelable(false);

            mMessageView = findViewById(R.id.tv_wait_message);
        }

        public Builder setMessage(@StringRes int id) {
            return setMessage(getString(id));
        }

        public Builder setMessage(CharSequence text) {
            mMessageView.setText(text);
            // A null text hides the message view entirely, while an empty string keeps it visible.
            mMessageView.setVisibility(text == null ? View.GONE : View.VISIBLE);
            return this;
        }
    }
}
