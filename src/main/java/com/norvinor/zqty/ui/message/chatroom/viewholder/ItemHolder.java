/*
 * Base holder for chat rows. Each subclass finds its views in its constructor and fills them in
 * setData, which the adapter calls on every bind with the row's bean, the context and the
 * position.
 */
package com.norvinor.zqty.ui.message.chatroom.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvinor.zqty.model.ChatBean;

public abstract class ItemHolder extends RecyclerView.ViewHolder {
    private AdapterView.OnItemClickListener mOnItemClickListener = null;

    public ItemHolder(@NonNull View itemView) {
        super(itemView);
    }

    public abstract void setData(ChatBean chatBean, Context context, int position);

    public void setmOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
