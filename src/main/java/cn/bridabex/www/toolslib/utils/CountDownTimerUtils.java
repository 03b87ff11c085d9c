/*
 * Wraps an Android CountDownTimer and sends its tick and finish events to a callback field that is
 * read at each event. create fixes the duration and the interval; start and cancel drive the
 * timer. The callback can be set before or after starting.
 */
package cn.bridabex.www.toolslib.utils;

import android.os.CountDownTimer;

/**
 * 倒计时, 回调可在中途替换或置空
 */
public class CountDownTimerUtils {
    /**
     * Read on every event rather than captured, so it can change or become null while the timer
     * runs; a null callback makes the events silent.
     */
    private TimerCallBack mCallback;
    private final CountDownTimer mTimer;

    private CountDownTimerUtils(long millisInFuture, long countDownInterval) {
        mTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (mCallback != null) mCallback.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                if (mCallback != null) mCallback.onFinish();
            }
        };
    }

    public static CountDownTimerUtils create(long millisInFuture, long countDownInterval) {
        return new CountDownTimerUtils(millisInFuture, countDownInterval);
    }

    public CountDownTimerUtils setCallback(TimerCallBack callback) {
        this.mCallback = callback;
        return this;
    }

    public void start() {
        mTimer.start();
    }

    /**
     * Cancel leaves the timer restartable; a later start runs the full duration again.
     */
    public void cancel() {
        mTimer.cancel();
    }

    public interface TimerCallBack {
        void onTick(long millisUntilFinished);

        void onFinish();
    }
}
