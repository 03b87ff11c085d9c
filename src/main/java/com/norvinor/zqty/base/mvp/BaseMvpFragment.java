/*
 * Follows the same presenter lifecycle as the activity base, but also registers this fragment as
 * the presenter's StatusAction, so the presenter can switch hint-layout states. detachView clears
 * only the view reference, so the StatusAction reference remains set after onDestroy.
 */
package com.norvinor.zqty.base.mvp;

import com.norvinor.zqty.base.BaseFragment;
import com.norvinor.zqty.base.action.StatusAction;

/**
 * Mvp抽象类
 */
public abstract class BaseMvpFragment<P extends BasePresenter> extends BaseFragment implements IBaseView, StatusAction {
    protected P mPresenter;

    @Override
    protected void initView() {
        mPresenter = initPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
            mPresenter.attachStatusActionView(this);
        }
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public void showLoading() {
        showDialog();
    }

    @Override
    public void hideLoading() {
        hideDialog();
    }

    protected abstract P initPresenter();
}
