/* Stand-in for React Native (host runtime, not served): a view manager for views without RN children. */
package com.facebook.react.uimanager;

import android.view.View;

public abstract class SimpleViewManager<T extends View> extends ViewManager<T> {
}
