/* Stand-in for DKPlayer 3.2.x (not served): controller with touch gestures: tap shows/hides the controls, double tap
   plays/pauses, a horizontal slide seeks, a vertical slide sets brightness (left half) or volume (right half).
   Slides work in full screen, and in the normal view too after setEnableInNormal(true). */
package com.dueeeke.videoplayer.controller;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.dueeeke.videoplayer.player.VideoView;

public abstract class GestureVideoController extends BaseVideoController {
    private static final int SLIDE_NONE = 0, SLIDE_SEEK = 1, SLIDE_BRIGHTNESS = 2, SLIDE_VOLUME = 3;
    protected boolean mIsGestureEnabled = true;
    protected boolean mEnableInNormal;
    private GestureDetector mGestureDetector;
    private AudioManager mAudioManager;
    private int mSlide;
    private int mStreamVolume, mSeekPosition = -1, mPlayState;
    private float mBrightness;

    public GestureVideoController(Context context) {
        super(context);
    }

    public GestureVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GestureVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        super.initView();
        mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                mSlide = SLIDE_NONE;
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mControlWrapper != null && inPlayback()) mControlWrapper.toggleShowState();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mControlWrapper != null && inPlayback()) mControlWrapper.togglePlay();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                return slide(e1, e2, dx, dy);
            }
        });
        setOnTouchListener((v, event) -> {
            boolean used = mGestureDetector.onTouchEvent(event);
            int action = event.getActionMasked();
            if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mSlide != SLIDE_NONE) stopSlide();
            return used;
        });
    }

    public void setGestureEnabled(boolean gestureEnabled) {
        mIsGestureEnabled = gestureEnabled;
    }

    public void setEnableInNormal(boolean enableInNormal) {
        mEnableInNormal = enableInNormal;
    }

    private boolean inPlayback() {
        return mPlayState != VideoView.STATE_IDLE && mPlayState != VideoView.STATE_ERROR
                && mPlayState != VideoView.STATE_PREPARING && mPlayState != VideoView.STATE_START_ABORT
                && mPlayState != VideoView.STATE_PLAYBACK_COMPLETED;
    }

    @Override
    public void setPlayState(int playState) {
        mPlayState = playState;
        super.setPlayState(playState);
    }

    /**
     * DKPlayer's gesture controller also ignores gestures while the controls are locked and
     * presses that begin near the screen edge; this stub checks neither.
     */
    private boolean slide(MotionEvent e1, MotionEvent e2, float dx, float dy) {
        if (mControlWrapper == null || !mIsGestureEnabled || !inPlayback() || e1 == null
                || (!mEnableInNormal && !mControlWrapper.isFullScreen())) return false;
        float deltaX = e2.getX() - e1.getX(), deltaY = e1.getY() - e2.getY();
        if (mSlide == SLIDE_NONE) {
            if (Math.abs(dx) >= Math.abs(dy)) {
                mSlide = SLIDE_SEEK;
            } else {
                mSlide = e2.getX() > getWidth() / 2f ? SLIDE_VOLUME : SLIDE_BRIGHTNESS;
                mStreamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                float b = mActivity == null ? -1 : mActivity.getWindow().getAttributes().screenBrightness;
                mBrightness = b < 0 ? 0.5f : b;
            }
            for (IControlComponent c : mControlComponents) if (c instanceof IGestureComponent) ((IGestureComponent) c).onStartSlide();
        }
        if (mSlide == SLIDE_SEEK) {
            int duration = (int) mControlWrapper.getDuration(), current = (int) mControlWrapper.getCurrentPosition();
            int pos = (int) (current + deltaX / getWidth() * 120000);
            pos = Math.max(0, Math.min(duration, pos));
            mSeekPosition = pos;
            for (IControlComponent c : mControlComponents) if (c instanceof IGestureComponent) ((IGestureComponent) c).onPositionChange(pos, current, duration);
        } else if (mSlide == SLIDE_VOLUME) {
            int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int vol = Math.max(0, Math.min(max, (int) (mStreamVolume + deltaY * 2 / getHeight() * max)));
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, vol, 0);
            int percent = max == 0 ? 0 : vol * 100 / max;
            for (IControlComponent c : mControlComponents) if (c instanceof IGestureComponent) ((IGestureComponent) c).onVolumeChange(percent);
        } else if (mActivity != null) {
            float b = Math.max(0.01f, Math.min(1f, mBrightness + deltaY * 2 / getHeight()));
            WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
            lp.screenBrightness = b;
            mActivity.getWindow().setAttributes(lp);
            for (IControlComponent c : mControlComponents) if (c instanceof IGestureComponent) ((IGestureComponent) c).onBrightnessChange((int) (b * 100));
        }
        return true;
    }

    private void stopSlide() {
        for (IControlComponent c : mControlComponents) if (c instanceof IGestureComponent) ((IGestureComponent) c).onStopSlide();
        if (mSlide == SLIDE_SEEK && mSeekPosition >= 0) mControlWrapper.seekTo(mSeekPosition);
        mSeekPosition = -1;
        mSlide = SLIDE_NONE;
    }
}
