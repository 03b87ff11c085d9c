/*
 * Binds expression strings to grid cells, reusing recycled cell views through a holder stored in
 * the view tag. Every nonzero position that is a multiple of 20 is drawn as a delete button
 * instead of an expression.
 */
package com.bridabex.module.input.expression;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bridabex.module.input.R;
import com.bridabex.module.input.base.BaseInputAdapter;
import com.bridabex.module.input.config.ExpressionConfig;
import com.bridabex.module.input.widget.ExpressionTextView;

/**
 * 表情的adapter
 */
public class ExpressionItemAdapter extends BaseInputAdapter<String> {

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        VHolder vh;
        Context context = parent.getContext();
        // New cells are inflated once and their two child views cached in the holder; recycled
        // cells get that holder back from the tag.
        if (convertView == null) {
            vh = new VHolder();
            final LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.expression_gv_item, parent, false);
            vh.icon = convertView.findViewById(R.id.tv_expression);
            vh.ivDelete = convertView.findViewById(R.id.iv_delete);
            convertView.setTag(vh);
        } else {
            vh = (VHolder) convertView.getTag();
        }
        // 长度为20就是删除按钮， 0不算 因为是从0开始
        if (position % 20 == 0 && position != 0) {
            // 显示删除按钮
            ExpressionConfig.setViewState(vh.icon, View.GONE);
            ExpressionConfig.setViewState(vh.ivDelete, View.VISIBLE);
        } else {
            // 显示表情
            String expression = getItem(position);
            // For example, positions 20 and 40 become delete cells while 0, 19 and 21 show text;
            // text is set only here, and a delete cell hides its text view, so stale text from a
            // recycled view never shows.
            vh.icon.setText(expression);
            ExpressionConfig.setViewState(vh.icon, View.VISIBLE);
            // Both views' visibility is set on every bind, because a recycled cell may previously
            // have been the other kind.
            ExpressionConfig.setViewState(vh.ivDelete, View.GONE);
        }
        return convertView;
    }

    private static class VHolder {
        ExpressionTextView icon;
        ImageView ivDelete;
    }
}
