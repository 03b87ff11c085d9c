package com.norvinor.zqty.widget.floatwindow;

/**
 * Result of showing the floating window.
 */
public interface PermissionListener {
    void onSuccess();

    void onFail();
}
