package com.norvinor.zqty.helper;

import com.norvinor.zqty.app.MyApp;

/**
 * Activity stack of the app, kept by the AppHelper of MyApp.
 */
public class ActivityStackManager {

    private static final ActivityStackManager sInstance = new ActivityStackManager();

    public static ActivityStackManager getInstance() {
        return sInstance;
    }

    public void finishAllActivities() {
        MyApp.getApp().getHelper().quitAllAct();
    }
}
