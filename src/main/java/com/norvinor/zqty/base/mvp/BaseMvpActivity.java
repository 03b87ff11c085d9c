/*
 * Creates the presenter in initView through initPresenter and attaches this activity as its view,
 * then detaches it in onDestroy before the parent teardown runs. A null presenter is allowed and
 * skips both steps. The presenter's loading calls map to the base activity's dialog.
 */
package com.norvinor.zqty.base.mvp;

import com.norvinor.zqty.base.BaseActivity;

/**
 * Mvp抽象类
 */
public abstract class BaseMvpActivity<P extends BasePresenter> extends BaseActivity implements IBaseView {
    protected P mPresenter;

    @Override
    protected void initView() {
        mPresenter = initPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
    }

    @Override
    protected void onDestroy() {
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
