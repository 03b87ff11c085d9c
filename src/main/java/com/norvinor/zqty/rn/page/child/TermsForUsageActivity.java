/*
 * Screen that hosts the React Native "rule_termsForUsage" component and registers itself with the
 * app as termsForUsageAct when created.
 */
package com.norvinor.zqty.rn.page.child;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.norvinor.zqty.app.MyApp;
import com.norvinor.zqty.rn.page.MyReactActivity;

public class TermsForUsageActivity extends MyReactActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the reference is in place before the base setup runs.
        MyApp.getApp().termsForUsageAct = this;
        super.onCreate(savedInstanceState);
    }

    public static void call(Context context) {
        if (context != null) {
            Intent intent  = new Intent(context, TermsForUsageActivity.class);
            context.startActivity(intent );
        }
    }

    @Nullable
    @Override
    protected String getMainComponentName() {
        return "rule_termsForUsage";
    }

    @Override
    public void onBackPressed() {
        // A back press only finishes the activity, without calling super.
        finish();
    }
}
