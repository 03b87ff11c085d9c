/*
 * Keeps one WeChat api object, created and registered with the app id in init. init must run
 * before get; until then get returns null. The object is built from the application context, so it
 * does not hold on to an activity.
 */
package com.norvinor.zqty.other;

import android.content.Context;

import com.norvinor.zqty.utils.Constants;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Holds the app-wide WeChat api, registered once at startup.
 */
public class OtherHelper {
    private static OtherHelper mInstance;
    private IWXAPI mWechatApi;

    private OtherHelper(Context context) {
        mWechatApi = WXAPIFactory.createWXAPI(context, Constants.WECHAT_APP_ID, false);
        mWechatApi.registerApp(Constants.WECHAT_APP_ID);
    }

    public static void init(Context context) {
        // Each call builds a new instance and registers the app id again, replacing the earlier
        // api object.
        mInstance = new OtherHelper(context.getApplicationContext());
    }

    public static OtherHelper get() {
        return mInstance;
    }

    public IWXAPI getWechatApi() {
        return mWechatApi;
    }
}
