/*
 * Shows a welcome screen that fades an image in while the React "welcome_page" component loads,
 * then hands off to MainMixtureActivity. A Handler, a start timestamp and the animator are shared
 * between onCreate and the finish override. Finishing is gated on 1200 ms having passed since
 * startTime. An early finish() call is deferred through the Handler, and the activity registers
 * and unregisters itself with the app helper.
 */
package com.norvinor.zqty;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.bridabex.www.toolslib.utils.Logger;

import com.norvinor.zqty.app.MyApp;
import com.norvinor.zqty.base.MyBaseReactActivity;
import com.norvinor.zqty.rn.page.MainMixtureActivity;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactRootView;
import com.bridabex.module.input.utils.StatusBarUtil;

public class MainActivity extends MyBaseReactActivity {
    private MainActivity act = this;
    /**
     * Its only message calls finish() again. This is how an early finish is retried.
     */
    private Handler mHandler;
    private ObjectAnimator animator;
    private long startTime;
    /**
     * Both the fade duration and the minimum time before leaving the screen.
     */
    private final long delayTime = 1200L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        act = this;
        // Paired with quitAct in onDestroy.
        MyApp.getApp().getHelper().addAct(MainActivity.this);
        mHandler = new Handler(msg -> {
            finish();
            return false;
        });
        // Set before super.onCreate, together with the handler, so that a finish() call during the
        // superclass setup finds them initialised.
        startTime = System.currentTimeMillis();

        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtil.setTranslucentStatus(act);
            StatusBarUtil.setStatusBarMode(act, true);
        }


        LayoutInflater layoutInflater = LayoutInflater.from(act);
        View view = layoutInflater.inflate(R.layout.activity_welcome, null);
        FrameLayout llBody = view.findViewById(R.id.frame_welcome_body);
        ImageView ivBody = view.findViewById(R.id.iv_welcome_body);
        bindBaseView(llBody, true);

        // Alpha steps 0.4, then 0.7, then 1 over delayTime.
        animator = ObjectAnimator.ofFloat(ivBody, "alpha",new float[]{0.4f,0.7f,1f} );// 从0.4f到1f 实现显示
        animator.setDuration(delayTime);
        animator.start();

        // Reset after layout work, so the 1200 ms window counts from the end of onCreate.
        startTime = System.currentTimeMillis();
    }

    /**
     * Empty body, so the back key is ignored on this screen.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void finish() {
        // Example: finish() called 500 ms after startTime gives 500, which is not > 1200. The else
        // branch queues a message for 1200 ms later, and at about 1700 ms elapsed the handler
        // calls finish again and this branch runs. A null handler skips the wait entirely.
        if ((System.currentTimeMillis() - startTime) > delayTime || mHandler == null) {
            if (mHandler != null) {
                // Drops any pending deferred finish so it cannot fire after this real finish.
                mHandler.removeMessages(0);
            }
            if (animator != null) {
                animator.cancel();
            }
            try {
                //打开主页
                Intent intent = new Intent(act, MainMixtureActivity.class);
                // A failure to open the next screen is only logged. The activity still finishes.
                startActivity(intent);
            } catch (Throwable throwable) {
                Logger.e("start main error", throwable);
            }

            super.finish();
        } else {
            // Removing first keeps at most one pending retry, however often finish() is called
            // early.
            mHandler.removeMessages(0);
            mHandler.sendEmptyMessageDelayed(0, delayTime);
        }
    }

    @Override
    public void onDestroy() {
        // Cancels the animator so it stops updating the image after destruction.
        MyApp.getApp().getHelper().quitAct(act);
        if (animator != null) {
            animator.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        return new ReactActivityDelegate(this, getMainComponentName()) {
            @Override
            protected ReactRootView createRootView() {
                return super.createRootView();
            }
        };
    }

    @Override
    protected String getMainComponentName() {
        // Name of the React component rendered by this activity.
        return "welcome_page";
    }


}
