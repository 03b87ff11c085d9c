/*
 * Shows a paged, pull-to-refresh feed of blog posts for one channel, with text, image, gallery and
 * inline-video rows. The fragment arguments give a page index, which onViewCreated maps to a
 * status value; that value and the channel configure a ReqBlogHelper. loadData resets and
 * refreshes the helper, and its NetBlogListListener callback fills the ItemAdapter and settles the
 * refresh layout, the list footer and the empty or error state. ItemAdapter picks a row layout
 * from each post's type_id and thumbnail_type, and its VHolder handles like taps and opens detail
 * pages. A single VideoView is moved into whichever video row is tapped or settled on after
 * scrolling, and it is released when that row leaves the window.
 */
package com.norvinor.zqty.page.blog;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bridabex.www.toolslib.listener.NetCallBack;
import cn.bridabex.www.toolslib.listener.NetListCallBack;
import cn.bridabex.www.toolslib.utils.Logger;
import cn.bridabex.www.toolslib.utils.ScreenUtils;
import cn.bridabex.www.toolslib.widget.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import cn.bridabex.www.toolslib.widget.recyclerview.manager.MyLinearLayoutManager;
import cn.bridabex.www.toolslib.widget.recyclerview.utils.RecyclerViewStateUtils;
import cn.bridabex.www.toolslib.widget.recyclerview.widget.LoadingFooter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.norvinor.zqty.R;
import com.norvinor.zqty.app.MyApp;
import com.norvinor.zqty.base.BaseRnActivity;
import com.norvinor.zqty.base.MyBaseFragment;
import com.norvinor.zqty.base.MyBaseRecyclerAdapter;
import com.norvinor.zqty.helper.AppHelper;
import com.norvinor.zqty.helper.EventKey;
import com.norvinor.zqty.helper.FrescoHelper;
import com.norvinor.zqty.helper.ReqBlogHelper;
import com.norvinor.zqty.helper.UserHelper;
import com.norvinor.zqty.listener.MyRefreshAndLoadListener;
import com.norvinor.zqty.model.BlogDatum;
import com.norvinor.zqty.model.MessageEvent;
import com.norvinor.zqty.page.blogvideodetails.BlogVideoDetailsActivity;
import com.norvinor.zqty.page.gallery.GalleryActivity;
import com.norvinor.zqty.page.login.LoginActivity;
import com.dueeeke.videoplayer.player.VideoView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.fenvorix.player.VideoViewControl;
import com.fenvorix.player.widget.DetailLoadingView;
import com.fenvorix.player.widget.DetailVodController;
import com.elvotor.views.TagTextView;
import com.bridabex.module.input.helper.ShareManager;

import java.util.List;

/**
 * Fields are bound in onViewCreated, so callbacks that use them assume the view exists. moveY is
 * the scroll offset that drives the go-to-top button, and it is reset to 0 whenever the list jumps
 * to the top or is replaced.
 */
public class BlogFragment extends MyBaseFragment {

    private RecyclerView mRecyclerView;
    private ItemAdapter mItemAdapter;
    private SmartRefreshLayout mRefreshLayout;
    private AppCompatTextView mTvRefreshHint;
    private MyRefreshAndLoadListener refreshAndLoadListener;
    private ReqBlogHelper mBlogHelper;
    /**
     * Index of this page among its sibling pages. It only selects the status value passed to the
     * request helper.
     */
    private int pageIndex;
    /**
     * Channel whose posts are requested. It can change later through updateData.
     */
    private String channelId;
    /**
     * Running sum of vertical scroll deltas in pixels. It is not recomputed from the layout, so
     * every jump to the top must reset it by hand.
     */
    private int moveY = 0;
    private ImageView ivGoTop;

    /**
     * Writes pageIndex under "IntentType" and channelId under "IntentCode". onCreate reads the
     * same two keys, so both places must change together.
     */
    public static BlogFragment newInstance(int pageIndex, String channelId) {
        BlogFragment fragment = new BlogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("IntentType", pageIndex);
        bundle.putString("IntentCode", channelId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Inverts the base class default, so this fragment registers for bus events exactly when the
     * base would not. receiveEvent only fires if it is registered.
     */
    @Override
    protected boolean isRegisterEventBus() {
        return !super.isRegisterEventBus();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, pageIndex stays 0, which maps to status 1, and channelId stays null.
        Bundle arguments = getArguments();
        if (arguments != null) {
            pageIndex = arguments.getInt("IntentType");
            channelId = arguments.getString("IntentCode");
        }
    }

    /**
     * Order matters here. The adapter and the RecyclerView must exist before initVideo, which
     * installs a listener on mItemAdapter and adds scroll and attach listeners to mRecyclerView.
     * The helper must be built before it is handed to refreshAndLoadListener.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindEmptyView(view);
        ivGoTop = view.findViewById(R.id.iv_blog_goTop);
        // The go-to-top button is wired to onBtnClick. It starts hidden until MyScrollListener
        // counts more than 500 px of scroll.
        ivGoTop.setOnClickListener(v -> onBtnClick(v));
        mTvRefreshHint = view.findViewById(R.id.tv_refresh_hint);

        mRefreshLayout = view.findViewById(R.id.refresh_blog_body);
        refreshAndLoadListener = new MyRefreshAndLoadListener();
        // One listener object serves both the pull-down refresh and the load-more gestures. It
        // reaches the network through reqHelper, assigned below.
        mRefreshLayout.setOnRefreshListener(refreshAndLoadListener);
        mRefreshLayout.setOnLoadMoreListener(refreshAndLoadListener);

        mRecyclerView = view.findViewById(R.id.recycler_blog_body);
        mRecyclerView.setHasFixedSize(true);
        mItemAdapter = new ItemAdapter(this);
        // The item adapter is wrapped so the list can show a loading footer.
        // RecyclerViewStateUtils switches that footer between Normal and TheEnd in the list
        // callbacks.
        HeaderAndFooterRecyclerViewAdapter adapter = new HeaderAndFooterRecyclerViewAdapter(mItemAdapter);
        MyLinearLayoutManager manager = new MyLinearLayoutManager(getContext());
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(manager);
        // This is the first of the scroll listeners. initVideo adds a second one for autoplay, and
        // onDestroyView clears both.
        mRecyclerView.addOnScrollListener(new MyScrollListener());

        // Maps the page index to the helper's status value: 0 gives 1, 1 gives 2, 2 gives 4, and
        // any other index, negatives included, gives 8. For example, the third page (pageIndex 2)
        // requests with status 4.
        int type;
        switch (pageIndex) {
            case 0:
                type = 1;
                break;
            case 1:
                type = 2;
                break;
            case 2:
                type = 4;
                break;
            default:
                type = 8;
                break;
        }

        // The channel is read from the field here. A channel set through updateData before the
        // view existed is therefore picked up when the helper is built.
        mBlogHelper = new ReqBlogHelper(getContext())
                .setStatus(type).setChannel_id(channelId).setOnCompetitionListListCallback(new NetBlogListListener());

        // Hands the same helper to the gesture listener, so pull-to-refresh and load-more requests
        // land in NetBlogListListener like the initial load.
        refreshAndLoadListener.reqHelper = mBlogHelper;

        // The dialog stays up until a request finishes. Both onSuccess and onError end with
        // hintDialog.
        showDialog();
        initVideo();
    }

    /**
     * Only records the new channel on the field and, if it exists, on the helper. No request is
     * sent, so the list keeps the old channel's posts until loadData or a refresh runs.
     */
    public void updateData(String channelId) {
        this.channelId = channelId;
        if (mBlogHelper != null) {
            mBlogHelper.setChannel_id(channelId);
        }
    }

    /**
     * Does nothing before onViewCreated has built the helper. Otherwise it clears the helper's
     * paging state and requests the first page, and moveY is zeroed because the list is about to
     * be replaced.
     */
    @Override
    protected void loadData() {
        super.loadData();
        if (mBlogHelper != null) {
            mBlogHelper.resetParam();
            mBlogHelper.call2Refresh();
            moveY = 0;
        }
    }

    /**
     * Scrolling to position 0 does not report a matching scroll delta, so moveY is reset here to
     * keep the go-to-top button in step.
     */
    private void onBtnClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.iv_blog_goTop) {
            if (mRecyclerView != null) {
                mRecyclerView.scrollToPosition(0);
                moveY = 0;
            }
        }
    }

    /**
     * Scroll listeners are cleared and the shared player released before the view hierarchy is
     * torn down, so nothing keeps playing or reacting to a view that is gone.
     */
    @Override
    public void onDestroyView() {
        if (null != mRecyclerView) {
            mRecyclerView.clearOnScrollListeners();
        }
        if (null != videoView) {
            videoView.release();
        }
        super.onDestroyView();
    }

    /**
     * Handles three bus codes. REFRESH_NEWS jumps to the top and triggers a visible refresh.
     * EVENT_PRAISE_RESULT applies a like result to one post. CHANGE_VIDEO_PLAYER_STATE reloads the
     * list.
     */
    @Override
    protected void receiveEvent(MessageEvent event) {
        super.receiveEvent(event);
        switch (event.getCode()) {
            case EventKey.REFRESH_NEWS:
                if (mItemAdapter != null && mRecyclerView != null) {
                    mRecyclerView.scrollToPosition(0);
                    moveY = 0;
                    mRefreshLayout.autoRefresh();
                }
                break;
            case EventKey.EVENT_PRAISE_RESULT:
                if (mItemAdapter != null) {
                    // The post id comes from the "topic" key, which VHolder.onBtnClick writes when
                    // a detail page is opened. The event data must be a non-null Boolean, because
                    // the cast and the unboxing fail otherwise.
                    String blogId = String.valueOf(MyApp.getApp().readDatumByKey("topic"));
                    mItemAdapter.updateItemPraiseDatum(blogId, (Boolean) event.getData());
                }
                break;
            case EventKey.CHANGE_VIDEO_PLAYER_STATE:
                mRefreshLayout.autoRefresh();
                break;
        }
    }

    /**
     * Returns a layout resource id rather than an inflated view.
     */
    @Override
    public int initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.fragment_page_blog;
    }

    /**
     * Receives every page result from the helper: the first load, refreshes and load-more pages
     * alike.
     */
    private class NetBlogListListener implements NetListCallBack<List<BlogDatum>> {
        @Override
        public void onSuccess(boolean isFirst, boolean isEmpty, List<BlogDatum> result) {
            // When the helper flags that the next result replaces the list, the flag is cleared
            // first. Then the old rows are dropped, and the scroll counter and go-to-top button
            // are reset to match an empty list.
            if (mBlogHelper.isNeedClear()) {
                mBlogHelper.setNeedClear(false);
                mItemAdapter.clearAll();
                moveY = 0;
                AppHelper.setViewState(ivGoTop, View.GONE);
            }
            mItemAdapter.addAllInLast(result);
            // The footer shows TheEnd only when the list already has rows and this page brought
            // none. For example, 40 rows plus an empty page gives TheEnd, while an empty first
            // load gives a Normal footer and the empty state. On the TheEnd path the load state is
            // left unchanged.
            if (mItemAdapter.getDataCount() != 0 && (result == null || result.size() == 0)) {
                RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.TheEnd);
            } else {
                RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
                if (mItemAdapter.getDataCount() == 0) {
                    setLoadState(TYPE_EMPTY);
                } else {
                    setLoadState(TYPE_NORMAL);
                }
            }
            // Both the refresh and the load-more animations are finished, because this callback
            // does not know which gesture started the request.
            refreshAndLoadListener.setRefreshFinish(mRefreshLayout);
            refreshAndLoadListener.setLoadMoreFinish(mRefreshLayout);

            // The hint appears only when the layout is finishing a header (pull-down) refresh, not
            // a load-more. The second check schedules hiding it 2000 ms later on a Handler for the
            // calling thread's looper.
            if (mRefreshLayout.getState().isFinishing && mRefreshLayout.getState().isHeader) {
                mTvRefreshHint.setVisibility(View.VISIBLE);
            }
            if (mRefreshLayout.getState().isFinishing && mRefreshLayout.getState().isHeader) {
                new Handler().postDelayed(() -> {
                    mTvRefreshHint.setVisibility(View.GONE);
                }, 2000);
            }
            hintDialog();
        }

        @Override
        public void onError(boolean isFirst, boolean isEmpty, String info) {
            RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
            if (mItemAdapter.getDataCount() == 0) {
                setLoadState(TYPE_NET_ERROR);
            } else {
                setLoadState(TYPE_NORMAL);
            }
            refreshAndLoadListener.setRefreshFinish(mRefreshLayout);
            refreshAndLoadListener.setLoadMoreFinish(mRefreshLayout);
            hintDialog();
        }
    }

    /**
     * Maps posts to view types and layouts, binds each row, and exposes a single video-tap
     * listener that the fragment's initVideo installs.
     */
    static class ItemAdapter extends MyBaseRecyclerAdapter<BlogDatum, ItemAdapter.VHolder> {

        private OnVideoItemClickListener onVideoItemClickListener;
        /**
         * The owning fragment, which is copied into every holder. It is used as the Glide
         * lifecycle owner and as the result target for the login screen.
         */
        private BlogFragment fragment;
        /**
         * Overwritten by every getItemViewType call, so getData returns whichever item was last
         * asked for its type, not a selected item.
         */
        private BlogDatum datum;
        private VideoViewControl videoViewControl;

        public BlogDatum getData() {
            return datum;
        }

        public interface OnVideoItemClickListener {
            void onVideoItemClick(int position, BlogDatum datum, View itemView);
        }

        ItemAdapter(BlogFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Posts with type_id 4 map to their thumbnail_type (1, 2 or 3); type_id 5 maps to 5 and 6
         * to 6. Anything else, including type 4 with another thumbnail_type or a null item, uses
         * the superclass value. For example, type_id 4 with thumbnail_type 3 gives view type 3.
         */
        @Override
        public int getItemViewType(int position) {
            datum = getItem(position);
            if (datum != null) {
                if (datum.getType_id() == 4) {
                    // 图片有三种形式，所以thumbnail返回值分三种情况
                    if (datum.getThumbnail_type() == 1) {
                        return 1;
                    } else if (datum.getThumbnail_type() == 2) {
                        return 2;
                    } else if (datum.getThumbnail_type() == 3) {
                        return 3;
                    }
                } else {
                    if (datum.getType_id() == 5) {
                        return 5;
                    } else if (datum.getType_id() == 6) {
                        return 6;
                    }
                }
            }
            return super.getItemViewType(position);
        }

        @NonNull
        @Override
        public VHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each view type gets its own layout, and any unlisted type falls back to the text
            // layout. The view type is also passed to VHolder so it only looks up the views that
            // layout contains.
            int layoutId;
            View view = null;
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());

            switch (viewType) {
                case 1:
                case 4:
                    layoutId = R.layout.layout_lv_item_blog_body_txt;
                    view = inflater.inflate(layoutId, parent, false);
                    break;
                case 2:
                    layoutId = R.layout.item_big_img;
                    view = inflater.inflate(layoutId, parent, false);
                    break;
                case 3:
                    layoutId = R.layout.item_three_img;
                    view = inflater.inflate(layoutId, parent, false);
                    break;
                case 5:
                    layoutId = R.layout.layout_lv_item_blog_body_video;
                    view = inflater.inflate(layoutId, parent, false);
                    break;
                case 6:
                    layoutId = R.layout.item_blog_gallery;
                    view = inflater.inflate(layoutId, parent, false);
                    break;
                default:
                    layoutId = R.layout.layout_lv_item_blog_body_txt;
                    view = inflater.inflate(layoutId, parent, false);
                    break;
            }
            VHolder holder = new VHolder(view, viewType);
            holder.fragment = fragment;

            return holder;
        }

        /**
         * Bind branches on the post's own type_id and thumbnail_type, which agree with
         * getItemViewType for view types 1 to 3, 5 and 6. A post on the fallback layout only gets
         * its title. Any exception, such as a short URL list or a view missing from the layout, is
         * logged, and the rest of that row's binding is skipped.
         */
        @Override
        public void onBindViewHolder(@NonNull VHolder holder, int position) {
            try {
                BlogDatum datum = getItem(position);
                holder.datum = datum;
                holder.tvMsg.setText(datum.getTitle());
                switch (datum.getType_id()) {
                    case 4:
                        switch (datum.getThumbnail_type()) {
                            case 1:
                                holder.ivLikeIcon.setSelected(datum.getIs_like());
                                holder.tvLikeNum.setText(String.valueOf(datum.getBlog_likes()));
                                if (!datum.getThumbnail_url().isEmpty() && datum.getThumbnail_url().size() > 0) {
                                    // A "gif"/"sub_gif" preference, read as a string with default
                                    // "true", decides whether images load animated. The same check
                                    // is repeated in each image case.
                                    if (Boolean.parseBoolean(ShareManager.getInstance(holder.itemView.getContext()).getParam("gif", "sub_gif", "true"))) {
                                        FrescoHelper.displayImageGif(datum.getThumbnail_url().get(0), holder.rivBody);
                                    }else {
                                        FrescoHelper.displayImage(datum.getThumbnail_url().get(0), holder.rivBody);
                                    }
                                    // The GIF badge depends only on the first display URL
                                    // containing ".gif". The long-image check that follows probes
                                    // old_thumbnail_url, not the URL being displayed.
                                    holder.mTvGif1.setVisibility(datum.getThumbnail_url().get(0).contains(".gif") ? View.VISIBLE : View.GONE);
                                    getOneUrlHeight(holder, datum.getOld_thumbnail_url().get(0));
                                }
                                setFrom(holder, datum);
                                // The hot-comment block is shown only when the post has one, and
                                // its icon is hidden when the icon URL is empty.
                                holder.mLlHotComment.setVisibility(datum.getHot_comment() != null ? View.VISIBLE : View.GONE);
                                if (datum.getHot_comment() != null) {
                                    holder.mIvHotIcon.setVisibility(TextUtils.isEmpty(datum.getHot_comment().getUrl()) ? View.GONE : View.VISIBLE);
                                    FrescoHelper.displayImage(datum.getHot_comment().getHeadimgurl(), holder.mIvHotHead);
                                    FrescoHelper.displayImage(datum.getHot_comment().getUrl(), holder.mIvHotIcon);
                                    holder.mTvHotCommentName.setText(datum.getHot_comment().getNickname());
                                    holder.mTvHotCommentContent.setTagImageStart(MyApp.getApp().act, R.mipmap.ic_hot_comment,
                                            " " + datum.getHot_comment().getComment(), 42, 14);

                                }
                                break;
                            // The big-image layout shows its like count in mTvLikeNum and the
                            // author and time in mTvTime, instead of tvLikeNum and tvFrom.
                            case 2:
                                if (!datum.getThumbnail_url().isEmpty() && datum.getThumbnail_url().size() > 0) {
                                    if (Boolean.parseBoolean(ShareManager.getInstance(holder.itemView.getContext()).getParam("gif", "sub_gif", "true"))) {
                                        FrescoHelper.displayImageGif(datum.getThumbnail_url().get(0), holder.rivBody);
                                    }else {
                                        FrescoHelper.displayImage(datum.getThumbnail_url().get(0), holder.rivBody);
                                    }
                                    holder.mTvGif1.setVisibility(datum.getThumbnail_url().get(0).contains(".gif") ? View.VISIBLE : View.GONE);
                                }
                                getOneUrlHeight(holder, datum.getOld_thumbnail_url().get(0));
                                holder.mTvLikeNum.setText(String.valueOf(datum.getBlog_likes()));
                                String strBig = datum.getAuthor_name() + " " + datum.getCreated_at();
                                holder.mTvTime.setText(strBig);
                                holder.ivLikeIcon.setSelected(datum.getIs_like());
                                setStartLike(holder, datum);
                                holder.mLlHotComment.setVisibility(datum.getHot_comment() != null ? View.VISIBLE : View.GONE);
                                if (datum.getHot_comment() != null) {
                                    holder.mIvHotIcon.setVisibility(TextUtils.isEmpty(datum.getHot_comment().getUrl()) ? View.GONE : View.VISIBLE);
                                    FrescoHelper.displayImage(datum.getHot_comment().getHeadimgurl(), holder.mIvHotHead);
                                    FrescoHelper.displayImage(datum.getHot_comment().getUrl(), holder.mIvHotIcon);
                                    holder.mTvHotCommentName.setText(datum.getHot_comment().getNickname());
                                    holder.mTvHotCommentContent.setTagImageStart(MyApp.getApp().act, R.mipmap.ic_hot_comment,
                                            " " + datum.getHot_comment().getComment(), 42, 14);
                                }
                                break;
                            case 3:
                                // The three-image layout reads indexes 0 to 2 of both URL lists.
                                // With fewer than three entries the bind stops at the first
                                // missing index and is logged by the catch below.
                                if (!datum.getThumbnail_url().isEmpty() && datum.getThumbnail_url().size() > 0) {
                                    getOneUrlHeight(holder, datum.getOld_thumbnail_url().get(0));
                                    getTwoUrlHeight(holder, datum.getOld_thumbnail_url().get(1));
                                    getThreeUrlHeight(holder, datum.getOld_thumbnail_url().get(2));
                                    if (Boolean.parseBoolean(ShareManager.getInstance(holder.itemView.getContext()).getParam("gif", "sub_gif", "true"))) {
                                        FrescoHelper.displayImageGif(datum.getThumbnail_url().get(0),  holder.mIvThree1);
                                        FrescoHelper.displayImageGif(datum.getThumbnail_url().get(1),  holder.mIvThree2);
                                        FrescoHelper.displayImageGif(datum.getThumbnail_url().get(2),  holder.mIvThree3);
                                    }else {
                                        FrescoHelper.displayImage(datum.getThumbnail_url().get(0),  holder.mIvThree1);
                                        FrescoHelper.displayImage(datum.getThumbnail_url().get(1),  holder.mIvThree2);
                                        FrescoHelper.displayImage(datum.getThumbnail_url().get(2),  holder.mIvThree3);
                                    }
                                    holder.mTvGif1.setVisibility(datum.getThumbnail_url().get(0).contains(".gif") ? View.VISIBLE : View.GONE);
                                    holder.mTvGif2.setVisibility(datum.getThumbnail_url().get(1).contains(".gif") ? View.VISIBLE : View.GONE);
                                    holder.mTvGif3.setVisibility(datum.getThumbnail_url().get(2).contains(".gif") ? View.VISIBLE : View.GONE);
                                    // The "more" badge shows how many pictures lie beyond the
                                    // three shown. For example, img_count 7 gives "+4"; with 3 or
                                    // fewer the badge is hidden and its text cleared.
                                    AppHelper.setViewState(holder.mTvMoreNumber, datum.getImg_count() > 3 ? View.VISIBLE : View.GONE);
                                    holder.mTvMoreNumber.setText(datum.getImg_count() > 3 ? "+" + (datum.getImg_count() - 3) : "");
                                }
                                holder.tvLikeNum.setText(String.valueOf(datum.getBlog_likes()));
                                String strThree = datum.getAuthor_name() + " " + datum.getCreated_at();
                                holder.mTvTime.setText(strThree);
                                holder.ivLikeIcon.setSelected(datum.getIs_like());
                                setStartLike(holder, datum);
                                break;
                        }
                        break;
                    case 5:
                        setFrom(holder, datum);
                        holder.tvLikeNum.setText(String.valueOf(datum.getBlog_likes()));
                        // The play button forwards the position and post as of this bind to the
                        // fragment's listener. Nothing happens until initVideo has installed one.
                        holder.start_play.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (onVideoItemClickListener != null) {
                                    onVideoItemClickListener.onVideoItemClick(position, datum, v);
                                }
                            }
                        });
                        // The video row shows its first thumbnail URL through Glide in thumb and
                        // hides rivBody, whose height the holder constructor sized.
                        Glide.with(holder.thumb).load(datum.getThumbnail_url().get(0)).into(holder.thumb);
                        holder.rivBody.setVisibility(View.GONE);
                        holder.ivLikeIcon.setSelected(datum.getIs_like());
                        break;
                    case 6:
                        if (!datum.getThumbnail_url().isEmpty() && datum.getThumbnail_url().size() > 0) {
                            FrescoHelper.displayImage(datum.getThumbnail_url().get(0), holder.rivBody);
                            // In gallery rows mTvGif1 is reused as a picture-count label: the
                            // post's count followed by a counter suffix.
                            holder.mTvGif1.setText(String.format("%s张", datum.getCount()));
                        }
                        holder.tvLikeNum.setText(String.valueOf(datum.getBlog_likes()));
                        holder.ivLikeIcon.setSelected(datum.getIs_like());
                        setFrom(holder, datum);
                        break;
                }
            } catch (Throwable e) {
                Logger.e("数据异常", e);
            }
        }

        /**
         * The "up" marker is shown only when is_stick is exactly the string "1". Null or any other
         * value hides it.
         */
        private void setStartLike(@NonNull VHolder holder, BlogDatum datum) {
            if (TextUtils.equals(datum.getIs_stick(), "1")) {
                AppHelper.setViewState(holder.tvUp, View.VISIBLE);
            } else {
                AppHelper.setViewState(holder.tvUp, View.GONE);
            }
        }

        /**
         * The badge is tagged with the URL before the asynchronous load. When the bitmap arrives,
         * a tag that is no longer the same String object means the holder was rebound, and the
         * result is dropped. A bitmap taller than 1200 px shows the long-image badge; for example,
         * height 1201 shows it and 1200 hides it.
         */
        private void getOneUrlHeight(@NonNull VHolder holder, String url) {
            holder.mTvLongIcon1.setTag(url);
            // Loading with the fragment as the Glide owner ties the request to the fragment's
            // lifecycle.
            Glide.with(holder.fragment).asBitmap()
                    .load(url).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    if (holder.mTvLongIcon1.getTag() != url) {
                        return;
                    }
                    int height = resource.getHeight();
                    holder.mTvLongIcon1.setVisibility(height > 1200 ? View.VISIBLE : View.GONE);
                }
            });
        }

        /**
         * Same as getOneUrlHeight, but for the second image of a three-image row and its own
         * badge.
         */
        private void getTwoUrlHeight(@NonNull VHolder holder, String url) {
            holder.mTvLongIcon2.setTag(url);
            Glide.with(holder.fragment).asBitmap()
                    .load(url).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    if (holder.mTvLongIcon2.getTag() != url) {
                        return;
                    }
                    int height = resource.getHeight();
                    holder.mTvLongIcon2.setVisibility(height > 1200 ? View.VISIBLE : View.GONE);
                }
            });
        }

        /**
         * Same as getOneUrlHeight, but for the third image of a three-image row.
         */
        private void getThreeUrlHeight(@NonNull VHolder holder, String url) {
            holder.mTvLongIcon3.setTag(url);
            Glide.with(holder.fragment).asBitmap()
                    .load(url).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    if (holder.mTvLongIcon3.getTag() != url) {
                        return;
                    }
                    int height = resource.getHeight();
                    holder.mTvLongIcon3.setVisibility(height > 1200 ? View.VISIBLE : View.GONE);
                }
            });
        }

        /**
         * Only one listener is kept; a later call replaces the earlier one.
         */
        public void setOnVideoItemClickListener(OnVideoItemClickListener onVideoItemClickListener) {
            this.onVideoItemClickListener = onVideoItemClickListener;
        }


        /**
         * Holds the views of one row. Fields belonging to other layouts stay null, so binding code
         * must only touch the fields of its own view type.
         */
        static class VHolder extends RecyclerView.ViewHolder {
            private TextView tvMsg;
            private TextView tvFrom;
            private TextView tvUp;

            private ImageView ivLikeIcon;
            private TextView tvLikeNum;

            private SimpleDraweeView rivBody;
            /**
             * The post last bound into this row. Click handlers read it at tap time, so it
             * reflects the current bind, not the one at creation.
             */
            private BlogDatum datum;
            private TextView mTvLikeNum;
            private TextView mTvTime;
            private AppCompatTextView mTvLongIcon1, mTvLongIcon2, mTvLongIcon3;
            private SimpleDraweeView mIvThree1, mIvThree2, mIvThree3;
            private AppCompatTextView mTvGif1, mTvGif2, mTvGif3;
            private AppCompatTextView mTvMoreNumber;
            private LinearLayout mLlHotComment;
            private SimpleDraweeView mIvHotHead, mIvHotIcon;
            private AppCompatTextView mTvHotCommentName;
            private TagTextView mTvHotCommentContent;
            private BlogFragment fragment;
            private ImageView thumb;
            ImageView start_play;
            private FrameLayout frame_lvItem_blog_body;

            /**
             * Like icon and like count taps toggle the like on the server. Any other tap on the
             * row opens a detail page chosen by the post's type.
             */
            private void onBtnClick(View v) {
                int viewId = v.getId();
                if (viewId == R.id.iv_lvItem_blog_likeIcon || viewId == R.id.tv_lvItem_blog_likeNum) {
                    if (UserHelper.isLogin()) {
                        // The request asks for the opposite of the icon's current selected state.
                        // An empty response is treated as needing a login; otherwise the change is
                        // applied locally. For example, unselected with 10 likes becomes selected
                        // with 11. Errors are ignored.
                        ReqBlogHelper.postPraiseCompetition(v.getContext(), datum.getBlog_id(), !ivLikeIcon.isSelected(), new NetCallBack<String>() {
                            @Override
                            public void onSuccess(String data) {
                                if (TextUtils.isEmpty(data)) {
                                    LoginActivity.callForResult(fragment);
                                } else {
                                    // The selected state is read again when the response arrives,
                                    // so the local toggle flips whatever the icon shows at that
                                    // moment.
                                    boolean isPraise = !ivLikeIcon.isSelected();
                                    datum.setIs_like(isPraise);
                                    int likeNum = datum.getBlog_likes();
                                    datum.setBlog_likes(String.valueOf(isPraise ? likeNum + 1 : likeNum - 1));
                                    ivLikeIcon.setSelected(isPraise);
                                    tvLikeNum.setText(String.valueOf(datum.getBlog_likes()));
                                }
                            }

                            @Override
                            public void onError(String errStr) {

                            }
                        });
                    } else {
                        LoginActivity.callForResult(fragment);
                    }
                } else {
                    // Opening a page needs a bound post and a current activity held by MyApp. The
                    // post id is stored under "topic" first, for any post type, so a later
                    // EVENT_PRAISE_RESULT can find the post.
                    if (null == datum || null == MyApp.getApp().act) {
                        return;
                    }
                    int blogType = datum.getType_id();
                    int thumbnailType = datum.getThumbnail_type();
                    MyApp.getApp().writeDatumByKey("topic", datum.getBlog_id());
                    //根据类型进不同的页面
                    if (blogType == 5) {
                        BlogVideoDetailsActivity.startActivity(MyApp.getApp().act, datum.getBlog_id());
                    } else if (blogType == 4) {
                        // Image posts open the "InfoDetails" screen only for thumbnail types 1 to
                        // 3. Other thumbnail types, and other post types apart from 5 and 6, open
                        // nothing.
                        if (thumbnailType == 1 || thumbnailType == 2 || thumbnailType == 3) {
                            BaseRnActivity.startRnActivity(v.getContext(), "InfoDetails", datum.getBlog_id(), "", "");
                        }
                    } else if (blogType == 6) {
                        GalleryActivity.startActivity(v.getContext(), datum.getBlog_id());
                    }
                }
            }

            /**
             * Views common to all layouts are looked up first, and the switch adds the ones
             * specific to each view type. A view absent from the inflated layout leaves its field
             * null.
             */
            VHolder(@NonNull View itemView, int viewType) {
                super(itemView);
                tvMsg = itemView.findViewById(R.id.tv_lvItem_blog_msg);
                tvFrom = itemView.findViewById(R.id.tv_lvItem_blog_from);
                tvUp = itemView.findViewById(R.id.tv_lvItem_blog_up);
                ivLikeIcon = itemView.findViewById(R.id.iv_lvItem_blog_likeIcon);
                tvLikeNum = itemView.findViewById(R.id.tv_lvItem_blog_likeNum);
                rivBody = itemView.findViewById(R.id.iv_lvItem_blog_body);
                switch (viewType) {
                    // Text rows and type 4 share the text layout and get hot-comment views plus
                    // like listeners on both the icon and the count.
                    case 1:
                    case 4:
                        mTvGif1 = itemView.findViewById(R.id.tv_gif_1);
                        mTvLongIcon1 = itemView.findViewById(R.id.tv_long_icon_1);
                        mLlHotComment = itemView.findViewById(R.id.ll_hot_comment);
                        mIvHotHead = itemView.findViewById(R.id.iv_hot_head);
                        mIvHotIcon = itemView.findViewById(R.id.iv_hot_icon);
                        mTvHotCommentName = itemView.findViewById(R.id.tv_hot_comment_name);
                        mTvHotCommentContent = itemView.findViewById(R.id.tv_hot_comment_content);
                        ivLikeIcon.setOnClickListener(v -> onBtnClick(v));
                        tvLikeNum.setOnClickListener(v -> onBtnClick(v));
                        break;
                    // Big-image rows attach no like listeners here, so only the row-wide click
                    // handler is set for them.
                    case 2:
                        mTvGif1 = itemView.findViewById(R.id.tv_gif_1);
                        mTvLikeNum = itemView.findViewById(R.id.tv_like_number);
                        mTvLongIcon1 = itemView.findViewById(R.id.tv_long_icon_1);
                        mTvTime = itemView.findViewById(R.id.tv_lvItem_discuss_userMark);
                        mLlHotComment = itemView.findViewById(R.id.ll_hot_comment);
                        mIvHotHead = itemView.findViewById(R.id.iv_hot_head);
                        mIvHotIcon = itemView.findViewById(R.id.iv_hot_icon);
                        mTvHotCommentName = itemView.findViewById(R.id.tv_hot_comment_name);
                        mTvHotCommentContent = itemView.findViewById(R.id.tv_hot_comment_content);
                        break;
                    case 3:
                        mTvTime = itemView.findViewById(R.id.tv_lvItem_discuss_userMark);
                        mTvLongIcon1 = itemView.findViewById(R.id.tv_long_icon_1);
                        mTvLongIcon2 = itemView.findViewById(R.id.tv_long_icon_2);
                        mTvLongIcon3 = itemView.findViewById(R.id.tv_long_icon_3);
                        mIvThree1 = itemView.findViewById(R.id.iv_lvItem_found_topic_item01);
                        mIvThree2 = itemView.findViewById(R.id.iv_lvItem_found_topic_item02);
                        mIvThree3 = itemView.findViewById(R.id.iv_lvItem_found_topic_item03);
                        mTvGif1 = itemView.findViewById(R.id.tv_gif_1);
                        mTvGif2 = itemView.findViewById(R.id.tv_gif_2);
                        mTvGif3 = itemView.findViewById(R.id.tv_gif_3);
                        mTvMoreNumber = itemView.findViewById(R.id.tv_more_number);
                        ivLikeIcon.setOnClickListener(v -> onBtnClick(v));
                        tvLikeNum.setOnClickListener(v -> onBtnClick(v));
                        break;
                    // Sizes the video area to the screen width minus the horizontal padding
                    // dimension, at a 710:400 ratio. For example, a 1080 px screen with a padding
                    // of 66 px gives (1080 - 66) * 400 / 710 = 571 px. This layout must contain
                    // the body view, or the constructor itself fails.
                    case 5:
                        Context context = itemView.getContext();
                        float paddingHorizontal = context.getResources().getDimension(R.dimen.dp_22);
                        int screenWidth = ScreenUtils.getScreenWidth(context);
                        ViewGroup.LayoutParams layoutParams = rivBody.getLayoutParams();
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        layoutParams.height = (int) ((screenWidth - paddingHorizontal) * 400 / 710);
                        rivBody.requestLayout();
                        //缩略图
                        thumb = itemView.findViewById(R.id.thumb);
                        //开始播放按钮
                        start_play = itemView.findViewById(R.id.start_play);
                        frame_lvItem_blog_body = itemView.findViewById(R.id.frame_lvItem_blog_body);
                        // Video rows listen for likes only on the count, not on the icon.
                        tvLikeNum.setOnClickListener(v -> onBtnClick(v));
                        break;
                    case 6:
                        mTvGif1 = itemView.findViewById(R.id.tv_gif_1);
                        mTvLikeNum = itemView.findViewById(R.id.tv_like_number);
                        tvLikeNum.setOnClickListener(v -> onBtnClick(v));
                        ivLikeIcon.setOnClickListener(v -> onBtnClick(v));
                        break;
                }
                // Every row type, including fallback layouts, routes taps on the row itself to
                // onBtnClick.
                itemView.setOnClickListener(v -> onBtnClick(v));
            }


        }

        /**
         * Writes "author created_at" into tvFrom and updates the "up" marker. Only layouts that
         * contain tvFrom should call it.
         */
        private void setFrom(@NonNull VHolder holder, BlogDatum datum) {
            String strBig = datum.getAuthor_name() + " " + datum.getCreated_at();
            holder.tvFrom.setText(strBig);
            setStartLike(holder, datum);

        }

        /**
         * Walks the rows for the first post whose id matches, sets its like flag and moves its
         * count by one. For example, 5 likes with isPraise true becomes 6. Only the first
         * duplicate is changed, and with no match the posts are left as they are. A full dataset
         * refresh follows in every case.
         */
        void updateItemPraiseDatum(String blogId, boolean isPraise) {
            for (int i = 0; i < getDataCount(); i++) {
                BlogDatum datum = getItem(i);
                //找到需要更新点赞的那篇帖子
                if (TextUtils.equals(datum.getBlog_id(), blogId)) {
                    datum.setIs_like(isPraise);
                    int likeNum = datum.getBlog_likes();
                    datum.setBlog_likes(String.valueOf(isPraise ? likeNum + 1 : likeNum - 1));
                    notifyItemChanged(i);
                    break;
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Adds each vertical delta to moveY and shows the go-to-top button once the total passes 500
     * px. For example, 300 then 250 down gives 550 and shows it; then 100 up gives 450 and hides
     * it.
     */
    private class MyScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            moveY += dy;
            AppHelper.setViewState(ivGoTop, moveY > 500 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Builds the shared player and its controller, then wires three triggers: a play tap,
     * scrolling coming to rest, and a row detaching. The tag set on the player lets the detach
     * listener find it inside a row.
     */
    private void initVideo() {
        Context context = getContext();
        if (context != null) {
            videoView = new VideoView<>(context);
            videoView.setTag("videoView");

            DetailVodController controller = new DetailVodController(context);
            videoView.setVideoController(controller);
            controller.addControlComponent(new DetailLoadingView(context));

            // On a play tap, the player is pulled out of its previous row, released, pointed at
            // this post's video and started. It is then added to this row's frame. Listeners are
            // cleared before the new one is added, so only the current row's play button follows
            // the player's state.
            mItemAdapter.setOnVideoItemClickListener(new ItemAdapter.OnVideoItemClickListener() {
                @Override
                public void onVideoItemClick(int position, BlogDatum datum, View itemView) {
                    ItemAdapter.VHolder holder = getVHolder(mRecyclerView, position);
                    if (holder != null) {
                        ViewParent parent = videoView.getParent();
                        if (parent instanceof FrameLayout) {
                            ((FrameLayout) parent).removeView(videoView);
                        }
                        holder.start_play.setVisibility(View.VISIBLE);
                        videoView.release();
                        videoView.setUrl(datum.getVideo_url());
                        videoView.start();
                        holder.frame_lvItem_blog_body.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        videoView.clearOnStateChangeListeners();
                        videoView.addOnStateChangeListener(new VideoView.OnStateChangeListener() {
                            @Override
                            public void onPlayStateChanged(int playState) {
                                if (playState == VideoView.STATE_PAUSED) {
                                    holder.start_play.setVisibility(View.VISIBLE);
                                }
                                if (playState == VideoView.STATE_PLAYING) {
                                    holder.start_play.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onPlayerStateChanged(int playerState) {

                            }
                        });
                    }
                }
            });
        }
        // When scrolling stops, the candidate is the row after the first fully visible one, unless
        // that reaches the last fully visible row. For example, first 3 and last 6 picks 4, while
        // first 3 and last 4 picks 3. With no fully visible row both are -1, no view is found, and
        // nothing plays.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                        int first = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                        int last = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                        int position = first + 1;
                        if (position >= last) {
                            position = first;
                        }
                        if (layoutManager.findViewByPosition(position) != null) {
                            // Only video rows take the player. Playback starts automatically only
                            // when the "video"/"sub_video" preference, default "true", is true;
                            // otherwise the URL is set and the play button stays visible.
                            if (mItemAdapter.getItemViewType(position) == 5) {
                                ItemAdapter.VHolder holder = getVHolder(mRecyclerView, position);
                                if (holder != null) {
                                    ViewParent parent = videoView.getParent();
                                    if (parent instanceof FrameLayout) {
                                        ((FrameLayout) parent).removeView(videoView);
                                    }
                                    holder.start_play.setVisibility(View.VISIBLE);
                                    videoView.release();
                                    videoView.setUrl(holder.datum.getVideo_url());
                                    if (Boolean.parseBoolean(ShareManager.getInstance(context).getParam("video", "sub_video", "true"))) {
                                        videoView.start();
                                    }

                                    holder.frame_lvItem_blog_body.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                    videoView.clearOnStateChangeListeners();
                                    videoView.addOnStateChangeListener(new VideoView.OnStateChangeListener() {
                                        @Override
                                        public void onPlayStateChanged(int playState) {
                                            if (playState == VideoView.STATE_PAUSED) {
                                                holder.start_play.setVisibility(View.VISIBLE);
                                            } else if (playState == VideoView.STATE_PLAYING) {
                                                holder.start_play.setVisibility(View.GONE);
                                            } else {
                                                holder.start_play.setVisibility(View.VISIBLE);
                                            }
                                        }

                                        @Override
                                        public void onPlayerStateChanged(int playerState) {

                                        }
                                    });
                                }
                            }
                        }
                    }
                }
            }
        });
        // When a row holding the shared player leaves the window, the player is released and
        // removed, found by tag and identity, so a recycled row does not carry on playing the old
        // video.
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                FrameLayout hookPlayLayout = view.findViewById(R.id.frame_lvItem_blog_body);
                if (null != hookPlayLayout) {
                    View videoPlayer = view.findViewWithTag("videoView");
                    if (null != videoPlayer && videoPlayer == videoView) {
                        videoView.release();
                        hookPlayLayout.removeView(videoView);
                    }
                }
            }
        });
    }

    /**
     * The single player shared by all video rows. It stays null if initVideo found no context.
     */
    private VideoView videoView;

    /**
     * Returns null when no holder is laid out at that adapter position, or when the holder there
     * is not a VHolder, such as the footer.
     */
    private ItemAdapter.VHolder getVHolder(RecyclerView recyclerView, int index) {
        ItemAdapter.VHolder holder = null;
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(index);
        if (viewHolder instanceof ItemAdapter.VHolder) {
            holder = (ItemAdapter.VHolder) viewHolder;
        }
        return holder;
    }
}
