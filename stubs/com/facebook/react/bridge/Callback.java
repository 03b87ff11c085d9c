/* Stand-in for React Native (host runtime, not served): a JS callback handed to a @ReactMethod; the host supplies it. */
package com.facebook.react.bridge;

public interface Callback {
    void invoke(Object... args);
}
