/*
 * A React Native bridge module exposed to JavaScript as "A_Method": JS calls its methods to show
 * toasts, open native screens, relay UI results to native listeners and read or write a key-value
 * store kept on the MyApp singleton. Most methods find the foreground activity through
 * MyApp.getApp().act and check its type (MainMixtureActivity or Main01Activity) before calling
 * into it, so a call made while another screen is in front does nothing. State is shared in two
 * ways: through MyApp's writeDatumByKey/readDatumByKey store, which JS and native pages both use,
 * and through EventBus MessageEvents that native pages subscribe to. Most methods catch every
 * Throwable and only log it, so JS gets no error, and a callback-style method that fails never
 * invokes its callback.
 */
package com.norvinor.zqty.rn;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import cn.bridabex.www.toolslib.utils.DeviceUtil;
import cn.bridabex.www.toolslib.utils.Logger;
import cn.bridabex.www.toolslib.utils.MyTextUtils;
import cn.bridabex.www.toolslib.utils.SystemDownloadUtil;

import com.norvinor.zqty.MainActivity;
import com.norvinor.zqty.app.MyApp;
import com.norvinor.zqty.base.BaseRnActivity;
import com.norvinor.zqty.helper.CacheCodeBarHelper;
import com.norvinor.zqty.helper.EventKey;
import com.norvinor.zqty.helper.NotificationHelper;
import com.norvinor.zqty.helper.PagerMainHelper;
import com.norvinor.zqty.helper.ReqLoginHelper;
import com.norvinor.zqty.helper.UserHelper;
import com.norvinor.zqty.model.MessageEvent;
import com.norvinor.zqty.model.UserDatum;
import com.norvinor.zqty.page.basketballplayerdetails.playeressentiallyInfo.PlayerEssentiallyInfoActivity;
import com.norvinor.zqty.page.gallery.GalleryActivity;
import com.norvinor.zqty.page.hotcomment.HotCommentActivity;
import com.norvinor.zqty.page.Pager03Fragment;
import com.norvinor.zqty.page.home.HomeFragment;
import com.norvinor.zqty.page.login.LoginActivity;
import com.norvinor.zqty.page.lookicon.ImageActivity;
import com.norvinor.zqty.page.teamdetails.TeamDetailsActivity;
import com.norvinor.zqty.page.userdetails.UserDetailsActivity;
import com.norvinor.zqty.page.webview.WebViewActivity;
import com.norvinor.zqty.rn.page.Main01Activity;
import com.norvinor.zqty.rn.page.MainMixtureActivity;
import com.norvinor.zqty.utils.EventBusUtil;
import com.norvinor.zqty.utils.ProviderUtil;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.bridabex.module.datum.config.DatumConstants;
import com.bridabex.module.input.PostArticle2Activity;
import com.bridabex.module.input.PostDiscussActivity;
import com.bridabex.module.input.helper.ShareManager;
import com.bridabex.module.input.model.DiscussDatum;
import com.bridabex.module.input.model.UserUploadDatum;
import com.bridabex.module.input.publish.PostActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class MethodModule extends ReactContextBaseJavaModule {
    /**
     * The context goes to the base class; getReactApplicationContext() later returns it for
     * toasts, which therefore need no activity.
     */
    public MethodModule(@NonNull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    @NonNull
    public String getName() {
        // JavaScript finds this module by this exact name, so changing it breaks every JS caller.
        return "A_Method";
    }

    @Override
    public Map<String, Object> getConstants() {
        // Exported to JS so scripts can pass Android's toast durations to showMyToast without
        // hard-coding the platform's int values.
        final Map<String, Object> constants = new HashMap<>();
        constants.put("DURATION_SHORT_KEY", Toast.LENGTH_SHORT);
        constants.put("DURATION_LONG_KEY", Toast.LENGTH_LONG);
        return constants;
    }

    /**
     * 自定义弹窗
     *
     * @param msg      文案
     * @param duration 消失时长
     */
    @ReactMethod
    public void showMyToast(String msg, int duration) {
        // The duration is forwarded as given, so JS should pass one of the exported DURATION_*
        // constants.
        Toast.makeText(getReactApplicationContext(), msg, duration).show();
    }

    /**
     * 关闭隐私政策
     */
    @ReactMethod
    public void closePrivacy() {
        try {
            // The isFinishing check keeps an activity that is already closing from being finished
            // twice; clearing the field makes later calls no-ops and drops MyApp's reference to
            // the closed page.
            if (MyApp.getApp().privacyAct != null) {
                if (!MyApp.getApp().privacyAct.isFinishing()) {
                    MyApp.getApp().privacyAct.finish();
                }
                MyApp.getApp().privacyAct = null;
            }
        } catch (Throwable e) {
            Logger.e("关闭隐私政策异常", e);
        }
    }

    /**
     * 关闭用户协议
     */
    @ReactMethod
    public void closeTermsForUsage() {
        try {
            // Same pattern as closePrivacy, applied to the terms-of-use activity held on MyApp.
            if (MyApp.getApp().termsForUsageAct != null) {
                if (!MyApp.getApp().termsForUsageAct.isFinishing()) {
                    MyApp.getApp().termsForUsageAct.finish();
                }
                MyApp.getApp().termsForUsageAct = null;
            }
        } catch (Throwable e) {
            Logger.e("关闭用户协议异常", e);
        }
    }

    /**
     * 跳转发帖
     *
     * @param authorization token
     * @param type          类型
     * @param bet_id        方案ID
     */
    @ReactMethod
    public void jumpArticle(String authorization, int type, String bet_id) {
        try {
            // Only whether a token is present is logged; the token value itself is masked.
            Logger.e("token = " + (TextUtils.isEmpty(authorization) ? "empty" : "***"));
            // With no foreground activity the call is dropped silently and JS gets no signal.
            if (MyApp.getApp().act != null) {
                MyApp.getApp().writeDatumByKey("justCallArticle", "");
                // The last argument is true exactly when bet_id is null or empty, for example ""
                // gives true and "123" gives false.
                UserUploadDatum datum = new UserUploadDatum(authorization, type, bet_id, TextUtils.isEmpty(bet_id));
                PostArticle2Activity.call(MyApp.getApp().act, ProviderUtil.getAuthority(), datum);
            }
        } catch (Throwable e) {
            Logger.e("start article error", e);
        }
    }

    /**
     * 跳转评论
     *
     * @param authorization token
     * @param level         level
     * @param source_type   不同评论类型
     * @param source_id     页面id
     * @param pid           层级id
     * @param p_type        层级类型
     * @param user_id       用户id
     * @param nickname      用户昵称
     * @param by_user_id    回复用户id
     * @param by_nickname   回复用户昵称
     */
    @ReactMethod
    public void jumpDiscuss(String authorization, String level, String source_type, String source_id,
                            String pid, String p_type, String user_id, String nickname, String by_user_id, String by_nickname) {
        try {
            Logger.e("token = " + (TextUtils.isEmpty(authorization) ? "empty" : "***"));
            // A missing token stops here with a login prompt toast, and the discuss screen is
            // never opened.
            if (TextUtils.isEmpty(authorization)) {
                showMyToast("请登录", Toast.LENGTH_SHORT);
                return;
            }
            Logger.e("url = " + DatumConstants.URL_LIST_SEASON_MEMBER);
            // The token goes into the constructor; the nine remaining strings are copied as given,
            // null or empty included.
            DiscussDatum datum = new DiscussDatum(authorization);
            datum.setLevel(level);
            datum.setSource_type(source_type);
            datum.setSource_id(source_id);
            datum.setPid(pid);
            datum.setP_type(p_type);
            datum.setUser_id(user_id);
            datum.setNickname(nickname);
            datum.setBy_user_id(by_user_id);
            datum.setBy_nickname(by_nickname);
            // Unlike jumpArticle, the foreground activity is passed without a null check; anything
            // thrown by the launch is only logged below.
            PostDiscussActivity.call(MyApp.getApp().act, ProviderUtil.getAuthority(), datum);
        } catch (Throwable e) {
            Logger.e("start discuss error", e);
        }
    }

    /**
     * 跳转反馈
     *
     * @param authorization token
     */
    @ReactMethod
    public void jumpFeedback(String authorization) {
        try {
            Logger.e("token = " + (TextUtils.isEmpty(authorization) ? "empty" : "***"));
            // Feedback goes through MyApp's baseRnActivity field, not act, so it depends on a
            // React Native host activity being registered there.
            if (MyApp.getApp().baseRnActivity != null) {
                MyApp.getApp().baseRnActivity.showFeedbackDialog(authorization);
            }
        } catch (Throwable e) {
            Logger.e("start feedback dialog error", e);
        }
    }

    /**
     * 跳转反馈
     *
     * @param authorization token
     */
    @ReactMethod
    public void jumpFeedbackAlbum(String authorization) {
        try {
            if (MyApp.getApp().act != null) {
                // The album variant goes through act instead, and only when act is non-null.
                MyApp.getApp().act.showFeedbackAlbum(authorization);
            }
        } catch (Throwable e) {
            Logger.e("start feedback dialog error", e);
        }
    }

    @ReactMethod
    public void updateUserDatum() {
        try {
            // Sets the string flag "true" in MyApp's store; updateUserPage writes the same flag
            // before it refreshes user data.
            MyApp.getApp().writeDatumByKey("updateUserDatum", "true");
        } catch (Throwable e) {
            Logger.e("标记更新用户数据异常", e);
        }
    }

    @ReactMethod
    public void updateItemShareResult() {
        try {
            // This and the next four methods only relay a result from JS to native listeners: each
            // posts a MessageEvent under its own EventKey, carrying the boolean or count as
            // payload, except the share event, which carries none.
            EventBusUtil.sendEvent(new MessageEvent<>(EventKey.EVENT_SHARE_RESULT));
        } catch (Throwable e) {
            Logger.e("更新分享按钮数量回调异常", e);
        }
    }

    @ReactMethod
    public void updateItemPraiseResult(boolean isPraise) {
        try {
            EventBusUtil.sendEvent(new MessageEvent<>(EventKey.EVENT_PRAISE_RESULT, isPraise));
        } catch (Throwable e) {
            Logger.e("更新点赞按钮数量回调异常", e);
        }
    }

    @ReactMethod
    public void updateItemAttentionResult(boolean isAttention) {
        try {
            EventBusUtil.sendEvent(new MessageEvent<>(EventKey.EVENT_ATTENTION_RESULT, isAttention));
        } catch (Throwable e) {
            Logger.e("更新关注按钮数量回调异常", e);
        }
    }

    @ReactMethod
    public void updateItemFollowResult(boolean isFollow) {
        try {
            EventBusUtil.sendEvent(new MessageEvent<>(EventKey.EVENT_FOLLOW_RESULT, isFollow));
        } catch (Throwable e) {
            Logger.e("更新订阅按钮数量回调异常", e);
        }
    }

    @ReactMethod
    public void updateItemCommentResult(int count) {
        try {
            EventBusUtil.sendEvent(new MessageEvent<>(EventKey.EVENT_COMMENT_RESULT, count));
        } catch (Throwable e) {
            Logger.e("更新订阅按钮数量回调异常", e);
        }
    }

    @ReactMethod
    public void readUserDatum(Callback callback) {
        try {
            // JS gets the cached user data as returned by UserHelper; a null callback skips
            // delivery.
            String userDatum = UserHelper.readUserCacheDatum();
            if (callback != null) {
                callback.invoke(userDatum);
            }
        } catch (Throwable e) {
            Logger.e("读取用户数据异常", e);
        }
    }

    @ReactMethod
    public void readClickDatum(Callback callback) {
        try {
            Object obj = MyApp.getApp().readDatumByKey("click_item");
            // The callback runs only when the stored "click_item" value is a WritableMap; if the
            // key is missing or holds any other type, the callback is never invoked.
            if (obj instanceof WritableMap) {
                WritableMap data = (WritableMap) obj;
                if (callback != null) {
                    callback.invoke(data);
                }
            }
        } catch (Throwable e) {
            Logger.e("读取点击的数据异常", e);
        }
    }

    @ReactMethod
    public void getAppVersionName(Callback callback) {
        try {
            String versionName = DeviceUtil.getVersionName(MyApp.getApp());
            if (callback != null) {
                callback.invoke(versionName);
            }
        } catch (Throwable e) {
            Logger.e("get version error", e);
        }
    }

    @ReactMethod
    public void getNotificationState(Callback callback) {
        try {
            Logger.e("获取通知栏权限状态=========");
            // With no foreground activity this reports false, so JS always gets an answer instead
            // of no callback.
            boolean check = MyApp.getApp().act != null ? NotificationHelper.checkNotificationPermission(MyApp.getApp().act) : false;
            if (callback != null) {
                callback.invoke(check);
            }
        } catch (Throwable e) {
            Logger.e("get version error", e);
        }
    }

    @ReactMethod
    public void callNotificationPermission() {
        try {
            Logger.e("请求通知栏权限=========");
            if (MyApp.getApp().act != null) {
                NotificationHelper.callNotificationPermission(MyApp.getApp().act);
            }
        } catch (Throwable e) {
            Logger.e("get version error", e);
        }
    }

    @ReactMethod
    public void downloadApk(String url) {
        try {
            // The toast appears before the download is handed off, so it is shown even when
            // callDownload then throws.
            showMyToast("下载中", Toast.LENGTH_SHORT);
            Logger.e("下载中 = " + url);
            SystemDownloadUtil.callDownload(MyApp.getApp(), url);
        } catch (Throwable e) {
            Logger.e("download error", e);
        }
    }

    @ReactMethod
    public void callClipString(String content) {
        try {
            Logger.e("设置剪切板内容");
            if (MyApp.getApp().act != null) {
                MyTextUtils.setClipData(MyApp.getApp().act, content);
            }
        } catch (Throwable e) {
            Logger.e("Clip error", e);
        }
    }

    @ReactMethod
    public void showRN() {
        try {
            // Showing and hiding the RN layer only works while MainMixtureActivity is in front.
            if (MyApp.getApp().act instanceof MainMixtureActivity) {
                ((MainMixtureActivity) MyApp.getApp().act).showRn();
            }
        } catch (Throwable e) {
            Logger.e("start feedback dialog error", e);
        }
    }

    @ReactMethod
    public void hintRN() {
        try {
            Logger.e("hintRN--------");
            if (MyApp.getApp().act instanceof MainMixtureActivity) {
                ((MainMixtureActivity) MyApp.getApp().act).hintRn();
            }
        } catch (Throwable e) {
            Logger.e("start feedback dialog error", e);
        }
    }

    @ReactMethod
    public void callLogin() {
        try {
            Logger.e("启动登录======= ");
            // The login page is started for a result from the current activity, so that activity
            // receives the outcome.
            LoginActivity.callForResult(MyApp.getApp().act);
        } catch (Throwable e) {
            Logger.e("start login page error", e);
        }
    }

    @ReactMethod
    public void callLogout() {
        try {
            Logger.e("退出登录======= ");
            // Stored login data is cleared whatever screen is in front; closing the socket and
            // posting the logout event happen only when MainMixtureActivity is current. Because
            // the event is sticky, subscribers that register later still receive it.
            UserHelper.clearLoginDatum();
            if (MyApp.getApp().act instanceof MainMixtureActivity) {
                ((MainMixtureActivity) MyApp.getApp().act).closeWebSocket();
                EventBusUtil.sendStickyEvent(new MessageEvent<>(EventKey.REFRESH_OUT_LOGIN));
            }
        } catch (Throwable e) {
            Logger.e("logout error", e);
        }
    }

    @ReactMethod
    public void updatePageState() {
        try {
            Logger.e("更新页面状态 ======= ");
        } catch (Throwable e) {
            Logger.e("update page error", e);
        }
    }

    @ReactMethod
    public void updateUserPage() {
        try {
            Logger.e("更新我的页面 ======= ");
            // The update flag is set first; the server refresh runs only when a cached user exists
            // and is keyed by that user's id.
            MyApp.getApp().writeDatumByKey("updateUserDatum", "true");
            UserDatum userDatum = UserHelper.readUserDatum();
            if (userDatum != null) {
                ReqLoginHelper.updateUserDatum(userDatum.getUser_id(), null);
            }
        } catch (Throwable e) {
            Logger.e("update page error", e);
        }
    }

    @ReactMethod
    public void createCodeBar(String codeText) {
        try {
            Logger.e("合成二维码 ======= ");
            // The text goes to CacheCodeBarHelper.cacheCodeBar; the log above labels the step as
            // composing a QR code.
            CacheCodeBarHelper.cacheCodeBar(codeText);
        } catch (Throwable e) {
            Logger.e("update page error", e);
        }
    }

    @ReactMethod
    public void showGoldWindow(String typeStr) {
        try {
            Logger.e("开启金币动画 ======= ");
            if (MyApp.getApp().act instanceof MainMixtureActivity) {
                // The helper can be null, so both gold-window methods check it before use.
                PagerMainHelper helper = ((MainMixtureActivity) MyApp.getApp().act).getHelper();
                if (helper != null) {
                    helper.showGoldWindow(typeStr);
                }
            }
        } catch (Throwable e) {
            Logger.e("show gold window error", e);
        }
    }

    @ReactMethod
    public void interruptGoldWindow() {
        try {
            Logger.e("中断金币动画 ======= ");
            if (MyApp.getApp().act instanceof MainMixtureActivity) {
                PagerMainHelper helper = ((MainMixtureActivity) MyApp.getApp().act).getHelper();
                if (helper != null) {
                    // interruptGoldWindow always receives the fixed value 10L from this bridge.
                    helper.interruptGoldWindow(10L);
                }
            }
        } catch (Throwable e) {
            Logger.e("show gold window error", e);
        }
    }

    @ReactMethod
    public void showAndChangeMainTab(int position) {
        try {
            // The position is forwarded unchecked; range checks, if any, are left to
            // changeMainTab.
            if (MyApp.getApp().act instanceof MainMixtureActivity) {
                ((MainMixtureActivity) MyApp.getApp().act).changeMainTab(position);
            }
        } catch (Throwable e) {
            Logger.e("update page error", e);
        }
    }

    @ReactMethod
    public void showDatumPage(String id) {
        try {
            // Both branches store id under "token" before showing the page; the launch intent
            // carries only the showDatum flag, so the id reaches the page only through MyApp's
            // store. With no foreground activity nothing happens.
            if (MyApp.getApp().act instanceof Main01Activity) {
                Logger.e("token = " + (TextUtils.isEmpty(id) ? "empty" : "***"));
                MyApp.getApp().writeDatumByKey("token", id);
                ((Main01Activity) MyApp.getApp().act).changeFrameChildState(true);
            } else if (MyApp.getApp().act != null) {
                // The data page lives in Main01Activity: open it, showing the page with this token.
                MyApp.getApp().writeDatumByKey("token", id);
                MyApp.getApp().act.startActivity(new Intent(MyApp.getApp().act, Main01Activity.class).putExtra("showDatum", true));
            }
        } catch (Throwable e) {
            Logger.e("start datum error", e);
        }
    }

    @ReactMethod
    public void hintDatumPage() {
        try {
            // Hiding applies only when Main01Activity is current, the counterpart of the first
            // branch of showDatumPage.
            if (MyApp.getApp().act instanceof Main01Activity) {
                ((Main01Activity) MyApp.getApp().act).changeFrameChildState(false);
            }
        } catch (Throwable e) {
            Logger.e("hint datum error", e);
        }
    }

    /**
     * 更新资料页标签
     *
     * @param updateTab 是否更新标签
     * @param id        event_id
     */
    @ReactMethod
    public void updateDatumTabInfo(boolean updateTab, String id) {
        try {
            // event_id is stored even when neither main activity is in front; Main01Activity
            // receives only the id, while MainMixtureActivity also receives updateTab.
            MyApp.getApp().writeDatumByKey("event_id", id);
            Logger.e("event_id = " + id);
            if (MyApp.getApp().act instanceof Main01Activity) {
                ((Main01Activity) MyApp.getApp().act).updateTabDatum(id);
            } else if (MyApp.getApp().act instanceof MainMixtureActivity) {
                ((MainMixtureActivity) MyApp.getApp().act).updateTabDatum(updateTab, id);
            }
        } catch (Throwable e) {
            Logger.e("rn call update tab error", e);
        }
    }

    @ReactMethod
    public void setInitState(boolean isComplete) {
        // Asks MyApp's helper to quit the activity identified by MainActivity's simple class name.
        // Unlike most methods here, this call is not wrapped in try/catch.
        MyApp.getApp().getHelper().quitAct(MainActivity.class.getSimpleName());
    }

    /**
     * Each saveDatum overload stores its value under key in MyApp's store, and readDatum returns
     * it; a repeated key overwrites the earlier value.
     */
    @ReactMethod
    public void saveDatum(String key, String value) {
        MyApp.getApp().writeDatumByKey(key, value);
    }

    @ReactMethod
    public void saveDatum(String key, Integer value) {
        MyApp.getApp().writeDatumByKey(key, value);
    }

    @ReactMethod
    public void saveDatum(String key, Float value) {
        MyApp.getApp().writeDatumByKey(key, value);
    }

    @ReactMethod
    public void saveDatum(String key, Double value) {
        MyApp.getApp().writeDatumByKey(key, value);
    }

    @ReactMethod
    public void saveDatum(String key, ReadableMap data) {
        MyApp.getApp().writeDatumByKey(key, data);
    }

    @ReactMethod
    public void readDatum(String key, Callback callback) {
        // The log sits outside the try, so it runs even when the read below fails.
        Logger.e("rn read datum = " + key);
        try {
            Object obj = MyApp.getApp().readDatumByKey(key);
            // A stored map is copied into a fresh WritableMap, so each read sends its own copy and
            // the stored map is never handed to the bridge. Other values, including null for a
            // missing key, are passed as-is, so unlike readClickDatum the callback always runs on
            // success.
            if (obj instanceof ReadableMap) {
                WritableMap map = Arguments.createMap();
                map.merge((ReadableMap) obj);
                obj = map;
            }
            if (callback != null) {
                callback.invoke(obj);
            }
        } catch (Throwable e) {
            Logger.e("获取数据异常", e);
        }
    }

    /**
     * 发文
     *
     * @param authorization token
     * @param module_id     模块id
     */
    @ReactMethod
    public void jumperPostArticleOne(String authorization, String module_id) {
        try {
            if (MyApp.getApp().act instanceof MainMixtureActivity) {
                MainMixtureActivity act = (MainMixtureActivity) MyApp.getApp().act;
                // The datum is built as jumpArticle would build it for an empty bet_id: type 0,
                // empty id, flag true.
                UserUploadDatum datum = new UserUploadDatum(authorization, 0, "", true);
                PostActivity.call(MyApp.getApp().act, module_id, ProviderUtil.getAuthority(), datum, 0);
                // Mode 0 opens the post screen and then switches to tab 5; jumperPostArticleTwo
                // switches to tab 6 first and then opens mode 1.
                act.changeMainTab(5);
            }
        } catch (Throwable e) {
            Logger.e("jumperPostArticleOne error", e);
        }
    }

    /**
     * 发文
     *
     * @param authorization token
     * @param module_id     模块id
     */
    @ReactMethod
    public void jumperPostArticleTwo(String authorization, String module_id) {
        try {
            if (MyApp.getApp().act instanceof MainMixtureActivity) {
                MainMixtureActivity act = (MainMixtureActivity) MyApp.getApp().act;
                UserUploadDatum datum = new UserUploadDatum(authorization, 0, "", true);
                act.changeMainTab(6);
                PostActivity.call(MyApp.getApp().act, module_id, ProviderUtil.getAuthority(), datum, 1);
            }
        } catch (Throwable e) {
            Logger.e("jumperPostArticleTwo error", e);
        }
    }

    /**
     * 开启或关闭视频播放
     *
     * @param isOpen 是否开启
     */
    @ReactMethod
    public void changeVideoPlayerStatus(boolean isOpen) {
        try {
            // The choice is saved through ShareManager under "video" in "sub_video" as the string
            // "true" or "false", and the same boolean travels in the event.
            ShareManager.getInstance(MyApp.getApp().act).setParam("video", String.valueOf(isOpen), "sub_video");
            EventBusUtil.sendEvent(new MessageEvent<>(EventKey.CHANGE_VIDEO_PLAYER_STATE, isOpen));
        } catch (Throwable e) {
            Logger.e("changeVideoPlayerStatus error", e);
        }
    }

    /**
     * 开启或关闭GIF播放
     *
     * @param isOpen 是否开启
     */
    @ReactMethod
    public void changeGifStatus(boolean isOpen) {
        try {
            ShareManager.getInstance(MyApp.getApp().act).setParam("gif", String.valueOf(isOpen), "sub_gif");
            // Unlike the video event, this event carries no payload, so the new value can only be
            // read from ShareManager's "gif" entry.
            EventBusUtil.sendEvent(new MessageEvent<>(EventKey.CHANGE_GIF_PLAYER_STATE));
        } catch (Throwable e) {
            Logger.e("changeGifStatus error", e);
        }
    }

    /**
     * 跳转用户详情
     *
     * @param id 用户id
     */
    @ReactMethod
    public void jumperUserDetails(String id) {
        try {
            // The id is forwarded unchecked; compare jumperShareHotComment, which ignores an empty
            // id.
            UserDetailsActivity.startActivity(MyApp.getApp().act, id);
        } catch (Throwable e) {
            Logger.e("jumperUserDetails error", e);
        }
    }

    /**
     * 关闭RnActivity
     */
    @ReactMethod
    public void finishRnActivity() {
        try {
            // Nothing is finished here; closing is left to whichever RN activity handles
            // FINISH_RN_ACTIVITY.
            EventBusUtil.sendEvent(new MessageEvent<>(EventKey.FINISH_RN_ACTIVITY));
        } catch (Throwable e) {
            Logger.e("关闭RnActivity error", e);
        }
    }

    /**
     * 跳转积分商城
     */
    @ReactMethod
    public void jumperCreditMall() {
        try {
            // Opens the RN component named "CreditMall" in a new RN activity, with the three extra
            // arguments left empty.
            BaseRnActivity.startRnActivity(MyApp.getApp().act, "CreditMall", "", "", "");
        } catch (Throwable e) {
            Logger.e("跳转积分商城 error", e);
        }
    }

    /**
     * 跳转图库详情
     *
     * @param id 图库id
     */
    @ReactMethod
    public void jumperGalleryDetails(String id) {
        try {
            GalleryActivity.startActivity(MyApp.getApp().act, id);
        } catch (Throwable e) {
            Logger.e("跳转图库详情 error", e);
        }
    }

    /**
     * 跳转球队详情
     *
     * @param id 球队id
     */
    @ReactMethod
    public void jumperBasketballTeamDetails(String id) {
        try {
            TeamDetailsActivity.startActivity(MyApp.getApp().act, id);
        } catch (Throwable e) {
            Logger.e("跳转球队详情 error", e);
        }
    }

    /**
     * 跳转球聊选择页面
     */
    @ReactMethod
    public void jumperBallChatList() {
        try {
            // Same launcher as the credit mall, for the "BallChatList" component.
            BaseRnActivity.startRnActivity(MyApp.getApp().act, "BallChatList", "", "", "");
        } catch (Throwable e) {
            Logger.e("跳转球聊选择页面 error", e);
        }
    }

    /**
     * 跳转球聊页面
     */
    @ReactMethod
    public void jumperBallChat() {
        try {
            // The base address comes from the "zqty.server" system property, falling back to the
            // given default when it is unset, and "/lottery_group" is appended.
            WebViewActivity.start(MyApp.getApp().act, System.getProperty("zqty.server", "https://chat.example") + "/lottery_group");
        } catch (Throwable e) {
            Logger.e("跳转球聊页面 error", e);
        }
    }

    /**
     * 打开资讯页（主页面的浮动页面）
     */
    @ReactMethod
    public void jumperNewsPage() {
        try {
            // The result of getHelper() is used directly here, without the null check the
            // gold-window methods make; a null helper ends in the catch below.
            if (MyApp.getApp().act instanceof MainMixtureActivity) {
                ((MainMixtureActivity) MyApp.getApp().act).getHelper().showFloatFragment(Pager03Fragment.newInstance());
            }
        } catch (Throwable e) {
            Logger.e("jumperNewsPage error", e);
        }
    }

    /**
     * 打开足球、篮球赛程赛果页（主页面的浮动页面）
     */
    @ReactMethod
    public void jumperSchedulePage() {
        try {
            // Same floating-page mechanism as jumperNewsPage, showing a new HomeFragment instead.
            if (MyApp.getApp().act instanceof MainMixtureActivity) {
                ((MainMixtureActivity) MyApp.getApp().act).getHelper().showFloatFragment(HomeFragment.newInstance());
            }
        } catch (Throwable e) {
            Logger.e("jumperSchedulePage error", e);
        }
    }

    /**
     * 发文
     *
     * @param authorization token
     * @param module_id     模块id
     */
    @ReactMethod
    public void jumperPostNews(String authorization, String module_id, String img, boolean isPreview) {
        try {
            // img and isPreview fill the datum's third and fourth slots as given; the post screen
            // opens in mode 1.
            UserUploadDatum datum = new UserUploadDatum(authorization, 0, img, isPreview);
            PostActivity.call(MyApp.getApp().act, module_id, ProviderUtil.getAuthority(), datum, 1);
        } catch (Throwable e) {
            Logger.e("jumperPostNews error", e);
        }
    }

    /**
     * 发文
     *
     * @param authorization token
     * @param module_id     模块id
     */
    @ReactMethod
    public void jumperPostProgramme(String authorization, String module_id) {
        try {
            // Programme posts use mode 2 with an empty image and the flag false.
            UserUploadDatum datum = new UserUploadDatum(authorization, 0, "", false);
            PostActivity.call(MyApp.getApp().act, module_id, ProviderUtil.getAuthority(), datum, 2);
        } catch (Throwable e) {
            Logger.e("jumperPostNews error", e);
        }
    }

    /**
     * 跳转球员详情页
     *
     * @param id 球员id
     */
    @ReactMethod
    public void jumperPlayerInfo(String id) {
        try {
            // The id is forwarded unchecked to the player page.
            PlayerEssentiallyInfoActivity.startActivity(MyApp.getApp().act, id);
        } catch (Throwable e) {
            Logger.e("jumperPlayerInfo error", e);
        }
    }

    /**
     * 跳转热评分享页面
     *
     * @param id 热评id
     */
    @ReactMethod
    public void jumperShareHotComment(String id) {
        try {
            // A null or empty id is ignored, and no page opens.
            if (!TextUtils.isEmpty(id)) {
                HotCommentActivity.startActivity(MyApp.getApp().act, id);
            }
        } catch (Throwable e) {
            Logger.e("jumperShareHotComment error", e);
        }
    }

    /**
     * 跳转图片列表
     *
     * @param imgList 图片列表
     * @param index   当前索引
     */
    @ReactMethod
    public void jumperPreviewImageList(String imgList, int index) {
        try {
            if (!TextUtils.isEmpty(imgList)) {
                // The JSON-like list is flattened by text replacement, not parsed:
                // '["a.jpg","b.jpg"]' loses its quotes and brackets to become a.jpg,b.jpg, which
                // the split turns into two entries. A comma inside any entry splits that entry
                // too, and index is passed on unchecked.
                imgList = imgList.replaceAll("\"", "").replace("[", "").replace("]", "");
                String[] strings = imgList.split(",");
                ImageActivity.start(MyApp.getApp().act, new ArrayList<>(Arrays.asList(strings)), index);
            }
        } catch (Throwable e) {
            Logger.e("jumperPreviewImageList error", e);
        }
    }
}
