/*
 * Shows a translucent modal dialog whose only visible content is a frame animation image, built
 * through the nested Builder because the constructor is private. The Builder copies its settings
 * onto a new dialog before it is shown. onCreate, which the platform runs on the first show(),
 * inflates the layout and sets the animation drawable, and show() then starts it. dismiss() stops
 * the animation before closing.
 */
package com.norvinor.zqty.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.norvinor.zqty.R;

public class LoadingDialog extends Dialog {

    private CharSequence mTitle;
    private CharSequence mMsg;
    private CharSequence cancelTxt;
    private CharSequence sureTxt;
    private ImageView mImageView;
    /**
     * Drawable set on the image in onCreate; it is animated only if it resolves to an
     * AnimationDrawable.
     */
    @DrawableRes
    private int animResId = R.drawable.anim_run_view; //默认动画

    public static Builder createBuilder(Context context) {
        return new Builder(context);
    }

    private LoadingDialog(@NonNull Context context) {
        super(context, R.style.DialogButtonPush_Translucent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.layout_window_loading_body);
        mImageView = findViewById(R.id.iv_window_loading_body);
        mImageView.setImageResource(animResId);
    }

    /**
     * description 显示并启动帧动画
     */
    public void show() {
        // The first super.show() triggers onCreate, so the image view and its drawable exist only
        // after this call; starting before it would find mImageView null.
        super.show();
        if (mImageView != null) {
            Drawable frameDrawable = mImageView.getDrawable();
            if (frameDrawable instanceof AnimationDrawable) ((AnimationDrawable) frameDrawable).start();
        }
    }

    /**
     * description  停止帧动画并关闭
     */
    public void dismiss() {
        // Null when the dialog was never shown, since onCreate has not run.
        if (mImageView != null) {
            Drawable frameDrawable = mImageView.getDrawable();
            if (frameDrawable instanceof AnimationDrawable) {
                ((AnimationDrawable) frameDrawable).stop();
                mImageView.clearAnimation();
            }
        }
        super.dismiss();
    }

    public static class Builder {

        private Context mContext;
        private CharSequence mTitle;
        private CharSequence mMsg;
        private CharSequence cancelTxt;
        private CharSequence sureTxt;
        private int animResId = R.drawable.anim_run_view;

        public Builder(Context context) {
            this.mContext = context;
        }

        public Builder setTitle(CharSequence title) {
            this.mTitle = title;
            return this;
        }

        public Builder setMsg(CharSequence msg) {
            this.mMsg = msg;
            return this;
        }

        /**
         * This int overload sets the animation drawable resource, not message text.
         */
        public Builder setMsg(@DrawableRes int resId) {
            this.animResId = resId;
            return this;
        }

        public Builder setCancelTxt(CharSequence cancelTxt) {
            this.cancelTxt = cancelTxt;
            return this;
        }

        public Builder setSureTxt(CharSequence sureTxt) {
            this.sureTxt = sureTxt;
            return this;
        }

        /**
         * Builds a fresh dialog on each call; values are copied in before onCreate reads them, so
         * animResId must be set here rather than after show().
         */
        public LoadingDialog build() {

            LoadingDialog loadingDialog = new LoadingDialog(mContext);
            loadingDialog.mTitle = mTitle;
            loadingDialog.mMsg = mMsg;
            loadingDialog.animResId = animResId;
            loadingDialog.cancelTxt = cancelTxt;
            loadingDialog.sureTxt = sureTxt;
            return loadingDialog;
        }
    }
}
