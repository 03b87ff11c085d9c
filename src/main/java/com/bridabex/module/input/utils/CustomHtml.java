/*
 * Turns editor text into an HTML string. toHtml walks the text span by span, writing each
 * image-backed span as an img tag and passing every other stretch to withinParagraph, which
 * escapes characters and maps line breaks to br and paragraph tags. The result sits inside one
 * outer paragraph, and null or empty text gives an empty string.
 */
package com.bridabex.module.input.utils;

import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;

import com.bridabex.module.input.span.ExpressionSpan;

/**
 * Like {@link android.text.Html#toHtml(Spanned, int)} for plain editor text, but expression spans
 * become &lt;img&gt; tags of their server picture (sourcePath) instead of being dropped.
 */
public class CustomHtml {

    public static String toHtml(Spanned text, int option) {
        StringBuilder out = new StringBuilder();
        if (text == null || text.length() == 0) return "";
        out.append("<p dir=\"ltr\">");
        int len = text.length();
        int next;
        for (int i = 0; i < len; i = next) {
            // Chunks break at every start or end of an image span.
            next = text.nextSpanTransition(i, len, DynamicDrawableSpan.class);
            DynamicDrawableSpan[] spans = text.getSpans(i, next, DynamicDrawableSpan.class);
            String img = null;
            for (DynamicDrawableSpan span : spans) {
                // Only spans opening at this chunk count; one that began earlier was already
                // written as a tag or as text.
                if (text.getSpanStart(span) != i) continue;
                // ExpressionSpan is tested first, so it gets the sized tag; one without a source
                // path is written as plain text instead of reaching the ImageSpan branch.
                if (span instanceof ExpressionSpan) {
                    ExpressionSpan es = (ExpressionSpan) span;
                    if (!TextUtils.isEmpty(es.getSourcePath())) {
                        img = "<img src=\"" + es.getSourcePath() + "\" width=\"" + es.getWidth()
                                + "\" height=\"" + es.getHeight() + "\" />";
                    }
                } else if (span instanceof ImageSpan) {
                    img = "<img src=\"" + ((ImageSpan) span).getSource() + "\" />";
                }
                if (img != null) {
                    // Jumps past the span's whole range so the characters under the picture are
                    // not written again as text.
                    next = Math.max(next, text.getSpanEnd(span));
                    break;
                }
            }
            if (img != null) {
                out.append(img);
            } else {
                withinParagraph(out, text, i, next);
            }
        }
        out.append("</p>\n");
        return out.toString();
    }

    /**
     * Escapes the text; one line break becomes &lt;br&gt;, two start a new paragraph.
     */
    private static void withinParagraph(StringBuilder out, CharSequence text, int start, int end) {
        for (int i = start; i < end; i++) {
            char c = text.charAt(i);
            if (c == '\n') {
                int nl = 0;
                // For example, three breaks close the paragraph, add one br and open a new
                // paragraph, while one break gives a single br.
                while (i < end && text.charAt(i) == '\n') {
                    nl++;
                    i++;
                }
                // Steps back so the outer loop's increment lands on the first character after the
                // breaks.
                i--;
                if (nl == 1) {
                    out.append("<br>\n");
                } else {
                    out.append("</p>\n");
                    for (int k = 2; k < nl; k++) out.append("<br>");
                    out.append("<p dir=\"ltr\">");
                }
            } else if (c == '<') {
                out.append("&lt;");
            } else if (c == '>') {
                out.append("&gt;");
            } else if (c == '&') {
                out.append("&amp;");
            } else if (Character.isHighSurrogate(c) && i + 1 < end && Character.isLowSurrogate(text.charAt(i + 1))) {
                // A surrogate pair becomes one reference; for example, U+1F600 gives &#128512;.
                out.append("&#").append(Character.toCodePoint(c, text.charAt(++i))).append(";");
            } else if (c > 0x7E || c < ' ') {
                out.append("&#").append((int) c).append(";");
            } else if (c == ' ') {
                // Runs of spaces keep their width: two spaces give &nbsp; followed by a space, so
                // a browser does not collapse them.
                while (i + 1 < end && text.charAt(i + 1) == ' ') {
                    out.append("&nbsp;");
                    i++;
                }
                out.append(' ');
            } else {
                out.append(c);
            }
        }
    }
}
