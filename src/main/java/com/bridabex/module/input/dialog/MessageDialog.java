/*
 * Builds a bottom-animated, non-cancelable confirmation dialog with a title, message, confirm
 * button and optional cancel button, on top of SuperBaseDialog.Builder. The constructor inflates
 * the layout and looks up the four text views once, so the chained setters only change text or
 * visibility and can run in any order before the dialog is shown. Both buttons route to the
 * Builder's own onClick, which reports the choice to the OnListener and then dismisses.
 */
package com.bridabex.module.input.dialog;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.bridabex.module.input.R;
import com.bridabex.module.input.base.SuperBaseDialog;
import com.bridabex.module.input.base.action.AnimAction;

public final class MessageDialog {

    public static final class Builder extends SuperBaseDialog.Builder<Builder> {

        private OnListener mListener;

        private AppCompatTextView mTvCancel;
        private AppCompatTextView mTvConfirm;
        private AppCompatTextView mTvTitle;
        private AppCompatTextView mTvContent;

        public Builder(Context context) {
            super(context);
            setCancelable(false);
            setContentView(R.layout.dialog_message);
            setAnimStyle(AnimAction.BOTTOM);

            mTvCancel = (AppCompatTextView) findViewById(R.id.tv_cancel);
            mTvConfirm = (AppCompatTextView) findViewById(R.id.tv_confirm);
            mTvTitle = (AppCompatTextView) findViewById(R.id.tv_title);
            mTvContent = (AppCompatTextView) findViewById(R.id.tv_content);

            // The Builder is itself the click listener for both buttons, and onClick tells them
            // apart by view id.
            mTvCancel.setOnClickListener(this);
            mTvConfirm.setOnClickListener(this);
        }

        public Builder setTitle(String title) {
            mTvTitle.setText(title);
            return this;
        }

        public Builder setContent(String content) {
            mTvContent.setText(content);
            return this;
        }

        public Builder setConfirmText(String confirmText) {
            mTvConfirm.setText(confirmText);
            return this;
        }

        /**
         * Besides setting the label, this forces the cancel button to VISIBLE whatever its layout
         * default, so calling it is how a caller adds the cancel option.
         */
        public Builder setCancelText(String cancelText) {
            mTvCancel.setVisibility(View.VISIBLE);
            mTvCancel.setText(cancelText);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.tv_cancel) {
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }
                dismiss();
            } else if (id == R.id.tv_confirm) {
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
