/*
 * Shows today's match schedule in a list and plays a live stream for the first match found in
 * progress. onViewCreated calls initView, which builds the player, web view, list and
 * mScheduleHelper, and then asks for today's schedule. The reply goes to NetScheduleCallback,
 * which replaces the adapter rows, finds a started match through checkStartGame, plays its first
 * video through setWebViewShow and scrolls that row to the top. The system music stream is muted
 * while the fragment is shown and resumed, and unmuted on pause or hide. The web view and the
 * video view follow the same pause and resume cycle.
 */
package com.norvinor.zqty.ui.competition.competitions;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bridabex.www.toolslib.listener.NetCallBack;
import cn.bridabex.www.toolslib.utils.Logger;

import com.norvinor.zqty.R;
import com.norvinor.zqty.base.BaseRnActivity;
import com.norvinor.zqty.base.MyBaseFragment;
import com.norvinor.zqty.base.action.StatusAction;
import com.norvinor.zqty.helper.PostMatchDataHelper;
import com.norvinor.zqty.model.ScheduleBean;
import com.norvinor.zqty.page.adapter.MatchScheduleAdapter;
import com.norvinor.zqty.ui.competition.competitions.data.MatchDataActivity;
import com.norvinor.zqty.ui.competition.competitions.schedule.MatchScheduleActivity;
import com.norvinor.zqty.utils.DoubleClickListener;
import com.norvinor.zqty.utils.MatchUtils;
import com.norvinor.zqty.utils.WebSettingUtils;
import com.norvinor.zqty.widget.HintLayout;
import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videocontroller.component.CompleteView;
import com.dueeeke.videocontroller.component.ErrorView;
import com.dueeeke.videocontroller.component.GestureView;
import com.dueeeke.videocontroller.component.VodControlView;
import com.dueeeke.videoplayer.exo.ExoMediaPlayerFactory;
import com.dueeeke.videoplayer.player.VideoView;
import com.just.agentweb.AgentWebView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.bridabex.module.datum.utils.BasketBallUtils;
import com.bridabex.module.datum.utils.TimeUtils;

import java.util.List;

/**
 * The two header image buttons use this fragment as their click listener, and onClick routes them
 * by view id.
 */
public class CompetitionsFragment extends MyBaseFragment implements StatusAction, View.OnClickListener {

    private RecyclerView mMatchRecycleView;
    private MatchScheduleAdapter matchScheduleAdapter;
    private PostMatchDataHelper mScheduleHelper;
    private SmartRefreshLayout mRefreshLayout;
    private AgentWebView agentweb_webview_maiin;
    private RelativeLayout todayLayout;
    private ImageView matchDataBtn;
    private ImageView matchScheduleBtn;
    private RelativeLayout layotu_webView;

    public static CompetitionsFragment newInstance() {
        return new CompetitionsFragment();
    }
    private HintLayout mHintLayout;

    private WebSettings webSettings;
    private StandardVideoController mController;
    private VideoView videoView;

    private AudioManager audioManager;

    /**
     * Index in the adapter list of the match whose stream checkStartGame started. The double-tap
     * area opens this row. It stays 0 until a match in progress is found, so a double-tap then
     * opens the first row, and does nothing while the list is empty.
     */
    private int videoPlayerPisontion = 0;

    /**
     * initView must run before the fetch, because it creates mScheduleHelper and the adapter that
     * the reply fills. The request passes today's date string from TimeUtils.todayIsTime(), and
     * its result arrives in NetScheduleCallback.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        showDialog();
        mScheduleHelper.getScheduleIndexData(TimeUtils.todayIsTime());

    }

    @Override
    protected void loadData() {
        super.loadData();
    }

    /**
     * Returns only the layout resource id for this fragment, and the inflater arguments are not
     * used.
     */
    @Override
    public int initView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
        return R.layout.fragment_competitions;
    }

    @Override
    public HintLayout getHintLayout() {
        return mHintLayout;
    }

    /**
     * Looks up and wires every view, listener and helper. Both the fetch in onViewCreated and the
     * lifecycle methods rely on the fields set here.
     */
    protected void initView(View rootView) {
        bindEmptyView(rootView);
        setLoadState(TYPE_NORMAL);
        mHintLayout = (HintLayout) rootView.findViewById(R.id.hl_layout);

        videoView = rootView.findViewById(R.id.item_video);
        ImageView videoPlay=rootView.findViewById(R.id.videoPlay);
        videoPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                videoView.isPlaying();
                // The play button loads a fixed stream address, whose host comes from the system
                // property "zqty.server" or the built-in default when it is unset. It then starts
                // playback and hides itself so it cannot be pressed again.
                videoView.setUrl(System.getProperty("zqty.server", "https://live.example") + "/live/sd-1-3418281_hd.flv?auth_key=YOUR_AUTH_KEY");
                videoView.start();
                videoPlay.setVisibility(View.GONE);
            }
        });
        //使用ExoPlayer解码
        videoView.setPlayerFactory(ExoMediaPlayerFactory.create());
        mController = new StandardVideoController(getContext());
        videoView.setVideoController(mController);
        mController.addControlComponent(new ErrorView(getContext()));
        mController.addControlComponent(new CompleteView(getContext()));
        mController.addControlComponent(new GestureView(getContext()));
        mController.addControlComponent(new VodControlView(getContext()));
        mController.setEnableOrientation(true);
        // Playback starts muted, so a match stream that starts on its own in checkStartGame makes
        // no sound until the user unmutes it.
        videoView.setMute(true);
        videoView.setOnStateChangeListener(new VideoView.OnStateChangeListener() {
            @Override
            public void onPlayerStateChanged(int playerState) {
                Logger.i("视频播放状态--："+playerState);
            }

            @Override
            public void onPlayStateChanged(int playState) {
                Logger.i("视频播放状态=："+playState);
            }
        });

        setStatusClipPadding(rootView.findViewById(R.id.rel_rootBody));
        layotu_webView=rootView.findViewById(R.id.layotu_webView);
        agentweb_webview_maiin=rootView.findViewById(R.id.agentweb_webview_maiin);
        webSettings=agentweb_webview_maiin.getSettings();
        WebSettingUtils.setWebSetting(webSettings);
        // Any SSL certificate error cancels that load, so the page is not shown.
        agentweb_webview_maiin.setWebViewClient(new WebViewClient(){
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return super.shouldInterceptRequest(view, url);

            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                Log.i("TTTT","https加载有问题");
                handler.cancel();

            }
        });
        // Mutes STREAM_MUSIC for the whole device with flags 0, so no volume UI appears. onPause
        // and onHiddenChanged undo this mute.
        audioManager =(AudioManager)getActivity().getSystemService(Context.AUDIO_SERVICE);
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.M)
            audioManager.isStreamMute(AudioManager.STREAM_MUSIC);

        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,AudioManager.ADJUST_MUTE, 0);

        todayLayout=rootView.findViewById(R.id.todayLayout);
        mRefreshLayout=rootView.findViewById(R.id.refresh_found_body);
        mMatchRecycleView=rootView.findViewById(R.id.match_list_recycleView);
        matchDataBtn=rootView.findViewById(R.id.match_data_btn);
        matchScheduleBtn=rootView.findViewById(R.id.match_schedule_btn);
        matchDataBtn.setOnClickListener(this);
        matchScheduleBtn.setOnClickListener(this);
        // Every fetch made through this helper reports to NetScheduleCallback, which clears the
        // list and fills it again.
        mScheduleHelper=new PostMatchDataHelper(getContext()).setevent_id("").setScheduleIndexCallBack(new NetScheduleCallback());
        matchScheduleAdapter=new MatchScheduleAdapter();
        mMatchRecycleView.setAdapter(matchScheduleAdapter);
        mMatchRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The decoration draws day headers from the list that the adapter's getDataList returns,
        // indexed by the same positions as the rows.
        mMatchRecycleView.addItemDecoration(new MatchScheduleItemDecoration(getContext(),matchScheduleAdapter.getDataList()));
        rootView.findViewById(R.id.doubleClick).setOnClickListener(new DoubleClickListener() {
            @Override
            public void onDoubleClick(View v) {
                // sports_type 2 opens "BasketballDetails" and 1 opens "GameDetails", with the
                // match id and status. Any other type does nothing.
                if (videoPlayerPisontion >= matchScheduleAdapter.getDataList().size()) return;
                ScheduleBean scheduleBean = matchScheduleAdapter.getDataList().get(videoPlayerPisontion);
                if(scheduleBean.getSports_type()==2) {
                    BaseRnActivity.startRnActivity(getContext(),"BasketballDetails", ""+scheduleBean.getMatch_id(),""+scheduleBean.getMatch_status(),"");
                }else  if(scheduleBean.getSports_type()==1) {
                    BaseRnActivity.startRnActivity(getContext(),"GameDetails", ""+scheduleBean.getMatch_id(),""+scheduleBean.getMatch_status(),"");
                }
            }
        });
        mMatchRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // findFirstVisibleItemPosition returns -1 when no row is laid out, hence the >= 0
                // check. The today bar shows only while the top row's match_time equals today's
                // string. For example, if the first visible row is dated the day before, the bar
                // is hidden.
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager= (LinearLayoutManager) recyclerView.getLayoutManager();
                List<ScheduleBean> dataList = matchScheduleAdapter.getDataList();
                if(layoutManager!=null && layoutManager.findFirstVisibleItemPosition()>=0) {
                    ScheduleBean scheduleBean = dataList.get(layoutManager.findFirstVisibleItemPosition());
                    if(scheduleBean.getMatch_time().equals(TimeUtils.todayIsTime())) {
                        todayLayout.setVisibility(View.VISIBLE);
                    }else {
                        todayLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
        // A row tap uses the same routing by sports_type as the double-tap area, but it uses the
        // tapped row instead of the tracked stream row.
        matchScheduleAdapter.setOnItemClickListenner(new MatchScheduleAdapter.OnItemClickListenner() {
            @Override
            public void setOnItemClickListenner(ScheduleBean scheduleBean,int position) {
                if(scheduleBean.getSports_type()==2) {
                    BaseRnActivity.startRnActivity(getContext(),"BasketballDetails", ""+scheduleBean.getMatch_id(),""+scheduleBean.getMatch_status(),"");
                }else  if(scheduleBean.getSports_type()==1) {
                    BaseRnActivity.startRnActivity(getContext(),"GameDetails", ""+scheduleBean.getMatch_id(),""+scheduleBean.getMatch_status(),"");
                }
            }
        });
        // Plays only the first entry of the row's video_list, and only when that entry and its URL
        // are not null. Otherwise the tap does nothing.
        matchScheduleAdapter.setOnItemClickVideoListenner(new MatchScheduleAdapter.OnItemClickVideoListenner() {
            @Override
            public void setOnItemClickVideoListenner(ScheduleBean scheduleBean, int position) {
                List<ScheduleBean.VideoListBean> video_list = scheduleBean.getVideo_list();
                if(video_list!=null&&video_list.size()>0) {
                    ScheduleBean.VideoListBean videoListBean = video_list.get(0);
                    if(videoListBean!=null&&videoListBean.getUrl()!=null) {
                        videoView.setUrl(videoListBean.getUrl());
                        videoView.start();
                    }
                }
            }
        });
        // Pull-to-refresh fetches today's schedule again through the same helper. The reply
        // replaces the rows and may start another stream.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mScheduleHelper.getScheduleIndexData(TimeUtils.todayIsTime());
            }
        });
        // Load-more is switched off, so the refresh layout does not start the pull-up gesture.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if(matchScheduleAdapter!=null&&matchScheduleAdapter.getDataList().size()>0) {
                    ScheduleBean scheduleBean = matchScheduleAdapter.getDataList().get(matchScheduleAdapter.getDataList().size()-1);
                    scheduleBean.getMatch_time();
                }
            }
        });
    }

    /**
     * Opens the match data screen or the schedule screen. Clicks on any other view id are ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.match_data_btn:
                startActivity(new Intent(getContext(), MatchDataActivity.class));
                break;
            case R.id.match_schedule_btn:
                startActivity(new Intent(getContext(), MatchScheduleActivity.class));
                break;
        }
    }
    /**
     * Each override only passes the call on to WebViewClient.
     */
    class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);


        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment still gets onResume, so the music stream is muted only when shown.
        if (!isHidden()) audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,AudioManager.ADJUST_MUTE, 0);
        agentweb_webview_maiin.onResume();
        videoView.resume();
    }

    /**
     * Destroys the web view and releases the player. Neither may be used after this.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        agentweb_webview_maiin.destroy();
        releaseVideoView();
    }

    /**
     * Pauses the stream and the web view, and unmutes the music stream so the mute set while this
     * screen is shown is not kept after it.
     */
    @Override
    public void onPause() {
        super.onPause();
        videoView.pause();
        agentweb_webview_maiin.onPause();
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0);
    }

    /**
     * Handles the reply to today's schedule request.
     */
    private class NetScheduleCallback implements NetCallBack<List<ScheduleBean>> {

        @Override
        public void onSuccess(List<ScheduleBean> scheduleBeans) {
            // A non-empty reply clears the rows, appends the new rows and then scrolls to a
            // started match, if checkStartGame finds one. A null or empty reply only shows the
            // empty state and leaves the old rows in the adapter.
            setLoadState(TYPE_NORMAL);
            mRefreshLayout.finishRefresh();
            if(scheduleBeans!=null&&scheduleBeans.size()>0) {
                matchScheduleAdapter.clearData();
                matchScheduleAdapter.addBottom(scheduleBeans);
                int position = checkStartGame(scheduleBeans);
                toPosition(position);
            }else {
                setLoadState(TYPE_EMPTY);
            }
        }

        @Override
        public void onError(String errorMsg) {
            // A failure stops the refresh animation and shows the empty state, and it does not
            // touch the current rows.
            mRefreshLayout.finishRefresh();
            setLoadState(TYPE_EMPTY);
        }
    }
    /**
     * Returns the index of the first row that MatchUtils.isMatchStart marks as started (== 1) and
     * that also passes the check for its sport. Football (type 1) uses
     * MatchUtils.isMatchStartFooterBall, and basketball (type 2) uses
     * BasketBallUtils.isMatchStart. On a hit it plays that row's video and stores the index for
     * the double-tap area. For example, [not started, started basketball, started football]
     * returns 1. With no hit it returns -1 and leaves videoPlayerPisontion and the player as they
     * were.
     */
    private int checkStartGame(List<ScheduleBean> scheduleBeanList) {
        for (int i = 0; i < scheduleBeanList.size(); i++) {
            if(MatchUtils.isMatchStart(scheduleBeanList.get(i).getMatch_status())==1) {
                List<ScheduleBean.VideoListBean> video_list = scheduleBeanList.get(i).getVideo_list();
                if (scheduleBeanList.get(i).getSports_type()==1) {
                    if(MatchUtils.isMatchStartFooterBall(scheduleBeanList.get(i).getMatch_status())==1)
                    {
                        setWebViewShow(video_list);
                        videoPlayerPisontion=i;
                        return i;
                    }
                }else if (scheduleBeanList.get(i).getSports_type()==2) {
                    if (BasketBallUtils.isMatchStart(scheduleBeanList.get(i).getMatch_status()) == 1)
                    {
                        setWebViewShow(video_list);
                        videoPlayerPisontion=i;
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * scrollToPosition only makes the row visible, and the offset call then pins it to the top
     * edge. The value -1 from checkStartGame means no scroll. The cast relies on the
     * LinearLayoutManager set in initView.
     */
    public void toPosition(int position) {
        if(position!=-1) {
            mMatchRecycleView.scrollToPosition(position);
            ((LinearLayoutManager) mMatchRecycleView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        }
    }

    /**
     * Puts fetched rows ahead of the current ones and ends the refresh animation, whether rows
     * came back or not.
     */
    private class NetScheduleRefreshCallback implements NetCallBack<List<ScheduleBean>> {

        @Override
        public void onSuccess(List<ScheduleBean> scheduleBeans) {
            mRefreshLayout.finishRefresh();
            if(scheduleBeans!=null&&scheduleBeans.size()>0) {
                matchScheduleAdapter.addToHead(scheduleBeans);
            }
        }

        @Override
        public void onError(String errorMsg) {
            mRefreshLayout.finishRefresh();
        }
    }
    /**
     * Appends fetched rows after the current ones, and ends the load-more animation on both
     * success and failure.
     */
    private class NetScheduleMoreCallback implements NetCallBack<List<ScheduleBean>> {

        @Override
        public void onSuccess(List<ScheduleBean> scheduleBeans) {
            mRefreshLayout.finishLoadMore();
            if(scheduleBeans!=null&&scheduleBeans.size()>0) {
                matchScheduleAdapter.addBottom(scheduleBeans);
            }
        }

        @Override
        public void onError(String errorMsg) {
            mRefreshLayout.finishLoadMore();
        }
    }

    /**
     * Fragments switched by show or hide get no onPause or onResume calls. This method does the
     * same muting, pausing and resuming when the fragment is hidden or shown.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(hidden){
            agentweb_webview_maiin.onPause();
            videoView.pause();
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0);
        }else {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,AudioManager.ADJUST_MUTE, 0);
            agentweb_webview_maiin.onResume();
            videoView.resume();
        }
    }

    /**
     * Plays only the first URL in the list. The video container is visible only while that URL is
     * non-empty. A null list, an empty list or an empty URL hides it and starts nothing.
     */
    public void setWebViewShow(List<ScheduleBean.VideoListBean> video_list){
        if(video_list!=null&&video_list.size()>0) {
            String url = video_list.get(0).getUrl();
            Log.i("URL","视频地址："+url);
            if(TextUtils.isEmpty(url)) {
                layotu_webView.setVisibility(View.GONE);
            }else {
                layotu_webView.setVisibility(View.VISIBLE);
                videoView.setUrl(url);
                videoView.start();
            }
        }else {
            layotu_webView.setVisibility(View.GONE);
        }
    }

    /**
     * Releases the player, leaves full screen and forces the activity back to portrait. Any
     * exception is printed and swallowed, for example when getActivity() returns null after
     * detach, so onDestroy always completes.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    private void releaseVideoView() {
        try {
            if (videoView == null) return;
            videoView.release();
            if (videoView.isFullScreen()) {
                videoView.stopFullScreen();
            }
            if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
