/*
 * Notified when the expression panel is shown or hidden.
 */
package com.bridabex.module.input.listener;

/**
 * 表情面板显示/隐藏回调
 */
public interface OnEmotionPanelVisibilityChangeListener {
    void onShowEmojiPanel();

    void onHideEmojiPanel();
}
