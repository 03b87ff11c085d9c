/*
 * Loading hooks a presenter calls on its view; both MVP base classes map them to a dialog.
 */
package com.norvinor.zqty.base.mvp;

/**
 * 提供接口给P层调用V层
 */
public interface IBaseView {
    void showLoading();

    void hideLoading();
}
