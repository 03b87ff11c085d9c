/*
 * A LinearLayoutManager whose vertical scrolling can be switched off at runtime.
 */
package cn.bridabex.www.toolslib.widget.recyclerview.manager;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * 可关闭竖向滚动的 LinearLayoutManager(嵌套在外层列表中时使用)
 */
public class MyLinearLayoutManager extends LinearLayoutManager {
    private boolean isScrollVerticalEnable = true;

    public MyLinearLayoutManager(Context context) {
        super(context);
    }

    public MyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setScrollVerticalEnable(boolean enable) {
        this.isScrollVerticalEnable = enable;
    }

    @Override
    public boolean canScrollVertically() {
        // Both conditions must hold. A disabled flag blocks vertical scrolling, and an enabled
        // flag still leaves a horizontal layout unscrollable vertically.
        return isScrollVerticalEnable && super.canScrollVertically();
    }
}
