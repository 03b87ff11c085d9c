/*
 * Pull-to-refresh header for SmartRefreshLayout that switches between a static image and an
 * animated GIF. The layout calls onInitialized to hide both views. While the user pulls, onMoving
 * shows the static image past half the header height. When refreshing begins, onStartAnimator
 * swaps in the GIF and starts it, and onFinish stops and hides it. The GIF drawable is loaded once
 * at construction and shared by these callbacks.
 */
package com.bridabex.module.datum.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.bridabex.www.toolslib.utils.Logger;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.bridabex.module.datum.R;
import com.bridabex.module.datum.config.DatumConstants;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class MyRefreshHeader extends LinearLayout implements RefreshHeader {

    /**
     * Static image shown while the user has pulled far enough but the refresh has not started yet.
     */
    private ImageView ivBeginBody;
    private GifImageView gifImageView;
    /**
     * Stays null when loading the GIF failed, which is why every callback checks it before use.
     */
    private GifDrawable gifDrawable;

    public MyRefreshHeader(Context context) {
        super(context);
        initUI(context);
    }

    public MyRefreshHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    public MyRefreshHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(context);
    }

    private void initUI(Context context) {
        // Inflating with this as root attaches the layout's views directly to this LinearLayout.
        View rootView = inflate(context, R.layout.layout_view_loading_refresh_body, this);
        ivBeginBody = rootView.findViewById(R.id.iv_window_loading_refresh_beginBody);
        gifImageView = rootView.findViewById(R.id.iv_window_loading_refresh_body);
        try {
            gifDrawable = new GifDrawable(getResources(), R.drawable.ic_refresh);
            if (gifImageView != null) {
                gifImageView.setImageDrawable(gifDrawable);
            }
        } catch (Throwable e) {
            // A load failure leaves gifDrawable null, so the header still works with the static
            // image only.
            Logger.e("load gif error", e);
        }
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the header slide in with the content as it is pulled, rather than stay
        // fixed behind it.
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight) {
        DatumConstants.setViewState(ivBeginBody, View.INVISIBLE);
        DatumConstants.setViewState(gifImageView, View.INVISIBLE);
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        // percent is the pull offset over the header height, so pulling 60 px of a 100 px header
        // gives 0.6 and shows the image. The image stays hidden while the GIF is already playing.
        if (percent > 0.5 && (gifDrawable == null || gifDrawable != null && !gifDrawable.isPlaying())) {
            DatumConstants.setViewState(ivBeginBody, View.VISIBLE);
        } else {
            DatumConstants.setViewState(ivBeginBody, View.INVISIBLE);
        }
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        DatumConstants.setViewState(ivBeginBody, View.INVISIBLE);
        DatumConstants.setViewState(gifImageView, View.VISIBLE);
        if (gifDrawable != null && !gifDrawable.isPlaying()) {
            gifDrawable.start();
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        if (gifDrawable != null && gifDrawable.isPlaying()) {
            gifDrawable.stop();
        }
        DatumConstants.setViewState(gifImageView, View.INVISIBLE);
        // Returning 0 asks the layout for no extra delay before it closes the header.
        return 0;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

    }
}
