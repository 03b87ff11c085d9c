/* Stand-in for DKPlayer 3.2.x's dkplayer-ui (not served): bottom bar for on-demand video: play/pause, time, seek bar,
   total time and full-screen toggle; a thin progress line shows while the bar is hidden. */
package com.dueeeke.videocontroller.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dueeeke.videoplayer.controller.ControlWrapper;
import com.dueeeke.videoplayer.controller.IControlComponent;
import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videoplayer.util.PlayerUtils;

public class VodControlView extends FrameLayout implements IControlComponent, SeekBar.OnSeekBarChangeListener {
    protected ControlWrapper mControlWrapper;
    private final LinearLayout mBottomContainer;
    private final ImageView mPlayButton;
    private final TextView mCurrTime;
    private final TextView mTotalTime;
    private final TextView mFullScreen;
    private final SeekBar mVideoProgress;
    private final ProgressBar mBottomProgress;
    private boolean mIsDragging;
    private boolean mIsShowBottomProgress = true;

    public VodControlView(@NonNull Context context) {
        this(context, null);
    }

    public VodControlView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
        int dp8 = PlayerUtils.dp2px(context, 8);
        mBottomContainer = new LinearLayout(context);
        mBottomContainer.setGravity(Gravity.CENTER_VERTICAL);
        mBottomContainer.setBackgroundColor(0x66000000);
        mBottomContainer.setVisibility(GONE);
        mPlayButton = new ImageView(context);
        mPlayButton.setImageResource(android.R.drawable.ic_media_play);
        mPlayButton.setPadding(dp8, dp8, dp8, dp8);
        mPlayButton.setOnClickListener(v -> mControlWrapper.togglePlay());
        mBottomContainer.addView(mPlayButton);
        mCurrTime = timeText(context);
        mBottomContainer.addView(mCurrTime);
        mVideoProgress = new SeekBar(context);
        mVideoProgress.setMax(1000);
        mVideoProgress.setOnSeekBarChangeListener(this);
        mBottomContainer.addView(mVideoProgress, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        mTotalTime = timeText(context);
        mBottomContainer.addView(mTotalTime);
        mFullScreen = timeText(context);
        mFullScreen.setText("全屏");
        mFullScreen.setPadding(dp8, dp8, dp8, dp8);
        mFullScreen.setOnClickListener(v -> mControlWrapper.toggleFullScreen(PlayerUtils.scanForActivity(getContext())));
        mBottomContainer.addView(mFullScreen);
        addView(mBottomContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mBottomProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mBottomProgress.setMax(1000);
        mBottomProgress.setVisibility(GONE);
        addView(mBottomProgress, new LayoutParams(LayoutParams.MATCH_PARENT, PlayerUtils.dp2px(context, 2), Gravity.BOTTOM));
    }

    private static TextView timeText(Context context) {
        TextView t = new TextView(context);
        t.setTextColor(Color.WHITE);
        t.setTextSize(12);
        t.setText(PlayerUtils.stringForTime(0));
        return t;
    }

    public void showBottomProgress(boolean isShow) {
        mIsShowBottomProgress = isShow;
        if (!isShow) mBottomProgress.setVisibility(GONE);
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
        mBottomContainer.setVisibility(isVisible ? VISIBLE : GONE);
        if (anim != null) mBottomContainer.startAnimation(anim);
        if (mIsShowBottomProgress) mBottomProgress.setVisibility(isVisible ? GONE : VISIBLE);
    }

    @Override
    public void onPlayStateChanged(int playState) {
        switch (playState) {
            case VideoView.STATE_IDLE:
            case VideoView.STATE_PLAYBACK_COMPLETED:
            case VideoView.STATE_ERROR:
            case VideoView.STATE_START_ABORT:
            case VideoView.STATE_PREPARING:
                setVisibility(GONE);
                mVideoProgress.setProgress(0);
                mBottomProgress.setProgress(0);
                break;
            case VideoView.STATE_PLAYING:
                mPlayButton.setImageResource(android.R.drawable.ic_media_pause);
                setVisibility(VISIBLE);
                if (mIsShowBottomProgress && !mControlWrapper.isShowing()) mBottomProgress.setVisibility(VISIBLE);
                break;
            case VideoView.STATE_PAUSED:
                mPlayButton.setImageResource(android.R.drawable.ic_media_play);
                break;
            // Buffering states leave the play icon as it was in this stub; DKPlayer's
            // VodControlView sets it from isPlaying() on STATE_BUFFERING and STATE_BUFFERED.
            default:
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
        // This stub switches a text label, where DKPlayer's VodControlView toggles the selected
        // state of an icon.
        mFullScreen.setText(playerState == VideoView.PLAYER_FULL_SCREEN ? "退出全屏" : "全屏");
    }

    @Override
    public void setProgress(int duration, int position) {
        if (mIsDragging) return;
        // When the duration is 0 or less, this stub leaves the seek bar enabled; DKPlayer's
        // VodControlView disables it until a duration is known.
        if (duration > 0) {
            int pos = (int) (position * 1.0 / duration * mVideoProgress.getMax());
            mVideoProgress.setProgress(pos);
            mBottomProgress.setProgress(pos);
        }
        int buffered = mControlWrapper.getBufferedPercentage();
        int secondary = buffered >= 95 ? mVideoProgress.getMax() : buffered * mVideoProgress.getMax() / 100;
        mVideoProgress.setSecondaryProgress(secondary);
        mBottomProgress.setSecondaryProgress(secondary);
        mTotalTime.setText(PlayerUtils.stringForTime(duration));
        mCurrTime.setText(PlayerUtils.stringForTime(position));
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
        onVisibilityChanged(!isLocked, null);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser) return;
        long position = mControlWrapper.getDuration() * progress / mVideoProgress.getMax();
        mCurrTime.setText(PlayerUtils.stringForTime((int) position));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mIsDragging = true;
        mControlWrapper.stopFadeOut();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mControlWrapper.seekTo(mControlWrapper.getDuration() * seekBar.getProgress() / mVideoProgress.getMax());
        // After the seek this stub shows the controller; DKPlayer's VodControlView instead
        // restarts progress updates and the fade-out timer.
        mIsDragging = false;
        mControlWrapper.show();
    }
}
