/*
 * Installs an APK from a stored Uri, first making sure the app may install packages on Android O
 * and later. The caller sets the Uri, calls checkIsAndroidO, and forwards its activity's
 * onRequestPermissionsResult and onActivityResult here. The flow goes from a permission request to
 * the unknown-sources settings page if refused, then to the installer intent.
 */
package cn.bridabex.www.toolslib.helper;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 安装apk, Android O 以上先确认"安装未知应用"权限
 */
public class InstallHelper {
    /**
     * Two separate request codes, so each callback reacts only to its own result.
     */
    private static final int REQUEST_INSTALL_PERMISSION = 4001;
    private static final int REQUEST_INSTALL_SETTING = 4002;
    private final Activity act;
    private Uri apkUri;

    public InstallHelper(Activity act) {
        this.act = act;
    }

    public InstallHelper setApkUri(Uri apkUri) {
        this.apkUri = apkUri;
        return this;
    }

    public void checkIsAndroidO() {
        // Below O, or when installs are already allowed, this goes straight to the installer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !act.getPackageManager().canRequestPackageInstalls()) {
            ActivityCompat.requestPermissions(act, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, REQUEST_INSTALL_PERMISSION);
        } else {
            installApk();
        }
    }

    public void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_INSTALL_PERMISSION) return;
        // An empty grantResults, as when the request is interrupted, counts as refused.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            installApk();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 跳转到本应用的"安装未知应用"设置页
            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + act.getPackageName()));
            // The result comes back through onActivityResult with REQUEST_INSTALL_SETTING.
            act.startActivityForResult(intent, REQUEST_INSTALL_SETTING);
        }
    }

    public void onActivityResult(int requestCode) {
        // The result code is not checked; the permission is read again instead. Returning from
        // settings with the toggle on installs, and returning with it off does nothing.
        if (requestCode == REQUEST_INSTALL_SETTING && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && act.getPackageManager().canRequestPackageInstalls()) {
            installApk();
        }
    }

    private void installApk() {
        // Without a prior setApkUri call, nothing happens.
        if (apkUri == null) return;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A file of this app goes to the installer through the app's FileProvider (file:// may not leave the app from N on)
        Uri uri = ContentResolver.SCHEME_FILE.equals(apkUri.getScheme()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(act, act.getPackageName() + ".provider", new File(apkUri.getPath())) : apkUri;
        // The FileProvider authority used above is the package name plus .provider; it must be
        // declared in the manifest, or getUriForFile throws.
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK starts the installer in its own task; the grant flag lets it read a content Uri
        // that comes from the FileProvider.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        act.startActivity(intent);
    }
}
