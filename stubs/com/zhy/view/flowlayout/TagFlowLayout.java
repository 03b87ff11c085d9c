/* Stand-in for hongyangAndroid FlowLayout (not served): a FlowLayout filled from a TagAdapter. */
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TagFlowLayout extends FlowLayout {
    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(TagAdapter adapter) {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View v = adapter.getView(this, i, adapter.getItem(i));
            if (v.getParent() != null) ((android.view.ViewGroup) v.getParent()).removeView(v);
            // Adds each view bare; the real one wraps it in a checkable TagView.
            addView(v);
        }
    }
}
