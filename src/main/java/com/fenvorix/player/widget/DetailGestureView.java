/*
 * Overlay control component that turns the controller's slide-gesture callbacks into a centred box
 * holding an icon, a text and, for brightness and volume, a progress bar. The controller calls
 * onStartSlide, then position, brightness or volume changes, then onStopSlide; the box is shown at
 * the start and faded out at the end. The whole view has its own visibility, set in
 * onPlayStateChanged: it is visible in every play state not listed there, such as playing or
 * paused. The inner box's visibility is handled separately by the slide callbacks.
 */
package com.fenvorix.player.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dueeeke.videoplayer.controller.ControlWrapper;
import com.dueeeke.videoplayer.controller.IGestureComponent;
import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videoplayer.util.PlayerUtils;
import com.fenvorix.videoviewcontral.R;

/**
 * Feedback box for the controller's swipe gestures: seek position, brightness and volume.
 */
public class DetailGestureView extends FrameLayout implements IGestureComponent {

    /**
     * Set in attach(); onStartSlide relies on it being set before the first slide.
     */
    private ControlWrapper mControlWrapper;
    private final LinearLayout mCenterContainer;
    private final ImageView mIcon;
    private final TextView mPercent;
    private final ProgressBar mProPercent;

    public DetailGestureView(@NonNull Context context) {
        super(context);
        // Starts hidden; onPlayStateChanged makes it visible once playback is under way.
        setVisibility(GONE);
        LayoutInflater.from(getContext()).inflate(R.layout.detail_layout_gesture_view, this, true);
        mCenterContainer = findViewById(R.id.center_container);
        mIcon = findViewById(R.id.iv_icon);
        mPercent = findViewById(R.id.tv_percent);
        mProPercent = findViewById(R.id.pro_percent);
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
        // Hides the controller's other components so they do not overlap the feedback box during
        // the slide.
        mControlWrapper.hide();
        mCenterContainer.setVisibility(VISIBLE);
        // Alpha is reset because the fade in onStopSlide leaves it at 0; without this, a second
        // slide would show an invisible box.
        mCenterContainer.setAlpha(1f);
    }

    @Override
    public void onStopSlide() {
        // Fades over 300 ms and sets GONE only in the end action, so the box stays laid out while
        // it fades.
        mCenterContainer.animate().alpha(0f).setDuration(300)
                .withEndAction(() -> mCenterContainer.setVisibility(GONE)).start();
    }

    /**
     * Shows "target / duration" and a forward or backward icon by the slide's direction.
     */
    @Override
    public void onPositionChange(int slidePosition, int currentPosition, int duration) {
        // Position feedback is text only, so the bar left visible by an earlier brightness or
        // volume change is hidden here.
        mProPercent.setVisibility(GONE);
        // Example: slidePosition 40000 with currentPosition 30000 shows fast-forward; an equal or
        // smaller target shows rewind.
        mIcon.setImageResource(slidePosition > currentPosition ? android.R.drawable.ic_media_ff : android.R.drawable.ic_media_rew);
        mPercent.setText(String.format("%s/%s", PlayerUtils.stringForTime(slidePosition), PlayerUtils.stringForTime(duration)));
    }

    @Override
    public void onBrightnessChange(int percent) {
        showPercent(android.R.drawable.ic_menu_day, percent);
    }

    @Override
    public void onVolumeChange(int percent) {
        // A percent of 0 or below shows the silent icon; anything above shows the sound-on icon.
        showPercent(percent <= 0 ? android.R.drawable.ic_lock_silent_mode : android.R.drawable.ic_lock_silent_mode_off, percent);
    }

    private void showPercent(int icon, int percent) {
        mProPercent.setVisibility(VISIBLE);
        mIcon.setImageResource(icon);
        mPercent.setText(percent + "%");
        // The same number drives the text and the bar, so 35 shows "35%" and progress 35.
        mProPercent.setProgress(percent);
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {

    }

    /**
     * Gestures only matter while there is something playing or paused.
     */
    @Override
    public void onPlayStateChanged(int playState) {
        if (playState == VideoView.STATE_IDLE
                || playState == VideoView.STATE_START_ABORT
                || playState == VideoView.STATE_PREPARING
                || playState == VideoView.STATE_PREPARED
                || playState == VideoView.STATE_ERROR
                || playState == VideoView.STATE_PLAYBACK_COMPLETED) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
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
