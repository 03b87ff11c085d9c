/*
 * Handles JPush broadcasts by action string: every intent's extras are logged first, registration
 * and connection changes are only logged, a received notification asks the main activity to
 * refresh its user data, and an opened notification is routed by the url field of its JSON extra.
 * Routing goes either to the React side through SendMsg2RnHelper or to
 * BaseRnActivity.startRnActivity, both via the activity held in MyApp's act field. Any exception
 * in onReceive is caught and only its message is logged.
 */
package com.norvinor.zqty.helper;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.bridabex.www.toolslib.utils.Logger;

import com.norvinor.zqty.app.MyApp;
import com.norvinor.zqty.base.BaseRnActivity;
import com.norvinor.zqty.rn.page.MainMixtureActivity;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiverHelper extends BroadcastReceiver {
    private static final String TAG = "JIGUANG-Example";

    /**
     * Looked up on the first broadcast and reused by later ones on this instance.
     */
    private NotificationManager nm;
    /**
     * Filled by jumpPushPage from the latest opened notification; if parsing fails they keep what
     * this instance held before.
     */
    private String id;
    private String url;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (null == nm) {
                nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            }
            Bundle bundle = intent.getExtras();
            Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

            // Each branch matches one JPush action string; an action not listed falls to the last
            // branch and is only logged.
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
                processCustomMessage(context, bundle);

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
                int notificationId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notificationId);
                receivingNotification(context, bundle);

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
                jumpPushPage(bundle);

            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // The connection flag reads as false when the extra is missing.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            Log.e(TAG, "onReceive: " + e.getMessage());
        }
    }

    /**
     * Reads id and url from the EXTRA JSON, then picks the target by url: PushDetails and
     * RecommendDetails go to the React context under the key id or push_sheet_id, while
     * GameDetails, InfoDetails and VideoDetails start an RN activity of that name with the id. For
     * example {"id":"7","url":"GameDetails"} starts GameDetails with id 7; any other url opens
     * nothing.
     */
    private void jumpPushPage(Bundle bundle) {
        try {
            String extras = bundle.getString("cn.jpush.android.EXTRA");
            JSONObject jsonObject = new JSONObject(extras);
            // getString throws on a missing key, and id is read before url, so an extra holding
            // only id updates id alone.
            id = jsonObject.getString("id");
            url = jsonObject.getString("url");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (url.equals("PushDetails")) {
            SendMsg2RnHelper.jumpJPushPage(MyApp.getApp().act.getReactContext(), url, "id", id);
        } else if (url.equals("GameDetails")) {
            BaseRnActivity.startRnActivity(MyApp.getApp().act, "GameDetails", id, "", "");
        } else if (url.equals("InfoDetails")) {
            BaseRnActivity.startRnActivity(MyApp.getApp().act, "InfoDetails", id, "", "");
        } else if (url.equals("VideoDetails")) {
            BaseRnActivity.startRnActivity(MyApp.getApp().act, "VideoDetails", id, "", "");
        } else if (url.equals("RecommendDetails")) {
            SendMsg2RnHelper.jumpJPushPage(MyApp.getApp().act.getReactContext(), url, "push_sheet_id", id);
        }
    }

    private void processCustomMessage(Context context, Bundle bundle) {
    }

    /**
     * Only logs title, alert text and extra; the real work is asking MainMixtureActivity, when it
     * is the app's current act, to refresh its user fragment, with any failure there logged
     * instead of thrown.
     */
    private void receivingNotification(Context context, Bundle bundle) {
        String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
        Logger.d(TAG, " title : " + title);
        String message = bundle.getString("cn.jpush.android.ALERT");
        Logger.d(TAG, "message : " + message);
        String extras = bundle.getString("cn.jpush.android.EXTRA");
        Logger.d(TAG, "extras : " + extras);
        try {
            if (MyApp.getApp().act instanceof MainMixtureActivity) {
                ((MainMixtureActivity) MyApp.getApp().act).updateUserFragmentData();
            }
        } catch (Throwable e) {
            Logger.e("update me error", e);
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Writes one line per extra key, reading NOTIFICATION_ID as an int and CONNECTION_CHANGE
        // as a boolean and every other key as a string. The EXTRA key is expanded into one line
        // per JSON field, e.g. {"id":"7"} gives key:cn.jpush.android.EXTRA, value: [id - 7]; an
        // empty extra is skipped, and JSON that fails to parse only logs an error.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }
}
