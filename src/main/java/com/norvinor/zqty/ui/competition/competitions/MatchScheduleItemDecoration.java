/*
 * Draws date section headers for the schedule list. getItemOffsets leaves a 34dp gap above the
 * first row and above each row whose match_time differs from the previous row's. onDraw paints a
 * band and the date label into each such gap, and onDrawOver paints a fixed header at the top for
 * the first visible row. Each label is match_time, a space, MatchUtils.getWeek and
 * TimeUtils.isTodayBeforeOrAfter. mWords must follow the adapter's positions, or headers land on
 * the wrong rows.
 */
package com.norvinor.zqty.ui.competition.competitions;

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

import com.norvinor.zqty.model.ScheduleBean;
import com.norvinor.zqty.utils.MatchUtils;
import com.norvinor.zqty.utils.TimeUtils;

import java.util.List;

public class MatchScheduleItemDecoration extends RecyclerView.ItemDecoration {

    private List<ScheduleBean> mWords;
    private Context mContext;
    private int mTitleHeight;
    private int mTextSize;
    private Paint mPaint;
    private Rect mRectBounds;

    public MatchScheduleItemDecoration(Context context, List<ScheduleBean> words) {

        mWords=words;
        mContext=context;
        // Converts 34dp and 13sp to whole pixels with the current display metrics. For example, at
        // density 2.0 the header is 68px high.
        mTitleHeight= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,34,mContext.getResources().getDisplayMetrics());
        mTextSize= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,13,mContext.getResources().getDisplayMetrics());
        mRectBounds=new Rect();
        mPaint=new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setTextSize(mTextSize);
    }

    /**
     * Walks only the attached children by layout position. A row with a null match_time gets no
     * header, which matches the zero offset that getItemOffsets gives it.
     */
    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        final int left=parent.getPaddingLeft();
        final int right=parent.getWidth()-parent.getPaddingRight();
        final int childCount=parent.getChildCount();
        for(int i=0;i<childCount;i++) {
            final View childView=parent.getChildAt(i);
            final RecyclerView.LayoutParams params= (RecyclerView.LayoutParams) childView.getLayoutParams();
            final int position=params.getViewLayoutPosition();
            if(position>-1) {
                if(position==0) {
                    drawRectAndText(c,left,right,childView,params,position);
                }else {
                    if (mWords.get(position).getMatch_time()==null)
                        continue;
                    if(!mWords.get(position).getMatch_time().equals(mWords.get(position-1).getMatch_time())) {
                        drawRectAndText(c,left,right,childView,params,position);
                    }
                }
            }
        }
    }

    /**
     * Pins the label of the first visible row at the top. The text baseline is top + height −
     * (height/2 − textHeight/2). For example, 68px and text 20px high gives top + 44. An empty
     * list makes the position -1, and the failed lookup is caught, so nothing is drawn.
     */
    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        try {
            super.onDrawOver(c, parent, state);
            LinearLayoutManager linearLayoutManager= (LinearLayoutManager) parent.getLayoutManager();
            int position=linearLayoutManager.findFirstVisibleItemPosition();
            String str=mWords.get(position).getMatch_time()+" "+ MatchUtils.getWeek(mWords.get(position).getMatch_time())+ TimeUtils.isTodayBeforeOrAfter(mWords.get(position).getMatch_time());
            View itemView=parent.findViewHolderForLayoutPosition(position).itemView;
            mPaint.setColor(Color.parseColor("#F3F4F5"));
            c.drawRect(parent.getPaddingLeft(),parent.getPaddingTop(), parent.getRight()-parent.getPaddingRight(), parent.getPaddingTop()+mTitleHeight,mPaint);
            mPaint.setColor(Color.parseColor("#333333"));
            mPaint.getTextBounds(str,0,str.length(),mRectBounds);
            c.drawText(str,itemView.getPaddingLeft()+40,parent.getPaddingTop()+mTitleHeight-(mTitleHeight/2-mRectBounds.height()/2),mPaint);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Uses the adapter position, so a row that is being removed (-1) keeps the offset it
        // already had.
        int position=parent.getChildAdapterPosition(view);
        if(position>-1) {
            if(position==0) {
                outRect.set(0,mTitleHeight,0,0);
            }else {
                if(mWords.get(position).getMatch_time()!=null) {
                    if (!mWords.get(position).getMatch_time().equals(mWords.get(position-1).getMatch_time()))
                        outRect.set(0,mTitleHeight,0,0);
                    else
                        outRect.set(0,0,0,0);
                }else {
                    outRect.set(0,0,0,0);
                }
            }
        }
    }

    /**
     * The band fills exactly the gap that getItemOffsets reserved above the child's top margin.
     * The text starts 50px in from the child's left padding, which is 10px further in than the
     * fixed header uses.
     */
    private void drawRectAndText(Canvas c, int left,int right,View childView,RecyclerView.LayoutParams params,int position){
        String str = mWords.get(position).getMatch_time()+" "+MatchUtils.getWeek(mWords.get(position).getMatch_time())+TimeUtils.isTodayBeforeOrAfter(mWords.get(position).getMatch_time());
        mPaint.setColor(Color.parseColor("#F3F4F5"));
        c.drawRect(left,childView.getTop()-params.topMargin-mTitleHeight,right,childView.getTop()-params.topMargin,mPaint);
        mPaint.setColor(Color.parseColor("#333333"));
        mPaint.getTextBounds(str,0,str.length(),mRectBounds);
        c.drawText(str,childView.getPaddingLeft()+50,childView.getTop()-params.topMargin-(mTitleHeight/2-mRectBounds.height()/2),mPaint);
    }
}
