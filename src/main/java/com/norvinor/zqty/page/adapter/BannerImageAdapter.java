/*
 * Feeds the banner carousel: each page inflates an image view and loads the banner's image with
 * Fresco. Each holder gets a click listener when it is created. That listener reads the banner at
 * the adapter's public index field rather than at its own position, so the caller must keep index
 * on the page being shown. The banner's type_id then picks the target: 1 opens its link as a web
 * page, 2 opens banner details, and 3 branches on relevance_type_id to info, topic, user, expert,
 * invitation or task screens. The last two require a signed-in user and otherwise open login.
 */
package com.norvinor.zqty.page.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvinor.zqty.R;
import com.norvinor.zqty.app.MyApp;
import com.norvinor.zqty.base.BaseRnActivity;
import com.norvinor.zqty.helper.AppHelper;
import com.norvinor.zqty.helper.FrescoHelper;
import com.norvinor.zqty.helper.UserHelper;
import com.norvinor.zqty.model.ForumBannerDatum;
import com.norvinor.zqty.page.login.LoginActivity;
import com.norvinor.zqty.page.userdetails.UserDetailsActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.banner.adapter.BannerAdapter;

/**
 * 图片适配器
 */
public class BannerImageAdapter extends BannerAdapter<ForumBannerDatum, BannerImageAdapter.VHolder> {
    /**
     * The banner page that a click acts on. It is read at click time and stays 0 until a caller
     * changes it.
     */
    public int index = 0;

    public BannerImageAdapter() {
        // Passes null as the initial data list, so pages can bind only after data is supplied.
        super(null);
    }


    @Override
    public VHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_lv_item_image_body, parent, false);
        // The holder keeps the adapter so its click handler can read index and the data list.
        return new VHolder(view, this);
    }

    @Override
    public void onBindView(VHolder holder, ForumBannerDatum data, int position, int size) {
        // itemView is cast to SimpleDraweeView, so the inflated layout's root must be one.
        FrescoHelper.displayImage(data.getImgUrl(), (SimpleDraweeView) holder.itemView);
    }


    static class VHolder extends RecyclerView.ViewHolder {

        private BannerImageAdapter adapter;

        VHolder(@NonNull View itemView, BannerImageAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
            itemView.setOnClickListener(this::onBtnClick);
        }

        private void onBtnClick(View view) {
            int pos = adapter.index;
            // An index below 0 or at or beyond the item count yields null, and the click then does
            // nothing.
            ForumBannerDatum item = pos >= 0 && pos < adapter.getItemCount() ? adapter.getData(pos) : null;
            if (item != null) {
                Integer typeId = item.getType_id();
                // type_id values other than 1, 2 and 3 do nothing.
                if (typeId == 1) {
                    AppHelper.openWeb(item.getLinkUrl());
                } else if (typeId == 2) {
                    // This branch starts the screen from the activity held by MyApp rather than
                    // from the view's context, and passes the banner id as a string.
                    BaseRnActivity.startRnActivity(MyApp.getApp().act, "BannerDetails", String.valueOf(item.getId()), "", "");
                } else if (typeId == 3) {
                    String relevance_type_id = item.getRelevance_type_id();
                    // Info details are keyed by the banner's own id. Topic details instead use
                    // relevance_id plus the topic type and a "false" flag.
                    if (TextUtils.equals(relevance_type_id, "1")) {//资讯
                        BaseRnActivity.startRnActivity(view.getContext(), "InfoDetails", String.valueOf(item.getId()), "", "");
                    } else if (TextUtils.equals(relevance_type_id, "2")) {//帖子
                        BaseRnActivity.startRnActivity(view.getContext(), "TopicDetails", item.getRelevance_id(), item.getTopic_type_id(), "false");
                    } else if (TextUtils.equals(relevance_type_id, "3")) {
                        UserDetailsActivity.startActivity(view.getContext(), item.getRelevance_id());
                    } else if (TextUtils.equals(relevance_type_id, "4")) {
                        BaseRnActivity.startRnActivity(view.getContext(), "ExpertDetails", item.getRelevance_id(), "", "");
                    } else if (TextUtils.equals(relevance_type_id, "5")) {//邀请好友
                        // The invitation and task-centre targets both need a signed-in user and
                        // send anyone else to login. relevance_type_id values outside "1" to "6"
                        // are ignored.
                        if (UserHelper.isLogin()) {
                            BaseRnActivity.startRnActivity(view.getContext(), "Invitation", "", "", "");
                        } else {
                            LoginActivity.call(view.getContext());
                        }
                    } else if (TextUtils.equals(relevance_type_id, "6")) {//任务中心
                        if (UserHelper.isLogin()) {
                            BaseRnActivity.startRnActivity(view.getContext(), "MyTask", "", "", "");
                        } else {
                            LoginActivity.call(view.getContext());
                        }
                    }
                }
            }
        }


    }
}
