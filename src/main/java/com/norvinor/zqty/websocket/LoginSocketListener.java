/*
 * Listens on the login WebSocket for a forced logout. A text frame whose JSON code reads "-2"
 * makes the main-thread Handler show a notice, clear the stored login data, and, if the app's
 * current activity is MainMixtureActivity, refresh its user fragment. Every other frame, binary
 * frames and lifecycle events are only logged. The Handler hop is needed because OkHttp runs these
 * callbacks off the main thread, and the Toast and view updates need the main looper.
 */
package com.norvinor.zqty.websocket;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.bridabex.www.toolslib.utils.Logger;

import com.norvinor.zqty.app.MyApp;
import com.norvinor.zqty.helper.UserHelper;
import com.norvinor.zqty.rn.page.MainMixtureActivity;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.json.JSONObject;

/**
 * 登录
 */

public class LoginSocketListener extends WebSocketListener {

    private AppCompatActivity mContext;
    private Handler mHandler;
    private static final String TAG = "LoginSocketListener";

    public LoginSocketListener(AppCompatActivity context) {
        mContext = context;

        // Every message, whatever its what value, runs the full logout path: notice, clearing
        // login data, and refreshing the user screen.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Toast.makeText(mContext, "您的账号已在别处登陆，请重新登陆", Toast.LENGTH_LONG).show();
                UserHelper.clearLoginDatum();

                // Only MainMixtureActivity gets its user view refreshed; for any other current
                // activity only the login data is cleared.
                if (MyApp.getApp().act instanceof MainMixtureActivity) {
                    MainMixtureActivity main = ((MainMixtureActivity)MyApp.getApp().act);
                    main.updateUserFragmentData();
                }
            }
        };
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        super.onOpen(webSocket, response);
        Logger.e(TAG, "open---> 长链接建立成功");
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        super.onMessage(webSocket, text);
        Logger.e(TAG, "onMessage---> " + text);
        try {
            JSONObject result = new JSONObject(text);
            // Read as a string, so a numeric -2 or the text "-2" both match; a missing code throws
            // and is caught below.
            String code = result.getString("code");
            if (code.equals("-2")) {
                // A zero delay just moves the logout steps onto the main thread.
                mHandler.sendEmptyMessageDelayed(0, 0);
            }
        } catch (Exception e) {
            // Invalid JSON is printed and ignored, and the session is left as it is.
            e.printStackTrace();
        }

    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        super.onMessage(webSocket, bytes);
        Logger.e(TAG, "onMessage---> " + bytes);
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        super.onClosing(webSocket, code, reason);
        Logger.e(TAG, "onClosing---> 长链接关闭中");
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        super.onClosed(webSocket, code, reason);
        Logger.e(TAG, "onClosed---> " + "长链接关闭成功");
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        super.onFailure(webSocket, t, response);
        Logger.e(TAG, "onFailure---> 长链接链接失败" + t.getMessage());

        // Timeouts and unknown hosts log only their message, while other failures print the whole
        // trace.
        if (t instanceof SocketTimeoutException) {
            //判断超时异常
            Logger.e(TAG, t.getMessage());
        } else if (t instanceof UnknownHostException) {
            //判断网络异常
            Logger.e(TAG, t.getMessage());
        } else {
            t.printStackTrace();
        }

    }
}
