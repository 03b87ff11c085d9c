/*
 * Binds team entries to the follow-list row: rank, name, points and fans, a follow button, and a
 * round logo taken from the first cover URL.
 */
package com.norvinor.zqty.page.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.norvinor.zqty.R;
import com.norvinor.zqty.model.HomeTeamChannelTabModel;
import com.norvinor.zqty.net.glide.GlideApp;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class FollowListAdapter extends BaseQuickAdapter<HomeTeamChannelTabModel, BaseViewHolder> {
    public FollowListAdapter(@Nullable List<HomeTeamChannelTabModel> data) {
        super(R.layout.item_follow_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeTeamChannelTabModel item) {
        int position = helper.getAdapterPosition();
        // The rank is position plus one, and integral 300 with 12 fans gives "300积分 12粉丝".
        // is_follow is an int, and any nonzero value counts as followed.
        helper.setText(R.id.tv_position, String.valueOf(position+1))
                .setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_integral, item.getIntegral_fake() + "积分 " + item.getFans_count() + "粉丝")
                .setText(R.id.tv_follow,item.getIs_follow() != 0 ? "已关注" : "关注")
                .addOnClickListener(R.id.tv_follow);

        AppCompatTextView tv_follow = helper.getView(R.id.tv_follow);
        tv_follow.setSelected(item.getIs_follow() != 0);

        // get(0) needs cover_url to hold at least one entry; an empty list throws before the logo
        // loads.
        GlideApp.with(helper.itemView.getContext())
                .load(item.getCover_url().get(0))
                .circleCrop()
                .into((ImageView) helper.getView(R.id.iv_head));
    }
}
