/*
 * Registers a distinct FileProvider class that reuses the library setup unchanged.
 */
package com.norvinor.zqty.utils;

import androidx.core.content.FileProvider;

public class AppFileProvider extends FileProvider {

    @Override
    public boolean onCreate() {
        return super.onCreate();
    }
}
