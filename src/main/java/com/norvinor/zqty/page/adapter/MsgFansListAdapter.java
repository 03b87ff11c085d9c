/*
 * Binds each fan record into an item_follow_list row with name, follower count, a circular head
 * image and a follow button whose text and selected state come from is_follow. The follow button
 * shows only when a logged-in user is stored locally and that user is not the listed fan. Head and
 * follow taps go to the base adapter's child click listener.
 */
package com.norvinor.zqty.page.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.norvinor.zqty.R;
import com.norvinor.zqty.helper.UserHelper;
import com.norvinor.zqty.model.FansListModel;
import com.norvinor.zqty.model.UserDatum;
import com.norvinor.zqty.net.glide.GlideApp;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MsgFansListAdapter extends BaseQuickAdapter<FansListModel, BaseViewHolder> {
    public MsgFansListAdapter(@Nullable List<FansListModel> data) {
        super(R.layout.item_follow_list,data);
    }


    @Override
    protected void convert(BaseViewHolder helper, FansListModel item) {
        helper.getAdapterPosition();
        // Read on every bind; with no stored user, the button is hidden on all rows.
        UserDatum userDatum = UserHelper.readUserDatum();
        String userId = null;
        if (userDatum != null) {
            userId = userDatum.getUser_id();
        }
        //不能关注自己
        boolean visiable = userDatum != null && !TextUtils.equals(userId, String.valueOf(item.getId()));
        helper
                .setText(R.id.tv_name,item.getName())
                .setText(R.id.tv_integral,item.getFollow_count()+ "粉丝")
                .setText(R.id.tv_follow,item.isIs_follow()  ?  "已关注": "关注")
                .setGone(R.id.tv_position,false)
                .setVisible(R.id.tv_follow, visiable)
                .addOnClickListener(R.id.iv_head)
                .addOnClickListener(R.id.tv_follow)
        ;

        AppCompatTextView appCompatTextView= helper.getView(R.id.tv_follow);
        appCompatTextView.setSelected(item.isIs_follow());

        GlideApp.with(helper.itemView.getContext()).load(item.getHeader()).circleCrop().into((ImageView) helper.getView(R.id.iv_head));
    }
}
