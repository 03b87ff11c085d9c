/* Stand-in for DKPlayer 3.2.x's dkplayer-ui (not served): centre panel showing the seek position, brightness or
   volume while a gesture slides. */
package com.dueeeke.videocontroller.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dueeeke.videoplayer.controller.ControlWrapper;
import com.dueeeke.videoplayer.controller.IGestureComponent;
import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videoplayer.util.PlayerUtils;

public class GestureView extends FrameLayout implements IGestureComponent {
    private ControlWrapper mControlWrapper;
    private final LinearLayout mCenterContainer;
    private final TextView mTextPercent;
    private final ProgressBar mProPercent;

    public GestureView(@NonNull Context context) {
        this(context, null);
    }

    public GestureView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
        mCenterContainer = new LinearLayout(context);
        mCenterContainer.setOrientation(LinearLayout.VERTICAL);
        mCenterContainer.setGravity(Gravity.CENTER);
        mCenterContainer.setBackgroundColor(0x99000000);
        int pad = PlayerUtils.dp2px(context, 12);
        mCenterContainer.setPadding(pad, pad, pad, pad);
        mTextPercent = new TextView(context);
        mTextPercent.setTextColor(Color.WHITE);
        mCenterContainer.addView(mTextPercent);
        mProPercent = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProPercent.setMax(100);
        mCenterContainer.addView(mProPercent, new LinearLayout.LayoutParams(PlayerUtils.dp2px(context, 100), LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(mCenterContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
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
    public void onStartSlide() {
        mControlWrapper.hide();
        setVisibility(VISIBLE);
        bringToFront();
    }

    @Override
    public void onStopSlide() {
        // The panel hides at once in this stub, where DKPlayer's GestureView fades it out.
        setVisibility(GONE);
    }

    @Override
    public void onPositionChange(int slidePosition, int currentPosition, int duration) {
        mProPercent.setVisibility(GONE);
        // currentPosition is ignored in this stub; DKPlayer's GestureView compares it with
        // slidePosition to show a forward or rewind icon.
        mTextPercent.setText(String.format("%s/%s", PlayerUtils.stringForTime(slidePosition), PlayerUtils.stringForTime(duration)));
    }

    @Override
    public void onBrightnessChange(int percent) {
        mProPercent.setVisibility(VISIBLE);
        mTextPercent.setText("亮度 " + percent + "%");
        mProPercent.setProgress(percent);
    }

    @Override
    public void onVolumeChange(int percent) {
        mProPercent.setVisibility(VISIBLE);
        mTextPercent.setText("音量 " + percent + "%");
        mProPercent.setProgress(percent);
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
    }

    @Override
    public void onPlayStateChanged(int playState) {
        if (playState != VideoView.STATE_PLAYING && playState != VideoView.STATE_PAUSED
                && playState != VideoView.STATE_BUFFERING && playState != VideoView.STATE_BUFFERED) {
            setVisibility(GONE);
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    @Override
    public void setProgress(int duration, int position) {
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
    }
}
