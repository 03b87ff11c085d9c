/* Stand-in for React Native (host runtime, not served): the Application that owns the ReactNativeHost. */
package com.facebook.react;

public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
