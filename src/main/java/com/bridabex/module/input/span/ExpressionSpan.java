/*
 * Draws a drawable resource inline in text, scaled to a fixed height with its width taken from the
 * aspect ratio, and vertically centred in a box the height of the text size. getDrawable loads and
 * sizes the drawable once; draw obtains it through a weak-reference cache and translates the
 * canvas according to the vertical alignment. The span also carries preview and source paths and
 * reports its computed size.
 */
package com.bridabex.module.input.span;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import java.lang.ref.WeakReference;

public class ExpressionSpan extends DynamicDrawableSpan {

    private final Context mContext;
    private final int mResourceId;
    private final int mSize;
    private final int mTextSize;
    private int mHeight;
    private int mWidth;
    private int mTop;
    private String previewPath;
    private String sourcePath;

    /**
     * size becomes the drawn height; the width equals it until getDrawable recomputes it from the
     * image.
     */
    public ExpressionSpan(Context context, int resourceId, int size, int verticalAlignment, int textSize) {
        super(verticalAlignment);
        this.mContext = context;
        this.mResourceId = resourceId;
        this.mSize = size;
        this.mHeight = mSize;
        this.mWidth = mSize;
        this.mTextSize = textSize;
    }

    private Drawable mDrawable;

    @Override
    public Drawable getDrawable() {
        if (mDrawable == null) {
            try {
                mDrawable = mContext.getResources().getDrawable(mResourceId);

                //绘制Drawable的大小
                mHeight = mSize;
                // Keeps the aspect ratio, e.g. size 60 with an intrinsic 120x80 image gives 60 *
                // 120 / 80 = 90.
                mWidth = mHeight * mDrawable.getIntrinsicWidth() / mDrawable.getIntrinsicHeight();

                //设置绘制的顶部位置和底部位置, 它决定Drawable的实际绘制区域
                mTop = (mTextSize - mHeight) / 2;
                mDrawable.setBounds(0, mTop, mWidth, mTop + mHeight);
            } catch (Exception e) {
            }
        }

        return mDrawable;
    }

    private WeakReference<Drawable> mDrawableRef;

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getCachedDrawable();
        canvas.save();

        if (mVerticalAlignment == ALIGN_BASELINE) {
            // Centres the bounds height within top..bottom and subtracts mTop, because the bounds
            // already start at mTop.
            float transY = top + (bottom - top) / 2.0F - (b.getBounds().bottom - b.getBounds().top) / 2.0F - mTop;

            canvas.translate(x, transY);
        } else {
            // Any other alignment places the bottom of the bounds on the line's bottom.
            int transY = bottom - b.getBounds().bottom;

            canvas.translate(x, transY);
        }

        b.draw(canvas);
        canvas.restore();
    }

    private Drawable getCachedDrawable() {
        WeakReference<Drawable> wr = mDrawableRef;
        Drawable d = null;

        if (wr == null || wr.get() == null) {
            // getDrawable returns the field mDrawable once it is loaded, so a cleared weak
            // reference is refilled with that same object.
            d = getDrawable();
            mDrawableRef = new WeakReference<>(d);
        }

        return mDrawableRef.get();
    }

    public String getPreviewPath() {
        return previewPath;
    }

    public void setPreviewPath(String previewPath) {
        this.previewPath = previewPath;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getWidth() {
        return mWidth;
    }
}
