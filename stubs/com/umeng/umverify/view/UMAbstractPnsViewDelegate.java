/* Stand-in for the Umeng one-tap login SDK (carrier sign-in service, not served): fills a custom part of
 * the login page. The page is never built here, so it has no views to find. */
package com.umeng.umverify.view;

import android.view.View;

public abstract class UMAbstractPnsViewDelegate {
    public abstract void onViewCreated(View view);

    public View findViewById(int id) {
        return null;
    }
}
