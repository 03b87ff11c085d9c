/*
 * Lets a class act as its own click listener: setOnClickListener looks up each given view ID
 * through findViewById and attaches this object, and onClick does nothing unless overridden.
 */
package com.bridabex.module.input.base.action;

import android.view.View;

import androidx.annotation.IdRes;

/**
 *
 * 点击事件
 */
public interface ClickAction extends View.OnClickListener {

    /**
     * @see Activity#findViewById(int)
     * @see Fragment#findViewById(int)
     * @see View#findViewById(int)
     * @see Window#findViewById(int)
     */
    <V extends View> V findViewById(@IdRes int id);

    @Override
    default void onClick(View v) {}

    default void setOnClickListener(@IdRes int... ids) {
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }
}
