/* Stand-in for DKPlayer 3.2.x (not served): the layer over the video that holds the control components, shows and
   hides them (hiding itself 4 s after a show while playing), pushes progress every second while playing, passes on
   play/player states, and with setEnableOrientation(true) enters full screen when the device turns to landscape. */
package com.dueeeke.videoplayer.controller;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.util.AttributeSet;
import android.view.DisplayCutout;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowInsets;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videoplayer.util.PlayerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike DKPlayer, whose controller has a lock mode (setLocked, isLocked) that it reports to each
 * component through onLockStateChanged, this stub keeps no lock state and never calls
 * onLockStateChanged.
 */
public abstract class BaseVideoController extends FrameLayout {
    protected ControlWrapper mControlWrapper;
    protected Activity mActivity;
    protected boolean mShowing;
    protected int mDefaultTimeout = 4000;
    protected boolean mEnableOrientation;
    protected final List<IControlComponent> mControlComponents = new ArrayList<>();
    private boolean mFullBySensor;
    private OrientationEventListener mOrientationListener;
    private final Runnable mFadeOut = this::hide;
    private final Runnable mShowProgress = new Runnable() {
        @Override
        public void run() {
            if (mControlWrapper == null) return;
            int duration = (int) mControlWrapper.getDuration(), position = (int) mControlWrapper.getCurrentPosition();
            for (IControlComponent c : mControlComponents) c.setProgress(duration, position);
            if (mControlWrapper.isPlaying()) postDelayed(this, 1000 - position % 1000);
        }
    };

    public BaseVideoController(Context context) {
        this(context, null);
    }

    public BaseVideoController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    protected int getLayoutId() {
        return 0;
    }

    protected void initView() {
        if (getLayoutId() != 0) LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        mActivity = PlayerUtils.scanForActivity(getContext());
    }

    /** Called by VideoView.setVideoController. */
    public void setMediaPlayer(VideoView mediaPlayer) {
        mControlWrapper = new ControlWrapper(mediaPlayer, this);
        for (IControlComponent c : mControlComponents) c.attach(mControlWrapper);
    }

    public void addControlComponent(IControlComponent... components) {
        for (IControlComponent c : components) {
            mControlComponents.add(c);
            if (mControlWrapper != null) c.attach(mControlWrapper);
            View view = c.getView();
            if (view != null && view.getParent() == null) addView(view, 0);
        }
    }

    public void show() {
        if (!mShowing) {
            mShowing = true;
            Animation anim = new AlphaAnimation(0f, 1f);
            anim.setDuration(300);
            for (IControlComponent c : mControlComponents) c.onVisibilityChanged(true, anim);
        }
        startFadeOut();
    }

    public void hide() {
        removeCallbacks(mFadeOut);
        if (mShowing) {
            mShowing = false;
            Animation anim = new AlphaAnimation(1f, 0f);
            anim.setDuration(300);
            for (IControlComponent c : mControlComponents) c.onVisibilityChanged(false, anim);
        }
    }

    public boolean isShowing() {
        return mShowing;
    }

    public void startFadeOut() {
        removeCallbacks(mFadeOut);
        if (mControlWrapper != null && mControlWrapper.isPlaying()) postDelayed(mFadeOut, mDefaultTimeout);
    }

    public void stopFadeOut() {
        removeCallbacks(mFadeOut);
    }

    public void startProgress() {
        removeCallbacks(mShowProgress);
        post(mShowProgress);
    }

    public void stopProgress() {
        removeCallbacks(mShowProgress);
    }

    public void setEnableOrientation(boolean enableOrientation) {
        mEnableOrientation = enableOrientation;
        if (isAttachedToWindow()) updateOrientationListener();
    }

    /** Called by VideoView on each play state. */
    public void setPlayState(int playState) {
        switch (playState) {
            case VideoView.STATE_IDLE:
                mShowing = false;
                removeCallbacks(mShowProgress);
                removeCallbacks(mFadeOut);
                break;
            case VideoView.STATE_PLAYING:
                removeCallbacks(mShowProgress);
                post(mShowProgress);
                startFadeOut();
                break;
            case VideoView.STATE_PLAYBACK_COMPLETED:
            case VideoView.STATE_ERROR:
                hide();
                removeCallbacks(mShowProgress);
                break;
            default:
        }
        for (IControlComponent c : mControlComponents) c.onPlayStateChanged(playState);
        onPlayStateChanged(playState);
    }

    /** Called by VideoView on entering or leaving full screen. */
    public void setPlayerState(int playerState) {
        for (IControlComponent c : mControlComponents) c.onPlayerStateChanged(playerState);
        onPlayerStateChanged(playerState);
    }

    protected void onPlayStateChanged(int playState) {
    }

    protected void onPlayerStateChanged(int playerState) {
    }

    /** @return true when the press was used (leaving full screen) */
    public boolean onBackPressed() {
        if (mControlWrapper != null && mControlWrapper.isFullScreen()) {
            mFullBySensor = false;
            mControlWrapper.toggleFullScreen(mActivity);
            return true;
        }
        return false;
    }

    public boolean hasCutout() {
        return getCutoutHeight() > 0;
    }

    public int getCutoutHeight() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || mActivity == null) return 0;
        WindowInsets insets = mActivity.getWindow().getDecorView().getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        return cutout == null ? 0 : Math.max(cutout.getSafeInsetTop(), Math.max(cutout.getSafeInsetLeft(), cutout.getSafeInsetRight()));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateOrientationListener();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mOrientationListener != null) mOrientationListener.disable();
    }

    private void updateOrientationListener() {
        if (!mEnableOrientation) {
            if (mOrientationListener != null) mOrientationListener.disable();
            return;
        }
        if (mOrientationListener == null) {
            mOrientationListener = new OrientationEventListener(getContext()) {
                @Override
                public void onOrientationChanged(int orientation) {
                    onOrientation(orientation);
                }
            };
        }
        mOrientationListener.enable();
    }

    private void onOrientation(int orientation) {
        if (mActivity == null || mControlWrapper == null || orientation == OrientationEventListener.ORIENTATION_UNKNOWN) return;
        boolean full = mControlWrapper.isFullScreen();
        if (orientation > 240 && orientation < 300 || orientation > 60 && orientation < 120) {
            if (!full && mControlWrapper.isPlaying()) {
                mActivity.setRequestedOrientation(orientation < 180 ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                        : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                mControlWrapper.startFullScreen();
                mFullBySensor = true;
            }
        } else if ((orientation < 20 || orientation > 340) && full && mFullBySensor) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mControlWrapper.stopFullScreen();
            mFullBySensor = false;
        }
    }
}
