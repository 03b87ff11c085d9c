/*
 * Wraps a VideoView in a DetailVodController and plays a list of episodes kept as two parallel
 * lists, titles and urls, indexed by mCurrentVideoPosition. with() must run first, because it
 * creates the controller and every panel that the enable methods, setTitles, setUrls and autoPlay
 * use. Optional panels are built in with() but are only attached when their enable method is
 * called. Four paths switch episodes: completion, the episode list, the next button and autoPlay.
 * Each one reports the new index to OnEpisodeChangedListener and then releases, sets the URL and
 * title, reattaches the controller and starts.
 */
package com.fenvorix.player;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.dueeeke.videocontroller.component.CompleteView;
import com.dueeeke.videocontroller.component.ErrorView;
import com.dueeeke.videoplayer.player.VideoView;
import com.fenvorix.player.utils.VodPositionManager;
import com.fenvorix.player.widget.DetailGestureView;
import com.fenvorix.player.widget.DetailLoadingView;
import com.fenvorix.player.widget.DetailVodControlView;
import com.fenvorix.player.widget.DetailVodController;
import com.fenvorix.player.widget.DetailVodEpisodeView;
import com.fenvorix.player.widget.DetailVodScaleView;
import com.fenvorix.player.widget.DetailVodSpeedView;
import com.fenvorix.player.widget.DetailVodTitleView;
import com.fenvorix.videoviewcontral.R;

import java.util.ArrayList;
import java.util.List;

public class VideoViewControl {

    private Context context;
    private boolean enableToast = true;
    private VideoView videoView;
    private DetailVodController controller;
    private DetailVodSpeedView speedView;
    private DetailVodEpisodeView episodeView;
    private DetailVodTitleView titleView;
    private DetailVodScaleView scaleView;
    private DetailVodControlView vodControlView;
    /**
     * Attached to the controller in with(), and holds the thumbnail ImageView returned by
     * getThumbView.
     */
    private DetailLoadingView loadingView;
    /**
     * 剧集名
     */
    private List<String> titles = new ArrayList<>();
    /**
     * 剧集url
     */
    private List<String> urls = new ArrayList<>();
    /**
     * 当前剧集数 默认为 0
     */
    private int mCurrentVideoPosition = 0;
    /**
     * Receives the new episode index before the old episode is released and the new one starts.
     */
    private OnEpisodeChangedListener onEpisodeChangedListener;
    private OnStartPlayListener onStartPlayListener;
    /**
     * Fired both when playback enters STATE_ERROR and when the preparing timeout below runs out,
     * so both cases reach the caller the same way.
     */
    private OnPlayStateChangedListener onPlayStateChangedListener;
    /**
     * Runs 12 seconds with 1-second ticks that do nothing. Only onFinish matters: if preparing
     * lasts the full 12 s, it is reported like a playback error.
     */
    private CountDownTimer timer = new CountDownTimer(12 * 1000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            if (onPlayStateChangedListener != null) {
                onPlayStateChangedListener.OnPlayStateChanged();
            }
        }
    };

    /**
     * 打开视频播放超时功能
     */
    public void enableOnTimeOutListener() {
        // Uses videoView, so it must be called after with(). Otherwise videoView is still null.
        videoView.addOnStateChangeListener(new VideoView.OnStateChangeListener() {
            @Override
            public void onPlayerStateChanged(int playerState) {

            }

            @Override
            public void onPlayStateChanged(int playState) {
                // Any state other than preparing cancels the countdown. If playing or error is
                // reached within 12 s, the timeout never fires, and each new preparing phase
                // restarts it.
                if (VideoView.STATE_PREPARING == playState) {
                    timer.start();
                } else {
                    timer.cancel();
                }
            }
        });
    }

    /**
     * 指定 VideoView 初始化控制器
     *
     * @param videoView 视频元素
     * @return VideoViewControl
     */
    public VideoViewControl with(VideoView videoView) {
        // Initialises the position store with the view's context before any DetailProgressManager
        // reads or writes positions.
        VodPositionManager.init(videoView.getContext());
        // Clearing the lists makes a repeated with() call discard the previous episode set instead
        // of mixing it with the next one.
        urls.clear();
        titles.clear();
        this.videoView = videoView;
        this.context = videoView.getContext();
        // A fresh controller is built on each call, with orientation handling and normal-mode
        // display off and gestures on.
        this.controller = new DetailVodController(videoView.getContext());
        controller.setEnableOrientation(false);
        controller.setEnableInNormal(false);
        controller.setGestureEnabled(true);

        // Loading, title and gesture components are attached at once. The speed, episode, scale
        // and switch panels are only constructed here and get attached later by their enable
        // methods.
        loadingView = new DetailLoadingView(context);
        controller.addControlComponent(loadingView);
        speedView = new DetailVodSpeedView(context);
        titleView = new DetailVodTitleView(context);
        controller.addControlComponent(titleView);
        episodeView = new DetailVodEpisodeView(context);
        scaleView = new DetailVodScaleView(context);
        vodControlView = new DetailVodControlView(context);
        DetailGestureView detailGestureView = new DetailGestureView(context);
        controller.addControlComponent(detailGestureView);
        this.videoView.setVideoController(controller);
        // One listener drives auto-advance, the speed label reset, the start and error callbacks,
        // and the episode highlight.
        this.videoView.setOnStateChangeListener(new VideoView.SimpleOnStateChangeListener() {
            @Override
            public void onPlayStateChanged(int playState) {
                if (playState == VideoView.STATE_PLAYBACK_COMPLETED) {
                    // Completion moves to the next index. After the last of, for example, 3 urls,
                    // the index becomes 3 and the method returns without playing or updating the
                    // highlight.
                    mCurrentVideoPosition++;
                    if (mCurrentVideoPosition >= urls.size()) {
                        return;
                    }
                    if (onEpisodeChangedListener != null) {
                        onEpisodeChangedListener.onEpisodeChanged(mCurrentVideoPosition);
                    }
                    // Same switch sequence as onItemClick, onNextClick and autoPlay. titles must
                    // hold at least as many entries as urls, or titles.get throws.
                    VideoViewControl.this.videoView.release();
                    VideoViewControl.this.videoView.setUrl(urls.get(mCurrentVideoPosition));
                    titleView.setTitle(titles.get(mCurrentVideoPosition));
                    VideoViewControl.this.videoView.setVideoController(controller);
                    VideoViewControl.this.videoView.start();
                }
                if (playState == VideoView.STATE_PREPARING) {
                    // Resets the speed button text on every preparing state, including each
                    // episode switch.
                    titleView.getSpeedButton().setText(String.format("%s倍速", "x1.00"));
                }
                if (playState == VideoView.STATE_PLAYING) {
                    // Fires every time the play state becomes STATE_PLAYING, not only the first
                    // time.
                    if (onStartPlayListener != null) {
                        onStartPlayListener.OnStartPlay();
                    }
                }
                if (playState == VideoView.STATE_ERROR) {
                    if (onPlayStateChangedListener != null) {
                        onPlayStateChangedListener.OnPlayStateChanged();
                    }
                }
                Log.e("Video", "mCurrentVideoPosition: " + mCurrentVideoPosition);
                // Runs after every play-state change except the last-episode completion that
                // returned early, so the episode list follows the current index.
                episodeView.setChecked(mCurrentVideoPosition);
            }
        });

        return this;
    }

    /**
     * 打印吐司
     *
     * @param msg 消息
     */
    private void showToast(String msg) {
        // Gated by the flag set through setEnableToast.
        if (enableToast) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 保持屏幕自动旋转关闭
     */
    public VideoViewControl enableOrientation() {
        controller.setEnableOrientation(false);
        return this;
    }

    /**
     * 开启完成退出功能，默认关闭
     */
    public VideoViewControl enableCompleteView() {
        // Each call adds another CompleteView instance; the same holds for enableErrorView.
        controller.addControlComponent(new CompleteView(context));
        return this;
    }

    /**
     * 开启错误提醒，默认不开启
     */
    public VideoViewControl enableErrorView() {
        controller.addControlComponent(new ErrorView(context));
        return this;
    }

    /**
     * 开启倍速播放，默认不开启
     */
    public VideoViewControl enableSpeedView() {
        // Attaches the speed panel, reveals the title bar's speed button and opens the panel on
        // click.
        controller.addControlComponent(speedView);
        titleView.getSpeedButton().setVisibility(View.VISIBLE);
        titleView.getSpeedButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                speedView.show();
            }
        });
        speedView.setOnSpeedClickListener(new DetailVodSpeedView.OnSpeedClickListener() {
            @Override
            public void onSpeedClick(String key, float speed) {
                // The chosen key becomes the button label. A key of "x1.50", for example, shows as
                // "x1.50倍速".
                titleView.getSpeedButton().setText(String.format("%s倍速", key));
            }
        });
        return this;
    }

    /**
     * 开启剧集选择功能，默认不开启
     */
    public VideoViewControl enableEpisodeView() {
        controller.addControlComponent(episodeView);
        titleView.getEpisodeButton().setVisibility(View.VISIBLE);
        titleView.getEpisodeButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                episodeView.show();
            }
        });
        this.episodeView.setOnItemClickListener(new DetailVodEpisodeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The index is assigned before the bounds check, so a position at or beyond
                // urls.size() is stored but nothing is played.
                mCurrentVideoPosition = position;
                if (mCurrentVideoPosition >= urls.size()) {
                    return;
                }
                if (onEpisodeChangedListener != null) {
                    onEpisodeChangedListener.onEpisodeChanged(mCurrentVideoPosition);
                }
                videoView.release();
                videoView.setUrl(urls.get(mCurrentVideoPosition));
                titleView.setTitle(titles.get(mCurrentVideoPosition));
                videoView.setVideoController(controller);
                videoView.start();
            }
        });
        return this;
    }

    /**
     * 开启视频大小选择功能，默认不开启
     */
    public VideoViewControl enableScaleView() {
        // Attaches the scale panel, and the size button in the title bar then shows the last scale
        // string picked.
        controller.addControlComponent(scaleView);
        titleView.getSizeButton().setVisibility(View.VISIBLE);
        titleView.getSizeButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scaleView.show();
            }
        });
        scaleView.setOnScaleClickListener(new DetailVodScaleView.OnScaleClickListener() {
            @Override
            public void onScaleClick(String scale) {
                titleView.getSizeButton().setText(scale);
            }
        });
        return this;
    }

    /**
     * 开启手动切换视频按钮，默认不开启
     */
    public VideoViewControl enableVodControlView() {
        // The next button itself is wired in setUrls, and only if this method ran before setUrls.
        controller.addControlComponent(vodControlView);
        return this;
    }

    /**
     * Copies into the internal list. The episode panel receives the caller's list only when with()
     * has already created it.
     */
    public void setTitles(List<String> titles) {
        this.titles.clear();
        this.titles.addAll(titles);
        if (episodeView != null) {
            episodeView.setVodNameList(titles);
        }
    }

    public void setUrls(List<String> urls) {
        this.urls.clear();
        this.urls.addAll(urls);
        // The next button is enabled only once vodControlView exists and there is more than one
        // URL. The listener reads the field at click time, so a later setUrls call takes effect.
        if (vodControlView != null && urls.size() > 1) {
            vodControlView.enableNextButton(true, new DetailVodControlView.OnNextClickListener() {
                @Override
                public void onNextClick() {
                    // At the last episode the increment runs past the end and the method returns
                    // without playing.
                    mCurrentVideoPosition++;
                    if (mCurrentVideoPosition >= VideoViewControl.this.urls.size()) {
                        return;
                    }
                    if (onEpisodeChangedListener != null) {
                        onEpisodeChangedListener.onEpisodeChanged(mCurrentVideoPosition);
                    }
                    videoView.release();
                    videoView.setUrl(VideoViewControl.this.urls.get(mCurrentVideoPosition));
                    titleView.setTitle(VideoViewControl.this.titles.get(mCurrentVideoPosition));
                    videoView.setVideoController(controller);
                    videoView.start();
                }
            });
        }
    }

    public ImageView getThumbView() {
        // Looks up the thumb view inside the loading component, so with() must have run.
        return loadingView.findViewById(R.id.thumb);
    }

    public VideoViewControl enableProgressManager() {
        // Positions are then saved and restored per URL through DetailProgressManager.
        videoView.setProgressManager(new DetailProgressManager());
        return this;
    }

    public void autoPlay(int start) {
        // Stored before the bounds check, like the other switch paths. A start index at or beyond
        // urls.size() sets the index and returns.
        mCurrentVideoPosition = start;
        if (mCurrentVideoPosition >= urls.size()) {
            return;
        }
        if (onEpisodeChangedListener != null) {
            onEpisodeChangedListener.onEpisodeChanged(mCurrentVideoPosition);
        }
        // Unlike the completion and list paths, this marks the episode in the list before playback
        // begins.
        episodeView.setChecked(mCurrentVideoPosition);
        videoView.release();
        videoView.setUrl(urls.get(mCurrentVideoPosition));
        titleView.setTitle(titles.get(mCurrentVideoPosition));
        videoView.setVideoController(controller);
        videoView.start();
    }

    public void setEnableToast(boolean enableToast) {
        this.enableToast = enableToast;
    }

    /**
     * Returns the internal list itself, so changes made by the caller alter the episodes this
     * class plays; the same holds for getUrls.
     */
    public List<String> getTitles() {
        return titles;
    }

    public List<String> getUrls() {
        return urls;
    }

    public int getmCurrentVideoPosition() {
        return mCurrentVideoPosition;
    }

    public VideoView getVideoView() {
        return videoView;
    }

    public DetailVodController getController() {
        return controller;
    }

    public DetailVodSpeedView getSpeedView() {
        return speedView;
    }

    public DetailVodEpisodeView getEpisodeView() {
        return episodeView;
    }

    public DetailVodTitleView getTitleView() {
        return titleView;
    }

    public DetailVodScaleView getScaleView() {
        return scaleView;
    }

    public DetailVodControlView getVodControlView() {
        return vodControlView;
    }

    public DetailLoadingView getLoadingView() {
        return loadingView;
    }

    public void setOnEpisodeChangedListener(OnEpisodeChangedListener onEpisodeChangedListener) {
        this.onEpisodeChangedListener = onEpisodeChangedListener;
    }

    public void setOnStartPlayListener(OnStartPlayListener onStartPlayListener) {
        this.onStartPlayListener = onStartPlayListener;
    }

    public void setPlayStateChangedListener(OnPlayStateChangedListener onPlayStateChangedListener) {
        this.onPlayStateChangedListener = onPlayStateChangedListener;
    }

    /**
     * Invoked on playback error and on the preparing timeout.
     */
    public interface OnPlayStateChangedListener {
        void OnPlayStateChanged();
    }

    public interface OnStartPlayListener {
        void OnStartPlay();
    }

    public interface OnEpisodeChangedListener {
        void onEpisodeChanged(int position);
    }
}
