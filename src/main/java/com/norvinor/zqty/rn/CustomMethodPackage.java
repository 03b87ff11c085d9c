/*
 * Registers native pieces with React Native. createViewManagers supplies the DkPlayerManager and
 * WebviewManager view managers, and createNativeModules supplies one MethodModule built on the
 * React application context.
 */
package com.norvinor.zqty.rn;

import androidx.annotation.NonNull;

import com.norvinor.zqty.view.rn.DkPlayerManager;
import com.norvinor.zqty.view.rn.WebviewManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CustomMethodPackage implements ReactPackage {
    @Override
    public @NonNull
    List<ViewManager> createViewManagers(@NonNull ReactApplicationContext reactContext) {
        // Fresh instances are created on each call and returned in a fixed-size list.
        return Arrays.asList(new DkPlayerManager(), new WebviewManager());
    }

    @Override
    public @NonNull
    List<NativeModule> createNativeModules(@NonNull ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new MethodModule(reactContext));
        return modules;
    }
}
