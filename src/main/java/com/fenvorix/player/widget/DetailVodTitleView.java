/*
 * A top title bar for the player controller with a back button, title, system time and battery
 * icon, plus an extra layout that replaces a blank spacer in full screen. The ControlWrapper
 * received in attach drives it. onVisibilityChanged follows the controller's show and hide, and
 * onPlayerStateChanged switches between the spacer and the extra layout and pads the bar for
 * display cutouts. Some play states and locking hide the bar. A BatteryReceiver, registered only
 * while the view is attached to a window, sets the battery icon level. showTitlePortrait decides
 * whether the bar appears outside full screen. attach must precede the visibility and player-state
 * callbacks and any back click, since those use the wrapper without a null check.
 */
package com.fenvorix.player.widget;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.BatteryManager;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dueeeke.videoplayer.controller.ControlWrapper;
import com.dueeeke.videoplayer.controller.IControlComponent;
import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videoplayer.util.PlayerUtils;
import com.fenvorix.videoviewcontral.R;

/**
 * 播放器顶部标题栏
 */
public class DetailVodTitleView extends FrameLayout implements IControlComponent {

    /**
     * Padded on the cutout side in landscape by onPlayerStateChanged.
     */
    private LinearLayout mTitleContainer;
    /**
     * Shown in full screen or when showTitlePortrait is false; otherwise it is swapped out for
     * space.
     */
    private LinearLayout mLlExtraLayout;
    private ControlWrapper mControlWrapper;
    private ImageView back;
    private TextView mTitle;
    private TextView mSysTime;
    private TextView mSpeed;
    private TextView mEpisode;
    private TextView mSize;
    private Space space;
    /**
     * Created once per view; registered in onAttachedToWindow and unregistered in
     * onDetachedFromWindow, so registrations and removals stay paired.
     */
    private BatteryReceiver mBatteryReceiver;
    /**
     * True by default. When false, the bar stays hidden outside full screen and ignores the
     * controller's show and hide there.
     */
    private boolean showTitlePortrait = true;

    /**
     * Inflates the bar, starts hidden, wires the back button and creates the battery receiver; the
     * other two constructors repeat this. With the default flag the spacer is shown and the extra
     * layout hidden, but unlike setShowTitlePortrait(true) the back button stays visible.
     */
    public DetailVodTitleView(@NonNull Context context) {
        super(context);
        setVisibility(GONE);

        LayoutInflater.from(getContext()).inflate(R.layout.detail_layout_title_view, this, true);

        space = findViewById(R.id.space);
        mLlExtraLayout = findViewById(R.id.ll_extra_layout);
        mTitleContainer = findViewById(R.id.title_container);
        back = findViewById(R.id.back);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Activity activity = PlayerUtils.scanForActivity(getContext());
                // If no activity is found in the context chain, the click is ignored.
                if (activity != null) {
                    // In full screen, back first frees the requested orientation and leaves full
                    // screen instead of closing the screen; only outside full screen does it
                    // finish the activity.
                    if (mControlWrapper.isFullScreen()) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                        mControlWrapper.stopFullScreen();
                    } else {
                        activity.finish();
                    }
                }
            }
        });
        mTitle = findViewById(R.id.title);
        mSysTime = findViewById(R.id.sys_time);
        mSize = findViewById(R.id.tv_size);
        mSpeed = findViewById(R.id.tv_speed);
        mEpisode = findViewById(R.id.tv_episode);

        ImageView iv_battery = findViewById(R.id.iv_battery);
        mBatteryReceiver = new BatteryReceiver(iv_battery);

        if (showTitlePortrait) {
            // 显示空白间隔，不显示扩展功能布局
            space.setVisibility(VISIBLE);
            mLlExtraLayout.setVisibility(GONE);
        }

    }

    /**
     * Same setup as the single-argument constructor, used when the view is inflated from XML.
     */
    public DetailVodTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);

        LayoutInflater.from(getContext()).inflate(R.layout.detail_layout_title_view, this, true);

        space = findViewById(R.id.space);
        mLlExtraLayout = findViewById(R.id.ll_extra_layout);
        mTitleContainer = findViewById(R.id.title_container);
        back = findViewById(R.id.back);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Activity activity = PlayerUtils.scanForActivity(getContext());
                if (activity != null) {
                    if (mControlWrapper.isFullScreen()) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                        mControlWrapper.stopFullScreen();
                    } else {
                        activity.finish();
                    }
                }
            }
        });
        mTitle = findViewById(R.id.title);
        mSysTime = findViewById(R.id.sys_time);
        mSize = findViewById(R.id.tv_size);
        mSpeed = findViewById(R.id.tv_speed);
        mEpisode = findViewById(R.id.tv_episode);

        ImageView iv_battery = findViewById(R.id.iv_battery);
        mBatteryReceiver = new BatteryReceiver(iv_battery);

        if (showTitlePortrait) {
            // 显示空白间隔，不显示扩展功能布局
            space.setVisibility(VISIBLE);
            mLlExtraLayout.setVisibility(GONE);
        }

    }

    /**
     * Same setup again, with a default style attribute passed to the superclass.
     */
    public DetailVodTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVisibility(GONE);

        LayoutInflater.from(getContext()).inflate(R.layout.detail_layout_title_view, this, true);

        space = findViewById(R.id.space);
        mLlExtraLayout = findViewById(R.id.ll_extra_layout);
        mTitleContainer = findViewById(R.id.title_container);
        back = findViewById(R.id.back);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Activity activity = PlayerUtils.scanForActivity(getContext());
                if (activity != null) {
                    if (mControlWrapper.isFullScreen()) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                        mControlWrapper.stopFullScreen();
                    } else {
                        activity.finish();
                    }
                }
            }
        });
        mTitle = findViewById(R.id.title);
        mSysTime = findViewById(R.id.sys_time);
        mSize = findViewById(R.id.tv_size);
        mSpeed = findViewById(R.id.tv_speed);
        mEpisode = findViewById(R.id.tv_episode);

        ImageView iv_battery = findViewById(R.id.iv_battery);
        mBatteryReceiver = new BatteryReceiver(iv_battery);

        if (showTitlePortrait) {
            // 显示空白间隔，不显示扩展功能布局
            space.setVisibility(VISIBLE);
            mLlExtraLayout.setVisibility(GONE);
        }

    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering here pairs with the registration in onAttachedToWindow, so the receiver
        // only lives while the view is in a window.
        super.onDetachedFromWindow();
        //注销电量变化广播
        getContext().unregisterReceiver(mBatteryReceiver);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        //监听广播，注册电量变化广播
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current level
        // at once instead of waiting for the next change.
        getContext().registerReceiver(mBatteryReceiver, intentFilter);
    }

    @Override
    public void attach(@NonNull ControlWrapper controlWrapper) {
        mControlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
        // Outside full screen with showTitlePortrait false, the controller's show and hide leave
        // the bar untouched.
        if (!mControlWrapper.isFullScreen()) {
            //不是全屏下时不改变标题栏
            if (!showTitlePortrait) {
                return;
            }
        }
        if (isVisible) {
            // The time is refreshed and the animation started only on a real GONE to VISIBLE
            // change, so repeated show calls neither restart the animation nor refresh the time.
            if (getVisibility() == GONE) {
                //更新系统时间
                mSysTime.setText(PlayerUtils.getCurrentSystemTime());
                setVisibility(VISIBLE);
                if (anim != null) {
                    this.startAnimation(anim);
                }
            }
        } else {
            // Hiding animates only when an animation is given.
            if (getVisibility() == VISIBLE) {
                setVisibility(GONE);
                if (anim != null) {
                    this.startAnimation(anim);
                }
            }
        }
    }

    @Override
    public void onPlayStateChanged(int playState) {
        // The bar hides in idle, completed, aborted, preparing, prepared and error states; any
        // other play state leaves its visibility unchanged.
        switch (playState) {
            case VideoView.STATE_IDLE:
            case VideoView.STATE_PLAYBACK_COMPLETED:
            case VideoView.STATE_START_ABORT:
            case VideoView.STATE_PREPARING:
            case VideoView.STATE_PREPARED:
            case VideoView.STATE_ERROR:
                //隐藏自己
                setVisibility(GONE);
                break;
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
        switch (playerState) {
            case VideoView.PLAYER_FULL_SCREEN:
                // Entering full screen shows the bar only if the controller is currently showing.
                // The layout change and title selection happen either way.
                if (mControlWrapper.isShowing()) {
                    setVisibility(VISIBLE);
                    //更新系统时间
                    mSysTime.setText(PlayerUtils.getCurrentSystemTime());
                }
                space.setVisibility(GONE);
                mLlExtraLayout.setVisibility(VISIBLE);
                mTitle.setSelected(true);
                break;
            default:
                // In any non-full-screen player state with showTitlePortrait set, the bar follows
                // the controller and uses the spacer layout; without it, the bar hides and title
                // selection is cleared.
                if (showTitlePortrait) {
                    if (mControlWrapper.isShowing()) {
                        setVisibility(VISIBLE);
                    }
                    mLlExtraLayout.setVisibility(GONE);
                    space.setVisibility(VISIBLE);
                } else {
                    setVisibility(GONE);
                    mTitle.setSelected(false);
                }
                break;
        }
        //全面屏适配
        Activity activity = PlayerUtils.scanForActivity(getContext());
        // Cutout padding is reapplied after every player-state change, based on the requested
        // orientation. Portrait clears it, landscape pads the left side and reverse landscape the
        // right side by the cutout height, and any other orientation keeps the previous padding.
        // With a cutout height of 80 px in landscape the padding becomes (80, 0, 0, 0).
        if (activity != null && mControlWrapper.hasCutout()) {
            int orientation = activity.getRequestedOrientation();
            int cutoutHeight = mControlWrapper.getCutoutHeight();
            if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                mTitleContainer.setPadding(0, 0, 0, 0);
            } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                mTitleContainer.setPadding(cutoutHeight, 0, 0, 0);
            } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                mTitleContainer.setPadding(0, 0, cutoutHeight, 0);
            }
        }
    }

    @Override
    public void setProgress(int duration, int position) {

    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
        // Locking hides the bar and unlocking shows it, regardless of showTitlePortrait or whether
        // the controller is showing.
        if (isLocked) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }


    /**
     * Static, so it holds only the icon view and not the title bar.
     */
    private static class BatteryReceiver extends BroadcastReceiver {

        private ImageView pow;

        public BatteryReceiver(ImageView pow) {
            this.pow = pow;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            // A broadcast without extras leaves the icon unchanged.
            if (extras == null) return;
            //设置电池电量
            int level = extras.getInt(BatteryManager.EXTRA_LEVEL);
            int scale = extras.getInt(BatteryManager.EXTRA_SCALE);
            // Integer percentage: level 45 on scale 100 gives 45, and level 3 on scale 4 gives 75.
            // The icon drawable's level is then set to that number.
            int percentage = level * 100 / scale;
            pow.getDrawable().setLevel(percentage);
        }
    }

    /**
     * These getters expose the extra layout's text views so the host can attach handlers; this
     * class sets none on them.
     */
    public TextView getSpeedButton() {
        return mSpeed;
    }

    public TextView getEpisodeButton() {
        return mEpisode;
    }

    public TextView getSizeButton() {
        return mSize;
    }

    /**
     * Unlike the constructors, this also toggles the back button. True hides back and the extra
     * layout and shows the spacer; false does the reverse. The bar's own visibility is not changed
     * here; the flag takes effect on later callbacks.
     */
    public void setShowTitlePortrait(boolean showTitlePortrait) {
        this.showTitlePortrait = showTitlePortrait;
        if (showTitlePortrait) {
            // 显示空白间隔，不显示扩展功能布局和返回按钮
            space.setVisibility(VISIBLE);
            mLlExtraLayout.setVisibility(GONE);
            back.setVisibility(GONE);
        } else {
            space.setVisibility(GONE);
            mLlExtraLayout.setVisibility(VISIBLE);
            back.setVisibility(VISIBLE);
        }
    }
}
