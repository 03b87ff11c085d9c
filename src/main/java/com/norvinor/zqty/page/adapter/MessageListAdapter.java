package com.norvinor.zqty.page.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.norvinor.zqty.R;
import com.norvinor.zqty.model.ChatListModel;
import com.norvinor.zqty.net.glide.GlideApp;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MessageListAdapter extends BaseQuickAdapter<ChatListModel, BaseViewHolder> {
    public MessageListAdapter(@Nullable List<ChatListModel> data) {
        super(R.layout.item_message_list,data);
    }


    @Override
    protected void convert(BaseViewHolder helper, ChatListModel item) {
        // setGone with true keeps the badge visible, so it shows only when unread_num is above 0.
        helper
                .setText(R.id.tv_name,item.getName())
                .setText(R.id.tv_time,item.getMsg_time())
                .setText(R.id.tv_content,item.getMsg())
                .setText(R.id.tv_message,String.valueOf(item.getUnread_num()))
                .setGone(R.id.tv_message,item.getUnread_num()>0)

        ;

        // For type 5 the notification icon is loaded, but a non-empty logo below replaces it. With
        // neither, the view keeps its previous image.
        if (item.getType() == 5) {
            GlideApp.with(helper.itemView.getContext()).load(R.mipmap.ic_msg_notification).circleCrop().into((ImageView) helper.getView(R.id.iv_head));
        }

        if (!TextUtils.isEmpty(item.getLogo())) {
            GlideApp.with(helper.itemView.getContext()).load(item.getLogo()).circleCrop().into((ImageView) helper.getView(R.id.iv_head));
        }
    }
}
