/* Stand-in for React Native (host runtime, not served): puts a ReactRootView for the main component
 * into the activity's window and passes the activity's lifecycle to the ReactInstanceManager. */
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * Loads the main component's root view on create; React Native's loadApp throws
 * IllegalStateException while a root view is set, but here a second call replaces it without
 * unmounting the first.
 */
public class ReactActivityDelegate {
    private final ReactActivity mActivity;
    @Nullable
    private final String mMainComponentName;
    private ReactRootView mReactRootView;

    public ReactActivityDelegate(ReactActivity activity, @Nullable String mainComponentName) {
        mActivity = activity;
        mMainComponentName = mainComponentName;
    }

    @Nullable
    protected Bundle getLaunchOptions() {
        return null;
    }

    protected ReactRootView createRootView() {
        return new ReactRootView(getContext());
    }

    protected ReactNativeHost getReactNativeHost() {
        return ((ReactApplication) mActivity.getApplication()).getReactNativeHost();
    }

    public ReactInstanceManager getReactInstanceManager() {
        return getReactNativeHost().getReactInstanceManager();
    }

    public String getMainComponentName() {
        return mMainComponentName;
    }

    @Nullable
    public ReactRootView getReactRootView() {
        return mReactRootView;
    }

    protected void onCreate(Bundle savedInstanceState) {
        String mainComponentName = getMainComponentName();
        if (mainComponentName != null) {
            loadApp(mainComponentName);
        }
    }

    protected void loadApp(String appKey) {
        mReactRootView = createRootView();
        mReactRootView.startReactApplication(getReactInstanceManager(), appKey, getLaunchOptions());
        mActivity.setContentView(mReactRootView);
    }

    protected void onResume() {
        if (getReactNativeHost().hasInstance()) {
            getReactInstanceManager().onHostResume(mActivity);
        }
    }

    protected void onPause() {
        if (getReactNativeHost().hasInstance()) {
            getReactInstanceManager().onHostPause(mActivity);
        }
    }

    protected void onDestroy() {
        if (mReactRootView != null) {
            mReactRootView.unmountReactApplication();
            mReactRootView = null;
        }
        if (getReactNativeHost().hasInstance()) {
            getReactInstanceManager().onHostDestroy(mActivity);
        }
    }

    protected Context getContext() {
        return mActivity;
    }
}
