/*
 * Handles phone login by SMS code, WeChat login, and binding a phone number to a WeChat account,
 * all on one screen. The screen switches between a login mode and a bind mode by changing its
 * texts and hiding the other login options. Requesting a code starts a 60-second countdown on the
 * send button once the server accepts the request. Submitting sends the phone, the code and the
 * current openId, and PostLoginCallback acts on the returned login state. A "0" state saves the
 * user and closes the screen, and a "-2" state switches to bind mode. The WeChat result arrives
 * through a callback that is registered in onResume and removed in onDestroy, and MyApp's isLogin
 * flag is true while the screen is open.
 */
package com.norvinor.zqty.page.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.bridabex.www.toolslib.listener.NetCallBack;
import cn.bridabex.www.toolslib.listener.NetSingleCallBack;
import cn.bridabex.www.toolslib.utils.CountDownTimerUtils;
import cn.bridabex.www.toolslib.utils.Logger;
import cn.bridabex.www.toolslib.utils.ScreenUtils;
import cn.bridabex.www.toolslib.utils.SpannableStringUtils;

import com.norvinor.zqty.R;
import com.norvinor.zqty.app.MyApp;
import com.norvinor.zqty.base.MyBaseActivity;
import com.norvinor.zqty.base.MyBaseFragment;
import com.norvinor.zqty.helper.AppHelper;
import com.norvinor.zqty.helper.EventKey;
import com.norvinor.zqty.helper.ReqLoginHelper;
import com.norvinor.zqty.helper.UserHelper;
import com.norvinor.zqty.model.FinishLoginMiddleEvent;
import com.norvinor.zqty.model.MessageEvent;
import com.norvinor.zqty.model.UserDatum;
import com.norvinor.zqty.other.wechat.WechatTool;
import com.norvinor.zqty.other.wechat.util.WechatCallback;
import com.norvinor.zqty.rn.page.MainMixtureActivity;
import com.norvinor.zqty.rn.page.child.TermsForUsageActivity;
import com.norvinor.zqty.utils.EventBusUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录界面-输入手机号界面
 */
public class LoginActivity extends MyBaseActivity {
    /**
     * Both callForResult versions use request code 10 and do nothing when given null. The fragment
     * version also needs the fragment to be attached to a context.
     */
    public static void callForResult(Activity cxt) {
        if (cxt != null)
            cxt.startActivityForResult(new Intent(cxt, LoginActivity.class), 10);
    }

    public static void callForResult(MyBaseFragment myBaseFragment) {
        if (myBaseFragment != null && myBaseFragment.getContext() != null)
            myBaseFragment.startActivityForResult(new Intent(myBaseFragment.getContext(), LoginActivity.class), 10);
    }

    private EditText edPhone, edVerification;                   //手机号, 验证码
    private TextView mTvSendCheck, tvCommit, tvTitle;           //发送验证码, 确定登录, 标题
    private View moreTip, moreWeChat;                           //其他登录方式

    private CountDownTimerUtils mTimerUtils;                    //计时器
    /**
     * needBind and openId are switched together: bind mode carries the WeChat openid into
     * postLogin, and leaving bind mode clears it back to "".
     */
    private boolean needBind = false;                           //是否需要绑定手机号
    private String openId = "";
    private WechatTool mWechatTool;                             //微信登录


    /**
     * Opens the screen directly in bind mode for the given openId. It does not ask for a result.
     */
    public static void callForBindResult(Context context, boolean needBind, String openId) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("needBind", needBind);
        intent.putExtra("openId", openId);
        context.startActivity(intent);
    }


    public static void call(Context cxt) {
        if (cxt != null) {
            Intent intent = new Intent(cxt, LoginActivity.class);
            // Uses NEW_TASK so that a context that is not an Activity can start the screen. The
            // screen is also kept out of the recents list.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            cxt.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_login);
        // Any error during setup is printed and ignored, which can leave the screen without
        // listeners.
        try {
            Intent intent = getIntent();
            this.needBind = intent.getBooleanExtra("needBind", false);
            // Without the extra the "" default stays, so a plain phone login sends an empty openid.
            if (intent.getStringExtra("openId") != null)
                this.openId = intent.getStringExtra("openId");
            act = LoginActivity.this;
            initUI();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initUI() {
        setStatusClipPadding(findViewById(R.id.nsv_login_body));
        findViewById(R.id.iv_login_backBtn).setOnClickListener(clickedView -> onBtnClick(clickedView));               //返回按钮
        findViewById(R.id.iv_login_wechat).setOnClickListener(clickedView -> onBtnClick(clickedView));                //微信登录

        this.tvCommit = findViewById(R.id.tv_login_commit);
        this.tvCommit.setOnClickListener(clickedView -> onBtnClick(clickedView));
        this.tvTitle = findViewById(R.id.tv_login_title);
        this.edPhone = findViewById(R.id.ed_login_phone);
        this.edVerification = findViewById(R.id.ed_login_verification);                 //验证码
        this.mTvSendCheck = findViewById(R.id.tv_login_codeBtn);
        TextView tvRules = findViewById(R.id.tv_login_rules);                           //规则条款
        this.mTvSendCheck.setOnClickListener(clickedView -> onBtnClick(clickedView));

        this.moreTip = findViewById(R.id.linear_login_moreTip);
        this.moreWeChat = findViewById(R.id.iv_login_wechat);

        this.mWechatTool = new WechatTool(this.act);

        // The countdown runs 60 s in 1 s steps. With 59,000 ms left, the button reads "59 秒". When
        // it finishes, the button is enabled again with retry text.
        mTimerUtils = CountDownTimerUtils.create(60000, 1000)
                .setCallback(new CountDownTimerUtils.TimerCallBack() {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        mTvSendCheck.setText(String.valueOf(millisUntilFinished / 1000) + " 秒");
                    }

                    @Override
                    public void onFinish() {
                        mTvSendCheck.setEnabled(true);
                        mTvSendCheck.setText("重新获取");
                    }
                });
        SpannableStringUtils tool = SpannableStringUtils.create("点击登录即为您同意 ", "《用户使用条款》");
        tool.setClick(1, tvRules, new ClickableSpan() {
            @Override public void onClick(@NonNull View view) {
                TermsForUsageActivity.call(LoginActivity.this.act);
            }

            @Override public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#D63632"));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        });
        // A zero highlight colour removes the tint that a tapped clickable span would otherwise
        // show.
        tvRules.setHighlightColor(0);
        tvRules.setText(tool.builder());

        // Bind mode changes only texts and visibility. The same commit handler then sends the
        // openId with the login.
        if (this.needBind) {
            this.tvTitle.setText("绑定手机");
            this.tvCommit.setText("绑定并登录");
            AppHelper.setViewState(this.moreTip, View.GONE);
            AppHelper.setViewState(this.moreWeChat, View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyApp.getApp().isLogin = true;
        // The WeChat result callback is registered here on every resume and is unregistered only
        // in onDestroy.
        WechatCallback.getInstance().register(this.mWechatCallback);
    }

    /*
    * 按钮点击事件
    * */
    private void onBtnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_login_backBtn:
                onBackPressed();
                break;
            case R.id.iv_login_wechat:
                if (this.mWechatTool != null)
                    this.mWechatTool.login();
                break;
            case R.id.tv_login_codeBtn:                                         //发送验证码
                if (!hasPhone()) {
                    showToast("请输入手机号！");
                    break;
                }
                // The button stays disabled while the request runs. PostVerificationCallback
                // enables it again on error, or starts the countdown on success.
                mTvSendCheck.setEnabled(false);
                PostVerificationCallback callback = new PostVerificationCallback(mTvSendCheck, mTimerUtils);
                ReqLoginHelper.postVerification(this.act, edPhone.getText().toString(), callback);
                break;
            case R.id.tv_login_commit:
                // A phone must be exactly 11 characters, and a code at least 4, before the
                // progress dialog opens and the request is sent.
                if (!hasPhone()) {
                    showToast("请输入正确的手机号！");
                    break;
                } else if (!hasVerification()) {
                    showToast("请输入正确的验证码！");
                    break;
                }
                showDialog(needBind ? "绑定中..." : "登录中...");
                // This disables the button to stop double submits. Both onSuccess and onError of
                // PostLoginCallback enable it again.
                view.setEnabled(false);
                String phone = edPhone.getText().toString();
                String verCode = edVerification.getText().toString();
                PostLoginCallback postLoginCallback = new PostLoginCallback(this);
                ReqLoginHelper.postLogin(this.act, phone, verCode, openId, postLoginCallback);
                break;
            default:
                break;
        }
    }

    private boolean hasPhone() {
        boolean result = false;
        if (this.edPhone != null) {
            Editable editable = this.edPhone.getText();
            // Only the length is checked, so 11 characters of any kind pass.
            result = editable != null && editable.length() == 11;
        }
        return result;
    }

    private boolean hasVerification() {
        boolean result = false;
        if (this.edVerification != null) {
            Editable editable = this.edVerification.getText();
            result = editable != null && editable.length() >= 4;
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        ScreenUtils.hideKeyboard(act);
        // In bind mode, Back returns to the plain login mode instead of closing. A second Back
        // then stops the countdown, clears isLogin and closes the screen.
        if (this.needBind) {
            this.needBind = false;
            this.openId = "";
            this.tvTitle.setText("登录");
            this.tvCommit.setText("登录");
            AppHelper.setViewState(this.moreTip, View.VISIBLE);
            AppHelper.setViewState(this.moreWeChat, View.VISIBLE);
        } else {
            cancelCountDownUtils();
            MyApp.getApp().isLogin = false;
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        ScreenUtils.hideKeyboard(act);
        cancelCountDownUtils();
        WechatCallback.getInstance().unregister();
        MyApp.getApp().isLogin = false;
        super.onDestroy();
    }

    /**
     * 停止计时器
     */
    private void cancelCountDownUtils() {
        try {
            if (this.mTimerUtils != null) {
                // The callback is cleared before cancel so that no tick or finish can update the
                // button after the screen is gone.
                this.mTimerUtils.setCallback(null);
                this.mTimerUtils.cancel();
            }
        } catch (Throwable err) {
            Logger.e("停止计时器异常", err);
        }
    }


    /**
     * This is a static class, so it holds only the button and the timer rather than the activity.
     */
    private static class PostVerificationCallback implements NetCallBack<String> {
        private TextView mTvSendCheck;
        private CountDownTimerUtils mTimerUtils;

        private PostVerificationCallback(TextView mTvSendCheck, CountDownTimerUtils mTimerUtils) {
            this.mTvSendCheck = mTvSendCheck;
            this.mTimerUtils = mTimerUtils;
        }

        @Override public void onSuccess(String message) {
            if (this.mTimerUtils != null) this.mTimerUtils.start();
            if (this.mTvSendCheck != null) {
                showToast(this.mTvSendCheck.getContext(), message);
            } else showToast(message);
        }

        @Override public void onError(String message) {
            if (this.mTvSendCheck != null) {
                showToast(this.mTvSendCheck.getContext(), message);
                this.mTvSendCheck.setEnabled(true);
            } else showToast(message);
        }
    }


    /**
     * It keeps the activity as a MyBaseActivity and casts to LoginActivity only to reach the
     * commit button and the bind fields. A null activity skips the UI work.
     */
    private static class PostLoginCallback implements NetCallBack<UserDatum> {
        private MyBaseActivity act;

        private PostLoginCallback(MyBaseActivity act) {
            this.act = act;
        }

        @Override public void onSuccess(UserDatum datum) {
            if (this.act instanceof LoginActivity)
                ((LoginActivity) this.act).tvCommit.setEnabled(true);
            // A "0" state means the login is done: the user data and access token are saved, and
            // then the screen is closed.
            if (TextUtils.equals(datum.getLoginState(), "0")) {
                UserHelper.saveUserDatum(datum);
                UserHelper.saveUserCookie(datum.getAccess_token());
                if (this.act != null) {
                    if (this.act instanceof LoginActivity)
                        ((LoginActivity) this.act).needBind = false;
                    this.act.hintDialog();
                    this.act.showToast("登录成功", false);
                    this.act.onBackPressed();
                    // The main page's login socket is started only if the app's current activity
                    // is MainMixtureActivity. Afterwards one plain event and one sticky
                    // login-success event are posted.
                    if (MyApp.getApp().act instanceof MainMixtureActivity)
                        ((MainMixtureActivity) MyApp.getApp().act).initWebLoginSocket();
                    EventBus.getDefault().post(new FinishLoginMiddleEvent());
                    EventBusUtil.sendStickyEvent(new MessageEvent<>(EventKey.LOGIN_SUCCESS));
                }
            } else if (TextUtils.equals(datum.getLoginState(), "-2")) {
                // 需要绑定手机号
                if (this.act instanceof LoginActivity) {
                    LoginActivity loginActivity = (LoginActivity) this.act;
                    loginActivity.needBind = true;
                    loginActivity.openId = datum.getOpenid();
                    loginActivity.tvTitle.setText("绑定手机");
                    loginActivity.tvCommit.setText("绑定并登录");
                    AppHelper.setViewState(loginActivity.moreTip, View.GONE);
                    AppHelper.setViewState(loginActivity.moreWeChat, View.GONE);
                }
            }
        }

        @Override public void onError(String message) {
            if (this.act instanceof LoginActivity)
                ((LoginActivity) this.act).tvCommit.setEnabled(true);
            // The dialog is hidden only when an activity is held. The error toast is shown in
            // either case.
            if (this.act != null)
                this.act.hintDialog();
            showToast(message);
        }
    }

    private NetSingleCallBack<Integer> mWechatCallback = new NetSingleCallBack<Integer>() {
        @Override public void onNetResult(int code, String msg, Integer data) {

            // A code of 0 with any data value other than 6 sends msg to postWechatLogin under
            // "login", and the result goes through the same PostLoginCallback. A code of -1 only
            // shows msg, and other codes are ignored.
            if (code == 0) {
                if (data != 6)
                    ReqLoginHelper.postWechatLogin(LoginActivity.this.act, msg, "login", new PostLoginCallback(LoginActivity.this.act));
            } else if (code == -1)
                showToast(msg, true);
        }
    };

}
