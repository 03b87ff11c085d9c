/*
 * Hands a URL to the system DownloadManager and reports completions through a broadcast receiver.
 * callDownload enqueues a request that saves the file under the app's external Download folder.
 * registerDownloadListener registers a receiver that reads the status and local file Uri of the
 * download named in each completion broadcast, then calls the NetCallBack. The receiver reacts to
 * every completion broadcast it receives, whatever download that broadcast names.
 */
package cn.bridabex.www.toolslib.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import cn.bridabex.www.toolslib.listener.NetCallBack;

/**
 * 系统 DownloadManager 下载
 */
public class SystemDownloadUtil {

    /**
     * 下载到应用外部Download目录, 通知栏显示进度和完成
     */
    public static void callDownload(Context context, String url) {
        Uri uri = Uri.parse(url);
        // The file name and the notification title both come from the last path segment, so
        // .../files/app.apk gives app.apk.
        String name = uri.getLastPathSegment();
        DownloadManager.Request request = new DownloadManager.Request(uri)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setTitle(name)
                .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, name);
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // enqueue returns at once; the download runs in the system service, and completion arrives
        // as ACTION_DOWNLOAD_COMPLETE.
        dm.enqueue(request);
    }

    /**
     * 监听下载完成, 成功回调文件Uri (file://); 返回的receiver需在退出时 unregisterReceiver
     */
    public static CompleteReceiver registerDownloadListener(Context context, NetCallBack<Uri> callBack) {
        CompleteReceiver receiver = new CompleteReceiver(callBack);
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From Tiramisu the exported flag is passed explicitly, so the broadcast from the
            // download service, which runs in another process, can be delivered.
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        return receiver;
    }

    public static class CompleteReceiver extends BroadcastReceiver {
        private final NetCallBack<Uri> callBack;

        CompleteReceiver(NetCallBack<Uri> callBack) {
            this.callBack = callBack;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // -1 when the extra is missing; the query then finds no row, and the callback gets an
            // error.
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            int status = -1;
            String localUri = null;   // the downloaded file itself (file://), whose path the caller reads
            // The cursor closes through try-with-resources; a missing row leaves status at -1.
            try (Cursor cursor = dm.query(new DownloadManager.Query().setFilterById(id))) {
                if (cursor != null && cursor.moveToFirst()) {
                    status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                    localUri = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
                }
            }
            // The lookup runs even without a callback; nothing is reported in that case.
            if (callBack == null) return;
            // A failed, paused or unknown status, or no local file, all go to onError.
            if (status == DownloadManager.STATUS_SUCCESSFUL && localUri != null) {
                callBack.onSuccess(Uri.parse(localUri));
            } else {
                callBack.onError("下载失败");
            }
        }
    }
}
