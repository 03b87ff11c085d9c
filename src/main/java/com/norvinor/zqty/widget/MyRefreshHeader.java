package com.norvinor.zqty.widget;

import android.content.Context;

/**
 * The app's default SmartRefreshLayout header. It is the datum module's header (static image
 * while pulled, GIF while refreshing), which already plays this role there.
 */
public class MyRefreshHeader extends com.bridabex.module.datum.widget.MyRefreshHeader {

    public MyRefreshHeader(Context context) {
        super(context);
    }
}
