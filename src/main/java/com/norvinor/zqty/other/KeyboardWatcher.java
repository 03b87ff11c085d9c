/*
 * Registers on the activity's content view when built, then checks every global layout pass. Each
 * pass measures how far the visible window bottom sits above the root view's height and compares
 * that gap with a quarter of the root height. The isSoftKeyboardOpened flag ensures a listener
 * hears only changes, not each layout pass.
 */
package com.norvinor.zqty.other;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the visible frame of an activity's window: a shrink of more than a quarter of the screen
 * counts as the soft keyboard opening.
 */
public class KeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    private View mContentView;
    private SoftKeyboardStateListener mListener;
    private boolean isSoftKeyboardOpened;

    /**
     * The listener is registered here, before setListener. Earlier layout passes still update the
     * flag but report to nobody.
     */
    private KeyboardWatcher(Activity activity) {
        mContentView = activity.findViewById(android.R.id.content);
        mContentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public static KeyboardWatcher with(Activity activity) {
        return new KeyboardWatcher(activity);
    }

    public void setListener(SoftKeyboardStateListener listener) {
        mListener = listener;
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        mContentView.getWindowVisibleDisplayFrame(r);
        int screenHeight = mContentView.getRootView().getHeight();
        // Example: with a root height of 2000 and a visible bottom of 1200, the gap is 800. That
        // is more than 500, so the keyboard counts as opened with height 800.
        int keyboardHeight = screenHeight - r.bottom;
        // Checking the flag first stops onSoftKeyboardOpened from repeating while the keyboard
        // stays up.
        if (!isSoftKeyboardOpened && keyboardHeight > screenHeight / 4) {
            isSoftKeyboardOpened = true;
            if (mListener != null) {
                mListener.onSoftKeyboardOpened(keyboardHeight);
            }
        } else if (isSoftKeyboardOpened && keyboardHeight < screenHeight / 4) {
            isSoftKeyboardOpened = false;
            if (mListener != null) {
                mListener.onSoftKeyboardClosed();
            }
        }
    }

    public interface SoftKeyboardStateListener {

        void onSoftKeyboardOpened(int keyboardHeight);

        void onSoftKeyboardClosed();
    }
}
