/*
 * Builds a bottom-animated, non-cancelable dialog with a text line, a confirm button, and an
 * optional cancel button paired with a divider. It follows the same pattern as MessageDialog:
 * views are looked up once in the constructor, chained setters fill them in, and onClick forwards
 * the pressed button to the OnListener before dismissing.
 */
package com.bridabex.module.input.dialog;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.bridabex.module.input.R;
import com.bridabex.module.input.base.SuperBaseDialog;
import com.bridabex.module.input.base.action.AnimAction;

/**
 * 发布成功的dialog
 */
public final class PostPublishSuccessDialog {

    public static final class Builder extends SuperBaseDialog.Builder<Builder> {

        private OnListener  mListener;
        private AppCompatTextView mTvLink;
        private AppCompatTextView mTvCancel;
        private AppCompatTextView mTvConfirm;
        /**
         * Divider that is shown together with the cancel button.
         */
        private View              mViewLine;

        public Builder(Context context) {
            super(context);
            setCancelable(false);
            setContentView(R.layout.dialog_post_publish_success);
            setAnimStyle(AnimAction.BOTTOM);

            mTvCancel = (AppCompatTextView) findViewById(R.id.tv_cancel);
            mTvConfirm = (AppCompatTextView) findViewById(R.id.tv_confirm);
            mTvLink = (AppCompatTextView) findViewById(R.id.tv_link);
            mViewLine = findViewById(R.id.view_line);

            mTvCancel.setOnClickListener(this);
            mTvConfirm.setOnClickListener(this);
        }

        public Builder setContent(String content) {
            // The content is written into the tv_link view; this dialog has no title setter.
            mTvLink.setText(content);
            return this;
        }

        public Builder setConfirmText(String confirmText) {
            mTvConfirm.setText(confirmText);
            return this;
        }

        /**
         * The cancel button and the view_line divider are made visible together, so once a cancel
         * label is given both appear as a pair.
         */
        public Builder setCancelText(String cancelText) {
            mTvCancel.setVisibility(View.VISIBLE);
            mViewLine.setVisibility(View.VISIBLE);
            mTvCancel.setText(cancelText);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (i == R.id.tv_cancel) {
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }
                dismiss();
            } else if (i == R.id.tv_confirm) {
                if (mListener != null) {
                    mListener.onConfirm(getDialog());
                }
                dismiss();
            }
        }
    }

    public interface OnListener {

        /**
         * 点击取消时回调
         */
        void onCancel(SuperBaseDialog dialog);

        /**
         * 点击确定时回调
         */
        void onConfirm(SuperBaseDialog dialog);
    }
}
