/*
 * Edits mixed text and expressions: on every change not made by its own trim, it runs
 * ExpressionTransformEngine.transformExpression over the whole content with the sizes and
 * alignment read in init. When the limit is positive and hasOverLength returns a positive count,
 * it shows a centered toast and removes up to that many characters from the end of the text just
 * inserted. That removal fires onTextChanged again, which the isReplace flag turns into an
 * immediate return. Finally the current text is handed to the attached ArticleModel, if one is
 * set.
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
import com.bridabex.module.input.model.ArticleModel;
import com.bridabex.module.input.utils.ExpressionTransformEngine;

/**
 * 图文混排的输入框；
 */
public class RichEditTextView extends AppCompatEditText {

    private ArticleModel aModel;

    /**
     * Zero or below, as with the constructors' -1, disables the length check.
     */
    private int limitNum;//输入的最大限制数
    /**
     * Raised just before the trim so the callback it triggers is skipped once.
     */
    private boolean isReplace;

    private int mExpressionAlignment;
    private int mExpressionSize;
    private int mExpressionTextSize;

    private Toast toast;

    public RichEditTextView(Context context) {
        super(context);

        this.limitNum = -1;
        this.isReplace = false;

        init(null);
    }

    public RichEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.limitNum = -1;
        this.isReplace = false;

        init(attrs);
    }

    public RichEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.limitNum = -1;
        this.isReplace = false;

        init(attrs);
    }

    private void init(AttributeSet attrs) {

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

        // Sets the existing text again so the transform reruns now that the sizes are known.
        setText(getText());
    }

    /**
     * Reports no scrolling in either direction to whoever asks, such as an enclosing scroll
     * container.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        return false;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return false;
    }

    public ArticleModel getAModel() {
        return aModel;
    }

    public void setAModel(ArticleModel aModel) {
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

        if (limitNum > 0) {
            final Editable editable = getText();
            final int len = ExpressionTransformEngine.hasOverLength(editable, limitNum);

            if (len > 0) {
                // A single toast is built lazily and reused on later overflows.
                if (toast == null) {
                    toast = Toast.makeText(getContext(), "内容不可大于" + limitNum + "个字", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                }
                toast.show();

                // Only the inserted span is trimmed: a pure deletion gives lengthAfter 0, so cut
                // is 0 and nothing is removed; with len 4 and lengthAfter 2, just those 2
                // characters go.
                final int cut = Math.min(len, lengthAfter);
                if (editable != null && cut > 0) {
                    isReplace = true;
                    // Cuts the last len characters of the span just inserted, at most the whole span,
                    // e.g. start 8, lengthAfter 5, len 3 removes 10 to 13.
                    editable.replace(start + lengthAfter - cut, start + lengthAfter, "");
                }
            }
        }

        // Reached by the outer call after a trim, so the model receives the shortened text.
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
