/*
 * Binds feed posts to list rows, picking a single large-image layout or a three-thumbnail layout
 * from each item's type. The constructor registers both layouts, and convert sends each holder to
 * the matching set method. Each set method fills the author, follow button, text, counters and
 * images from the model. Both layouts register child clicks on the same six view ids. setData
 * swaps the backing list and redraws every row.
 */
package com.norvinor.zqty.page.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import com.norvinor.zqty.R;
import com.norvinor.zqty.helper.FrescoHelper;
import com.norvinor.zqty.helper.UserHelper;
import com.norvinor.zqty.model.DynamicListModel;
import com.norvinor.zqty.model.UserDatum;
import com.norvinor.zqty.net.glide.GlideApp;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class DynamicListAdapter extends BaseMultiItemQuickAdapter<DynamicListModel, BaseViewHolder> {

    public DynamicListAdapter(List<DynamicListModel> data) {
        super(data);
        addItemType(DynamicListModel.BIG_IMG, R.layout.item_dynamic_big_img);
        addItemType(DynamicListModel.THREE_IMG, R.layout.item_dynamic_three_img);
    }

    @Override
    protected void convert(BaseViewHolder holder, DynamicListModel item) {

        // The view type comes from the model's item type through the layouts registered in the
        // constructor; any other type falls to default and the row is left unbound.
        switch (holder.getItemViewType()) {
            case DynamicListModel.BIG_IMG:
                setBigItemTypeData(holder, item);
                break;
            case DynamicListModel.THREE_IMG:
                setThreeImgItemTypeData(holder, item);
                break;
            default:
                break;
        }
    }

    /**
     * 大图时布局数据
     */
    private void setBigItemTypeData(BaseViewHolder holder, DynamicListModel item) {
        // The current user is read again on every bind; when it is null, the follow button is
        // hidden.
        UserDatum userDatum = UserHelper.readUserDatum();
        // BRVAH's setGone(id, flag) shows the view when flag is true and removes it otherwise, so
        // the follow button appears only for a logged-in user viewing someone else's post. Each
        // counter ternary yields an Integer or a String, so comment_total 12 gives "12" and 0
        // gives the label "评论". The image frame is removed when the post has no images.
        holder.setText(R.id.tv_lvItem_blog_msg, Html.fromHtml(item.getTextWithoutImg()))
                .setText(R.id.tv_follow, item.isIs_follow() ? "已关注" : "关注")
                .setGone(R.id.tv_follow, userDatum != null && !TextUtils.equals(userDatum.getUser_id(), String.valueOf(item.getUser_id())))
                .setText(R.id.tv_name, item.getUserinfo() != null ? item.getUserinfo().getNickname() : "")
                .setText(R.id.tv_comment_total, String.valueOf(item.getComment_total() > 0 ? item.getComment_total() : "评论"))
                .setText(R.id.tv_like_count, String.valueOf(item.getTopic_give() > 0 ? item.getTopic_give() : "点赞"))
                .setText(R.id.tv_share_total, String.valueOf(item.getShare_total() > 0 ? item.getShare_total() : "分享"))
                .setGone(R.id.frame_lvItem_blog_body, !item.getImages().isEmpty())
                .addOnClickListener(R.id.iv_user_head)
                .addOnClickListener(R.id.tv_follow)
                .addOnClickListener(R.id.fl_share)
                .addOnClickListener(R.id.fl_comment)
                .addOnClickListener(R.id.tv_like_count)
                .addOnClickListener(R.id.fl_like);

        // The selected state mirrors the liked and followed flags, so state-list resources on
        // these views can react to them.
        AppCompatTextView tv_like = holder.getView(R.id.tv_like_count);
        AppCompatTextView tv_follow = holder.getView(R.id.tv_follow);
        tv_like.setSelected(item.isIs_give());
        tv_follow.setSelected(item.isIs_follow());

        // The avatar is requested only when user info is present, and is drawn as a circle.
        if (item.getUserinfo() != null) {
            GlideApp.with(holder.itemView.getContext())
                    .load(item.getUserinfo().getHeadimgurl())
                    .circleCrop()
                    .into((ImageView) holder.getView(R.id.iv_user_head));
        }

        // Only the first image is shown in this layout; an empty list or an empty first URL skips
        // the load.
        if (item.getImages().size() > 0 && !TextUtils.isEmpty(item.getImages().get(0).getUrl())) {
            FrescoHelper.displayImageMaybeGif(item.getImages().get(0).getUrl(), (SimpleDraweeView) holder.getView(R.id.iv_lvItem_blog_body));
        }
    }


    /**
     * 三图布局数据
     */
    private void setThreeImgItemTypeData(BaseViewHolder holder, DynamicListModel item) {
        UserDatum userDatum = UserHelper.readUserDatum();

        // A URL counts as a GIF when it contains ".gif" anywhere, so "a.gif?w=1" qualifies. Each
        // index is checked against the list size first, so lists with fewer than three images
        // don't throw.
        boolean isImg1Gif = item.getImages().size() > 0 && !TextUtils.isEmpty(item.getImages().get(0).getUrl()) && item.getImages().get(0).getUrl().contains(".gif");
        boolean isImg2Gif = item.getImages().size() > 1 && !TextUtils.isEmpty(item.getImages().get(1).getUrl()) && item.getImages().get(1).getUrl().contains(".gif");
        boolean isImg3Gif = item.getImages().size() > 2 && !TextUtils.isEmpty(item.getImages().get(2).getUrl()) && item.getImages().get(2).getUrl().contains(".gif");

        // A slot is shown only when its index exists and its URL is non-empty.
        boolean fl_icon01NotEmpty = item.getImages().size() > 0 && !TextUtils.isEmpty(item.getImages().get(0).getUrl());
        boolean fl_icon02NotEmpty = item.getImages().size() > 1 && !TextUtils.isEmpty(item.getImages().get(1).getUrl());
        boolean fl_icon03NotEmpty = item.getImages().size() > 2 && !TextUtils.isEmpty(item.getImages().get(2).getUrl());

        // Missing slots get an empty string so the three loads below always receive a value.
        String img01 = item.getImages().size() > 0 ? item.getImages().get(0).getUrl() : "";
        String img02 = item.getImages().size() > 1 ? item.getImages().get(1).getUrl() : "";
        String img03 = item.getImages().size() > 2 ? item.getImages().get(2).getUrl() : "";

        // tv_more_number counts images beyond the three slots: img_count 5 gives "+2" and the
        // badge shows, while img_count 3 gives "" and the badge is removed. setVisible hides empty
        // slot frames with INVISIBLE, so they keep their space in the row.
        holder.setText(R.id.tv_lvItem_blog_msg, Html.fromHtml(item.getTextWithoutImg()))
                .setText(R.id.tv_more_number, item.getImg_count() > 3 ? "+" + (item.getImg_count() - 3) : "")
                .setText(R.id.tv_follow, item.isIs_follow() ? "已关注" : "关注")
                .setGone(R.id.tv_follow, userDatum != null && !TextUtils.equals(userDatum.getUser_id(), String.valueOf(item.getUser_id())))
                .setText(R.id.tv_name, item.getUserinfo() != null ? item.getUserinfo().getNickname() : "")
                .setText(R.id.tv_comment_total, String.valueOf(item.getComment_total() > 0 ? item.getComment_total() : "评论"))
                .setText(R.id.tv_like_count, String.valueOf(item.getTopic_give() > 0 ? item.getTopic_give() : "点赞"))
                .setText(R.id.tv_share_total, String.valueOf(item.getShare_total() > 0 ? item.getShare_total() : "分享"))
                .setGone(R.id.tv_gif_1, isImg1Gif)
                .setGone(R.id.tv_gif_2, isImg2Gif)
                .setGone(R.id.tv_gif_3, isImg3Gif)
                .setGone(R.id.tv_more_number, item.getImg_count() > 3)
                .setGone(R.id.ll_icon, !item.getImages().isEmpty())
                .setVisible(R.id.fl_icon_1, fl_icon01NotEmpty)
                .setVisible(R.id.fl_icon_2, fl_icon02NotEmpty)
                .setVisible(R.id.fl_icon_3, fl_icon03NotEmpty)
                .addOnClickListener(R.id.iv_user_head)
                .addOnClickListener(R.id.tv_follow)
                .addOnClickListener(R.id.fl_share)
                .addOnClickListener(R.id.fl_comment)
                .addOnClickListener(R.id.tv_like_count)
                .addOnClickListener(R.id.fl_like);


        AppCompatTextView tv_like = holder.getView(R.id.tv_like_count);
        AppCompatTextView tv_follow = holder.getView(R.id.tv_follow);
        tv_follow.setSelected(item.isIs_follow());
        tv_like.setSelected(item.isIs_give());

        if (item.getUserinfo() != null) {
            GlideApp.with(holder.itemView.getContext())
                    .load(item.getUserinfo().getHeadimgurl())
                    .circleCrop()
                    .into((ImageView) holder.getView(R.id.iv_user_head));
        }

        // All three thumbnails are loaded regardless; the slot flags above decide which ones the
        // user sees.
        FrescoHelper.displayImageMaybeGif(img01, (SimpleDraweeView) holder.getView(R.id.iv_lvItem_found_topic_item01));
        FrescoHelper.displayImageMaybeGif(img02, (SimpleDraweeView) holder.getView(R.id.iv_lvItem_found_topic_item02));
        FrescoHelper.displayImageMaybeGif(img03, (SimpleDraweeView) holder.getView(R.id.iv_lvItem_found_topic_item03));
    }


    /**
     * Replaces the whole backing list and redraws every row; passing null makes addAll throw.
     */
    public void setData(List<DynamicListModel> list) {
        mData.clear();
        mData.addAll(list);
        notifyDataSetChanged();
    }
}
