/* Stand-in for OkGo 3.x (not served): transfer progress (bytes, bytes per second). */
package com.lzy.okgo.model;

public class Progress {
    public long totalSize = -1;
    public long currentSize;
    public long speed;
}
