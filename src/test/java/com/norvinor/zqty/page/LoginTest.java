/*
 * Covers the ways in and out of a session: SMS login started by JS's callLogin, the input checks,
 * the server kicking a session, binding a phone to a WeChat open id, the code countdown, and the
 * WeChat and one-tap paths that end with nobody logged in. LoginFlow supplies the main screen, the
 * activity opened next, and typing in the code the backend issued. The toast helper compares the
 * latest toast text. The tests share one backend and check the outcome through UserHelper after
 * polling for it.
 */
package com.norvinor.zqty.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.facebook.react.bridge.ReadableMap;
import com.norvinor.zqty.AppHost;
import com.norvinor.zqty.R;
import com.norvinor.zqty.app.MyApp;
import com.norvinor.zqty.helper.UserHelper;
import com.norvinor.zqty.other.wechat.util.WechatCallback;
import com.norvinor.zqty.page.login.LoginActivity;
import com.norvinor.zqty.rn.page.MainMixtureActivity;
import com.norvinor.zqty.ui.login.LoginMiddleActivity;
import com.norvinor.zqty.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Sign-in by SMS code (from JS's callLogin), phone binding, WeChat and one-tap, the "logged in elsewhere" frame. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @BeforeClass
    public static void startBackend() {
        AppHost.freshBackend();
    }

    /**
     * String.valueOf turns a missing toast (null) into "null", so the comparison is false instead
     * of throwing.
     */
    private static boolean toast(String text) {
        return text.equals(String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void smsLoginFromJsStoresTheUserAndHandsTheTokenToJs() {
        MainMixtureActivity main = LoginFlow.main();
        List<Object> js = new ArrayList<>();
        // Collects the data of every event the app sends to JS; the first one is expected to be
        // the login result.
        AppHost.react().addJSEventListener((name, data) -> js.add(data));
        AppHost.js().callLogin();
        LoginActivity login = LoginFlow.next(main, LoginActivity.class);
        LoginFlow.typeAndCommit(login, "13800000002", true);
        AppHost.waitFor(UserHelper::isLogin);

        assertTrue(toast("登录成功"));
        assertTrue(login.isFinishing());
        assertEquals("篮球小李", UserHelper.readUserDatum().getNickname());
        // The first event carries isLogin and loginInfo; loginInfo equals the cached user data and
        // contains the session cookie.
        ReadableMap sent = (ReadableMap) js.get(0);
        assertTrue(sent.getBoolean("isLogin"));
        assertTrue(sent.getString("loginInfo").contains(UserHelper.readUserCookie()));
        assertEquals(UserHelper.readUserCacheDatum(), sent.getString("loginInfo"));
    }

    @Test
    public void aShortPhoneAnEmptyOrWrongCodeAreRefused() {
        MainMixtureActivity main = LoginFlow.main();
        AppHost.js().callLogin();
        LoginActivity login = LoginFlow.next(main, LoginActivity.class);
        TextView phone = login.findViewById(R.id.ed_login_phone), code = login.findViewById(R.id.ed_login_verification);
        // Seven digits are refused: the toast is asserted at once, without waiting.
        phone.setText("1380000");
        login.findViewById(R.id.tv_login_codeBtn).performClick();
        assertTrue(toast("请输入手机号！"));
        phone.setText("13800000003");
        login.findViewById(R.id.tv_login_codeBtn).performClick();
        AppHost.waitFor(() -> toast("验证码已发送"));
        // Committing with the code field empty is refused at once, before any server answer.
        login.findViewById(R.id.tv_login_commit).performClick();
        assertTrue(toast("请输入正确的验证码！"));
        // A wrong code reaches the server and is rejected there, so this toast is polled for.
        code.setText("0000");
        login.findViewById(R.id.tv_login_commit).performClick();
        AppHost.waitFor(() -> toast("验证码错误"));
        assertFalse(UserHelper.isLogin());
        // After these failures nobody is logged in and the login screen stays open.
        assertFalse(login.isFinishing());
    }

    @Test
    public void theLoggedInElsewhereFrameLogsOutAndTheMyTabShowsIt() {
        MainMixtureActivity main = LoginFlow.signedIn("13800000001");
        // Opens the fourth tab, whose tv_name shows the signed-in user's nickname.
        main.findViewById(R.id.rel_mainMixture_tabbar04).performClick();
        AppHost.waitFor(() -> main.findViewById(R.id.tv_name) != null
                && "球迷老张".equals(((TextView) main.findViewById(R.id.tv_name)).getText().toString()));
        TextView name = main.findViewById(R.id.tv_name);

        // The backend's kick is expected to return 1 for this session's cookie; the app then shows
        // the elsewhere toast and logs out.
        assertEquals(1, AppHost.backend().kick(UserHelper.readUserCookie()));
        AppHost.waitFor(() -> toast("您的账号已在别处登陆，请重新登陆"));
        assertFalse(UserHelper.isLogin());
        // The name view held from before is polled until it shows the logged-out label.
        AppHost.waitFor(() -> "登录/注册".equals(name.getText().toString()));
    }

    @Test
    public void bindingModeLogsInWithThePhoneAndBindsTheOpenId() {
        MainMixtureActivity main = LoginFlow.main();
        // Binding mode with an open id changes the title and the commit label and hides the WeChat
        // button.
        LoginActivity.callForBindResult(main, true, "wx-open-7");
        LoginActivity bind = LoginFlow.next(main, LoginActivity.class);
        assertEquals("绑定手机", ((TextView) bind.findViewById(R.id.tv_login_title)).getText().toString());
        assertEquals("绑定并登录", ((TextView) bind.findViewById(R.id.tv_login_commit)).getText().toString());
        assertEquals(View.GONE, bind.findViewById(R.id.iv_login_wechat).getVisibility());

        LoginFlow.typeAndCommit(bind, "13800000003", true);
        AppHost.waitFor(UserHelper::isLogin);
        // The open id given to binding mode is stored with the user after login.
        assertEquals("wx-open-7", UserHelper.readUserDatum().getOpenid());
    }

    @Test
    public void backFromBindingModeLetsTheCodeBeAskedForAgain() {
        MainMixtureActivity main = LoginFlow.main();
        LoginActivity.callForBindResult(main, true, "wx-open-7");
        LoginActivity bind = LoginFlow.next(main, LoginActivity.class);
        TextView codeBtn = bind.findViewById(R.id.tv_login_codeBtn);
        ((TextView) bind.findViewById(R.id.ed_login_phone)).setText("13800000003");
        codeBtn.performClick();
        AppHost.waitFor(() -> toast("验证码已发送"));
        bind.onBackPressed();                                   // back to the plain login, the code's minute still running
        assertEquals("登录", ((TextView) bind.findViewById(R.id.tv_login_title)).getText().toString());
        AppHost.idle(60_000);                                   // the minute passes
        // When the countdown ends, the code button is enabled again and offers to send a new code.
        AppHost.waitFor(() -> codeBtn.isEnabled() && "重新获取".equals(codeBtn.getText().toString()));
    }

    @Test
    public void weChatAndOneTapRunUpToTheirServicesAndLogNobodyIn() {
        MainMixtureActivity main = LoginFlow.main();
        // When signed out, the my tab's name view leads to LoginMiddleActivity.
        main.findViewById(R.id.rel_mainMixture_tabbar04).performClick();
        AppHost.waitFor(() -> main.findViewById(R.id.tv_name) != null);
        main.findViewById(R.id.tv_name).performClick();
        LoginMiddleActivity middle = LoginFlow.next(main, LoginMiddleActivity.class);
        View content = middle.findViewById(android.R.id.content);

        LoginFlow.withText(content, "本机号码一键登录").performClick();
        LoginFlow.withText(content, "微信登录").performClick();
        // The WeChat button finds no WeChat app here and only shows a toast.
        assertTrue(toast("您未安装微信!"));
        // WeChat's answer as the WeChat app would hand it to WXEntryActivity
        Intent answer = new Intent().putExtra(WXAPIFactory.RESP_ERR_CODE, 0).putExtra(WXAPIFactory.RESP_CODE, "wx-code")
                .putExtra(WXAPIFactory.RESP_STATE, WechatCallback.getInstance().wechatState);
        // The answer carries WechatCallback's own state, so it matches the pending request;
        // WXEntryActivity handles it and finishes at once.
        assertTrue(AppHost.open(WXEntryActivity.class, answer).get().isFinishing());
        // The login with the returned code fails, and the app reports it with this toast.
        AppHost.waitFor(() -> toast("登录失败"));
        assertFalse(UserHelper.isLogin());
        assertFalse(MyApp.getApp().isLogin);
        // No user is recorded in UserHelper or in MyApp's login flag.
        assertNull(UserHelper.readUserDatum());
    }
}
