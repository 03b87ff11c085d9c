/*
 * Text view that paints its own rounded background: a filled rounded rectangle in bgColor, then a
 * gray hairline outline over the same rectangle, then the normal text on top. The fill color
 * starts as a fixed hex value and can be changed with setBgColor. The corner radius comes from the
 * dp_12 dimension resource.
 */
package com.bridabex.module.datum.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.bridabex.module.datum.R;

public class RoundTextView extends AppCompatTextView {
    private Paint mPaint;
    /**
     * Reused on every draw so that onDraw allocates nothing.
     */
    private RectF mRectF = new RectF();
    private int bgColor;
    private float radius;

    public RoundTextView(Context context) {
        super(context);
        init();
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        bgColor = Color.parseColor("#F7B7B6");
        mPaint.setColor(bgColor);
        radius = getResources().getDimension(R.dimen.dp_12);
    }

    public void setBgColor(String color) {
        mPaint.setStyle(Paint.Style.FILL);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as
        // an unknown name or malformed hex.
        bgColor = Color.parseColor(color);
        mPaint.setColor(bgColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mRectF.set(0, 0, getWidth(), getHeight());
        // Color and style are reset on each draw because the previous draw left the paint in gray
        // stroke mode.
        mPaint.setColor(bgColor);
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(mRectF, radius, radius, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);//不填充
        mPaint.setColor(Color.GRAY);
        canvas.drawRoundRect(mRectF, radius, radius, mPaint);//画出边框
        // Called last so the text is drawn over the background instead of being covered by it.
        super.onDraw(canvas);
    }
}
