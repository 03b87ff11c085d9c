/*
 * Declares empty view, presenter and model roles for the login screen's MVP wiring.
 */
package com.norvinor.zqty.ui.login.contract;

import com.norvinor.zqty.base.mvp.IBaseView;

public interface LoginContract {

    interface View extends IBaseView {
    }

    interface Presenter {
    }

    interface Model {
    }

}
