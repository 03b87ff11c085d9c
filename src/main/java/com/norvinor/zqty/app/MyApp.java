package com.norvinor.zqty.app;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import cn.bridabex.www.toolslib.handler.CollectCrashHandler;
import cn.bridabex.www.toolslib.utils.Logger;

import com.billy.android.swipe.SmartSwipeBack;
import com.norvinor.zqty.MainActivity;
import com.norvinor.zqty.R;
import com.norvinor.zqty.base.BaseRnActivity;
import com.norvinor.zqty.base.action.SwipeAction;
import com.norvinor.zqty.helper.AppHelper;
import com.norvinor.zqty.other.OtherHelper;
import com.norvinor.zqty.page.webview.WebViewActivity;
import com.norvinor.zqty.push.MyUmengMessageHandler;
import com.norvinor.zqty.rn.page.MyReactActivity;
import com.norvinor.zqty.utils.UrlConstants;
import com.norvinor.zqty.widget.MyRefreshHeader;
import com.norvinor.zqty.widget.floatwindow.FloatWindow;
import com.norvinor.zqty.widget.floatwindow.PermissionListener;
import com.norvinor.zqty.widget.floatwindow.Util;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.hjq.toast.ToastUtils;
import com.hjq.umeng.UmengClient;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.simple.spiderman.SpiderMan;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.bridabex.module.datum.config.DatumConstants;
import com.bridabex.module.input.config.ExpressionConfig;
import com.bridabex.module.input.helper.EmotionHelper;

import java.util.LinkedHashMap;

/**
 * Application that sets up the SDKs at startup and holds app-wide state: login flag, push token,
 * React activity references and an in-memory cache.
 */
public class MyApp extends MainApplication {

    public MyReactActivity privacyAct;
    public MyReactActivity termsForUsageAct;
    public MyReactActivity act;
    public BaseRnActivity baseRnActivity;
    private static MyApp mInstance;
    private AppHelper mHelper;
    public String deviceTokens = "";
    /**
     * 是否登录
     */
    public boolean isLogin = false;

    /**
     * Kept only in memory, so it starts empty after each process start.
     */
    private LinkedHashMap<String, Object> rnCacheMap = new LinkedHashMap<>();


    //程序实例对象
    public static MyApp getApp() {
        // Normally returns the instance the system created, since the constructor stores it. Only
        // if none exists yet is one built here, with onCreate run by hand.
        if (mInstance != null) {
            return mInstance;
        }
        mInstance = new MyApp();
        mInstance.onCreate();
        return mInstance;
    }

    public MyApp() {
        // Stored at construction so getApp() works even before onCreate finishes.
        mInstance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SpiderMan.init(this);
        Logger.setLog(true);
        Logger.seSubLog(true);
        mHelper = new AppHelper();
        AppHelper.initOkHttp(this);
        OtherHelper.init(this);
        Fresco.initialize(this);
        ToastUtils.init(this);

        //region 生产环境地址
        UrlConstants.setBaseUrl(System.getProperty("zqty.server", "https://backend.example") + "/");
        ExpressionConfig.setBaseUrl(System.getProperty("zqty.server", "https://backend.example") + "/");
        DatumConstants.setBaseUrl(System.getProperty("zqty.server", "https://backend.example") + "/");
        //endregion
        EmotionHelper.reqEmotion(null);

        //友盟客户端
        UmengClient.init(this);
        PushAgent mPushAgent = PushAgent.getInstance(this);
        //注册推送服务
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                // Stays empty until registration succeeds; a failure leaves it empty.
                deviceTokens = deviceToken;
                //注册成功会返回device token
                Log.i("Umeng", "注册成功：deviceToken：-------->  " + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.e("Umeng", "注册失败：-------->  " + "s:" + s + ",s1:" + s1);
            }
        });
        //使用自定义的NotificationHandler
        mPushAgent.setNotificationClickHandler(new MyUmengMessageHandler());
        initSuspensionFrame();

        // Activities implementing SwipeAction decide per instance whether swipe-back is allowed.
        // Every other activity always allows it.
        SmartSwipeBack.activitySlidingBack(this, activity -> {
            if (activity instanceof SwipeAction) {
                return ((SwipeAction) activity).isSwipeEnable();
            }
            return true;
        });


    }


    static {
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new MyRefreshHeader(context));
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context).setDrawableSize(20));
    }




    /**
     * Builds the floating view tagged "old". Its initial Y is one third of the screen height, e.g.
     * 800 for a height of 2400.
     */
    private void initSuspensionFrame() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_suspension_frame, null);
        FloatWindow.with(getApplicationContext())
                .setTag("old")
                .setView(view)
                .setMoveType(3, 0, 0)
                .setWidth(69)                               //设置控件宽高
                .setFilter(false, MainActivity.class, WebViewActivity.class)
                .setHeight(39)
                .setX(0, 0.8f)                              //设置控件初始位置
                .setY(Util.getScreenHeight(this) / 3)
                .setParentHeight(Util.getScreenHeight(this))
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onFail() {
                    }
                })
                .setDesktopShow(false)
                .build();





    }

    @Override
    public void onTerminate() {
        super.onTerminate();

    }

    public AppHelper getHelper() {
        return mHelper;
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

    }


    /**
     * Returns null both for a missing key and for a key stored with null.
     */
    public Object readDatumByKey(String key) {
        if (rnCacheMap.keySet().contains(key)) {
            return rnCacheMap.get(key);
        } else {
            return null;
        }
    }

    /**
     * Overwriting an existing key keeps its original insertion position.
     */
    public void writeDatumByKey(String key, Object data) {
        rnCacheMap.put(key, data);
    }

    /**
     * On an uncaught exception, closes every activity the helper still tracks.
     */
    private static class UnCrashCallback implements CollectCrashHandler.Callback {

        @Override
        public void uncaughtException(Thread t, Throwable e) {
            MyApp.getApp().getHelper().quitAllAct();
        }
    }
}
