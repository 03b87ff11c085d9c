/*
 * Opens and closes four OkHttp WebSocket connections, each through its own OkHttpClient with
 * 3-second timeouts, 5-second pings and connection retry. Three URLs come from the "zqty.server"
 * system property with a leading "http" rewritten to "ws" plus a fixed path; the chat room URL is
 * given by the caller. Each init method stores its request, listener and socket in public fields,
 * sends any opening message, and posts a heartbeat runnable to a Handler five seconds later. The
 * close methods make a normal close (code 1000) of whichever socket field is non-null.
 */
package com.norvinor.zqty.helper;

import android.os.Handler;
import android.util.Log;

import com.norvinor.zqty.app.MyApp;
import com.norvinor.zqty.websocket.ChatListSocketListener;
import com.norvinor.zqty.websocket.ChatRoomSocketListener;
import com.norvinor.zqty.websocket.LoginSocketListener;
import com.norvinor.zqty.websocket.ReportSocketListener;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;

public class WebSocketHelper {

    /**
     * Each Handler is bound to the Looper of the thread that constructs this helper, so the
     * heartbeat runnables run on that thread; the chat room socket reuses heartLoginBeatHandler
     * and heartLoginBeatRunnable rather than a handler of its own.
     */
    public  Handler heartBeatHandler = new Handler();
    public  Handler heartLoginBeatHandler = new Handler();
    public  Handler heartChatListBeatHandler = new Handler();
    public static final long HEART_BEAT_RATE = 5 * 1000;//每隔5秒进行一次对长连接的心跳检测
    /**
     * The runnables are posted as whatever these fields hold when an init method runs; this class
     * never assigns them.
     */
    public  Runnable heartBeatRunnable;
    public  Runnable heartLoginBeatRunnable;
    public  Runnable heartChatListBeatRunnable;
    /**
     * Neither sendTime nor heartBeatCount is read or written within this class.
     */
    public  long sendTime = 0L;
    public  int heartBeatCount=0;
    private ChatRoomSocketListener  chatRoomSocketListener;
    public ReportSocketListener reportSocketListener;
    public LoginSocketListener loginSocketListener;
    public ChatListSocketListener chatListSocketListener;
    public Request mFootballRequest;
    public Request mLoginRequest;
    public Request mChatRoomRequest;
    public  Request mChatListRequest;
    public WebSocket mFootballWebSocket;
    public WebSocket mLoginWebSocket;
    public  WebSocket mChatListWebSocket;
    public WebSocket mChatRoomWebSocket;

    public void initFootballSocket() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(3, TimeUnit.SECONDS)//设置读取超时时间
                .writeTimeout(3, TimeUnit.SECONDS)//设置写的超时时间
                .connectTimeout(3, TimeUnit.SECONDS)//设置连接超时时间
                .pingInterval(5, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();
        mFootballRequest = new Request.Builder().url(System.getProperty("zqty.server", "wss://ws.example").replaceFirst("^http", "ws") + "/home").build();
        reportSocketListener = new ReportSocketListener(MyApp.getApp().act);
        mFootballWebSocket = okHttpClient.newWebSocket(mFootballRequest, reportSocketListener);
        // Each client serves only this one socket and a new client is built on every init call, so
        // its dispatcher's executor is shut down right after the socket is started.
        okHttpClient.dispatcher().executorService().shutdown();
        // send only enqueues the message; OkHttp transmits it once the handshake completes and
        // returns false if the socket has already closed or failed.
        mFootballWebSocket.send("{\"cmd\":\"101\"}");
        heartBeatHandler.postDelayed(heartBeatRunnable,HEART_BEAT_RATE);//开启心跳检测


    }

    public void initLoginSocket() {

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(3, TimeUnit.SECONDS)//设置读取超时时间
                .writeTimeout(3, TimeUnit.SECONDS)//设置写的超时时间
                .connectTimeout(3, TimeUnit.SECONDS)//设置连接超时时间
                .pingInterval(5, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();
        mLoginRequest = new Request.Builder().url(System.getProperty("zqty.server", "wss://ws.example").replaceFirst("^http", "ws") + "/whole").build();
        loginSocketListener = new LoginSocketListener(MyApp.getApp().act);
        mLoginWebSocket = okHttpClient.newWebSocket(mLoginRequest, loginSocketListener);
        okHttpClient.dispatcher().executorService().shutdown();
        // The stored cookie is placed in the subscription as the token, so with no cookie stored
        // the server receives an empty token.
        mLoginWebSocket.send("{\"cmd\":" + "101" + ",\"payLoad\":{\"token\":\"" +  UserHelper.readUserCookie() + "\"}}");
        heartLoginBeatHandler.postDelayed(heartLoginBeatRunnable,HEART_BEAT_RATE);//开启心跳检测
        Log.e("mLoginWebSocket","initLoginSocket: "+mLoginWebSocket);


    }

    /**
     * Unlike the other init methods, this one sends no opening message and returns the socket to
     * the caller.
     */
    public WebSocket initChatListSocket() {

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(3, TimeUnit.SECONDS)//设置读取超时时间
                .writeTimeout(3, TimeUnit.SECONDS)//设置写的超时时间
                .connectTimeout(3, TimeUnit.SECONDS)//设置连接超时时间
                .pingInterval(5, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();
        mChatListRequest = new Request.Builder().url(System.getProperty("zqty.server", "wss://ws.example").replaceFirst("^http", "ws") + "/sports_chat_list").build();
        chatListSocketListener = new ChatListSocketListener(MyApp.getApp().act);
        mChatListWebSocket = okHttpClient.newWebSocket(mChatListRequest, chatListSocketListener);
        okHttpClient.dispatcher().executorService().shutdown();
        heartChatListBeatHandler.postDelayed(heartChatListBeatRunnable,HEART_BEAT_RATE);//开启心跳检测
        return mChatListWebSocket;

    }

    public WebSocket initChatRoomSocket(String url,int type) {

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(3, TimeUnit.SECONDS)//设置读取超时时间
                .writeTimeout(3, TimeUnit.SECONDS)//设置写的超时时间
                .connectTimeout(3, TimeUnit.SECONDS)//设置连接超时时间
                .pingInterval(5, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();
        // The caller's url is used unchanged, with no scheme rewrite, and the type is handed to
        // the listener.
        mChatRoomRequest = new Request.Builder().url(url).build();
        chatRoomSocketListener = new ChatRoomSocketListener(MyApp.getApp().act,type);
        mChatRoomWebSocket = okHttpClient.newWebSocket(mChatRoomRequest, chatRoomSocketListener);
        okHttpClient.dispatcher().executorService().shutdown();
        heartLoginBeatHandler.postDelayed(heartLoginBeatRunnable,HEART_BEAT_RATE);//开启心跳检测
        return mChatRoomWebSocket;

    }



    /**
     * Only the football socket is closed here. None of the close methods nulls its field or
     * removes the heartbeat runnable already posted to a Handler.
     */
    public void closeSocket() {
        if (mFootballWebSocket != null) {
            mFootballWebSocket.close(1000, null);
            Log.e("FootballWebSocket", "closeFootballWebSocket");
        }

    }

    //断开连接
    public void closeLoginSocket() {
        if (mLoginWebSocket != null) {
            mLoginWebSocket.close(1000, null); //1000表示关闭正常
        }
    }

    public void closeChatListSocket() {
        if (mChatListWebSocket != null) {
            mChatListWebSocket.close(1000, null); //1000表示关闭正常
        }
    }

    public void closeChatRoomSocket() {
        if (mChatRoomWebSocket != null) {
            mChatRoomWebSocket.close(1000, null); //1000表示关闭正常
        }
    }

}
