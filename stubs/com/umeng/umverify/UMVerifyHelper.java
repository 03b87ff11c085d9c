/* Stand-in for the Umeng one-tap login SDK (carrier sign-in service, not served). No carrier network or
 * sign-in service is reachable here: checkEnvAvailable() says no, and every token request (pre-fetch or
 * login) fails through its listener with a JSON {code, msg}. No token is ever issued and no login page
 * is shown. */
package com.umeng.umverify;

import android.content.Context;

import com.umeng.umverify.listener.UMAuthUIControlClickListener;
import com.umeng.umverify.listener.UMPreLoginResultListener;
import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.view.UMAuthRegisterXmlConfig;
import com.umeng.umverify.view.UMAuthUIConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class UMVerifyHelper {
    private static final String UNAVAILABLE = "one-tap login service not available";
    private UMTokenResultListener mTokenListener;

    private UMVerifyHelper(UMTokenResultListener listener) {
        mTokenListener = listener;
    }

    public static UMVerifyHelper getInstance(Context context, UMTokenResultListener listener) {
        return new UMVerifyHelper(listener);
    }

    public void setAuthSDKInfo(String secretInfo) {
    }

    public boolean checkEnvAvailable() {
        return false;
    }

    public void setAuthListener(UMTokenResultListener listener) {
        mTokenListener = listener;
    }

    public void setLoggerEnable(boolean enable) {
    }

    public void accelerateLoginPage(int timeout, UMPreLoginResultListener listener) {
        if (listener != null) {
            listener.onTokenFailed("", failure());
        }
    }

    public void getLoginToken(Context context, int timeout) {
        if (mTokenListener != null) {
            mTokenListener.onTokenFailed(failure());
        }
    }

    public void setUIClickListener(UMAuthUIControlClickListener listener) {
    }

    public void addAuthRegisterXmlConfig(UMAuthRegisterXmlConfig config) {
    }

    public void removeAuthRegisterXmlConfig() {
    }

    public void removeAuthRegisterViewConfig() {
    }

    public void setAuthUIConfig(UMAuthUIConfig config) {
    }

    public void hideLoginLoading() {
    }

    public void quitLoginPage() {
    }

    private static String failure() {
        try {
            return new JSONObject().put("code", "-1").put("msg", UNAVAILABLE).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
