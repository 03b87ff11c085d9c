/*
 * Shows a paged list of video posts for one channel and plays them inline through a single shared
 * player. Pages come from a POST request keyed by the channel id and the page number; a refresh
 * replaces the adapter's rows, a load-more appends them, and the size of each non-empty page
 * decides whether more pages exist. The nested adapter binds each post and reports play, follow
 * and avatar taps through listener interfaces that the fragment wires up in initView(View) and
 * initVideo. The one VideoView is moved out of whatever row holds it into the row that was tapped,
 * or the row picked when scrolling stops, and it is released when its row leaves the window or the
 * view is destroyed. Follow taps send a follow or unfollow request and set the row's flag from the
 * reply message.
 */
package com.norvinor.zqty.ui.hometeam.video;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import cn.bridabex.www.toolslib.utils.Logger;
import cn.bridabex.www.toolslib.utils.ScreenUtils;
import cn.bridabex.www.toolslib.widget.recyclerview.HeaderAndFooterRecyclerViewAdapter;

import com.norvinor.zqty.R;
import com.norvinor.zqty.app.MyApp;
import com.norvinor.zqty.base.BaseRnActivity;
import com.norvinor.zqty.base.MyBaseFragment;
import com.norvinor.zqty.base.MyBaseRecyclerAdapter;
import com.norvinor.zqty.base.action.StatusAction;
import com.norvinor.zqty.helper.RequestHelper;
import com.norvinor.zqty.helper.UserHelper;
import com.norvinor.zqty.model.HomeTeamNewsModel;
import com.norvinor.zqty.net.glide.GlideApp;
import com.norvinor.zqty.page.blog.BlogFragment;
import com.norvinor.zqty.page.login.LoginActivity;
import com.norvinor.zqty.page.userdetails.UserDetailsActivity;
import com.norvinor.zqty.utils.UrlConstants;
import com.norvinor.zqty.widget.HintLayout;
import com.dueeeke.videoplayer.player.VideoView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.fenvorix.player.VideoViewControl;
import com.fenvorix.player.widget.DetailLoadingView;
import com.fenvorix.player.widget.DetailVodController;
import com.bridabex.module.input.config.ExpressionConfig;
import com.bridabex.module.input.helper.ShareManager;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频列表
 */

public class VideoListFragment extends MyBaseFragment
        implements StatusAction,
        OnRefreshLoadMoreListener {

    private HintLayout mHintLayout;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;

    /**
     * Channel id read from the "id" argument in initData and sent as channel_id with every page
     * request.
     */
    private String id;

    /**
     * One-based page number. onRefresh resets it to 1, onLoadMore increments it before the
     * request, and onError in sendBlogList takes the increment back so a failed load-more asks for
     * the same page again.
     */
    private int pageNo = 1;
    /**
     * Page size sent as page_count, and also the threshold for the last page: a non-empty page
     * shorter than this turns off further load-more.
     */
    private int pageCount = 10;

    //视频列表适配器
    static class ItemAdapter extends MyBaseRecyclerAdapter<HomeTeamNewsModel, ItemAdapter.VHolder> {
        private OnFollowItemClickListener onFollowItemClickListener;
        private OnHeadClickListener onHeadClickListener;
        private OnVideoItemClickListener onVideoItemClickListener;

        private VideoViewControl videoViewControl;
        private BlogFragment fragment;
        private HomeTeamNewsModel datum;

        public ItemAdapter(VideoListFragment fragment) {
        }

        /**
         * Holds one post row. datum is filled in by onBindViewHolder and read by the row click and
         * by the scroll listener when it picks a video URL; frame_lvItem_blog_body is the
         * container that the shared VideoView is added into.
         */
        static class VHolder extends RecyclerView.ViewHolder {
            private AppCompatImageView mIvThumb;
            AppCompatImageView mIvStart_play;
            private AppCompatImageView mIvBottom_bg;
            private AppCompatImageView mIvHead;
            private AppCompatTextView mTvContent;
            private AppCompatTextView mTvName;
            private AppCompatTextView mTvTime;
            private AppCompatTextView mTvFollow;
            private HomeTeamNewsModel datum;
            private FrameLayout frame_lvItem_blog_body;

            VHolder(@NonNull View itemView, int viewType) {
                super(itemView);
                frame_lvItem_blog_body = itemView.findViewById(R.id.frame_lvItem_blog_body);
                mIvThumb = itemView.findViewById(R.id.iv_thumb);
                mIvStart_play = itemView.findViewById(R.id.iv_start_play);
                mIvBottom_bg = itemView.findViewById(R.id.iv_bottom_bg);
                mIvHead = itemView.findViewById(R.id.iv_head);
                mTvContent = itemView.findViewById(R.id.tv_content);
                mTvName = itemView.findViewById(R.id.tv_name);
                mTvTime = itemView.findViewById(R.id.tv_time);
                mTvFollow = itemView.findViewById(R.id.tv_follow);
                Context act = itemView.getContext();
                // Horizontal space taken from the screen width before scaling; as a dimension
                // resource it comes back in pixels.
                float v = act.getResources().getDimension(R.dimen.dp_22);

                int screenWidth = ScreenUtils.getScreenWidth(act);

                ViewGroup.LayoutParams layoutParams = mIvThumb.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                // Keeps the thumbnail at a 710:400 ratio of the available width. Example: a 1080
                // px wide screen where dp_22 resolves to 66 px gives (1080 - 66) * 400 / 710 =
                // 405600 / 710, truncated to 571 px.
                layoutParams.height = (int) ((screenWidth - v) * 400 / 710);
                mIvThumb.requestLayout();
                // A tap anywhere on the row (outside the child views with their own listeners)
                // opens the detail page for the bound post.
                itemView.setOnClickListener(v1 -> {
                    onBtnClick(v1);
                });
            }

            private void onBtnClick(View v) {
                // Starts the "VideoDetails" screen with the blog id as a string, using the
                // activity held by the application object rather than the row's own context.
                BaseRnActivity.startRnActivity(MyApp.getApp().act, "VideoDetails",
                        String.valueOf(datum.getBlog_id()), "", "");
            }
        }

        @NonNull
        @Override
        public VHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_video, parent, false);
            return new VHolder(view, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull VHolder holder, int position) {
            // Any failure while binding is only logged. Fields set after the failing step keep
            // whatever the recycled holder showed before.
            try {
                HomeTeamNewsModel datum = getItem(position);
                // Stored on the holder so the row click and the scroll-stop autoplay can reach the
                // post later without going back to the adapter.
                holder.datum = datum;
                // Each listener below is set again on every bind and captures this bind's position
                // and datum, so a recycled holder never reports the post it showed before.
                holder.mIvStart_play.setOnClickListener(v -> {
                    if (this.onVideoItemClickListener != null) {
                        this.onVideoItemClickListener.onVideoItemClick(position, datum, v);
                    }
                });
                holder.mTvFollow.setOnClickListener(v -> {
                    if (this.onFollowItemClickListener != null) {
                        String authorId;
                        // Author type 1 is identified by author_id; any other type falls back to
                        // the posting user's id. sendFollowUser makes the same split for the
                        // endpoint and parameter name.
                        if (datum.getAuthor_type() == 1) {
                            authorId = String.valueOf(datum.getAuthor_id());
                        } else {
                            authorId = String.valueOf(datum.getUser_id());
                        }
                        this.onFollowItemClickListener.onFollowItemClick(datum.getAuthor_type(), position, authorId, holder.mTvFollow.isSelected());
                    }
                });

                // Passes the poster's user id, which may be null or empty; the fragment's listener
                // ignores those.
                holder.mIvHead.setOnClickListener(v -> {
                    if (this.onHeadClickListener != null) {
                        this.onHeadClickListener.onHeadClick(v.getContext(), datum.getUser_id());
                    }
                });

                // With no thumbnail the image is cleared explicitly, otherwise a recycled holder
                // would keep the previous post's picture. When there are several thumbnails only
                // the first is shown.
                if (datum.getThumbnail_url().isEmpty()) {
                    GlideApp.with(holder.mIvThumb).clear(holder.mIvThumb);
                } else {
                    GlideApp.with(holder.mIvThumb).load(datum.getThumbnail_url().get(0)).into(holder.mIvThumb);
                }

                // Avatar is cropped to a circle by Glide; the request is tied to the view, so a
                // rebind replaces the earlier load.
                GlideApp.with(holder.mIvHead).load(datum.getAuthor_headimgurl())
                        .circleCrop().into(holder.mIvHead);

                //标题设置置顶标识，红色
                SpannableString spannableString = new SpannableString("置顶  " + datum.getTitle());
                // The span covers indices 0 to 2, which is exactly the two-character pinned
                // marker; the two spaces and the title after it keep the default color.
                ForegroundColorSpan sp = new ForegroundColorSpan(Color.parseColor("#FE4949"));
                spannableString.setSpan(sp, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The marked text is built on every bind but shown only for posts whose is_stick
                // is 1; every other value gets the plain title.
                if (datum.getIs_stick() == 1) {
                    holder.mTvContent.setText(spannableString);
                } else {
                    holder.mTvContent.setText(datum.getTitle());
                }
                holder.mTvName.setText(datum.getAuthor_name());
                holder.mTvTime.setText(datum.getCreate_time());
                // Any nonzero is_follow counts as followed, and the selected state carries that
                // into the follow tap handler above.
                holder.mTvFollow.setSelected(datum.getIs_follow() != 0);
                holder.mTvFollow.setText(datum.getIs_follow() != 0 ? "已关注" : "关注");
            } catch (Throwable e) {
                Logger.e("数据异常", e);
            }

        }

        //视频播放按钮点击事件的回调接口
        public interface OnVideoItemClickListener {
            void onVideoItemClick(int position, HomeTeamNewsModel datum, View view0);
        }

        public void setOnVideoItemClickListener(OnVideoItemClickListener onItemClickListener) {
            this.onVideoItemClickListener = onItemClickListener;
        }

        //关注列表item关注按钮点击事件的回调接口
        public interface OnFollowItemClickListener {
            void onFollowItemClick(int authorType, int position, String authorId, boolean isFollow);
        }

        public void setOnFollowItemClickListener(OnFollowItemClickListener onItemClickListener) {
            this.onFollowItemClickListener = onItemClickListener;
        }

        //头像点击事件的回调接口
        public interface OnHeadClickListener {
            void onHeadClick(Context activity, String auther_id);
        }

        public void setOnHeadClickListener(OnHeadClickListener onItemClickListener) {
            this.onHeadClickListener = onItemClickListener;
        }

    }

    //新建fragment对象
    public static VideoListFragment newInstance(String id) {
        // The id travels in the arguments Bundle rather than a field so that it is available again
        // when the framework recreates the fragment.
        VideoListFragment fragment = new VideoListFragment();

        Bundle args = new Bundle();
        // The key "id" must match the one read in initData.
        args.putString("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // initView must run before initData: the adapter it creates is used by the page request
        // callback and by initVideo, and the RecyclerView it finds gets the scroll and attach
        // listeners.
        initView(rootView);
        initData();
    }

    @Override
    public void onDestroyView() {
        // Null when initVideo found no context; otherwise releasing here frees the shared player
        // before the views go away.
        if (null != videoView) {
            videoView.release();
        }
        super.onDestroyView();
    }

    private void initView(View rootView) {
        mHintLayout = rootView.findViewById(R.id.hl_layout);
        mRefreshLayout = rootView.findViewById(R.id.sl_RefreshLayout);
        mRecyclerView = rootView.findViewById(R.id.recyclerview);

        // This fragment itself handles both pull-to-refresh and load-more, through onRefresh and
        // onLoadMore.
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        //设置recyclerview不随内容变化而变化，能优化性能。
        mRecyclerView.setHasFixedSize(true);
        //修复动画闪烁
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // Created once per view; sendBlogList, sendFollowUser and initVideo all work on this same
        // instance through the field.
        mItemAdapter = new ItemAdapter(this);
        // The RecyclerView gets the wrapping adapter, so positions the RecyclerView reports, such
        // as those used by findViewHolderForAdapterPosition in getVHolder, belong to the wrapper.
        HeaderAndFooterRecyclerViewAdapter mAdapter = new HeaderAndFooterRecyclerViewAdapter(mItemAdapter);
        mRecyclerView.setAdapter(mAdapter);

        // The follow listener's arguments (type, position, id, current state) line up with
        // sendFollowUser's parameters, so the method reference can be passed directly.
        mItemAdapter.setOnFollowItemClickListener(this::sendFollowUser);
        // Opens the poster's profile only when a non-empty user id came with the row.
        mItemAdapter.setOnHeadClickListener((activity, auther_id) -> {
            if (auther_id != null && !TextUtils.isEmpty(auther_id)) {
                UserDetailsActivity.startActivity(activity, auther_id);
            }
        });
    }

    //我的关注逻辑-分为关注填加和取消关注
    public void sendFollowUser(int authorType, int position, String followId, boolean isFollowUser) {
        // Without a stored login cookie no request is sent; the login screen opens instead and the
        // row is left unchanged.
        if (TextUtils.isEmpty(UserHelper.readUserCookie())) {
            LoginActivity.call(getActivity());
            return;
        }
        String api = "";
        // isFollowUser is the row's current state, so true picks an unfollow endpoint and false a
        // follow endpoint; authorType 1 picks the author variants, any other type the user
        // variants.
        if (isFollowUser) {
            api = authorType == 1 ? "sports/follow/un/author" : "/sports/follow/un/user";
        } else {
            api = authorType == 1 ? "sports/follow/author" : "/sports/follow/user";
        }

        // The tag ties the request to this fragment, and the id goes under author_id or
        // follow_user_id to match the endpoint chosen above.
        RequestHelper.create(ExpressionConfig.getUrl(api))
                .tag(this)
                .header("Auth-Token", UserHelper.readUserCookie())
                .params(authorType == 1 ? "author_id" : "follow_user_id", followId)
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject object = new JSONObject(result);
                            String code = object.getString("code");
                            // Only code "0" changes the row; any other code, or a reply that fails
                            // to parse, leaves it as it was.
                            if (code.equals("0")) {
                                List<HomeTeamNewsModel> dataList = mItemAdapter.getDataList();
                                String msg = object.getString("msg");
                                // The new follow state is taken from the reply message, not from
                                // the request that was sent. Example: a row with is_follow 0 sends
                                // a follow request, the reply "关注成功" sets it to 1, and a rebind
                                // shows "已关注". A message matching neither text sets nothing.
                                if (msg.equals("关注成功")) {
                                    ToastUtils.show(msg);
                                    dataList.get(position).setIs_follow(1);
                                } else if (msg.equals("取消关注成功")) {
                                    dataList.get(position).setIs_follow(0);
                                    ToastUtils.show(msg);
                                }
                                // Rebinds the row so the button text and selected state pick up
                                // the new is_follow. position is the one captured when the button
                                // was bound.
                                mItemAdapter.notifyItemChanged(position);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // A failed follow request leaves the row as it was and shows nothing.
                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    private void initData() {
        // The first page is requested only when arguments exist, but initVideo runs either way, so
        // the tap and scroll handlers are always installed.
        Bundle arguments = getArguments();
        if (arguments != null) {
            id = arguments.getString("id");
            sendBlogList(true);
        }
        initVideo();
    }

    private void sendBlogList(boolean isRefresh) {
        // Posts the current pageNo and pageCount for channel id, with the type_arr[0] filter fixed
        // at 5. isRefresh decides whether a page replaces the list or is appended to it.
        RequestHelper.create(UrlConstants.getUrl("sports/blog/list"))
                .header("Auth-Token", UserHelper.readUserCookie())
                .params("page_no", pageNo)
                .params("page_count", pageCount)
                .params("channel_id", id)
                .params("type_arr[0]", 5)
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String result) {
                        // Hides any loading or error hint before the reply is looked at, so a
                        // later showEmpty is the only hint left.
                        showComplete();
                        try {
                            JSONObject object = new JSONObject(result);
                            String code = object.getString("code");
                            // When this returns false, onError stops the spinners and nothing
                            // below runs.
                            boolean loginAndUpdate = UserHelper.isLoginAndUpdate(code);
                            if (loginAndUpdate != true) {
                                onError(null);
                                return;
                            }
                            if (TextUtils.equals("0", code)) {
                                JSONObject data = object.getJSONObject("data");
                                // page_info is fetched only so that a reply without it throws
                                // JSONException and goes to onError; its content is not used.
                                data.getJSONObject("page_info");
                                //列表
                                JSONArray list = data.getJSONArray("list");
                                String jsonStr = list.toString();
                                List<HomeTeamNewsModel> contentList = new Gson().fromJson(jsonStr, new TypeToken<List<HomeTeamNewsModel>>() {
                                }.getType());
                                if (contentList != null && !contentList.isEmpty()) {
                                    // A refresh clears the old rows before adding the new page and
                                    // stops the header spinner; a load-more appends and stops the
                                    // footer spinner.
                                    if (isRefresh) {
                                        mItemAdapter.clearData();
                                        mItemAdapter.addList(contentList);
                                        mRefreshLayout.finishRefresh();
                                    } else {
                                        mItemAdapter.addAllInLast(contentList);
                                        mRefreshLayout.finishLoadMore();
                                    }
                                    //设置是否还有更多的数据
                                    if (contentList.size() < pageCount) {
                                        // Example with pageCount 10: a page of 7 posts turns
                                        // load-more off, while a full page of 10 leaves it on,
                                        // even if the next page later comes back empty.
                                        mRefreshLayout.setNoMoreData(true);
                                    } else {
                                        mRefreshLayout.setNoMoreData(false);
                                    }
                                } else {
                                    // An empty page while the footer is loading means the end of
                                    // the list: the footer stops and load-more is turned off, with
                                    // the current rows kept.
                                    if (mRefreshLayout.getState().isFooter) {
                                        mRefreshLayout.finishLoadMore();
                                        mRefreshLayout.setNoMoreData(true);
                                    } else {
                                        // An empty first page or refresh clears any stale rows and
                                        // shows the empty hint.
                                        if (isRefresh) {
                                            mItemAdapter.clearData();
                                        }
                                        mRefreshLayout.finishRefresh();
                                        showEmpty();
                                    }
                                }
                            } else {
                                onError(null);
                            }
                        } catch (JSONException e) {
                            // Parse errors go to onError, which stops the spinners.
                            onError(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A load-more had already incremented pageNo in onLoadMore, so this
                        // decrement lets the next attempt ask for the same page; a refresh leaves
                        // pageNo at 1.
                        if (!isRefresh) {
                            pageNo--;
                        }
                        // Both spinners are stopped because either kind of request may have ended
                        // here.
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                    }
                });
    }


    @Override
    public HintLayout getHintLayout() {
        return mHintLayout;
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        //页数加一
        pageNo++;
        //加载更多
        sendBlogList(false);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        //页码归1
        pageNo = 1;
        //请求新的数据
        sendBlogList(true);
    }

    private ItemAdapter mItemAdapter;

    /**
     * Gives the base class the layout resource id instead of an inflated view; the views looked up
     * in initView(View) come from this layout.
     */
    @Override
    public int initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.fragment_video_list;
    }

    /**
     * The single player shared by all rows. initVideo creates it and moves it between rows, and
     * the lifecycle methods below pause, resume and release it; it stays null if initVideo had no
     * context.
     */
    private VideoView videoView;

    @Override
    public void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoView != null) {
            videoView.resume();
        }
    }

    private void initVideo() {

        // Without a context no player is made and the play-button listener is never installed.
        Context activity = getContext();
        if (activity != null) {
            videoView = new VideoView(activity);
            // The tag lets the detach listener below find the player inside a row with
            // findViewWithTag.
            videoView.setTag("videoView");
            DetailVodController controller = new DetailVodController(activity);
            videoView.setVideoController(controller);
            controller.addControlComponent(new DetailLoadingView(activity));

            // A tap on a row's play button moves the shared player into that row and starts its
            // video straight away, with no check of the autoplay preference.
            mItemAdapter.setOnVideoItemClickListener((position, datum, videoplayr) -> {
                // A holder is found only while the row is laid out; otherwise the tap does
                // nothing.
                ItemAdapter.VHolder vHolder = getVHolder(mRecyclerView, position);
                if (vHolder != null) {
                    // A View may have only one parent, so the player is removed from its previous
                    // row before it is added to this one.
                    ViewParent parent = videoView.getParent();
                    if (parent instanceof FrameLayout) {
                        ((FrameLayout) parent).removeView(videoView);
                    }
                    vHolder.mIvStart_play.setVisibility(View.VISIBLE);
                    // Release before setUrl so the previous video stops and the player can be
                    // prepared for the new address.
                    videoView.release();
                    videoView.setUrl(datum.getVideo_url());
                    videoView.start();
                    vHolder.frame_lvItem_blog_body.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    // The old listener captured the previous row's holder; clearing it keeps that
                    // row's play icon from reacting to the new video.
                    videoView.clearOnStateChangeListeners();
                    videoView.addOnStateChangeListener(new VideoView.OnStateChangeListener() {
                        @Override
                        public void onPlayerStateChanged(int playerState) {
                        }

                        @Override
                        public void onPlayStateChanged(int playState) {
                            if (playState == VideoView.STATE_PAUSED) {
                                vHolder.mIvStart_play.setVisibility(View.VISIBLE);
                            }
                            if (playState == VideoView.STATE_PLAYING) {
                                vHolder.mIvStart_play.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            });
        }


        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {//当RecyclerView滑动停止后，播放第一个可见项的视频
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                        int firstCompletelyVisibleItemPosition =
                                linearLayoutManager.findFirstCompletelyVisibleItemPosition();//第一个完全可见ItemView的position
                        int lastCompletelyVisibleItemPosition =
                                linearLayoutManager.findLastCompletelyVisibleItemPosition();//最后一个完全可见ItemView的position
                        // Takes the second fully visible row when there are at least three fully
                        // visible, otherwise the first. Example: first 2 and last 5 gives 3 < 5,
                        // so row 3; first 2 and last 3 gives 3 < 3 false, so row 2 stays.
                        if (firstCompletelyVisibleItemPosition + 1 < lastCompletelyVisibleItemPosition)
                            firstCompletelyVisibleItemPosition++;
                        View firstItemView =
                                linearLayoutManager.findViewByPosition(firstCompletelyVisibleItemPosition);
                        if (firstItemView != null) {
                            int adapterPosition = firstCompletelyVisibleItemPosition;
                            int itemViewType = mItemAdapter.getItemViewType(adapterPosition);
                            // Only rows whose view type from the item adapter is 5 get the player;
                            // any other type is skipped.
                            if (itemViewType == 5) {
                                ItemAdapter.VHolder holder = getVHolder(mRecyclerView, adapterPosition);
                                if (holder != null) {
                                    // Same move as for a tap: detach from the old row, release,
                                    // point at the chosen row's stored datum, then add to its body
                                    // frame.
                                    ViewParent parent = videoView.getParent();
                                    if (parent instanceof FrameLayout) {
                                        ((FrameLayout) parent).removeView(videoView);
                                    }
                                    holder.mIvStart_play.setVisibility(View.VISIBLE);
                                    videoView.release();
                                    videoView.setUrl(holder.datum.getVideo_url());
                                    // Autoplay after scrolling follows the "sub_video" entry of
                                    // the "video" preferences, which defaults to the string
                                    // "true"; anything other than "true", ignoring case, leaves
                                    // the video loaded but not started.
                                    boolean aBoolean = Boolean.parseBoolean(ShareManager.getInstance(activity).getParam("video", "sub_video", "true"));
                                    if (aBoolean) {
                                        videoView.start();
                                    }
                                    holder.frame_lvItem_blog_body.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                    // Old listeners are dropped here too, so only the chosen row
                                    // shows or hides its play icon.
                                    videoView.clearOnStateChangeListeners();
                                    videoView.addOnStateChangeListener(new VideoView.OnStateChangeListener() {
                                        @Override
                                        public void onPlayerStateChanged(int playerState) {
                                        }

                                        @Override
                                        public void onPlayStateChanged(int playState) {
                                            // Unlike the tap listener, every state other than
                                            // paused or playing also shows the play icon.
                                            if (playState == VideoView.STATE_PAUSED) {
                                                holder.mIvStart_play.setVisibility(View.VISIBLE);
                                            } else if (playState == VideoView.STATE_PLAYING) {
                                                holder.mIvStart_play.setVisibility(View.GONE);
                                            } else {
                                                holder.mIvStart_play.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    });


                                }
                            }
                        }
                    }
                }
            }
        });

        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                // Rows without a body frame, such as views of other types, are skipped.
                FrameLayout frameLayout = view.findViewById(R.id.frame_lvItem_blog_body);
                if (frameLayout == null)
                    return;
                View viewTag = view.findViewWithTag("videoView");
                if (viewTag != null) {
                    // Compares identity with the shared player, so the player is released and
                    // removed only when the row leaving the window is the one holding it; the
                    // recycled view then comes back without a player inside.
                    if (viewTag == videoView) {
                        videoView.release();
                        frameLayout.removeView(videoView);
                    }
                }
            }
        });
    }

    /**
     * Returns the holder at position only when that row is currently laid out and is a VHolder; in
     * any other case it returns null, and both callers then do nothing.
     */
    private ItemAdapter.VHolder getVHolder(RecyclerView recyclerView, int position) {
        RecyclerView.ViewHolder holder =
                recyclerView.findViewHolderForAdapterPosition(position);
        if (holder instanceof ItemAdapter.VHolder) {
            return (ItemAdapter.VHolder) holder;
        }
        return null;
    }


}
