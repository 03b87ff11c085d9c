/*
 * Handles a chat-room WebSocket and forwards each raw text frame through EventBusUtil without
 * parsing it. The mType given at construction picks the event: type 1 sends a CreateChatRoom event
 * with the user-details key, type 2 sends a MessageEvent with the chat-room receive key, and any
 * other type drops the frame. Binary frames and lifecycle events are only logged, and close or
 * failure clears the main-thread Handler.
 */
package com.norvinor.zqty.websocket;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.bridabex.www.toolslib.utils.Logger;

import com.norvinor.zqty.helper.EventKey;
import com.norvinor.zqty.model.MessageEvent;
import com.norvinor.zqty.utils.EventBusUtil;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

/**
 * 聊天房间
 */

public class ChatRoomSocketListener extends WebSocketListener {

    private AppCompatActivity mContext;
    private Handler mHandler;
    private static final String TAG = "ChatRoomSocketListener";
    private int mType;  //1  创建   2 聊天

    public ChatRoomSocketListener(AppCompatActivity context, int type) {
        mContext = context;
        mType = type;
        // Runs on the main looper so the Toast can be shown, and the text it shows is the Message
        // object's toString, not a payload.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Toast.makeText(mContext, msg.toString(), Toast.LENGTH_LONG).show();
            }
        };

    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        super.onOpen(webSocket, response);
        Logger.e(TAG, "ChatOpen---> ChatRoom 长链接建立成功");
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        super.onMessage(webSocket, text);
        // Type 1 frames also log the raw text under their own tag before being posted.
        if (mType == 1) {
            Logger.e("IIII", "onMessage---> ChatRoom" + text);
            EventBusUtil.sendEvent(new CreateChatRoom(EventKey.CHAT_ROOM_RECEIVE_KEY_USERDETAILS, text));
        } else if (mType == 2) {
            // Chat frames go out as unparsed text; subscribers must decode them.
            EventBusUtil.sendEvent(new MessageEvent(EventKey.CHAT_ROOM_RECEIVE_KEY, text));
        }
    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        super.onMessage(webSocket, bytes);
        Logger.e(TAG, "onMessage---> ChatRoom" + bytes);
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        super.onClosing(webSocket, code, reason);
        Logger.e(TAG, "onClosing---> ChatRoom 长链接关闭中");
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        super.onClosed(webSocket, code, reason);
        Logger.e(TAG, "onClosed---> " + " ChatRoom 长链接关闭成功");

        // Clears any pending Toast messages once the socket has closed.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        super.onFailure(webSocket, t, response);
        Logger.e(TAG, "onFailure---> ChatRoom 长链接链接失败" + t.getMessage());
        mHandler.removeCallbacksAndMessages(null);

        // Timeout and unknown-host failures log only their message, while other failures print a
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
