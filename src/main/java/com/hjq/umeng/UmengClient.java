package com.hjq.umeng;

import android.app.Application;

import com.norvinor.zqty.utils.Constants;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

/**
 * 友盟客户端: sets up the Umeng SDK (statistics, push) and the share platforms.
 */
public class UmengClient {

    public static void init(Application application) {
        UMConfigure.init(application, "YOUR_UMENG_APP_KEY", "umeng", UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET");
        PlatformConfig.setWeixin(Constants.WECHAT_APP_ID, "YOUR_WECHAT_APP_SECRET");
        PlatformConfig.setQQZone(Constants.QQ_APP_ID, Constants.QQ_APP_KEY);
    }
}
