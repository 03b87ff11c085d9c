/*
 * Watches every global layout of the activity's decor view and compares the visible window height
 * with the last height it stored. A drop of more than 200px is reported as a show and a rise of
 * more than 200px as a hide. setListener builds the watcher and attaches the callback.
 */
package com.norvinor.zqty.listener;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * Reports the soft keyboard opening and closing from changes of the window's visible height.
 * A change of more than 200px counts; the height passed is the size of that change.
 */
public class SoftKeyBoardListener {

    private final View rootView;
    /**
     * Holds 0 until the first layout, which only records the height and reports nothing.
     */
    private int rootViewVisibleHeight;
    private OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener;

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    private SoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            rootView.getWindowVisibleDisplayFrame(r);
            int visibleHeight = r.height();
            if (rootViewVisibleHeight == 0) {
                rootViewVisibleHeight = visibleHeight;
                return;
            }
            if (rootViewVisibleHeight == visibleHeight) {
                return;
            }
            // A change of 200px or less leaves the stored height as it is, so small steps add up.
            // From 1800, a layout at 1650 reports nothing, and a later one at 1500 calls
            // keyBoardShow(300).
            if (rootViewVisibleHeight - visibleHeight > 200) {
                if (onSoftKeyBoardChangeListener != null) {
                    onSoftKeyBoardChangeListener.keyBoardShow(rootViewVisibleHeight - visibleHeight);
                }
                rootViewVisibleHeight = visibleHeight;
            } else if (visibleHeight - rootViewVisibleHeight > 200) {
                if (onSoftKeyBoardChangeListener != null) {
                    onSoftKeyBoardChangeListener.keyBoardHide(visibleHeight - rootViewVisibleHeight);
                }
                rootViewVisibleHeight = visibleHeight;
            }
        });
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        // No reference to the new object is kept. It stays reachable through the layout listener
        // it registered, and each call registers one more.
        new SoftKeyBoardListener(activity).onSoftKeyBoardChangeListener = listener;
    }
}
