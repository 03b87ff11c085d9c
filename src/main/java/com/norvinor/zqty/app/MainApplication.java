/*
 * Application that gives React Native a single host. The host has developer support off, uses
 * "index" as the bundle's entry module and registers one native package, CustomMethodPackage.
 */
package com.norvinor.zqty.app;

import android.app.Application;

import com.norvinor.zqty.rn.CustomMethodPackage;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;

import java.util.Collections;
import java.util.List;

/**
 * React Native application: its host builds the app's "A_Method" package.
 */
public class MainApplication extends Application implements ReactApplication {

    /**
     * Created once with the application; getReactNativeHost returns this same instance on every
     * call.
     */
    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            // Off, so the host does not use React Native's developer tools.
            return false;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            return Collections.singletonList(new CustomMethodPackage());
        }

        @Override
        protected String getJSMainModuleName() {
            return "index";
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }
}
