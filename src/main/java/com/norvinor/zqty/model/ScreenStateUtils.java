/*
 * Reports whether the screen is on, either by asking PowerManager once or by listening for
 * screen-off, screen-on and user-present broadcasts. register wraps a callback in a
 * ScreenBroadcastReceiver and registers it on the given context. The caller must keep the returned
 * receiver and pass it to unregister with the same context when done. The receiver turns each
 * broadcast into one of the three OnStateCallback codes.
 */
package com.norvinor.zqty.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;

public class ScreenStateUtils {
    public interface OnStateCallback {
        /**
         * Codes passed to onStateResult; getScreenState only ever returns SCREEN_OFF or SCREEN_ON,
         * never USER_PRESENT.
         */
        int SCREEN_OFF = 0;
        int SCREEN_ON = 1;
        int USER_PRESENT = 2;

        void onStateResult(int state);
    }

    public static int getScreenState(Context mContext) {
        PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        // Without a PowerManager the screen is assumed to be on.
        if (pm == null) {
            return OnStateCallback.SCREEN_ON;
        }
        // isInteractive exists from API 20; older versions fall back to isScreenOn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            return pm.isInteractive() ? OnStateCallback.SCREEN_ON : OnStateCallback.SCREEN_OFF;
        } else {
            return pm.isScreenOn() ? OnStateCallback.SCREEN_ON : OnStateCallback.SCREEN_OFF;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT_WATCH)
    private int getDisplayState(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return Display.STATE_UNKNOWN;
        } else {
            return windowManager.getDefaultDisplay().getState();
        }
    }

    public static ScreenBroadcastReceiver register(Context context, OnStateCallback callback) {
        ScreenBroadcastReceiver receiver = new ScreenBroadcastReceiver(callback);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // Screen on and off broadcasts reach only receivers registered at runtime like this one,
        // not receivers declared in the manifest.
        context.registerReceiver(receiver, filter);

        return receiver;
    }

    public static void unregister(Context context, ScreenBroadcastReceiver receiver) {
        if (receiver != null) {
            // Unregistering a receiver that is not registered on this context throws
            // IllegalArgumentException, so call this once per register.
            context.unregisterReceiver(receiver);
        }
    }

    public static class ScreenBroadcastReceiver extends BroadcastReceiver {
        private OnStateCallback callback;

        public ScreenBroadcastReceiver(OnStateCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Actions other than the three registered ones are ignored, and so is every broadcast
            // when callback is null.
            String action = intent.getAction();
            if (TextUtils.equals(action, Intent.ACTION_SCREEN_OFF)) {
                if (callback != null) {
                    callback.onStateResult(OnStateCallback.SCREEN_OFF);
                }
            } else if (TextUtils.equals(action, Intent.ACTION_SCREEN_ON)) {
                if (callback != null) {
                    callback.onStateResult(OnStateCallback.SCREEN_ON);
                }
            } else if (TextUtils.equals(action, Intent.ACTION_USER_PRESENT)) {
                if (callback != null) {
                    callback.onStateResult(OnStateCallback.USER_PRESENT);
                }
            }
        }
    }
}
