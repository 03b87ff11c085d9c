/*
 * Receives JPush tag, tag-check and alias operation results, logs each one at error level, then
 * hands it to the superclass so the default handling still runs after the log line.
 */
package com.norvinor.zqty.helper;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

/**
 * 标签与别名操作结果回调
 */
public class JPushMessageReceiverHelper extends JPushMessageReceiver {
    /**
     * Log tag shared by the three callbacks below.
     */
    private static final String TAG = "JPushMessageReceiverHel";

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        Log.e(TAG, "onTagOperatorResult: " + jPushMessage);
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        Log.e(TAG, "onCheckTagOperatorResult: " + jPushMessage);
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        Log.e(TAG, "onAliasOperatorResult: " + jPushMessage);
        super.onAliasOperatorResult(context, jPushMessage);
    }
}
