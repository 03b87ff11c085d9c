package com.norvinor.zqty.widget;

import android.app.Activity;
import android.webkit.JavascriptInterface;

/**
 * Object the in-app web page reaches as window.JavaSuperinterfaceBack.
 */
public class JavaSuperinterface {

    private final Activity mActivity;

    public JavaSuperinterface(Activity activity) {
        mActivity = activity;
    }

    /**
     * The page's back button: closes the web screen. JavaScript calls arrive off the main thread.
     */
    @JavascriptInterface
    public void back() {
        mActivity.runOnUiThread(mActivity::finish);
    }
}
