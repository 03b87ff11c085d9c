/*
 * Keeps one view floating over the app's activities by moving it between windows. build()
 * registers the window for activity lifecycle callbacks. Each onActivityResumed takes the view out
 * of its current parent and, if the filter lets the activity through, adds it to that activity's
 * decor view at the remembered offsets. The position lives in the builder's xOffset and yOffset,
 * which drags and end-of-drag animations update, so the next activity places the view where the
 * user left it. The listener gets onSuccess the first time the view is attached.
 */
package com.norvinor.zqty.widget.floatwindow;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Arrays;
import java.util.List;

/**
 * A view floating over the app's activities, named by its tag. It is laid over the window of each
 * resumed activity that the filter lets through, so it needs no overlay permission and leaves with
 * the app (it is never shown on the desktop).
 * Move types: 0 fixed, 1 inactive, 2 free drag, 3 drag then slide to the nearest side, 4 drag then
 * back to the start point.
 */
public class FloatWindow implements Application.ActivityLifecycleCallbacks {

    /**
     * Move-type codes that the code checks. Type 2, or any value other than these four, installs
     * the drag listener but does nothing when the finger lifts.
     */
    private static final int MOVE_FIXED = 0;
    private static final int MOVE_INACTIVE = 1;
    private static final int MOVE_SLIDE = 3;
    private static final int MOVE_BACK = 4;

    /**
     * The window reads its settings from this builder and also writes the live position back into
     * it.
     */
    private final B mB;
    /**
     * Set on the first successful attach, so onSuccess fires at most once per window.
     */
    private boolean isShown;

    private FloatWindow(B b) {
        mB = b;
        // Types 0 and 1 get no touch listener, so the view cannot be moved and handles its own
        // touches as usual.
        if (mB.mMoveType != MOVE_FIXED && mB.mMoveType != MOVE_INACTIVE) {
            initTouch();
        }
    }

    public static B with(Context context) {
        return new B(context);
    }

    /**
     * The class is matched exactly, so subclasses of a listed activity are not covered. With the
     * defaults (empty list, mShow false), every activity passes.
     */
    private boolean canShowIn(Activity activity) {
        boolean listed = mB.mActivities.contains(activity.getClass());
        return mB.mShow == listed;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Detach first, because a view can have only one parent and it may still sit in the
        // previous activity's decor: the next activity resumes before the previous one stops. The
        // view is removed even when the new activity is filtered out, so it disappears from
        // excluded screens.
        ViewGroup parent = (ViewGroup) mB.mView.getParent();
        if (parent != null) {
            parent.removeView(mB.mView);
        }
        if (!canShowIn(activity)) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The view is added as a child of the decor FrameLayout, on top of the content and sized
        // from the builder. setX and setY then place it absolutely at the shared offsets.
        decor.addView(mB.mView, new FrameLayout.LayoutParams(mB.mWidth, mB.mHeight));
        mB.mView.setX(mB.xOffset);
        mB.mView.setY(mB.yOffset);
        if (!isShown) {
            isShown = true;
            if (mB.mPermissionListener != null) {
                mB.mPermissionListener.onSuccess();
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initTouch() {
        mB.mView.setOnTouchListener(new View.OnTouchListener() {
            // Raw screen coordinates of the previous event. They do not depend on the view, which
            // keeps moving under the finger.
            float lastX, lastY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The view moves by the finger's raw movement since the last event. For
                        // example, a view at x 100 with the finger going from raw 300 to 340 ends
                        // at x 140. Only y is clamped, to between 0 and mParentHeight minus the
                        // view height, so x can leave the screen.
                        float x = v.getX() + event.getRawX() - lastX;
                        float y = v.getY() + event.getRawY() - lastY;
                        v.setX(x);
                        v.setY(Math.max(0, Math.min(y, mB.mParentHeight - v.getHeight())));
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        // Remembered so the view keeps its place when it moves to the next activity.
                        mB.xOffset = (int) v.getX();
                        mB.yOffset = (int) v.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // The side is chosen by comparing the view's centre with the screen's
                        // centre. For example, with a screen 1080 wide and a view 200 wide at x
                        // 500, the centre is 600, which is not below 540, so the view slides to
                        // 1080 − 200 − the right margin.
                        if (mB.mMoveType == MOVE_SLIDE) {
                            int width = Util.getScreenWidth(v.getContext());
                            boolean toLeft = v.getX() + v.getWidth() / 2f < width / 2f;
                            animateTo(v, toLeft ? mB.mSlideLeftMargin : width - v.getWidth() - mB.mSlideRightMargin, v.getY());
                        } else if (mB.mMoveType == MOVE_BACK) {
                            // Returns to the offsets captured when build() ran, whatever the drags
                            // did in between.
                            animateTo(v, mB.mStartX, mB.mStartY);
                        }
                        break;
                }
                // Every event is consumed, so a click listener set on the same view is not reached
                // while dragging is enabled.
                return true;
            }
        });
    }

    /**
     * Moves from the current position to the target over 300 ms, with the fraction eased by the
     * animator's default interpolator.
     */
    private void animateTo(View v, float x, float y) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(300);
        float startX = v.getX(), startY = v.getY();
        animator.addUpdateListener(a -> {
            float f = (float) a.getAnimatedValue();
            v.setX(startX + (x - startX) * f);
            v.setY(startY + (y - startY) * f);
        });
        animator.start();
        // The offsets jump to the target at once instead of when the animation ends, so an
        // activity resumed mid-animation places the view at its final spot.
        mB.xOffset = (int) x;
        mB.yOffset = (int) y;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The view is removed only if it still sits in this activity's decor. If a newer activity
        // has already taken it, the check fails and the view stays where it is.
        if (mB.mView.getParent() == activity.getWindow().getDecorView()) {
            ((ViewGroup) mB.mView.getParent()).removeView(mB.mView);
        }
    }

    /**
     * Builder and shared state. The fields are package-visible so the window can read the settings
     * and write xOffset and yOffset while the view is dragged.
     */
    public static class B {
        Context mApplicationContext;
        View mView;
        String mTag = "default_float_window_tag";
        int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        int xOffset;
        int yOffset;
        int mStartX;
        int mStartY;
        int mParentHeight;
        int mMoveType = MOVE_SLIDE;
        int mSlideLeftMargin;
        int mSlideRightMargin;
        boolean mShow = false;
        List<Class<?>> mActivities = Arrays.asList();
        PermissionListener mPermissionListener;

        private B(Context context) {
            mApplicationContext = context.getApplicationContext();
            // The drag height defaults to the full display height read at this moment.
            // setParentHeight overrides it.
            mParentHeight = Util.getScreenHeight(mApplicationContext);
        }

        public B setView(View view) {
            mView = view;
            return this;
        }

        public B setWidth(int width) {
            mWidth = width;
            return this;
        }

        public B setHeight(int height) {
            mHeight = height;
            return this;
        }

        /**
         * screenType 0 takes the ratio of the screen width, any other value of the height.
         */
        public B setX(int screenType, float ratio) {
            // Example: type 0, width 1080 and ratio 0.8 give x 864. Only x comes from a ratio;
            // setY takes pixels.
            xOffset = (int) ((screenType == 0 ? Util.getScreenWidth(mApplicationContext)
                    : Util.getScreenHeight(mApplicationContext)) * ratio);
            return this;
        }

        public B setY(int y) {
            yOffset = y;
            return this;
        }

        /**
         * Height the view may be dragged within.
         */
        public B setParentHeight(int height) {
            mParentHeight = height;
            return this;
        }

        /**
         * show true: shown only in the given activities; false: shown in all but them.
         */
        public B setFilter(boolean show, Class<?>... activities) {
            mShow = show;
            // Replaces any earlier list. Passing no classes gives an empty list.
            mActivities = Arrays.asList(activities);
            return this;
        }

        public B setMoveType(int moveType, int slideLeftMargin, int slideRightMargin) {
            mMoveType = moveType;
            mSlideLeftMargin = slideLeftMargin;
            mSlideRightMargin = slideRightMargin;
            return this;
        }

        public B setTag(String tag) {
            mTag = tag;
            return this;
        }

        /**
         * The view is only laid over the app's own activities, so it never shows on the desktop.
         */
        public B setDesktopShow(boolean show) {
            return this;
        }

        public B setPermissionListener(PermissionListener listener) {
            mPermissionListener = listener;
            return this;
        }

        /**
         * Call this last. The start point is copied from the offsets at this moment, setView must
         * already have been called because every callback uses mView, and the application context
         * must be an Application for the cast. The view first appears at the next activity resume.
         */
        public void build() {
            mStartX = xOffset;
            mStartY = yOffset;
            FloatWindow window = new FloatWindow(this);
            ((Application) mApplicationContext).registerActivityLifecycleCallbacks(window);
        }
    }
}
