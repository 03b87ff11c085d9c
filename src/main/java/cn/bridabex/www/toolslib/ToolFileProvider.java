/*
 * FileProvider subclass that adds no behaviour of its own, since onCreate returns the superclass
 * result.
 */
package cn.bridabex.www.toolslib;

import androidx.core.content.FileProvider;

public class ToolFileProvider extends FileProvider {
    @Override
    public boolean onCreate() {
        return super.onCreate();
    }
}
