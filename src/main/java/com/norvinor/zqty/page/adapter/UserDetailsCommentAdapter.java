/*
 * Binds each comment a user wrote into one reused list-row layout. BaseQuickAdapter calls convert
 * once per row with the matching list entry, and convert fills the comment body, the commenter's
 * nickname, the original article title, the item name and the date. It also hides the row's team
 * and follow widgets, then loads or clears the avatar.
 */
package com.norvinor.zqty.page.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.norvinor.zqty.R;
import com.norvinor.zqty.helper.FrescoHelper;
import com.norvinor.zqty.model.UserDetailsCommentModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class UserDetailsCommentAdapter extends BaseQuickAdapter<UserDetailsCommentModel.DataBean.ListBean, BaseViewHolder> {
    public UserDetailsCommentAdapter(@Nullable List<UserDetailsCommentModel.DataBean.ListBean> data) {
        // One layout serves every row, so this adapter has no view types.
        super(R.layout.layout_lv_item_found_scheme, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserDetailsCommentModel.DataBean.ListBean item) {
        helper.setText(R.id.tv_lvItem_found_scheme_msg, item.getComment())
                .setText(R.id.tv_lvItem_found_scheme_nickName, item.getUser_info().getNickname())
                .setText(R.id.tv_lvItem_found_scheme_teamInfo, "【 原文 】" + item.getTitle())
                .setText(R.id.tv_lvItem_found_scheme_itemName, item.getName())
                .setText(R.id.tv_time, item.getDate())
                .setGone(R.id.iv_lvItem_found_scheme_teamIcon,false)
                .setGone(R.id.ll_team_name, false)
                .setGone(R.id.tv_lvItem_found_scheme_follow, false)
                .setGone(R.id.tv_time, !TextUtils.isEmpty(item.getDate()));
        TextView textView = helper.getView(R.id.tv_lvItem_found_scheme_msg);
        // The message was already set as plain text above; this replaces it with the HTML-rendered
        // version, and if parsing throws anything, the raw comment string is shown instead.
        try {
            textView.setText(Html.fromHtml(item.getComment()));
        } catch (Throwable e) {
            textView.setText(item.getComment());
        }
        // Rows are recycled, so an empty avatar URL explicitly clears the image; otherwise the
        // view would keep the avatar of whichever entry it showed before.
        if (!TextUtils.isEmpty(item.getUser_info().getHeadimgurl())) {
            FrescoHelper.displayImageMaybeGif(item.getUser_info().getHeadimgurl(), (SimpleDraweeView) helper.getView(R.id.iv_lvItem_found_scheme_body));
        } else {
            ((SimpleDraweeView) helper.getView(R.id.iv_lvItem_found_scheme_body)).setImageURI((String) null);
        }
    }
}
