/*
 * Turns expression markup in text into drawable spans, inserts image or expression codes at the
 * cursor of an EditText, and counts text length with each drawable span counted as one character.
 * transformExpression reads its lookup tables from ExpressionConfig. inputImage registers each
 * image with ExpressionConfig under a new label before putting that label into the text.
 * hasOverLength compares the count from getLength against a limit.
 */
package com.bridabex.module.input.utils;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.widget.EditText;

import cn.bridabex.www.toolslib.utils.Logger;

import com.bridabex.module.input.config.ExpressionConfig;
import com.bridabex.module.input.model.RichFileModel;
import com.bridabex.module.input.span.ExpressionSpan;
import com.bridabex.module.input.span.RichImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情转换工具类
 */
public class ExpressionTransformEngine {

    /**
     * 解析html表情成span
     * @param context 上下文
     * @param sp 原字符串
     * @param size 表情大小
     * @param verticalAlignment 表情对齐方式
     * @param textSize 文字大小
     * @return
     */
    public static Spannable transformExpression(Context context, Spannable sp, int size, int verticalAlignment, int textSize) {
        if (sp == null || sp.length() == 0) return sp;
        try {
            int len = sp.length();
            // Maps each existing drawable span's start to its end. A match already covered by a
            // span with exactly the same range is then skipped, so running the method again over
            // the same text does not stack spans.
            SparseIntArray positions = new SparseIntArray();
            DynamicDrawableSpan[] exSpans = sp.getSpans(0, len, DynamicDrawableSpan.class);
            if (exSpans != null){
                for (DynamicDrawableSpan span : exSpans){
                    positions.put(sp.getSpanStart(span),sp.getSpanEnd(span));
                }
            }
            // 解析表情
            Pattern pattern = Pattern.compile("\\[em](.*?)\\[/em]");   //表情格式 "[em]name[/em]"
            // The lazy group makes adjacent codes match one at a time, so "[em]a[/em][em]b[/em]"
            // gives two matches rather than one.
            Matcher m = pattern.matcher(sp);
            while (m.find()) {
                //如果有 则不替换
                int end = positions.get(m.start());
                if (end == m.end()) continue;
                String key = m.group();
                Integer v = ExpressionConfig.getAllExpressionTable().get(key);
                if (v != null && v > 0) {
                    int resId = v;
                    //设置图片显示
                    ExpressionSpan span = new ExpressionSpan(context, resId, size, verticalAlignment, textSize);
                    //设置预览图片路径
                    span.setPreviewPath(ExpressionConfig.getEmotionEn(key));
                    sp.setSpan(span, m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    continue;
                }
                if (key != null && key.length() > 0) {
                    RichFileModel ri = ExpressionConfig.getImage(key);
                    if(ri != null){
                        sp.setSpan(new RichImageSpan(context, ri), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                }
            }
        } catch (Throwable e) {
            // When an exception is caught, the spans set so far stay in place and the partly
            // converted text is still returned.
            Logger.e("表情转换异常", e);
        }
        return sp;
    }

    /**
     * 输入一个图片
     *
     * @param editText 编辑文本
     * @param model    图片文件
     */
    public static void inputImage(EditText editText, RichFileModel model) {
        if (editText != null && model != null) {
            String imgCode = ExpressionConfig.newLabel(model.getModelId());
            ExpressionConfig.addImage(imgCode, model);
            int selectionStart = editText.getSelectionStart();
            int selectionEnd = editText.getSelectionEnd();
            int start = Math.min(selectionStart, selectionEnd);
            int end = Math.max(selectionStart, selectionEnd);
            Editable text = editText.getEditableText();
            // Only no selection (-1) appends at the end; a caret at 0 inserts at the start.
            if (start < 0) {
                text.append(imgCode);
            } else {
                // A selection is overwritten by the code. With text "hello" and "ell" selected,
                // the result is "h" + code + "o".
                text.replace(start, end, imgCode);
            }
        }
    }

    /**
     * 输入一个表情
     *
     * @param editText 编辑文本
     * @param faceCode 表情代码
     */
    public static void inputEmotion(EditText editText, String faceCode) {
        if (editText != null && faceCode != null) {
            int selectionStart = editText.getSelectionStart();
            int selectionEnd = editText.getSelectionEnd();
            Editable text = editText.getEditableText();
            if (selectionStart < 0) {
                text.append(faceCode);
            } else {
                int start = Math.min(selectionStart, selectionEnd);
                int end = Math.max(selectionStart, selectionEnd);
                text.replace(start, end, faceCode);
            }
        }
    }

    /**
     * 删除光标前的一个文本
     *
     * @param editText
     */
    public static void deleteEmotion(EditText editText) {
        if (editText != null) {
            // Only a key-down for the delete key is sent. The EditText handles it like a backspace
            // at the cursor or over the selection.
            KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, 6);
            editText.dispatchKeyEvent(event);
        }
    }

    /**
     * 获取实际长度，每个表情或图片算作一个字符
     *
     * @param content
     * @return
     */
    public static int getLength(Editable content) {
        int cnt = 0;
        if (content != null) {
            int len = content.length();
            if (len > 0) {
                // Starts from the raw character count, adds one for each drawable span, then
                // subtracts the characters each span covers. For "ab[em]x[/em]" with one span over
                // the last ten characters, this gives 12 + 1 - 10 = 3.
                cnt += len;
                DynamicDrawableSpan[] exSpans = content.getSpans(0, len, DynamicDrawableSpan.class);
                if (exSpans != null) {
                    cnt += exSpans.length;
                    for (DynamicDrawableSpan span : exSpans) {
                        cnt -= content.getSpanEnd(span) - content.getSpanStart(span);
                    }
                }
            }
        }
        return cnt;
    }

    /**
     * 超出长度
     *
     * @param content
     * @param maxLength 最大值
     * @return 超出返回正数
     */
    public static int hasOverLength(Editable content, int maxLength) {
        int cnt = getLength(content);
        // Zero means the length exactly meets maxLength, and a negative result is the room left.
        // With the length of 3 above and maxLength 5, the result is -2.
        return cnt - maxLength;
    }

}
