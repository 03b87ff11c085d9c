/*
 * Tracks which requested permissions are still undecided and turns the results into one callback,
 * posted to the main looper whatever thread reports them. A denial ends the request at once, while
 * success needs every registered permission granted.
 */
package cn.bridabex.www.toolslib.utils.permission;

import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 权限申请结果, 在主线程回调: 全部授予时 onGranted, 任一被拒时 onDenied(该权限)
 */
public abstract class PermissionsResultAction {
    /**
     * Permissions not yet granted. The set collapses duplicates, so a permission listed twice
     * needs only one grant.
     */
    private final Set<String> mPermissions = new HashSet<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public abstract void onGranted();

    public abstract void onDenied(String permission);

    synchronized void registerPermissions(String[] perms) {
        Collections.addAll(mPermissions, perms);
    }

    /**
     * @return true 表示本次申请已有结论, 不再需要后续结果
     */
    synchronized boolean onResult(final String permission, int result) {
        if (!mPermissions.contains(permission)) return false;
        if (result == PackageManager.PERMISSION_GRANTED) {
            // A grant only counts once it empties the set. onGranted is posted exactly when the
            // last outstanding permission is removed.
            mPermissions.remove(permission);
            if (mPermissions.isEmpty()) {
                mHandler.post(this::onGranted);
                return true;
            }
        } else {
            // A denial leaves the set untouched and reports only this permission.
            mHandler.post(() -> onDenied(permission));
            return true;
        }
        return false;
    }
}
