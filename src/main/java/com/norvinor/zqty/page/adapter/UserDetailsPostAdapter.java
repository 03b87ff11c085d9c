/*
 * Renders a user's posts with two row kinds. Type 1 uses the topic layout with up to three image
 * slots, author info and a comment count; type 2 uses the video layout and shows only text and a
 * cover thumbnail. The constructor registers both layouts, and convert routes each recycled holder
 * to the binder for its view type. Topic rows read image URLs from the images list through getUrl,
 * while video rows use the single thumbnail_url string.
 */
package com.norvinor.zqty.page.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.norvinor.zqty.R;
import com.norvinor.zqty.helper.FrescoHelper;
import com.norvinor.zqty.model.UserDetailsPostModel;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class UserDetailsPostAdapter extends BaseMultiItemQuickAdapter<UserDetailsPostModel.DataBean.ListBean, BaseViewHolder> {

    public UserDetailsPostAdapter(@Nullable List<UserDetailsPostModel.DataBean.ListBean> data) {
        super(data);
        // The type codes 1 and 2 are literals here and in convert, so both places must change
        // together and must match the type each list item reports.
        addItemType(1, R.layout.layout_lv_item_found_topic);
        addItemType(2, R.layout.layout_lv_item_blog_body_video);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserDetailsPostModel.DataBean.ListBean item) {
        switch (helper.getItemViewType()) {
            case 1:
                setImgItemTypeData(helper, item);
                break;
            case 2:
                setVideoItemTypeData(helper, item);
                break;
            default:
                break;
        }
    }

    //帖子
    private void setVideoItemTypeData(BaseViewHolder helper, UserDetailsPostModel.DataBean.ListBean item) {
        // Video row: the source, stick label, like icon and like count are all GONE, leaving only
        // the message and the cover image.
        helper.setText(R.id.tv_lvItem_blog_msg, item.getText())
                .setGone(R.id.tv_lvItem_blog_from, false)
                .setGone(R.id.tv_lvItem_blog_up, false)
                .setGone(R.id.iv_lvItem_blog_likeIcon, false)
                .setGone(R.id.tv_lvItem_blog_likeNum, false);
        FrescoHelper.displayImageMaybeGif(item.getThumbnail_url(), (SimpleDraweeView) helper.getView(R.id.iv_lvItem_blog_body));
    }

    private void setImgItemTypeData(BaseViewHolder helper, UserDetailsPostModel.DataBean.ListBean item) {
        // Size checks guard every get(i); with one image, for example, only isTrue01 can be true,
        // and url02 and url03 become "". The ".gif" test is a case-sensitive substring match.
        final boolean isGif01 = item.getImages().size() > 0 && !TextUtils.isEmpty(item.getImages().get(0).getUrl()) && item.getImages().get(0).getUrl().contains(".gif");
        final boolean isGif02 = item.getImages().size() > 1 && !TextUtils.isEmpty(item.getImages().get(1).getUrl()) && item.getImages().get(1).getUrl().contains(".gif");
        final boolean isGif03 = item.getImages().size() > 2 && !TextUtils.isEmpty(item.getImages().get(2).getUrl()) && item.getImages().get(2).getUrl().contains(".gif");

        final boolean isTrue01 = item.getImages().size() > 0 && !TextUtils.isEmpty(item.getImages().get(0).getUrl());
        final boolean isTrue02 = item.getImages().size() > 1 && !TextUtils.isEmpty(item.getImages().get(1).getUrl());
        final boolean isTrue03 = item.getImages().size() > 2 && !TextUtils.isEmpty(item.getImages().get(2).getUrl());

        final String url01 = item.getImages().size() > 0 ? item.getImages().get(0).getUrl() : "";
        final String url02 = item.getImages().size() > 1 ? item.getImages().get(1).getUrl() : "";
        final String url03 = item.getImages().size() > 2 ? item.getImages().get(2).getUrl() : "";
        // A null or empty avatar URL is turned into "" before loading.
        final String UserUrl = !TextUtils.isEmpty(item.getUserinfo().getHeadimgurl()) ? item.getUserinfo().getHeadimgurl() : "";

        // Chained calls apply in order, so for the user level view the later setGone(false) sets
        // its final state over the earlier setVisible. The image strip shows only when images
        // exist, and the category block only when type_name is non-empty. The badge counts images
        // beyond three: five images give "+2". The comment area is shown and the share area
        // hidden.
        helper.setText(R.id.tv_lvItem_found_topic_itemName, item.getType_name())
                .setText(R.id.tv_lvItem_found_topic_nickName, item.getUserinfo().getNickname())
                .setText(R.id.tv_comment_total, String.valueOf(item.getComment_total()))
                .setText(R.id.tv_more_number, item.getImages().size() > 3 ? "+" + (item.getImages().size() - 3) : "")
                .setText(R.id.tv_lvItem_found_topic_userLevel, "Lv." + item.getUserinfo().getLevel())
                .setVisible(R.id.tv_lvItem_found_topic_userLevel, !TextUtils.isEmpty(item.getUserinfo().getLevel()))
                .setGone(R.id.tv_lvItem_found_topic_follow, false)
                .setGone(R.id.linear_lvItem_found_topic_imgList, item.getImages().size() > 0)
                .setGone(R.id.linear_lvItem_found_topic_itemMoreBody, !TextUtils.isEmpty(item.getType_name()))
                .setGone(R.id.tv_gif_1, isGif01)
                .setGone(R.id.tv_gif_2, isGif02)
                .setGone(R.id.tv_gif_3, isGif03)
                .setGone(R.id.ll_share, false)
                .setGone(R.id.ll_comment, true)
                .setGone(R.id.tv_lvItem_found_topic_userLevel, false)
                .setGone(R.id.tv_more_number, item.getImages().size() > 3)
                .setVisible(R.id.fl_icon_1, isTrue01)
                .setVisible(R.id.fl_icon_2, isTrue02)
                .setVisible(R.id.fl_icon_3, isTrue03)
                .addOnClickListener(R.id.tv_lvItem_found_topic_follow);
        // The message is rendered as HTML; if parsing throws anything, the plain text is shown
        // instead, so the row still gets its text.
        TextView textView = helper.getView(R.id.tv_lvItem_found_topic_msg);
        try {
            textView.setText(Html.fromHtml(item.getText()));
        } catch (Throwable e) {
            textView.setText(item.getText());
        }
        // Slots without a URL receive "" and stay INVISIBLE from setVisible above; the last call
        // loads the author avatar into the topic body image view.
        FrescoHelper.displayImageMaybeGif(url01, (SimpleDraweeView) helper.getView(R.id.iv_lvItem_found_topic_item01));
        FrescoHelper.displayImageMaybeGif(url02, (SimpleDraweeView) helper.getView(R.id.iv_lvItem_found_topic_item02));
        FrescoHelper.displayImageMaybeGif(url03, (SimpleDraweeView) helper.getView(R.id.iv_lvItem_found_topic_item03));
        FrescoHelper.displayImageMaybeGif(UserUrl, (SimpleDraweeView) helper.getView(R.id.iv_lvItem_found_topic_body));
    }
}
