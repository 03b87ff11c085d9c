/*
 * Fills the row for a message from another user: an image or text body, a time title, the nickname
 * and the avatar. Unlike the own-message row, every bean gets this full layout, whatever its
 * publisher type. Images load only while the host Activity is not destroyed.
 */
package com.norvinor.zqty.ui.message.chatroom.viewholder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.norvinor.zqty.R;
import com.norvinor.zqty.model.ChatBean;
import com.norvinor.zqty.utils.ActivityUtils;
import com.norvinor.zqty.utils.LoadImageUtils;
import com.bridabex.module.input.widget.ExpressionTextView;

public class OtherViewHolder extends ItemHolder {

    public final TextView mChatRoomTimeTitle;
    public final ImageView mChatRoomOtherUserImg;
    public final TextView mChatRoomOtherUserName;
    public final ExpressionTextView mChatRoomOtherUserMsg;
    public final ImageView mChatRoomOtherUserSentImg;


    public OtherViewHolder(@NonNull View itemView) {
        super(itemView);
        // The holder is stored as the row view's tag, so code that has only the view can get the
        // holder back.
        itemView.setTag(this);
        mChatRoomOtherUserImg = itemView.findViewById(R.id.chat_room_other_user_img);
        mChatRoomTimeTitle = itemView.findViewById(R.id.chat_room_time_title);
        mChatRoomOtherUserName = itemView.findViewById(R.id.chat_room_other_user_name);
        mChatRoomOtherUserMsg = itemView.findViewById(R.id.chat_room_other_user_msg);
        mChatRoomOtherUserSentImg = itemView.findViewById(R.id.chat_room_other_user_sent_img);
    }

    @Override
    public void setData(ChatBean chatBean, Context context, int position) {
        // The context must be an Activity, or this cast throws; the adapter's try block catches
        // that.
        boolean isDisable = ActivityUtils.isDestroy((Activity) context);
        //赋值
        if (chatBean.isTypeImg()) {
            mChatRoomOtherUserSentImg.setVisibility(View.VISIBLE);
            mChatRoomOtherUserMsg.setVisibility(View.GONE);

        } else {
            mChatRoomOtherUserSentImg.setVisibility(View.GONE);
            mChatRoomOtherUserMsg.setVisibility(View.VISIBLE);
            mChatRoomOtherUserMsg.setText(chatBean.getMessage());
        }


        // A repeated time hides the title: marked theSameOne in loaded history, or emptied by
        // addChatBean for a new message. The text is also cleared.
        if (chatBean.isTheSameOne() || TextUtils.isEmpty(chatBean.getCreated_time_txt())) {
            mChatRoomTimeTitle.setVisibility(View.GONE);
            mChatRoomTimeTitle.setText("");
        } else {
            mChatRoomTimeTitle.setVisibility(View.VISIBLE);
            mChatRoomTimeTitle.setText(chatBean.getCreated_time_txt());
        }

        mChatRoomOtherUserName.setText(chatBean.getNickname());
        // When the Activity is destroyed, the avatar and sent-image loads are skipped.
        if (!isDisable) {
            LoadImageUtils.getSingleton().setImageViewCicle(mChatRoomOtherUserImg, chatBean.getHeadimgurl());
            if (chatBean.isTypeImg()) {
                // The trimmed message text is the image source, drawn with a corner value of 4,
                // against 8 in the own-message row.
                LoadImageUtils.getSingleton().setImageViewRadio(mChatRoomOtherUserSentImg, chatBean.getMessage().trim(), 4);
            }
        }


    }

}
