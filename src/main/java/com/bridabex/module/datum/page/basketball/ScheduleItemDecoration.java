/*
 * Draws date headers for a schedule RecyclerView. A row whose getMatchTitleTime differs from the
 * previous row's gets a gap of mTitleHeight above it, and a background band with that text is
 * painted in the gap. A pinned header with the first visible row's text is painted over the top of
 * the list. getItemOffsets reserves the gaps, onDraw paints them under the items, and onDrawOver
 * paints the pinned header after the items. The list passed to the constructor is read by
 * position, so it must hold the same rows in the same order as the adapter.
 */
package com.bridabex.module.datum.page.basketball;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bridabex.module.datum.model.NBAScheduleBean;

import java.util.List;

/**
 * 针对时间相同，添加相同标题的装饰
 */
class ScheduleItemDecoration extends RecyclerView.ItemDecoration {

    // 所有的赛程数据
    private List<NBAScheduleBean> mWords;
    // 绘制标题的画笔
    private Paint         mPaint;
    // 获取文本的宽高
    private Rect          mRectBounds;
    // 每一项标题的高度
    private int           mTitleHeight;
    /**
     * Used only in the constructor to convert dp and sp values into pixels.
     */
    private Context mContext;

    // 字体大小
    private int mTextSize;

    public ScheduleItemDecoration(Context context, List<NBAScheduleBean> words) {
        mWords        = words;
        mContext      = context;
        // 34dp and 13sp are converted to pixels with the display metrics; at density 2.0 this
        // gives 68px and 26px.
        mTitleHeight  = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 34, mContext.getResources().getDisplayMetrics());
        mTextSize     = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, mContext.getResources().getDisplayMetrics());
        mRectBounds   = new Rect();
        // 属性设置
        mPaint        = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setTextSize(mTextSize);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);

        final int left   = parent.getPaddingLeft();
        final int right  = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();

        // Only the attached, visible children are visited, so headers are drawn only for rows
        // currently on screen.
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int position = params.getViewLayoutPosition();


            // Views without a layout position, which report -1, are skipped.
            if (position > -1) {
                if (position == 0) {
                    drawRectAndText(c, left, right, child, params, position);
                } else {
                    // The first row always gets a header. A later row gets one only when its
                    // non-null title time differs from the previous row's, which is the same test
                    // getItemOffsets uses to reserve the gap.
                    if ( mWords.get(position).getMatchTitleTime() != null
                            && !mWords.get(position).getMatchTitleTime().equals(mWords.get(position - 1).getMatchTitleTime())) {
                        drawRectAndText(c, left, right, child, params, position);
                    }
                }
            }
        }
    }

    /**
     * The band runs from the child's top margin edge up by mTitleHeight, filling exactly the gap
     * that getItemOffsets reserved above that row.
     */
    private void drawRectAndText(Canvas c, int left, int right, View child, RecyclerView.LayoutParams params, int position) {
        // 绘制矩形区域
        mPaint.setColor(Color.parseColor("#f4f4f4"));
        c.drawRect(left, child.getTop() - params.topMargin - mTitleHeight,
                right, child.getTop() - params.topMargin, mPaint);
        // 绘制文本
        mPaint.setColor(Color.parseColor("#666666"));
        /**
         * 获取文字的宽高
         * text: The text to measure
         * start: The index of the first character to start measuring
         * end: 1 beyond the last character to measure
         * bounds: Returns the unioned bounds of all the text. Must be allocated by the caller
         */
        mPaint.getTextBounds(mWords.get(position).getMatchTitleTime(), 0, mWords.get(position).getMatchTitleTime().length(), mRectBounds);
        // The text starts 50px right of the child's left padding. Its baseline sits mTitleHeight/2
        // - textHeight/2 above the band's bottom; for example, with a 68px band and 20px-high
        // text, that is 24px above the child's margin edge.
        c.drawText(mWords.get(position).getMatchTitleTime(), child.getPaddingLeft() + 50,
                child.getTop() - params.topMargin - (mTitleHeight / 2 - mRectBounds.height() / 2), mPaint);
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Any exception here, such as no view holder existing for the first visible position, is
        // printed and the pinned header is skipped for that frame.
        try {
            super.onDrawOver(c, parent, state);
            //找到当前列表第一个条目的位置
            LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
            int position = layoutManager.findFirstVisibleItemPosition();
            //获取itemView是为拿到当前条目的顶部到recyclerView顶部的距离
            View view = parent.findViewHolderForLayoutPosition(position).itemView;
            // This band is painted at the list's top padding over the items, so it covers whatever
            // header or row has scrolled underneath it.
            mPaint.setColor(Color.parseColor("#F4F4F4"));
            //绘制矩形
            c.drawRect(parent.getPaddingLeft(), parent.getPaddingTop(),
                    parent.getRight() - parent.getPaddingRight(), parent.getPaddingTop() + mTitleHeight, mPaint);

            //设置字体的属性
            mPaint.setColor(Color.parseColor("#666666"));
            mPaint.getTextBounds(mWords.get(position).getMatchTitleTime(), 0, mWords.get(position).getMatchTitleTime().length(), mRectBounds);
            // The text is placed 40px right of the row's left padding, with its baseline centred
            // in the band using the same formula as drawRectAndText.
            c.drawText(mWords.get(position).getMatchTitleTime(), view.getPaddingLeft() + 40,
                    parent.getPaddingTop() + mTitleHeight- (mTitleHeight / 2 - mRectBounds.height() / 2), mPaint);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Uses the adapter position, while onDraw uses the layout position; the two can differ
        // while adapter changes are still pending.
        final int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position (-1) keeps whatever offsets super set.
        if (position > -1) {
            if (position == 0) {
                // The first row always reserves header space, whatever its title time.
                outRect.set(0 , mTitleHeight, 0, 0);
            } else {
                // 时间与上一项不同时留出标题高度
                if (mWords.get(position).getMatchTitleTime() != null
                        && !mWords.get(position).getMatchTitleTime().equals(mWords.get(position - 1).getMatchTitleTime())) {
                    // This must stay in step with the test in onDraw; otherwise bands would be
                    // drawn over rows with no gap, or gaps would be left empty.
                    outRect.set(0, mTitleHeight, 0, 0);
                } else {
                    outRect.set(0, 0, 0, 0);

                }

            }
        }
    }
}
