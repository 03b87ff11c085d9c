/*
 * Hosts one web page in an embedded AgentWeb view that fills the activity's frame layout. The
 * static start helper passes the page address as the "url" extra, and initView reads it back and
 * sets up the status bar. initData then loads the page, syncs a token cookie for the server's
 * group path and exposes a JavaScript bridge object. It also reports soft keyboard height changes
 * as cookies. The back key, pause, resume and destroy are passed to the web view first, so they
 * rely on initData having created mAgentWeb.
 */
package com.norvinor.zqty.page.webview;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.norvinor.zqty.R;
import com.norvinor.zqty.base.BaseActivity;
import com.norvinor.zqty.helper.UserHelper;
import com.norvinor.zqty.listener.SoftKeyBoardListener;
import com.norvinor.zqty.widget.JavaSuperinterface;
import com.gyf.immersionbar.ImmersionBar;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebConfig;

public class WebViewActivity extends BaseActivity {
    private FrameLayout mFlWeb;
    private AgentWeb mAgentWeb;
    private String url;
    private View view;
    //快速加载网页
    public static void start(Context act,String url){
        // A null or empty url returns without launching anything, so no blank page is opened.
        if(TextUtils.isEmpty(url))return;
        Intent intent = new Intent(act, WebViewActivity.class);
        intent.putExtra("url",url);
        // NEW_TASK lets a non-activity Context start this activity, and EXCLUDE_FROM_RECENTS keeps
        // the task out of the recents list.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        act.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void initView() {
        // The key must match the extra name written by start.
        url = getString("url");
        mFlWeb = findViewById(R.id.fl_web);
        view = findViewById(R.id.view);
        // Pads the placeholder view by the status bar height so that page content sits below the
        // bar.
        ImmersionBar.setTitleBar(this, view);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .flymeOSStatusBarFontColor(R.color.color_main_title_txt0)
                .init();
    }

    @Override
    protected void initData() {
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(mFlWeb, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .createAgentWeb()
                .ready()
                .go(url);


        // The server base comes from the "zqty.server" system property, with a fallback default.
        // The TOKEN cookie carries the stored user cookie and is synced after go(url) has been
        // called.
        AgentWebConfig.syncCookie(System.getProperty("zqty.server", "https://h5-chat.example") + "/lottery_group", "TOKEN=" + UserHelper.readUserCookie());
        // Page scripts reach the JavaSuperinterface instance under the name
        // "JavaSuperinterfaceBack".
        mAgentWeb.getJsInterfaceHolder().addJavaObject("JavaSuperinterfaceBack", new JavaSuperinterface(this));
        SoftKeyBoardListener.setListener(WebViewActivity.this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // On show, HEIGHT gets the keyboard height and HIDE_HEIGHT is reset to 0, so the
                // page can tell which state is current. For example, a keyboard of 800 px gives
                // HEIGHT=800 and HIDE_HEIGHT=0.
                AgentWebConfig.syncCookie(System.getProperty("zqty.server", "https://h5-chat.example") + "/lottery_group", "HEIGHT=" + height);
                AgentWebConfig.syncCookie(System.getProperty("zqty.server", "https://h5-chat.example") + "/lottery_group", "HIDE_HEIGHT=0");
            }
            @Override
            public void keyBoardHide(int height) {
                AgentWebConfig.syncCookie(System.getProperty("zqty.server", "https://h5-chat.example") + "/lottery_group", "HIDE_HEIGHT=" + height);
            }
        });
    }


    //处理物理键返回
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // AgentWeb consumes the key when the page can go back in its own history. Otherwise the
        // activity's default handling runs.
        if (mAgentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // The web view is paused before the activity's own pause runs.
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        mAgentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }
}
