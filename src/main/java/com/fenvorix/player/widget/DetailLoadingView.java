/*
 * Control component that covers the player before and during preparation. In IDLE it shows the
 * play button, in PREPARING a loading indicator, and in any other state it hides itself. Tapping
 * the play button asks the attached controller to start playback.
 */
package com.fenvorix.player.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.dueeeke.videoplayer.controller.ControlWrapper;
import com.dueeeke.videoplayer.controller.IControlComponent;
import com.dueeeke.videoplayer.player.VideoView;
import com.fenvorix.videoviewcontral.R;

/**
 * Cover shown before playback: the thumbnail (R.id.thumb) with a play button, then a spinner while
 * the video prepares. It goes away once playback runs.
 */
public class DetailLoadingView extends FrameLayout implements IControlComponent {

    private ControlWrapper mControlWrapper;
    private final View mStartPlay;
    private final View mLoading;

    public DetailLoadingView(@NonNull Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.detail_layout_loading_view, this, true);
        mStartPlay = findViewById(R.id.start_play);
        mLoading = findViewById(R.id.loading);
        // The lambda reads mControlWrapper at tap time, so it works once attach() has set it.
        mStartPlay.setOnClickListener(v -> mControlWrapper.start());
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

    }

    @Override
    public void onPlayStateChanged(int playState) {
        switch (playState) {
            case VideoView.STATE_PREPARING:
                // Brought to the front so the cover lies above the video and the other components.
                bringToFront();
                setVisibility(VISIBLE);
                mStartPlay.setVisibility(GONE);
                mLoading.setVisibility(VISIBLE);
                break;
            case VideoView.STATE_IDLE:
                bringToFront();
                setVisibility(VISIBLE);
                mStartPlay.setVisibility(VISIBLE);
                mLoading.setVisibility(GONE);
                break;
            // Every other state, including PREPARED, PLAYING and ERROR, removes the cover.
            default:
                setVisibility(GONE);
                break;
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
