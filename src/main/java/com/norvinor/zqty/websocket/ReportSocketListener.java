/*
 * Shows a match-tips bottom sheet when the report WebSocket pushes a message. Each text frame is
 * parsed with Gson as a TipsMatchModel; when cmd is 102 and no sheet is showing, a
 * TipsMatchListDialog is shown, filled with the model, and queued for dismissal five seconds later
 * on the main-thread Handler. The dialog field is shared between OkHttp's callback thread and the
 * main thread. Closing the socket cancels the queued dismissal and dismisses any open sheet at
 * once.
 */
package com.norvinor.zqty.websocket;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.appcompat.app.AppCompatActivity;

import cn.bridabex.www.toolslib.utils.Logger;

import com.norvinor.zqty.dialog.TipsMatchListDialog;
import com.norvinor.zqty.model.TipsMatchModel;
import com.google.gson.Gson;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

/**
 * 报单
 */

public class ReportSocketListener extends WebSocketListener {

    private AppCompatActivity mContext;
    private Handler mHandler;
    /**
     * Volatile because it is set on the socket thread and cleared on the main thread; a non-null
     * value blocks further sheets until dismissal.
     */
    private volatile TipsMatchListDialog tipsMatchListDialog;
    private static final String TAG = "ReportSocketListener";

    public ReportSocketListener(AppCompatActivity context) {
        mContext = context;

        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Copied to a local first, so a concurrent reset cannot null it between the check
                // and dismiss.
                TipsMatchListDialog dialog = tipsMatchListDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                tipsMatchListDialog = null;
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
            TipsMatchModel model = new Gson().fromJson(text, TipsMatchModel.class);
            // Example: if two cmd-102 frames arrive two seconds apart, the second one is ignored,
            // because the first sheet stays up until its five-second dismissal runs.
            if (model.getCmd() == 102 && tipsMatchListDialog == null) {
                tipsMatchListDialog = new TipsMatchListDialog();
                tipsMatchListDialog.show(mContext.getSupportFragmentManager(), "BottomSheet");
                // 1000 * 5 gives a 5000 ms auto-dismiss, counted from the time the sheet is shown.
                mHandler.sendEmptyMessageDelayed(0, 1000 * 5);
                tipsMatchListDialog.setData(model);
            }
        } catch (Exception e) {
            // Parse errors and null models are printed and skipped.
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
        // Cancels the pending auto-dismiss before closing the sheet directly, so it is not
        // dismissed twice.
        mHandler.removeCallbacksAndMessages(null);
        TipsMatchListDialog dialog = tipsMatchListDialog;
        if (dialog != null) {
            dialog.dismiss();
            tipsMatchListDialog = null;
        }
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        super.onFailure(webSocket, t, response);
        Logger.e(TAG, "onFailure---> 长链接链接失败" + t.getMessage());
        mHandler.removeCallbacksAndMessages(null);

        // Timeouts and unknown-host errors log only their message, while other errors print a
        // stack trace.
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
