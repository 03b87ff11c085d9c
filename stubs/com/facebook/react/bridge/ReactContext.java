/* Stand-in for React Native (host runtime, not served). Holds what the RN bridge would: the native
 * modules and view managers of the packages (looked up by class or by getName()), the current
 * activity, and the JS side's event listeners. There is no JS engine: getJSModule(RCTDeviceEventEmitter)
 * hands each emit synchronously to the JSEventListeners that the host (a test or the start command)
 * has added, as JS's DeviceEventEmitter.addListener would receive it. */
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.annotation.Nullable;

import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.ViewManager;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactContext extends ContextWrapper {

    /** The JS side of the event emitter: what JS code listens to. */
    public interface JSEventListener {
        void onEvent(String eventName, @Nullable Object data);
    }

    private final Map<String, NativeModule> mNativeModules;
    private final Map<String, ViewManager> mViewManagers;
    private final List<JSEventListener> mJSEventListeners;
    private final ReactContext mShared;
    private WeakReference<Activity> mCurrentActivity;

    public ReactContext(Context base) {
        super(base);
        mNativeModules = new LinkedHashMap<>();
        mViewManagers = new LinkedHashMap<>();
        mJSEventListeners = new CopyOnWriteArrayList<>();
        mShared = this;
    }

    protected ReactContext(Context base, ReactContext shared) {
        super(base);
        mNativeModules = shared.mNativeModules;
        mViewManagers = shared.mViewManagers;
        mJSEventListeners = shared.mJSEventListeners;
        mShared = shared;
    }

    public void registerNativeModule(NativeModule module) {
        mNativeModules.put(module.getName(), module);
    }

    public void registerViewManager(ViewManager manager) {
        mViewManagers.put(manager.getName(), manager);
    }

    @Nullable
    public <T extends NativeModule> T getNativeModule(Class<T> nativeModuleInterface) {
        for (NativeModule module : mNativeModules.values()) {
            if (nativeModuleInterface.isInstance(module)) {
                return nativeModuleInterface.cast(module);
            }
        }
        return null;
    }

    @Nullable
    public NativeModule getNativeModule(String moduleName) {
        return mNativeModules.get(moduleName);
    }

    @Nullable
    public ViewManager getViewManager(String name) {
        return mViewManagers.get(name);
    }

    public void addJSEventListener(JSEventListener listener) {
        mJSEventListeners.add(listener);
    }

    public void removeJSEventListener(JSEventListener listener) {
        mJSEventListeners.remove(listener);
    }

    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        if (jsInterface == DeviceEventManagerModule.RCTDeviceEventEmitter.class) {
            DeviceEventManagerModule.RCTDeviceEventEmitter emitter = (eventName, data) -> {
                for (JSEventListener listener : mJSEventListeners) {
                    listener.onEvent(eventName, data);
                }
            };
            return jsInterface.cast(emitter);
        }
        throw new IllegalArgumentException("no JS module " + jsInterface.getName() + " in this host");
    }

    public void onHostResume(@Nullable Activity activity) {
        mShared.mCurrentActivity = new WeakReference<>(activity);
    }

    public void onHostDestroy(@Nullable Activity activity) {
        if (getCurrentActivity() == activity) {
            mShared.mCurrentActivity = null;
        }
    }

    @Nullable
    public Activity getCurrentActivity() {
        WeakReference<Activity> ref = mShared.mCurrentActivity;
        return ref == null ? null : ref.get();
    }
}
