/*
 * Mixin for screens with a TitleBar. It gives empty default click handlers for the left, title and
 * right areas, an abstract getter, and a depth-first search that returns the first TitleBar in a
 * view tree.
 */
package com.norvinor.zqty.base.action;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.hjq.bar.TitleBar;

/**
 * 标题栏行為
 */
public interface TitleBarAction extends TitleBar.OnTitleBarListener {

    default void onLeftClick(View v) {
    }

    default void onTitleClick(View v) {
    }

    default void onRightClick(View v) {
    }

    @Nullable
    TitleBar getTitleBar();

    /**
     * 遞歸獲取 ViewGroup 中的 TitleBar 對象
     */
    default TitleBar obtainTitleBar(ViewGroup group) {
        if (group == null) {
            return null;
        }
        // Each child ViewGroup is searched fully before its next sibling, so the first match in
        // depth-first order wins.
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i);
            if (view instanceof TitleBar) {
                return (TitleBar) view;
            } else if (view instanceof ViewGroup) {
                TitleBar titleBar = obtainTitleBar((ViewGroup) view);
                if (titleBar != null) {
                    return titleBar;
                }
            }
        }
        return null;
    }
}
