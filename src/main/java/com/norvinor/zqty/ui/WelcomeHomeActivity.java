/*
 * Hosts the main screen: a bottom navigation bar drives a ViewPager whose swiping is turned off,
 * so only the bar's four menu items change the page. The bar hides while the soft keyboard is open
 * and comes back when it closes. Key presses go to the current fragment first. Back needs a double
 * press before the task moves to the background and every activity is finished. The adapter built
 * in initData is what navigation and key handling work through.
 */
package com.norvinor.zqty.ui;

import android.annotation.SuppressLint;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;

import com.norvinor.zqty.R;
import com.norvinor.zqty.base.BaseActivity;
import com.norvinor.zqty.base.BaseFragment;
import com.norvinor.zqty.base.SuperBaseFragmentAdapter;
import com.norvinor.zqty.helper.ActivityStackManager;
import com.norvinor.zqty.helper.DoubleClickHelper;
import com.norvinor.zqty.other.KeyboardWatcher;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.bridabex.module.input.adapter.NoScrollViewPager;

/**
 *    desc   : 欢迎介绍页
 */
public class WelcomeHomeActivity extends BaseActivity
        implements KeyboardWatcher.SoftKeyboardStateListener, BottomNavigationView.OnNavigationItemSelectedListener {

    private NoScrollViewPager mViewPager;
    private BottomNavigationView mBottomNavigationView;

    private SuperBaseFragmentAdapter<BaseFragment> mPagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome_home;
    }

    @Override
    public boolean isSwipeEnable() {
        return false;
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        return super.isStatusBarDarkFont();
    }

    @Override
    protected void initView() {
        mViewPager = findViewById(R.id.vp_home_pager);
        mBottomNavigationView = findViewById(R.id.bv_home_navigation);

        // 不使用图标默认变色
        mBottomNavigationView.setItemIconTintList(null);
        mBottomNavigationView.setOnNavigationItemSelectedListener(this);

        // Registers this activity for keyboard open and close events, which toggle the navigation
        // bar below.
        KeyboardWatcher.with(this)
                .setListener(this);

        // 屏蔽 ViewPager 滑动
        mViewPager.setNoScroll(true);
    }

    @Override
    protected void initData() {
        mPagerAdapter = new SuperBaseFragmentAdapter<>(this);
        mViewPager.setAdapter(mPagerAdapter);
        // 保留全部页面
        mViewPager.setOffscreenPageLimit(mPagerAdapter.getCount());
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Menu ids map to pages 0 to 3 in bar order; returning true lets the bar mark the item
        // selected, while an unknown id returns false and the bar keeps its current selection.
        switch (item.getItemId()) {
            case R.id.menu_home:
                mPagerAdapter.setCurrentItem(0);
                return true;
            case R.id.menu_home_team:
                mPagerAdapter.setCurrentItem(1);
                return true;
            case R.id.menu_message:
                mPagerAdapter.setCurrentItem(2);
                return true;
            case R.id.menu_my:
                mPagerAdapter.setCurrentItem(3);
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * {@link KeyboardWatcher.SoftKeyboardStateListener}
     */

    @Override
    public void onSoftKeyboardOpened(int keyboardHeight) {
        mBottomNavigationView.setVisibility(View.GONE);
    }

    @Override
    public void onSoftKeyboardClosed() {
        mBottomNavigationView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // If the current fragment consumes the key by returning true, the activity's default
        // handling is skipped.
        if (mPagerAdapter.getCurrentFragment() != null && mPagerAdapter.getCurrentFragment().onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // A press that DoubleClickHelper does not accept as the second of a pair only shows the
        // exit hint and returns.
        if (!DoubleClickHelper.isOnDoubleClick()) {
            toast(R.string.home_exit_hint);
            return;
        }
        // 移到后台
        moveTaskToBack(false);
        // Finishing is delayed 300 ms after the task moves back, so the activities are torn down
        // while the app is already in the background.
        postDelayed(() -> {
            // 销毁掉所有的界面
            ActivityStackManager.getInstance().finishAllActivities();
        }, 300);
    }

    @Override
    protected void onDestroy() {
        // The adapter and listener are detached before super.onDestroy, which drops the pager's
        // and bar's references to this activity's adapter and callbacks.
        mViewPager.setAdapter(null);
        mBottomNavigationView.setOnNavigationItemSelectedListener(null);
        super.onDestroy();
    }
}
