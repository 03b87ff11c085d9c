/*
 * Builds a non-cancelable confirm dialog that slides in from the bottom with cancel and confirm
 * buttons. The Builder inflates the layout in its constructor and registers itself as both
 * buttons' click listener; onClick closes the dialog on cancel, and on confirm first passes the
 * dialog to the listener, if one is set, then closes it.
 */
package com.norvinor.zqty.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norvinor.zqty.R;
import com.hjq.base.SuperBaseDialog;

/*
 * 功能描述: 底部收藏删除弹窗
 * */
public final class CollectionDelDialog {

    public interface OnListener {
        /**
         * 确定按钮被点击了
         */
        void onConfirm(SuperBaseDialog dialog);
    }

    public static final class Builder extends SuperBaseDialog.Builder<Builder> {

        private OnListener mListener;
        private TextView cancel;
        private TextView sure;

        public Builder(Context context) {
            super(context);

            // Back press and outside taps cannot close it; only the two buttons do.
            setCancelable(false);
            setContentView(R.layout.dialog_collection_del);
            setAnimStyle(SuperBaseDialog.ANIM_BOTTOM);
            cancel = (TextView) findViewById(R.id.cancel);
            sure = (TextView) findViewById(R.id.sure);
            cancel.setOnClickListener(this);
            sure.setOnClickListener(this);
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View v) {
            final int id = v.getId();
            if (id == R.id.cancel) {
                dismiss();
            } else if (id == R.id.sure) {
                if (mListener != null) {
                    mListener.onConfirm(getDialog());
                }
                dismiss();
            }
        }
    }
}
