/*
 * Holds the two external storage read and write permissions as one array, ready to request
 * together.
 */
package cn.bridabex.www.toolslib;

import android.Manifest;

public class ToolConstants {

    /**
     * 基础读写权限
     */
    public static final String[] basePermission = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
}
