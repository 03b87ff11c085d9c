/*
 * Actions the input module delegates to its host: media picking, toasts, dialogs, the keyboard and
 * navigation.
 */
package com.bridabex.module.input.listener;

/**
 * 输入模块交给宿主处理的事件
 */
public interface OnInputImpl {
    /**
     * 调用相机或相册
     */
    void callCameraOrAlbum(int type);

    void showToast(String text);

    void showDialog();

    void hintDialog();

    void hideSoftKeyboard();

    /**
     * 发布方案后跳转
     */
    void jumperProgram();
}
