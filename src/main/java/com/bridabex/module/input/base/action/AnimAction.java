/*
 * Gathers window animation style resource IDs in one place; NO_ANIM is 0, TOAST uses the platform
 * toast style, and DEFAULT and SCALE share one style.
 */
package com.bridabex.module.input.base.action;

import com.bridabex.module.input.R;

/**
 *
 * 动画样式
 */
public interface AnimAction {

    int NO_ANIM = 0;
    int TOAST = android.R.style.Animation_Toast;
    int DEFAULT = R.style.ScaleAnimStyle;
    int SCALE = R.style.ScaleAnimStyle;
    int IOS = R.style.IOSAnimStyle;
    int TOP = R.style.TopAnimStyle;
    int BOTTOM = R.style.BottomAnimStyle;
    int LEFT = R.style.LeftAnimStyle;
    int RIGHT = R.style.RightAnimStyle;
}
