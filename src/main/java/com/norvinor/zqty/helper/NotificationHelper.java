/*
 * Static helpers for system notifications: a permission check, a jump to the settings screen where
 * the user can turn them on, a one-shot sender driven by a Datum, and a builder for an ongoing,
 * silent, low-importance notification that the caller posts itself. On Android O and later both
 * notification paths create their NotificationChannel first, since a notification on a channel
 * that doesn't exist is not shown. Datum's defaults let sendNotification work with only a click
 * target supplied.
 */
package com.norvinor.zqty.helper;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import cn.bridabex.www.toolslib.utils.Logger;

import com.norvinor.zqty.R;

/**
 * 发送系统通知工具类
 */
public class NotificationHelper {

    /**
     * 检测通知权限，true 开
     */
    public static boolean checkNotificationPermission(Context context) {
        // Reports the app-wide switch only; individual channels being turned off is not reflected
        // here.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * 调用通知权限
     */
    public static void callNotificationPermission(Context context) {
        // Picks the settings screen by API level: from Lollipop up to but not including O it opens
        // the app's notification settings, passed through the app_package and app_uid extras;
        // otherwise it opens the app details page.
        int SDK_INT = Build.VERSION.SDK_INT;
        if (SDK_INT >= Build.VERSION_CODES.LOLLIPOP && SDK_INT < Build.VERSION_CODES.O) {
            Intent intent = new Intent();
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
            context.startActivity(intent);
        } else if (SDK_INT == Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            context.startActivity(intent);
        } else {
            Intent intent = new Intent();
            // NEW_TASK lets this start from a non-activity context such as the Application.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            context.startActivity(intent);
        }
    }

    /**
     * 发送系统通知
     *
     * @param context       context
     * @param clickActivity 点击通知启动的Activity
     * @param bundle        clickActivity  显示的Extra
     * @param datum         通知所需要的语义化数据
     */
    public static boolean sendNotification(Context context, Datum datum, Class clickActivity, Bundle... bundle) {
        // Returns true only when the notification reached NotificationManager.notify; a null
        // datum, an empty channel id or name, a missing manager or any thrown error gives false.
        try {
            if (null == datum) return false;
            if (TextUtils.isEmpty(datum.channelId) || TextUtils.isEmpty(datum.channelName)) {
            } else {
                // The builder is tied to datum.channelId here, and that channel is created further
                // down before notify, so on O and later it exists when the notification is posted.
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, datum.channelId);
                //设置icon
                mBuilder.setSmallIcon(R.mipmap.ic_launcher);
                mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher_round));
                mBuilder.setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL);
                //设置通知内容
                mBuilder.setTicker(datum.mTicker);
                mBuilder.setContentTitle(datum.mContentTitle);
                mBuilder.setContentText(datum.mContentText);
                mBuilder.setWhen(System.currentTimeMillis());
                if (datum.mRemoteViews != null) {
                    mBuilder.setCustomContentView(datum.mRemoteViews);
                }
                // PRIORITY_MAX drives heads-up display below O; on O and later the channel's
                // IMPORTANCE_HIGH does that job.
                mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
                //设置允许自动删除
                mBuilder.setAutoCancel(true);
                //设置通知颜色
                mBuilder.setColor(Color.BLUE);
                mBuilder.setChannelId(datum.channelId);
                //设置默认提醒效果
                mBuilder.setDefaults(datum.defaults);
                //设置通知点击事件
                Intent intent = new Intent(context, clickActivity);
                // NEW_TASK with CLEAR_TASK makes a tap start clickActivity in a fresh task,
                // clearing activities already in that task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // Only the first Bundle is used, stored under IntentInfo; any further ones are
                // ignored.
                if (bundle != null && bundle.length > 0) {
                    intent.putExtra("IntentInfo", bundle[0]);
                }
                // With request code 0 and FLAG_CANCEL_CURRENT, each send cancels the pending
                // intent from the previous send to the same activity, so only the newest
                // notification keeps a live tap action.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                mBuilder.setContentIntent(pendingIntent);
                //发送通知
                NotificationManager mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Recreating an existing channel id keeps the importance the user already has for
                // it, so changing IMPORTANCE_HIGH here only affects new installs or new channel
                // ids.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !TextUtils.isEmpty(datum.channelId) && !TextUtils.isEmpty(datum.channelName)) {
                    NotificationChannel channel = new NotificationChannel(datum.channelId, datum.channelName, NotificationManager.IMPORTANCE_HIGH);
                    if (mNotifyManager != null) {
                        mNotifyManager.createNotificationChannel(channel);
                    }
                }
                if (null != mNotifyManager) {
                    mBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
                    // notifyID identifies the notification, so a second send with the same id, 0
                    // by default, replaces the one already shown.
                    mNotifyManager.notify(datum.notifyID, mBuilder.build());
                    return true;
                }
            }
        } catch (Throwable e) {
            Logger.e("发送通知异常", e);
        }
        return false;
    }

    /**
     * 语义话
     */
    public static class Datum {
        /**
         * Public fields with defaults, so a caller sets only what differs; mRemoteViews, when set,
         * replaces the standard content layout.
         */
        public RemoteViews mRemoteViews;
        /**
         * DEFAULT_ALL asks for default sound, vibration and lights; on O and later the channel's
         * settings take over.
         */
        public int defaults = Notification.DEFAULT_ALL;
        public String channelId = "0";
        public String channelName = "NotificationDatum";
        public int notifyID = 0;
        public String mTicker = "提示";
        public String mContentTitle = "标题";
        public String mContentText = "内容";
    }

    /**
     * On O and later first creates a low-importance channel with the given id, then returns an
     * unposted builder that is ongoing and not auto-cancelled, leaving the caller to post it or
     * attach it to a service.
     */
    public static NotificationCompat.Builder createServiceNotification(Context context, String channelId, int NOTIFY_INT) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = context.getString(R.string.app_bg_thread);
            String descript = name + "";
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);
            mChannel.setDescription(descript);
            // Clearing the sound keeps this channel silent even though its importance would
            // otherwise allow one.
            mChannel.setSound(null, null);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (null != notificationManager) {
                notificationManager.createNotificationChannel(mChannel);
            }
        }
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, channelId);
        //设置icon
        mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        //设置通知内容
        mBuilder.setContentTitle(context.getString(R.string.mAppName));
        mBuilder.setContentText("正在运行中");
        // Only the default lights are requested, so the builder adds no sound or vibration of its
        // own.
        mBuilder.setDefaults(Notification.DEFAULT_LIGHTS);
        mBuilder.setWhen(System.currentTimeMillis());
        //不允许自动删除
        mBuilder.setAutoCancel(false);
        mBuilder.setOngoing(true);
        return mBuilder;
    }
}
