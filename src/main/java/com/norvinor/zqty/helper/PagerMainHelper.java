/*
 * Runs the main screen of MainMixtureActivity. It switches between the native body layout and the
 * React Native frame, shows the loading and gold-reward GIF overlays, and passes lifecycle,
 * back-press, result and permission calls on to PagerChildMainHelper and FloatFragmentHelper.
 * Public methods post message codes to a main-looper Handler, so view changes run on the main
 * thread in the order they arrive. The codes come in pairs: 10 starts a show and 11 finishes it,
 * 20 starts a hide and 21 finishes it. Each finishing code is sent 400 ms after its start so the
 * slide animation can play. initUI must run first, because it creates the views, child helpers and
 * animations the handler uses.
 */
package com.norvinor.zqty.helper;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.bridabex.www.toolslib.base.BaseTool;
import cn.bridabex.www.toolslib.utils.Logger;
import cn.bridabex.www.toolslib.utils.SystemUtils;

import com.norvinor.zqty.R;
import com.norvinor.zqty.app.MyApp;
import com.norvinor.zqty.base.BaseRnActivity;
import com.norvinor.zqty.listener.FloatFragmentImpl;
import com.norvinor.zqty.other.wechat.util.WechatCallback;
import com.norvinor.zqty.page.teamdetails.TeamDetailsActivity;
import com.norvinor.zqty.rn.page.MainMixtureActivity;
import com.norvinor.zqty.rn.page.MyReactActivity;
import com.bridabex.module.datum.helper.BroadcastHelper;
import com.bridabex.module.datum.listener.IDatumTool;
import com.bridabex.module.input.utils.StatusBarUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;

/**
 * Each activity and float-fragment callback is handled by forwarding it to pagerChildMainHelper
 * and mFloatFragmentHelper, checking each for null first.
 */
public class PagerMainHelper implements BaseTool.FragmentCall, FloatFragmentImpl {
    private MainMixtureActivity act;
    /**
     * Set to true as soon as code 10 starts a show, and back to false only when code 21 finishes a
     * hide. showDialog and isShowRn() read it.
     */
    private boolean isShowRn = false;

    private FrameLayout frameRN;
    private RelativeLayout relBody;
    private PagerChildMainHelper pagerChildMainHelper;
    private TextView tvGoldNum;
    private ImageView ivGold;
    private GifDrawable goldGifDrawable;
    private ImageView ivLoading;
    private GifDrawable loadGifDrawable;


    private FrameLayout frameFloat;
    private FloatFragmentHelper mFloatFragmentHelper;
    /**
     * Milliseconds between the start of a show or hide (codes 10 and 20) and its finishing message
     * (codes 11 and 21).
     */
    private final long delayTime = 400;
    /**
     * Set by onResumeActivity. The next showDialog call then skips the loading GIF once and clears
     * the flag.
     */
    private boolean noDialog = false;
    /**
     * These two flags let each slide animation start only once per transition. playRnInAnim and
     * playRnOutAnim clear them, and codes 11 and 21 (or 10 on an already shown frame) set them
     * again.
     */
    private boolean canPlayInAnim = true;
    private boolean canPlayOutAnim = true;
    private Animation animLeftIn;
    private Animation animLeftOut;
    private Animation animRightOut;

    private Handler mEventHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 10) {
                if (!isShowRn) {
                    isShowRn = true;
                    playRnInAnim();
                    mEventHandler.removeMessages(21);
                    // A pending hide finish (21) is removed first, otherwise it could make frameRN
                    // invisible after this show. The show is then completed by 11 once delayTime
                    // has passed.
                    mEventHandler.sendEmptyMessageDelayed(11, delayTime);
                } else {
                    // The RN frame is already shown, so the final state is applied at once without
                    // animating again. A pending hide finish is dropped so it cannot undo this show.
                    mEventHandler.removeMessages(21);
                    canPlayOutAnim = true;
                    mEventHandler.sendEmptyMessage(11);
                }
            } else if (msg.what == 11) {
                isShowRn = true;
                canPlayInAnim = true;
                // Final show state: the native body is hidden and the RN frame becomes visible.
                AppHelper.setViewState(relBody, View.INVISIBLE);
                AppHelper.setViewState(frameRN, View.VISIBLE);
            } else if (msg.what == 20) {
                if (isShowRn) {
                    // The views swap at once, and the body slides back in while it is already
                    // visible. A pending 11 is removed so a late show finish cannot undo this
                    // hide.
                    AppHelper.setViewState(relBody, View.VISIBLE);
                    AppHelper.setViewState(frameRN, View.INVISIBLE);
                    playRnOutAnim();
                    mEventHandler.removeMessages(11);
                    mEventHandler.sendEmptyMessageDelayed(21, delayTime);
                } else {
                    // Nothing is shown, so the hide finishes at once. For example, the hintRn call
                    // from initUI takes this branch, because isShowRn starts as false.
                    mEventHandler.sendEmptyMessage(21);
                }
                onResumeActivity();

                // Any earlier pending 1024 is removed, so repeated hides schedule only one. For a
                // hide at t=0, code 21 sets the status bar mode to false at 400 ms, and 1024 sets
                // it back to true at 1000 ms.
                mEventHandler.removeMessages(1024);
                mEventHandler.sendEmptyMessageDelayed(1024, 1000);
            } else if (msg.what == 21) {
                isShowRn = false;
                canPlayOutAnim = true;
                AppHelper.setViewState(frameRN, View.INVISIBLE);
                StatusBarUtil.setStatusBarMode(act, false);
            } else if (msg.what == 1024) {
                StatusBarUtil.setStatusBarMode(act, true);
            } else if (msg.what == 30) {
                // msg.obj is the Integer autoboxed by changeMainTab or scrollPage2Bg, so the cast
                // unboxes it.
                int index = (int) msg.obj;
                changeChildTab(index);
            } else if (msg.what == 34) {
                int position = (int) msg.obj;
                if (pagerChildMainHelper != null) {
                    pagerChildMainHelper.scrollPage2Bg(position);
                }
            } else if (msg.what == 64) {
                // Sent by interruptGoldWindow. It hides the gold counter and icon and stops the
                // GIF if it is still running.
                AppHelper.setViewState(tvGoldNum, View.INVISIBLE);
                AppHelper.setViewState(ivGold, View.INVISIBLE);
                if (goldGifDrawable != null && goldGifDrawable.isPlaying()) {
                    goldGifDrawable.stop();
                }
            } else if (msg.what == 66) {
                try {
                    // The reward starts only while the icon is hidden. A second 66 that arrives
                    // during a running reward is ignored, and its count is not shown.
                    if (ivGold != null && ivGold.getVisibility() != View.VISIBLE) {
                        ivGold.setVisibility(View.VISIBLE);
                        if (tvGoldNum != null) {
                            tvGoldNum.setText(String.valueOf(msg.obj));
                        }
                        if (goldGifDrawable != null && !goldGifDrawable.isPlaying()) {
                            goldGifDrawable.start();
                            // The sound plays only when this call starts the GIF, so each reward
                            // plays it once.
                            SystemUtils.playSoundByMedia(act, R.raw.music_getting_gold);
                        }
                    }
                } catch (Throwable e) {
                    Logger.e("积分动画异常", e);
                }
            } else if (msg.what == 128) {
                if (pagerChildMainHelper != null) {
                    // updateTab always puts both keys, so the unboxing of "isUpdateTab" finds a
                    // Boolean.
                    HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
                    String eventId = (String) map.get("event_id");
                    boolean isUpdateTab = (boolean) map.get("isUpdateTab");
                    pagerChildMainHelper.updateTab(isUpdateTab, eventId);
                }
            } else if (msg.what == 256) {
                if (pagerChildMainHelper != null) {
                    pagerChildMainHelper.updateUserFragmentData();
                }
            }
            // Returning false makes Handler also call its own handleMessage, which does nothing
            // for a plain Handler.
            return false;
        }
    });

    private void resetScreenSize() {
    }

    public PagerMainHelper(MainMixtureActivity act) {
        this.act = act;
    }

    /**
     * Sets the status bar mode to true before any hide changes it, then inflates the layout with
     * no parent so the caller can attach it.
     */
    public View createRootView() {
        StatusBarUtil.setStatusBarMode(act, true);
        return LayoutInflater.from(act).inflate(R.layout.activity_main_mixure, null);
    }

    /**
     * Finds the views and creates the child helpers, GIFs and slide animations. It ends with
     * hintRn, so the screen starts on the native body with the RN frame hidden. It returns the RN
     * frame to the caller.
     */
    public FrameLayout initUI(View rootView) {
        frameRN = rootView.findViewById(R.id.frame_mainMixture_body1);
        relBody = rootView.findViewById(R.id.rel_mainMixture_body2);

        pagerChildMainHelper = new PagerChildMainHelper(act, rootView);
        //浮动窗口
        frameFloat = rootView.findViewById(R.id.frame_mainMixture_childBody2);
        mFloatFragmentHelper = new FloatFragmentHelper(act, R.id.frame_mainMixture_childBody2);

        tvGoldNum = rootView.findViewById(R.id.tv_main_loading_gold);
        ivGold = rootView.findViewById(R.id.iv_main_loading_gold);
        //初始化gif图片
        try {
            //金币动画信息
            goldGifDrawable = new GifDrawable(act.getResources(), R.drawable.ic_getting_gold);
            //监听播放状态
            goldGifDrawable.addAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationCompleted(int loopNumber) {
                    // The count text appears only after the GIF finishes a loop. The whole reward
                    // is then hidden 1000 ms later through code 64.
                    AppHelper.setViewState(tvGoldNum, View.VISIBLE);
                    if (goldGifDrawable != null && goldGifDrawable.isPlaying()) {
                        goldGifDrawable.stop();
                    }
                    interruptGoldWindow(1000);
                }
            });
            ivGold.setImageDrawable(goldGifDrawable);
        } catch (Throwable e) {
            Logger.e("load gif error", e);
        }
        ivLoading = rootView.findViewById(R.id.iv_main_loading_body);
        //初始化gif图片
        try {
            loadGifDrawable = new GifDrawable(act.getResources(), R.mipmap.loading_1);
            ivLoading.setImageDrawable(loadGifDrawable);
        } catch (Throwable e) {
            Logger.e("load gif error", e);
        }

        // The callback holds only weak references, so the BroadcastHelper singleton does not keep
        // this helper or the activity reachable.
        BroadcastHelper.getInstance().setCallback(new OnDatumClickCallback(this));

        animLeftIn = AnimationUtils.loadAnimation(act, R.anim.window_left_in);
        animLeftOut = AnimationUtils.loadAnimation(act, R.anim.window_left_out);
        animRightOut = AnimationUtils.loadAnimation(act, R.anim.window_right_out);
        hintRn();
        return frameRN;
    }


    /**
     * Turns navigation requests from the data module into RN page starts by page name, passing the
     * arguments by position and filling unused positions with empty strings. Most calls use the
     * weakly held activity. The two basketball calls use MyApp.getApp().act instead.
     */
    private static class OnDatumClickCallback implements IDatumTool {
        private WeakReference<MyReactActivity> act;
        private WeakReference<PagerMainHelper> helper;

        OnDatumClickCallback(PagerMainHelper helper) {
            act = new WeakReference<>(helper.act);
            this.helper = new WeakReference<>(helper);
        }

        @Override
        public void jumpSearch() {
            BaseRnActivity.startRnActivity(act.get(), "Search", "", "", "");
        }

        @Override
        public void jumpMore() {
            BaseRnActivity.startRnActivity(act.get(), "DataBank", "", "", "");
        }


        @Override
        public void jumpOtherTab(String name) {
            BaseRnActivity.startRnActivity(act.get(), "CountryList", name, "", "");
        }

        @Override
        public void jumpTeamDetail(String teamId, String competitionId, String name) {
            BaseRnActivity.startRnActivity(act.get(), "TeamDetails", teamId, competitionId, name);
        }

        @Override
        public void jumpCompetition(String competitionId, String name) {
            BaseRnActivity.startRnActivity(act.get(), "GameDetails", competitionId, name, "");
        }

        @Override
        public void jumpMemberDetail(String memberId, String name) {
            BaseRnActivity.startRnActivity(act.get(), "PlayerDetails", memberId, name, "");
        }

        //NBA
        @Override
        public void jumpNBATeamDeatil(String teamId) {
            TeamDetailsActivity.startActivity(MyApp.getApp().act, teamId);
        }

        @Override
        public void jumpNBAMatchDeatil(String competitionId, String name) {
            BaseRnActivity.startRnActivity(MyApp.getApp().act, "BasketballDetails", competitionId, name, "");
        }

        @Override
        public void showDialog() {
            // Dialog calls are forwarded only while the helper has not been collected.
            PagerMainHelper h = helper.get();
            if (h != null) h.showDialog();
        }

        @Override
        public void hintDialog() {
            PagerMainHelper h = helper.get();
            if (h != null) h.hintDialog();
        }


    }

    public void showRn() {
        if (mEventHandler != null) {
            // A pending hide request is dropped, so when show and hide calls race, the last one
            // wins.
            mEventHandler.removeMessages(20);
            mEventHandler.sendEmptyMessage(10);
        }
    }

    public void hintRn() {
        if (mEventHandler != null) {
            // A pending show request is dropped, for the same reason as in showRn.
            mEventHandler.removeMessages(10);
            mEventHandler.sendEmptyMessage(20);
        }
    }

    public void showDialog() {
        // The loading GIF is not shown while the RN frame is up. It is also skipped for one call
        // after onResumeActivity, and that call resets noDialog.
        if (noDialog || isShowRn) {
            noDialog = false;
            return;
        }
        try {
            AppHelper.setViewState(ivLoading, View.VISIBLE);
            if (loadGifDrawable != null && !loadGifDrawable.isPlaying()) {
                loadGifDrawable.start();
            }
        } catch (Throwable e) {
            Logger.e("加载弹窗异常", e);
        }
    }

    public void hintDialog() {
        try {
            AppHelper.setViewState(ivLoading, View.INVISIBLE);
            if (loadGifDrawable != null && loadGifDrawable.isPlaying()) {
                loadGifDrawable.stop();
            }
        } catch (Throwable e) {
            Logger.e("加载弹窗异常", e);
        }
    }

    public void updateTab(boolean isUpdateTab, String channelId) {
        if (mEventHandler != null) {
            Map map = new HashMap();
            map.put("event_id", channelId);
            map.put("isUpdateTab", isUpdateTab);
            // Posting the call makes pagerChildMainHelper.updateTab run on the main thread, even
            // when updateTab here is called from another thread.
            mEventHandler.sendMessage(mEventHandler.obtainMessage(128, map));
        }
    }

    public void showGoldWindow(String count) {
        if (mEventHandler != null) {
            mEventHandler.sendMessage(mEventHandler.obtainMessage(66, count));
        }
    }

    public void interruptGoldWindow(long time) {
        if (mEventHandler != null) {
            // Schedules code 64 after time ms. Earlier pending hides are not removed, so the first
            // one to fire hides the reward.
            mEventHandler.sendEmptyMessageDelayed(64, time);
        }
    }

    private void playRnInAnim() {
        // Slides the body out to the left when the RN frame is shown. The animation runs only once
        // until code 11 enables it again.
        if (canPlayInAnim) {
            canPlayInAnim = false;
            relBody.setAnimation(animLeftOut);
            animLeftOut.start();
        }
    }

    private void playRnOutAnim() {
        // Slides the body back in when the RN frame is hidden. Code 21, or code 10 on an already
        // shown frame, enables it again.
        if (canPlayOutAnim) {
            canPlayOutAnim = false;
            relBody.setAnimation(animLeftIn);
            animLeftIn.start();
        }
    }

    public void changeMainTab(int position) {
        if (mEventHandler != null) {
            mEventHandler.sendMessage(mEventHandler.obtainMessage(30, position));
        }
    }

    public void scrollPage2Bg(int position) {
        if (mEventHandler != null) {
            mEventHandler.sendMessage(mEventHandler.obtainMessage(34, position));
        }
    }

    public void updateUserFragmentData() {
        if (mEventHandler != null) {
            mEventHandler.sendEmptyMessage(256);
        }
    }

    public void changeChildTab(int position) {
        // Runs directly, without the handler. Code 30 calls it on the main thread, and any failure
        // in the child helper is logged instead of thrown.
        try {
            if (pagerChildMainHelper != null) {
                pagerChildMainHelper.setTabState(position);
            }
        } catch (Throwable e) {
            Logger.e("更新异常", e);
        }
    }

    public void changeTabState() {
        try {
            if (pagerChildMainHelper != null) {
                pagerChildMainHelper.changePage();
            }
        } catch (Throwable e) {
            Logger.e("更新比赛列表异常", e);
        }
    }

    public void updateListDatum() {
        try {
            if (pagerChildMainHelper != null) {
                pagerChildMainHelper.updateListDatum();
            }
        } catch (Throwable e) {
            Logger.e("更新比赛列表异常", e);
        }
    }

    public void changePage2Tab(String channelId) {
        try {
            if (pagerChildMainHelper != null) {
                pagerChildMainHelper.changePage2Tab(channelId);
            }
        } catch (Throwable e) {
            Logger.e("更新比赛列表异常", e);
        }
    }

    @Override
    public void onResumeActivity() {
        // noDialog is set so that the showDialog call arriving right after a resume does not show
        // the loading GIF.
        noDialog = true;
        resetScreenSize();
        if (pagerChildMainHelper != null) {
            pagerChildMainHelper.onResumeActivity();
        }
        if (mFloatFragmentHelper != null) {//恢复浮动页面
            mFloatFragmentHelper.onResumeActivity();
        }
    }

    @Override
    public void onDestroyActivity() {
        if (pagerChildMainHelper != null) {
            pagerChildMainHelper.onDestroyActivity();
        }
        if (mFloatFragmentHelper != null) {
            mFloatFragmentHelper.onDestroyActivity();
        }
        WechatCallback.getInstance().unregister();
    }

    @Override
    public boolean onBackPressDone() {
        if (mFloatFragmentHelper != null) {//弹出浮动页面
            if (mFloatFragmentHelper.onBackPressDone()) {
                hintDialog();
                return true;
            } else if (relBody != null && relBody.getVisibility() != View.VISIBLE) {
                Logger.e("返回显示布局");
                relBody.setVisibility(View.VISIBLE);
                onResumeActivity();
                return true;
            } else if (mFloatFragmentHelper.isLastHas()) {//当前是最后一个模板了，直接不用处理
                return true;
            }
        }
        if (pagerChildMainHelper != null) {
            return pagerChildMainHelper.onBackPressDone();
        }
        return false;
    }

    public boolean isShowRn() {
        return isShowRn;
    }

    @Override
    public void onResult4Activity(int requestCode, int resultCode, @Nullable Intent data) {
        if (pagerChildMainHelper != null) {
            pagerChildMainHelper.onResult4Activity(requestCode, resultCode, data);
        }
        if (mFloatFragmentHelper != null) {
            mFloatFragmentHelper.onResult4Activity(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPermissionsResult4Activity(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (pagerChildMainHelper != null) {
            pagerChildMainHelper.onPermissionsResult4Activity(requestCode, permissions, grantResults);
        }
        if (mFloatFragmentHelper != null) {
            mFloatFragmentHelper.onPermissionsResult4Activity(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void showFloatFragment(Fragment layout) {
        // A null fragment is ignored. The body is hidden on the UI thread because this method may
        // be called from another thread.
        if (layout == null) {
            return;
        }
        if (mFloatFragmentHelper != null) {
            mFloatFragmentHelper.addAndShowFloatFragmentIfThread(layout);
            act.runOnUiThread(() -> AppHelper.setViewState(relBody, View.INVISIBLE));
        }
    }

    @Override
    public void removeFloatFragment() {
        // Runs the normal back-press logic on the UI thread to pop the top float fragment. Its
        // boolean result is discarded.
        act.runOnUiThread(this::onBackPressDone);
    }

    @Override
    public boolean isEmptyFloatFragment() {
        if (mFloatFragmentHelper != null) {
            return mFloatFragmentHelper.isEmptyFloatFragment();
        }
        // Reports empty when the float helper has not been created yet.
        return true;
    }

    public Fragment getCurrentFragment() {
        if (mFloatFragmentHelper != null) {
            return mFloatFragmentHelper.getNowFloatFragment();
        }
        return null;
    }


}
