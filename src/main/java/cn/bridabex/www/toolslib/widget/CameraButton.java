/*
 * Draws a round capture button and turns touches into photo or video callbacks on a
 * CaptureListener. All touches go to the inner TouchCallback, which posts a delayed long-press
 * message on press. Releasing before the delay posts a tap message that calls takePictures.
 * Holding past the delay calls recordStart, and if that returns true a countdown timer feeds
 * updateProgress to sweep an arc, until release or the timer's end calls recordEnd. The state,
 * progress and recorded_time fields are shared by the touch, timer and drawing code, and onDraw
 * works out the geometry lazily whenever mBtnRadius is -1.
 */
package cn.bridabex.www.toolslib.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import cn.bridabex.www.toolslib.R;

public class CameraButton extends View {

    public static final int STATE_STOP = 0;
    public static final int STATE_IDLE = 1;
    /**
     * Only compared for equality with state; the bit pattern itself is never tested.
     */
    public static final int STATE_RECORDERING = 0b1000;


    private int state = STATE_IDLE;
    private RectF progressRectF;
    private Paint mPaint;
    private TouchCallback mTouchCallback;

    private boolean longPressAble = true;

    @ColorInt
    private int progress_color = 0xEE16AE16;
    @ColorInt
    private int outside_color = 0xEEDCDCDC;
    @ColorInt
    private int inside_color = 0xFFFFFFFF;
    private float center_X;
    private float center_Y;
    /**
     * -1 marks the geometry as not yet computed; onDraw recomputes it and setProgressWidth resets
     * it.
     */
    private float mBtnRadius = -1;
    private float mProgressRadius;
    private float insideRadius;
    private float progressWidth = 20;
    private float progress = 0;
    private long max_duration = 10000;
    private long recorded_time;


    private CaptureListener mCaptureListener;

    public interface CaptureListener {
        void takePictures();

        boolean recordStart();

        void recordEnd(long time);
    }

    public CameraButton(Context context) {
        super(context);
        initUI(context, null);
    }

    public CameraButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initUI(context, attrs);
    }

    public CameraButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CameraButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initUI(context, attrs);
    }

    private void initUI(Context context, @Nullable AttributeSet attrs) {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mTouchCallback = new TouchCallback();
        if (attrs == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CameraButton);
        progress_color = typedArray.getColor(R.styleable.CameraButton_ProgressColor, 0xEE16AE16);
        outside_color = typedArray.getColor(R.styleable.CameraButton_OutsideColor, 0xEEDCDCDC);
        inside_color = typedArray.getColor(R.styleable.CameraButton_InsideColor, 0xFFFFFFFF);
        progressWidth = typedArray.getDimension(R.styleable.CameraButton_ProgressWidth, 20);
        // The attribute is in seconds, so the default 10 gives 10000 ms.
        max_duration = typedArray.getInteger(R.styleable.CameraButton_TotalTime, 10) * 1000;
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBtnRadius == -1) {
            int width = getWidth();
            int height = getHeight();
            // Integer division before widening: a width of 101 gives a center of 50, not 50.5.
            center_X = width / 2;
            center_Y = height / 2;
            mBtnRadius = Math.min(width, height) / 2;
            // Keeps the ring from swallowing a small button: a 60x60 view gives radius 30, which
            // is at most 40 with width 20, so the width drops to 3.
            if (mBtnRadius <= progressWidth * 2) {
                progressWidth = mBtnRadius / 10;
            }
            // With radius 75 and width 20, the inner disc reaches 55 and the stroke is centered at
            // 65, so the arc covers exactly 55 to 75.
            insideRadius = mBtnRadius - progressWidth;
            mProgressRadius = mBtnRadius - progressWidth / 2;

            progressRectF = new RectF(
                    center_X - mProgressRadius
                    , center_Y - mProgressRadius
                    , center_X + mProgressRadius
                    , center_Y + mProgressRadius
            );
        }

        // Views under 10 px in radius are left blank.
        if (mBtnRadius < 10) {
            return;
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(outside_color);
        canvas.drawCircle(center_X, center_Y, mBtnRadius, mPaint);
        mPaint.setColor(inside_color);
        // While recording, the inner disc shrinks to expose the band where the progress arc is
        // drawn.
        if (state == STATE_RECORDERING) {
            canvas.drawCircle(center_X, center_Y, insideRadius, mPaint);
        } else {
            canvas.drawCircle(center_X, center_Y, mProgressRadius, mPaint);
        }

        if (state == STATE_RECORDERING) {
            mPaint.setColor(progress_color);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(progressWidth);
            // Starts at the top (-90 degrees) and sweeps clockwise by progress degrees, 0 to 360.
            canvas.drawArc(progressRectF, -90, progress, false, mPaint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Set in every constructor, so every event goes to the callback, which always returns true
        // and consumes it.
        if (mTouchCallback != null) {
            return mTouchCallback.dispatchTouchEvent(event);
        } else {
            return super.dispatchTouchEvent(event);
        }
    }

    private class TouchCallback implements Handler.Callback {
        /**
         * Runs handleMessage on the looper of the thread that builds the view, so the callbacks
         * arrive there.
         */
        private final Handler mHandler = new Handler(this);
        private final long delayTime = 800;
        private boolean isLongPressMark = false;
        private boolean isLongPress = false;
        /**
         * The two message codes: the delayed long-press message and the immediate tap message.
         */
        private int stateLong = 0;
        private int statePress = 1;

        private RecordCountDownTimer timer;

        boolean dispatchTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Ignores a repeated down until an up or cancel clears the mark.
                    if (!isLongPressMark) {
                        isLongPressMark = true;
                        mHandler.sendEmptyMessageDelayed(stateLong, delayTime);
                        startAnimateIn(CameraButton.this);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // A cancelled gesture takes no picture and starts no recording; it then ends
                    // like a release.
                    mHandler.removeMessages(stateLong);
                    isLongPress = true;
                case MotionEvent.ACTION_UP:
                    // A release before the 800 ms delay is a tap: the pending long-press message
                    // is removed and a tap message is posted. It is handled later, after state is
                    // reset to idle below.
                    if (!isLongPress) {
                        mHandler.removeMessages(stateLong);
                        mHandler.sendEmptyMessage(statePress);
                    }
                    // If the timer already finished, recordEnd set STATE_STOP, so it is not
                    // reported a second time here.
                    if (state == STATE_RECORDERING) {
                        if (timer != null) {
                            timer.cancel();
                        }
                        recordEnd();
                    }
                    state = STATE_IDLE;
                    isLongPressMark = false;
                    isLongPress = false;
                    startAnimateOut(CameraButton.this);
                    break;
                default:
                    break;
            }
            return true;
        }

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == statePress) {
                // Taps arriving during a recording take no picture.
                if (state == STATE_IDLE && mCaptureListener != null) {
                    mCaptureListener.takePictures();
                }
            } else if (msg.what == stateLong) {
                isLongPress = true;
                // isLongPress is already set, so when long press is disabled, a hold past the
                // delay ends with neither a picture nor a recording.
                if (state == STATE_IDLE && longPressAble) {
                    // Built for each long press, with the max_duration in effect at that press.
                    timer = new RecordCountDownTimer(max_duration);
                    // The listener can refuse by returning false; the timer is then never started
                    // and the state stays idle.
                    if (mCaptureListener != null && mCaptureListener.recordStart()) {
                        state = STATE_RECORDERING;
                        timer.start();
                    }
                }
            }
            return false;
        }
    }

    private class RecordCountDownTimer extends CountDownTimer {

        RecordCountDownTimer(long millisInFuture) {
            // Ticks about once per degree: 10000 ms gives 27 ms per tick.
            super(millisInFuture, millisInFuture / 360);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            updateProgress(millisUntilFinished);
        }

        @Override
        public void onFinish() {
            // Reports the full duration, as the last onTick may come before the very end.
            recorded_time = max_duration;
            recordEnd();
        }
    }

    private void updateProgress(long millisUntilFinished) {
        // With max_duration 10000 and 2500 ms left, recorded_time is 7500 and progress is 270
        // degrees.
        recorded_time = max_duration - millisUntilFinished;
        progress = (1 - ((float) millisUntilFinished / max_duration)) * 360;
        invalidate();
    }

    private void recordEnd() {
        if (mCaptureListener != null) {
            mCaptureListener.recordEnd(recorded_time);
        }
        // STATE_STOP blocks tap and long-press handling until the next release resets the state to
        // idle.
        state = STATE_STOP;
        progress = 0;
        invalidate();
    }

    /**
     * Scales the view to 85% over 100 ms on press; startAnimateOut reverses it on release.
     */
    private void startAnimateIn(View view) {
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 1f, 0.85f);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.85f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, pvhX, pvhY);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(100);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(animator);
        animatorSet.start();
    }

    private void startAnimateOut(View view) {
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 0.85f, 1f);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 0.85f, 1f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, pvhX, pvhY);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(100);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(animator);
        animatorSet.start();
    }

    public void setCaptureListener(CaptureListener captureListener) {
        this.mCaptureListener = captureListener;
    }


    public void setProgressColor(int progressColor) {
        progress_color = progressColor;
        invalidate();
    }

    public void setOutsideColor(int outsideColor) {
        outside_color = outsideColor;
        invalidate();
    }

    public void setInsideColor(int inside_color) {
        this.inside_color = inside_color;
        invalidate();
    }

    public void setProgressWidth(int progressWidth) {
        this.progressWidth = progressWidth;
        // Forces onDraw to redo the radii and arc bounds with the new width.
        mBtnRadius = -1;
        invalidate();
    }

    public void setMaxDuration(long maxDuration) {
        this.max_duration = maxDuration;
        invalidate();
    }

    public void setLongPressAble(boolean longPressAble) {
        // Read only when the long-press message fires, so a change mid-hold applies to that hold.
        this.longPressAble = longPressAble;
    }
}
