/*
 * Lets a caller listen to a set of broadcast actions through a callback: build it with a Context,
 * set the callback, call registerMsgReceiver with the action names, and later
 * unRegisterMsgReceiver on the same instance. The hasRegist flag keeps registration and
 * unregistration paired, so repeat calls do nothing.
 */
package com.norvinor.zqty.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import cn.bridabex.www.toolslib.utils.Logger;

public class MsgReceiverHelper extends BroadcastReceiver {
    private Context context;
    private onReceiverCallBack mOnReceiverCallBack;
    private boolean hasRegist;

    {
        hasRegist = false;
    }

    /**
     * The no-argument form leaves context null, so registerMsgReceiver silently returns for such
     * an instance.
     */
    public MsgReceiverHelper() {
    }

    public MsgReceiverHelper(Context context) {
        this.context = context;
    }

    public void registerMsgReceiver(String... broadcastName) {
        if (hasRegist) return;
        if (context == null) return;
        // Each guard returns before hasRegist is set, so a later call with action names can still
        // register.
        if (broadcastName == null || broadcastName.length == 0) return;
        hasRegist = true;
        IntentFilter filter = new IntentFilter();
        for (String name : broadcastName) {
            filter.addAction(name);
        }
        context.registerReceiver(this, filter);
    }

    public void unRegisterMsgReceiver() {
        if (hasRegist) {
            if (context != null) {
                context.unregisterReceiver(this);
                hasRegist = false;
            }
        }
    }

    public void setOnReceiverCallBack(onReceiverCallBack mOnReceiverCallBack) {
        this.mOnReceiverCallBack = mOnReceiverCallBack;
    }

    public interface onReceiverCallBack {
        void onMsgReceive(Context context, Intent intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Callback exceptions are caught and logged so they never escape onReceive.
        try {
            if (mOnReceiverCallBack != null) {
                mOnReceiverCallBack.onMsgReceive(context, intent);
            }
        } catch (Exception e) {
            Logger.e("收到广播刷新UI异常", e);
        }
    }
}
