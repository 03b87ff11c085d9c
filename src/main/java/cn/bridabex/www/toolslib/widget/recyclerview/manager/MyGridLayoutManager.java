/*
 * A GridLayoutManager subclass that only forwards its constructor and changes no behavior.
 */
package cn.bridabex.www.toolslib.widget.recyclerview.manager;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

public class MyGridLayoutManager extends GridLayoutManager {

    public MyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
