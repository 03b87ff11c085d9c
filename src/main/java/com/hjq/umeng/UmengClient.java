package com.hjq.umeng;

import android.app.Application;

import com.umeng.commonsdk.UMConfigure;

/**
 * 友盟客户端: sets up the Umeng SDK (statistics, push).
 */
public class UmengClient {

    public static void init(Application application) {
        UMConfigure.init(application, "YOUR_UMENG_APP_KEY", "umeng", UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET");
    }
}
