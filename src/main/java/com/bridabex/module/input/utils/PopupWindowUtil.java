/*
 * Builds focusable, outside-touchable popup windows with a transparent background and shows them
 * at the bottom or center of an activity. Each show method anchors to the first child of the
 * activity's android.R.id.content container, which supplies the window token. Each returns the
 * shown popup, or null when given null. The View overloads build the popup with createPopupWindow,
 * sized to wrap its content, and the bottom variants apply the AnimBottom style before showing.
 */
package com.bridabex.module.input.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

import com.bridabex.module.input.R;

/**
 * 弹出窗辅助函数
 */

public final class PopupWindowUtil {

    /**
     * 窗口显示在窗口底部
     *
     * @param activity activity
     * @param v        需要放入弹出窗口的view
     * @return 返回弹出窗口
     */
    public static PopupWindow showWindowsInBottom(Activity activity, View v) {
        if (v == null) {
            return null;
        }

        PopupWindow popupWindow = createPopupWindow(v);

        // The animation style is set before showAtLocation, because a style set on a popup that is
        // already showing takes effect only on its next show.
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        // Bottom gravity combined with horizontal centering and zero offsets pins the popup to the
        // bottom edge of the window, centered.
        popupWindow.showAtLocation(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        return popupWindow;
    }

    /**
     * 窗口显示在窗口底部
     *
     * @param activity activity
     * @param p        需要添加到activiyt的弹出窗口
     * @return 弹出窗口
     */
    public static PopupWindow showWindowsInBottom(Activity activity, PopupWindow p) {
        if (p == null) {
            return null;
        }
        p.setAnimationStyle(R.style.AnimBottom);
        p.showAtLocation(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        return p;
    }

    /**
     * 窗口显示在中间
     *
     * @param activity activity
     * @param v        需要放入弹出窗口的view
     * @return 返回弹出窗口
     */
    public static PopupWindow showWindowsInCenter(Activity activity, View v) {
        if (v == null) {
            return null;
        }

        PopupWindow popupWindow = createPopupWindow(v);

        // No animation style is set here, so the popup keeps the PopupWindow's default animation.
        popupWindow.showAtLocation(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0),
                Gravity.CENTER, 0, 0);
        return popupWindow;
    }

    /**
     * 窗口显示在中间
     *
     * @param activity activity
     * @param p        需要添加到activiyt的弹出窗口
     * @return
     */
    public static PopupWindow showWindowsInCenter(Activity activity, PopupWindow p) {
        if (p == null) {
            return null;
        }
        // A popup passed in is shown with its own size, animation and flags. None of the
        // createPopupWindow settings are applied to it.
        p.showAtLocation(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0), Gravity.CENTER, 0, 0);
        return p;
    }

    /**
     * 创建一个弹出窗口
     *
     * @param v
     * @return
     */
    @NonNull
    public static PopupWindow createPopupWindow(@NonNull View v) {
        // The last constructor argument already makes the popup focusable, and setFocusable below
        // repeats that.
        PopupWindow popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //设置背景透明
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置弹出窗体可获取焦点
        popupWindow.setFocusable(true);
        // 设置弹出窗体可点击外面
        popupWindow.setOutsideTouchable(true);
        //需要与软键盘交互
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        //搭配软键盘弹出
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return popupWindow;
    }

    /**
     * 创建一个弹出窗口
     *
     * @param v
     * @param width
     * @param height
     * @return
     */
    @NonNull
    public static PopupWindow createPopupWindow(@NonNull View v, int width, int height) {
        // Same settings as the wrap-content overload, with width and height used as given, either
        // exact pixel sizes or LayoutParams constants.
        PopupWindow popupWindow = new PopupWindow(v, width, height, true);
        //设置背景透明
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置弹出窗体可获取焦点
        popupWindow.setFocusable(true);
        // 设置弹出窗体可点击外面
        popupWindow.setOutsideTouchable(true);
        //需要与软键盘交互
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        //搭配软键盘弹出
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return popupWindow;
    }
}
