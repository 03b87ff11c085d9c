/*
 * Turns a row type into a new view holder, inflating the matching layout into the parent without
 * attaching it, because RecyclerView attaches rows itself.
 */
package com.norvinor.zqty.ui.message.chatroom;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.IntDef;

import com.norvinor.zqty.R;
import com.norvinor.zqty.ui.message.chatroom.viewholder.ItemHolder;
import com.norvinor.zqty.ui.message.chatroom.viewholder.MySelfViewHolder;
import com.norvinor.zqty.ui.message.chatroom.viewholder.OtherViewHolder;

/**
 * 聊天室holder的生产
 */
public class ItemHolderFactory {

    /**
     * 我自己发送的
     */
    public static final int MYSELF_SENT = 1;
    /**
     * 别人发的
     */
    public static final int OTHER_SENT = 2;

    /**
     * The IntDef lets lint flag getItemHolder calls that pass a value other than the two types.
     */
    @IntDef({
            MYSELF_SENT,
            OTHER_SENT,
    })
    @interface ItemType {

    }

    public static ItemHolder getItemHolder(ViewGroup parent, @ItemType int itemType) {
        // Only OTHER_SENT gets the other-user layout; every other value, including unknown ones,
        // falls back to the own-message holder.
        if (itemType != OTHER_SENT) {
            return new MySelfViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_room_item_myself_msg, parent, false));
        }
        return new OtherViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_room_item_other_user_msg, parent, false));
    }


}
