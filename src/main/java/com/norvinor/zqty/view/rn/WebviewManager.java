/*
 * Exposes a web page to React Native as the native component NativeLiveView. createViewInstance
 * inflates a layout holding an AgentWebView and sets its WebSettings for JavaScript, zoom, wide
 * viewport, DOM and database storage, file access and autoplay. The url prop then loads the
 * address into the web view of the instance it is applied to.
 */
package com.norvinor.zqty.view.rn;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.norvinor.zqty.R;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebView;

public class WebviewManager extends SimpleViewManager<View> {
    private Context mContext;

    private LinearLayout layout;
    private AgentWeb.PreAgentWeb mAgentWeb;
    private AgentWebView video_webView;
    @NonNull
    @Override
    protected View createViewInstance(@NonNull ThemedReactContext context) {
        mContext = context;
        // Inflated with no parent, so layout params are supplied when React Native mounts the
        // view.
        layout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.rn_webview, null);
        video_webView = layout.findViewById(R.id.webView);
        WebSettings webSettings = video_webView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setGeolocationEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // Lets media start without a tap, so pages can autoplay video.
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setUseWideViewPort(true);//设置此属性，可任意比例缩放
        webSettings.setAllowFileAccess(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        // The mixed-content mode setter exists only from API 21, so older devices keep their
        // default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        return layout;
    }

    @ReactProp(name = "url")
    public void setUrl(View view, String videoUrl) {
        // A null or blank URL is ignored and the current page stays loaded.
        if (videoUrl != null && videoUrl.trim().length() > 0) {
            ((AgentWebView) view.findViewById(R.id.webView)).loadUrl(videoUrl);
        }
    }

    @NonNull
    @Override
    public String getName() {
        // JavaScript refers to the component by this name.
        return "NativeLiveView";
    }
}
