/*
 * Screen that hosts the React Native "rule_privacy" component and registers itself with the app as
 * privacyAct when created.
 */
package com.norvinor.zqty.rn.page.child;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.norvinor.zqty.app.MyApp;
import com.norvinor.zqty.rn.page.MyReactActivity;

public class PrivacyActivity extends MyReactActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the app's reference exists before the base setup runs.
        MyApp.getApp().privacyAct = this;
        super.onCreate(savedInstanceState);
    }

    /**
     * A null context is ignored; otherwise the screen starts with no extras.
     */
    public static void call(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, PrivacyActivity.class);
            context.startActivity(intent);
        }
    }

    @Nullable
    @Override
    protected String getMainComponentName() {
        return "rule_privacy";
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
