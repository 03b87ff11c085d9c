/* Stand-in for react-native-wechat's WeChatModule (sign-in and share service, not served). There is no
 * WeChat app on this device, so no WeChat response ever arrives: an intent handed on here carries
 * nothing to deliver to JS. */
package com.theweflex.react;

import android.content.Intent;

public class WeChatModule {
    public static void handleIntent(Intent intent) {
    }
}
