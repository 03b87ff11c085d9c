/*
 * Static helpers that let native Android code drive a React Native layer: each method packs its
 * arguments into a WritableMap from Arguments.createMap and hands it to AppHelper.sendMsg2Js,
 * either with no name string or with a fixed one such as A_KeyboardListener, SHARE_WINDOW,
 * TASK_ANIMATION or A_CREATE_IMAGE. Every jump method first passes isSafe, which rejects the call
 * when the device reports no network or when another guarded call passed within the last 500 ms.
 * It then calls showRn on the current activity when that activity is a MainMixtureActivity, and
 * only then sends a map keyed by pushName. The send methods skip that guard and report outcomes of
 * feedback, posting, commenting, keyboard changes, login and image creation. The static state here
 * is the safeState counter and the handler that resets it.
 */
package com.norvinor.zqty.helper;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.bridabex.www.toolslib.utils.Logger;
import cn.bridabex.www.toolslib.utils.SystemUtils;

import com.norvinor.zqty.app.MyApp;
import com.norvinor.zqty.rn.page.MainMixtureActivity;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.bridabex.module.input.model.DiscussDatum;
import com.bridabex.module.input.model.FeedbackDatum;
import com.bridabex.module.input.model.UserUploadDatum;

/**
 * All members are static, so the click guard below is one window shared by every caller in the
 * process, not one per screen or per button.
 */
public class SendMsg2RnHelper {

    /**
     * Used only by the Log.e call in the success branch of sendDiscussResult.
     */
    private static final String TAG = "SendMsg2RnHelper";
    // 安全标记
    private static Handler mSafeHandler = new Handler(new Handler.Callback() {
        // The Handler was built without an explicit Looper, so this callback runs on the Looper of
        // the thread that first initialized the class, and the delayed reset happens there.
        @Override
        public boolean handleMessage(Message message) {
            // Message what 0 is the only message posted, by isSafe, 500 ms after a call passes;
            // setting safeState back to 0 reopens the guard for the next call.
            switch (message.what) {
                case 0:
                    safeState = 0;
                    break;
            }
            // Returning false lets the Handler's own handleMessage run after the callback as well;
            // the reset has already happened by then.
            return false;
        }
    });

    /**
     * Click guard value: 0 means open, isSafe raises it to 1 when a call passes, and the delayed
     * handler message drops it back to 0.
     */
    private static int safeState = 0;

    /**
     * Same instanceof dispatch as showRn but without its try/catch, so a throw from
     * MainMixtureActivity.showRn reaches the caller; when act is null or another activity type,
     * nothing happens.
     */
    public static void checkIfShowRn() {
        if (MyApp.getApp().act instanceof MainMixtureActivity) {
            ((MainMixtureActivity) MyApp.getApp().act).showRn();
        }
    }

    /**
     * Calls hintRn only when the current activity is a MainMixtureActivity; a null or different
     * act makes this a no-op, and there is no exception handling.
     */
    public static void checkIfHintRn() {
        if (MyApp.getApp().act instanceof MainMixtureActivity) {
            ((MainMixtureActivity) MyApp.getApp().act).hintRn();
        }
    }

    /**
     * Returns true at most once per 500 ms window and only when the network check does not report
     * offline. Example: taps at 0 ms and 200 ms give true then false; a tap at 600 ms gives true
     * again because the reset from the first tap fired at 500 ms.
     */
    private static boolean isSafe() {
        try {
            // The network check comes first, so an offline tap shows a toast and returns without
            // consuming the 500 ms window.
            if (!SystemUtils.isConnected(MyApp.getApp())) {
                // The toast is shown on the current activity held by MyApp rather than on the
                // application context.
                Toast.makeText(MyApp.getApp().act, "网络异常", Toast.LENGTH_SHORT).show();
                return false;
            }
        } catch (Throwable e) {
            // If the connectivity check itself throws, the error is logged and the call falls
            // through to the click guard, so it is treated as online.
            Logger.e("check net error", e);
        }
        // 安全校验，防止按钮连续点击
        if (safeState != 0) {
            // A second guarded call inside the window is dropped silently, with no toast and no
            // log.
            return false;
        }
        // Moves the value from 0 to 1; any nonzero value blocks, and only the handler message
        // resets it.
        safeState++;
        // Each passing call schedules one reset, and no call can pass while a reset is pending, so
        // at most one reset message is queued at a time.
        mSafeHandler.sendEmptyMessageDelayed(0, 500);
        return true;
    }

    /**
     * RN触发反馈
     */
    public static void sendFeedbackResult(ReactContext mReactContext, FeedbackDatum mFeedbackBean) {
        // Not throttled by isSafe. Sends id, content and content_type with no name string; a null
        // mFeedbackBean throws inside the try, which is logged, and nothing is sent, and a null
        // context sends nothing either.
        if (null != mReactContext) {
            try {
                WritableMap data = Arguments.createMap();
                data.putString("id", mFeedbackBean.getId());
                data.putString("content", mFeedbackBean.getContent());
                data.putString("content_type", mFeedbackBean.getContent_type());

                AppHelper.sendMsg2Js(mReactContext, data);
            } catch (Throwable e) {
                Logger.e("发送反馈回调异常", e);
            }
        }
    }

    /**
     * RN触发发帖
     */
    public static void sendArticleResult(ReactContext mReactContext, UserUploadDatum mUserUploadFeedBean) {
        // postArticle is success in every map sent; the real outcome travels in code and msg. A
        // null mUserUploadFeedBean sends a map holding only postArticle success.
        if (null != mReactContext) {
            try {
                WritableMap data = Arguments.createMap();
                data.putString("postArticle", "success");
                if (mUserUploadFeedBean != null) {
                    data.putString("code", mUserUploadFeedBean.getCode());
                    data.putString("msg", mUserUploadFeedBean.getMsg());
                    // level_limit is attached only for code "2006" (level too low), the one the
                    // uploaders fill it for. Any other code sends just code and msg.
                    if (TextUtils.equals(mUserUploadFeedBean.getCode(), "2006")) {
                        data.putString("level_limit", mUserUploadFeedBean.getLevel_limit());
                    }
                }

                // Two-argument overload, so no name string is passed, unlike sendKeyboardChang and
                // the share, topic and image methods.
                AppHelper.sendMsg2Js(mReactContext, data);
            } catch (Throwable e) {
                Logger.e("发送帖子回调异常", e);
            }
        }
    }

    /**
     * RN触发 发评论回调
     */
    public static void sendDiscussResult(ReactContext mReactContext, DiscussDatum mDiscussFeedBean) {
        // Three payload shapes: a null bean sends only postDiscuss error; code "0" sends code, msg
        // and the full comment record; any other code sends code, msg and level_limit.
        if (null != mReactContext) {
            WritableMap data = Arguments.createMap();
            if (mDiscussFeedBean == null) {
                data.putString("postDiscuss", "error");
            } else {
                // The try covers only map filling; a getter that throws after code and msg were
                // put leaves those keys in place and adds postDiscuss error, so the map sent can
                // be partial.
                try {
                    data.putString("code", mDiscussFeedBean.getCode());
                    data.putString("msg", mDiscussFeedBean.getMsg());
                    // TextUtils.equals is null-safe, so a null code takes the else branch and
                    // sends level_limit.
                    if (TextUtils.equals(mDiscussFeedBean.getCode(), "0")) {
                        data.putString("id", mDiscussFeedBean.getDiscussId());
                        data.putString("comment", mDiscussFeedBean.getComment());
                        data.putString("url", mDiscussFeedBean.getUrl());
                        data.putString("pid", mDiscussFeedBean.getPid());
                        data.putString("level", mDiscussFeedBean.getLevel());
                        data.putString("source_id", mDiscussFeedBean.getSource_id());
                        data.putString("source_type", mDiscussFeedBean.getSource_type());
                        data.putString("create_time", mDiscussFeedBean.getCreate_time());
                        data.putString("user_id", mDiscussFeedBean.getUser_id());
                        data.putString("nickname", mDiscussFeedBean.getNickname());
                        data.putString("p_type", mDiscussFeedBean.getP_type());
                        data.putString("by_user_id", mDiscussFeedBean.getBy_user_id());
                        data.putString("by_nickname", mDiscussFeedBean.getBy_nickname());
                        data.putString("url_width", mDiscussFeedBean.getUrl_width());
                        data.putString("url_height", mDiscussFeedBean.getUrl_height());
                        Log.e(TAG, "sendDiscussResult: ");
                    } else {
                        data.putString("level_limit", mDiscussFeedBean.getLevel_limit());
                    }
                } catch (Throwable e) {
                    Logger.e("数据错误", e);
                    data.putString("postDiscuss", "error");
                }
            }
            Logger.e("准备给js = " + data);
            // This send sits outside any try, so a throw from AppHelper.sendMsg2Js here propagates
            // to the caller, while the other methods catch and log it.
            AppHelper.sendMsg2Js(mReactContext, data);
        }
    }

    /**
     * 通知RN键盘状态变化
     */
    public static void sendKeyboardChang(ReactContext mReactContext, boolean isShown, int keyboardHeight) {
        // Not throttled and does not call showRn, so keyboard updates reach JS even inside a click
        // window; isShown and keyboardHeight are forwarded exactly as passed, with no unit
        // conversion.
        if (null != mReactContext) {
            try {
                WritableMap data = Arguments.createMap();
                data.putBoolean("isShown", isShown);
                data.putInt("keyboardHeight", keyboardHeight);
                // Uses the named overload with A_KeyboardListener rather than the unnamed send the
                // jump methods use.
                AppHelper.sendMsg2Js(mReactContext, "A_KeyboardListener", data);
            } catch (Throwable e) {
                Logger.e("发送键盘状态异常", e);
            }
        }
    }

    /**
     * 跳转搜索
     */
    public static void jumpSearch(ReactContext mReactContext) {
        // Shared pattern for every jump method: guard, then showRn, then send. showRn runs before
        // the null check, so a null context still triggers it but sends no map; a rejected guard
        // does neither.
        if (!isSafe()) {
            return;
        }
        showRn();
        if (null != mReactContext) {
            try {
                WritableMap data = Arguments.createMap();
                // pushName is the only key in this map.
                data.putString("pushName", "Search");
                AppHelper.sendMsg2Js(mReactContext, data);
            } catch (Throwable e) {
                Logger.e("跳搜索异常", e);
            }
        }
    }

    /**
     * Same guard, showRn and send sequence as jumpSearch; only pushName DataBank is sent.
     */
    public static void jumpMore(ReactContext mReactContext) {
        if (!isSafe()) {
            return;
        }
        showRn();
        if (null != mReactContext) {
            try {
                WritableMap data = Arguments.createMap();
                data.putString("pushName", "DataBank");
                AppHelper.sendMsg2Js(mReactContext, data);
            } catch (Throwable e) {
                Logger.e("跳数据更多按钮异常", e);
            }
        }
    }

    /**
     * Rewrites seven fixed negative ids to small ones before sending with pushName CountryList.
     */
    public static void jumpOtherTab(ReactContext mReactContext, String id) {
        if (!isSafe()) {
            return;
        }
        showRn();
        if (null != mReactContext) {
            try {
                WritableMap data = Arguments.createMap();
                data.putString("pushName", "CountryList");
                // Example: id "-3000" sends id "3" and "-7000" sends "7"; any other value, such as
                // "12", or null, reaches the final else and is sent unchanged.
                if (TextUtils.equals("-1000", id)) {
                    data.putString("id", "1");
                } else if (TextUtils.equals("-2000", id)) {
                    data.putString("id", "2");
                } else if (TextUtils.equals("-3000", id)) {
                    data.putString("id", "3");
                } else if (TextUtils.equals("-4000", id)) {
                    data.putString("id", "4");
                } else if (TextUtils.equals("-5000", id)) {
                    data.putString("id", "5");
                } else if (TextUtils.equals("-6000", id)) {
                    data.putString("id", "6");
                } else if (TextUtils.equals("-7000", id)) {
                    data.putString("id", "7");
                } else {
                    data.putString("id", id);
                }
                AppHelper.sendMsg2Js(mReactContext, data);
            } catch (Throwable e) {
                Logger.e("跳tab的其他页面 异常", e);
            }
        }
    }

    /**
     * Sends team_id, event_id and name unchanged under the same keys, after the shared guard and
     * showRn.
     */
    public static void jumpTeamDetail(ReactContext mReactContext, String team_id, String event_id, String name) {
        if (!isSafe()) {
            return;
        }
        showRn();
        if (null != mReactContext) {
            try {
                WritableMap data = Arguments.createMap();
                data.putString("pushName", "TeamDetails");
                data.putString("team_id", team_id);
                data.putString("event_id", event_id);
                data.putString("name", name);
                AppHelper.sendMsg2Js(mReactContext, data);
            } catch (Throwable e) {
                Logger.e("跳球队详情异常", e);
            }
        }
    }

    /**
     * id carries data_id and status is forwarded as given; jumpBasketBallCompetition builds the
     * same map and differs only in pushName.
     */
    public static void jumpCompetition(ReactContext mReactContext, String data_id, String status) {
        if (!isSafe()) {
            return;
        }
        showRn();
        if (null != mReactContext) {
            try {
                WritableMap data = Arguments.createMap();
                data.putString("pushName", "GameDetails");
                data.putString("id", data_id);
                data.putString("status", status);
                AppHelper.sendMsg2Js(mReactContext, data);
            } catch (Throwable e) {
                Logger.e("跳 比赛详情 异常", e);
            }
        }
    }

    /**
     * Identical to jumpCompetition except for pushName BasketballDetails.
     */
    public static void jumpBasketBallCompetition(ReactContext mReactContext, String data_id, String status) {
        if (!isSafe()) {
            return;
        }
        showRn();
        if (null != mReactContext) {
            try {
                WritableMap data = Arguments.createMap();
                data.putString("pushName", "BasketballDetails");
                data.putString("id", data_id);
                data.putString("status", status);
                AppHelper.sendMsg2Js(mReactContext, data);
            } catch (Throwable e) {
                Logger.e("跳 篮球比赛详情 异常", e);
            }
        }
    }

    /**
     * data_id travels under key id and name under name.
     */
    public static void jumpMemberDetail(ReactContext mReactContext, String data_id, String name) {
        if (!isSafe()) {
            return;
        }
        showRn();

        if (null != mReactContext) {
            try {
                WritableMap data = Arguments.createMap();
                data.putString("pushName", "PlayerDetails");
                data.putString("id", data_id);
                data.putString("name", name);
                AppHelper.sendMsg2Js(mReactContext, data);
            } catch (Throwable e) {
                Logger.e("跳 球员详情 异常", e);
            }
        }
    }

    /**
     * 帖子文本详情
     */
    public static void jumpBlogTxtDetail(ReactContext mReactContext, String id) {
        // The id parameter is renamed to blog_id in the map, whereas jumpBlogVideoDetail sends its
        // vid under id.
        if (!isSafe()) {
            return;
        }
        showRn();
        if (null != mReactContext) {
            try {
                WritableMap data = Arguments.createMap();
                data.putString("pushName", "InfoDetails");
                data.putString("blog_id", id);
                AppHelper.sendMsg2Js(mReactContext, data);
            } catch (Throwable e) {
                Logger.e("跳 帖子文本详情 异常", e);
            }
        }
    }

    public static void jumpBlogVideoDetail(ReactContext mReactContext, String vid) {
        if (!isSafe()) {
            return;
        }
        showRn();
        if (null != mReactContext) {
            try {
                WritableMap data = Arguments.createMap();
                data.putString("pushName", "VideoDetails");
                data.putString("id", vid);
                AppHelper.sendMsg2Js(mReactContext, data);
            } catch (Throwable e) {
                Logger.e("跳 帖子视频详情 异常", e);
            }
        }
    }

    /**
     * 用户详情
     */
    public static void jumpUserDetail(ReactContext mReactContext, String userId) {
        // userId goes out as user_id; jumpExpertDetail sends the same parameter under expert_id
        // instead.
        if (!isSafe()) {
            return;
        }
        showRn();
        if (null != mReactContext) {
            try {
                WritableMap data = Arguments.createMap();
                data.putString("pushName", "UserDetails");
                data.putString("user_id", userId);
                AppHelper.sendMsg2Js(mReactContext, data);
            } catch (Throwable e) {
                Logger.e("跳 用户详情 异常", e);
            }
        }
    }

    /**
     * 专家详情
     */
    public static void jumpExpertDetail(ReactContext mReactContext, String userId) {
        if (!isSafe()) {
            return;
        }
        showRn();
        if (null != mReactContext) {
            try {
                WritableMap data = Arguments.createMap();
                data.putString("pushName", "ExpertDetails");
                data.putString("expert_id", userId);
                AppHelper.sendMsg2Js(mReactContext, data);
            } catch (Throwable e) {
                Logger.e("跳 用户详情 异常", e);
            }
        }
    }

    /**
     * 用户设置页面
     */
    public static void jumpUserSetting(ReactContext mReactContext) {
        // From here through jumpUserOtherReq the methods differ only in the pushName string and
        // the log text; each sends a map with that single key after the shared guard and showRn.
        if (!isSafe()) {
            return;
        }
        showRn();
        if (null != mReactContext) {
            try {
                WritableMap data = Arguments.createMap();
                data.putString("pushName", "Settings");
                AppHelper.sendMsg2Js(mReactContext, data);
            } catch (Throwable e) {
                Logger.e("跳 设置页面 异常", e);
            }
        }
    }

    /**
     * 消息
     */
    public static void jumpUserMessage(ReactContext mReactContext) {
        if (!isSafe()) {
            return;
        }
        showRn();
        if (null != mReactContext) {
            try {
                WritableMap data = Arguments.createMap();
                data.putString("pushName", "Message");
                AppHelper.sendMsg2Js(mReactContext, data);
            } catch (Throwable e) {
                Logger.e("跳 消息页面 异常", e);
            }
        }
    }

    /**
     * 个人资料
     */
    public static void jumpUserInfo(ReactContext mReactContext) {
        if (!isSafe()) {
            return;
        }
        showRn();
        if (null != mReactContext) {
            try {
                WritableMap data = Arguments.createMap();
                data.putString("pushName", "Profile");
                AppHelper.sendMsg2Js(mReactContext, data);
            } catch (Throwable e) {
                Logger.e("跳 个人资料 异常", e);
            }
        }
    }

    /**
     * 关注
     */
    public static void jumpUserAttention(ReactContext mReactContext) {
        if (!isSafe()) {
            return;
        }
        showRn();
        if (null != mReactContext) {
            try {
                WritableMap data = Arguments.createMap();
                data.putString("pushName", "MyAttention");
                AppHelper.sendMsg2Js(mReactContext, data);
            } catch (Throwable e) {
                Logger.e("跳 关注页面 异常", e);
            }
        }
    }

    /**
     * 任务中心
     */
    public static void jumpUserTask(ReactContext mReactContext) {
        if (!isSafe()) {
            return;
        }
        showRn();
        if (null != mReactContext) {
            try {
                WritableMap data = Arguments.createMap();
                data.putString("pushName", "MyTask");
                AppHelper.sendMsg2Js(mReactContext, data);
            } catch (Throwable e) {
                Logger.e("跳 任务中心 异常", e);
            }
        }
    }

    /**
     * 意见反馈
     */
    public static void jumpUserFeedback(ReactContext mReactContext) {
        if (!isSafe()) {
            return;
        }
        showRn();
        if (null != mReactContext) {
            try {
                WritableMap data = Arguments.createMap();
                data.putString("pushName", "Feedback");
                AppHelper.sendMsg2Js(mReactContext, data);
            } catch (Throwable e) {
                Logger.e("跳 意见反馈 异常", e);
            }
        }
    }

    /**
     * 禁言列表
     */
    public static void jumpUserBanned(ReactContext mReactContext) {
        if (!isSafe()) {
            return;
        }
        showRn();
        if (null != mReactContext) {
            try {
                WritableMap data = Arguments.createMap();
                data.putString("pushName", "Silence");
                AppHelper.sendMsg2Js(mReactContext, data);
            } catch (Throwable e) {
                Logger.e("跳 禁言列表 异常", e);
            }
        }
    }

    public static void jumpUserHint(ReactContext mReactContext) {
        if (!isSafe()) {
            return;
        }
        showRn();
        if (null != mReactContext) {
            try {
                WritableMap data = Arguments.createMap();
                data.putString("pushName", "ShieldList");
                AppHelper.sendMsg2Js(mReactContext, data);
            } catch (Throwable e) {
                Logger.e("跳 屏蔽列表 异常", e);
            }
        }
    }

    public static void jumpUserReal(ReactContext mReactContext) {
        if (!isSafe()) {
            return;
        }
        showRn();
        if (null != mReactContext) {
            try {
                WritableMap data = Arguments.createMap();
                data.putString("pushName", "RealNameRegistration");
                AppHelper.sendMsg2Js(mReactContext, data);
            } catch (Throwable e) {
                Logger.e("跳 任务中心 异常", e);
            }
        }
    }

    public static void jumpUserShop(ReactContext mReactContext) {
        if (!isSafe()) {
            return;
        }
        showRn();
        if (null != mReactContext) {
            try {
                WritableMap data = Arguments.createMap();
                data.putString("pushName", "CreditMall");
                AppHelper.sendMsg2Js(mReactContext, data);
            } catch (Throwable e) {
                Logger.e("跳 商城列表 异常", e);
            }
        }
    }

    public static void jumpUserReq(ReactContext mReactContext) {
        if (!isSafe()) {
            return;
        }
        showRn();
        if (null != mReactContext) {
            try {
                WritableMap data = Arguments.createMap();
                data.putString("pushName", "Invitee");
                AppHelper.sendMsg2Js(mReactContext, data);
            } catch (Throwable e) {
                Logger.e("跳 我的邀请 异常", e);
            }
        }
    }

    public static void jumpUserPublish(ReactContext mReactContext) {
        if (!isSafe()) {
            return;
        }
        showRn();
        if (null != mReactContext) {
            try {
                WritableMap data = Arguments.createMap();
                data.putString("pushName", "MyPost");
                AppHelper.sendMsg2Js(mReactContext, data);
            } catch (Throwable e) {
                Logger.e("跳 我的发布 异常", e);
            }
        }
    }

    public static void jumpUserOtherReq(ReactContext mReactContext) {
        if (!isSafe()) {
            return;
        }
        showRn();
        if (null != mReactContext) {
            try {
                WritableMap data = Arguments.createMap();
                data.putString("pushName", "Invitation");
                AppHelper.sendMsg2Js(mReactContext, data);
            } catch (Throwable e) {
                Logger.e("跳 邀请好友 异常", e);
            }
        }
    }

    /**
     * 发贴 帖子详情
     */
    public static void jumpTopicDetail(ReactContext mReactContext, String topicId, String topicType, boolean isShowKeyboard) {
        // Besides id and typeId, sends isShowForum false and the caller's isShowKeyboard flag.
        if (!isSafe()) {
            return;
        }
        showRn();
        if (null != mReactContext) {
            try {
                WritableMap data = Arguments.createMap();
                data.putString("pushName", "TopicDetails");
                data.putString("id", topicId);
                data.putString("typeId", topicType);
                // isShowForum is fixed at false for every call from this path.
                data.putBoolean("isShowForum", false);
                data.putBoolean("isShowKeyboard", isShowKeyboard);
                AppHelper.sendMsg2Js(mReactContext, data);
            } catch (Throwable e) {
                Logger.e("跳 帖子详情 异常", e);
            }
        }
    }

    /**
     * 跳转推荐方案详情
     */
    public static void jumpSchemeDetail(ReactContext mReactContext, String push_sheet_id, boolean isShowKeyboard) {
        // push_sheet_id is sent under its own name along with isShowKeyboard; unlike
        // jumpTopicDetail there is no isShowForum key.
        if (!isSafe()) {
            return;
        }
        showRn();
        if (null != mReactContext) {
            try {
                WritableMap data = Arguments.createMap();
                data.putString("pushName", "RecommendDetails");
                data.putString("push_sheet_id", push_sheet_id);
                data.putBoolean("isShowKeyboard", isShowKeyboard);
                AppHelper.sendMsg2Js(mReactContext, data);
            } catch (Throwable e) {
                Logger.e("跳 帖子详情 异常", e);
            }
        }
    }

    /**
     * Sends pushName BannerDetails with the id only.
     */
    public static void jumpBannerDetail(ReactContext mReactContext, String id) {
        if (!isSafe()) {
            return;
        }
        showRn();
        if (null != mReactContext) {
            try {
                WritableMap data = Arguments.createMap();
                data.putString("pushName", "BannerDetails");
                data.putString("id", id);
                AppHelper.sendMsg2Js(mReactContext, data);
            } catch (Throwable e) {
                Logger.e("跳 banner详情 异常", e);
            }
        }
    }

    /**
     * Guarded like the jump methods but never calls showRn, and it sends through the named
     * overload with SHARE_WINDOW; the map still carries pushName ShareWindow plus the five caller
     * strings.
     */
    public static void callShareWindow(ReactContext mReactContext, String id, String pageType, String description, String type, String thumbImage) {
        if (!isSafe()) {
            return;
        }
        if (null != mReactContext) {
            try {
                WritableMap data = Arguments.createMap();
                data.putString("pushName", "ShareWindow");
                data.putString("pageType", pageType);
                data.putString("id", id);
                data.putString("type", type);
                data.putString("description", description);
                data.putString("thumbImage", thumbImage);
                // Name string SHARE_WINDOW is passed alongside the map, so this does not use the
                // unnamed send the jump methods use.
                AppHelper.sendMsg2Js(mReactContext, "SHARE_WINDOW", data);
            } catch (Throwable e) {
                Logger.e("跳 分享弹窗 异常", e);
            }
        }
    }

    /**
     * Not guarded; sends only event_key PUBLISH_TOPIC under the name TASK_ANIMATION, so nothing
     * about the published topic itself is included.
     */
    public static void sendTopicResult(ReactContext mReactContext) {
        if (null != mReactContext) {
            try {
                WritableMap data = Arguments.createMap();
                data.putString("event_key", "PUBLISH_TOPIC");
                AppHelper.sendMsg2Js(mReactContext, "TASK_ANIMATION", data);
            } catch (Throwable e) {
                Logger.e(" 发帖 异常", e);
            }
        }
    }

    /**
     * isLogin carries isNewBind and loginInfo carries the token string unchanged. Not guarded, so
     * a token is never dropped by the 500 ms window.
     */
    public static void sendToken(ReactContext mReactContext, String token, boolean isNewBind, boolean is_new_user) {
        if (null != mReactContext) {
            try {
                WritableMap data = Arguments.createMap();
                data.putBoolean("isLogin", isNewBind);
                data.putString("loginInfo", token);
                data.putBoolean("is_new_user", is_new_user);
                AppHelper.sendMsg2Js(mReactContext, data);
            } catch (Throwable e) {
                Logger.e("跳 球员详情 异常", e);
            }
        }
    }

    /**
     * 给rn传递 二维码相关信息
     *
     * @param mReactContext react上下文
     * @param shareImgPath  分享图片路径
     * @param codeBarPath   二维码图片路径
     */
    public static void sendCodeBarInfo(ReactContext mReactContext, String shareImgPath, String codeBarPath) {
        // Sent under A_CREATE_IMAGE with pushName codeBar; both paths are forwarded as given and
        // are not checked for existence here.
        if (null != mReactContext) {
            try {
                WritableMap data = Arguments.createMap();
                data.putString("pushName", "codeBar");
                data.putString("shareImgPath", shareImgPath);
                data.putString("codeBarPath", codeBarPath);
                AppHelper.sendMsg2Js(mReactContext, "A_CREATE_IMAGE", data);
            } catch (Throwable e) {
                Logger.e("跳 球员详情 异常", e);
            }
        }
    }

    /**
     * Wraps the same dispatch as checkIfShowRn in try/catch, so any throw, including one from
     * MainMixtureActivity.showRn, is logged and swallowed; that is why every jump method can call
     * it before its own try.
     */
    public static void showRn() {
        try {
            if (MyApp.getApp().act instanceof MainMixtureActivity) {
                ((MainMixtureActivity) MyApp.getApp().act).showRn();
            }
        } catch (Throwable e) {
            Logger.e("start feedback dialog error", e);
        }
    }

    /**
     * Guarded jump whose map holds only pushName Privacy.
     */
    public static void jumpPrivacyNote(ReactContext mReactContext) {
        if (!isSafe()) {
            return;
        }
        showRn();
        if (null != mReactContext) {
            try {
                WritableMap data = Arguments.createMap();
                data.putString("pushName", "Privacy");
                AppHelper.sendMsg2Js(mReactContext, data);
            } catch (Throwable e) {
                Logger.e("跳 隐私政策 异常", e);
            }
        }
    }

    /**
     * 跳转极光推送页面
     */
    public static void jumpJPushPage(ReactContext mReactContext, String pushName, String key, String value) {
        // The caller chooses pushName and one extra key and value, so the map shape is set
        // entirely by the caller. Example: pushName InfoDetails, key blog_id and value "42" give
        // the same map jumpBlogTxtDetail sends for id "42".
        if (!isSafe()) {
            return;
        }
        showRn();
        if (null != mReactContext) {
            try {
                WritableMap data = Arguments.createMap();
                data.putString("pushName", pushName);
                // If key equals "pushName", this put overwrites the pushName set on the line
                // above.
                data.putString(key, value);
                AppHelper.sendMsg2Js(mReactContext, data);
            } catch (Throwable e) {
                Logger.e("跳 极光推送页面 异常", e);
            }
        }
    }
}
