/* Stand-in for React Native (host runtime, not served): marker of interfaces implemented on the JS side. */
package com.facebook.react.bridge;

public interface JavaScriptModule {
}
