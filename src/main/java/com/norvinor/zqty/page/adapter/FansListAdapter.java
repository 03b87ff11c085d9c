/*
 * Binds fan entries to the follow-list row: name, fan count, follow button and a round avatar.
 * Clicks are registered on the avatar and the follow button.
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

public class FansListAdapter extends BaseQuickAdapter<FansListModel, BaseViewHolder> {
    public FansListAdapter(@Nullable List<FansListModel> data) {
        super(R.layout.item_follow_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FansListModel item) {
        // The rank text is position plus one, so position 0 gives "1", but the rank view is
        // removed right after.
        int position = helper.getAdapterPosition();
        UserDatum userDatum = UserHelper.readUserDatum();
        helper.setText(R.id.tv_position, String.valueOf(position + 1))
                .setText(R.id.tv_name, item.getNickname())
                .setText(R.id.tv_integral, item.getFans_count() + "粉丝")
                .setText(R.id.tv_follow, item.isIs_follow() ? "已关注" : "关注")
                .setGone(R.id.tv_position, false)
                .setVisible(R.id.tv_follow, userDatum != null && !TextUtils.equals(userDatum.getUser_id(), String.valueOf(item.getId())))
                .addOnClickListener(R.id.iv_head)
                .addOnClickListener(R.id.tv_follow);
        AppCompatTextView tv_follow = helper.getView(R.id.tv_follow);
        tv_follow.setSelected(item.isIs_follow());
        GlideApp.with(helper.itemView.getContext())
                .load(item.getHeadimgurl())
                .circleCrop()
                .into((ImageView) helper.getView(R.id.iv_head));
    }
}
