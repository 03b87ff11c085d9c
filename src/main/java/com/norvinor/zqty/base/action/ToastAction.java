/*
 * Passes text, string resource ids or any other object to ToastUtils, so implementers get toast
 * methods without writing any code.
 */
package com.norvinor.zqty.base.action;

import androidx.annotation.StringRes;

import com.hjq.toast.ToastUtils;

/**
 * Toast行為
 */
public interface ToastAction {

    default void toast(CharSequence text) {
        ToastUtils.show(text);
    }

    default void toast(@StringRes int id) {
        ToastUtils.show(id);
    }

    default void toast(Object text) {
        ToastUtils.show(text);
    }
}
