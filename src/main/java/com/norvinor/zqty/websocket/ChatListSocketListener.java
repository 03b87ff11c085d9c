/*
 * Handles the chat-list WebSocket through OkHttp callbacks. Each text frame is read as a JSON
 * envelope with a numeric code and a data string, and the data is turned into ChatListModel
 * objects with Gson and posted through EventBusUtil. Binary frames and lifecycle events are only
 * logged. On close or failure, the main-thread Handler is cleared of any pending messages.
 */
package com.norvinor.zqty.websocket;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.appcompat.app.AppCompatActivity;

import cn.bridabex.www.toolslib.utils.Logger;

import com.norvinor.zqty.helper.EventKey;
import com.norvinor.zqty.model.ChatListModel;
import com.norvinor.zqty.model.MessageEvent;
import com.norvinor.zqty.utils.EventBusUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.json.JSONObject;

/**
 * 聊天列表
 */

public class ChatListSocketListener extends WebSocketListener {

    private AppCompatActivity mContext;
    private Handler mHandler;
    private static final String TAG = "ChatListSocketListener";

    public ChatListSocketListener(AppCompatActivity context) {
        mContext = context;

        // Bound to the main looper; its handleMessage adds nothing beyond the superclass call.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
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
            // getInt throws if code is missing or not numeric, and getString throws if data is
            // missing; both errors land in the catch below, and the frame is dropped.
            JSONObject result = new JSONObject(text);
            int code = result.getInt("code");
            String data = result.getString("data");
            // Code 0 carries the whole list as a JSON array, and code 1000 carries one item. Both
            // go out as event 153, so subscribers must check whether the payload is a List or a
            // single ChatListModel. Only the list is sticky. Other codes are ignored.
            if (code == 0) {
                // A TypeToken keeps the generic element type, so Gson builds ChatListModel items
                // rather than plain maps.
                List<ChatListModel> list = new Gson().fromJson(data, new TypeToken<List<ChatListModel>>() {}.getType());
                EventBusUtil.sendStickyEvent(new MessageEvent(EventKey.PUSH_MSG_LIST_DATA, list));
            } else if (code == 1000) {
                ChatListModel chatListModel = new Gson().fromJson(data, ChatListModel.class);
                EventBusUtil.sendEvent(new MessageEvent(EventKey.PUSH_MSG_LIST_DATA, chatListModel));
            }
        } catch (Exception e) {
            // Malformed frames are printed and skipped, and the socket stays open.
            e.printStackTrace();
        }
    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        super.onMessage(webSocket, bytes);
        // Binary frames are logged only and never parsed.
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
        Logger.e(TAG, "onClosed---> 长链接关闭成功");
        // Drops anything still queued on the main thread once the socket has closed.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        super.onFailure(webSocket, t, response);
        Logger.e(TAG, "onFailure---> 长链接链接失败" + t.getMessage());
        mHandler.removeCallbacksAndMessages(null);

        // Timeouts and unknown hosts log only the message, while any other failure prints the full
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
