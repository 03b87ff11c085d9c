/*
 * Joins text parts in order and attaches at most one ClickableSpan to each part, covering exactly
 * that part's range. setClick records spans by index; builder then walks the parts, appending each
 * one and applying its span.
 */
package cn.bridabex.www.toolslib.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.widget.TextView;

/**
 * 按段拼接文字, 可给某一段设置点击
 */
public class SpannableStringUtils {
    private final String[] parts;
    private final ClickableSpan[] clicks;

    private SpannableStringUtils(String... parts) {
        this.parts = parts;
        // One slot per part, where null means plain text; setClick with an index outside 0 to
        // parts.length-1 throws.
        this.clicks = new ClickableSpan[parts.length];
    }

    public static SpannableStringUtils create(String... parts) {
        return new SpannableStringUtils(parts);
    }

    /**
     * 第 index 段可点击, textView 需要 LinkMovementMethod 才能响应点击
     */
    public SpannableStringUtils setClick(int index, TextView textView, ClickableSpan span) {
        clicks[index] = span;
        // Passing the same TextView more than once just sets the shared instance again.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        return this;
    }

    public CharSequence builder() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < parts.length; i++) {
            // Range example: parts "Agree to " and "Terms" with a click on index 1 give a span
            // from 9 to 14.
            int start = builder.length();
            builder.append(parts[i]);
            if (clicks[i] != null) {
                // EXCLUSIVE edges keep text later inserted at either end of the part from becoming
                // clickable.
                builder.setSpan(clicks[i], start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }
}
