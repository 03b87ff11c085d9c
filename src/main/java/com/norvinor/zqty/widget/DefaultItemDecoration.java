/*
 * Draws a divider under each list row except the last. getItemOffsets reserves the divider's
 * height below a row, and onDraw paints into that same gap. Both use the same last-item test, so a
 * line is drawn only where space was reserved. All sizes are converted from dp to pixels once, in
 * the constructor.
 */
package com.norvinor.zqty.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvinor.zqty.utils.UnitUtils;

/**
 * A line of the given colour and height (dp) under every row but the last, inset from the left
 * and right by the given dp.
 */
public class DefaultItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Insets in pixels, measured in from the list's inner padding.
     */
    private final int mLeft;
    private final int mRight;
    private final int mHeight;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DefaultItemDecoration(int leftDp, int rightDp, int color, float heightDp) {
        // dp2px rounds to the nearest pixel, e.g. 16dp at density 2.75 gives 44.
        mLeft = UnitUtils.dp2px(leftDp);
        mRight = UnitUtils.dp2px(rightDp);
        // At least one pixel, so 0.5dp still shows at density 1.
        mHeight = Math.max(1, UnitUtils.dp2px(heightDp));
        mPaint.setColor(color);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // A row whose adapter position is not the last gets the gap. A view with no adapter
        // position (-1) counts as not last.
        if (parent.getChildAdapterPosition(view) < state.getItemCount() - 1) {
            outRect.set(0, 0, 0, mHeight);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft() + mLeft;
        int right = parent.getWidth() - parent.getPaddingRight() - mRight;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Same test as getItemOffsets, so no line is painted over the last row's missing gap.
            if (parent.getChildAdapterPosition(child) >= state.getItemCount() - 1) {
                continue;
            }
            // The line starts below the child's bottom margin, where the reserved offset begins.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            c.drawRect(left, top, right, top + mHeight, mPaint);
        }
    }
}
