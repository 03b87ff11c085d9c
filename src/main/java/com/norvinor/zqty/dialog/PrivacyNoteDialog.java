/*
 * Builds a bottom-animated, non-cancelable notice dialog with a title, a message line and a
 * confirm line. The Builder inflates the layout in its constructor, keeps the three text views,
 * and registers itself as the click handler for the message and confirm lines. The setters only
 * change those views' text or color, and callers are notified through OnListener.
 */
package com.norvinor.zqty.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatTextView;

import com.norvinor.zqty.R;
import com.hjq.base.SuperBaseDialog;

public final class PrivacyNoteDialog {

    public static final class Builder
            extends SuperBaseDialog.Builder<Builder> {

        private AppCompatTextView mTvTitle;
        private AppCompatTextView mTvHint;
        private AppCompatTextView mTvLink;

        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setCancelable(false);
            setContentView(R.layout.dialog_privacy_note);
            setAnimStyle(SuperBaseDialog.ANIM_BOTTOM);

            // Views must be looked up after setContentView, and the setters below rely on them
            // being non-null.
            mTvHint = findViewById(R.id.tv_hint);
            mTvLink = findViewById(R.id.tv_link);
            mTvTitle = findViewById(R.id.tv_title);

            mTvLink.setOnClickListener(this);
            mTvHint.setOnClickListener(this);
        }

        public Builder setTitle(String title) {
            mTvTitle.setText(title);
            return this;
        }

        public Builder setConfirm(String text) {
            mTvLink.setText(text);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            mTvHint.setText(message);
            return this;
        }

        public Builder setMessageColor(@ColorInt int color) {
            mTvHint.setTextColor(color);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * 点击消息时回调查看，点击确认时回调确认并关闭弹窗
         */
        @Override
        public void onClick(View view) {
            // Tapping the message reports it but leaves the dialog open; tapping the confirm line
            // reports and then dismisses. Callbacks are skipped when no listener is set, but
            // confirm still closes the dialog.
            switch (view.getId()) {
                case R.id.tv_hint:
                    if (mListener != null) {
                        mListener.onMessageView(getDialog());
                    }
                    break;
                case R.id.tv_link:
                    if (mListener != null) {
                        mListener.onConfirm(getDialog());
                    }
                    dismiss();
                    break;
                default:
                    break;
            }
        }
    }

    public interface OnListener {

        /**
         * 点击消息
         */
        void onMessageView(SuperBaseDialog dialog);

        /**
         * 点击确认
         */
        void onConfirm(SuperBaseDialog dialog);
    }
}
