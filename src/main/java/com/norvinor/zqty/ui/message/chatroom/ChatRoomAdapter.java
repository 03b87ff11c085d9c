/*
 * Shows a chat room as a RecyclerView list of ChatBean rows, using one of two row layouts
 * depending on who sent each message. getItemViewType picks the type from the bean, and
 * ItemHolderFactory inflates the matching holder. onBindViewHolder then has the holder fill its
 * views and wires a long press on the text and a tap on the sent image. The adapter owns its list:
 * setDataList replaces it, addChatBean appends to the end, addHeaderData puts older messages in
 * front, and removeChatBean drops one row.
 */
package com.norvinor.zqty.ui.message.chatroom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvinor.zqty.model.ChatBean;
import com.norvinor.zqty.page.lookicon.ImageActivity;
import com.norvinor.zqty.ui.message.chatroom.viewholder.ItemHolder;
import com.norvinor.zqty.ui.message.chatroom.viewholder.MySelfViewHolder;
import com.norvinor.zqty.ui.message.chatroom.viewholder.OtherViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomAdapter extends RecyclerView.Adapter<ItemHolder> {
    private static final String TAG = "ChatRoomAdapter";
    /**
     * The adapter's own copy of the messages; setDataList copies into it. getDataList hands out
     * this same list, and edits made through it are not reported to the RecyclerView.
     */
    private List<ChatBean> mDataList = new ArrayList<>();
    /**
     * The context of the parent RecyclerView, stored on each create and passed to every setData;
     * the holders cast it to Activity.
     */
    private Context mContext;


    /**
     * Set by setOnItemLongClickListener and called from the long-press handlers of both row kinds.
     */
    private OnContentLongClickListenner onContentLongClickListenner;

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        return ItemHolderFactory.getItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        // Any exception while binding is caught and printed, so one bad row leaves its views half
        // set rather than ending the bind with a crash.
        try {


        holder.setData(mDataList.get(position), mContext, position);
        if (holder instanceof MySelfViewHolder) {
            MySelfViewHolder myholder = (MySelfViewHolder) holder;

            // The listener captures the position it was bound with; each rebind replaces it, which
            // is why removals and header inserts trigger rebinding of the shifted rows.
            myholder.mChatRoomMyselUserMsg.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    onContentLongClickListenner.onContentLongClickListenner(v, position);
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
            // On own rows this field holds the image the user sent; a tap opens ImageActivity with
            // the message text, which for image messages is the image source.
            myholder.mChatRoomOtherUserSentImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ImageActivity.start(v.getContext(), mDataList.get(position).getMessage());
                }
            });
        } else if (holder instanceof OtherViewHolder) {
            OtherViewHolder otherViewHolder = (OtherViewHolder) holder;
            otherViewHolder.mChatRoomOtherUserMsg.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    onContentLongClickListenner.onContentLongClickListenner(v, position);
                    return false;
                }
            });
            otherViewHolder.mChatRoomOtherUserSentImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ImageActivity.start(v.getContext(), mDataList.get(position).getMessage());
                }
            });

        }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemViewType(int position) {

        // A bean whose is_me equals MYSELF_SENT (1) gets the own-message layout; any other value,
        // such as 0 or 2, gets OTHER_SENT.
        if (mDataList.get(position).getIs_me() == ItemHolderFactory.MYSELF_SENT) {
            return ItemHolderFactory.MYSELF_SENT;
        } else {
            return ItemHolderFactory.OTHER_SENT;
        }
    }


    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public void setDataList(List<ChatBean> dataList) {
        this.mDataList.clear();
        this.mDataList.addAll(dataList);
        notifyDataSetChanged();
    }

    public void addChatBean(ChatBean bean) {
        // Example: if the last row's time text is "10:30" and the new bean's is also "10:30", the
        // new bean's text is emptied, so OtherViewHolder hides its time title. The check is
        // skipped when the list is empty.
        if (mDataList.size() > 0 && bean.getCreated_time_txt().equals(mDataList.get(getDataList().size() - 1).getCreated_time_txt())) {
            bean.setCreated_time_txt("");
        }
        mDataList.add(bean);
        // Only the appended row is announced, so existing rows are not rebound.
        notifyItemInserted(mDataList.size() - 1);
    }

    public void removeChatBean(int position) {
        // The position must be within 0..size-1, or List.remove throws.
        mDataList.remove(position);
        notifyItemRemoved(position);
        // The rows after it move up: rebinding gives their click listeners the new positions.
        notifyItemRangeChanged(position, mDataList.size() - position);

    }


    /**
     * Older messages are put in front at index 0, shifting existing items down by lists.size(),
     * so every row is bound again with its new position.
     */
    public void addHeaderData(List<ChatBean> lists) {
        // The batch keeps its own order ahead of the current first row, so it must be sorted the
        // same way as the list already shown.
        mDataList.addAll(0, lists);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy; addChatBean reads its last row through it.
     */
    public List<ChatBean> getDataList() {
        return mDataList;
    }


    public interface OnContentLongClickListenner {

        /**
         * 消息内容长按回调
         *
         * @param view
         * @param position
         */
        void onContentLongClickListenner(View view, int position);
    }


    /**
     * Replaces any earlier listener. The handlers read the field at press time, so a listener set
     * after binding still takes effect.
     */
    public void setOnItemLongClickListener(OnContentLongClickListenner onContentLongClickListenner) {
        this.onContentLongClickListenner = onContentLongClickListenner;
    }
}
