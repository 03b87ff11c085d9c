/* Stand-in for SmartRefreshLayout 1.x (not served): states of the layout; isHeader/isFooter tell which end is active, isFinishing the closing phase. */
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None(false, false, false),
    PullDownToRefresh(true, false, false),
    ReleaseToRefresh(true, false, false),
    Refreshing(true, false, false),
    RefreshFinish(true, false, true),
    PullUpToLoad(false, true, false),
    ReleaseToLoad(false, true, false),
    Loading(false, true, false),
    LoadFinish(false, true, true);

    public final boolean isHeader;
    public final boolean isFooter;
    public final boolean isFinishing;

    RefreshState(boolean header, boolean footer, boolean finishing) {
        isHeader = header;
        isFooter = footer;
        isFinishing = finishing;
    }
}
