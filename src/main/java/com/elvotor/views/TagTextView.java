package com.elvotor.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

/**
 * TextView that starts its text with a tag image (for example "hot comment" or "original"),
 * centred on the first line.
 */
public class TagTextView extends AppCompatTextView {

    public TagTextView(Context context) {
        super(context);
    }

    public TagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the tag image, width x height in dp, followed by the text. Callers start the text
     * with a space, which keeps it apart from the image. The image comes from the view's own
     * context, which is there even when the given one is not.
     */
    public void setTagImageStart(Context context, @DrawableRes int tagRes, String text, int width, int height) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), tagRes);
        float density = getResources().getDisplayMetrics().density;
        drawable.setBounds(0, 0, (int) (width * density + 0.5f), (int) (height * density + 0.5f));
        // One placeholder character carries the image span.
        SpannableString spannable = new SpannableString("\uFFFC" + text);
        spannable.setSpan(new CenterImageSpan(drawable), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(spannable);
    }
}
