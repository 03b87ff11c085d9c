/* Stand-in for the hjq base module (not published): an AppCompatActivity that sets getLayoutId() as its
 * content, then runs initView() and initData(); it reads its intent extras by key, clicks ids through
 * onClick and posts delayed work. */
package com.hjq.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * Runs initLayout, initView and initData in that order from onCreate, so the views from
 * getLayoutId exist before initView. The extras helpers give 0 or null when the intent has no
 * extras. Delayed posts go through a main-thread Handler whose pending work onDestroy clears.
 */
public abstract class SuperBaseActivity extends AppCompatActivity implements View.OnClickListener {
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity();
    }

    protected void initActivity() {
        initLayout();
        initView();
        initData();
    }

    protected void initLayout() {
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    public ViewGroup getContentView() {
        return findViewById(Window.ID_ANDROID_CONTENT);
    }

    public SuperBaseActivity getActivity() {
        return this;
    }

    public Context getContext() {
        return this;
    }

    @Nullable
    public Bundle getBundle() {
        return getIntent().getExtras();
    }

    public int getInt(String name) {
        Bundle bundle = getBundle();
        return bundle == null ? 0 : bundle.getInt(name);
    }

    @Nullable
    public String getString(String name) {
        Bundle bundle = getBundle();
        return bundle == null ? null : bundle.getString(name);
    }

    @Nullable
    public ArrayList<String> getStringArrayList(String name) {
        Bundle bundle = getBundle();
        return bundle == null ? null : bundle.getStringArrayList(name);
    }

    public void setOnClickListener(@IdRes int... ids) {
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
    }

    public boolean postDelayed(Runnable r, long delayMillis) {
        return mHandler.postDelayed(r, delayMillis);
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
