/* Stand-in for the JPush SDK (push service, not served). This device never registers with JPush, so it
 * has no registration id. */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static String getRegistrationID(Context context) {
        return "";
    }
}
