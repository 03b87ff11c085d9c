/*
 * Rich text input that, on each change it did not cause itself, rewrites expressions in the full
 * text via ExpressionTransformEngine.transformExpression, using the size and alignment taken from
 * the ExpressionInput attributes. With a positive limitNum, a positive result from hasOverLength
 * triggers a centered toast and the deletion of that many characters, at most the whole insertion,
 * from the end of the new text. Because that deletion re-enters onTextChanged, isReplace is set
 * first so the nested call returns without work. The resulting text is then stored on the
 * ArticleTwoModel when one is attached.
 */
package com.bridabex.module.input.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import com.bridabex.module.input.R;
import com.bridabex.module.input.model.ArticleTwoModel;
import com.bridabex.module.input.utils.ExpressionTransformEngine;

/**
 * 图文混排的输入框；
 */
public class RichEditTextViewTwo extends AppCompatEditText {

    private ArticleTwoModel aModel;
    private int mExpressionAlignment;
    private int mExpressionSize;
    private int limitNum;//输入的最大限制数
    /**
     * True only between the trim's edit and the nested callback it causes, which clears it.
     */
    private boolean isReplace;
    private int mExpressionTextSize;
    private Toast toast;

    public RichEditTextViewTwo(Context context) {
        super(context);

        this.limitNum = -1;
        this.isReplace = false;

        init(null);
    }

    public RichEditTextViewTwo(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.limitNum = -1;
        this.isReplace = false;

        init(attrs);
    }

    public RichEditTextViewTwo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.limitNum = -1;
        this.isReplace = false;

        init(attrs);
    }

    private void init(AttributeSet attrs) {

        // Expression text size is the view's text size in pixels, cut to an int.
        mExpressionTextSize = (int) getTextSize();

        if (attrs == null) {
            mExpressionSize = (int) getTextSize();
            mExpressionAlignment = 1;
        } else {
            final TypedArray typedArray = getContext()
                    .obtainStyledAttributes(attrs, R.styleable.ExpressionInput);

            mExpressionSize = (int) typedArray.getDimension(R.styleable.ExpressionInput_expressionSize,
                    getTextSize());
            mExpressionAlignment = typedArray.getInt(R.styleable.ExpressionInput_expressionAlignment, 1);

            typedArray.recycle();
        }

        // Re-sets the text so onTextChanged transforms it with the values just read.
        setText(getText());
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return false;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return false;
    }

    public ArticleTwoModel getAModel() {
        return aModel;
    }

    public void setAModel(ArticleTwoModel aModel) {
        this.aModel = aModel;
    }

    @SuppressLint("ShowToast")
    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);

        if (isReplace) {
            isReplace = false;
            return;
        }

        updateText();

        // The default -1, or any non-positive limit, leaves text of any length alone.
        if (limitNum > 0) {
            final Editable editable = getText();
            final int len = ExpressionTransformEngine.hasOverLength(editable, limitNum);

            if (len > 0) {
                if (toast == null) {
                    toast = Toast.makeText(getContext(), "内容不可大于" + limitNum + "个字", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                }
                toast.show();

                // A deletion has lengthAfter 0, so no characters are cut even when the text is
                // over the limit.
                final int cut = Math.min(len, lengthAfter);
                if (editable != null && cut > 0) {
                    isReplace = true;
                    // For start 0, lengthAfter 6 and len 4, this removes 2 to 6, the last four
                    // inserted characters.
                    editable.replace(start + lengthAfter - cut, start + lengthAfter, "");
                }
            }
        }

        if (aModel != null) {
            aModel.setRemarkMsg(getText());
        }
    }

    public void setLimitNum(int limitNum) {
        this.limitNum = limitNum;
    }


    private void updateText() {
        ExpressionTransformEngine.transformExpression(getContext(), getText(), mExpressionSize,
                mExpressionAlignment, mExpressionTextSize);
    }
}
