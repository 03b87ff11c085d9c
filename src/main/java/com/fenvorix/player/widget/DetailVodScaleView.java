/*
 * A scale-mode picker panel that plugs into the video player's controller as a control component
 * and sets how the video fills the screen. Six text rows map to six screen scale types. Tapping a
 * row highlights it, applies that scale type through the attached ControlWrapper, closes the panel
 * and reports the row's label to the registered listener. show() opens the panel over the player.
 * Controller visibility changes and player state changes close it again.
 */
package com.fenvorix.player.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dueeeke.videoplayer.controller.ControlWrapper;
import com.dueeeke.videoplayer.controller.IControlComponent;
import com.dueeeke.videoplayer.player.VideoView;
import com.fenvorix.videoviewcontral.R;

public class DetailVodScaleView extends FrameLayout implements IControlComponent {
    /**
     * Set by attach() and used by the click handlers, reset() and show(), so attach must run
     * before any of them or the call throws a NullPointerException.
     */
    private ControlWrapper mControlWrapper;
    private TextView mTvAuto;
    private TextView mTvFill;
    private TextView mTvOriginal;
    private TextView mTvCrop;
    private TextView mTv16_9;
    private TextView mTv4_3;

    /**
     * While this is null, taps on the rows do nothing at all: no highlight, no scale change and no
     * closing.
     */
    private OnScaleClickListener onScaleClickListener;

    public DetailVodScaleView(@NonNull Context context) {
        this(context, null);
    }

    public DetailVodScaleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailVodScaleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The panel starts hidden, and show() is the only code here that makes it visible.
        setVisibility(GONE);
        LayoutInflater.from(getContext()).inflate(R.layout.detail_layout_scale_view, this, true);
        mTvAuto = findViewById(R.id.tv_auto);
        mTvFill = findViewById(R.id.tv_fill);
        mTvOriginal = findViewById(R.id.tv_original);
        mTvCrop = findViewById(R.id.tv_crop);
        mTv16_9 = findViewById(R.id.tv_16_9);
        mTv4_3 = findViewById(R.id.tv_4_3);
        // Each handler follows the same order: highlight and close via setChecked, apply the scale
        // type, then notify the listener with the row's display label.
        mTvAuto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onScaleClickListener != null) {
                    // Index 0 here must match the row checked against 0 in setChecked, so these
                    // indices and the highlight order have to stay in step.
                    setChecked(0);
                    mControlWrapper.setScreenScaleType(VideoView.SCREEN_SCALE_DEFAULT);
                    onScaleClickListener.onScaleClick("自动适应");
                }
            }
        });

        mTvFill.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onScaleClickListener != null) {
                    setChecked(1);
                    mControlWrapper.setScreenScaleType(VideoView.SCREEN_SCALE_MATCH_PARENT);
                    onScaleClickListener.onScaleClick("填充屏幕");
                }
            }
        });

        mTvOriginal.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onScaleClickListener != null) {
                    setChecked(2);
                    mControlWrapper.setScreenScaleType(VideoView.SCREEN_SCALE_ORIGINAL);
                    onScaleClickListener.onScaleClick("原始尺寸");
                }
            }
        });

        mTvCrop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onScaleClickListener != null) {
                    setChecked(3);
                    mControlWrapper.setScreenScaleType(VideoView.SCREEN_SCALE_CENTER_CROP);
                    onScaleClickListener.onScaleClick("居中裁剪");
                }
            }
        });

        mTv16_9.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onScaleClickListener != null) {
                    setChecked(4);
                    mControlWrapper.setScreenScaleType(VideoView.SCREEN_SCALE_16_9);
                    onScaleClickListener.onScaleClick("16 : 9");
                }
            }
        });

        mTv4_3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onScaleClickListener != null) {
                    setChecked(5);
                    mControlWrapper.setScreenScaleType(VideoView.SCREEN_SCALE_4_3);
                    onScaleClickListener.onScaleClick("4 : 3");
                }
            }
        });
    }

    @Override
    public void attach(@NonNull ControlWrapper controlWrapper) {
        mControlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
        // When the controller's own controls appear, this panel hides, so the two never overlap; a
        // hide event leaves the panel as it is.
        if (isVisible) {
            setVisibility(GONE);
        }
    }

    @Override
    public void onPlayStateChanged(int playState) {
        // Any change of play state closes the panel, whichever state it is.
        setVisibility(GONE);
    }

    @Override
    public void setProgress(int duration, int position) {

    }

    @Override
    public void onLockStateChanged(boolean isLocked) {

    }

    @Override
    public void onPlayerStateChanged(int playerState) {
        // Switching the player state, for example to or from fullscreen, also closes the panel.
        setVisibility(GONE);
    }

    public void setOnScaleClickListener(OnScaleClickListener onScaleClickListener) {
        this.onScaleClickListener = onScaleClickListener;
    }

    public interface OnScaleClickListener {
        void onScaleClick(String name);
    }

    /**
     * Paints the chosen row in the primary color and every other row white, then hides the panel;
     * for example, 3 colors the crop row and whitens the other five.
     */
    private void setChecked(int checkedIndex) {

        int primaryColor = getResources().getColor(R.color.colorPrimary);

        mTvAuto.setTextColor(checkedIndex == 0 ? primaryColor : Color.WHITE);
        mTvFill.setTextColor(checkedIndex == 1 ? primaryColor : Color.WHITE);
        mTvOriginal.setTextColor(checkedIndex == 2 ? primaryColor : Color.WHITE);
        mTvCrop.setTextColor(checkedIndex == 3 ? primaryColor : Color.WHITE);
        mTv16_9.setTextColor(checkedIndex == 4 ? primaryColor : Color.WHITE);
        mTv4_3.setTextColor(checkedIndex == 5 ? primaryColor : Color.WHITE);

        // Closing here is why any tap on a row also dismisses the picker.
        setVisibility(GONE);
    }

    /**
     * Restores the default scale and highlights the first row, without notifying the listener; it
     * needs attach to have run first.
     */
    public void reset() {
        mControlWrapper.setScreenScaleType(VideoView.SCREEN_SCALE_DEFAULT);
        setChecked(0);
    }

    public void show()
    {
        // Hides the controller's controls first so the picker shows on its own, then bringToFront
        // draws it above the sibling views in the player.
        mControlWrapper.hide();
        setVisibility(VISIBLE);
        bringToFront();
    }
}
