/*
 * Shows its image with rounded corners by drawing it into an offscreen layer the size of the view,
 * masking it there, and compositing the layer back. The mode is chosen once in init by platform
 * level: up to API 27 a rounded rectangle is drawn with DST_IN, which keeps only the image under
 * it; on later levels the four corner areas are drawn with DST_OUT, which erases them. The radius
 * comes from the cornersRadius attribute or from setCornersRadius.
 */
package com.bridabex.module.input.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bridabex.module.input.R;

/**
 * <p><b>描述：</b>自定义圆角ImageView</p>
 */
@SuppressLint("AppCompatCustomView")
public class RoundImageView extends ImageView {
    private Path path;
    private Path srcPath;

    private RectF mRectF;
    private Paint mPaint;
    private PorterDuffXfermode xfermode;

    /**
     * In pixels; remains 20 when no attributes are given or reading them throws, since the catch
     * only prints the error.
     */
    private float cornersRadius = 20;

    public RoundImageView(Context context) {
        super(context);
        init(context, null);
    }

    public RoundImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RoundImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public RoundImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        this.path = new Path();
        this.srcPath = new Path();
        this.mRectF = new RectF();

        /*
         * 初始化Paint
         */
        this.mPaint = new Paint();
        this.mPaint.setAntiAlias(true);
        this.mPaint.setStyle(Paint.Style.FILL);

        if(Build.VERSION.SDK_INT <=  Build.VERSION_CODES.O_MR1) { // 8.1及以下
            this.xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        } else {
            this.xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
        }

        try {
            if(attrs != null) {
                final TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
                this.cornersRadius = typeArray.getDimensionPixelSize(R.styleable.RoundImageView_cornersRadius, 20);

                typeArray.recycle();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * 设置圆角；
     */
    public void setCornersRadius(float cornersRadius) {
        this.cornersRadius = cornersRadius;

        // Redraws so the new radius takes effect.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mRectF.set(0, 0, getWidth(), getHeight());

        // Drawing and masking inside this layer limits the mask to the image's own pixels rather
        // than what is behind the view; restore below composites the result.
        canvas.saveLayer(mRectF, null, Canvas.ALL_SAVE_FLAG);

        super.onDraw(canvas);

        // Both paths are rebuilt each draw since the size may differ from the last one.
        path.reset();
        srcPath.reset();

        mPaint.setXfermode(xfermode);

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) { // 8.1及以下
            path.addRoundRect(mRectF, cornersRadius, cornersRadius, Path.Direction.CCW);
            canvas.drawPath(path, mPaint);
        } else {
            // 用整块矩形减去圆角矩形，得到需要擦除的四个角
            srcPath.addRect(mRectF, Path.Direction.CCW);
            path.addRoundRect(mRectF, cornersRadius, cornersRadius, Path.Direction.CCW);
            // For a 200 by 100 view with radius 20, this leaves four pieces, each a 20 by 20
            // corner square minus its quarter circle.
            srcPath.op(path, Path.Op.DIFFERENCE);
            canvas.drawPath(srcPath, mPaint);
        }

        // Clears the mode so the shared paint is left without an Xfermode between draws.
        mPaint.setXfermode(null);

        canvas.restore();
    }
}
