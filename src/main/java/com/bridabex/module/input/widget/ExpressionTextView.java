/*
 * TextView that turns expression labels into images every time text is set, at a size and vertical
 * alignment read from the ExpressionInput attributes.
 */
package com.bridabex.module.input.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.bridabex.module.input.R;
import com.bridabex.module.input.utils.ExpressionTransformEngine;

/**
 * TextView that shows "[em]name[/em]" labels as expression images.
 */
public class ExpressionTextView extends AppCompatTextView {
    /**
     * Image size in px. It defaults to the text size, and a value of zero turns conversion off.
     */
    private int mExpressionSize;
    /**
     * Alignment code handed to the transform engine; it is 1 when the attribute is absent.
     */
    private int mExpressionAlignment;

    public ExpressionTextView(Context context) {
        this(context, null);
    }

    public ExpressionTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mExpressionSize = (int) getTextSize();
        mExpressionAlignment = 1;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ExpressionInput);
            mExpressionSize = (int) typedArray.getDimension(R.styleable.ExpressionInput_expressionSize, getTextSize());
            mExpressionAlignment = typedArray.getInt(R.styleable.ExpressionInput_expressionAlignment, 1);
            typedArray.recycle();
        }
        setText(getText());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // The super constructor calls setText before the sizes are read; that text is set again above.
        if (text != null && text.length() > 0 && mExpressionSize > 0) {
            // Labels are replaced in a copy, so the caller's CharSequence is left as it was. The
            // buffer type is then forced to SPANNABLE so the image spans are kept.
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            ExpressionTransformEngine.transformExpression(getContext(), builder, mExpressionSize,
                    mExpressionAlignment, (int) getTextSize());
            text = builder;
            type = BufferType.SPANNABLE;
        }
        super.setText(text, type);
    }
}
