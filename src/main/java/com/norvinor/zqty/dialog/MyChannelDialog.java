/*
 * Plain dialog subclass that adds no behavior; its three constructors pass the context, optional
 * theme, cancelable flag and cancel listener straight to the platform Dialog.
 */
package com.norvinor.zqty.dialog;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MyChannelDialog extends Dialog {
    public MyChannelDialog(@NonNull Context context) {
        super(context);
    }

    public MyChannelDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected MyChannelDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
