/* Stand-in for SmartRefreshLayout 1.x (not served): how a header or footer moves while the content is pulled (Translate: along with the content). */
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate
}
