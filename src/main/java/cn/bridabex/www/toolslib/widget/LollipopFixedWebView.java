/*
 * Each constructor passes its context through getFixedContext before the WebView superclass sees
 * it. On API 21 and 22 that context is swapped for one built from an empty Configuration; on all
 * other levels it is passed on unchanged.
 */
package cn.bridabex.www.toolslib.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

import androidx.annotation.RequiresApi;

/**
 * 在 Android 5.x（API 21-22）上使用以新的 Configuration 创建的 Context 来构造 WebView
 */
public class LollipopFixedWebView
        extends WebView {

    public LollipopFixedWebView(Context context) {
        super(getFixedContext(context));
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs) {
        super(getFixedContext(context), attrs);
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(getFixedContext(context), attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(getFixedContext(context), attrs, defStyleAttr, defStyleRes);
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(getFixedContext(context), attrs, defStyleAttr, privateBrowsing);
    }

    private static Context getFixedContext(Context context) {
        // The range is LOLLIPOP inclusive to M exclusive, which is API 21 and 22.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // A default-constructed Configuration used as the override for the new context.
            return context.createConfigurationContext(new Configuration());
        }
        return context;
    }

}
