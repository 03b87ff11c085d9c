/*
 * Lists menu entries as text rows and hides the divider under the last row, so a single-entry menu
 * shows no divider at all.
 */
package com.norvinor.zqty.page.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.norvinor.zqty.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MenuAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Refilled on every convert, so they only ever point at the row bound most recently.
     */
    private TextView mTextView;
    private View mLineView;

    public MenuAdapter(@Nullable List<String> data) {
        super(R.layout.item_menu, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        mTextView = helper.getView(R.id.tv_menu_text);
        mLineView = helper.getView(R.id.v_menu_line);
        mTextView.setText(item);
        // With three entries, positions 0 and 1 show the divider and position 2 hides it; with one
        // entry, position 0 is also the last row and hides it.
        if (helper.getAdapterPosition() == 0) {
            if(getItemCount()==1){
                mLineView.setVisibility(View.GONE);
            }else {
                mLineView.setVisibility(View.VISIBLE);
            }
        } else if(helper.getAdapterPosition()==getItemCount()-1){
            mLineView.setVisibility(View.GONE);
        }else {
            mLineView.setVisibility(View.VISIBLE);
        }
    }
}
