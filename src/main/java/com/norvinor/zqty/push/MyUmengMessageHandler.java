/*
 * Handles clicks on push notifications. A custom action parses the message's JSON custom payload
 * and opens a React Native page. launchApp is overridden to do nothing, and openActivity and
 * openUrl keep the library's default behaviour.
 */
package com.norvinor.zqty.push;

import android.content.Context;

import com.norvinor.zqty.app.MyApp;
import com.norvinor.zqty.base.BaseRnActivity;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

public class MyUmengMessageHandler extends UmengNotificationClickHandler {
    @Override
    public void openActivity(Context context, UMessage msg) {
        super.openActivity(context, msg);
    }

    // Opens the RN page named by the payload's "url" field, passing its "id"
    @Override
    public void dealWithCustomAction(final Context context, UMessage msg) {
        try {
            // msg.custom must be JSON with an integer "id" and a string "url". Bad JSON or a
            // missing field throws, is caught and logged, and nothing opens.
            JSONObject jsonObject = new JSONObject(msg.custom);
            int id = jsonObject.getInt("id");
            String url = jsonObject.getString("url");

            // Only four page names are handled, and any other url value falls through without
            // action.
            if(url.equals("GameDetails")){
                // The id is passed as a string, so 42 becomes "42". The launch uses the app's
                // stored act rather than the given context.
                BaseRnActivity.startRnActivity(MyApp.getApp().act, "GameDetails", id+"", "3", null);
            }else if(url.equals("InfoDetails")){
                BaseRnActivity.startRnActivity(MyApp.getApp().act, "InfoDetails", id+"", null, null);
            }else if(url.equals("VideoDetails")){
                BaseRnActivity.startRnActivity(MyApp.getApp().act, "VideoDetails", id+"", null, null);
            }else if(url.equals("BasketballDetails")){
                BaseRnActivity.startRnActivity(MyApp.getApp().act, "BasketballDetails", id+"", "1", null);
            }
        }  catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Does not launch the app on notification click
    @Override
    public void launchApp(Context context, UMessage msg) {
    }

    @Override
    public void openUrl(Context context, UMessage msg) {
        super.openUrl(context, msg);
    }
}
