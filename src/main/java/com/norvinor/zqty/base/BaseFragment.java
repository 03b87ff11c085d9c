/*
 * Base fragment that connects the shared title bar and an optional immersive status bar, passes
 * loading-dialog calls on to the attached activity, and switches an embedded placeholder layout
 * between empty, normal, network-error and loading states. initFragment runs after the superclass
 * setup and registers the fragment as its title bar's listener. The status bar config is built
 * only when isStatusBarEnabled is overridden to return true, and onResume applies it again.
 * bindEmptyView must find the placeholder views before setLoadState does anything. The two share
 * lastLoadType, so a request for the state already shown is skipped.
 */
package com.norvinor.zqty.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.bridabex.www.toolslib.utils.Logger;

import com.norvinor.zqty.R;
import com.norvinor.zqty.base.action.TitleBarAction;
import com.norvinor.zqty.base.action.ToastAction;
import com.norvinor.zqty.helper.AppHelper;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;
import com.hjq.base.SuperBaseFragment;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public abstract class BaseFragment<A extends BaseActivity> extends SuperBaseFragment<A> implements ToastAction, TitleBarAction {
    /**
     * Found from the fragment's root view on the first getTitleBar call and cached after that.
     */
    private TitleBar mTitleBar;
    /**
     * Built once by getStatusBarConfig and reused by every later initFragment and onResume call.
     */
    private ImmersionBar mImmersionBar;

    /**
     * State codes for setLoadState. TYPE_LOADING exists only in this class; the activity version
     * handles the other three.
     */
    protected static final int TYPE_EMPTY = 0;
    protected static final int TYPE_NORMAL = 1;
    protected static final int TYPE_NET_ERROR = 2;
    protected static final int TYPE_LOADING = 3;
    private ImageView ivLoadBody;
    private TextView tvLoadTip;
    private GifImageView ivLoadImgBody;
    private GifDrawable loadGifDrawable;
    /**
     * Last state applied by setLoadState. -1024 matches none of the four codes, so the first valid
     * call after binding is never treated as a repeat.
     */
    private int lastLoadType = -1024;
    private LinearLayout mLlBg;

    @Override
    protected void initFragment() {
        super.initFragment();
        // The null check covers layouts in which no title bar is found; the listener is then
        // simply not set.
        if (getTitleBar() != null) {
            getTitleBar().setOnTitleBarListener(this);
        }
        // 初始化沉浸式状态栏
        if (isStatusBarEnabled()) {
            // Applies the config from createStatusBarConfig the first time the fragment is set up.
            getStatusBarConfig().init();
            // 设置标题栏沉浸
            if (getTitleBar() != null) {
                ImmersionBar.setTitleBar(this, getTitleBar());
            }
        }
    }

    /**
     * 是否在Fragment使用沉浸式
     */
    public boolean isStatusBarEnabled() {
        // Returns false, so initFragment and onResume skip all status bar work unless a subclass
        // overrides this.
        return false;
    }

    /**
     * 获取状态栏沉浸的配置对象
     */
    @NonNull
    protected ImmersionBar getStatusBarConfig() {
        if (mImmersionBar == null) {
            mImmersionBar = createStatusBarConfig();
        }
        return mImmersionBar;
    }

    /**
     * 初始化沉浸式
     * Init immersion bar.
     */
    @NonNull
    protected ImmersionBar createStatusBarConfig() {
        // Font colour comes from statusBarDarkFont, so a subclass can change just that flag
        // without rebuilding this chain.
        return ImmersionBar.with(this)
                // 默认状态栏字体颜色为黑色
                .statusBarDarkFont(statusBarDarkFont())
                // 解决软键盘与底部输入框冲突问题
                .keyboardEnable(true);
    }

    protected boolean statusBarDarkFont() {
        // 返回真表示黑色字体
        return true;
    }

    @Nullable
    @Override
    public TitleBar getTitleBar() {
        if (mTitleBar == null) {
            // Only a non-null result is kept, so a call made before a title bar can be found tries
            // again on the next call.
            mTitleBar = obtainTitleBar((ViewGroup) getView());
        }
        return mTitleBar;
    }

    public boolean isShowDialog() {
        // A detached fragment has no activity, and then this reports false instead of asking the
        // activity.
        BaseActivity activity = (BaseActivity) getAttachActivity();
        if (activity != null) {
            return activity.isShowDialog();
        }
        return false;
    }

    public void showDialog() {
        BaseActivity activity = (BaseActivity) getAttachActivity();
        if (activity != null) {
            activity.showDialog();
        }
    }

    public void hideDialog() {
        BaseActivity activity = (BaseActivity) getAttachActivity();
        if (activity != null) {
            activity.hideDialog();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 重新初始化状态栏
        if (isStatusBarEnabled()) {
            // Applied again on each resume so this fragment's status bar settings are restored
            // after another screen was in front.
            getStatusBarConfig().init();
        }
    }

    /**
     * 结束加载状态
     */
    public void hintDialog() {
        // Only leaves the loading state; an empty or network-error placeholder stays on screen.
        if (lastLoadType == TYPE_LOADING) {
            setLoadState(TYPE_NORMAL);
        }
    }

    /**
     * 绑定空白页
     */
    protected void bindEmptyView(View v) {
        if (v != null) {
            try {
                // The ids must exist inside v; if one is missing its field stays null and
                // setLoadState returns early.
                ivLoadBody = v.findViewById(R.id.iv_viewLoad_body);
                ivLoadImgBody = v.findViewById(R.id.iv_viewLoad_loading_body);
                tvLoadTip = v.findViewById(R.id.iv_viewLoad_body_tip);
                mLlBg = v.findViewById(R.id.ll_bg);
                // Reset so the next setLoadState call is applied even if it names the same state
                // used before rebinding.
                lastLoadType = -1024;
                try {
                    // A failed GIF decode is caught and logged by the inner handler, so the other
                    // views stay bound and only the loading animation is missing.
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
     * 改变数据状态
     */
    protected void setLoadState(int loadType) {
        try {
            // Before bindEmptyView has run, or if the ids were not found, every call returns here.
            if (ivLoadBody == null || tvLoadTip == null) {
                return;
            }
            // Skipping a repeat means two TYPE_LOADING calls in a row leave the running GIF alone
            // instead of touching it again.
            if (lastLoadType == loadType) {
                return;
            }
            // Empty and network-error show an icon and tip over the background, loading shows only
            // the GIF over it, and normal hides the whole placeholder.
            if (loadType == TYPE_EMPTY) {
                lastLoadType = loadType;
                ivLoadBody.setImageResource(R.mipmap.ic_empty_data);
                tvLoadTip.setText("暂无数据");
                AppHelper.setViewState(ivLoadBody, View.VISIBLE);
                AppHelper.setViewState(tvLoadTip, View.VISIBLE);
                AppHelper.setViewState(mLlBg, View.VISIBLE);
                if (loadGifDrawable != null) {
                    loadGifDrawable.stop();
                }
                AppHelper.setViewState(ivLoadImgBody, View.GONE);
            } else if (loadType == TYPE_NORMAL) {
                lastLoadType = loadType;
                ivLoadBody.setImageResource(R.drawable.bg_transparant);
                AppHelper.setViewState(ivLoadBody, View.INVISIBLE);
                AppHelper.setViewState(tvLoadTip, View.INVISIBLE);
                mLlBg.setVisibility(View.GONE);
                // The GIF is stopped when leaving the loading state so it does not keep animating
                // while hidden.
                if (loadGifDrawable != null && loadGifDrawable.isPlaying()) {
                    loadGifDrawable.stop();
                }
                AppHelper.setViewState(ivLoadImgBody, View.GONE);
            } else if (loadType == TYPE_NET_ERROR) {
                lastLoadType = loadType;
                ivLoadBody.setImageResource(R.mipmap.ic_net_error);
                tvLoadTip.setText("网络好像走丢了～");
                AppHelper.setViewState(ivLoadBody, View.VISIBLE);
                AppHelper.setViewState(tvLoadTip, View.VISIBLE);
                AppHelper.setViewState(mLlBg, View.VISIBLE);
                if (loadGifDrawable != null && loadGifDrawable.isPlaying()) {
                    loadGifDrawable.stop();
                }
                AppHelper.setViewState(ivLoadImgBody, View.GONE);
            } else if (loadType == TYPE_LOADING) {
                lastLoadType = loadType;
                ivLoadBody.setImageResource(R.drawable.bg_transparant);
                // Started only if it is not already playing, so reaching this branch from a
                // stopped state resumes the animation.
                if (loadGifDrawable != null && !loadGifDrawable.isPlaying()) {
                    loadGifDrawable.start();
                }
                AppHelper.setViewState(mLlBg, View.VISIBLE);
                AppHelper.setViewState(ivLoadImgBody, View.VISIBLE);
                AppHelper.setViewState(ivLoadBody, View.INVISIBLE);
                AppHelper.setViewState(tvLoadTip, View.INVISIBLE);
            } else {
                // An unknown code changes no view but resets to the marker value, so the next
                // valid call is always applied.
                lastLoadType = -1024;
            }
        } catch (Throwable e) {
            Logger.e("change load state error", e);
        }
    }

}
