/*
 * Base holder for multi-type recycler rows: each subclass fills its own item view when bindVHolder
 * is called with the adapter and row position.
 */
package com.norvinor.zqty.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 多类型条目的holder
 */
public abstract class MultipleItemVHolder extends RecyclerView.ViewHolder {

    public MultipleItemVHolder(View itemView) {
        super(itemView);
    }

    /**
     * 绑定holder
     */
    public abstract void bindVHolder(MyBaseRecyclerAdapter adapter, int position);
}
