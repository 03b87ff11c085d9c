/*
 * Checks the APK update path from the JS call to the installer. downloadAndFinish asks the backend
 * for the new version's URL and hands it to JS downloadApk. It then locates the queued request in
 * Robolectric's DownloadManager shadow and writes the file at its destination itself. Next it
 * marks the request successful, broadcasts completion, and waits until the app either starts an
 * activity or requests a permission. The first test allows package installs and expects a VIEW
 * intent carrying the APK's content URI. The second leaves them disallowed, denies the permission
 * request, and expects the unknown-sources settings screen for this package.
 */
package com.norvinor.zqty.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.Settings;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import com.norvinor.zqty.AppHost;
import com.norvinor.zqty.page.MediaHost;
import com.norvinor.zqty.rn.page.MainMixtureActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

/** JS asks for the new version's APK; the system's DownloadManager gets it, and on completion the installer opens. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    @BeforeClass
    public static void backend() {
        AppHost.freshBackend();
    }

    /** JS's downloadApk with the new version's address; Android then finishes the download and says so. */
    private static ShadowDownloadManager.ShadowRequest downloadAndFinish(MainMixtureActivity main) throws Exception {
        // Posts version "0.9" and type "1" to the check endpoint and reads data.url from the JSON
        // reply; a reply without those keys throws here.
        String apk = MediaHost.post("sports/app/check_download", "version", "0.9", "type", "1").getAsJsonObject("data").get("url").getAsString();
        AppHost.js().downloadApk(apk);
        // Read right after the call, so the toast must be shown synchronously by downloadApk.
        assertEquals("下载中", ShadowToast.getTextOfLatestToast());
        DownloadManager dm = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        // An unfiltered query; its first row is taken as the request JS just queued, and
        // moveToFirst fails the test if nothing was queued.
        Cursor queued = dm.query(new DownloadManager.Query());
        assertTrue(queued.moveToFirst());
        long id = queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID));
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(dm).getRequest(id));
        assertEquals(apk, request.getUri().toString());
        // The shadow only records requests, so the test fetches the APK bytes itself and writes
        // them to the request's destination; mkdirs covers a missing Download folder and
        // REPLACE_EXISTING lets a second test overwrite the first's file.
        File file = new File(request.getDestination().getPath());   // Android fetches the file, then says it is done
        file.getParentFile().mkdirs();
        try (InputStream in = new URL(apk).openStream()) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // Status is set before the broadcast, so anything that queries the download on completion
        // reads it as successful.
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // Either outcome ends the wait, which lets both tests share this helper whatever the
        // install permission is.
        AppHost.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null || shadowOf(main).getLastRequestedPermission() != null);   // install, or ask to
        return request;
    }

    @Test
    public void apkDownloadedThenInstalled() throws Exception {
        MainMixtureActivity main = MediaHost.main();
        // With installs allowed, the completed download goes straight to the installer rather than
        // asking for permission.
        shadowOf(main.getPackageManager()).setCanRequestPackageInstalls(true);
        assertTrue(downloadAndFinish(main).getDestination().getPath().endsWith("/Download/app.apk"));
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK reaches the installer as a content URI under the app's provider authority, not
        // as a file path.
        assertEquals("content://com.norvinor.zqty.provider/external_files/Download/app.apk", install.getData().toString());
    }

    /**
     * Without the setCanRequestPackageInstalls(true) of the test above, the helper ends on a
     * permission request instead of an install.
     */
    @Test
    public void installsNotAllowedAskThenOpenTheSetting() throws Exception {
        MainMixtureActivity main = MediaHost.main();
        downloadAndFinish(main);
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.REQUEST_INSTALL_PACKAGES, asked.requestedPermissions[0]);
        // The user's refusal is simulated by calling the callback directly with the code and
        // permissions the app asked with, plus one DENIED result.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        Intent setting = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, setting.getAction());
        // The settings screen is opened for this package only, through a "package:" URI.
        assertEquals("package:com.norvinor.zqty", setting.getDataString());
    }
}
