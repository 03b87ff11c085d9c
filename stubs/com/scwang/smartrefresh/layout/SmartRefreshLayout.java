/* Stand-in for SmartRefreshLayout 1.x (not served): a ViewGroup holding one content child with a header above it and
   a footer below it. Pulling down past the header height (or autoRefresh) refreshes, pulling up past the footer
   height, scrolling a RecyclerView content to its end, or autoLoadMore loads more. */
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Unlike the library's layout, which also takes part in nested scrolling, this stub starts a pull
 * only by intercepting raw touch events on its own children.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private final RefreshKernel kernel = () -> SmartRefreshLayout.this;
    private View content;
    private RefreshHeader header;
    private RefreshFooter footer;
    private boolean initialized;
    private RefreshState state = RefreshState.None;
    private boolean enableRefresh = true, enableLoadMore, manualLoadMore, noMoreData;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private int spinner;
    private ValueAnimator animator;
    private float downY;
    private boolean dragging;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClipChildren(true);
    }

    public static void setDefaultRefreshHeaderCreator(@NonNull DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(@NonNull DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findParts();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        findParts();
        // With no default creator set, this stub adds no header, so a pull-down never starts; the
        // library instead falls back to a built-in header of its own.
        if (header == null && sHeaderCreator != null) {
            header = sHeaderCreator.createRefreshHeader(getContext(), this);
            addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        // Likewise a missing footer creator leaves no footer, so a pull-up never starts, whereas
        // the library adds a built-in footer.
        if (footer == null && sFooterCreator != null) {
            footer = sFooterCreator.createRefreshFooter(getContext(), this);
            addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            footer.setNoMoreData(noMoreData);
        }
        RecyclerView list = findList(content);
        if (list != null) {
            list.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                    // Loading when the list reaches its end cannot be turned off in this stub; the
                    // library has setEnableAutoLoadMore for that, on by default.
                    if (dy > 0 && !rv.canScrollVertically(1)) autoLoadMore();
                }
            });
        }
    }

    private void findParts() {
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v instanceof RefreshHeader) header = (RefreshHeader) v;
            else if (v instanceof RefreshFooter) footer = (RefreshFooter) v;
            else if (content == null) content = v;
        }
    }

    private static RecyclerView findList(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                RecyclerView r = findList(g.getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    private int headerHeight() {
        return header == null ? 0 : header.getView().getMeasuredHeight();
    }

    private int footerHeight() {
        return footer == null ? 0 : footer.getView().getMeasuredHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec), h = MeasureSpec.getSize(heightMeasureSpec);
        int cw = MeasureSpec.makeMeasureSpec(Math.max(0, w - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
        int maxW = 0, maxH = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c == content) {
                measureChild(c, widthMeasureSpec, heightMeasureSpec);
                maxW = c.getMeasuredWidth();
                maxH = c.getMeasuredHeight();
            } else {
                c.measure(cw, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
        }
        setMeasuredDimension(resolveSize(maxW + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(maxH + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
        if (!initialized) {
            initialized = true;
            // The maximum drag passed here is twice the height, while the library's default
            // maximum drag rate is 2.5 times the height.
            if (header != null) header.onInitialized(kernel, headerHeight(), headerHeight() * 2);
            if (footer != null) footer.onInitialized(kernel, footerHeight(), footerHeight() * 2);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft(), top = getPaddingTop() + spinner;
        int contentBottom = top;
        if (content != null) {
            int ch = Math.min(content.getMeasuredHeight(), b - t - getPaddingTop() - getPaddingBottom());
            content.layout(left, top, left + content.getMeasuredWidth(), top + ch);
            contentBottom = top + ch;
        }
        if (header != null) {
            View v = header.getView();
            v.layout(left, top - v.getMeasuredHeight(), left + v.getMeasuredWidth(), top);
        }
        if (footer != null) {
            View v = footer.getView();
            v.layout(left, contentBottom, left + v.getMeasuredWidth(), contentBottom + v.getMeasuredHeight());
        }
    }

    private void setState(RefreshState s) {
        RefreshState old = state;
        if (old == s) return;
        state = s;
        if (header != null) header.onStateChanged(this, old, s);
        if (footer != null) footer.onStateChanged(this, old, s);
    }

    private void moveSpinner(int value, boolean isDragging) {
        spinner = value;
        if (value >= 0 && header != null) {
            int h = headerHeight();
            header.onMoving(isDragging, h == 0 ? 0 : value / (float) h, value, h, h * 2);
        }
        if (value <= 0 && footer != null) {
            int h = footerHeight();
            footer.onMoving(isDragging, h == 0 ? 0 : -value / (float) h, -value, h, h * 2);
        }
        requestLayout();
    }

    private void animateSpinner(int to, final Runnable end) {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofInt(spinner, to);
        animator.setDuration(250);
        animator.addUpdateListener(a -> moveSpinner((Integer) a.getAnimatedValue(), false));
        animator.addListener(new AnimatorListenerAdapter() {
            boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && end != null) end.run();
            }
        });
        animator.start();
    }

    private void startRefresh() {
        setState(RefreshState.Refreshing);
        animateSpinner(headerHeight(), null);
        if (header != null) header.onStartAnimator(this, headerHeight(), headerHeight() * 2);
        if (refreshListener != null) refreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        setState(RefreshState.Loading);
        animateSpinner(-footerHeight(), null);
        if (footer != null) footer.onStartAnimator(this, footerHeight(), footerHeight() * 2);
        if (loadMoreListener != null) loadMoreListener.onLoadMore(this);
    }

    private void close() {
        animateSpinner(0, () -> setState(RefreshState.None));
    }

    private boolean canLoadMore() {
        return enableLoadMore && !noMoreData;
    }

    private static boolean canScroll(View v, int direction, float x, float y) {
        if (v == null) return false;
        if (v.canScrollVertically(direction)) return true;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View c = g.getChildAt(i);
                if (c.getVisibility() == VISIBLE && x >= c.getLeft() && x < c.getRight() && y >= c.getTop() && y < c.getBottom()
                        && canScroll(c, direction, x - c.getLeft() + c.getScrollX(), y - c.getTop() + c.getScrollY())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkStartDrag(ev);
                break;
            default:
        }
        return dragging;
    }

    private void checkStartDrag(MotionEvent ev) {
        if (dragging || state != RefreshState.None || content == null) return;
        float dy = ev.getY() - downY;
        float x = ev.getX() - content.getLeft(), y = ev.getY() - content.getTop();
        if (dy > touchSlop && enableRefresh && header != null && !canScroll(content, -1, x, y)) dragging = true;
        else if (dy < -touchSlop && enableLoadMore && footer != null && !canScroll(content, 1, x, y)) dragging = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                checkStartDrag(ev);
                if (!dragging) return true;
                // Finger travel is halved linearly and capped at twice the header or footer
                // height; the library damps the drag on a curve instead.
                int offset = (int) ((ev.getY() - downY) / 2);
                if (offset > 0 && enableRefresh && header != null) {
                    offset = Math.min(offset, headerHeight() * 2);
                    setState(offset >= headerHeight() ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                } else if (offset < 0 && enableLoadMore && footer != null) {
                    offset = Math.max(offset, -footerHeight() * 2);
                    setState(offset <= -footerHeight() && !noMoreData ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                } else {
                    offset = 0;
                }
                moveSpinner(offset, true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) return false;
                dragging = false;
                if (state == RefreshState.ReleaseToRefresh) {
                    header.onReleased(this, headerHeight(), headerHeight() * 2);
                    startRefresh();
                } else if (state == RefreshState.ReleaseToLoad) {
                    footer.onReleased(this, footerHeight(), footerHeight() * 2);
                    startLoadMore();
                } else {
                    close();
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        manualLoadMore = true;
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        if (footer != null) footer.setNoMoreData(noMoreData);
        if (noMoreData) finishLoadMore(true);
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        // Here a null listener switches load-more off again unless setEnableLoadMore was called
        // first; the library only ever switches it on in this setter.
        if (!manualLoadMore) enableLoadMore = listener != null;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        return setOnLoadMoreListener(listener);
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(0, true);
    }

    @Override
    public SmartRefreshLayout finishRefresh(boolean success) {
        return finishRefresh(0, success);
    }

    @Override
    public SmartRefreshLayout finishRefresh(int delayed) {
        return finishRefresh(delayed, true);
    }

    private SmartRefreshLayout finishRefresh(int delayed, final boolean success) {
        Runnable finish = () -> {
            if (state != RefreshState.Refreshing) return;
            setState(RefreshState.RefreshFinish);
            int stay = header == null ? 0 : header.onFinish(this, success);
            handler.postDelayed(this::close, Math.max(0, stay));
        };
        if (delayed <= 0) finish.run();
        else handler.postDelayed(finish, delayed);
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    @Override
    public SmartRefreshLayout finishLoadMore(boolean success) {
        if (state != RefreshState.Loading) return this;
        setState(RefreshState.LoadFinish);
        int stay = footer == null ? 0 : footer.onFinish(this, success);
        handler.postDelayed(this::close, Math.max(0, stay));
        return this;
    }

    /** Opens the header and calls the refresh listener on the next main-loop turn. */
    @Override
    public boolean autoRefresh() {
        if (!enableRefresh) return false;
        handler.post(() -> {
            if (state == RefreshState.None && enableRefresh) startRefresh();
        });
        return true;
    }

    /** Opens the footer and calls the load-more listener, unless load-more is off or there is no more data. */
    @Override
    public boolean autoLoadMore() {
        if (state != RefreshState.None || !canLoadMore()) return false;
        startLoadMore();
        return true;
    }

    @NonNull
    @Override
    public RefreshState getState() {
        return state;
    }

    /** The header (own or default) once the layout is attached, else null. */
    public RefreshHeader getRefreshHeader() {
        return header;
    }

    /** The footer (own or default) once the layout is attached, else null. */
    public RefreshFooter getRefreshFooter() {
        return footer;
    }
}
