/*
 * Switches between the soft keyboard and an expression panel of the same height. Showing the panel
 * hides the keyboard and sizes the panel from the keyboard height; hiding the panel can bring the
 * keyboard back. While one replaces the other, the content area above is pinned to its current
 * pixel height and restored 200 ms later, so it does not jump as the window resizes.
 * lockContentHeight and unlockContentHeightDelayed share the saved height and weight fields, so
 * each lock is followed by its delayed unlock.
 */
package com.bridabex.module.input.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bridabex.module.input.listener.OnEmotionPanelVisibilityChangeListener;

/**
 * 表情面板与软键盘切换: 面板取软键盘的高度, 切换时锁定内容区高度, 避免界面跳动
 */
public class EKeyboardUtil extends KeyboardUtil {
    private final View emotionPanel;
    private final View contentView;
    private OnEmotionPanelVisibilityChangeListener listener;
    private int lockedHeight;
    private float lockedWeight;

    /**
     * @param edit         输入框
     * @param emotionPanel 表情面板
     * @param contentView  面板上方的内容区
     */
    public EKeyboardUtil(Activity activity, EditText edit, View emotionPanel, View contentView) {
        this(activity, emotionPanel, contentView);
        setEditText(edit);
    }

    protected EKeyboardUtil(Activity activity, View emotionPanel, View contentView) {
        super(activity);
        this.emotionPanel = emotionPanel;
        this.contentView = contentView;
        // Resize mode makes the window shrink for the keyboard, and the keyboard starts hidden.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    public void setEmoticonPanelVisibilityChangeListener(OnEmotionPanelVisibilityChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 显示表情面板, 收起软键盘
     */
    public void showEmotionKeyboard() {
        boolean keyboardShown = isSoftKeyboardShown();
        // Uses the live keyboard height when the keyboard is up and the stored value otherwise, so
        // the panel matches the keyboard.
        int height = keyboardShown ? getSoftKeyboardHeight() : 0;
        if (height <= 0) height = getSoftKeyboardHeightLocalValue();
        // Locks only when the keyboard is up, since only then does hiding it resize the window.
        if (keyboardShown) lockContentHeight();
        hideSoftKeyboard();
        emotionPanel.getLayoutParams().height = height;
        emotionPanel.setVisibility(View.VISIBLE);
        emotionPanel.requestLayout();
        if (listener != null) listener.onShowEmojiPanel();
        if (keyboardShown) unlockContentHeightDelayed();
    }

    /**
     * 隐藏表情面板
     *
     * @param showSoftKeyboard 是否接着弹出软键盘
     */
    public void hintEmotionKeyboard(boolean showSoftKeyboard) {
        boolean panelShown = emotionPanel.getVisibility() == View.VISIBLE;
        // Locks only when the panel goes away and the keyboard comes in, the one case here where
        // one replaces the other.
        if (panelShown && showSoftKeyboard) lockContentHeight();
        if (panelShown) {
            emotionPanel.setVisibility(View.GONE);
            if (listener != null) listener.onHideEmojiPanel();
        }
        if (showSoftKeyboard) {
            showSoftKeyboard(false);
            if (panelShown) unlockContentHeightDelayed();
        }
    }

    /**
     * 返回键: 表情面板显示时只收起面板
     *
     * @return 面板是否被收起
     */
    public boolean interceptBackPress() {
        if (emotionPanel.getVisibility() == View.VISIBLE) {
            hintEmotionKeyboard(false);
            return true;
        }
        return false;
    }

    private void lockContentHeight() {
        ViewGroup.LayoutParams lp = contentView.getLayoutParams();
        if (lp == null) return;
        // For example, a height of 0 with weight 1 becomes the measured height, say 1200 px, with
        // weight 0, and the old 0 and 1 are saved for the unlock.
        lockedHeight = lp.height;
        lp.height = contentView.getHeight();
        if (lp instanceof LinearLayout.LayoutParams) {
            lockedWeight = ((LinearLayout.LayoutParams) lp).weight;
            ((LinearLayout.LayoutParams) lp).weight = 0f;
        }
        contentView.setLayoutParams(lp);
    }

    /**
     * 软键盘或面板到位后恢复内容区原来的高度
     */
    private void unlockContentHeightDelayed() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams lp = contentView.getLayoutParams();
                if (lp == null) return;
                lp.height = lockedHeight;
                if (lp instanceof LinearLayout.LayoutParams) ((LinearLayout.LayoutParams) lp).weight = lockedWeight;
                contentView.setLayoutParams(lp);
            }
        }, 200);
    }
}
