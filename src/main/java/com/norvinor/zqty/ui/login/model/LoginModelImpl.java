/*
 * Empty login model; it takes its behaviour from BasePresenter, used here with no type argument.
 */
package com.norvinor.zqty.ui.login.model;

import com.norvinor.zqty.base.mvp.BasePresenter;
import com.norvinor.zqty.ui.login.contract.LoginContract;

public class LoginModelImpl extends BasePresenter implements LoginContract.Model {
}
