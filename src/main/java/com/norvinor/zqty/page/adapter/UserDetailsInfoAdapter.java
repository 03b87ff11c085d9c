/*
 * Renders a user's published articles in a RecyclerView, choosing one of four row layouts per
 * item. The constructor maps each ListBean type constant to a layout, and
 * BaseMultiItemQuickAdapter inflates the layout matching each item's type. convert then dispatches
 * on the holder's view type to one private binder per layout. Each binder sets the title, creation
 * time and like count, and loads thumbnails from the item's thumbnail_url list through
 * FrescoHelper, reading entries only after checking the list size.
 */
package com.norvinor.zqty.page.adapter;

import android.text.TextUtils;

import com.norvinor.zqty.R;
import com.norvinor.zqty.helper.FrescoHelper;
import com.norvinor.zqty.model.UserDetailsInfoModel;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class UserDetailsInfoAdapter extends BaseMultiItemQuickAdapter<UserDetailsInfoModel.DataBean.ListBean, BaseViewHolder> {

    public UserDetailsInfoAdapter(List<UserDetailsInfoModel.DataBean.ListBean> data) {
        super(data);
        // These registrations run in the constructor, before any row is created, because the
        // lookup from view type to layout depends on them.
        addItemType(UserDetailsInfoModel.DataBean.ListBean.TEXT_OR_IMG, R.layout.layout_lv_item_blog_body_txt);
        addItemType(UserDetailsInfoModel.DataBean.ListBean.BIG_IMG, R.layout.item_big_img);
        addItemType(UserDetailsInfoModel.DataBean.ListBean.THREE_IMG, R.layout.item_three_img);
        addItemType(UserDetailsInfoModel.DataBean.ListBean.VIDEO, R.layout.layout_lv_item_blog_body_video);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserDetailsInfoModel.DataBean.ListBean item) {
        // The view type equals the registered item type of the bound entry, so each case calls the
        // binder written for that layout's view ids; an unregistered type binds nothing.
        switch (helper.getItemViewType()) {
            case UserDetailsInfoModel.DataBean.ListBean.TEXT_OR_IMG:
                setTextImgItemTypeData(helper, item);
                break;
            case UserDetailsInfoModel.DataBean.ListBean.BIG_IMG:
                setBigItemTypeData(helper, item);
                break;
            case UserDetailsInfoModel.DataBean.ListBean.THREE_IMG:
                setThreeImgItemTypeData(helper, item);
                break;
            case UserDetailsInfoModel.DataBean.ListBean.VIDEO:
                setVideoItemTypeData(helper, item);
                break;
            default:
                break;
        }
    }


    /**
     * Text row: the stick marker is always hidden, and only the first thumbnail is used; if the
     * list is empty or its first URL is empty, the image view is left untouched.
     */
    private void setTextImgItemTypeData(BaseViewHolder helper, UserDetailsInfoModel.DataBean.ListBean item) {
        helper.setText(R.id.tv_lvItem_blog_msg, item.getTitle())
                .setText(R.id.tv_lvItem_blog_from, item.getCreated_at())
                .setText(R.id.tv_like_number, item.getBlog_likes())
                .setGone(R.id.tv_lvItem_blog_up, false);
        //资讯的图标
        if (item.getThumbnail_url().size() > 0 && !TextUtils.isEmpty(item.getThumbnail_url().get(0))) {
            FrescoHelper.displayImageMaybeGif(item.getThumbnail_url().get(0), (SimpleDraweeView) helper.getView(R.id.iv_lvItem_blog_body));
        }
    }

    /**
     * This layout shows the creation time in the userMark view rather than a from view; only the
     * first thumbnail is loaded, under the same size and empty checks.
     */
    private void setBigItemTypeData(BaseViewHolder helper, UserDetailsInfoModel.DataBean.ListBean item) {
        helper.setText(R.id.tv_lvItem_blog_msg, item.getTitle())
                .setText(R.id.tv_lvItem_discuss_userMark, item.getCreated_at())
                .setText(R.id.tv_like_number, item.getBlog_likes());
        if (item.getThumbnail_url().size() > 0 && !TextUtils.isEmpty(item.getThumbnail_url().get(0))) {
            FrescoHelper.displayImageMaybeGif(item.getThumbnail_url().get(0), (SimpleDraweeView) helper.getView(R.id.iv_lvItem_blog_body));
        }
    }

    //视频
    private void setVideoItemTypeData(BaseViewHolder helper, UserDetailsInfoModel.DataBean.ListBean item) {
        // The stick label is shown only when is_stick equals the string "1"; TextUtils.equals
        // treats null as unequal, so a null flag hides it.
        helper.setText(R.id.tv_lvItem_blog_msg, item.getTitle())
                .setText(R.id.tv_lvItem_blog_from, item.getCreated_at())
                .setGone(R.id.tv_lvItem_blog_up, TextUtils.equals(item.getIs_stick(), "1"))
                .setText(R.id.tv_lvItem_blog_likeNum, item.getBlog_likes());
        if (item.getThumbnail_url().size() > 0 && !TextUtils.isEmpty(item.getThumbnail_url().get(0))) {
            FrescoHelper.displayImageMaybeGif(item.getThumbnail_url().get(0), (SimpleDraweeView) helper.getView(R.id.iv_lvItem_blog_body));
        }
    }

    //三图
    private void setThreeImgItemTypeData(BaseViewHolder helper, UserDetailsInfoModel.DataBean.ListBean item) {
        // Each flag checks the size first, so get(i) is never reached on a shorter list; with two
        // URLs, for example, isGif03 and isTrue03 are false and url03 is "". GIF detection is a
        // case-sensitive substring test on ".gif".
        final boolean isGif01 = item.getThumbnail_url().size() > 0 && !TextUtils.isEmpty(item.getThumbnail_url().get(0)) && item.getThumbnail_url().get(0).contains(".gif");
        final boolean isGif02 = item.getThumbnail_url().size() > 1 && !TextUtils.isEmpty(item.getThumbnail_url().get(1)) && item.getThumbnail_url().get(1).contains(".gif");
        final boolean isGif03 = item.getThumbnail_url().size() > 2 && !TextUtils.isEmpty(item.getThumbnail_url().get(2)) && item.getThumbnail_url().get(2).contains(".gif");
        final boolean isTrue01 = item.getThumbnail_url().size() > 0 && !TextUtils.isEmpty(item.getThumbnail_url().get(0));
        final boolean isTrue02 = item.getThumbnail_url().size() > 1 && !TextUtils.isEmpty(item.getThumbnail_url().get(1));
        final boolean isTrue03 = item.getThumbnail_url().size() > 2 && !TextUtils.isEmpty(item.getThumbnail_url().get(2));
        final String url01 = item.getThumbnail_url().size() > 0 ? item.getThumbnail_url().get(0) : "";
        final String url02 = item.getThumbnail_url().size() > 1 ? item.getThumbnail_url().get(1) : "";
        final String url03 = item.getThumbnail_url().size() > 2 ? item.getThumbnail_url().get(2) : "";

        // img_count counts all images while only three slots exist: with img_count 5 the badge
        // reads "+2" and is shown, and with 3 or fewer it is empty and GONE. Slots use setVisible,
        // which makes empty ones INVISIBLE, so they keep their space in the row.
        helper.setText(R.id.tv_lvItem_blog_msg, item.getTitle())
                .setText(R.id.tv_like_number, String.valueOf(item.getBlog_likes()))
                .setText(R.id.tv_lvItem_discuss_userMark, item.getCreated_at())
                .setText(R.id.tv_more_number, item.getImg_count() > 3 ? "+" + (item.getImg_count() - 3) : "")
                .setGone(R.id.tv_gif_1, isGif01)
                .setGone(R.id.tv_gif_2, isGif02)
                .setGone(R.id.tv_gif_3, isGif03)
                .setGone(R.id.tv_more_number, item.getImg_count() > 3)
                .setVisible(R.id.fl_icon_1, isTrue01)
                .setVisible(R.id.fl_icon_2, isTrue02)
                .setVisible(R.id.fl_icon_3, isTrue03)
                .setGone(R.id.tv_lvItem_blog_up, TextUtils.equals(item.getIs_stick(), "1"))
                .addOnClickListener(R.id.tv_lvItem_found_topic_follow);

        // All three slots are loaded even when a URL is the "" default; any such slot was already
        // made invisible by the calls above.
        FrescoHelper.displayImageMaybeGif(url01, (SimpleDraweeView) helper.getView(R.id.iv_lvItem_found_topic_item01));
        FrescoHelper.displayImageMaybeGif(url02, (SimpleDraweeView) helper.getView(R.id.iv_lvItem_found_topic_item02));
        FrescoHelper.displayImageMaybeGif(url03, (SimpleDraweeView) helper.getView(R.id.iv_lvItem_found_topic_item03));
    }
}
