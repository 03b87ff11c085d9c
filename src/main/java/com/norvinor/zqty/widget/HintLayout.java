package com.norvinor.zqty.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RawRes;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.norvinor.zqty.R;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Status overlay (loading, empty, error) laid over the content it wraps. The overlay is inflated
 * on the first show() and added as the top child; hide() only hides it.
 */
public class HintLayout extends FrameLayout {

    private View mMainLayout;
    private ImageView mIconView;
    private LottieAnimationView mAnimView;
    private GifImageView mLoadingView;
    private GifDrawable mLoadingDrawable;
    private TextView mTextView;

    public HintLayout(Context context) {
        super(context);
    }

    public HintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        if (mMainLayout == null) {
            mMainLayout = LayoutInflater.from(getContext()).inflate(R.layout.widget_hint_layout, this, false);
            mIconView = mMainLayout.findViewById(R.id.iv_hint_icon);
            mAnimView = mMainLayout.findViewById(R.id.lav_hint_anim);
            mLoadingView = mMainLayout.findViewById(R.id.giv_hint_loading);
            mTextView = mMainLayout.findViewById(R.id.tv_hint_text);
            addView(mMainLayout);
        }
        mMainLayout.setVisibility(VISIBLE);
        mMainLayout.bringToFront();
    }

    public void hide() {
        if (mMainLayout != null) {
            stopAnim();
            mMainLayout.setVisibility(INVISIBLE);
        }
    }

    public boolean isShow() {
        return mMainLayout != null && mMainLayout.getVisibility() == VISIBLE;
    }

    /**
     * The default loading animation: the app's loading GIF, as in the base pages' load state.
     */
    public void setAnim() {
        stopAnim();
        mIconView.setVisibility(GONE);
        mAnimView.setVisibility(GONE);
        mLoadingView.setVisibility(VISIBLE);
        try {
            if (mLoadingDrawable == null) {
                mLoadingDrawable = new GifDrawable(getResources(), R.mipmap.loading_1);
                mLoadingView.setImageDrawable(mLoadingDrawable);
            }
            mLoadingDrawable.start();
        } catch (Throwable e) {
            // Without the native GIF decoder the view stays empty.
            e.printStackTrace();
        }
    }

    /**
     * A Lottie animation from res/raw, looped.
     */
    public void setAnim(@RawRes int id) {
        stopAnim();
        mIconView.setVisibility(GONE);
        mLoadingView.setVisibility(GONE);
        mAnimView.setVisibility(VISIBLE);
        mAnimView.setAnimation(id);
        mAnimView.setRepeatCount(LottieDrawable.INFINITE);
        mAnimView.playAnimation();
    }

    public void setIcon(Drawable drawable) {
        stopAnim();
        mAnimView.setVisibility(GONE);
        mLoadingView.setVisibility(GONE);
        mIconView.setVisibility(VISIBLE);
        mIconView.setImageDrawable(drawable);
    }

    public void setHint(CharSequence text) {
        mTextView.setText(text);
    }

    /**
     * Taps on the overlay (for example "retry" on an error), not on the wrapped content. Only
     * takes effect once show() has built the overlay.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        if (mMainLayout != null) {
            mMainLayout.setOnClickListener(l);
        }
    }

    private void stopAnim() {
        if (mAnimView != null && mAnimView.isAnimating()) {
            mAnimView.cancelAnimation();
        }
        if (mLoadingDrawable != null && mLoadingDrawable.isPlaying()) {
            mLoadingDrawable.stop();
        }
    }
}
