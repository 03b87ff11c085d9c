/*
 * Fills the row for a message the user sent. A publisher type other than 1 shows the message as a
 * plain line in place of the bubble. Type 1 shows the bubble with text or an image, plus the time
 * title, nickname and avatar. Images load only while the host Activity is not destroyed.
 */
package com.norvinor.zqty.ui.message.chatroom.viewholder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.norvinor.zqty.R;
import com.norvinor.zqty.model.ChatBean;
import com.norvinor.zqty.utils.ActivityUtils;
import com.norvinor.zqty.utils.LoadImageUtils;
import com.bridabex.module.input.widget.ExpressionTextView;

public class MySelfViewHolder extends ItemHolder {

    public final TextView mChatRoomMyselfTimeTitle;
    public final ImageView mChatRoomMyselfUserImg;
    public final TextView mChatRoomMyselfUserName;
    public final ExpressionTextView mChatRoomMyselUserMsg;
    public final ImageView mChatRoomOtherUserSentImg;
    private final RelativeLayout mMsgBody;
    private final TextView mOtherMsg;

    public MySelfViewHolder(@NonNull View itemView) {
        super(itemView);
        // The holder is stored as the row view's tag, so code that has only the view can get the
        // holder back.
        itemView.setTag(this);
        mMsgBody = itemView.findViewById(R.id.msg_body);
        mChatRoomMyselfTimeTitle = itemView.findViewById(R.id.chat_room_myself_time_title);
        mOtherMsg = itemView.findViewById(R.id.other_msg);
        mChatRoomMyselfUserImg = itemView.findViewById(R.id.chat_room__myself_user_img);
        mChatRoomMyselfUserName = itemView.findViewById(R.id.chat_room_myself_user_name);
        mChatRoomMyselUserMsg = itemView.findViewById(R.id.chat_room_mysel_user_msg);
        mChatRoomOtherUserSentImg = itemView.findViewById(R.id.chat_room_mysel_user_sent_img);
    }

    @Override
    public void setData(ChatBean chatBean, Context context, int position) {
        // The context must be an Activity, or this cast throws; the adapter's try block catches
        // that.
        boolean isDisable = ActivityUtils.isDestroy((Activity) context);


        //给消息体赋值

        if (chatBean.getPublisher_type() != 1) {
            // Non-1 publisher types hide the whole bubble, so the time title, name and avatar
            // below are not updated for them.
            mOtherMsg.setVisibility(View.VISIBLE);
            mOtherMsg.setText(chatBean.getMessage());
            mMsgBody.setVisibility(View.GONE);
        } else {
            mOtherMsg.setVisibility(View.GONE);
            mMsgBody.setVisibility(View.VISIBLE);

            // Exactly one of the image view and the text view is made visible, so a recycled row
            // never shows both.
            if (chatBean.isTypeImg()) {
                mChatRoomOtherUserSentImg.setVisibility(View.VISIBLE);
                mChatRoomMyselUserMsg.setVisibility(View.GONE);


            } else {
                mChatRoomOtherUserSentImg.setVisibility(View.GONE);
                mChatRoomMyselUserMsg.setVisibility(View.VISIBLE);
                mChatRoomMyselUserMsg.setText(chatBean.getMessage());
            }

            // Own rows hide the time title by the isTheSameOne flag. Other rows also hide it when
            // the time text is empty.
            if (chatBean.isTheSameOne()) {
                mChatRoomMyselfTimeTitle.setVisibility(View.GONE);
            } else {
                mChatRoomMyselfTimeTitle.setVisibility(View.VISIBLE);
                mChatRoomMyselfTimeTitle.setText(chatBean.getCreated_time_txt());
            }

            //赋值其他
            mChatRoomMyselfUserName.setText(chatBean.getNickname());
            // When the Activity is destroyed, both image loads are skipped.
            if (!isDisable) {
                LoadImageUtils.getSingleton().setImageViewCicle(mChatRoomMyselfUserImg, chatBean.getHeadimgurl());
                if (chatBean.isTypeImg()) {
                    // The trimmed message text is the image source, drawn with a corner value of
                    // 8.
                    LoadImageUtils.getSingleton().setImageViewRadio(mChatRoomOtherUserSentImg, chatBean.getMessage().trim(), 8);
                }
            }
        }
    }

}
