/*
 * Gives any class that can supply a Bundle typed getters with defaults, so callers read arguments
 * without null checks of their own. Each getter calls getBundle and, when it returns null, falls
 * back to the given default, to 0, or to null for object types.
 */
package com.bridabex.module.input.base.action;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 *
 * Bundle 参数获取
 */
public interface BundleAction {

    @Nullable
    Bundle getBundle();

    default int getInt(String key) {
        return getInt(key, 0);
    }

    /**
     * A key absent from the Bundle also yields defaultValue, since Bundle.getInt falls back the
     * same way; getInt(key) passes 0.
     */
    default int getInt(String key, int defaultValue) {
        return getBundle() != null ? getBundle().getInt(key, defaultValue) : defaultValue;
    }

    default long getLong(String key) {
        return getLong(key, 0);
    }

    default long getLong(String key, int defaultValue) {
        return getBundle() == null ? defaultValue : getBundle().getLong(key, defaultValue);
    }

    default float getFloat(String key) {
        return getFloat(key, 0);
    }

    default float getFloat(String key, int defaultValue) {
        return getBundle() == null ? defaultValue : getBundle().getFloat(key, defaultValue);
    }

    default double getDouble(String key) {
        return getDouble(key, 0);
    }

    default double getDouble(String key, int defaultValue) {
        return getBundle() == null ? defaultValue : getBundle().getDouble(key, defaultValue);
    }

    default String getString(String key) {
        return getBundle() == null ? null : getBundle().getString(key);
    }

    default <P extends Parcelable> P getParcelable(String key) {
        return getBundle() == null ? null : getBundle().getParcelable(key);
    }



    /**
     * The cast is unchecked, so a stored value of another type is not caught here; it surfaces as
     * a ClassCastException where the caller assigns the result.
     */
    default <S extends Serializable> S getSerializable(String key) {
        return getBundle() == null ? null : (S) getBundle().getSerializable(key);
    }

    default ArrayList<String> getStringArrayList(String key) {
        return getBundle() == null ? null : getBundle().getStringArrayList(key);
    }

    default ArrayList<Integer> getIntegerArrayList(String key) {
        return getBundle() == null ? null : getBundle().getIntegerArrayList(key);
    }
}
