/* Stand-in for OkGo 3.x (not served): cache modes; this stand-in keeps no cache. */
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE
}
