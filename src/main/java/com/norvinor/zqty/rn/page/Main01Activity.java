package com.norvinor.zqty.rn.page;

import android.os.Build;
import android.os.Bundle;

import com.norvinor.zqty.app.MyApp;
import com.norvinor.zqty.helper.DatumHelper;
import com.bridabex.module.input.utils.StatusBarUtil;

/**
 * RN main screen with the native data page (DatumFragment) laid over it in frame_main_child,
 * shown and hidden by JS (showDatumPage / hintDatumPage).
 */
public class Main01Activity extends MyReactActivity {

    private DatumHelper mHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MyApp.getApp().act = this;
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtil.setTranslucentStatus(act);
            StatusBarUtil.setStatusBarMode(act, true);
        }
        mHelper = new DatumHelper(this);
        // The RN content goes to the bottom of the launch screen body, under the data page.
        bindBaseView(mHelper.initUI(), true);
        // Opened by JS showDatumPage from another screen: the data page shows at once.
        mHelper.changeFrameChildState(getIntent().getBooleanExtra("showDatum", false));
    }

    @Override
    protected String getMainComponentName() {
        return "main_page";
    }

    public void changeFrameChildState(boolean isShow) {
        mHelper.changeFrameChildState(isShow);
    }

    public void updateTabDatum(String id) {
        mHelper.updateTab(id);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyApp.getApp().act = this;
    }

    @Override
    protected void onDestroy() {
        if (MyApp.getApp().act == this) {
            MyApp.getApp().act = null;
        }
        super.onDestroy();
    }
}
