/*
 * Binds news gallery entries into item_gallery_list rows through BaseQuickAdapter: image count,
 * title, author, time, the first thumbnail with rounded corners and a circular author avatar.
 * Avatar taps are registered as child clicks, so they reach the adapter's item-child-click
 * listener rather than the row click listener.
 */
package com.norvinor.zqty.page.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.norvinor.zqty.R;
import com.norvinor.zqty.model.HomeTeamNewsModel;
import com.norvinor.zqty.net.glide.GlideApp;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class GalleryListAdapter extends BaseQuickAdapter<HomeTeamNewsModel, BaseViewHolder> {

    public GalleryListAdapter(@Nullable List<HomeTeamNewsModel> data) {
        super(R.layout.item_gallery_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeTeamNewsModel item) {
        Context context = helper.itemView.getContext();

        helper.setText(R.id.tv_gallery_number, String.valueOf(item.getCount()))
                .setText(R.id.tv_content, item.getTitle())
                .setText(R.id.tv_name, item.getAuthor_name())
                .setText(R.id.tv_time, item.getCreated_at())
                .addOnClickListener(R.id.iv_head);
        AppCompatTextView tvTitle = helper.getView(R.id.tv_content);
        // The prefix "置顶" fills indices 0–1 and is coloured red, while the two spaces after it
        // keep the default colour. The string is built for every row but only used when is_stick
        // equals 1.
        SpannableString spannableString = new SpannableString("置顶  " + item.getTitle());
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FE4949")), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (item.getIs_stick() == 1) {
            tvTitle.setText(spannableString);
        } else {
            tvTitle.setText(item.getTitle());
        }
        // Only the first thumbnail is loaded, so each entry needs at least one; the 8dp corner
        // radius becomes 16px on a display of density 2.0.
        GlideApp.with(context)
                .load(item.getThumbnail_url().get(0))
                .transform(new RoundedCorners((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics())))
                .into((ImageView) helper.getView(R.id.iv_icon));
        GlideApp.with(context)
                .load(item.getAuthor_headimgurl())
                .circleCrop()
                .into((ImageView) helper.getView(R.id.iv_head));

    }
}
