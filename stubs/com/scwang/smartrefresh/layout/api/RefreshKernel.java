/* Stand-in for SmartRefreshLayout 1.x (not served): handle a header or footer gets on onInitialized. */
package com.scwang.smartrefresh.layout.api;

import androidx.annotation.NonNull;

public interface RefreshKernel {
    @NonNull
    RefreshLayout getRefreshLayout();
}
