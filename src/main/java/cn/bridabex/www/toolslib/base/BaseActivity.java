/*
 * Gives activities the BaseTool.UiCall methods by forwarding each one to a single BaseUiTools
 * bound to this activity. The helper is made on first use, so the dialog, toast and background
 * handler state lives there, not in the activity. onDestroy releases the dialog and the background
 * thread only if the helper was ever made, and does so before the framework teardown runs.
 */
package cn.bridabex.www.toolslib.base;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * 基础activity, 界面工具交给 {@link BaseUiTools}
 */
public class BaseActivity extends AppCompatActivity implements BaseTool.UiCall {
    /**
     * Set to this in onCreate, so it is null before that point.
     */
    protected BaseActivity act;
    private BaseUiTools mUiTools;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = this;
    }

    /**
     * Creates the helper lazily, so an activity that never shows a dialog or toast never starts
     * its thread or builds its views.
     */
    protected BaseUiTools getBaseUiTool() {
        if (mUiTools == null) {
            mUiTools = new BaseUiTools(this);
        }
        return mUiTools;
    }

    @Override
    public void showDialog(CharSequence message) {
        getBaseUiTool().showDialog(message);
    }

    @Override
    public void destroyDialog() {
        getBaseUiTool().destroyDialog();
    }

    @Override
    public void hintDialog() {
        getBaseUiTool().hintDialog();
    }

    @Override
    public AlertDialog getWindowDialog() {
        return getBaseUiTool().getWindowDialog();
    }

    @Override
    public Handler getBackgroundHandler() {
        return getBaseUiTool().getBackgroundHandler();
    }

    @Override
    public void destroyBackgroundHandler() {
        getBaseUiTool().destroyBackgroundHandler();
    }

    @Override
    public void showToast(CharSequence messageText, boolean... toServerBoolean) {
        getBaseUiTool().showToast(messageText, toServerBoolean);
    }

    @Override
    public void showToastLong(CharSequence messageText, boolean... toServerBoolean) {
        getBaseUiTool().showToastLong(messageText, toServerBoolean);
    }

    @Override
    public void showToast(CharSequence messageText, int duration, int xOffset) {
        getBaseUiTool().showToast(messageText, duration, xOffset);
    }

    @Override
    public Toast getToastView() {
        return getBaseUiTool().getToastView();
    }

    @Override
    protected void onDestroy() {
        // Reads the field instead of calling getBaseUiTool, so a helper is not built just to be
        // destroyed.
        if (mUiTools != null) {
            mUiTools.destroyDialog();
            mUiTools.destroyBackgroundHandler();
        }
        super.onDestroy();
    }
}
