/*
 * Hosts a React Native screen chosen at launch by a module name plus up to three string values,
 * and maps those values into the screenProps bundle handed to that screen. startRnActivity stores
 * the values in static fields and in the Intent. onCreate reloads them from the Intent before the
 * superclass builds the delegate, and the delegate's getMainComponentName and getLaunchOptions
 * then read the static fields. The activity records itself on the application object while created
 * or resumed, and closes on an EventBus finish event. It can also open a feedback dialog whose
 * keyboard changes and result go to the React context held by the app's act field.
 */
package com.norvinor.zqty.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.bridabex.www.toolslib.utils.Logger;

import com.norvinor.zqty.app.MyApp;
import com.norvinor.zqty.helper.EventKey;
import com.norvinor.zqty.helper.SendMsg2RnHelper;
import com.norvinor.zqty.model.MessageEvent;
import com.norvinor.zqty.utils.EventBusUtil;
import com.norvinor.zqty.utils.ProviderUtil;
import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.bridge.ReactContext;
import com.bridabex.module.input.PostFeedbackDialog;
import com.bridabex.module.input.listener.OnKeyboardChangeListener;
import com.bridabex.module.input.model.FeedbackDatum;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseRnActivity extends ReactActivity {
    /**
     * Keyboard visibility and height are sent to the React side through the context from MyApp's
     * act, not through this activity.
     */
    private OnKeyboardChangeListener keyboardChangeListener = (show, height) -> {
        SendMsg2RnHelper.sendKeyboardChang(MyApp.getApp().act.getReactContext(), show, height);
    };
    /**
     * Only the result is used; onDialogStart does nothing, and a result that arrives while there
     * is no React context is dropped.
     */
    private PostFeedbackDialog.Callback feedbackCallback = new PostFeedbackDialog.Callback() {
        @Override
        public void onDialogStart() {
        }

        @Override
        public void onDialogResult(FeedbackDatum datum) {
            ReactContext context = MyApp.getApp().act.getReactContext();
            if (context != null) {
                SendMsg2RnHelper.sendFeedbackResult(context, datum);
            }
        }
    };
    /**
     * Replaced each time showFeedbackDialog builds a new dialog; onActivityResult forwards to
     * whichever one is current.
     */
    private PostFeedbackDialog dialog;

    /**
     * 跳转选择
     */
    public static void startRnActivity(Context context, String moduleName, String value1, String value2, String value3) {
        // Values travel in static fields and are also copied into the Intent extras. Each
        // instance reloads the fields from its own Intent when it is created.
        mModuleName = moduleName;
        mValue1 = value1;
        mValue2 = value2;
        mValue3 = value3;
        //跳转
        Intent intent = new Intent(context, BaseRnActivity.class);
        intent.putExtra("moduleName", moduleName);
        intent.putExtra("value1", value1);
        intent.putExtra("value2", value2);
        intent.putExtra("value3", value3);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // An activity created without these extras keeps whatever values the static fields last
        // held.
        if (getIntent().hasExtra("moduleName")) {
            mModuleName = getIntent().getStringExtra("moduleName");
            mValue1 = getIntent().getStringExtra("value1");
            mValue2 = getIntent().getStringExtra("value2");
            mValue3 = getIntent().getStringExtra("value3");
        }
        // Must come after the fields are restored, because super.onCreate builds the delegate that
        // loads the named component.
        super.onCreate(savedInstanceState);
        MyApp.getApp().baseRnActivity = BaseRnActivity.this;
        // The check prevents a second EventBus registration of the same instance, which EventBus
        // rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            //注册bus消息
            EventBusUtil.register(this);
        }
    }

    /**
     * Static, so every instance shares one set of values; the latest startRnActivity or onCreate
     * overwrites the values of any screen already open.
     */
    private static String mModuleName;//跳转类型
    private static String mValue1;//.值1
    private static String mValue2;//.值2
    private static String mValue3;//.值3

    @Override
    protected String getMainComponentName() {
        // The delegate reads this again when it loads, after onCreate has taken it from the Intent.
        return mModuleName;//设置屏幕名
    }

    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        // The name passed here is not what the delegate uses later, because MyReactDelegate
        // overrides getMainComponentName.
        return new MyReactDelegate(this, getMainComponentName());
    }

    /**
     * 自定义匹配页面
     */
    static class MyReactDelegate extends ReactActivityDelegate {
        public MyReactDelegate(ReactActivity reactActivity, @Nullable String mainComponentName) {
            super(reactActivity, mainComponentName);
        }

        /**
         * Reads the outer class's static field on each call, so it sees the values onCreate
         * restored from the Intent.
         */
        @Override
        public String getMainComponentName() {
            return mModuleName;
        }

        @Nullable
        @Override
        protected Bundle getLaunchOptions() {
            // The result always holds a screenProps bundle; modules that take no values get it
            // empty.
            Bundle b_launch = new Bundle();
            Bundle b = new Bundle();
            // Module names not listed add nothing to the bundle. Values go through as strings,
            // unchanged except for CountryList.
            switch (mModuleName) {
                case "Profile"://个人信息
                case "Settings"://设置信息
                case "Message"://消息信息
                case "MyAttention"://我的关注
                    break;
                case "FollowAndFans"://我的关注
                    // Both branches set tabId to mValue1 and userId to mValue2.
                    if (TextUtils.equals(mValue1, "follow")) {
                        b.putString("tabId", mValue1);
                        b.putString("userId", mValue2);
                    } else {
                        b.putString("tabId", mValue1);
                        b.putString("userId", mValue2);
                    }
                    break;
                case "CreditMall"://积分商城
                case "MyTask"://任务中心
                case "MyPost"://我的帖子
                case "Silence"://系统禁言
                case "DataBank"://资料库记录
                case "ShieldList"://屏蔽列表
                case "Feedback"://反馈请求
                    break;
                case "Invitee":
                case "Search"://搜索
                    break;
                case "TopicDetails"://话题详情跳转
                    // For example, values ("12", "3", "true") give id=12, typeId=3 and
                    // isFromHotComment=true.
                    b.putString("id", mValue1);
                    b.putString("typeId", mValue2);
                    b.putString("isFromHotComment", mValue3);
                    break;
                case "GameDetails"://赛程详情
                case "BasketballDetails"://篮球详情
                    b.putString("id", mValue1);
                    b.putString("status", mValue2);
                    break;
                case "AuthorDetails"://作者详情
                    b.putString("author_id", mValue1);
                    break;
                case "Invitation"://邀请好友
                    break;
                case "RealNameRegistration"://实名注册
                    break;
                case "InfoDetails"://资讯详情
                    b.putString("blog_id", mValue1);
                    break;
                case "VideoDetails"://视频详情
                    b.putString("id", mValue1);
                    break;
                case "BannerDetails"://banner
                    b.putString("id", mValue1);
                    break;
                case "ExpertDetails"://专家详情
                    b.putString("expert_id", mValue1);
                    break;
                case "RecommendDetails"://推荐详情
                    b.putString("push_sheet_id", mValue1);
                    break;
                case "PlayerDetails"://球员详情
                    b.putString("id", mValue1);
                    b.putString("name", mValue2);
                    break;
                case "TeamDetails"://球队详情
                    b.putString("team_id", mValue1);
                    b.putString("event_id", mValue2);
                    b.putString("name", mValue3);
                    break;
                case "CountryList"://国家列表
                    // mValue1 of -1000 through -7000 becomes id "1" through "7". Any other value,
                    // including null, is passed through, so "-3000" gives "3" and "42" gives "42".
                    if (TextUtils.equals("-1000", mValue1)) {
                        b.putString("id", "1");
                    } else if (TextUtils.equals("-2000", mValue1)) {
                        b.putString("id", "2");
                    } else if (TextUtils.equals("-3000", mValue1)) {
                        b.putString("id", "3");
                    } else if (TextUtils.equals("-4000", mValue1)) {
                        b.putString("id", "4");
                    } else if (TextUtils.equals("-5000", mValue1)) {
                        b.putString("id", "5");
                    } else if (TextUtils.equals("-6000", mValue1)) {
                        b.putString("id", "6");
                    } else if (TextUtils.equals("-7000", mValue1)) {
                        b.putString("id", "7");
                    } else {
                        b.putString("id", mValue1);
                    }
                    break;
            }
            b_launch.putBundle("screenProps", b);
            return b_launch;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(MessageEvent event) {
        if (event != null) {
            switch (event.getCode()) {
                // Every registered instance closes on this code; all other codes are ignored.
                case EventKey.FINISH_RN_ACTIVITY:
                    finish();
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The resumed instance becomes the one MyApp points at, so the screen in front is the one
        // reached through it.
        MyApp.getApp().baseRnActivity = BaseRnActivity.this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //反注册bus消息
        EventBusUtil.unregister(this);
        // The reference is cleared only if it still points here, so destroying an older instance
        // does not erase a newer one's entry.
        if (MyApp.getApp().baseRnActivity == BaseRnActivity.this) {
            MyApp.getApp().baseRnActivity = null;
        }
    }

    public void showFeedbackDialog(String token) {
        try {
            // The dialog is built and shown on the UI thread, so this method may be called from
            // other threads.
            runOnUiThread(() -> {
                // Each call builds a new dialog for the given token and replaces the previous one.
                createFeedbackDialog(token);
                dialog.setOnKeyboardChangeListener(keyboardChangeListener);
                dialog.show();
            });
        } catch (Throwable e) {
            Logger.e("start feedback dialog error", e);
        }
    }

    private void createFeedbackDialog(String token) {
        try {
            // The authority comes from ProviderUtil for this activity, and the result callback is
            // the shared feedbackCallback.
            dialog = PostFeedbackDialog.createBuilder(BaseRnActivity.this)
                    .setAuthority(ProviderUtil.getAuthority(BaseRnActivity.this))
                    .setToken(token).setCallback(feedbackCallback).build();
        } catch (Throwable e) {
            Logger.e("start feedback dialog error", e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the most recently built dialog; before any dialog exists they reach only
        // the superclass.
        if (dialog != null) {
            dialog.onActivityResult(requestCode, resultCode, data);
        }
    }

}
