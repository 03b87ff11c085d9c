/*
 * Bottom control bar component for the player. Play-state callbacks decide whether the bar is
 * shown at all and reset the progress on idle or completion. Controller visibility callbacks swap
 * between the full bar and the thin progress line. setProgress is called while the controller's
 * progress timer runs, and it fills the seek bar, the thin line and the time labels. While the
 * user drags the seek bar, mIsDragging blocks those updates and the controller's progress and
 * auto-hide are paused; on release the player seeks and both restart.
 */
package com.fenvorix.player.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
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
import com.fenvorix.videoviewcontral.R;

/**
 * Bottom bar of an on-demand video: play/pause, an optional next button, times, seek bar and full
 * screen. While the bar is hidden a thin progress line can show instead (showBottomProgress).
 */
public class DetailVodControlView extends FrameLayout implements IControlComponent, SeekBar.OnSeekBarChangeListener {

    /**
     * Set in attach(); the click and seek listeners read it when they fire.
     */
    private ControlWrapper mControlWrapper;
    private final LinearLayout mBottomContainer;
    private final ProgressBar mBottomProgress;
    private final ImageView mPlayButton;
    private final ImageView mNextButton;
    private final ImageView mFullScreen;
    private final TextView mCurrTime;
    private final TextView mTotalTime;
    private final SeekBar mSeekBar;
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch; setProgress returns early while
     * it is set, so the timer does not move the thumb under the finger.
     */
    private boolean mIsDragging;
    /**
     * When false, the thin line never appears while the bar is hidden.
     */
    private boolean mIsShowBottomProgress = true;

    public interface OnNextClickListener {
        void onNextClick();
    }

    public DetailVodControlView(@NonNull Context context) {
        super(context);
        // Starts hidden; only the PLAYING state makes the component visible.
        setVisibility(GONE);
        LayoutInflater.from(getContext()).inflate(R.layout.detail_layout_vod_control_view, this, true);
        mBottomContainer = findViewById(R.id.bottom_container);
        mBottomProgress = findViewById(R.id.bottom_progress);
        mPlayButton = findViewById(R.id.iv_play);
        mNextButton = findViewById(R.id.iv_next);
        mFullScreen = findViewById(R.id.fullscreen);
        mCurrTime = findViewById(R.id.curr_time);
        mTotalTime = findViewById(R.id.total_time);
        mSeekBar = findViewById(R.id.seekBar);
        mSeekBar.setOnSeekBarChangeListener(this);
        mPlayButton.setOnClickListener(v -> mControlWrapper.togglePlay());
        mFullScreen.setOnClickListener(v -> {
            // Toggling full screen needs the hosting Activity, which is found from the view's
            // context.
            Activity activity = PlayerUtils.scanForActivity(getContext());
            mControlWrapper.toggleFullScreen(activity);
        });
    }

    /**
     * Shows or hides the next button; a tap on it calls the listener.
     */
    public void enableNextButton(boolean enable, OnNextClickListener listener) {
        mNextButton.setVisibility(enable ? VISIBLE : GONE);
        // The listener is captured at call time, so a later call replaces it; with a null listener
        // the button does nothing.
        mNextButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onNextClick();
            }
        });
    }

    public void showBottomProgress(boolean isShow) {
        mIsShowBottomProgress = isShow;
        // Turning the line on does not show it at once; it appears the next time the bar hides or
        // playback starts.
        if (!isShow) {
            mBottomProgress.setVisibility(GONE);
        }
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
        if (isVisible) {
            mBottomContainer.setVisibility(VISIBLE);
            if (anim != null) {
                mBottomContainer.startAnimation(anim);
            }
            // The full bar and the thin line are exclusive: showing one hides the other.
            mBottomProgress.setVisibility(GONE);
        } else {
            mBottomContainer.setVisibility(GONE);
            if (anim != null) {
                mBottomContainer.startAnimation(anim);
            }
            // When enabled, the thin line fades in over 300 ms as the bar goes away.
            if (mIsShowBottomProgress) {
                mBottomProgress.setVisibility(VISIBLE);
                AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
                fadeIn.setDuration(300);
                mBottomProgress.startAnimation(fadeIn);
            }
        }
    }

    @Override
    public void onPlayStateChanged(int playState) {
        switch (playState) {
            case VideoView.STATE_IDLE:
            case VideoView.STATE_PLAYBACK_COMPLETED:
                setVisibility(GONE);
                // Both bars are reset to 0 so the next video starts with empty progress.
                mSeekBar.setProgress(0);
                mSeekBar.setSecondaryProgress(0);
                mBottomProgress.setProgress(0);
                mBottomProgress.setSecondaryProgress(0);
                break;
            case VideoView.STATE_START_ABORT:
            case VideoView.STATE_PREPARING:
            case VideoView.STATE_PREPARED:
            case VideoView.STATE_ERROR:
                setVisibility(GONE);
                break;
            case VideoView.STATE_PLAYING:
                setPlaying(true);
                // The bar shows with the controller; otherwise only the thin line, if enabled.
                boolean showing = mControlWrapper.isShowing();
                mBottomContainer.setVisibility(showing ? VISIBLE : GONE);
                mBottomProgress.setVisibility(!showing && mIsShowBottomProgress ? VISIBLE : GONE);
                setVisibility(VISIBLE);
                // Starts the controller's timer that calls setProgress.
                mControlWrapper.startProgress();
                break;
            case VideoView.STATE_PAUSED:
                setPlaying(false);
                break;
            case VideoView.STATE_BUFFERING:
            case VideoView.STATE_BUFFERED:
                // Buffering can happen while playing or paused, so the icon follows the player's
                // actual state.
                setPlaying(mControlWrapper.isPlaying());
                break;
        }
    }

    private void setPlaying(boolean playing) {
        mPlayButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
        mFullScreen.setSelected(playerState == VideoView.PLAYER_FULL_SCREEN);
    }

    @Override
    public void setProgress(int duration, int position) {
        if (mIsDragging) {
            return;
        }
        if (duration > 0) {
            mSeekBar.setEnabled(true);
            // Scales the position to the seek bar's range. Example: duration 200000, position
            // 50000 and max 1000 give 250; the double arithmetic keeps the division from
            // truncating to 0.
            int pos = (int) (position * 1.0 / duration * mSeekBar.getMax());
            mSeekBar.setProgress(pos);
            mBottomProgress.setProgress(pos);
        } else {
            // A live stream has no length to seek in.
            mSeekBar.setEnabled(false);
        }
        int percent = mControlWrapper.getBufferedPercentage();
        // The buffered percent is mapped onto the same range, with 95 or more filling the bar.
        // Example: 40 percent of max 1000 is 400.
        int secondary = percent >= 95 ? mSeekBar.getMax() : percent * mSeekBar.getMax() / 100;
        mSeekBar.setSecondaryProgress(secondary);
        mBottomProgress.setSecondaryProgress(secondary);
        mTotalTime.setText(PlayerUtils.stringForTime(duration));
        mCurrTime.setText(PlayerUtils.stringForTime(position));
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
        // Locking hides the bar and shows the thin line if enabled; unlocking shows the bar again.
        onVisibilityChanged(!isLocked, null);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Only user drags update the time label; the seek itself waits for release. Example:
            // duration 200000 and progress 500 of 1000 give 100000.
            long newPosition = mControlWrapper.getDuration() * progress / mSeekBar.getMax();
            mCurrTime.setText(PlayerUtils.stringForTime((int) newPosition));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mIsDragging = true;
        // Pausing progress and auto-hide keeps the bar on screen and the thumb still while
        // dragging.
        mControlWrapper.stopProgress();
        mControlWrapper.stopFadeOut();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        long newPosition = mControlWrapper.getDuration() * seekBar.getProgress() / mSeekBar.getMax();
        mControlWrapper.seekTo(newPosition);
        // The seek is requested before the flag clears and the timer restarts, so progress updates
        // resume only after the new position has been asked for.
        mIsDragging = false;
        mControlWrapper.startProgress();
        mControlWrapper.startFadeOut();
    }
}
