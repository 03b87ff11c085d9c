/* Stand-in for the Umeng common SDK (statistics and push service, not served): there is no Umeng service
 * here, so init has nothing to set up. */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static void init(Context context, String key, String channel, int deviceType, String pushSecret) {
    }
}
