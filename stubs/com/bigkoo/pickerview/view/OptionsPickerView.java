/* Stand-in for Android-PickerView (not served): one-column picker (NumberPicker) with cancel/title/submit bar,
   shown over the activity's content at the bottom, or in a Dialog when isDialog(true). */
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * Builds its views once in the constructor from the builder's fields, then shows them either in a
 * Dialog or added over the activity's content view, and dismiss undoes whichever show used. The
 * library draws up to three linked WheelView columns; this stub uses a single Android NumberPicker
 * instead.
 */
public class OptionsPickerView<T> implements View.OnClickListener {
    private final OptionsPickerBuilder b;
    private final FrameLayout root;
    private final LinearLayout container;
    private final NumberPicker wheel;
    private final TextView submit;
    private Dialog dialog;
    private boolean showing;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        b = builder;
        Context ctx = b.context;
        root = new FrameLayout(ctx);
        root.setBackgroundColor(b.outSideColor);
        root.setClickable(true);
        root.setOnClickListener(v -> {
            if (b.outSideCancelable) dismiss();
        });
        container = new LinearLayout(ctx);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setClickable(true);
        LinearLayout bar = new LinearLayout(ctx);
        TextView cancel = text(b.cancelText, b.subCalSize, b.cancelColor);
        TextView title = text(b.titleText, b.titleSize, b.titleColor);
        submit = text(b.submitText, b.subCalSize, b.submitColor);
        cancel.setOnClickListener(this);
        submit.setOnClickListener(this);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        container.addView(bar);
        wheel = new NumberPicker(ctx);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        container.addView(wheel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private TextView text(String s, int sp, int color) {
        TextView t = new TextView(b.context);
        t.setText(s);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        t.setTextColor(color);
        t.setGravity(Gravity.CENTER);
        int pad = (int) (12 * b.context.getResources().getDisplayMetrics().density);
        t.setPadding(pad, pad, pad, pad);
        return t;
    }

    public ViewGroup getDialogContainerLayout() {
        return container;
    }

    public void setPicker(List<T> items) {
        int n = items == null ? 0 : items.size();
        String[] texts = new String[n];
        for (int i = 0; i < n; i++) {
            T o = items.get(i);
            texts[i] = o instanceof IPickerViewData ? ((IPickerViewData) o).getPickerViewText() : String.valueOf(o);
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(0, n - 1));
        if (n > 0) wheel.setDisplayedValues(texts);
        wheel.setValue(Math.min(Math.max(0, b.option1), Math.max(0, n - 1)));
    }

    public void show() {
        if (showing) return;
        showing = true;
        if (b.dialog) {
            dialog = new Dialog(b.context);
            dialog.setContentView(root);
            dialog.setCanceledOnTouchOutside(b.outSideCancelable);
            dialog.setOnDismissListener(d -> showing = false);
            dialog.show();
        } else {
            ViewGroup decor = (ViewGroup) activity(b.context).getWindow().getDecorView().findViewById(android.R.id.content);
            decor.addView(root, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    private static Activity activity(Context c) {
        while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
        return (Activity) c;
    }

    public boolean isShowing() {
        return showing;
    }

    public void dismiss() {
        if (!showing) return;
        showing = false;
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        } else if (root.getParent() != null) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the one column's row is reported here, and options2 and options3 are always 0. The
        // library passes the chosen row of each of its columns.
        if (v == submit && b.listener != null) b.listener.onOptionsSelect(wheel.getValue(), 0, 0, v);
        dismiss();
    }
}
