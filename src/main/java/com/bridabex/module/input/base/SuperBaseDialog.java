/*
 * Builds an AppCompatDialog through a chained Builder. The setters record the content view,
 * cancelability and an animation style; create turns them into a configured dialog, and show
 * creates it lazily before showing it. The animation style is used both as the window animation
 * and as the key for where the window sits and how wide it is. findViewById reads the inflated
 * content view, so it works only after setContentView.
 */
package com.bridabex.module.input.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatDialog;

import com.bridabex.module.input.base.action.AnimAction;
import com.bridabex.module.input.base.action.ClickAction;
import com.bridabex.module.input.base.action.ContextAction;

/**
 * 输入模块的对话框基类, 通过 Builder 构建. 对话框从动画的方向弹出(如 BOTTOM 贴底部).
 */
public class SuperBaseDialog extends AppCompatDialog {

    public SuperBaseDialog(Context context) {
        super(context);
    }

    /**
     * B is the concrete builder type, so the unchecked casts let chained setters keep returning a
     * subclass builder.
     */
    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder> implements ContextAction, ClickAction {
        private final Context mContext;
        private SuperBaseDialog mDialog;
        private View mContentView;
        private boolean mCancelable = true;
        private int mAnimStyle = AnimAction.DEFAULT;

        public Builder(Context context) {
            mContext = context;
        }

        @Override
        public Context getContext() {
            return mContext;
        }

        public B setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return (B) this;
        }

        public B setContentView(@LayoutRes int layoutId) {
            // A throwaway FrameLayout parent with attachToRoot false lets the layout root keep its
            // own layout params without being attached anywhere.
            mContentView = LayoutInflater.from(mContext).inflate(layoutId, new FrameLayout(mContext), false);
            return (B) this;
        }

        public B setAnimStyle(int animStyle) {
            mAnimStyle = animStyle;
            return (B) this;
        }

        @Override
        public <V extends View> V findViewById(int id) {
            return mContentView.findViewById(id);
        }

        public SuperBaseDialog create() {
            mDialog = new SuperBaseDialog(mContext);
            mDialog.setContentView(mContentView);
            mDialog.setCancelable(mCancelable);
            // One flag governs both the back key and touches outside the window.
            mDialog.setCanceledOnTouchOutside(mCancelable);
            Window window = mDialog.getWindow();
            if (window != null) {
                // BOTTOM and TOP pin the window to that edge at full width. LEFT and RIGHT give a
                // wrap-content window at the start or end, and any other style, DEFAULT included,
                // centres it.
                int gravity = mAnimStyle == AnimAction.BOTTOM ? Gravity.BOTTOM : mAnimStyle == AnimAction.TOP ? Gravity.TOP
                        : mAnimStyle == AnimAction.LEFT ? Gravity.START : mAnimStyle == AnimAction.RIGHT ? Gravity.END : Gravity.CENTER;
                boolean fullWidth = gravity == Gravity.BOTTOM || gravity == Gravity.TOP;
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setWindowAnimations(mAnimStyle);
                window.setGravity(gravity);
                window.setLayout(fullWidth ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            return mDialog;
        }

        public SuperBaseDialog show() {
            // Here create runs only once, and later show calls reuse that dialog, so setters
            // called after the first show take effect only after an explicit create.
            if (mDialog == null) create();
            mDialog.show();
            return mDialog;
        }

        public void dismiss() {
            if (mDialog != null) mDialog.dismiss();
        }

        public SuperBaseDialog getDialog() {
            return mDialog;
        }
    }
}
