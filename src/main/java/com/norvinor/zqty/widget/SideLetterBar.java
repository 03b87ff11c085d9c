/*
 * Draws a vertical strip of letters taken from a list of TeamNameDatum items and lets the user
 * pick one by touch. onDraw splits the height into list size plus two rows, circles the selected
 * index and draws each letter centred. dispatchTouchEvent maps the touch y onto the same rows,
 * tells the listener, updates the selection and shows the letter in an optional overlay TextView.
 * While a finger is down, isDragOrTouch blocks the setChooseIndex methods, so outside code cannot
 * move the highlight during a drag.
 */
package com.norvinor.zqty.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.norvinor.zqty.R;
import com.norvinor.zqty.model.TeamNameDatum;

import java.util.List;

/**
 * ================================================
 * 侧边字母导航布局
 * ================================================
 */

public class SideLetterBar extends View {

    /**
     * Called only from the touch handling; without it a touch never changes the selection.
     */
    private OnLetterChangedListener onLetterChangedListener;
    /**
     * 选中位置
     */
    private int choose = 0;
    /**
     * One Paint is shared by every letter and the circle, so each branch in onDraw must set the
     * color and bold flag again.
     */
    private Paint paintTxt;
    private boolean showBg = false;
    /**
     * 选中色
     */
    private int chooseBg;
    /**
     * Optional overlay; every use checks it for null.
     */
    private TextView tvOverlay;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; both setChooseIndex methods do
     * nothing while it is set.
     */
    private boolean isDragOrTouch = false;
    /**
     * Gives the order of the drawn letters; when it is null or empty nothing is drawn and touches
     * go to the default View handling.
     */
    private List<TeamNameDatum> datumList;

    public SideLetterBar(Context context) {
        super(context);
        chooseBg = Color.parseColor("#D63632");
        initUI();
    }

    public SideLetterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        chooseBg = Color.parseColor("#D63632");
        initUI();
    }

    public SideLetterBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        chooseBg = Color.parseColor("#D63632");
        initUI();
    }

    /**
     * Only the text settings are fixed here; onDraw changes the color and bold flag for each
     * letter.
     */
    private void initUI() {
        paintTxt = new Paint();
        float textCommonSize = getResources().getDimension(R.dimen.text_10);
        paintTxt.setTextSize(textCommonSize);
        paintTxt.setAntiAlias(true);
        paintTxt.setTextAlign(Paint.Align.LEFT);
    }

    public void setTvOverlay(TextView tvOverlay) {
        this.tvOverlay = tvOverlay;
    }

    /**
     * The index is not range-checked; a value outside 0..size-1 simply leaves no letter
     * highlighted.
     */
    public void setChooseIndex(int choose) {
        if (!isDragOrTouch) {
            if (datumList != null && datumList.size() > 0) {
                //指定位置
                this.choose = choose;
                invalidate();
            }
        }
    }

    /**
     * Clamps choose into the rows of the first and last letters, e.g. letters A,B,C,D with first B
     * and last C give 1 and 2, so choose 0 becomes 1 and choose 3 becomes 2. A letter that is not
     * found leaves its index at 0.
     */
    public void setChooseIndex(TeamNameDatum firstDatum, TeamNameDatum lastDatum) {
        if (!isDragOrTouch) {
            if (datumList != null && datumList.size() > 0) {
                //尾字母位置
                int chooseLastIndex = 0;
                int chooseFirstIndex = 0;
                for (int i = 0; i < datumList.size(); i++) {
                    TeamNameDatum teamNameDatum = datumList.get(i);
                    if (TextUtils.equals(firstDatum.getLetterName(), teamNameDatum.getLetterName())) {
                        chooseFirstIndex = i;
                        // The element that matched the first letter may also be the last letter;
                        // the loop stops at the first match of the last letter.
                        if (TextUtils.equals(lastDatum.getLetterName(), teamNameDatum.getLetterName())) {
                            chooseLastIndex = i;
                            break;
                        }
                        continue;
                    }
                    if (TextUtils.equals(lastDatum.getLetterName(), teamNameDatum.getLetterName())) {
                        chooseLastIndex = i;
                        break;
                    }
                }
                // A choose already inside the range is kept and nothing is redrawn.
                if (choose < chooseFirstIndex) {
                    //如果choose小于首字母所在位置
                    this.choose = chooseFirstIndex;
                    invalidate();
                } else if (choose > chooseLastIndex) {
                    //如果choose大于尾字母所在位置
                    this.choose = chooseLastIndex;
                    invalidate();
                }
            }
        }
    }

    public void setChooseBg(@ColorInt int chooseBg) {
        this.chooseBg = chooseBg;
        invalidate();
    }

    /**
     * choose is not reset here, so an old index may point past the new list.
     */
    public void setIndexNum(List<TeamNameDatum> datumList) {
        this.datumList = datumList;
        invalidate();
    }

    /**
     * Draw 画侧边栏字母
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!showBg) {
            //这里是选中背景的透明效果
            canvas.drawColor(Color.TRANSPARENT);
        }
        if (datumList != null && datumList.size() > 0) {
            int height = getHeight();
            int width = getWidth();
            //上下各预留一行，所以这里+2
            float singleHeight = height / (float) (datumList.size() + 2);
            // Used as the circle radius, so the circle is as wide as the whole view.
            int cellWidth = width / 2;
            for (int i = 0; i < datumList.size(); i++) {
                String currentIndex = datumList.get(i).getLetterName();
                // x坐标等于中间-字符串宽度的一半.
                float textWidth = paintTxt.measureText(currentIndex);
                float xPos = (width / 2f) - (textWidth / 2f);
                float yPos = (singleHeight * (i + 1f));
                if (i == choose) {
                    paintTxt.setColor(chooseBg);
                    paintTxt.setStyle(Paint.Style.FILL);
                    // The circle centre sits a tenth of a row above the text baseline, e.g. i 2
                    // with rows of 50 gives 135 against baseline 150. The circle is drawn before
                    // the text so the letter shows on top.
                    float yCicle = (i + 0.9f) * singleHeight;
                    //绘制圆形
                    canvas.drawCircle(width / 2f, yCicle, cellWidth, paintTxt);
                    paintTxt.setColor(Color.WHITE);
                    paintTxt.setFakeBoldText(true);
                } else {
                    paintTxt.setColor(Color.BLACK);
                    paintTxt.setFakeBoldText(false);
                }
                canvas.drawText(currentIndex, xPos, yPos, paintTxt);
            }
        }
    }


    /**
     * 拦截sidebar触屏事件.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        if (datumList == null || datumList.size() <= 0) return super.dispatchTouchEvent(event);

        int action = event.getAction();
        float y = event.getY();
        int oldChoose = choose;
        OnLetterChangedListener listener = onLetterChangedListener;
        // Maps the touch y over the full height split into size + 2 rows as drawn, e.g. height 600
        // with 10 letters and y 90 gives row 1; y in the spare rows or outside the view gives an
        // index outside 0..size-1, which the range check below skips.
        int c = (int) (y / (float) getHeight() * (float) (datumList.size() + 2));

        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clears the drag state so setChooseIndex works again, but the last choose is
                // kept.
                showBg = false;
                isDragOrTouch = false;
                invalidate();
                if (tvOverlay != null)
                    tvOverlay.setVisibility(GONE);
                break;

            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                isDragOrTouch = true;
                showBg = true;
                // Repeated MOVE events inside the same row do not notify the listener again.
                if (oldChoose != c) {
                    // Because of this nesting, choose, the redraw and the overlay only change when
                    // a listener is set.
                    if (listener != null) {
                        if (c >= 0 && c < datumList.size()) {
                            listener.onLetterChanged(datumList.get(c));
                            choose = c;
                            invalidate();
                            if (tvOverlay != null) {
                                tvOverlay.setVisibility(VISIBLE);
                                tvOverlay.setText(datumList.get(c).getLetterName());
                            }
                        }
                    }
                }
                break;

            default:
                break;
        }
        // Consumes every event once letters exist, so no parent or default handling sees them.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Runs the same handling as dispatchTouchEvent. When letters exist that method does not
        // call super, so this override is reached only by a direct call.
        if (datumList != null && datumList.size() > 0) {
            dispatchTouchEvent(event);
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void setOnLetterChangedListener(OnLetterChangedListener onLetterChangedListener) {
        this.onLetterChangedListener = onLetterChangedListener;
    }

    /**
     * Receives the item under the finger each time the touched row changes to a valid index.
     */
    public interface OnLetterChangedListener {
        void onLetterChanged(TeamNameDatum data);
    }
}
