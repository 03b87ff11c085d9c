/*
 * Groups the gallery list's model, view and presenter interfaces; only the view and presenter
 * declare request methods.
 */
package com.norvinor.zqty.ui.hometeam.gallery.contract;

import com.norvinor.zqty.base.mvp.IBaseView;

public interface GalleryListContract {
    interface Model {

    }

    interface View extends IBaseView {
        void reqData(String reason);
    }

    interface Presenter {
         void reqData();
    }
}
