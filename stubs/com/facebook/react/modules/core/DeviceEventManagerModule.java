/* Stand-in for React Native (host runtime, not served): holds the JS-side event emitter interface;
 * ReactContext.getJSModule hands emits to the host's JS listeners. */
package com.facebook.react.modules.core;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.JavaScriptModule;

public class DeviceEventManagerModule {
    public interface RCTDeviceEventEmitter extends JavaScriptModule {
        void emit(String eventName, @Nullable Object data);
    }
}
