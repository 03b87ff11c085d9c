/* Stand-in for DKPlayer 3.2.x (not served): a FrameLayout that plays a url through an AbstractPlayer
   (android.media.MediaPlayer by default) onto a TextureView, with a controller on top, play/player states
   reported to listeners and the controller, full screen in the activity's decor view, and saved progress. */
package com.dueeeke.videoplayer.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.controller.BaseVideoController;
import com.dueeeke.videoplayer.util.PlayerUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * DKPlayer's VideoView also has looping, asset file sources, a pluggable render view, screenshots
 * and rotation or mirroring; this stub has none of these.
 */
public class VideoView<P extends AbstractPlayer> extends FrameLayout implements AbstractPlayer.PlayerEventListener {
    public static final int SCREEN_SCALE_DEFAULT = 0;
    public static final int SCREEN_SCALE_16_9 = 1;
    public static final int SCREEN_SCALE_4_3 = 2;
    public static final int SCREEN_SCALE_MATCH_PARENT = 3;
    public static final int SCREEN_SCALE_ORIGINAL = 4;
    public static final int SCREEN_SCALE_CENTER_CROP = 5;

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;
    public static final int STATE_BUFFERING = 6;
    public static final int STATE_BUFFERED = 7;
    public static final int STATE_START_ABORT = 8;

    public static final int PLAYER_NORMAL = 10;
    /**
     * DKPlayer also has a third player state, PLAYER_TINY_SCREEN, with startTinyScreen and
     * stopTinyScreen; this stub knows only normal and full screen.
     */
    public static final int PLAYER_FULL_SCREEN = 11;

    protected P mMediaPlayer;
    @SuppressWarnings("unchecked")
    protected PlayerFactory<P> mPlayerFactory = (PlayerFactory<P>) AndroidMediaPlayerFactory.create();
    protected BaseVideoController mVideoController;
    protected final FrameLayout mPlayerContainer;
    protected RenderView mRenderView;
    protected String mUrl;
    protected Map<String, String> mHeaders;
    protected long mCurrentPosition;
    protected int mCurrentPlayState = STATE_IDLE;
    protected boolean mIsFullScreen;
    protected boolean mIsMute;
    protected float mSpeed = 1f;
    protected int mScreenScaleType = SCREEN_SCALE_DEFAULT;
    protected ProgressManager mProgressManager;
    protected final List<OnStateChangeListener> mOnStateChangeListeners = new ArrayList<>();

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPlayerContainer = new FrameLayout(context);
        mPlayerContainer.setBackgroundColor(Color.BLACK);
        addView(mPlayerContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setUrl(String url) {
        setUrl(url, null);
    }

    public void setUrl(String url, Map<String, String> headers) {
        mUrl = url;
        mHeaders = headers;
    }

    public void setPlayerFactory(PlayerFactory<P> factory) {
        if (factory == null) throw new IllegalArgumentException("PlayerFactory can not be null!");
        mPlayerFactory = factory;
    }

    public void setProgressManager(ProgressManager progressManager) {
        mProgressManager = progressManager;
    }

    public void setVideoController(BaseVideoController controller) {
        mPlayerContainer.removeView(mVideoController);
        mVideoController = controller;
        if (controller != null) {
            controller.setMediaPlayer(this);
            if (controller.getParent() != null) ((ViewGroup) controller.getParent()).removeView(controller);
            mPlayerContainer.addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void start() {
        if (mCurrentPlayState == STATE_IDLE || mCurrentPlayState == STATE_START_ABORT) {
            startPlay();
        } else if (isInPlaybackState()) {
            startInPlaybackState();
        }
    }

    protected void startPlay() {
        if (TextUtils.isEmpty(mUrl)) {
            setPlayState(STATE_START_ABORT);
            return;
        }
        mMediaPlayer = mPlayerFactory.createPlayer(getContext());
        mMediaPlayer.setPlayerEventListener(this);
        mMediaPlayer.initPlayer();
        setMute(mIsMute);
        addDisplay();
        if (mProgressManager != null) mCurrentPosition = mProgressManager.getSavedProgress(mUrl);
        startPrepare();
    }

    protected void addDisplay() {
        if (mRenderView != null) mPlayerContainer.removeView(mRenderView);
        mRenderView = new RenderView(getContext());
        mRenderView.setScaleType(mScreenScaleType);
        mPlayerContainer.addView(mRenderView, 0, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    protected void startPrepare() {
        setPlayState(STATE_PREPARING);
        setPlayerState(mIsFullScreen ? PLAYER_FULL_SCREEN : PLAYER_NORMAL);
        mMediaPlayer.setDataSource(mUrl, mHeaders);
        if (mCurrentPlayState == STATE_PREPARING) mMediaPlayer.prepareAsync();
    }

    /**
     * DKPlayer's VideoView also requests audio focus and keeps the screen on when playback starts,
     * and gives both up on pause, completion, error and release; this stub does neither anywhere.
     */
    protected void startInPlaybackState() {
        mMediaPlayer.start();
        setPlayState(STATE_PLAYING);
    }

    public void pause() {
        if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            setPlayState(STATE_PAUSED);
            saveProgress();
        }
    }

    public void resume() {
        if (isInPlaybackState() && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
            setPlayState(STATE_PLAYING);
        }
    }

    public void release() {
        if (mCurrentPlayState == STATE_IDLE) return;
        saveProgress();
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mRenderView != null) {
            mPlayerContainer.removeView(mRenderView);
            mRenderView = null;
        }
        mCurrentPosition = 0;
        setPlayState(STATE_IDLE);
    }

    /** Plays the url again from the start (resetPosition) or from the last position. */
    public void replay(boolean resetPosition) {
        if (mMediaPlayer == null) {
            startPlay();
            return;
        }
        if (resetPosition) mCurrentPosition = 0;
        mMediaPlayer.reset();
        addDisplay();
        startPrepare();
    }

    protected void saveProgress() {
        if (mProgressManager != null && isInPlaybackState()) {
            mProgressManager.saveProgress(mUrl, mMediaPlayer.getCurrentPosition());
        }
    }

    protected boolean isInPlaybackState() {
        return mMediaPlayer != null && mCurrentPlayState != STATE_ERROR && mCurrentPlayState != STATE_IDLE
                && mCurrentPlayState != STATE_PREPARING && mCurrentPlayState != STATE_START_ABORT
                && mCurrentPlayState != STATE_PLAYBACK_COMPLETED;
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    public long getDuration() {
        return isInPlaybackState() ? mMediaPlayer.getDuration() : 0;
    }

    public long getCurrentPosition() {
        if (!isInPlaybackState()) return 0;
        mCurrentPosition = mMediaPlayer.getCurrentPosition();
        return mCurrentPosition;
    }

    public void seekTo(long pos) {
        if (isInPlaybackState()) mMediaPlayer.seekTo(pos);
    }

    public int getBufferedPercentage() {
        return mMediaPlayer != null ? mMediaPlayer.getBufferedPercentage() : 0;
    }

    public void setMute(boolean isMute) {
        mIsMute = isMute;
        if (mMediaPlayer != null) {
            float volume = isMute ? 0f : 1f;
            mMediaPlayer.setVolume(volume, volume);
        }
    }

    public void setSpeed(float speed) {
        mSpeed = speed;
        if (isInPlaybackState()) mMediaPlayer.setSpeed(speed);
    }

    public void setScreenScaleType(int screenScaleType) {
        mScreenScaleType = screenScaleType;
        if (mRenderView != null) mRenderView.setScaleType(screenScaleType);
    }

    @Override
    public void onPrepared() {
        setPlayState(STATE_PREPARED);
        if (mCurrentPosition > 0) mMediaPlayer.seekTo(mCurrentPosition);
        if (mSpeed != 1f) mMediaPlayer.setSpeed(mSpeed);
        startInPlaybackState();
    }

    @Override
    public void onCompletion() {
        mCurrentPosition = 0;
        if (mProgressManager != null) mProgressManager.saveProgress(mUrl, 0);
        setPlayState(STATE_PLAYBACK_COMPLETED);
    }

    @Override
    public void onError() {
        setPlayState(STATE_ERROR);
    }

    /**
     * DKPlayer's VideoView also enters STATE_PLAYING on the video-rendering-start code and turns
     * the render view on a rotation-changed code; this stub reacts only to the two buffering
     * codes, and here STATE_PLAYING comes from onPrepared.
     */
    @Override
    public void onInfo(int what, int extra) {
        if (what == AbstractPlayer.MEDIA_INFO_BUFFERING_START) setPlayState(STATE_BUFFERING);
        else if (what == AbstractPlayer.MEDIA_INFO_BUFFERING_END) setPlayState(STATE_BUFFERED);
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        if (mRenderView != null) mRenderView.setVideoSize(width, height);
    }

    public boolean isFullScreen() {
        return mIsFullScreen;
    }

    public void startFullScreen() {
        if (mIsFullScreen) return;
        Activity activity = PlayerUtils.scanForActivity(getContext());
        if (activity == null) return;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        mIsFullScreen = true;
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | SYSTEM_UI_FLAG_FULLSCREEN | SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        removeView(mPlayerContainer);
        decor.addView(mPlayerContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setPlayerState(PLAYER_FULL_SCREEN);
    }

    public void stopFullScreen() {
        if (!mIsFullScreen) return;
        Activity activity = PlayerUtils.scanForActivity(getContext());
        if (activity == null) return;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        mIsFullScreen = false;
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~(SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | SYSTEM_UI_FLAG_FULLSCREEN | SYSTEM_UI_FLAG_IMMERSIVE_STICKY));
        decor.removeView(mPlayerContainer);
        addView(mPlayerContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setPlayerState(PLAYER_NORMAL);
    }

    /** @return true when the controller used the back press (e.g. to leave full screen) */
    public boolean onBackPressed() {
        return mVideoController != null && mVideoController.onBackPressed();
    }

    protected void setPlayState(int playState) {
        mCurrentPlayState = playState;
        if (mVideoController != null) mVideoController.setPlayState(playState);
        for (OnStateChangeListener l : new ArrayList<>(mOnStateChangeListeners)) l.onPlayStateChanged(playState);
    }

    protected void setPlayerState(int playerState) {
        if (mVideoController != null) mVideoController.setPlayerState(playerState);
        for (OnStateChangeListener l : new ArrayList<>(mOnStateChangeListeners)) l.onPlayerStateChanged(playerState);
    }

    public void addOnStateChangeListener(OnStateChangeListener listener) {
        mOnStateChangeListeners.add(listener);
    }

    /** Replaces all listeners with this one. */
    public void setOnStateChangeListener(OnStateChangeListener listener) {
        mOnStateChangeListeners.clear();
        mOnStateChangeListeners.add(listener);
    }

    public void clearOnStateChangeListeners() {
        mOnStateChangeListeners.clear();
    }

    public interface OnStateChangeListener {
        void onPlayerStateChanged(int playerState);

        void onPlayStateChanged(int playState);
    }

    public static class SimpleOnStateChangeListener implements OnStateChangeListener {
        @Override
        public void onPlayerStateChanged(int playerState) {
        }

        @Override
        public void onPlayStateChanged(int playState) {
        }
    }

    /** TextureView sized to the video by scale type; hands its surface to the player. */
    protected class RenderView extends TextureView implements TextureView.SurfaceTextureListener {
        private int videoWidth, videoHeight, scaleType;
        private Surface surface;

        RenderView(Context context) {
            super(context);
            setSurfaceTextureListener(this);
        }

        void setVideoSize(int w, int h) {
            videoWidth = w;
            videoHeight = h;
            requestLayout();
        }

        void setScaleType(int type) {
            scaleType = type;
            requestLayout();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int pw = View.MeasureSpec.getSize(widthMeasureSpec), ph = View.MeasureSpec.getSize(heightMeasureSpec);
            if (videoWidth == 0 || videoHeight == 0 || scaleType == SCREEN_SCALE_MATCH_PARENT) {
                setMeasuredDimension(pw, ph);
                return;
            }
            float aspect = scaleType == SCREEN_SCALE_16_9 ? 16f / 9 : scaleType == SCREEN_SCALE_4_3 ? 4f / 3 : (float) videoWidth / videoHeight;
            int w, h;
            if (scaleType == SCREEN_SCALE_ORIGINAL) {
                w = videoWidth;
                h = videoHeight;
            } else if (scaleType == SCREEN_SCALE_CENTER_CROP ? pw / (float) ph < aspect : pw / (float) ph > aspect) {
                h = ph;
                w = (int) (ph * aspect);
            } else {
                w = pw;
                h = (int) (pw / aspect);
            }
            setMeasuredDimension(w, h);
        }

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture st, int width, int height) {
            surface = new Surface(st);
            if (mMediaPlayer != null) mMediaPlayer.setSurface(surface);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture st, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
            if (mMediaPlayer != null) mMediaPlayer.setSurface(null);
            if (surface != null) surface.release();
            surface = null;
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture st) {
        }
    }
}
