/*
 * Adapter for the plan list, in which every row, whatever its view type, is created as a
 * VHolderScheme that binds itself from this adapter and its position. bindRecyclerView sets up the
 * RecyclerView and returns the unwrapped adapter.
 */
package com.norvinor.zqty.page.found.sheme;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.bridabex.www.toolslib.widget.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import cn.bridabex.www.toolslib.widget.recyclerview.manager.MyLinearLayoutManager;

import com.norvinor.zqty.base.MultipleItemVHolder;
import com.norvinor.zqty.base.MyBaseRecyclerAdapter;
import com.norvinor.zqty.model.FoundDatum;
import com.norvinor.zqty.page.found.item.VHolderScheme;

public class SchemeAdapter extends MyBaseRecyclerAdapter<FoundDatum, MultipleItemVHolder> {

    public static SchemeAdapter bindRecyclerView(RecyclerView rcy) {
        // Fixed size tells RecyclerView that adapter content changes do not alter its own
        // dimensions, so it can skip relayout of the view itself.
        rcy.setHasFixedSize(true);
        rcy.setLayoutManager(new MyLinearLayoutManager(rcy.getContext(), RecyclerView.VERTICAL, false));
        SchemeAdapter adapter = new SchemeAdapter();
        rcy.setAdapter(new HeaderAndFooterRecyclerViewAdapter(adapter));
        rcy.setItemAnimator(null);
        return adapter;
    }

    @Override
    @NonNull
    public MultipleItemVHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return VHolderScheme.createVHolder(parent, viewType);

    }

    @Override
    public void onBindViewHolder(@NonNull MultipleItemVHolder holder, int position) {
        holder.bindVHolder(this, position);

    }

}
