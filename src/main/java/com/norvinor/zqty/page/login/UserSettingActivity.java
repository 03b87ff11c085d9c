/*
 * Activity that only runs the base class onCreate and sets no layout or views of its own.
 */
package com.norvinor.zqty.page.login;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.norvinor.zqty.base.MyBaseActivity;

public class UserSettingActivity extends MyBaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
