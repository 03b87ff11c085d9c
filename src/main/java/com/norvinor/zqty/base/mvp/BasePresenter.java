/*
 * Holds a view reference and an optional StatusAction, both set through the attach methods.
 * detachView clears only mView, so mView is null once the owning screen has been destroyed.
 */
package com.norvinor.zqty.base.mvp;

import com.norvinor.zqty.base.action.StatusAction;

/**
 * P层
 */
public class BasePresenter<V extends IBaseView> {
    protected V mView;
    protected StatusAction mStatusActionView;

    public void attachView(V view) {
        this.mView = view;
    }

    public void attachStatusActionView(StatusAction view) {
        this.mStatusActionView = view;
    }

    public void detachView() {
        mView = null;
    }
}
