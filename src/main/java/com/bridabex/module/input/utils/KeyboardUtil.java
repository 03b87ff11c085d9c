/*
 * Shows and hides the soft keyboard and measures its height from the window's visible frame,
 * caching the last positive height in SharedPreferences. When no height is cached yet, init opens
 * the keyboard after 200 ms. showSoftKeyboard(true) then measures it 200 ms later and stores the
 * result in both the preferences and softKeyboardHeight. With an EditText set, showing, hiding and
 * the shown check go through that field's window. Without one, they fall back to ScreenUtils
 * helpers or to the measured height.
 */
package com.bridabex.module.input.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.bridabex.www.toolslib.utils.ScreenUtils;

/**
 * 键盘辅助函数
 */

public class KeyboardUtil {
    /**
     * Reused for every measurement and cleared before each use, so no Rect is allocated per call.
     */
    private final Rect keyboardRect = new Rect();
    //键盘高度
    protected int softKeyboardHeight;
    private  EditText editText;
    private InputMethodManager inputMethodManager;
    protected Handler handler;
    protected Activity activity;
    private SharedPreferences sharedPreferences;

    //键盘默认的高度
    protected static final int SOFT_KEYBOARD_HEIGHT_DEFAULT = 654;

    /**
     * SOFT_KEYBOARD_HEIGHT_DEFAULT is only what getSoftKeyboardHeightLocalValue returns before any
     * height has been cached in this preferences file.
     */
    private static final String EMOJI_KEYBOARD = "EmojiKeyboard";
    private static final String KEY_SOFT_KEYBOARD_HEIGHT = "SoftKeyboardHeight";


    /**
     * 键盘辅助函数
     *
     * @param activity Activity
     */
    public KeyboardUtil(Activity activity) {
        this.activity = activity;
        handler = new Handler();
        inputMethodManager = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        sharedPreferences = this.activity.getSharedPreferences(EMOJI_KEYBOARD, Context.MODE_PRIVATE);
        init();
    }

    /**
     * 设置键盘类
     * @param activity
     * @param edit 编辑框
     */
    public KeyboardUtil(Activity activity,EditText edit) {
        this.activity = activity;
        this.editText = edit;
        handler = new Handler();
        inputMethodManager = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        sharedPreferences = this.activity.getSharedPreferences(EMOJI_KEYBOARD, Context.MODE_PRIVATE);
        init();
    }

    /**
     * 设置键盘输入编辑框
     * @param edit 编辑框
     */
    public void setEditText(EditText edit){
        this.editText = edit;
    }

    public EditText getEditText(){
        return this.editText;
    }

    /**
     * 初始化视图
     */
    private void init() {
        // A height cached by an earlier run skips the probe, so the keyboard opens by itself only
        // while nothing has been stored.
        if (!sharedPreferences.contains(KEY_SOFT_KEYBOARD_HEIGHT)) {
            //如果缓存中没有键盘高度的值，则隔200ms弹出键盘，然后获取键盘高度
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showSoftKeyboard(true);
                }
            }, 200);
        }
    }

    /**
     * 获取软键盘高度，只有测试之后才可用
     * @return 键盘高度
     */
    protected int getSoftKeyboardHeight() {
        int softKeyboardHeight = getSoftKeyboardHeight(activity, keyboardRect);
        // A zero or negative reading, as when the keyboard is closed, leaves the stored value
        // untouched, so an earlier good height is kept.
        if (softKeyboardHeight > 0) {
            sharedPreferences.edit().putInt(KEY_SOFT_KEYBOARD_HEIGHT, softKeyboardHeight).apply();
        }
        return softKeyboardHeight;
    }

    /**
     * 获取键盘高度
     * @param activity
     * @param r
     * @return
     */
    public static int getSoftKeyboardHeight(Activity activity, Rect r) {
        r.setEmpty();
        // This always contains the "visible" area of the window, its value decrease
        // (and the decor view bottom is increased) when the keyboard is display.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        // Example: with screen height 2000, status bar 60 and a visible frame from 60 to 1200, the
        // result is 2000 - 1140 - 60 = 800. With the keyboard closed and the frame ending at 2000,
        // the result is 0.
        int visibleBottom = r.bottom - r.top;

        int screenheight = ScreenUtils.getScreenHeight((Context) activity);
        int statusBarHeight = ScreenUtils.getStatusBarHeight(activity);

        return screenheight - visibleBottom - statusBarHeight;
    }

    /**
     * 获取上次缓存键盘高度
     * @return 键盘高度
     */
    protected int getSoftKeyboardHeightLocalValue() {
        return sharedPreferences.getInt(KEY_SOFT_KEYBOARD_HEIGHT, SOFT_KEYBOARD_HEIGHT_DEFAULT);
    }

    /**
     * 判断是否显示键盘
     * @return
     */
    protected boolean isSoftKeyboardShown() {
        if(this.editText != null){
            return isSHowKeyboard(this.activity,this.editText);
        }
        // Without an EditText the check measures the height instead, which also caches it when it
        // is positive.
        return getSoftKeyboardHeight() > 0;
    }

    /**
     * 是否显示键盘
     * @param context
     * @param editText
     */
    public static boolean isSHowKeyboard(Context context,View editText) {
        if(context != null && editText != null){
            // 获取InputMethodManager是否显示
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // hideSoftInputFromWindow returns true only if it actually hid a keyboard, and in that
            // case the keyboard is shown again. The check therefore briefly closes and reopens a
            // visible keyboard.
            if (imm.hideSoftInputFromWindow(editText.getWindowToken(), 0)){ // 隐藏成功说明键盘已显示，重新显示
                imm.showSoftInput(editText,0);
                return true;
            }
        }
        return false;
    }

    /**
     * 显示键盘
     *
     * @param delayMills 是否在200毫秒后获取并缓存键盘高度
     */
    public void showSoftKeyboard(boolean delayMills) {
        if(editText != null){
            // Focus comes first because the input method shows for the focused view.
            editText.requestFocus();
            inputMethodManager.showSoftInput(editText,0);
        }else {
            ScreenUtils.showKeyboard(activity);
        }

        if (delayMills) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs 200 ms after the show request, giving the keyboard time to open before
                    // the visible frame is read.
                    softKeyboardHeight = getSoftKeyboardHeight();
                }
            }, 200);
        }
    }

    /**
     * 隐藏键盘
     */
    public void hideSoftKeyboard() {
        if(this.editText != null){
            inputMethodManager.hideSoftInputFromWindow(this.editText.getWindowToken(), 0);
        }else {
            ScreenUtils.hideKeyboard(activity);
        }
    }
}
