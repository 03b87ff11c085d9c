/*
 * Serves as the base fragment that defers subclass loading by posting message 0 to a private
 * Handler 400 ms after creation, view re-creation or an activity resume, and cancels it when the
 * view or activity is torn down. Between onStart and onStop it registers with EventBus if a
 * subclass opts in, and hands non-null MessageEvents to overridable hooks. Permission results from
 * both the fragment and its activity go to PermissionsManager. A loading overlay bound by
 * bindEmptyView is switched among empty, normal, network-error and loading states by setLoadState,
 * which skips a state equal to the last one applied.
 */
package com.norvinor.zqty.base;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.bridabex.www.toolslib.base.BaseTool;
import cn.bridabex.www.toolslib.utils.Logger;
import cn.bridabex.www.toolslib.utils.ScreenUtils;
import cn.bridabex.www.toolslib.utils.permission.PermissionsManager;

import com.norvinor.zqty.R;
import com.norvinor.zqty.app.MyApp;
import com.norvinor.zqty.helper.AppHelper;
import com.norvinor.zqty.model.MessageEvent;
import com.norvinor.zqty.utils.EventBusUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public abstract class MyBaseFragment extends Fragment implements BaseTool.FragmentCall {

    /**
     * Delay in milliseconds before message 0 fires loadData. Every scheduler removes the queued
     * message first, so a burst of calls yields one load, 400 ms after the last call.
     */
    private static final int DelayTime = 400;
    protected static final int TYPE_EMPTY = 0;
    protected static final int TYPE_NORMAL = 1;
    protected static final int TYPE_NET_ERROR = 2;
    protected static final int TYPE_LOADING = 3;
    protected MyBaseFragment fragment;
    private boolean isOwnResume = true;
    /**
     * Set when the view is destroyed while a load was still queued, so the next onCreateView posts
     * it again instead of losing it.
     */
    private boolean loadPending;

    /**
     * Message 0 runs loadData and message 1 runs destroyData, and other values are ignored.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message message) {
            if (message.what == 0) {
                loadData();
            } else if (message.what == 1) {
                destroyData();
            }
            return false;
        }
    });
    private LinearLayout mLlBg;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = this;
        if (mHandler != null) {
            // Removing before sending keeps at most one pending load message.
            mHandler.removeMessages(0);
            mHandler.sendEmptyMessageDelayed(0, DelayTime);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // For example, if the view is destroyed 200 ms after onCreate, onDestroyView drops the
        // queued load and sets loadPending. Here the load is posted again with a fresh 400 ms
        // delay.
        if (loadPending && mHandler != null) {
            loadPending = false;
            mHandler.removeMessages(0);
            mHandler.sendEmptyMessageDelayed(0, DelayTime);
        }
        // The subclass returns a layout resource id. A value of -1 means nothing is inflated and
        // the fragment has no view.
        int rid = initView(inflater, container, savedInstanceState);
        if (rid != -1) {
            return inflater.inflate(rid, container, false);
        } else {
            return null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initEventBus() {
        // The isRegistered check stops a second registration when onStart runs again on a fragment
        // that is still registered.
        if (!EventBus.getDefault().isRegistered(this) && isRegisterEventBus()) {
            EventBusUtil.register(this);
        }
    }

    /**
     * 是否需要注册事件总线，默认为不需要
     *
     * @return 默认为不需要
     */
    protected boolean isRegisterEventBus() {
        return false;
    }

    /**
     * 接收到事件总线的数据
     *
     * @param event 用event包裹住的数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(MessageEvent event) {
        // Subclasses override receiveEvent rather than this subscriber, and it is only called on
        // the main thread with a non-null event.
        if (event != null) {
            receiveEvent(event);
        }
    }

    protected void receiveEvent(MessageEvent event) {

    }

    /**
     * Because this subscriber is sticky, registering in onStart also delivers the latest
     * MessageEvent that was posted as sticky before registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onStickyEventBusCome(MessageEvent event) {
        if (event != null) {
            receiveStickyEvent(event);
        }
    }

    protected void receiveStickyEvent(MessageEvent event) {

    }

    @Override
    public void onStart() {
        // Registration happens here and unregistration in onStop, so events arrive only while the
        // fragment is started.
        initEventBus();
        super.onStart();
    }

    @Override
    public void onStop() {
        EventBusUtil.unregister(this);
        super.onStop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);//接受权限授权结果
    }

    @Override
    public boolean onBackPressDone() {
        return false;
    }

    @Override
    public void onResumeActivity() {
        // Each activity resume schedules another loadData 400 ms later, replacing any load still
        // pending.
        if (mHandler != null) {
            mHandler.removeMessages(0);
            mHandler.sendEmptyMessageDelayed(0, DelayTime);
        }
    }

    @Override
    public void onResult4Activity(int requestCode, int resultCode, @Nullable Intent data) {

    }

    @Override
    public void onPermissionsResult4Activity(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission results that reach the activity are relayed to the same PermissionsManager as
        // onRequestPermissionsResult.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);//接受权限授权结果
    }

    @Override
    public void onDestroyView() {
        if (mHandler != null) {
            mHandler.removeMessages(1);
            // The OR keeps a flag left by an earlier teardown. hasMessages is read before removal
            // so a queued load is not forgotten.
            loadPending = loadPending || mHandler.hasMessages(0);
            mHandler.removeMessages(0);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroyActivity() {
        // On activity destruction both messages are dropped without setting loadPending, so no
        // load is restored afterwards.
        if (mHandler != null) {
            mHandler.removeMessages(1);
            mHandler.removeMessages(0);
        }
    }

    public void showDialog() {
        setLoadState(TYPE_LOADING);
    }

    public void hintDialog() {

        // Only a loading state is cleared. An empty or error state set after loading stays
        // visible.
        if (lastLoadType == TYPE_LOADING) {
            setLoadState(TYPE_NORMAL);
        }

    }

    /**
     * Uses getContext(), which is null once the fragment is detached. Any exception from building
     * or showing the toast is logged, not thrown.
     */
    public void showToast(CharSequence info, boolean... isClearPrevious) {

        try {
            Toast.makeText(getContext(), info, Toast.LENGTH_SHORT).show();
        } catch (Throwable e) {
            Logger.e("提示窗异常", e);
        }
    }


    protected static void showToast(Context context, CharSequence info) {
        try {
            Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
        } catch (Throwable e) {
            Logger.e("弹提示异常", e);
        }
    }

    /**
     * Uses the application object as context, so it works even when no fragment is attached.
     */
    protected static void showToast(CharSequence info) {
        try {
            Toast.makeText(MyApp.getApp(), info, Toast.LENGTH_SHORT).show();
        } catch (Throwable e) {
            Logger.e("弹提示异常", e);
        }
    }

    /**
     * Must return the layout resource to inflate, or -1 for no view.
     */
    public abstract int initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    protected void loadData() {

    }

    protected void destroyData() {

    }

    private ImageView ivLoadBody;
    private GifImageView ivLoadImgBody;
    private GifDrawable loadGifDrawable;
    private TextView tvLoadTip;

    /**
     * The given view must contain the overlay ids. Resetting lastLoadType makes the first
     * setLoadState after binding always apply. A GIF that fails to load is logged while the other
     * views stay bound.
     */
    protected void bindEmptyView(View convertView) {
        if (convertView != null) {
            try {
                ivLoadBody = (ImageView) convertView.findViewById(R.id.iv_viewLoad_body);
                ivLoadImgBody = (GifImageView) convertView.findViewById(R.id.iv_viewLoad_loading_body);
                tvLoadTip = (TextView) convertView.findViewById(R.id.iv_viewLoad_body_tip);
                mLlBg = convertView.findViewById(R.id.ll_bg);
                lastLoadType = -1024;
                try {
                    loadGifDrawable = new GifDrawable(getResources(), R.mipmap.loading_1);
                    ivLoadImgBody.setImageDrawable(loadGifDrawable);
                } catch (Throwable e) {
                    Logger.e("load gif error", e);
                }
            } catch (Throwable e) {
                Logger.e("bind empty view error", e);
            }
        }
    }

    /**
     * The value -1024 marks that no known state has been applied yet.
     */
    private int lastLoadType = -1024;

    protected void setLoadState(int state) {

        try {
            // Until bindEmptyView has found these views, every state change is ignored.
            if (ivLoadBody == null || tvLoadTip == null) {
                return;
            }

            // For example, two showDialog calls in a row start the GIF and change visibility only
            // once.
            if (lastLoadType == state) {
                return;
            }

            if (state == TYPE_EMPTY) {//无数据为空
                lastLoadType = state;
                ivLoadBody.setImageResource(R.mipmap.ic_empty_data);
                tvLoadTip.setText("暂无数据");
                AppHelper.setViewState(ivLoadBody, View.VISIBLE);
                AppHelper.setViewState(tvLoadTip, View.VISIBLE);
                AppHelper.setViewState(mLlBg, View.VISIBLE);
                if (loadGifDrawable != null) {
                    loadGifDrawable.stop();
                }
                AppHelper.setViewState(ivLoadImgBody, View.GONE);
            } else if (state == TYPE_NORMAL) {//正常隐藏
                lastLoadType = state;
                ivLoadBody.setImageResource(R.drawable.bg_transparant);
                AppHelper.setViewState(ivLoadBody, View.INVISIBLE);
                AppHelper.setViewState(tvLoadTip, View.INVISIBLE);
                mLlBg.setVisibility(View.GONE);
                if (loadGifDrawable != null && loadGifDrawable.isPlaying()) {
                    loadGifDrawable.stop();
                }
                AppHelper.setViewState(ivLoadImgBody, View.GONE);
            } else if (state == TYPE_NET_ERROR) {//网络错误
                lastLoadType = state;
                ivLoadBody.setImageResource(R.mipmap.ic_net_error);
                tvLoadTip.setText("网络好像走丢了～");
                AppHelper.setViewState(ivLoadBody, View.VISIBLE);
                AppHelper.setViewState(tvLoadTip, View.VISIBLE);
                AppHelper.setViewState(mLlBg, View.VISIBLE);
                if (loadGifDrawable != null && loadGifDrawable.isPlaying()) {
                    loadGifDrawable.stop();
                }
                AppHelper.setViewState(ivLoadImgBody, View.GONE);
            } else if (state == TYPE_LOADING) {//正在加载
                lastLoadType = state;
                ivLoadBody.setImageResource(R.drawable.bg_transparant);
                // The GIF is started only when it is not already running.
                if (loadGifDrawable != null && !loadGifDrawable.isPlaying()) {
                    loadGifDrawable.start();
                }
                AppHelper.setViewState(mLlBg, View.VISIBLE);
                AppHelper.setViewState(ivLoadImgBody, View.VISIBLE);
                AppHelper.setViewState(ivLoadBody, View.INVISIBLE);
                AppHelper.setViewState(tvLoadTip, View.INVISIBLE);
            } else {//未定义类型
                // An unknown state resets the marker so that the next valid state is always
                // applied.
                lastLoadType = -1024;
            }

        } catch (Throwable e) {
            Logger.e("change load state error", e);
        }

    }

    protected void setStatusClipPadding(View mParent) {
        try {
            // Sets the top padding to the status-bar height and sets the left, right and bottom
            // padding to 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mParent.setPadding(0, ScreenUtils.getStatusBarHeight(getContext()), 0, 0);
            }
        } catch (Throwable e) {
            Logger.e("error ", e);
        }
    }

}
