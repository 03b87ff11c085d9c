/* Stand-in for React Native (host runtime, not served): a native module, found by the JS host under getName(). */
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
