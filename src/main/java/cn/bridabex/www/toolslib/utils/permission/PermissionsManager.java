/*
 * Asks Android for runtime permissions on behalf of an activity or fragment and reports the
 * outcome to a PermissionsResultAction. A request first reports each permission that is already
 * granted to the action. It then asks the system only for the rest and parks the action in a
 * shared pending list. The host passes the system's answer to notifyPermissionsChange, which
 * offers it to each pending action and drops an action once it has reached a verdict.
 */
package cn.bridabex.www.toolslib.utils.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 运行时权限申请; 宿主的 onRequestPermissionsResult 需转给 {@link #notifyPermissionsChange}
 */
public class PermissionsManager {
    private static final int REQUEST_CODE = 1;
    private static PermissionsManager mInstance;
    /**
     * Actions still waiting for a system answer. An action whose permissions were all granted up
     * front is never added, and an action stays here until one of its onResult calls returns true.
     */
    private final List<PermissionsResultAction> mPendingActions = new ArrayList<>();

    public static synchronized PermissionsManager getInstance() {
        if (mInstance == null) {
            mInstance = new PermissionsManager();
        }
        return mInstance;
    }

    public synchronized void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions, PermissionsResultAction action) {
        if (activity == null) return;
        String[] missing = prepare(activity, permissions, action);
        if (missing.length > 0) {
            ActivityCompat.requestPermissions(activity, missing, REQUEST_CODE);
        }
    }

    public synchronized void requestPermissionsIfNecessaryForResult(Fragment fragment, String[] permissions, PermissionsResultAction action) {
        Activity activity = fragment.getActivity();
        if (activity == null) return;
        String[] missing = prepare(activity, permissions, action);
        if (missing.length > 0) {
            fragment.requestPermissions(missing, REQUEST_CODE);
        }
    }

    /**
     * 已授予的权限直接通知 action, 返回还需申请的权限
     */
    private String[] prepare(Context context, String[] permissions, PermissionsResultAction action) {
        // Registering must come before the checks because onResult ignores unregistered
        // permissions. Example: CAMERA is granted and STORAGE is not, so CAMERA's onResult returns
        // false with STORAGE still open, the action is queued and only STORAGE is requested. With
        // an empty array nothing is queued or called back.
        action.registerPermissions(permissions);
        List<String> missing = new ArrayList<>();
        for (String perm : permissions) {
            if (ContextCompat.checkSelfPermission(context, perm) == PackageManager.PERMISSION_GRANTED) {
                action.onResult(perm, PackageManager.PERMISSION_GRANTED);
            } else {
                missing.add(perm);
            }
        }
        if (!missing.isEmpty()) {
            mPendingActions.add(action);
        }
        return missing.toArray(new String[0]);
    }

    /**
     * 把系统返回的授权结果分发给等待中的 action
     */
    public synchronized void notifyPermissionsChange(String[] permissions, int[] results) {
        Iterator<PermissionsResultAction> it = mPendingActions.iterator();
        while (it.hasNext()) {
            PermissionsResultAction action = it.next();
            // Pairs each permission with its result up to the shorter array. The first pair that
            // settles the action removes it and skips the remaining pairs for that action.
            for (int i = 0; i < permissions.length && i < results.length; i++) {
                if (action.onResult(permissions[i], results[i])) {
                    it.remove();
                    break;
                }
            }
        }
    }
}
