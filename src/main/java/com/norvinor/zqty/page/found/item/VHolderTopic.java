/*
 * Binds one topic entry of the discovery feed into a recycler row and handles every tap on it. The
 * constructor looks up the row's child views and sends every clickable one, plus the row itself,
 * to onBtnClick, which picks an action by the tapped view's id. bindVHolder reads the FoundDatum
 * from whichever adapter it is given, keeps that adapter, and fills in the author, text, up to
 * three thumbnails, a hot comment and the counters. The click handlers later read the item again
 * from the kept adapter at the holder's layout position, so bindVHolder must run before any tap is
 * handled; follow and like taps post requests and change the datum and views only when the request
 * succeeds.
 */
package com.norvinor.zqty.page.found.item;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.norvinor.zqty.helper.ReqBlogHelper;
import com.norvinor.zqty.helper.ReqLoginHelper;
import com.norvinor.zqty.helper.SendMsg2RnHelper;
import com.norvinor.zqty.helper.UserHelper;
import com.norvinor.zqty.listener.OnClickUpdateImpl;
import com.norvinor.zqty.model.FoundDatum;
import com.norvinor.zqty.model.ImageDatum;
import com.norvinor.zqty.model.UserDatum;
import com.norvinor.zqty.page.found.attention.AttentionAdapter;
import com.norvinor.zqty.page.found.recommend.RecommendAdapter;
import com.norvinor.zqty.page.login.LoginActivity;
import com.norvinor.zqty.page.userdetails.UserDetailsActivity;
import com.norvinor.zqty.rn.page.MainMixtureActivity;
import com.norvinor.zqty.rn.page.MyReactActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elvotor.views.TagTextView;
import com.bridabex.module.input.helper.ShareManager;

import java.util.List;

/**
 * 发现页话题项的VHolder
 */
public class VHolderTopic extends MultipleItemVHolder {
    /**
     * Compared with getFoundItemType() when the holder is bound from a RecommendAdapter; only
     * items whose type equals this value are drawn.
     */
    public static final int PageType = 3;

    /**
     * Inflates the topic row layout with attachToRoot false, so the RecyclerView can attach the
     * row itself; viewType is ignored because this holder serves a single layout.
     */
    public static MultipleItemVHolder createVHolder(@NonNull ViewGroup parent, int viewType) {
        return new VHolderTopic(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_lv_item_found_topic, parent, false));
    }

    /**
     * Listener told about a successful follow change, with the author's user id and the new follow
     * state; while it is null, nothing outside this holder is notified.
     */
    private OnClickUpdateImpl onClickUpdate;

    public void setOnClickUpdate(OnClickUpdateImpl onClickUpdate) {
        this.onClickUpdate = onClickUpdate;
    }

    private final LinearLayout linearMoreBody;
    private final SimpleDraweeView ivUserIcon;
    private final ImageView ivTop;
    private final TextView tvNickName;
    private final TextView tvTime;
    private final TextView tvUserLevel;
    private final TextView tvFollow;
    private final TextView tvMsg;
    //图片的body
    private final LinearLayout linearImgList;
    private SimpleDraweeView ivBody01;
    private SimpleDraweeView ivBody02;
    private SimpleDraweeView ivBody03;
    //话题的body
    private final TextView tvItemName;
    private final ImageView ivLike;
    private final TextView tvNum01;
    private final TextView tvNum02;
    private final TextView tvNum03;
    //长图的标志
    private final AppCompatTextView mTvLongIcon1;
    private final AppCompatTextView mTvLongIcon2;
    private final AppCompatTextView mTvLongIcon3;
    //图片的根标记
    private final FrameLayout mFlIcon1;
    private final FrameLayout mFlIcon2;
    private final FrameLayout mFlIcon3;
    //gif标记
    private final AppCompatTextView mTvGif1;
    private final AppCompatTextView mTvGif2;
    private final AppCompatTextView mTvGif3;
    //超出的图片的多少标记
    private AppCompatTextView mTvMoreNumber;

    //热门评论
    private final LinearLayout mLlHotComment;
    private final SimpleDraweeView mIvHotHead;
    private final SimpleDraweeView mIvHotIcon;
    private final AppCompatTextView mTvHotCommentName;
    private final TagTextView mTvHotCommentContent;


    /**
     * All view lookups depend on R.layout.layout_lv_item_found_topic, and each click listener
     * below points to onBtnClick. A tap on the row outside the listed children reaches the default
     * branch there, which opens the topic details.
     */
    public VHolderTopic(View itemView) {
        super(itemView);
        linearMoreBody = itemView.findViewById(R.id.linear_lvItem_found_topic_itemMoreBody);
        ivUserIcon = itemView.findViewById(R.id.iv_lvItem_found_topic_body);
        ivTop = itemView.findViewById(R.id.iv_lvItem_found_topic_Top);
        tvNickName = itemView.findViewById(R.id.tv_lvItem_found_topic_nickName);
        tvTime = itemView.findViewById(R.id.tv_lvItem_found_topic_time);
        tvUserLevel = itemView.findViewById(R.id.tv_lvItem_found_topic_userLevel);
        tvFollow = itemView.findViewById(R.id.tv_lvItem_found_topic_follow);
        tvMsg = itemView.findViewById(R.id.tv_lvItem_found_topic_msg);
        ivBody01 = itemView.findViewById(R.id.iv_lvItem_found_topic_item01);
        ivBody02 = itemView.findViewById(R.id.iv_lvItem_found_topic_item02);
        ivBody03 = itemView.findViewById(R.id.iv_lvItem_found_topic_item03);
        tvItemName = itemView.findViewById(R.id.tv_lvItem_found_topic_itemName);
        linearImgList = itemView.findViewById(R.id.linear_lvItem_found_topic_imgList);
        ivLike = itemView.findViewById(R.id.iv_lvItem_found_topic_item03_like);
        tvNum01 = itemView.findViewById(R.id.tv_lvItem_found_topic_item01_num);
        tvNum02 = itemView.findViewById(R.id.tv_lvItem_found_topic_item02_num);
        tvNum03 = itemView.findViewById(R.id.tv_lvItem_found_topic_item03_num);

        //长图标记
        mTvLongIcon1 = itemView.findViewById(R.id.tv_long_icon_1);
        mTvLongIcon2 = itemView.findViewById(R.id.tv_long_icon_2);
        mTvLongIcon3 = itemView.findViewById(R.id.tv_long_icon_3);

        //每个图片的range
        mFlIcon1 = itemView.findViewById(R.id.fl_icon_1);
        mFlIcon2 = itemView.findViewById(R.id.fl_icon_2);
        mFlIcon3 = itemView.findViewById(R.id.fl_icon_3);

        //gif标记
        mTvGif1 = itemView.findViewById(R.id.tv_gif_1);
        mTvGif2 = itemView.findViewById(R.id.tv_gif_2);
        mTvGif3 = itemView.findViewById(R.id.tv_gif_3);

        mTvMoreNumber = itemView.findViewById(R.id.tv_more_number);

        //热门评论
        mLlHotComment = itemView.findViewById(R.id.ll_hot_comment);
        mIvHotHead = itemView.findViewById(R.id.iv_hot_head);
        mIvHotIcon = itemView.findViewById(R.id.iv_hot_icon);
        mTvHotCommentName = itemView.findViewById(R.id.tv_hot_comment_name);
        mTvHotCommentContent = itemView.findViewById(R.id.tv_hot_comment_content);


        // ivUserIcon has the id iv_lvItem_found_topic_body, which is the id onBtnClick treats as
        // the avatar tap.
        ivUserIcon.setOnClickListener(this::onBtnClick);
        tvFollow.setOnClickListener(this::onBtnClick);
        linearMoreBody.setOnClickListener(this::onBtnClick);
        itemView.findViewById(R.id.linear_lvItem_found_topic_item01).setOnClickListener(this::onBtnClick);
        itemView.findViewById(R.id.linear_lvItem_found_topic_item02).setOnClickListener(this::onBtnClick);
        itemView.findViewById(R.id.linear_lvItem_found_topic_item03).setOnClickListener(this::onBtnClick);
        itemView.setOnClickListener(this::onBtnClick);
    }

    /**
     * Chooses between two header modes. When true, the level and time are shown and the floating
     * body is hidden; when false, the reverse. It is read only inside bindVHolder, so it must be
     * set before binding to take effect.
     */
    private boolean showLevel = false;

    public void setShowLevel(boolean showLevel) {
        this.showLevel = showLevel;
    }

    @Override
    public void bindVHolder(MyBaseRecyclerAdapter adapter, int position) {
        // Kept for onBtnClick, which reads the current item from this adapter by position whenever
        // a tap arrives.
        this.adapter = adapter;
        FoundDatum datum = null;
        // The attention list hides the follow button and shows the pin icon only when is_stick is
        // the string "1". INVISIBLE, rather than GONE, keeps the space of both views in the row.
        if (adapter instanceof AttentionAdapter) {
            AttentionAdapter adapter1 = (AttentionAdapter) adapter;
            datum = adapter1.getItem(position);
            AppHelper.setViewState(tvFollow, View.INVISIBLE);
            AppHelper.setViewState(ivTop, TextUtils.equals(datum.getIs_stick(), "1") ? View.VISIBLE : View.INVISIBLE);
            mLlHotComment.setVisibility(datum.getHot_comment() != null ? View.VISIBLE : View.GONE);
            if (datum.getHot_comment() != null) {
                mIvHotIcon.setVisibility(TextUtils.isEmpty(datum.getHot_comment().getUrl()) ? View.GONE : View.VISIBLE);
                FrescoHelper.displayImage(datum.getHot_comment().getHeadimgurl(), mIvHotHead);
                FrescoHelper.displayImage(datum.getHot_comment().getUrl(), mIvHotIcon);
                mTvHotCommentName.setText(datum.getHot_comment().getNickname());
                mTvHotCommentContent.setTagImageStart(
                        MyApp.getApp().act,
                        R.mipmap.ic_hot_comment,
                        " " + datum.getHot_comment().getComment(),
                        42,
                        14);
            }
        } else if (adapter instanceof RecommendAdapter) {
            RecommendAdapter adapter1 = (RecommendAdapter) adapter;
            FoundDatum datum2 = adapter1.getItem(position);
            if (datum2.getFoundItemType() == PageType) {
                datum = datum2;
            }
            AppHelper.setViewState(ivTop, View.INVISIBLE);
        }
        if (datum != null) {
            final FoundDatum datumFinal = datum;
            UserDatum userinfo = datumFinal.getUserinfo();
            // Shown as "LV " plus the level text, for example level "7" gives "LV 7".
            String level = userinfo.getLevel();
            tvUserLevel.setText("LV " + level);
            tvTime.setText(datumFinal.getGet_last_time());
            // The level turns INVISIBLE but the time turns GONE when showLevel is false, so only
            // the time stops taking space in the layout.
            AppHelper.setViewState(tvUserLevel, showLevel ? View.VISIBLE : View.INVISIBLE);
            AppHelper.setViewState(tvTime, showLevel ? View.VISIBLE : View.GONE);
            AppHelper.setViewState(linearMoreBody, showLevel ? View.GONE : View.VISIBLE);

            //热门评论
            mLlHotComment.setVisibility(datumFinal.getHot_comment() != null ? View.VISIBLE : View.GONE);
            if (datumFinal.getHot_comment() != null) {
                mIvHotIcon.setVisibility(TextUtils.isEmpty(datumFinal.getHot_comment().getUrl()) ? View.GONE : View.VISIBLE);
                FrescoHelper.displayImage(datumFinal.getHot_comment().getHeadimgurl(), mIvHotHead);
                FrescoHelper.displayImage(datumFinal.getHot_comment().getUrl(), mIvHotIcon);
                mTvHotCommentName.setText(datumFinal.getHot_comment().getNickname());
                mTvHotCommentContent.setTagImageStart(
                        MyApp.getApp().act,
                        R.mipmap.ic_hot_comment,
                        " " + datumFinal.getHot_comment().getComment(),
                        42,
                        14);
            }

            FrescoHelper.displayImage(userinfo.getHeadimgurl(), ivUserIcon);
            tvNickName.setText(userinfo.getNickname());
            //Html解析失败时显示原文
            try {
                tvMsg.setText(Html.fromHtml(datumFinal.getTextWithoutImg()));
            } catch (Throwable e) {
                tvMsg.setText(datumFinal.getTextWithoutImg());
            }
            // The button's selected state is set from the datum here; the follow tap later reads
            // that selected state to pick the request direction.
            boolean isFollow = datumFinal.getIs_follow();
            tvFollow.setText(isFollow ? "已关注" : "关注");
            tvFollow.setSelected(isFollow);
            List<ImageDatum> images = datumFinal.getImages();
            // When the image list is null, none of the image views is touched, so they keep the
            // state of the last bind.
            if (images != null) {
                if (images.size() <= 0) {
                    AppHelper.setViewState(linearImgList, View.GONE);
                    //每个图片的根标记
                    AppHelper.setViewState(mFlIcon1, View.GONE);
                    AppHelper.setViewState(mFlIcon2, View.GONE);
                    AppHelper.setViewState(mFlIcon3, View.GONE);
                } else {
                    AppHelper.setViewState(linearImgList, View.VISIBLE);
                    String url1 = "";
                    String url2 = "";
                    String url3 = "";
                    ImageDatum datum01 = null;
                    ImageDatum datum02 = null;
                    ImageDatum datum03 = null;
                    // This branch always holds inside the non-empty case; the first frame is made
                    // visible either way.
                    if (images.size() > 0) {
                        datum01 = images.get(0);
                        url1 = datum01.getMin();
                        //长图
                        AppHelper.setViewState(mTvLongIcon1, datum01.getHeight() > 1200 ? View.VISIBLE : View.GONE);
                        //每个图片的根标记
                        AppHelper.setViewState(mFlIcon1, View.VISIBLE);
                    } else {
                        AppHelper.setViewState(mFlIcon1, View.VISIBLE);
                    }
                    if (images.size() > 1) {
                        datum02 = images.get(1);
                        url2 = datum02.getMin();
                        //每个图片的根标记
                        AppHelper.setViewState(mFlIcon2, View.VISIBLE);
                        //长图
                        AppHelper.setViewState(mTvLongIcon2, datum02.getHeight() > 1200 ? View.VISIBLE : View.GONE);
                    } else {
                        //每个图片的根标记
                        AppHelper.setViewState(mFlIcon2, View.INVISIBLE);
                    }
                    if (images.size() > 2) {
                        datum03 = images.get(2);
                        url3 = datum03.getMin();
                        //长图
                        AppHelper.setViewState(mTvLongIcon3, datum03.getHeight() > 1200 ? View.VISIBLE : View.GONE);
                        //每个图片的根标记
                        AppHelper.setViewState(mFlIcon3, View.VISIBLE);
                    } else {
                        //每个图片的根标记
                        AppHelper.setViewState(mFlIcon3, View.INVISIBLE);
                    }

                    //超出的图片的多少标记
                    AppHelper.setViewState(mTvMoreNumber, images.size() > 3 ? View.VISIBLE : View.GONE);
                    mTvMoreNumber.setText(images.size() > 3 ? "+" + (images.size() - 3) : "");
                    // The gif mark depends only on the url containing ".gif". Slots without an
                    // image keep an empty url, so their marks are hidden.
                    boolean isGif1 = url1.contains(".gif");
                    boolean isGif2 = url2.contains(".gif");
                    boolean isGif3 = url3.contains(".gif");
                    AppHelper.setViewState(mTvGif1, isGif1 ? View.VISIBLE : View.GONE);
                    AppHelper.setViewState(mTvGif2, isGif2 ? View.VISIBLE : View.GONE);
                    AppHelper.setViewState(mTvGif3, isGif3 ? View.VISIBLE : View.GONE);
                    // Reads the stored gif setting and parses it with Boolean.parseBoolean, so
                    // only a case-insensitive "true" turns on animated loading. Otherwise each
                    // slot is loaded as a plain image.
                    String gifStr = ShareManager.getInstance(itemView.getContext()).getParam("gif", "sub_gif", "true");
                    boolean isGif = Boolean.parseBoolean(gifStr);
                    if (isGif) {//显示
                        // Slots without an image are given their empty url here, so all three
                        // views are loaded on every bind.
                        FrescoHelper.displayImageMaybeGif(url1, ivBody01);
                        FrescoHelper.displayImageMaybeGif(url2, ivBody02);
                        FrescoHelper.displayImageMaybeGif(url3, ivBody03);
                    } else {
                        FrescoHelper.displayImage(url1, ivBody01);
                        FrescoHelper.displayImage(url2, ivBody02);
                        FrescoHelper.displayImage(url3, ivBody03);
                    }
                }
            }
            tvItemName.setText(datumFinal.getType_name());
            // Each counter shows its number only when it is above zero; otherwise it shows its
            // label word. For example, a share_total of 0 shows the share label and 12 shows "12".
            int share_total = datumFinal.getShare_total();
            tvNum01.setText(share_total > 0 ? String.valueOf(share_total) : "分享");
            int comment_total = datumFinal.getComment_total();
            tvNum02.setText(comment_total > 0 ? String.valueOf(comment_total) : "评论");
            int topic_give = datumFinal.getTopic_give();
            tvNum03.setText(topic_give > 0 ? String.valueOf(topic_give) : "点赞");
            // The like icon's selected state mirrors the datum, and the like tap later reads it to
            // choose the request direction.
            ivLike.setSelected(datumFinal.getIs_give());
        }
    }

    /**
     * Set by bindVHolder. It stays null until the first bind, and only the follow branch checks
     * for that.
     */
    private MyBaseRecyclerAdapter adapter;

    /**
     * Finds the item again through adapter.getItem(getLayoutPosition()) in each branch, and acts
     * only when the result is a FoundDatum. Every navigation branch except the follow, avatar and
     * like ones does nothing unless the app's current activity is a MainMixtureActivity.
     */
    private void onBtnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_lvItem_found_topic_follow: {//关注
                // A user who is not logged in is sent to the login screen, and no request is made;
                // the tap must be repeated after login.
                if (!UserHelper.isLogin()) {
                    LoginActivity.callForResult(MyApp.getApp().act);
                    return;
                }
                if (adapter == null) return;
                Object object = adapter.getItem(getLayoutPosition());
                if (object instanceof FoundDatum) {
                    final FoundDatum datum = (FoundDatum) object;
                    UserDatum datum1 = datum.getUserinfo();
                    // With no user info there is no id to follow, so a short toast is shown and
                    // the method returns.
                    if (datum1 == null) {
                        Toast.makeText(view.getContext(), "数据错误，无法关注", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String userId = datum1.getUser_id();
                    // Captured so the success callback can report the same user id to
                    // onClickUpdate after the request finishes.
                    final UserDatum userinfo = datum1;
                    // The request direction comes from the button's selected state, not from the
                    // datum. bindVHolder keeps the two in step. onSuccess flips the datum, and the
                    // button follows it only while this holder still shows the datum.
                    boolean uploadIsfollow = !tvFollow.isSelected();
                    ReqLoginHelper.postAttention(userId, uploadIsfollow, new NetCallBack<String>() {
                        @Override
                        public void onSuccess(String str) {
                            // The datum is flipped, not set from uploadIsfollow. A later re-bind
                            // then shows the new state even if this holder now shows another row.
                            datum.setIs_follow(!datum.getIs_follow());
                            boolean follow = datum.getIs_follow();
                            if (adapter.getItem(getAdapterPosition()) == datum) {
                                tvFollow.setSelected(follow);
                                tvFollow.setText(follow ? "已关注" : "关注");
                            }
                            if (onClickUpdate != null) {
                                onClickUpdate.onClickUpdateConfirm(userinfo.getUser_id(), follow);
                            }
                        }

                        @Override
                        public void onError(String error) {
                            Toast.makeText(view.getContext(), error, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
            break;
            // Switches the main pager to a tab chosen by the topic's type: "1", "5" and "6" each
            // map to their named tab, and any other type does nothing. Any Throwable thrown on the
            // way is only logged.
            case R.id.linear_lvItem_found_topic_itemMoreBody: {//点击了悬浮控件
                Object object = adapter.getItem(getLayoutPosition());
                if (object instanceof FoundDatum) {
                    FoundDatum datum = (FoundDatum) object;
                    try {
                        if (MyApp.getApp().act instanceof MainMixtureActivity) {
                            MainMixtureActivity act = (MainMixtureActivity) MyApp.getApp().act;
                            PagerMainHelper helper = act.getHelper();
                            if (helper != null) {
                                if (TextUtils.equals(datum.getType(), "1")) {
                                    helper.changePage2Tab("football_discussion");
                                } else if (TextUtils.equals(datum.getType(), "5")) {
                                    helper.changePage2Tab("basketball_discussion");
                                } else if (TextUtils.equals(datum.getType(), "6")) {
                                    helper.changePage2Tab("comprehensive_sports");
                                }
                            }
                        }
                    } catch (Throwable e) {
                        Logger.e("jump topic error", e);
                    }
                }
            }
            break;
            case R.id.iv_lvItem_found_topic_body: {//点击了头像
                Object object = adapter.getItem(getLayoutPosition());
                if (object instanceof FoundDatum) {
                    FoundDatum datum = (FoundDatum) object;
                    if (MyApp.getApp().act instanceof MainMixtureActivity) {
                        MainMixtureActivity act = (MainMixtureActivity) MyApp.getApp().act;
                        // Returns without navigating when the author info is missing. The profile
                        // opened uses the datum's own user id, not the id inside its user info.
                        if (datum.getUserinfo() == null) {
                            return;
                        }
                        UserDetailsActivity.startActivity(act, datum.getUser_id());
                    }
                }
            }
            break;
            case R.id.linear_lvItem_found_topic_item01: {//点击了分享
                Object object = adapter.getItem(getLayoutPosition());
                if (object instanceof FoundDatum) {
                    FoundDatum datum = (FoundDatum) object;
                    if (MyApp.getApp().act instanceof MainMixtureActivity) {
                        MainMixtureActivity act = (MainMixtureActivity) MyApp.getApp().act;
                        // The share image is the first thumbnail's small url, or a fixed fallback
                        // image when the topic has no images.
                        List<ImageDatum> images = datum.getImages();
                        String imgUrl = "https://static.example/logo.png";
                        if (images != null && images.size() > 0) {
                            imgUrl = images.get(0).getMin();
                        }
                        // The topic id is recorded under the "topic" key before the share window
                        // is opened through the React context.
                        MyApp.getApp().writeDatumByKey("topic", datum.getId());
                        //调用分享
                        SendMsg2RnHelper.callShareWindow(
                                act.getReactContext(),
                                datum.getId(),
                                "topic",
                                datum.getTextWithoutImg(),
                                datum.getType(),
                                imgUrl);
                    }
                }
            }
            break;
            case R.id.linear_lvItem_found_topic_item02: {//点击了评论
                Object object = adapter.getItem(getLayoutPosition());
                if (object instanceof FoundDatum) {
                    FoundDatum datum = (FoundDatum) object;
                    MyReactActivity act = MyApp.getApp().act;
                    if (act instanceof MainMixtureActivity) {
                        MainMixtureActivity act1 = (MainMixtureActivity) act;
                        // The last argument tells the details page whether this topic has a hot
                        // comment, as "true" or "false".
                        if (datum.getHot_comment() != null) {
                            BaseRnActivity.startRnActivity(view.getContext(), "TopicDetails", datum.getId(), datum.getType(), "true");
                        } else {
                            BaseRnActivity.startRnActivity(view.getContext(), "TopicDetails", datum.getId(), datum.getType(), "false");
                        }
                    }
                }
            }
            break;
            case R.id.linear_lvItem_found_topic_item03: {//点击了点赞
                // A user who is not logged in is sent to the login screen instead of having the
                // like toggled.
                if (!UserHelper.isLogin()) {
                    LoginActivity.callForResult(MyApp.getApp().act);
                } else {
                    Object object = adapter.getItem(getLayoutPosition());
                    if (object instanceof FoundDatum) {
                        final FoundDatum datum = (FoundDatum) object;
                        ReqBlogHelper.postPraiseTopic(view.getContext(),
                                datum.getId(),
                                !ivLike.isSelected(),
                                new NetCallBack<String>() {
                                    @Override
                                    public void onSuccess(String str) {
                                        // The new state again comes from inverting the icon's
                                        // state when the request succeeds. The count then moves by
                                        // one, for example 4 becomes 5 on a like, and 1 becomes 0
                                        // on an unlike, which shows the like label again.
                                        boolean like = !ivLike.isSelected();
                                        datum.setTopic_give(String.valueOf(datum.getTopic_give() + (like ? 1 : -1)));
                                        datum.setIs_give(String.valueOf(like));
                                        ivLike.setSelected(like);
                                        int count = datum.getTopic_give();
                                        tvNum03.setText(count > 0 ? String.valueOf(count) : "点赞");
                                    }

                                    @Override
                                    public void onError(String error) {
                                        Toast.makeText(view.getContext(), error, Toast.LENGTH_SHORT).show();
                                    }
                                });
                    }
                }
            }
            break;
            // Reached by a tap on the row itself or any view without its own case. Unlike the
            // comment branch, it records the topic id under "topic" before opening the details
            // page.
            default: {
                //点击了话题体
                Object object = adapter.getItem(getLayoutPosition());
                if (object instanceof FoundDatum) {
                    final FoundDatum datum = (FoundDatum) object;
                    MyReactActivity act = MyApp.getApp().act;
                    if (act instanceof MainMixtureActivity) {
                        MainMixtureActivity act1 = (MainMixtureActivity) act;
                        MyApp.getApp().writeDatumByKey("topic", datum.getId());
                        if (datum.getHot_comment() != null) {
                            BaseRnActivity.startRnActivity(view.getContext(), "TopicDetails", datum.getId(), datum.getType(), "true");
                        } else {
                            BaseRnActivity.startRnActivity(view.getContext(), "TopicDetails", datum.getId(), datum.getType(), "false");
                        }
                    }
                }
                break;
            }
        }
    }
}
