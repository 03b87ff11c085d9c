/*
 * Runs the login chooser screen, which offers three ways to sign in: one-key login through the
 * Umeng verify SDK, WeChat login, and a separate code-login page. One-key login works in steps.
 * initView sets up the SDK helper and its token listener. Each tap then rebuilds the auth dialog
 * config and asks for a token, and a good token is posted through ReqLoginHelper. WeChat results
 * come back through a callback registered in onResume. Both paths finish in the shared
 * PostLoginCallback, which stores the user or sends the user to binding. An EventBus event can
 * close the screen from elsewhere.
 */
package com.norvinor.zqty.ui.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bridabex.www.toolslib.listener.NetCallBack;
import cn.bridabex.www.toolslib.listener.NetSingleCallBack;

import com.alibaba.fastjson.JSON;
import com.norvinor.zqty.R;
import com.norvinor.zqty.app.MyApp;
import com.norvinor.zqty.base.mvp.BaseMvpActivity;
import com.norvinor.zqty.helper.ReqLoginHelper;
import com.norvinor.zqty.helper.UserHelper;
import com.norvinor.zqty.model.FinishLoginMiddleEvent;
import com.norvinor.zqty.model.UserDatum;
import com.norvinor.zqty.other.wechat.NewWechatTool;
import com.norvinor.zqty.other.wechat.util.WechatCallback;
import com.norvinor.zqty.page.login.LoginActivity;
import com.norvinor.zqty.rn.page.MainMixtureActivity;
import com.norvinor.zqty.rn.page.child.TermsForUsageActivity;
import com.norvinor.zqty.ui.login.contract.LoginContract;
import com.norvinor.zqty.ui.login.model.LoginModelImpl;
import com.norvinor.zqty.utils.AppUtils;
import com.norvinor.zqty.utils.StatusBarUtils;
import com.umeng.umverify.UMVerifyHelper;
import com.umeng.umverify.listener.UMAuthUIControlClickListener;
import com.umeng.umverify.listener.UMPreLoginResultListener;
import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.model.UMTokenRet;
import com.umeng.umverify.view.UMAbstractPnsViewDelegate;
import com.umeng.umverify.view.UMAuthRegisterXmlConfig;
import com.umeng.umverify.view.UMAuthUIConfig;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginMiddleActivity extends BaseMvpActivity<LoginModelImpl> implements LoginContract.View {

    /**
     * Set in initView just before initUMView, which hands it to setAuthSDKInfo, so it must be
     * assigned first.
     */
    private String secret;

    private TextView switchTV;
    private UMVerifyHelper umVerifyHelper;
    private ProgressDialog mProgressDialog;

    private int mScreenHeightDp;
    private int mScreenWidthDp;

    private UMTokenResultListener mTokenListener;

    /**
     * Holds the token from the most recent good one-key reply, the one that was sent to
     * postOnKeyLogin.
     */
    private String token;
    private NewWechatTool mWechatTool;

    /**
     * Result of checkEnvAvailable; it only decides whether the warning toast shows, and setup goes
     * on either way.
     */
    private boolean checkRet;

    /**
     * Re-registered with the WechatCallback singleton on each onResume. Code 0 with any state
     * other than 6 posts msg with the "login" tag. Code 0 with state 6 does nothing. Code -1 shows
     * msg as a toast, and all other codes are ignored.
     */
    private NetSingleCallBack<Integer> mWechatCallback = new NetSingleCallBack<Integer>() {
        @Override
        public void onNetResult(int code, String msg, Integer state) {
            if(code == 0){
                if(state != 6) {
                    //微信授权成功，提交登录
                    ReqLoginHelper.postWechatLogin(LoginMiddleActivity.this, msg, "login",
                            new PostLoginCallback(LoginMiddleActivity.this));
                }
            }else if(code == -1){
                showToast(msg, true);
            }
        }
    };

    /**
     * Shared by the one-key and WeChat paths, so both handle the server reply the same way.
     */
    private class PostLoginCallback implements NetCallBack<UserDatum> {
        private LoginMiddleActivity act;

        private PostLoginCallback(LoginMiddleActivity act) {
            this.act = act;
        }

        @Override
        public void onSuccess(UserDatum data) {
            act.hideLoading();
            // State "0" saves the user datum and access token as the cookie, then closes this
            // screen. State "-2" opens LoginActivity's bind flow with the openid. Any other state
            // only hides the loading view.
            if (TextUtils.equals(data.getLoginState(), "0")) {
                UserHelper.saveUserDatum(data);
                UserHelper.saveUserCookie(data.getAccess_token());
                if (act != null&& (act instanceof LoginMiddleActivity)) {
                    act.showToast("登录成功", false);
                    act.onBackPressed();
                    // Refreshes the web login socket only when the app's current activity, held in
                    // MyApp, is a MainMixtureActivity.
                    if (MyApp.getApp().act instanceof MainMixtureActivity) {
                        ((MainMixtureActivity) MyApp.getApp().act).initWebLoginSocket();
                    }
                    finish();
                }
            } else if (TextUtils.equals(data.getLoginState(), "-2")) {
                if ((act instanceof LoginMiddleActivity)) {
                    LoginActivity.callForBindResult(LoginMiddleActivity.this, true, data.getOpenid());
                }
            }
        }

        @Override
        public void onError(String msg) {
            // Hides loading and shows a fixed failure toast; the server's message is not shown.
            if (act != null) {
                act.hideLoading();
                act.showToast("登录失败", false);
            }
        }
    }

    @Override
    protected LoginModelImpl initPresenter() {
        return new LoginModelImpl();
    }

    @Override
    protected void initData() {
        mWechatTool = new NewWechatTool(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume, because onDestroy clears it.
        MyApp.getApp().isLogin = true;
        //注册微信回调
        WechatCallback.getInstance().register(mWechatCallback);
    }

    @Override
    protected void initView() {
        super.initView();
        //更改状态栏颜色
        StatusBarUtils.setStatusBar(Color.parseColor("#FE4949"), LoginMiddleActivity.this);

        try {
            secret = "YOUR_UMVERIFY_SECRET";
            // Wrapped so that an exception from SDK setup is only logged and the screen still
            // opens, though one-key login then has no helper.
            initUMView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initUMView() {
        // Both callbacks hop to the UI thread before touching dialogs or the SDK page.
        mTokenListener = new UMTokenResultListener() {
            @Override
            public void onTokenSuccess(final String data) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingDialog();
                        UMTokenRet tokenRet = null;
                        try {
                            // Unparseable data leaves tokenRet null, so no request is sent and the
                            // auth page stays as it is.
                            tokenRet = JSON.parseObject(data, UMTokenRet.class);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        hideLoadingDialog();
                        // A reply whose code is "600001" is skipped in the same way; any other
                        // non-null reply counts as a token.
                        if (tokenRet != null && !"600001".equals(tokenRet.getCode())) {
                            token = tokenRet.getToken();
                            // The SDK page is closed before this activity shows its own loading
                            // and posts the token.
                            umVerifyHelper.quitLoginPage();

                            showLoading();
                            ReqLoginHelper.postOnKeyLogin(LoginMiddleActivity.this, token,
                                    new PostLoginCallback(LoginMiddleActivity.this));
                        }
                    }
                });

            }

            @Override
            public void onTokenFailed(String data) {
                // On failure the SDK's loading is hidden, its page closed and the progress dialog
                // dismissed, leaving the user on this chooser.
                Log.e("xxxxxx", "onTokenFailed:" + data);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        umVerifyHelper.hideLoginLoading();
                        umVerifyHelper.quitLoginPage();
                        hideLoadingDialog();
                    }
                });
            }
        };
        //初始化授权
        umVerifyHelper = UMVerifyHelper.getInstance(LoginMiddleActivity.this, mTokenListener);
        // The instance is created with the token listener, given the secret, and only then checked
        // for environment support.
        umVerifyHelper.setAuthSDKInfo(secret);
        //判断检测当前环境的合法性是否满足要求
        checkRet = umVerifyHelper.checkEnvAvailable();
        umVerifyHelper.setAuthListener(mTokenListener);
        if (!checkRet) {
            Toast.makeText(this, "当前网络不支持，请检测蜂窝网络后重试", Toast.LENGTH_SHORT).show();
        }
        //开启日志
        umVerifyHelper.setLoggerEnable(true);
        //内置预取号功能
        umVerifyHelper.accelerateLoginPage(5000, new UMPreLoginResultListener() {
            @Override
            public void onTokenSuccess(final String accelerateSuccess) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }

            @Override
            public void onTokenFailed(String vendor, final String accelerateError) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }
        });
        // A click on any SDK UI control dismisses this activity's progress dialog.
        umVerifyHelper.setUIClickListener(new UMAuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, String jsonObj) {
                hideLoadingDialog();
            }
        });

    }

    @Override
    protected boolean isStatusBarDarkFont() {
        // Inverts the base class default for status bar font darkness.
        return !super.isStatusBarDarkFont();
    }

    @Override
    protected boolean isStatusBarEnabled() {
        // Inverts the base class default for enabling the status bar.
        return !super.isStatusBarEnabled();
    }

    /**
     * Rebuilds the dialog config on every tap, then requests a token with a 5000 ms timeout. The
     * result arrives in mTokenListener.
     */
    public void onAKeyTOlogIn(View view) {
        configLoginTokenPortDialog();
        umVerifyHelper.getLoginToken(this, 5000);
    }

    /**
     * The WeChat result comes back through mWechatCallback, not through this call.
     */
    public void onWXTOlogIn(View view) {
        if (mWechatTool != null) {
            mWechatTool.login();
        }
    }

    /**
     * Opens code login on top of this screen without finishing it.
     */
    public void onCodeTOlogIn(View view) {
        startActivity(new Intent(this, LoginActivity.class));
    }

    public void onLookAgreementBtn(View view) {
        TermsForUsageActivity.call(LoginMiddleActivity.this);
    }
    /**
     * Clears earlier XML and view configs first, so repeated taps do not add duplicate layouts.
     * API 26 uses SCREEN_ORIENTATION_BEHIND in place of sensor portrait.
     */
    private void configLoginTokenPortDialog() {

        initDynamicView();
        umVerifyHelper.removeAuthRegisterXmlConfig();
        umVerifyHelper.removeAuthRegisterViewConfig();
        int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        }
        updateScreenSize(screenOrientation);
        // Example: a 360 x 780 dp screen gives a 288 x 507 dp dialog, a 258 dp login button at
        // offset 253, the slogan at 153, the number at 203 and the switch at 303. If
        // updateScreenSize stores nothing, the fields keep earlier values, which start at 0.
        int dialogWidth = (int) (mScreenWidthDp * 0.8f);
        int dialogHeight = (int) (mScreenHeightDp * 0.65f);
        umVerifyHelper.addAuthRegisterXmlConfig(
                new UMAuthRegisterXmlConfig.Builder()
                        .setLayout(R.layout.custom_port_dialog_action_bar, new UMAbstractPnsViewDelegate() {
                            @Override
                            public void onViewCreated(View view) {
                                // The close button quits the SDK page and dismisses the progress
                                // dialog, matching the behaviour on token failure.
                                findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        umVerifyHelper.quitLoginPage();
                                        hideLoadingDialog();
                                    }
                                });
                            }
                        })
                        .build());
        // Vertical offsets are worked out from half the dialog height, so the layout scales with
        // the screen.
        umVerifyHelper.setAuthUIConfig(new UMAuthUIConfig.Builder()
                .setAppPrivacyOne("《自定义隐私协议》", "")
                .setAppPrivacyColor(Color.GRAY, Color.parseColor("#002E00"))
                .setPrivacyState(false)
                .setCheckboxHidden(true)
                .setNavHidden(true)
                .setNavColor(Color.TRANSPARENT)//导航栏颜色
                .setWebNavColor(Color.BLUE)
                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setLogoImgPath("ic_launcher")
                .setLogBtnWidth(dialogWidth - 30)
                .setLogBtnMarginLeftAndRight(15)
                .setNavReturnHidden(true)
                .setLogoOffsetY(48)
                .setLogoWidth(42)
                .setLogoHeight(42)
                .setLogBtnOffsetY(dialogHeight / 2)
                .setSloganText("为了您的账号安全，请先绑定手机号")
                .setSloganOffsetY(dialogHeight / 2 - 100)
                .setSloganTextSize(11)

                .setNumFieldOffsetY(dialogHeight / 2 - 50)
                .setSwitchOffsetY(dialogHeight / 2 + 50)
                .setSwitchAccTextSize(11)
                .setPageBackgroundPath("dialog_page_background")
                .setNumberSize(17)
                .setLogBtnHeight(28)
                .setLogBtnTextSize(16)
                .setDialogWidth(dialogWidth)
                .setDialogHeight(dialogHeight)
                .setDialogBottom(false)
                .setScreenOrientation(screenOrientation)
                .create());

    }

    /**
     * 自定义view
     */
    private void initDynamicView() {
        // Builds a label 50 dp tall, centred horizontally with a 450 dp top margin, and keeps it
        // in switchTV.
        switchTV = new TextView(getApplicationContext());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, AppUtils.dp2px(this, 50));
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        lp.setMargins(0, AppUtils.dp2px(this, 450), 0, 0);
        switchTV.setText("-----  自定义view  -----");
        switchTV.setTextColor(0xff999999);
        switchTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        switchTV.setLayoutParams(lp);

    }

    /**
     * Converts the display size from pixels to dp and stores it only when the effective rotation
     * is ROTATION_180.
     */
    private void updateScreenSize(int screenOrientation) {
        int screenHeight = AppUtils.px2dp(getApplicationContext(), AppUtils.getPhoneHeightPixels(this));
        int screenWidth = AppUtils.px2dp(getApplicationContext(), AppUtils.getPhoneWidthPixels(this));
        //获取屏幕实际方向
        int orientation = this.getWindowManager().getDefaultDisplay().getRotation();
        //获取所设置方向
        int req_orientation;
        // BEHIND is resolved to this activity's own requested orientation.
        if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_BEHIND) {
            req_orientation = this.getRequestedOrientation();
        } else {
            req_orientation = screenOrientation;
        }

        //固定横竖屏时按所设置方向判断，其余按实际屏幕方向判断
        switch (req_orientation) {
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE:
                orientation = Surface.ROTATION_180;
                break;
        }
        if (orientation == Surface.ROTATION_180) {
            mScreenWidthDp = screenWidth;
            mScreenHeightDp = screenHeight;
        }
    }


    /**
     * Creates one spinner dialog on first use and reuses it, updating the message on each call.
     */
    private void showLoadingDialog(String msg) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        mProgressDialog.setMessage(msg);
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
    }

    /**
     * Does nothing if no dialog was ever created.
     */
    private void hideLoadingDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // As in LoginActivity: once no login page is up, WeChat results go to the RN module again.
        MyApp.getApp().isLogin = false;
        super.onDestroy();
    }

    /**
     * Delivered on the main thread; any non-null event finishes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void  onFinishLoginMiddleEvent(FinishLoginMiddleEvent event){
        if (event!=null){
            finish();
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    /**
     * Returns true, which is the subscription switch that onFinishLoginMiddleEvent depends on.
     */
    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }
}
