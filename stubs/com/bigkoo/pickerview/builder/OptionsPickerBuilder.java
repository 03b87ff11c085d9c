/* Stand-in for Android-PickerView (not served): collects the picker's settings and builds an OptionsPickerView. */
package com.bigkoo.pickerview.builder;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

/**
 * Settings are kept in public fields that OptionsPickerView reads directly. contentTextSize,
 * option2, option3 and restoreItem are stored but never applied by this stub's view, whereas the
 * library sizes its wheel text with the first and uses the others for its second and third
 * columns.
 */
public class OptionsPickerBuilder {
    public final Context context;
    public final OnOptionsSelectListener listener;
    public String submitText = "OK", cancelText = "Cancel", titleText = "";
    public int subCalSize = 17, titleSize = 18, contentTextSize = 18;
    public int titleColor = Color.BLACK, submitColor = Color.BLUE, cancelColor = Color.BLUE;
    public int outSideColor = 0x60000000;
    public int option1, option2, option3;
    public boolean outSideCancelable = true, dialog, restoreItem;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public OptionsPickerBuilder setSubmitText(String s) {
        submitText = s;
        return this;
    }

    public OptionsPickerBuilder setCancelText(String s) {
        cancelText = s;
        return this;
    }

    public OptionsPickerBuilder setTitleText(String s) {
        titleText = s;
        return this;
    }

    public OptionsPickerBuilder setSubCalSize(int sp) {
        subCalSize = sp;
        return this;
    }

    public OptionsPickerBuilder setTitleSize(int sp) {
        titleSize = sp;
        return this;
    }

    public OptionsPickerBuilder setTitleColor(int c) {
        titleColor = c;
        return this;
    }

    public OptionsPickerBuilder setSubmitColor(int c) {
        submitColor = c;
        return this;
    }

    public OptionsPickerBuilder setCancelColor(int c) {
        cancelColor = c;
        return this;
    }

    public OptionsPickerBuilder setOutSideColor(int c) {
        outSideColor = c;
        return this;
    }

    public OptionsPickerBuilder setContentTextSize(int sp) {
        contentTextSize = sp;
        return this;
    }

    public OptionsPickerBuilder setSelectOptions(int o1, int o2, int o3) {
        option1 = o1;
        option2 = o2;
        option3 = o3;
        return this;
    }

    public OptionsPickerBuilder setOutSideCancelable(boolean b) {
        outSideCancelable = b;
        return this;
    }

    public OptionsPickerBuilder isDialog(boolean b) {
        dialog = b;
        return this;
    }

    public OptionsPickerBuilder isRestoreItem(boolean b) {
        restoreItem = b;
        return this;
    }

    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(this);
    }
}
