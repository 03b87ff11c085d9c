/* Stand-in for SmartSwipe (not served): swipe-back for every activity the filter allows. A finger that
 * goes down at the left edge and is lifted more than a third of the screen to the right acts as Back.
 * The filter is asked when the gesture ends, so an activity may change its mind. */
package com.billy.android.swipe;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

public class SmartSwipeBack {

    public interface ActivitySwipeBackFilter {
        boolean onFilter(Activity activity);
    }

    /**
     * Unlike SmartSwipe, which moves the activity along with the finger while it slides, nothing
     * moves on screen in this stub; Back is only triggered once the finger lifts far enough.
     */
    public static void activitySlidingBack(Application application, ActivitySwipeBackFilter filter) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                wrap(activity, filter);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private static void wrap(Activity activity, ActivitySwipeBackFilter filter) {
        Window window = activity.getWindow();
        Window.Callback original = window.getCallback();
        if (original == null) {
            return;
        }
        float edge = 20 * activity.getResources().getDisplayMetrics().density;
        float[] downX = {-1};
        window.setCallback((Window.Callback) Proxy.newProxyInstance(Window.Callback.class.getClassLoader(),
                new Class<?>[]{Window.Callback.class}, (proxy, method, args) -> {
                    if ("dispatchTouchEvent".equals(method.getName())) {
                        MotionEvent event = (MotionEvent) args[0];
                        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                            downX[0] = event.getX() <= edge ? event.getX() : -1;
                        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && downX[0] >= 0) {
                            int width = window.getDecorView().getWidth();
                            boolean swiped = event.getX() - downX[0] > width / 3f;
                            downX[0] = -1;
                            if (swiped && (filter == null || filter.onFilter(activity))) {
                                activity.onBackPressed();
                                return true;
                            }
                        }
                    }
                    try {
                        return method.invoke(original, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                }));
    }
}
