/*
 * Image span that shows a file model's preview bitmap and reports the model's source path as its
 * source, using the preview path when the source path is empty.
 */
package com.bridabex.module.input.span;

import android.content.Context;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.bridabex.module.input.model.RichFileModel;

public class RichImageSpan extends ImageSpan {
    private RichFileModel model;

    public RichImageSpan(Context context, RichFileModel model) {
        super(context, model.getPreviewBmp());
        this.model = model;
    }

    @Override
    public String getSource() {
        String source = model != null ? model.getSourcePath() : "";
        if (TextUtils.isEmpty(source)) {
            source = model.getPreviewPath();
        }
        return source;
    }

    public RichFileModel getModel() {
        return model;
    }
}
