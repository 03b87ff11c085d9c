/*
 * Builds resource, navigation and system-service helpers on a single getContext call, so an
 * implementing class only supplies the Context. Each default method fetches getContext afresh, so
 * the implementation must return a usable Context whenever a helper runs.
 */
package com.bridabex.module.input.base.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

/**
 *
 * Context 意图
 */
public interface ContextAction {

    /**
     * 获取当前的 Context 对象
     */
    Context getContext();

    default Resources getResources() {
        return getContext().getResources();
    }

    /**
     * 直接获取应用程序字符串
     */
    default String getString(@StringRes int id) {
        return getContext().getString(id);
    }

    /**
     * 直接获取应用程序字符串
     */
    default String getString(@StringRes int id, Object... formatArgs) {
        // Formats through Resources.getString, so a string "%1$d items" with argument 3 gives "3
        // items".
        return getResources().getString(id, formatArgs);
    }

    /**
     * 直接获取应用程序图片
     */
    default Drawable getDrawable(@DrawableRes int id) {
        return ContextCompat.getDrawable(getContext(), id);
    }

    /**
     * 获取应用程序颜色
     */
    @ColorInt
    default int getColor(@ColorRes int id) {
        return ContextCompat.getColor(getContext(), id);
    }

    /**
     * 跳转到指定的 Activity
     */
    default void startActivity(Class<? extends Activity> cls) {
        startActivity(new Intent(getContext(), cls));
    }

    /**
     * 跳转到指定的 Activity
     */
    default void startActivity(Intent intent) {
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an Activity from a non-Activity Context
        // such as an Application, so the flag is added only then; the passed Intent itself is
        // changed.
        if (!(getContext() instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        getContext().startActivity(intent);
    }

    /**
     * 获取系统服务
     */
    default <S> S getSystemService(@NonNull Class<S> serviceClass) {
        return ContextCompat.getSystemService(getContext(), serviceClass);
    }
}
