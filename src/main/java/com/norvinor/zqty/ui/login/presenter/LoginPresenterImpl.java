/*
 * Login presenter bound to the login contract's view type; it only holds a model that it creates
 * when constructed.
 */
package com.norvinor.zqty.ui.login.presenter;

import com.norvinor.zqty.base.mvp.BasePresenter;
import com.norvinor.zqty.ui.login.contract.LoginContract;
import com.norvinor.zqty.ui.login.model.LoginModelImpl;

public class LoginPresenterImpl extends BasePresenter<LoginContract.View> implements LoginContract.Presenter {


    private LoginModelImpl model;

    public LoginPresenterImpl() {
        model = new LoginModelImpl();
    }


}
