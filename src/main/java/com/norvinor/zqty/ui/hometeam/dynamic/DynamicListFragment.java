/*
 * Shows a paged, pull-to-refresh list of topics for one channel, whose id comes from the fragment
 * arguments. Each page is fetched by sendBlogList, which posts page_no, page_count and channel_id,
 * parses the returned list, gives every item a view type based on its image count, and then either
 * replaces or appends the adapter data. The shared pageNo field is reset to 1 by refresh, resume,
 * becoming visible and a matching event-bus message, and raised by load-more; failed load-more
 * requests roll it back. Item and child clicks open topic details, a user profile or a share
 * dialog, or send like and follow requests whose replies update the loaded models in place.
 */
package com.norvinor.zqty.ui.hometeam.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.norvinor.zqty.R;
import com.norvinor.zqty.base.BaseRnActivity;
import com.norvinor.zqty.base.MyBaseFragment;
import com.norvinor.zqty.base.action.StatusAction;
import com.norvinor.zqty.dialog.ShareDialog;
import com.norvinor.zqty.helper.RequestHelper;
import com.norvinor.zqty.helper.UserHelper;
import com.norvinor.zqty.model.DynamicListModel;
import com.norvinor.zqty.model.MessageEvent;
import com.norvinor.zqty.page.adapter.DynamicListAdapter;
import com.norvinor.zqty.page.login.LoginActivity;
import com.norvinor.zqty.page.userdetails.UserDetailsActivity;
import com.norvinor.zqty.ui.hometeam.dynamic.postdynamic.PostDynamicActivity;
import com.norvinor.zqty.ui.login.LoginMiddleActivity;
import com.norvinor.zqty.utils.EventBusUtil;
import com.norvinor.zqty.utils.UrlConstants;
import com.norvinor.zqty.widget.DefaultItemDecoration;
import com.norvinor.zqty.widget.HintLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;
import com.luck.picture.lib.tools.DoubleUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.bridabex.module.input.config.ExpressionConfig;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own refresh, load-more, item-click and child-click listener, so all user input and
 * paging flows through the methods below.
 */
public class DynamicListFragment extends MyBaseFragment implements StatusAction, OnRefreshLoadMoreListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {
    private static final String TAG = "DynamicListFragment";
    /**
     * Channel id read from the arguments in initData. It is sent as channel_id when listing and as
     * the CHANNEL_ID extra when posting, and it stays null until initData runs.
     */
    private String id;
    private HintLayout mHintLayout;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * Holds only the most recently fetched page and is replaced on every successful response; the
     * adapter keeps the accumulated list across pages.
     */
    private List<DynamicListModel> modelList;
    private DynamicListAdapter adapter;
    /**
     * One-based index of the page to request. onLoadMore increments it before fetching, and failed
     * load-more responses decrement it again so that a retry asks for the same page.
     */
    private int pageNo = 1;
    /**
     * Page size sent to the server, and also the threshold for deciding that the last page has
     * been reached.
     */
    private int pageCount = 10;
    private ImageView mSendDynamic;

    /**
     * Stores the channel id under the "id" argument key, which initData reads back once the view
     * exists.
     */
    public static DynamicListFragment newInstance(String id) {
        DynamicListFragment fragment = new DynamicListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before initData, because its request callback touches the refresh
        // layout, hint layout and adapter.
        initView(view);
        initData();
        // Registers for MessageEvent delivery so onEventBusCome can trigger a reload; onDestroy
        // unregisters.
        EventBusUtil.register(this);
    }

    private void initView(View view) {
        mHintLayout = view.findViewById(R.id.hl_layout);
        mSendDynamic = view.findViewById(R.id.sendDynamic);
        mSendDynamic.setOnClickListener(this::toSendDynamic);
        mRefreshLayout = view.findViewById(R.id.sl_RefreshLayout);
        mRecyclerView = view.findViewById(R.id.recyclerview);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        mRecyclerView.setHasFixedSize(true);
        // Keeps up to 200 off-screen item views attached before they are handed to the recycled
        // pool.
        mRecyclerView.setItemViewCacheSize(200);
        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        mRecyclerView.setRecycledViewPool(recycledViewPool);
        mRecyclerView.addItemDecoration(new DefaultItemDecoration(16, 16, getResources().getColor(R.color.color_F0F0F0), 0.5f));
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Starts with no data; the first successful sendBlogList with isRefresh true fills it
        // through setData.
        adapter = new DynamicListAdapter(null);
        adapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
        adapter.bindToRecyclerView(mRecyclerView);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
    }

    /**
     * Posting requires a stored user cookie. Without one, the user is sent to the login middle
     * screen instead.
     */
    public void toSendDynamic(View view) {

        if (!TextUtils.isEmpty(UserHelper.readUserCookie())) {
            Intent intent = new Intent(getContext(), PostDynamicActivity.class);
            intent.putExtra("CHANNEL_ID", id);
            startActivity(intent);
        } else {
            startActivity(new Intent(getContext(), LoginMiddleActivity.class));
        }
    }

    /**
     * Supplies the layout resource that the base fragment inflates; the private initView looks up
     * its views from this layout.
     */
    @Override
    public int initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.fragment_dynamic_list;
    }

    /**
     * Without arguments, no id is set and no initial request is made from here.
     */
    private void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            id = arguments.getString("id");
            sendBlogList(true);
        }
    }

    /**
     * isRefresh decides whether a successful page replaces or is appended to the adapter data, and
     * which refresh-layout finish call runs. The request uses the current pageNo, so callers must
     * set or increment it first.
     */
    private void sendBlogList(boolean isRefresh) {
        RequestHelper.create(UrlConstants.getUrl("sports/channel/topic_list"))
                .header("Auth-Token", UserHelper.readUserCookie())
                .params("page_no", pageNo)
                .params("page_count", pageCount)
                .params("channel_id", id)
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            // When UserHelper.isLoginAndUpdate rejects the code, both spinners are
                            // stopped and the load-more is marked failed, with no change to the
                            // data or pageNo.
                            if (!UserHelper.isLoginAndUpdate(code)) {
                                mRefreshLayout.finishRefresh();
                                mRefreshLayout.finishLoadMore(false);
                                return;
                            }
                            if (TextUtils.equals("0", code)) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                String list = data.getJSONArray("list").toString();
                                // Gson needs the TypeToken to keep the generic
                                // List<DynamicListModel> element type when parsing the JSON array.
                                modelList = new Gson().fromJson(list, new TypeToken<List<DynamicListModel>>() {
                                }.getType());
                                if (!modelList.isEmpty()) {
                                    // Picks a layout per item by image count: zero or one image
                                    // gives BIG_IMG, two or more give THREE_IMG. For example, 3
                                    // images yields THREE_IMG and 1 image yields BIG_IMG.
                                    for (int i = 0; i < modelList.size(); i++) {
                                        if (!modelList.get(i).getImages().isEmpty()) {
                                            if (modelList.get(i).getImages().size() < 2) {
                                                modelList.get(i).setItemType(DynamicListModel.BIG_IMG);
                                            } else {
                                                modelList.get(i).setItemType(DynamicListModel.THREE_IMG);
                                            }
                                        } else {
                                            modelList.get(i).setItemType(DynamicListModel.BIG_IMG);
                                        }

                                    }
                                }


                                if (!modelList.isEmpty()) {
                                    mHintLayout.hide();

                                    // A refresh swaps in the new page as the whole list, while a
                                    // load-more appends it after the items already shown.
                                    if (isRefresh) {
                                        adapter.setData(modelList);
                                        Log.i("TTTT", modelList.toString());
                                        mRefreshLayout.finishRefresh();
                                    } else {
                                        adapter.addData(modelList);
                                        mRefreshLayout.finishLoadMore();
                                    }
                                    // A short page ends paging. With pageCount 10, a page of 7
                                    // items disables further load-more, while exactly 10 items
                                    // leave it enabled.
                                    mRefreshLayout.setNoMoreData(modelList.size() < pageCount);
                                } else {
                                    // An empty page that arrives while the footer is loading ends
                                    // paging. Otherwise, the StatusAction empty state is shown and
                                    // the adapter data is left as it was.
                                    if (mRefreshLayout.getState().isFooter) {
                                        mRefreshLayout.finishLoadMore();
                                        mRefreshLayout.setNoMoreData(true);
                                    } else {
                                        showEmpty();
                                    }
                                }
                            } else if (!isRefresh) {
                                if (pageNo > 1) {
                                    pageNo--;
                                }
                                mRefreshLayout.finishLoadMore(false);
                            }
                            // Reached on every parsed response apart from a rejected login code,
                            // including nonzero codes on refresh, so the refresh spinner is
                            // stopped.
                            mRefreshLayout.finishRefresh();
                        } catch (JSONException e) {
                            // Delegates to this listener's onError, which rolls back pageNo and
                            // fails the load-more for load-more requests, before the extra refresh
                            // finish below.
                            this.onError(e);
                            e.printStackTrace();
                            if (mRefreshLayout != null) {
                                mRefreshLayout.finishRefresh();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        Log.e(TAG, "onError: " + e.getMessage());
                        // Rolls back only for load-more, and never below page 1.
                        if (!isRefresh && pageNo > 1) {
                            pageNo--;
                        }
                        // Guards against the refresh layout being unset when the callback arrives.
                        if (mRefreshLayout != null) {
                            mRefreshLayout.finishRefresh();
                            if (!isRefresh) {
                                mRefreshLayout.finishLoadMore(false);
                            }
                        }
                    }
                });
    }

    @Override
    public HintLayout getHintLayout() {
        return mHintLayout;
    }


    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Advanced before the request so sendBlogList asks for the following page; a failed
        // response rolls it back.
        pageNo++;
        sendBlogList(false);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A refresh always restarts from the first page, and the result replaces the adapter data.
        pageNo = 1;
        sendBlogList(true);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        DynamicListModel model = (DynamicListModel) adapter.getItem(position);
        if (model != null) {
            int itemViewType = adapter.getItemViewType(position);
            // Only items tagged BIG_IMG or THREE_IMG by sendBlogList open the topic details
            // screen, keyed by the topic id.
            if (itemViewType == DynamicListModel.BIG_IMG || itemViewType == DynamicListModel.THREE_IMG) {
                BaseRnActivity.startRnActivity(view.getContext(), "TopicDetails", String.valueOf(model.getId()), "11", "");
            }
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        DynamicListModel model = (DynamicListModel) adapter.getItem(position);
        if (model != null) {
            // Ignores child clicks that DoubleUtils reports as a fast repeat, so a double tap does
            // not send two like or follow requests.
            if (!DoubleUtils.isFastDoubleClick()) {
                switch (view.getId()) {
                    case R.id.fl_like:
                    case R.id.tv_like_count:
                        // The selected state of the clicked view is taken as the current liked
                        // state and chooses between like and un-like.
                        senBlogLike(model, position, view.isSelected());
                        break;
                    case R.id.fl_comment:
                        BaseRnActivity.startRnActivity(view.getContext(), "TopicDetails", String.valueOf(model.getId()), "11", "");
                        break;
                    case R.id.fl_share:
                        showShareDialog(model);
                        break;
                    case R.id.iv_user_head:
                        // Opens the author's profile using the topic's user_id.
                        UserDetailsActivity.startActivity(view.getContext(), String.valueOf(model.getUser_id()));
                        break;
                    case R.id.tv_follow:
                        // The follow request reads the view's selected state and updates every
                        // loaded item by this author.
                        sendFollowHomeTeam(adapter, view, position, model.getUser_id());
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Returns the opposite of the base class value.
        return !super.isRegisterEventBus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventBusCome(MessageEvent event) {
        // Only code 30000 triggers a reload from page 1; other codes and null events are ignored.
        if (event != null && event.getCode() == 30000) {
            pageNo = 1;
            sendBlogList(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
    }

    /**
     * 点赞或者取消点赞
     */
    public void senBlogLike(DynamicListModel model, final int position, boolean isLike) {
        String url;
        // isLike true selects the un-like endpoint, and false selects the like endpoint.
        if (isLike) {//取消点赞
            url = UrlConstants.getUrl("sports/like/un/topic");
        } else {//点赞
            url = UrlConstants.getUrl("sports/like/topic");
        }
        // The tag ties the request to this fragment in RequestHelper.
        RequestHelper.create(url)
                .tag(this)
                .header("Auth-Token", UserHelper.readUserCookie())
                .params("topic_id", model.getId())
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            // A rejected login code ends handling without touching the model.
                            if (!UserHelper.isLoginAndUpdate(code)) return;
                            if (TextUtils.equals(code, "0")) {
                                String msg = jsonObject.getString("msg");
                                // The model changes only when the message exactly matches the like
                                // or unlike success text; any other message with code 0 leaves it
                                // untouched. A like adds 1 to topic_give and an unlike subtracts
                                // 1, so 5 becomes 6 or 4.
                                if (msg.equals("点赞成功")) {
                                    model.setTopic_give(model.getTopic_give() + 1);
                                    model.setIs_give(true);
                                    // Redraws only the clicked row, using the position captured at
                                    // click time.
                                    adapter.notifyItemChanged(position);
                                    Log.e(TAG, "onSuccess: 点赞成功");
                                } else if (msg.equals("取消点赞成功")) {
                                    model.setTopic_give(model.getTopic_give() - 1);
                                    model.setIs_give(false);
                                    adapter.notifyItemChanged(position);
                                    Log.e(TAG, "onSuccess: 取消点赞成功");
                                }
                            } else {
                                Log.e(TAG, "onSuccess: " + jsonObject.getString("msg"));
                            }
                        } catch (Throwable e) {
                            // Parse or lookup failures, such as a missing msg field, are only
                            // logged through onError.
                            this.onError(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError: " + e.getMessage());
                    }
                });
    }

    /**
     * 关注接口
     */
    private void sendFollowHomeTeam(BaseQuickAdapter adapter, View view, int position, int homeTeamId) {
        // Without a cookie, the login screen opens and no request is sent.
        if (TextUtils.isEmpty(UserHelper.readUserCookie())) {
            LoginActivity.call(getActivity());
        } else {
            String url = "";
            // The follow button's selected state marks an existing follow and selects the unfollow
            // endpoint.
            if (view.isSelected()) {
                url = ExpressionConfig.getUrl("sports/follow/un/user");
            } else {
                url = ExpressionConfig.getUrl("sports/follow/user");
            }
            RequestHelper.create(url)
                    .tag(this)
                    .header("Auth-Token", UserHelper.readUserCookie())
                    .params("follow_user_id", homeTeamId)
                    .postStr(new RequestHelper.NetListener() {
                        @Override
                        public void onSuccess(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String code = jsonObject.getString("code");
                                if (code.equals("0")) {
                                    String msg = jsonObject.getString("msg");
                                    // all loaded pages, so the position from the click matches
                                    List<DynamicListModel> items = adapter.getData();
                                    // Every loaded item by the same author is updated, not only
                                    // the clicked one. If user 42 wrote items 0 and 5, both show
                                    // as followed, which is why the whole list is notified.
                                    if (msg.equals("关注成功")) {
                                        DynamicListModel model = items.get(position);
                                        for (int i = 0; i < items.size(); i++) {
                                            if (items.get(i).getUser_id() == model.getUser_id()) {
                                                items.get(i).setIs_follow(true);
                                            }
                                        }
                                        adapter.notifyDataSetChanged();
                                        ToastUtils.show(msg);
                                    } else if (msg.equals("取消关注成功")) {
                                        DynamicListModel model = items.get(position);
                                        for (int i = 0; i < items.size(); i++) {
                                            if (items.get(i).getUser_id() == model.getUser_id()) {
                                                items.get(i).setIs_follow(false);
                                            }
                                        }
                                        adapter.notifyDataSetChanged();
                                        ToastUtils.show(msg);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                        }
                    });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 each time the fragment resumes, so returning from posting, details or
        // login shows current data and resets paging.
        pageNo = 1;
        sendBlogList(true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads from page 1 whenever the fragment becomes visible again after being hidden;
        // hiding it sends no request.
        if (!hidden) {
            pageNo = 1;
            sendBlogList(true);
        }
    }

    /**
     * 分享
     */
    private void showShareDialog(DynamicListModel model) {
        // Title and description both use the topic text with its HTML markup converted to plain
        // text.
        ShareDialog.Builder builder = new ShareDialog.Builder(getContext())
                .setShareTitle(String.valueOf(Html.fromHtml(model.getTextWithoutImg())))
                .setShareDescription(String.valueOf(Html.fromHtml(model.getTextWithoutImg())))
                .setShareLogo(String.valueOf(model.getImages().isEmpty() ? (Object) R.mipmap.ic_launcher : (Object) model.getImages().get(0).getMin()))
                .setShareUrl("https://sports-h5.example/topic/" + model.getId());
        // The share target URL is built by appending the topic id to a fixed topic page address.
        builder.show();
    }
}
