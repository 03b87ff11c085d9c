/*
 * Once started, the service runs a timer thread that wakes every 60 seconds and posts a message to
 * a handler, and the handler sends the "com.norvinor.zqty.rn.event" broadcast. getInstance and the
 * constructor ask the system to start the service while isDestroy is true. onCreate clears that
 * flag, and onStartCommand launches the thread unless one is still alive. onDestroy stops the loop
 * and marks the service destroyed again.
 */
package com.norvinor.zqty.server;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import androidx.annotation.Nullable;

import cn.bridabex.www.toolslib.utils.Logger;

import com.norvinor.zqty.app.MyApp;

/**
 * Started service that sends the "com.norvinor.zqty.rn.event" broadcast about once a minute while
 * its timer thread runs.
 */
public class CompetitionService extends Service {
    private final int NOTICE_ID = 101;

    private static final boolean needLog = true;

    /**
     * Starts true, so a newly constructed instance requests a start; onCreate sets it false and
     * onDestroy sets it back to true.
     */
    private boolean isDestroy = true;
    private boolean startError = false;

    /**
     * Built lazily with double-checked locking; volatile makes the published reference visible
     * across threads.
     */
    private static volatile CompetitionService taskHelper;
    private TimeThread mTimeThread;

    public static CompetitionService getInstance() {
        if (taskHelper == null) {
            synchronized (CompetitionService.class) {
                if (taskHelper == null) {
                    taskHelper = new CompetitionService();
                } else {
                    // Reached only when another thread created the instance while this one waited
                    // for the lock; it asks for a start on that existing instance.
                    taskHelper.reStartServiceHelper(MyApp.getApp());
                }
            }
        }
        return taskHelper;
    }

    public CompetitionService() {
        reStartServiceHelper(MyApp.getApp());
    }

    /**
     * The handler binds to the looper of the thread that constructs this object, so broadcasts are
     * sent there. Only what 0 is handled, and returning false passes the message on to the
     * Handler's own handleMessage.
     */
    private Handler mEventHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                //发送通知更新赛事列表
                case 0: {
                    try {
                        if (needLog) {
                            Logger.e("后台线程","发送更新 = " +  System.currentTimeMillis());
                        }
                        sendBroadcast(new Intent("com.norvinor.zqty.rn.event"));
                    } catch (Throwable e) {
                        Logger.e("更新比赛数据异常", e);
                    }
                }
                break;

            }
            return false;
        }
    });

    @Override
    public void onCreate() {
        super.onCreate();
        isDestroy = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (mTimeThread != null) {
                mTimeThread.needRun = false;
                mTimeThread.interrupt();
            }
        } catch (Throwable e) {
            Logger.e("destroy notification error", e);
        }
        isDestroy = true;
    }

    public void reStartServiceHelper(Context context) {
        try {
            if (isDestroy) {
                // A start is requested only while isDestroy is true; a thrown error sets
                // startError, which isStartError reports.
                context.startService(new Intent(context, CompetitionService.class));
            }
        } catch (Throwable e) {
            Logger.e("启动服务异常", e);
            startError = true;
        }
    }

    public boolean isStartError() {
        return startError;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int sec = super.onStartCommand(intent, flags, startId);
        try {
            // A thread is created only when none exists or the last one has ended, so repeated
            // start commands do not run two timers. needRun is true once onCreate has cleared
            // isDestroy.
            if (mTimeThread == null || !mTimeThread.isAlive()) {
                mTimeThread = new TimeThread(!isDestroy);
                mTimeThread.mEventHandler = mEventHandler;
                mTimeThread.start();
            }
        } catch (Throwable e) {
            Logger.e("启动线程异常", e);
        }
        return sec;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private static class TimeThread extends Thread {

        /**
         * 60 * 1000 = 60000 ms, the pause before each broadcast.
         */
        private static final long betweenTime = 60 * 1000;

        private boolean needRun;
        private Handler mEventHandler;

        TimeThread(boolean need) {
            super("TimeThread");
            this.needRun = need;
        }

        @Override
        public void run() {
            super.run();
            // Each pass sleeps first, then posts message 0. An interrupt from onDestroy ends the
            // loop, but the post after the catch still runs once on that last pass.
            while (needRun) {
                try {
                    Thread.sleep(betweenTime);
                } catch (Throwable e) {
                    Logger.e("循环异常", e);
                    needRun = false;
                }
                if (mEventHandler != null) {
                    mEventHandler.sendEmptyMessage(0);
                }
            }
        }
    }
}
