/* Stand-in for React Native (host runtime, not served): a map built on the native side for JS. */
package com.facebook.react.bridge;

public interface WritableMap extends ReadableMap {
    void putBoolean(String key, boolean value);

    void putInt(String key, int value);

    void putString(String key, String value);

    void merge(ReadableMap source);
}
