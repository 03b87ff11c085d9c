/*
 * Draws date-group headers for schedule rows in a RecyclerView, keyed on each NBAScheduleBean's
 * matchTitleTime. getItemOffsets leaves a 34dp gap above the first row and above any row whose
 * title differs from the row before. onDraw paints a grey band with the title into each such gap.
 * onDrawOver pins a band with the first visible row's title at the top of the list. The list given
 * to the constructor is indexed directly by adapter position, so it must hold the same items in
 * the same order as the adapter.
 */
package com.norvinor.zqty.ui.competition.competitions.data.fragmentchild.basketball;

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

class ScheduleItemDecoration extends RecyclerView.ItemDecoration {

    private Context mContext;
    /**
     * Looked up by position in all three drawing callbacks; it must stay in step with the
     * adapter's data.
     */
    private List<NBAScheduleBean > mWords;
    private int mTitleHeight;   //title的高
    private int mTextSize;
    private Paint mPaint; //Paint对象
    private Rect mRectBounds; //title text边框矩形对象

    public ScheduleItemDecoration(Context context, List<NBAScheduleBean> words) {
        mWords = words;
        this.mContext = context;
        // 34dp converted to pixels, e.g. 102 px on a screen with density 3.
        mTitleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 34,
                mContext.getResources().getDisplayMetrics());
        // 13sp converted to pixels, so it also follows the user's font scale.
        mTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13,
                mContext.getResources().getDisplayMetrics());//sp转换为px
        mRectBounds = new Rect();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setTextSize(mTextSize);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
        int rvLeft = parent.getPaddingLeft();   //item左边缘距离padding_left的距离
        int rvRight = parent.getWidth() - parent.getPaddingRight();    //item右边缘

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            int positon = params.getViewLayoutPosition();   //view在adapter中的位置
            //与上一条title相同时,就不需要绘制标题了
            if (positon > -1) {
                if (positon == 0) {
                    drawRectAndText(canvas, rvLeft, rvRight, view, params, positon);
                } else {
                    // Uses the same rule as getItemOffsets so a band is drawn only into a gap that
                    // was reserved; a null title draws nothing.
                    if (mWords.get(positon).getMatchTitleTime() != null && !mWords.get(positon).getMatchTitleTime().equals
                            (mWords.get(positon - 1).getMatchTitleTime())) {
                        drawRectAndText(canvas, rvLeft, rvRight, view, params, positon);
                    }
                }
            }
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {


      try {

          super.onDrawOver(c, parent, state);
          //获取当前列表可见的第一个view
          LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
          // The first visible row's title is painted over the list content, so the header stays
          // pinned while rows scroll beneath it.
          int pos = layoutManager.findFirstVisibleItemPosition();

          //获取当前View,目的是获取他的paddingLeft值
          View view = parent.findViewHolderForLayoutPosition(pos).itemView;

          mPaint.setColor(Color.parseColor("#F4F4F4"));
          //绘制背景
          c.drawRect(parent.getPaddingLeft(), parent.getPaddingTop(),
                  parent.getRight() - parent.getPaddingRight(), parent.getPaddingTop() + mTitleHeight,
                  mPaint);
          //绘制字体
          mPaint.setColor(Color.parseColor("#666666"));
          // The measured text height is used below to center the text vertically in the band.
          mPaint.getTextBounds(mWords.get(pos).getMatchTitleTime(), 0, mWords.get(pos).getMatchTitleTime().length(), mRectBounds);

          // Baseline = top + H - (H/2 - h/2) = top + H/2 + h/2; with H = 102 and h = 30 it sits 66
          // px below the top padding.
          c.drawText(mWords.get(pos).getMatchTitleTime(), view.getPaddingLeft() + 40,
                  parent.getPaddingTop() + mTitleHeight - (mTitleHeight / 2 - mRectBounds.height() / 2), mPaint);
      }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The adapter position is -1 for a view no longer in the adapter; then no branch runs and
        // outRect keeps what super set.
        int position = parent.getChildAdapterPosition(view);

        if (position > -1) {
            if (position == 0) {
                outRect.set(0, mTitleHeight, 0, 0);
            } else if (mWords.get(position).getMatchTitleTime() != null && !mWords.get(position).getMatchTitleTime().equals(mWords.get(position -
                    1).getMatchTitleTime())) {
                outRect.set(0, mTitleHeight, 0, 0);
            } else {
                outRect.set(0, 0, 0, 0);
            }
        }
    }


    /**
     * Fills the reserved gap directly above the child, from its top minus the top margin and the
     * header height down to its top minus the margin, and draws the text 50 px past the child's
     * left padding.
     */
    private void drawRectAndText(Canvas c, int left, int right, View child, RecyclerView.LayoutParams params, int position) {
        mPaint.setColor(Color.parseColor("#f4f4f4"));
        //绘制标题块
        c.drawRect(left, child.getTop() - params.topMargin - mTitleHeight,
                right, child.getTop() - params.topMargin, mPaint);
        //绘制标题文字
        mPaint.setColor(Color.parseColor("#666666"));
        mPaint.getTextBounds(mWords.get(position).getMatchTitleTime(), 0, mWords.get(position).getMatchTitleTime()
                .length(), mRectBounds);
        c.drawText(mWords.get(position).getMatchTitleTime(), child.getPaddingLeft() + 50, child.getTop() - params.topMargin -
                (mTitleHeight / 2 - mRectBounds.height() / 2), mPaint);
    }
}
