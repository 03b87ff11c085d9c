/* Stand-in for DKPlayer 3.2.x (not served): what components reach of the player and of the controller. */
package com.dueeeke.videoplayer.controller;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.dueeeke.videoplayer.player.VideoView;

/**
 * DKPlayer's ControlWrapper also offers lock methods (toggleLockState, isLocked, setLocked) and
 * mute and speed getters; this stub offers none of them.
 */
public class ControlWrapper {
    private final VideoView mPlayerControl;
    private final BaseVideoController mController;

    public ControlWrapper(VideoView playerControl, BaseVideoController controller) {
        mPlayerControl = playerControl;
        mController = controller;
    }

    public boolean isPlaying() {
        return mPlayerControl.isPlaying();
    }

    public void togglePlay() {
        if (isPlaying()) mPlayerControl.pause();
        else mPlayerControl.start();
    }

    public long getDuration() {
        return mPlayerControl.getDuration();
    }

    public long getCurrentPosition() {
        return mPlayerControl.getCurrentPosition();
    }

    public void seekTo(long pos) {
        mPlayerControl.seekTo(pos);
    }

    public int getBufferedPercentage() {
        return mPlayerControl.getBufferedPercentage();
    }

    public void replay(boolean resetPosition) {
        mPlayerControl.replay(resetPosition);
    }

    public void setSpeed(float speed) {
        mPlayerControl.setSpeed(speed);
    }

    public void setScreenScaleType(int screenScaleType) {
        mPlayerControl.setScreenScaleType(screenScaleType);
    }

    public boolean isFullScreen() {
        return mPlayerControl.isFullScreen();
    }

    public void startFullScreen() {
        mPlayerControl.startFullScreen();
    }

    public void stopFullScreen() {
        mPlayerControl.stopFullScreen();
    }

    /** Full screen in landscape, or back to portrait. */
    public void toggleFullScreen(Activity activity) {
        if (activity == null) return;
        if (isFullScreen()) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            stopFullScreen();
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            startFullScreen();
        }
    }

    public void show() {
        mController.show();
    }

    public void hide() {
        mController.hide();
    }

    public boolean isShowing() {
        return mController.isShowing();
    }

    public void toggleShowState() {
        if (isShowing()) hide();
        else show();
    }

    public void stopFadeOut() {
        mController.stopFadeOut();
    }

    public void startFadeOut() {
        mController.startFadeOut();
    }

    public void startProgress() {
        mController.startProgress();
    }

    public void stopProgress() {
        mController.stopProgress();
    }

    public void start() {
        mPlayerControl.start();
    }

    public boolean hasCutout() {
        return mController.hasCutout();
    }

    public int getCutoutHeight() {
        return mController.getCutoutHeight();
    }
}
