/* Stand-in for DKPlayer 3.2.x (not served): a view the controller shows over the video and keeps informed. */
package com.dueeeke.videoplayer.controller;

import android.view.View;
import android.view.animation.Animation;

import androidx.annotation.NonNull;

public interface IControlComponent {
    void attach(@NonNull ControlWrapper controlWrapper);

    View getView();

    /** The controller's controls were shown (true) or hidden, with the animation to run or null. */
    void onVisibilityChanged(boolean isVisible, Animation anim);

    void onPlayStateChanged(int playState);

    void onPlayerStateChanged(int playerState);

    void setProgress(int duration, int position);

    void onLockStateChanged(boolean isLocked);
}
