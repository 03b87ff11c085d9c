/*
 * Relays input-tool events to one registered implementation on the main thread, and sends article
 * or discussion data as app-internal broadcasts. Each OnInputImpl call on the singleton becomes a
 * Handler message with its own `what` code, plus an argument in `obj` where one is needed. The
 * main-looper callback turns that code back into the same call on `tool`. Calls can come from any
 * thread, but `tool` only ever runs on the main thread, in the order the messages were sent.
 */
package com.bridabex.module.input.helper;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.bridabex.www.toolslib.utils.Logger;

import com.bridabex.module.input.config.ExpressionConfig;
import com.bridabex.module.input.listener.OnInputImpl;
import com.bridabex.module.input.model.DiscussDatum;
import com.bridabex.module.input.model.UserUploadDatum;

/**
 * 输入工具回调事件, 通过主线程 Handler 转发给实现类
 */
public class BroadcastHelper implements OnInputImpl {

    /**
     * 实现类对象
     */
    private OnInputImpl tool;

    /**
     * Lazily created singleton; volatile so that the double-checked locking in getInstance never
     * hands out a half-built instance.
     */
    private static volatile BroadcastHelper mBHelper;

    /**
     * 发送文章广播
     */
    public static void sendArticleBroadcast(Context context, UserUploadDatum datum) {
        // A null context sends nothing and reports nothing to the caller.
        if (context != null) {
            Intent intent = new Intent();
            intent.setAction("com.bridabex.module.input.input");
            intent.putExtra("module_input_key", ExpressionConfig.Code_Article);
            intent.putExtra("module_input_datum", datum);
            // Setting the package limits delivery to receivers inside this app; both senders use
            // the same action and extra keys, so a receiver tells them apart by
            // "module_input_key".
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        }
    }

    /**
     * 发送评论广播
     */
    public static void sendDiscussBroadcast(Context context, DiscussDatum datum) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setAction("com.bridabex.module.input.input");
            intent.putExtra("module_input_key", ExpressionConfig.Code_Discuss);
            intent.putExtra("module_input_datum", datum);
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        }
    }

    /**
     * The first null check skips locking once the instance exists; the second, inside the lock,
     * stops two threads that both saw null from each building one.
     */
    public static BroadcastHelper getInstance() {
        if (mBHelper == null) {
            synchronized (BroadcastHelper.class) {
                if (mBHelper == null) {
                    mBHelper = new BroadcastHelper();
                }
            }
        }
        return mBHelper;
    }

    private BroadcastHelper() {

    }

    /**
     * The main-thread callback reads `tool` only when a message is handled, so messages already
     * queued go to whatever tool is set at that moment; while it is null they are dropped.
     */
    public void setInputTool(OnInputImpl tool) {
        this.tool = tool;
    }


    @Override
    public void callCameraOrAlbum(int type) {
        if (mHandler != null) {
            // The int is boxed into `obj`, and the callback casts it back with (int) msg.obj.
            Message message = mHandler.obtainMessage(32, type);
            mHandler.sendMessage(message);
        }
    }


    @Override
    public void jumperProgram() {
        if (mHandler != null) {
            mHandler.sendEmptyMessage(300);
        }
    }


    @Override
    public void showToast(String text) {
        if (mHandler != null) {
            // A null text reaches the tool as the string "null", because the callback uses
            // String.valueOf on `obj`.
            Message message = mHandler.obtainMessage(64, text);
            mHandler.sendMessage(message);
        }
    }

    @Override
    public void showDialog() {
        if (mHandler != null) {
            mHandler.sendEmptyMessage(128);
        }
    }

    @Override
    public void hintDialog() {
        if (mHandler != null) {
            mHandler.sendEmptyMessage(256);
        }
    }

    @Override
    public void hideSoftKeyboard() {
        if (mHandler != null) {
            mHandler.sendEmptyMessage(16);
        }
    }

    /**
     * Maps each message code back to its method: 16 hide keyboard, 32 camera/album, 64 toast, 128
     * show dialog, 256 hide dialog, 300 jump. Any Throwable from the tool is logged and does not
     * escape the looper. Returning false lets the Handler's own handleMessage run afterwards.
     */
    private Handler.Callback mEventCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            try {
                if (msg.what == 16) {   // 隐藏键盘
                    if (tool != null) tool.hideSoftKeyboard();
                } else if (msg.what == 32) {  // 相机或相册调用
                    if (tool != null) tool.callCameraOrAlbum((int) msg.obj);
                } else if (msg.what == 64) { // 提示信息
                    if (tool != null) tool.showToast(String.valueOf(msg.obj));
                } else if (msg.what == 128) { // 加载
                    if (tool != null) tool.showDialog();
                } else if (msg.what == 256) { // 隐藏加载圈
                    if (tool != null) tool.hintDialog();
                } else if (msg.what == 300) { // 跳转程序
                    if (tool != null) tool.jumperProgram();
                }
            } catch (Throwable throwable) {
                Logger.e("event error", throwable);
            }
            return false;
        }
    };

    /**
     * Must stay below mEventCallback, because field initializers run in textual order; placed
     * earlier, it would be built with a null callback and no event would reach `tool`.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper(), mEventCallback);

}
