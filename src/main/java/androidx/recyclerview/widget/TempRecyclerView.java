/*
 * Extends RecyclerView and overrides absorbGlows with an empty body, so flings that hit a scroll
 * edge produce no overscroll glow; constructors only chain to the superclass.
 */
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TempRecyclerView extends RecyclerView {
    /**
     * Constructors are protected, so only subclasses or same-package code can create one; shorter
     * forms pass null attributes and a zero style attribute.
     */
    protected TempRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    protected TempRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    protected TempRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void absorbGlows(int velocityX, int velocityY) {
        // 禁用过度滚动（overscroll）效果
    }
}
