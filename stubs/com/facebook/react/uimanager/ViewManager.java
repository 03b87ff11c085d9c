/* Stand-in for React Native (host runtime, not served): makes the native views JS asks for by getName()
 * and sets their props through the @ReactProp setters (what RN's UIManager does for JS). */
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.uimanager.annotations.ReactProp;

import java.lang.reflect.Method;
import java.util.Map;

public abstract class ViewManager<T extends View> {

    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    public T createView(ThemedReactContext reactContext) {
        return createViewInstance(reactContext);
    }

    /** Called when JS unmounts a view made here. */
    public void onDropViewInstance(T view) {
    }

    public void updateProperties(T viewToUpdate, Map<String, Object> props) {
        for (Method method : getClass().getMethods()) {
            ReactProp prop = method.getAnnotation(ReactProp.class);
            if (prop != null && props.containsKey(prop.name())) {
                try {
                    method.invoke(this, viewToUpdate, props.get(prop.name()));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalArgumentException("prop " + prop.name() + " of " + getName(), e);
                }
            }
        }
    }
}
