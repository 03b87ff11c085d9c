/*
 * Screen that hosts the React Native "game-details" component for one game, launched through call.
 * Launch parameters travel through app-wide storage rather than the intent.
 */
package com.norvinor.zqty.rn.page.child;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import cn.bridabex.www.toolslib.utils.Logger;

import com.norvinor.zqty.app.MyApp;
import com.norvinor.zqty.rn.page.MyReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

public class CompetitionDetailActivity extends MyReactActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Stores pushName "GameDetails", the game id and the status in a map under the app key
     * "click_item", then starts the activity with a bare intent. The map is written before
     * startActivity, so it is already stored when the new screen starts. A null context does
     * nothing.
     */
    public static void call(Context context, String gameId, String state) {
       if (context != null) {
           Intent intent = new Intent(context, CompetitionDetailActivity.class);
           WritableMap map = Arguments.createMap();
           map.putString("pushName", "GameDetails");
           map.putString("id", gameId);
           map.putString("status", state);
           MyApp.getApp().writeDatumByKey("click_item", map);
           context.startActivity(intent);
       }
    }

    @Nullable
    @Override
    protected String getMainComponentName() {
        return "game-details";
    }

    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        // Both overrides just return the defaults, so launch options and the root view match a
        // plain delegate.
        return new ReactActivityDelegate(this, getMainComponentName()) {
            @Override
            @Nullable
            protected Bundle getLaunchOptions() {
                return super.getLaunchOptions();
            }

            @Override
            protected ReactRootView createRootView() {
                return super.createRootView();
            }
        };
    }

    @Override
    public void onBackPressed() {
        Logger.e("返回 ======= ");
        // super handles back navigation first; finish then closes this activity explicitly.
        super.onBackPressed();
        finish();
    }
}
