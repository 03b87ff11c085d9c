package com.norvinor.zqty.rn.page;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.bridabex.www.toolslib.utils.DeviceUtil;
import cn.bridabex.www.toolslib.utils.Logger;

import com.norvinor.zqty.app.MyApp;
import com.norvinor.zqty.dialog.UpdateDialog;
import com.norvinor.zqty.helper.AppHelper;
import com.norvinor.zqty.helper.OnInputPagerClickCallbackHelper;
import com.norvinor.zqty.helper.PagerMainHelper;
import com.norvinor.zqty.helper.UserHelper;
import com.norvinor.zqty.helper.WebSocketHelper;
import com.norvinor.zqty.listener.UpdateCompetitionCallback;
import com.norvinor.zqty.model.chat.ChatMSGListBean;
import com.norvinor.zqty.server.CompetitionService;
import com.norvinor.zqty.utils.GsonUtils;
import com.bridabex.module.input.helper.BroadcastHelper;
import com.bridabex.module.input.helper.PickPictureHelper;
import com.bridabex.module.input.utils.StatusBarUtil;

import okhttp3.WebSocket;

/**
 * Main screen: the native tab body (PagerMainHelper) with the RN root laid over it in
 * frame_mainMixture_body1, shown and hidden by JS. It is the app's current RN activity
 * (MyApp.act) and owns the football, login and chat list sockets.
 */
public class MainMixtureActivity extends MyReactActivity {

    private PagerMainHelper mHelper;
    private PickPictureHelper mPickPhotoHelper;
    private WebSocketHelper mSocketHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so JS calls made while RN starts already reach this screen.
        MyApp.getApp().act = this;
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtil.setTranslucentStatus(act);
        }
        mHelper = new PagerMainHelper(this);
        View rootView = mHelper.createRootView();
        FrameLayout frameRn = mHelper.initUI(rootView);
        // The RN root view set by the delegate moves from the content frame into the RN frame.
        ViewGroup content = findViewById(android.R.id.content);
        View rnRoot = content.getChildAt(0);
        if (rnRoot != null) {
            content.removeView(rnRoot);
            frameRn.addView(rnRoot);
        }
        setContentView(rootView);

        // Camera / album requests of the input module's pages end up here.
        mPickPhotoHelper = PickPictureHelper.create();
        OnInputPagerClickCallbackHelper inputCallback = new OnInputPagerClickCallbackHelper(this, mPickPhotoHelper);
        mPickPhotoHelper.setPickCallback(inputCallback);
        BroadcastHelper.getInstance().setInputTool(inputCallback);

        mSocketHelper = new WebSocketHelper();
        try {
            mSocketHelper.initFootballSocket();
            if (UserHelper.isLogin()) {
                initWebLoginSocket();
            }
        } catch (Throwable e) {
            Logger.e("init socket error", e);
        }
        // Started with each main screen, as onDestroy stops it; getInstance alone starts it once a process.
        CompetitionService.getInstance().reStartServiceHelper(this);
        // The one main screen (singleTask) offers a newer version once, as it starts.
        UpdateDialog.checkUpdate(this, DeviceUtil.getVersionName(this));
    }

    @Override
    protected String getMainComponentName() {
        return "main_page";
    }

    public PagerMainHelper getHelper() {
        return mHelper;
    }

    public void showRn() {
        mHelper.showRn();
    }

    public void hintRn() {
        mHelper.hintRn();
    }

    public void changeMainTab(int position) {
        mHelper.changeMainTab(position);
    }

    public void updateTabDatum(boolean isUpdateTab, String id) {
        mHelper.updateTab(isUpdateTab, id);
    }

    public void updateUserFragmentData() {
        mHelper.updateUserFragmentData();
    }

    public void scrollPage2Bg(int position) {
        mHelper.scrollPage2Bg(position);
    }

    /**
     * Opens the sockets that need the login token: "logged in elsewhere" and the chat list. The
     * chat list answers with the whole list, then each new message (sticky event 153).
     */
    public void initWebLoginSocket() {
        try {
            closeWebSocket();
            mSocketHelper.initLoginSocket();
            WebSocket chatListSocket = mSocketHelper.initChatListSocket();
            ChatMSGListBean bean = new ChatMSGListBean();
            bean.setCmd("101");
            bean.setToken(UserHelper.readUserCookie());
            chatListSocket.send(GsonUtils.beanToString(bean));
        } catch (Throwable e) {
            Logger.e("init login socket error", e);
        }
    }

    /**
     * Closes the sockets opened for the logged-in user (on logout).
     */
    public void closeWebSocket() {
        if (mSocketHelper != null) {
            mSocketHelper.closeLoginSocket();
            mSocketHelper.closeChatListSocket();
        }
    }

    @Override
    protected UpdateCompetitionCallback getUpdateComptitionCallback() {
        return () -> mHelper.updateListDatum();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyApp.getApp().act = this;
        if (mHelper != null) {
            mHelper.onResumeActivity();
        }
    }

    @Override
    public void onBackPressed() {
        if (mHelper.isShowRn()) {
            mHelper.hintRn();
        } else if (!mHelper.onBackPressDone()) {
            if (AppHelper.isDoublePress()) {
                super.onBackPressed();
            } else {
                showToast("再按一次退出");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a pick this screen started for the input pages (mode set) is its own; the feedback
        // popup's album result, handed on by super, would otherwise read as an empty pick here.
        if (mPickPhotoHelper.getShowMode() != 0) mPickPhotoHelper.onActivityResult(requestCode, resultCode, data);
        mHelper.onResult4Activity(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mHelper.onPermissionsResult4Activity(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        if (mHelper != null) {
            mHelper.onDestroyActivity();
        }
        closeWebSocket();
        if (mSocketHelper != null) {
            mSocketHelper.closeSocket();
        }
        stopService(new Intent(this, CompetitionService.class));
        if (MyApp.getApp().act == this) {
            MyApp.getApp().act = null;
        }
        super.onDestroy();
    }
}
