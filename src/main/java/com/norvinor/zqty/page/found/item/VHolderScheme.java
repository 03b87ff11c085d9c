/*
 * Renders a plan card for three adapters: RecommendAdapter, SchemeAdapter and AttentionAdapter.
 * The card holds the author avatar and name, a title, the event or competition, home and away
 * teams, a follow button and stat tags. bindVHolder stores the adapter in a field and fills the
 * views according to its type. Every click goes through onBtnClick, which reads the row's
 * FoundDatum from that stored adapter by layout position. The follow button posts an expert
 * subscription or a user attention request; on success it updates the datum, the button and an
 * optional OnClickUpdateImpl listener.
 */
package com.norvinor.zqty.page.found.item;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import cn.bridabex.www.toolslib.listener.NetCallBack;
import cn.bridabex.www.toolslib.utils.Logger;

import com.norvinor.zqty.R;
import com.norvinor.zqty.app.MyApp;
import com.norvinor.zqty.base.BaseRnActivity;
import com.norvinor.zqty.base.MultipleItemVHolder;
import com.norvinor.zqty.base.MyBaseRecyclerAdapter;
import com.norvinor.zqty.helper.AppHelper;
import com.norvinor.zqty.helper.FrescoHelper;
import com.norvinor.zqty.helper.PagerMainHelper;
import com.norvinor.zqty.helper.ReqExpertHelper;
import com.norvinor.zqty.helper.ReqLoginHelper;
import com.norvinor.zqty.helper.UserHelper;
import com.norvinor.zqty.listener.OnClickUpdateImpl;
import com.norvinor.zqty.model.FoundDatum;
import com.norvinor.zqty.page.found.attention.AttentionAdapter;
import com.norvinor.zqty.page.found.recommend.RecommendAdapter;
import com.norvinor.zqty.page.found.sheme.SchemeAdapter;
import com.norvinor.zqty.page.login.LoginActivity;
import com.norvinor.zqty.page.userdetails.UserDetailsActivity;
import com.norvinor.zqty.rn.page.MainMixtureActivity;
import com.facebook.drawee.view.SimpleDraweeView;

public class VHolderScheme extends MultipleItemVHolder {
    /**
     * Found item type 4 marks the rows this holder renders for the recommend and attention lists.
     */
    public static final int PageType = 4;
    private final LinearLayout mLlTag;
    private final AppCompatTextView mTvTag1;
    private final AppCompatTextView mTvTag2;
    private final AppCompatTextView mTvTag3;
    private final TextView tvLeftTeamName;
    private final TextView tvRightTeamName;
    private final TextView tvFollow;
    private final LinearLayout linearMoreItem;
    private final TextView tvMsg;
    private final SimpleDraweeView ivUserIcon;
    private final TextView tvNickName;
    private final SimpleDraweeView ivTeamIcon;
    private final TextView tvTeamInfo;
    /**
     * Optional listener that receives the target user id and the new state after a successful
     * follow or subscribe.
     */
    private OnClickUpdateImpl onClickUpdate;
    /**
     * Set on every bindVHolder call; the click handlers read the tapped row's datum from it, so
     * they depend on a prior bind.
     */
    private MyBaseRecyclerAdapter adapter;

    public static MultipleItemVHolder createVHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_lv_item_found_scheme, parent, false);
        return new VHolderScheme(view);
    }

    public VHolderScheme(View view) {
        super(view);
        ivUserIcon = view.findViewById(R.id.iv_lvItem_found_scheme_body);
        tvNickName = view.findViewById(R.id.tv_lvItem_found_scheme_nickName);
        tvFollow = view.findViewById(R.id.tv_lvItem_found_scheme_follow);
        tvMsg = view.findViewById(R.id.tv_lvItem_found_scheme_msg);
        ivTeamIcon = view.findViewById(R.id.iv_lvItem_found_scheme_teamIcon);
        tvTeamInfo = view.findViewById(R.id.tv_lvItem_found_scheme_teamInfo);
        tvLeftTeamName = view.findViewById(R.id.tv_left_teamName);
        tvRightTeamName = view.findViewById(R.id.tv_right_teamName);
        linearMoreItem = view.findViewById(R.id.linear_lvItem_found_scheme_moreItem);
        mLlTag = view.findViewById(R.id.ll_tag);
        mTvTag1 = view.findViewById(R.id.tv_tag_1);
        mTvTag2 = view.findViewById(R.id.tv_tag_2);
        mTvTag3 = view.findViewById(R.id.tv_tag_3);

        // All four listeners share onBtnClick, which tells them apart by view id; the root view
        // takes taps anywhere else on the card and falls into the final branch.
        linearMoreItem.setOnClickListener(v -> onBtnClick(v));
        ivUserIcon.setOnClickListener(v -> onBtnClick(v));
        tvFollow.setOnClickListener(v -> onBtnClick(v));
        view.setOnClickListener(v -> onBtnClick(v));
    }

    public void setOnClickUpdate(OnClickUpdateImpl onClickUpdate) {
        this.onClickUpdate = onClickUpdate;
    }

    private void onBtnClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_lvItem_found_scheme_body) {//进入专家的情况：在推荐里，在订阅里，关注里
            // getLayoutPosition gives the position as currently laid out, which matches the row
            // the user actually tapped.
            FoundDatum foundDatum = (FoundDatum) adapter.getItem(getLayoutPosition());
            String user_id = foundDatum.getUser_id();
            // user_type 1 opens the ExpertDetails page through BaseRnActivity with user_id. Any
            // other type opens UserDetailsActivity and prefers the nested userinfo's id over the
            // top-level user_id.
            if (foundDatum.getUser_type() == 1) {//专家
                BaseRnActivity.startRnActivity(v.getContext(), "ExpertDetails", user_id, "", "");
            } else {//普通用户
                if (foundDatum.getUserinfo() != null) {
                    UserDetailsActivity.startActivity(v.getContext(), foundDatum.getUserinfo().getUser_id());
                } else {
                    UserDetailsActivity.startActivity(v.getContext(), user_id);
                }
            }

        } else if (i == R.id.linear_lvItem_found_scheme_moreItem) {//进入方案页面：在推荐里
            // Failures while switching the main pager to the plan tab are caught and logged, so a
            // failed jump does not crash the tap.
            try {
                if (MyApp.getApp().act instanceof MainMixtureActivity) {
                    MainMixtureActivity activity = (MainMixtureActivity) MyApp.getApp().act;
                    PagerMainHelper helper = activity.getHelper();
                    if (helper != null) helper.changePage2Tab("plan");
                }
            } catch (Throwable e) {
                Logger.e("jump topic error", e);
            }
        } else if (i == R.id.tv_lvItem_found_scheme_follow) {//点赞或订阅或关注：在推荐里，在订阅里，关注里
            try {
                // Logged-out users are sent to login for a result and nothing is posted, so the
                // tap must be repeated after signing in.
                if (!UserHelper.isLogin()) {
                    LoginActivity.callForResult(MyApp.getApp().act);
                    return;
                }

                if (adapter != null) {
                    Object item = adapter.getItem(getLayoutPosition());
                    // Items that are not a FoundDatum are ignored.
                    if (item instanceof FoundDatum) {
                        FoundDatum foundDatum = (FoundDatum) item;

                        // Experts get the toggle-style subscribe request; other users get the
                        // attention request, which carries an explicit target state.
                        if (foundDatum.getUser_type() == 1) {//专家
                            setFollow(v, foundDatum);
                        } else {//普通用户
                            setAttention(v, foundDatum);
                        }
                    }
                }
            } catch (Throwable e) {
                Logger.e("like error", e);
            }
        } else {//进入方案详情页面：在推荐里，在订阅里，关注里
            // Body taps open RecommendDetails with the plan id, started from the activity held by
            // MyApp rather than from the view's context.
            Object item = adapter.getItem(getLayoutPosition());
            if (item instanceof FoundDatum) {
                FoundDatum foundDatum = (FoundDatum) item;
                BaseRnActivity.startRnActivity(MyApp.getApp().act, "RecommendDetails", foundDatum.getId(), "", "");
            }
        }
    }

    private void setAttention(View v, FoundDatum foundDatum) {
        // The requested state is the opposite of the button's current selection; for example, an
        // unselected button asks for true.
        ReqLoginHelper.postAttention(foundDatum.getUser_id(), !tvFollow.isSelected(), new NetCallBack<String>() {
            @Override
            public void onSuccess(String object) {
                // Selection flips relative to its state when the response arrives, not to the
                // value that was sent.
                tvFollow.setSelected(!tvFollow.isSelected());
                // The new state is the opposite of is_subscr, which the button showed. bindVHolder
                // reads is_subscr for every user type, so both fields take it.
                boolean is_follow = !foundDatum.getIs_subscr();
                foundDatum.setIs_follow(is_follow);
                foundDatum.setIs_subscr(is_follow);
                // Example: is_subscr false before the tap gives is_follow true, the label 已关注, and
                // a listener call with the user_id and true.
                tvFollow.setText(is_follow ? "已关注" : "关注");

                if (onClickUpdate != null)
                    onClickUpdate.onClickUpdateConfirm(foundDatum.getUser_id(), is_follow);
            }

            @Override
            public void onError(String msg) {
                // On failure the server message is shown as a toast, and neither the datum nor the
                // button changes.
                Toast.makeText(v.getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setFollow(View v, FoundDatum foundDatum) {
        // This request carries no target state. Success flips is_subscr; the button follows it
        // only while this holder still shows the datum.
        ReqExpertHelper.postLikeExpert(foundDatum.getExpert_user_id(), new NetCallBack<String>() {
            @Override
            public void onSuccess(String object) {
                // Example: is_subscr true becomes false, so the label returns to 订阅 and the
                // listener receives expert_user_id with false.
                foundDatum.setIs_subscr(!foundDatum.getIs_subscr());
                boolean isSelected = foundDatum.getIs_subscr();
                // The comparison is by reference, using getAdapterPosition, so a holder rebound to
                // a different datum object skips the view update.
                if (adapter.getItem(getAdapterPosition()) == foundDatum) {
                    tvFollow.setSelected(isSelected);
                    tvFollow.setText(isSelected ? "已订阅" : "订阅");
                }

                if (onClickUpdate != null)
                    onClickUpdate.onClickUpdateConfirm(foundDatum.getExpert_user_id(), isSelected);
            }

            @Override
            public void onError(String msg) {
                Toast.makeText(v.getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void bindVHolder(MyBaseRecyclerAdapter adapter, int position) {
        // Stored before any type check so the click handlers can read the datum for all three
        // adapters.
        this.adapter = adapter;

        if (adapter instanceof RecommendAdapter) {
            FoundDatum item = ((RecommendAdapter) adapter).getItem(position);
            // Recommend rows of any other type are skipped and keep their earlier contents.
            if (item.getFoundItemType() == PageType) {
                // One flag drives both label sets, subscription wording for user_type 1 and follow
                // wording otherwise, and the button's selection mirrors the same flag.
                boolean is_subscr = item.getIs_subscr();
                if (item.getUser_type() == 1) {//专家
                    tvFollow.setText(is_subscr ? "已订阅" : "订阅");
                } else {//普通用户
                    tvFollow.setText(is_subscr ? "已关注" : "关注");
                }
                tvFollow.setSelected(is_subscr);
                FrescoHelper.displayImage(item.getExpert_header(), ivUserIcon);
                tvNickName.setText(item.getExpert_name());
                tvMsg.setText(item.getTitle());
                FrescoHelper.displayImage(item.getEvent_logo(), ivTeamIcon);
                tvTeamInfo.setText("【" + item.getEvent_name() + "】" + item.getMatch_begin_time());
                tvLeftTeamName.setText(item.getShort_home());
                tvRightTeamName.setText(item.getShort_away());
                // The tag row shows only when all three stats are non-empty, while each tag's own
                // visibility is still set. For example, a set hit_rate with an empty hit_max hides
                // the row even though tag 1 is marked visible.
                boolean b = TextUtils.isEmpty(item.getHit_rate()) || TextUtils.isEmpty(item.getHit_max()) || TextUtils.isEmpty(item.getWin());
                if (b) {
                    mLlTag.setVisibility(View.GONE);
                } else {
                    mLlTag.setVisibility(View.VISIBLE);
                }
                mTvTag1.setVisibility(TextUtils.isEmpty(item.getHit_rate()) ? View.GONE : View.VISIBLE);
                mTvTag2.setVisibility(TextUtils.isEmpty(item.getHit_max()) ? View.GONE : View.VISIBLE);
                mTvTag3.setVisibility(TextUtils.isEmpty(item.getWin()) ? View.GONE : View.VISIBLE);
                mTvTag1.setText(item.getHit_rate());
                mTvTag2.setText(item.getHit_max());
                mTvTag3.setText(item.getWin());

            }
        } else if (adapter instanceof SchemeAdapter) {
            FoundDatum item = ((SchemeAdapter) adapter).getItem(position);

            // Scheme lists hide the more link and the follow button, run no type check, and read
            // the competition logo and name instead of the event fields.
            AppHelper.setViewState(linearMoreItem, View.GONE);
            AppHelper.setViewState(tvFollow, View.GONE);

            FrescoHelper.displayImage(item.getExpert_header(), ivUserIcon);
            tvNickName.setText(item.getExpert_name());
            tvMsg.setText(item.getTitle());
            FrescoHelper.displayImage(item.getComp_logo(), ivTeamIcon);
            tvTeamInfo.setText("【" + item.getComp() + "】" + item.getMatch_begin_time());
            tvLeftTeamName.setText(item.getShort_home());
            tvRightTeamName.setText(item.getShort_away());
        } else if (adapter instanceof AttentionAdapter) {
            FoundDatum item = ((AttentionAdapter) adapter).getItem(position);

            // Attention lists always hide the follow button but fill the card only for type 4
            // items.
            AppHelper.setViewState(tvFollow, View.GONE);

            if (item.getFoundItemType() == PageType) {
                FrescoHelper.displayImage(item.getExpert_header(), ivUserIcon);
                tvNickName.setText(item.getExpert_name());
                tvMsg.setText(item.getTitle());
                FrescoHelper.displayImage(item.getEvent_logo(), ivTeamIcon);
                tvTeamInfo.setText("【" + item.getEvent_name() + "】" + item.getMatch_begin_time());
                tvLeftTeamName.setText(item.getShort_home());
                tvRightTeamName.setText(item.getShort_away());
            }
        }

    }
}
