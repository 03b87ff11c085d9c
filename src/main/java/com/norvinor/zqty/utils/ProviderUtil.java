/*
 * Builds the FileProvider authority string from the package name. It also asks the system media
 * scanner to index a saved file, choosing the scan mechanism by API level.
 */
package com.norvinor.zqty.utils;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import cn.bridabex.www.toolslib.utils.Logger;

import com.norvinor.zqty.app.MyApp;

import java.io.File;

/**
 * Fileprovider utils
 */
public final class ProviderUtil {


    /**
     * Get the provider authority.
     *
     * @param context The context.
     * @return The provider authority.
     */
    public static String getAuthority(final Context context) {
        // A null context returns null; otherwise the result is the package name with .provider
        // appended.
        if (context == null) return null;
        return context.getPackageName() + ".provider";
    }

    public static String getAuthority() {
        // Same authority, but the package name comes from MyApp.getApp(), for callers that have no
        // Context at hand.
        return MyApp.getApp().getPackageName() + ".provider";
    }


    /**
     * Notify the media scanner about a file.
     *
     * @param context The context.
     * @param path    The file path.
     */
    public static void updateMedia(final Context context, final String path) {
        // A null context or a null or empty path does nothing.
        if (context == null || TextUtils.isEmpty(path)) return;
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                // The scan runs asynchronously; the lambda runs once it completes and broadcasts
                // the content URI the scanner reported.
                MediaScannerConnection.scanFile(
                        context,
                        new String[]{path},
                        null,
                        (p, uri) -> {
                            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            mediaScanIntent.setData(uri);
                            context.sendBroadcast(mediaScanIntent);
                        });
            } else {
                // Older versions broadcast a media-mounted event for the file's URI instead of
                // scanning a single path.
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(new File(path))));
            }
        } catch (Throwable throwable) {
            Logger.e("update media exception", throwable);
        }
    }


}
