/*
 * Collects app-wide helpers: a registry of open activities that can be finished one at a time or
 * all at once, a reflective cleanup of the input method manager's view references, network client
 * setup, a double-press check, toasts, opening a URL in the browser, and emitting events to React
 * Native's JavaScript side. The activity registry is the only instance state. The static helpers
 * share only the last-press time.
 */
package com.norvinor.zqty.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.IntDef;

import cn.bridabex.www.toolslib.utils.Logger;
import cn.bridabex.www.toolslib.utils.MyTextUtils;

import com.norvinor.zqty.app.MyApp;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.MemoryCookieStore;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class AppHelper {
    /**
     * Keys are simple class names, so two activity classes with the same simple name in different
     * packages share one slot.
     */
    private TreeMap<String, Activity> activities = new TreeMap<String, Activity>();

    /**
     * A source-only annotation that limits int arguments to the three View visibility constants.
     */
    @IntDef({View.VISIBLE, View.INVISIBLE, View.GONE})
    @Retention(RetentionPolicy.SOURCE)
    @interface Visibility {

    }

    public AppHelper() {

    }

    public void addAct(Activity activity) {
        if (activity != null) {
            addAct(activity.getClass().getSimpleName(), activity);
        }
    }

    public void quitAct(Activity activity) {
        // Only the instance stored under the class name is finished. A second instance of the same
        // class, which addAct never stored, leaves the registered one untouched.
        if (activity != null && activities.get(activity.getClass().getSimpleName()) == activity) {
            quitAct(activity.getClass().getSimpleName());
        }
    }

    public void addAct(String actCls, Activity activity) {
        if (activity != null) {
            // The first registration wins. A later instance of the same class is not stored while
            // the first is still registered.
            if (!activities.containsKey(actCls)) {
                activities.put(actCls, activity);
            }
        }
    }

    public void quitAct(String actCls) {
        if (activities.containsKey(actCls)) {
            Activity activity = activities.get(actCls);
            // Activities that are already finishing are not finished again, and the entry is
            // removed either way.
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
            activities.remove(actCls);
        }
    }

    public synchronized void quitAllAct() {
        try {
            Iterator<Map.Entry<String, Activity>> iterator = activities.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Activity> next = iterator.next();
                Activity activity = next.getValue();
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
            }
            // The map is cleared only after the loop, so if an exception interrupts the loop, the
            // remaining entries stay in the map.
            activities.clear();
        } catch (Exception e) {
            Logger.e("\u6e05\u9000\u5f02\u5e38", e);
        }
    }

    /**
     * Nulls three hidden InputMethodManager fields by reflection so the service drops its
     * references to views. All three fields are looked up before any is cleared, so if one name is
     * missing, none is changed and the Throwable is only logged. Each field is set to null only if
     * it currently holds a value.
     */
    public static void fixInputMethodManagerLeak(Context context) {
        if (context == null) {
            return;
        }
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm == null) {
                return;
            }
            Field mCurRootView = imm.getClass().getDeclaredField("mCurRootView");
            Field mServedView = imm.getClass().getDeclaredField("mServedView");
            Field mNextServedView = imm.getClass().getDeclaredField("mNextServedView");
            if (!mCurRootView.isAccessible()) {
                mCurRootView.setAccessible(true);
            }
            Object obj_get = mCurRootView.get(imm);
            if (obj_get != null) {
                mCurRootView.set(imm, null);
            }
            if (!mServedView.isAccessible()) {
                mServedView.setAccessible(true);
            }
            obj_get = mServedView.get(imm);
            if (obj_get != null) {
                mServedView.set(imm, null);
            }
            if (!mNextServedView.isAccessible()) {
                mNextServedView.setAccessible(true);
            }
            obj_get = mNextServedView.get(imm);
            if (obj_get != null) {
                mNextServedView.set(imm, null);
            }
        } catch (Throwable t) {
            Logger.e("\u7f6e\u7a7a\u5904\u7406\u5f02\u5e38", t);
        }
    }

    public static void setViewState(View view, @Visibility int state) {
        // A null view is ignored, and the call is skipped when the view already has the requested
        // state.
        if (view != null && view.getVisibility() != state) {
            view.setVisibility(state);
        }
    }

    /**
     * Sets 60-second read, write and connect timeouts and keeps cookies only in memory, so they
     * are lost when the process ends. It also disables caching and has OkGo retry a failed request
     * twice. Requests made through OkGo before this runs do not use this client.
     */
    public static void initOkHttp(Application application) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(60000L, TimeUnit.MILLISECONDS);
        builder.writeTimeout(60000L, TimeUnit.MILLISECONDS);
        builder.connectTimeout(60000L, TimeUnit.MILLISECONDS);
        builder.cookieJar(new CookieJarImpl(new MemoryCookieStore()));
        OkGo.getInstance().init(application)
                .setOkHttpClient(builder.build())
                .setCacheMode(CacheMode.NO_CACHE)
                .setCacheTime(-1)
                .setRetryCount(2);
    }

    /**
     * The start time of the current press window. It is zero until the first call, so the first
     * call always returns false.
     */
    private static long firstTime;

    /**
     * Example: a press at t=10000 ms stores 10000 and returns false. A press at 12500 returns true
     * without updating the stored time. A press at 13001 is more than 3000 ms after 10000, so it
     * returns false and starts a new window. Presses inside a window never extend it.
     */
    public static boolean isDoublePress() {
        long secondTime = System.currentTimeMillis();
        if (secondTime - firstTime > 3000) {//两次按键时间间隔大于3秒，不算连按
            firstTime = secondTime;//更新firstTime
            return false;
        } else {
            return true;//两次按键间隔不超过3秒
        }
    }

    @Deprecated
    public static void waitToDoWork() {
        try {
            Toast.makeText(MyApp.getApp(), "\u5f00\u53d1\u4e2d", Toast.LENGTH_SHORT).show();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Any failure to show the toast is printed, not rethrown.
     */
    public static void waitToDoWork(CharSequence msg) {
        try {
            Toast.makeText(MyApp.getApp(), msg, Toast.LENGTH_SHORT).show();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * An empty url does nothing. The intent is resolved by the system to a browser; if no
     * activity can be started, the error is only logged.
     */
    public static void openWeb(String url) {
        try {
            if (!MyTextUtils.checkIsEmpty(url)) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApp.getApp().startActivity(intent);
            }
        } catch (Throwable e) {
            Logger.e("\u8bf7\u6c42\u5931\u8d25", e);
        }
    }

    /**
     * Emits under a fixed event name; a null context drops the event silently.
     */
    public static void sendMsg2Js(ReactContext reactContext, WritableMap map) {
        if (reactContext != null) {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("A_Method", map);
        }
    }

    /**
     * Works the same as the overload above, but the event name is chosen by the caller.
     */
    public static void sendMsg2Js(ReactContext reactContext, String method, WritableMap map) {
        if (reactContext != null) {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(method, map);
        }
    }
}
