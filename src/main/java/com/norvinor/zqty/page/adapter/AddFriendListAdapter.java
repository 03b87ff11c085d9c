/*
 * Binds each follow-suggestion row: name, circular avatar, a flow of channel tags and a follow
 * button whose label and selected state come from the item's follow flag. The rank text is filled
 * but then hidden. The signed-in user is read from UserHelper on every bind, and the follow button
 * is shown only when that user exists and is not the row's user. Taps on the button go to the base
 * adapter's child-click listener, and getTextView builds one tag view per channel.
 */
package com.norvinor.zqty.page.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.norvinor.zqty.R;
import com.norvinor.zqty.helper.UserHelper;
import com.norvinor.zqty.model.AddFriendModel;
import com.norvinor.zqty.model.UserDatum;
import com.norvinor.zqty.net.glide.GlideApp;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.tools.ScreenUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

public class AddFriendListAdapter extends BaseQuickAdapter<AddFriendModel, BaseViewHolder> {
    public AddFriendListAdapter(@Nullable List<AddFriendModel> data) {
        super(R.layout.item_follow_tag_list, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, AddFriendModel item) {
        // The adapter position is shown one-based, so position 0 displays "1".
        int position = helper.getAdapterPosition();
        // This is read again on every bind. A null result (no stored user) hides the follow
        // button.
        UserDatum userDatum = UserHelper.readUserDatum();
        // setGone takes a visibility flag: true shows the view, false removes it. The row's
        // numeric user id is turned into a string before it is compared, and any non-zero
        // is_follow gives the "已关注" (followed) label instead of "关注".
        helper.setText(R.id.tv_position, String.valueOf(position + 1))
                .setText(R.id.tv_name, item.getUser_info().getName())
                .setGone(R.id.tv_position, false)
                .setGone(R.id.tv_follow, userDatum != null && !TextUtils.equals(userDatum.getUser_id(), String.valueOf(item.getUser_id())))
                .setText(R.id.tv_follow, item.getIs_follow() != 0 ? "已关注" : "关注")
                .addOnClickListener(R.id.tv_follow);
        TagFlowLayout tagFlowLayout = helper.getView(R.id.flow_layout);
        // A new TagAdapter is set on each bind so a recycled row drops the previous item's tags.
        // The channel list passed in fixes how many tags appear.
        tagFlowLayout.setAdapter(new TagAdapter<AddFriendModel.ChannelBean>(item.getChannel()) {

            @Override
            public View getView(FlowLayout parent, int i, AddFriendModel.ChannelBean channel) {
                // The name is looked up by index in the same channel list that was handed to the
                // adapter, so it matches the channel argument.
                return getTextView(helper.itemView.getContext(), item.getChannel().get(i).getName());
            }
        });
        AppCompatTextView tvFollow = helper.getView(R.id.tv_follow);

        // The selected state tracks the same flag as the label, so state-based styling stays in
        // step with the text.
        tvFollow.setSelected(item.getIs_follow() != 0);
        GlideApp.with(helper.itemView.getContext())
                .load(item.getUser_info().getHeadimgurl())
                .circleCrop()
                .into((ImageView) helper.getView(R.id.iv_head));
    }

    /**
     * Builds one tag chip: 15dp tall and as wide as its text, with 4dp right and bottom margins,
     * 3dp side padding and 11sp grey text on a light fill. dip2px converts dp to pixels for the
     * screen density.
     */
    private TextView getTextView(Context context, String name) {


        TextView textView = new TextView(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtils.dip2px(context, 15));
        params.rightMargin = ScreenUtils.dip2px(context, 4);
        params.bottomMargin = ScreenUtils.dip2px(context, 4);
        textView.setLayoutParams(params);
        textView.setText(name);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(context.getResources().getColor(R.color.color_999999));
        textView.setTextSize(11);
        textView.setPadding(ScreenUtils.dip2px(context, 3), 0, ScreenUtils.dip2px(context, 3), 0);

        textView.setBackgroundResource(R.color.color_f4f4f4);
        return textView;
    }
}
