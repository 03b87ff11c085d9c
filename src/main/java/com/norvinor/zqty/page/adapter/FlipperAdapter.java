/*
 * Supplies the rows of a flipper list, where each string item becomes one row holding a single
 * text view.
 */
package com.norvinor.zqty.page.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvinor.zqty.R;
import com.norvinor.zqty.base.MyBaseRecyclerAdapter;

public class FlipperAdapter extends MyBaseRecyclerAdapter<String, FlipperAdapter.VHolder> {


    static class VHolder extends RecyclerView.ViewHolder {
        private final TextView tvTab;

        VHolder(@NonNull View itemView) {
            super(itemView);
            tvTab = itemView.findViewById(R.id.tv_lvItem_news_flipperItem);
        }
    }

    @Override
    @NonNull
    public VHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_lv_item_news_flipper_body, parent, false);
        return new VHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VHolder holder, int position) {
        // A null entry skips setText, so a recycled row keeps the text it had before.
        String item = getItem(position);
        if (item != null) {
            holder.tvTab.setText(item);
        }
    }
}
