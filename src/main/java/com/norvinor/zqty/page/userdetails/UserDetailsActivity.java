/*
 * Shows another user's profile page. The target id comes from the launching intent. Three tab
 * fragments are built for that id, and the profile is loaded with a POST request whose JSON reply
 * fills the header. Collapsing the app bar switches the transparent header to a white toolbar with
 * a small avatar and title. The follow buttons call one of two endpoints after a login check,
 * which also decides whether the chat button shows. The chat button opens a WebSocket and waits
 * for an EventBus reply before it opens the chat room. The socket is closed again in onPause.
 */
package com.norvinor.zqty.page.userdetails;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.bridabex.www.toolslib.utils.Logger;

import com.norvinor.zqty.R;
import com.norvinor.zqty.base.BaseActivity;
import com.norvinor.zqty.base.BaseRnActivity;
import com.norvinor.zqty.dialog.UserDetailsLikeDialog;
import com.norvinor.zqty.helper.EventKey;
import com.norvinor.zqty.helper.FrescoHelper;
import com.norvinor.zqty.helper.RequestHelper;
import com.norvinor.zqty.helper.UserHelper;
import com.norvinor.zqty.helper.WebSocketHelper;
import com.norvinor.zqty.listener.AppBarStateChangeListener;
import com.norvinor.zqty.model.ChatRoomModel;
import com.norvinor.zqty.model.UserDatum;
import com.norvinor.zqty.model.UserDetailsModel;
import com.norvinor.zqty.model.chat.ChatMSGListBean;
import com.norvinor.zqty.page.login.LoginActivity;
import com.norvinor.zqty.page.lookicon.ImageActivity;
import com.norvinor.zqty.page.userdetails.comment.UserDetailsCommentFragment;
import com.norvinor.zqty.page.userdetails.information.UserDetailsInfoFragment;
import com.norvinor.zqty.page.userdetails.post.UserDetailsPostFragment;
import com.norvinor.zqty.ui.message.chatroom.ChatRoomActivity;
import com.norvinor.zqty.utils.GsonUtils;
import com.norvinor.zqty.websocket.CreateChatRoom;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.tools.DoubleUtils;
import com.bridabex.module.input.config.ExpressionConfig;

import java.util.ArrayList;
import java.util.List;

import okhttp3.WebSocket;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户详情页
 */
public class UserDetailsActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "UserDetailsActivity";

    private AppBarLayout mAppBarLayout;
    private RelativeLayout mRLayout;
    private SlidingTabLayout mSlidingTabLayout;
    private ViewPager mViewPager;

    /**
     * 当前登录用户信息
     */
    private UserDatum userDatum;
    /**
     * Id of the profile being viewed, read from the "userId" extra in initView; every request and
     * every tab fragment is keyed by it.
     */
    private String userId;
    /**
     * Login cookie sent as the Auth-Token header; it may be empty when nobody is logged in, and
     * getUserDetailsData still sends it.
     */
    private String token;

    /**
     * Tab pages in display order; each index must match the title at the same index in mTabTitle,
     * because the adapter reads both lists by position.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Tab titles built with an anonymous ArrayList subclass initializer: posts, info, comments, in
     * the same order as the fragments added in initTabLayout.
     */
    private List<String> mTabTitle = new ArrayList<String>() {
        {
            add("发帖");
            add("资讯");
            add("评论");
        }
    };

    private AppCompatImageView mIvBack;
    private SimpleDraweeView mIvTitleHead;
    private AppCompatTextView mTvTitle;
    private AppCompatTextView mTvTitleFollow;
    private AppCompatImageView mIvMore;
    private AppCompatTextView mTvFollow;
    private AppCompatTextView mTvChat;
    private SimpleDraweeView mIvHead;
    private AppCompatTextView mTvName;
    private AppCompatTextView mTvGrade;
    private LinearLayout mLlLike;
    private AppCompatTextView mTvDescription;
    private AppCompatTextView mTvStatistics;
    private AppCompatTextView mTvPostTotal;
    private AppCompatTextView mTvCommentTotal;
    private AppCompatTextView mTvLikeTotal;
    private LinearLayout mTvLlFollow;
    private LinearLayout mTvLlFans;

    /**
     * Profile of the viewed user, null until the details request succeeds; the like dialog, the
     * avatar viewer, the follow counters and the chat request all read it.
     */
    private UserDetailsModel.DataBean userDetailsModel;

    /**
     * Entry point for other screens; the id is stored under the same "userId" key that initView
     * reads back.
     */
    public static void startActivity(Context context, String userId) {
        Intent intent = new Intent(context, UserDetailsActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        return super.isStatusBarDarkFont();
    }

    @Override
    protected void initView() {
        // Read before initTabLayout runs, because each fragment is created with this id.
        userId = getIntent().getStringExtra("userId");
        mAppBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        mRLayout = (RelativeLayout) findViewById(R.id.ll_toolbar_title);
        mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabLayout);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mIvBack = (AppCompatImageView) findViewById(R.id.iv_back);
        mIvTitleHead = (SimpleDraweeView) findViewById(R.id.iv_title_head);
        mTvTitle = (AppCompatTextView) findViewById(R.id.tv_title);
        mTvTitleFollow = (AppCompatTextView) findViewById(R.id.tv_title_follow);
        mIvMore = (AppCompatImageView) findViewById(R.id.iv_more);
        mTvFollow = (AppCompatTextView) findViewById(R.id.tv_follow);
        mTvChat = (AppCompatTextView) findViewById(R.id.tv_chat);
        mIvHead = (SimpleDraweeView) findViewById(R.id.iv_head);
        mTvName = (AppCompatTextView) findViewById(R.id.tv_name);
        mTvGrade = (AppCompatTextView) findViewById(R.id.tv_grade);
        mLlLike = (LinearLayout) findViewById(R.id.ll_like);
        mTvDescription = (AppCompatTextView) findViewById(R.id.tv_description);
        mTvStatistics = (AppCompatTextView) findViewById(R.id.tv_statistics);
        mTvPostTotal = (AppCompatTextView) findViewById(R.id.tv_post_total);
        mTvCommentTotal = (AppCompatTextView) findViewById(R.id.tv_comment_total);
        mTvLikeTotal = (AppCompatTextView) findViewById(R.id.tv_like_total);
        mTvLlFollow = (LinearLayout) findViewById(R.id.ll_follow);
        mTvLlFans = (LinearLayout) findViewById(R.id.ll_fans);

        // Every clickable header view shares this activity's onClick, which dispatches on the view
        // id.
        mIvMore.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mTvTitleFollow.setOnClickListener(this);
        mTvFollow.setOnClickListener(this);
        mLlLike.setOnClickListener(this);
        mTvLlFollow.setOnClickListener(this);
        mTvLlFans.setOnClickListener(this);
        mIvHead.setOnClickListener(this);
        mTvChat.setOnClickListener(this);
        // Toolbar setup must run after mAppBarLayout and mRLayout are bound above, because its
        // offset listener uses them.
        initToolbar();
        initTabLayout();
    }

    @Override
    protected void initData() {
        // The token is read before the request so that the details call carries the current login;
        // setFollowStatus reads it again later.
        token = UserHelper.readUserCookie();
        getUserDetailsData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_details;
    }

    /**
     * 初始化tabLayout
     */
    private void initTabLayout() {
        // All three fragments are built up front and kept in fragmentList, so the adapter never
        // creates pages itself.
        fragmentList.add(UserDetailsPostFragment.newInstance(userId));
        fragmentList.add(UserDetailsInfoFragment.newInstance(userId));
        fragmentList.add(UserDetailsCommentFragment.newInstance(userId));
        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), fragmentList, mTabTitle);
        mViewPager.setAdapter(myPagerAdapter);
        mSlidingTabLayout.setViewPager(mViewPager);
        // A limit equal to the tab count (3) keeps every page alive while the user swipes between
        // tabs.
        mViewPager.setOffscreenPageLimit(mTabTitle.size());
    }

    /**
     * Static nested adapter, so it holds no hidden reference to the activity; it uses the same
     * list objects it is handed rather than copies.
     */
    static class MyPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragmentList;
        private List<String> mTabTitles;

        @SuppressLint("WrongConstant")
        MyPagerAdapter(FragmentManager fm, List<Fragment> fragmentList,
                       List<String> mTitles) {
            // With this behavior only the visible fragment is moved to the resumed state, and the
            // others stay started.
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.fragmentList = fragmentList;
            this.mTabTitles = mTitles;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return mTabTitles.get(position);
        }
    }

    /**
     * 初始化toolbar
     */
    private void initToolbar() {
        // The title is cleared so the toolbar shows only the custom views in mRLayout.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        // ImmersionBar draws under the status bar, and setTitleBar pads the toolbar so its content
        // sits below the status bar.
        ImmersionBar.with(this).init();
        ImmersionBar.setTitleBar(this, toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // Only the fully collapsed state shows the white bar; expanded and in-between
                // states both keep it transparent. Dark status bar text is used in every state
                // except fully expanded.
                if (state == State.EXPANDED) {
                    //展开状态
                    setToolbarStatus(actionBar, false);
                    ImmersionBar.with(UserDetailsActivity.this).statusBarDarkFont(false).init();
                    Logger.e(TAG, "onStateChanged: 展开状态");
                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    setToolbarStatus(actionBar, true);
                    ImmersionBar.with(UserDetailsActivity.this).statusBarDarkFont(true).init();
                    Logger.e(TAG, "onStateChanged: 折叠状态");
                } else {
                    //中间状态
                    setToolbarStatus(actionBar, false);
                    ImmersionBar.with(UserDetailsActivity.this).statusBarDarkFont(true).init();
                    Logger.e(TAG, "onStateChanged: 中间状态");
                }

            }
        });
    }

    /**
     * Switches between two looks: isShow true is the collapsed bar, with a white background, the
     * custom back arrow, the small avatar, the title and a dark more icon; false is the
     * transparent header over the expanded profile.
     */
    private void setToolbarStatus(ActionBar actionBar, boolean isShow) {
        ImmersionBar.with(this).init();
        mRLayout.setBackgroundColor(isShow ? 0xFFFFFFFF : 0x00000000);
        mIvBack.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mIvTitleHead.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mTvTitle.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mIvMore.setImageResource(isShow ? R.mipmap.ic_black_more : R.mipmap.ic_more);
        // The title follow button shows only when collapsed, and only when userDatum is loaded and
        // the viewed id differs from the logged-in user's id. Before setTextData sets userDatum,
        // its visibility is left as it was.
        if (isShow) {
            if(userDatum != null){
                mTvTitleFollow.setVisibility(TextUtils.equals(userId, userDatum.getUser_id()) ? View.GONE : View.VISIBLE);
            }
        } else {
            mTvTitleFollow.setVisibility(View.GONE);
        }
        // The action bar's own up button is used only in the expanded look, with a white icon;
        // when collapsed it is turned off because mIvBack is shown instead, and 0 clears the
        // indicator.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(!isShow);
            actionBar.setHomeAsUpIndicator(!isShow ? R.mipmap.ic_white_back : 0);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without inflating anything gives an empty options menu while the activity
        // still takes part in menu handling, which lets the home item reach onOptionsItemSelected.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar up button, shown in the expanded look, closes the page the same way as
        // mIvBack.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Taps that come too quickly after the last one are dropped, so a double tap cannot send
        // two follow requests or open two screens.
        if (DoubleUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_like:
                //点赞
                showLikeDialog();
                break;
            case R.id.tv_title_follow:
            case R.id.tv_follow:
                //关注
                setFollowStatus();
                break;
            case R.id.ll_follow:
                //关注列表
                BaseRnActivity.startRnActivity(this, "FollowAndFans", "follow", userId, "");
                break;
            case R.id.ll_fans:
                //粉丝列表
                BaseRnActivity.startRnActivity(this, "FollowAndFans", "fans", userId, "");
                break;
            case R.id.iv_head:
                //查看头像
                if (userDetailsModel != null && !TextUtils.isEmpty(userDetailsModel.getHeadimgurl())) {
                    ImageActivity.start(this, userDetailsModel.getHeadimgurl());
                }
                break;
            case R.id.tv_chat:
                //私聊
                initWebSocket();
                break;
            default:
                break;
        }
    }

    private void showLikeDialog() {
        try {
            // If the profile has not loaded yet, userDetailsModel is null and the getter throws;
            // the catch below swallows it, so the tap simply shows nothing.
            UserDetailsLikeDialog.Builder builder = new UserDetailsLikeDialog.Builder(this)
                    .setLikeCount(userDetailsModel.getLike_count())
                    .setUserHead(userDetailsModel.getHeadimgurl())
                    .setUserName(userDetailsModel.getNickname());
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setFollowStatus() {
        // Read again here, so a login made from this tap counts on the next one. An empty token
        // means no user is logged in, so the tap opens login instead of sending a request.
        token = UserHelper.readUserCookie();
        if (TextUtils.isEmpty(token)) {
            LoginActivity.call(this);
            return;
        }
        // The current state is taken from the button's label, which setTextData, postLike and
        // postCancelLike keep in step with the server, rather than from userDetailsModel.
        if (TextUtils.equals(mTvFollow.getText().toString(), "已关注")) {
            //已经关注了
            postCancelLike();
        } else {
            postLike();
        }
    }

    /**
     * 关注信息
     */
    private void postLike() {
        // On success, both follow buttons switch to the followed label and the chat button
        // appears, so following is what unlocks private chat from this page.
        RequestHelper.create(ExpressionConfig.getUrl("/sports/follow/user"))
                .header("Auth-Token", token)
                .params("follow_user_id", userId)
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject jobj = new JSONObject(result);
                            // The server signals success with code "0", compared as a string; any
                            // other code shows the server message and leaves the UI unchanged.
                            if (!TextUtils.equals(jobj.getString("code"), "0")) {
                                showToast(jobj.getString("msg"));
                                return;
                            }
                            mTvFollow.setText("已关注");
                            mTvTitleFollow.setText("已关注");
                            mTvFollow.setSelected(true);
                            // The follower count is kept as a string, so it is parsed, incremented
                            // and written back; for example "12" becomes "13", and the new value
                            // is shown in mTvCommentTotal, the view setTextData filled from the
                            // same field.
                            userDetailsModel.setUser_follow_total((Integer.parseInt(userDetailsModel.getUser_follow_total()) + 1) + "");
                            mTvCommentTotal.setText(userDetailsModel.getUser_follow_total());
                            mTvChat.setVisibility(View.VISIBLE);
                            showToast(jobj.getString("msg"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast(e.getMessage());
                    }
                });
    }

    /**
     * 取消关注
     */
    private void postCancelLike() {
        // Mirror of postLike against the unfollow endpoint, posting the same follow_user_id
        // parameter.
        RequestHelper.create(ExpressionConfig.getUrl("/sports/follow/un/user"))
                .header("Auth-Token", token)
                .params("follow_user_id", userId)
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject jobj = new JSONObject(result);
                            if (!TextUtils.equals(jobj.getString("code"), "0")) {
                                showToast(jobj.getString("msg"));
                                return;
                            }
                            // Decrements the string counter, for example "13" to "12", then resets
                            // both labels to the follow text and hides the chat button again.
                            userDetailsModel.setUser_follow_total((Integer.parseInt(userDetailsModel.getUser_follow_total()) - 1) + "");
                            mTvCommentTotal.setText(userDetailsModel.getUser_follow_total());
                            mTvFollow.setText("+ 关注");
                            mTvFollow.setSelected(false);
                            mTvTitleFollow.setText("+ 关注");
                            mTvChat.setVisibility(View.GONE);
                            showToast(jobj.getString("msg"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast(e.getMessage());
                    }
                });
    }

    /**
     * 获取用户信息
     */
    private void getUserDetailsData() {
        // Loads the viewed user's profile; called once from initData, and the header stays empty
        // until it succeeds.
        RequestHelper.create(ExpressionConfig.getUrl("/sports/user/details"))
                .header("Auth-Token", token)
                .params("user_id", userId)
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject jobj = new JSONObject(result);
                            // Only a "0" code is parsed; the "data" field is a JSON string that
                            // Gson maps to DataBean, and it replaces the shared userDetailsModel
                            // before the views are filled.
                            if (TextUtils.equals(jobj.getString("code"), "0")) {
                                userDetailsModel = new Gson().fromJson(jobj.getString("data"), UserDetailsModel.DataBean.class);
                                setTextData(userDetailsModel);
                            } else {
                                showToast(jobj.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast(e.getMessage());
                    }
                });
    }

    /**
     * 设置文字
     *
     * @param userDetailsModel 用户详情数据
     */
    private void setTextData(UserDetailsModel.DataBean userDetailsModel) {
        // The logged-in user is read here and cached in userDatum, which setToolbarStatus later
        // uses to hide the title follow button on one's own profile.
        userDatum = UserHelper.readUserDatum();
        if(userDatum != null){
            // The follow button is hidden when viewing one's own profile; with no logged-in user
            // it stays visible, and tapping it then opens login.
            mTvFollow.setVisibility(TextUtils.equals(userId, userDatum.getUser_id()) ? View.GONE : View.VISIBLE);
        }else {
            mTvFollow.setVisibility(View.VISIBLE);
        }
        // Label, selected state and chat visibility all derive from the one is_follow flag, so the
        // three stay consistent with each other.
        mTvFollow.setText(userDetailsModel.isIs_follow() ? "已关注" : "+ 关注");
        mTvTitleFollow.setText(userDetailsModel.isIs_follow() ? "已关注" : "+ 关注");
        mTvFollow.setSelected(userDetailsModel.isIs_follow());
        mTvChat.setVisibility(userDetailsModel.isIs_follow() ? View.VISIBLE : View.GONE);
        mTvName.setText(userDetailsModel.getNickname());
        // The level value is prefixed as in "Lv.%s"; a level of 5 shows as "Lv.5".
        mTvGrade.setText(String.format("Lv.%s", userDetailsModel.getLevel()));
        mTvDescription.setText(userDetailsModel.getArea());
        mTvTitle.setText(userDetailsModel.getNickname());
        mTvPostTotal.setText(userDetailsModel.getUser_focus_total());
        mTvCommentTotal.setText(userDetailsModel.getUser_follow_total());
        mTvLikeTotal.setText(userDetailsModel.getLike_count());
        FrescoHelper.displayImageMaybeGif(userDetailsModel.getHeadimgurl(), mIvHead);
        FrescoHelper.displayImageMaybeGif(userDetailsModel.getHeadimgurl(), mIvTitleHead);
        // The summary line is written only when area, days of use and like count are all
        // non-empty; otherwise the view keeps whatever the layout gave it.
        if (!TextUtils.isEmpty(userDetailsModel.getArea()) &&
                !TextUtils.isEmpty(userDetailsModel.getCreated_timenum()) &&
                !TextUtils.isEmpty(userDetailsModel.getLike_count())) {
            mTvStatistics.setText(String.format("来自于%s, 已经使用%s天，共获得%s个赞", userDetailsModel.getArea(), userDetailsModel.getCreated_timenum(), userDetailsModel.getLike_count()));
        }
    }

    /**
     * Returns the opposite of the base class's choice, so this page's registration differs from
     * the BaseActivity default; onCreateChatRoom relies on EventBus delivery.
     */
    @Override
    protected boolean isRegisterEventBus() {
        return !super.isRegisterEventBus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After a normal onPause the helper is already null, so this close only runs if the helper
        // is still open at destroy time.
        if (webSocketHelper != null) {
            webSocketHelper.closeChatRoomSocket();
        }
    }

    //消息发送通道(webSocket)
    private WebSocket webSocket;
    /**
     * Created lazily on the first chat tap and set back to null in onPause, so each visit builds a
     * fresh one.
     */
    private WebSocketHelper webSocketHelper;

    /**
     * Opens the chat socket and sends a create-room request for the viewed user; the reply is not
     * read here but comes back as a CreateChatRoom event handled by onCreateChatRoom.
     */
    public void initWebSocket() {
        try {
            // The helper is reused across taps while the page stays in front.
            if (webSocketHelper == null) {
                webSocketHelper = new WebSocketHelper();
            }
            // The server base comes from the "zqty.server" system property, with a fixed fallback.
            // A leading "http" is rewritten to "ws", so an https base becomes wss and a plain http
            // base becomes ws, and then the chat detail path is appended.
            String websocketUrl = System.getProperty("zqty.server", "wss://sports-chat.example").replaceFirst("^http", "ws") + "/sports_chat_detail";
            webSocket = webSocketHelper.initChatRoomSocket(websocketUrl, 1);
            ChatMSGListBean chatDetailMSGBean = new ChatMSGListBean();
            chatDetailMSGBean.setCmd("109");
            // Throws if the profile has not loaded; the catch below logs it and no message is
            // sent.
            chatDetailMSGBean.setTo_user_id(userDetailsModel.getUser_id());
            chatDetailMSGBean.setToken(UserHelper.readUserCookie());
            // The request body carries command 109, the target user id and the current login
            // cookie, serialized to JSON by GsonUtils.
            webSocket.send(GsonUtils.beanToString(chatDetailMSGBean));
        } catch (Throwable e) {
            // Any failure while connecting or sending is only logged, so a failed chat tap leaves
            // the page unchanged.
            Log.e("TAG", "initChatRoomWebSocket: ", e);
        }
    }

    /**
     * Runs on the main thread because a successful reply starts an activity; other CreateChatRoom
     * codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCreateChatRoom(CreateChatRoom createChatRoom){
        if(createChatRoom.getCode() == EventKey.CHAT_ROOM_RECEIVE_KEY_USERDETAILS){
            String msg = (String) createChatRoom.getData();
            try {
                JSONObject object = new JSONObject(msg);
                // The event payload is a JSON string. Only code 0 is acted on, and other codes are
                // dropped silently.
                int code = object.getInt("code");
                ChatRoomModel chatRoomModel;
                if(code == 0){
                    String data = object.getString("data");
                    chatRoomModel = new Gson().fromJson(data, ChatRoomModel.class);
                    // The chat room opens only when the reply carries a room id; the room title is
                    // passed along for that screen.
                    if(chatRoomModel != null && chatRoomModel.getRoom_id() != null){
                        //创建房间成功跳转到房间页面
                        ChatRoomActivity.startActivity(this, chatRoomModel.getRoom_id(), chatRoomModel.getRoom_title());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The socket is closed when the page leaves the foreground, so a create-room reply that
     * arrives after that is no longer received here.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (webSocketHelper != null) {
            webSocketHelper.closeChatRoomSocket();
            // Clearing both references makes the next chat tap build a new helper and socket, and
            // it keeps onDestroy from closing them a second time.
            webSocketHelper = null;
            webSocket = null;
        }
    }
}
