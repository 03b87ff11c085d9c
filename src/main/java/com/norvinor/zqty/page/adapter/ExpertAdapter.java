/*
 * Shows expert and user cards in a four-column grid, with an optional "more" card and a subscribe
 * button on each card. bindRecyclerView sets up the RecyclerView and installs the adapter, and
 * onBindViewHolder fills each card from its ExpertDatum. The holder sends both card clicks and
 * button clicks into one handler. Subscribing needs a login, posts a request and, on success,
 * flips the model's subscribe flag. Other clicks either switch the main screen to the specialist
 * tab or open a detail screen, depending on the item.
 */
package com.norvinor.zqty.page.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import cn.bridabex.www.toolslib.listener.NetCallBack;
import cn.bridabex.www.toolslib.utils.Logger;
import cn.bridabex.www.toolslib.widget.recyclerview.manager.MyGridLayoutManager;

import com.norvinor.zqty.R;
import com.norvinor.zqty.app.MyApp;
import com.norvinor.zqty.base.BaseRnActivity;
import com.norvinor.zqty.base.MyBaseRecyclerAdapter;
import com.norvinor.zqty.helper.AppHelper;
import com.norvinor.zqty.helper.FrescoHelper;
import com.norvinor.zqty.helper.PagerMainHelper;
import com.norvinor.zqty.helper.ReqExpertHelper;
import com.norvinor.zqty.helper.UserHelper;
import com.norvinor.zqty.model.ExpertDatum;
import com.norvinor.zqty.page.login.LoginActivity;
import com.norvinor.zqty.page.userdetails.UserDetailsActivity;
import com.norvinor.zqty.rn.page.MainMixtureActivity;
import com.norvinor.zqty.utils.SpaceItemGridDecoration;
import com.norvinor.zqty.utils.UnitUtils;
import com.facebook.drawee.view.SimpleDraweeView;

public class ExpertAdapter extends MyBaseRecyclerAdapter<ExpertDatum, ExpertAdapter.VHolder> {

    /**
     * Keeps the card views plus a reference back to the adapter, so a click can look up the item
     * at the holder's current position.
     */
    static class VHolder extends RecyclerView.ViewHolder {
        private final SimpleDraweeView ivUserIcon;
        private final TextView tvUserName;
        private final TextView tvLike;
        private final TextView tvMore;
        private ExpertAdapter adapter;
        private AppCompatImageView mIvCrown;

        VHolder(@NonNull View itemView, ExpertAdapter adapter) {
            super(itemView);
            mIvCrown = itemView.findViewById(R.id.iv_crown);
            ivUserIcon = itemView.findViewById(R.id.iv_lvItem_found_expertChild_userIcon);
            tvUserName = itemView.findViewById(R.id.tv_lvItem_found_expertChild_userName);
            tvLike = itemView.findViewById(R.id.tv_lvItem_found_expertChild_like);
            tvMore = itemView.findViewById(R.id.tv_lvItem_found_expertChild_more);
            this.adapter = adapter;

            // The card and the subscribe button share one listener; onBtnClick tells them apart by
            // view id.
            itemView.setOnClickListener(this::onBtnClick);
            tvLike.setOnClickListener(this::onBtnClick);
        }

        private void onBtnClick(View view) {
            if (view.getId() == R.id.tv_lvItem_found_expertChild_like) {// 点赞
                try {

                    // Without a login, the click only opens the login screen from the app's
                    // current activity, and no request is sent.
                    if (!UserHelper.isLogin()) {
                        LoginActivity.callForResult(MyApp.getApp().act);
                    } else {
                        if (adapter != null) {
                            // The item is captured before the request, so the success callback
                            // flips the flag on the model that was actually clicked, even if the
                            // row is rebound in the meantime.
                            ExpertDatum item = adapter.getItem(getLayoutPosition());
                            ReqExpertHelper.postLikeExpert(item.getExpert_user_id(), new NetCallBack<String>() {
                                @Override
                                public void onSuccess(String t) {
                                    // On success the model flag is flipped. The button state and
                                    // label follow it only while this holder still shows the item.
                                    item.setIs_subscr(!item.isSubscr());
                                    int pos = getAdapterPosition();
                                    if (pos == RecyclerView.NO_POSITION || adapter.getItem(pos) != item) {
                                        return;
                                    }
                                    boolean isSelected = item.isSubscr();
                                    tvLike.setSelected(isSelected);
                                    tvLike.setText(isSelected ? "已订阅" : "订阅");
                                }

                                @Override
                                public void onError(String msg) {
                                    // The error message is shown as a toast, and the model and
                                    // button stay unchanged.
                                    Toast.makeText(view.getContext(), msg, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                } catch (Throwable e) {
                    // Any exception in the subscribe path is logged here instead of propagating
                    // out of the click.
                    Logger.e("like error", e);
                }
            } else {
                try {
                    ExpertDatum datum = adapter.getItem(getLayoutPosition());
                    // A "more" card navigates only when the current activity is the main mixture
                    // screen and its page helper exists; anywhere else the click does nothing.
                    if (datum.isShowMore()) {// 更多
                        if (MyApp.getApp().act instanceof MainMixtureActivity) {
                            // 切换主页
                            PagerMainHelper helper = ((MainMixtureActivity) MyApp.getApp().act).getHelper();
                            if (helper != null) {
                                helper.changePage2Tab("specialist");
                            }
                        }
                    } else {
                        // Type 1 opens the "ExpertDetails" React Native screen, and every other
                        // type opens the native user details page. The same type controls the
                        // crown icon in onBindViewHolder.
                        if (datum.getType() == 1) {//专家
                            BaseRnActivity.startRnActivity(view.getContext(), "ExpertDetails", datum.getExpert_user_id(), "", "");
                        } else {
                            UserDetailsActivity.startActivity(view.getContext(), datum.getExpert_user_id());
                        }
                    }
                } catch (Throwable e) {
                    Logger.e("jump expert error", e);
                }
            }
        }
    }


    @Override
    @NonNull
    public VHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_lv_item_found_expert_child, parent, false);
        return new VHolder(view, this);
    }

    @Override
    public void onBindViewHolder(@NonNull VHolder holder, int position) {
        ExpertDatum item = getItem(position);
        if (item != null) {
            boolean showMore = item.isShowMore();
            // A "more" card hides the avatar and name. Visibility is set on every bind because
            // holders are reused between normal cards and "more" cards.
            AppHelper.setViewState(holder.ivUserIcon, showMore ? View.GONE : View.VISIBLE);
            AppHelper.setViewState(holder.tvUserName, showMore ? View.GONE : View.VISIBLE);
            AppHelper.setViewState(holder.mIvCrown, item.getType() == 1 ? View.VISIBLE : View.GONE);
            FrescoHelper.displayImage(item.getHeader(), holder.ivUserIcon);
            holder.tvUserName.setText(item.getName());
            // The state and label use the same mapping as the success callback, so a rebind after
            // subscribing shows the flipped state.
            holder.tvLike.setSelected(item.isSubscr());
            holder.tvLike.setText(item.isSubscr() ? "已订阅" : "订阅");
        }
    }

    /**
     * Sets the view up as a four-column vertical grid with 14dp spacing converted to pixels, then
     * installs a new empty adapter and returns it for the caller to fill.
     */
    public static ExpertAdapter bindRecyclerView(RecyclerView rvRecycler) {

        rvRecycler.setHasFixedSize(true);
        rvRecycler.setLayoutManager(new MyGridLayoutManager(rvRecycler.getContext(), 4, RecyclerView.VERTICAL, false));
        ExpertAdapter adapter = new ExpertAdapter();
        rvRecycler.setAdapter(adapter);
        rvRecycler.addItemDecoration(new SpaceItemGridDecoration(UnitUtils.dip2px(14f)));

        return adapter;
    }
}
