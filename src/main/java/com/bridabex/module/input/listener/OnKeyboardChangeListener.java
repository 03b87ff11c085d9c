/*
 * Reports soft keyboard visibility changes together with the keyboard height.
 */
package com.bridabex.module.input.listener;

/**
 * 软键盘显示/隐藏回调
 */
public interface OnKeyboardChangeListener {
    void onKeyboardChang(boolean isShow, int keyboardHeight);
}
