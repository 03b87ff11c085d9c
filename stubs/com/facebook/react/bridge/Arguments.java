/* Stand-in for React Native (host runtime, not served): makes the maps sent to JS, as plain Java maps. */
package com.facebook.react.bridge;

public class Arguments {
    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }
}
