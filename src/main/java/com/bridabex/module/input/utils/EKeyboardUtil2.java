package com.bridabex.module.input.utils;

import android.app.Activity;
import android.view.View;

/**
 * EKeyboardUtil for screens with several inputs: the current one is handed over with setEditText.
 */
public class EKeyboardUtil2 extends EKeyboardUtil {

    public EKeyboardUtil2(Activity activity, View emotionPanel, View contentView) {
        super(activity, emotionPanel, contentView);
    }
}
