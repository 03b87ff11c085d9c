/*
 * Settings screen opened through the static call helper. It lays out a title bar and six tappable
 * views, sends every tap through one click handler, and asks the server for the user's
 * verification state to fill a label. The state request is sent during setup. Its reply goes to a
 * static nested callback that holds only the label, so the reply never touches the activity
 * itself. The quit item clears stored login data and then closes the screen.
 */
package com.norvinor.zqty.page.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.bridabex.www.toolslib.listener.NetCallBack;

import com.norvinor.zqty.R;
import com.norvinor.zqty.base.MyBaseActivity;
import com.norvinor.zqty.helper.AppHelper;
import com.norvinor.zqty.helper.ReqLoginHelper;
import com.norvinor.zqty.helper.UserHelper;

public class SettingActivity extends MyBaseActivity {

    /**
     * A null context returns without starting anything, so callers need not check first.
     */
    public static void call(Context context){
        if(context==null){
            return;
        }
        Intent intent=new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_user_setting);
        // act must be set before initUI, because the verification request below is sent with it.
        act=this;
        initUI();
    }

    private void initUI() {
        setStatusClipPadding(findViewById(R.id.rel_userSetting_title));
        // One listener serves all six views, and onBtnClick tells them apart by view id.
        View.OnClickListener clickListener=v -> onBtnClick(v);
        findViewById(R.id.iv_userSetting_backBtn).setOnClickListener(clickListener);
        findViewById(R.id.linear_userSetting_item00).setOnClickListener(clickListener);
        findViewById(R.id.linear_userSetting_item01).setOnClickListener(clickListener);
        findViewById(R.id.linear_userSetting_item02).setOnClickListener(clickListener);
        findViewById(R.id.linear_userSetting_item03).setOnClickListener(clickListener);
        findViewById(R.id.tv_userSetting_quit).setOnClickListener(clickListener);

        TextView tvAuth=findViewById(R.id.tv_userSetting_unAuth);
        ReqLoginHelper.postAuthState(act,new AuthCallback(tvAuth));
    }

    //0:未认证，1:待审核，2:审核成功，3:审核失败
    private static class AuthCallback implements NetCallBack<String> {

        private TextView tvAuth;

        private AuthCallback(TextView tvAuth) {
            this.tvAuth = tvAuth;
        }

        @Override
        public void onSuccess(String data) {
            // With a null label the reply does nothing.
            if(tvAuth==null){
                return;
            }
            // The reply code is first turned into a number. Any text other than "0" to "3" leaves
            // type at -1, which matches no case below, so the label keeps its layout text. For
            // example "2" gives type 2 and the label 已认证.
            int type=-1;
            switch (data){
                case "0":
                    type=0;
                    break;
                case "1":
                    type=1;
                    break;
                case "2":
                    type=2;
                    break;
                case "3":
                    type=3;
                    break;
            }
            switch (type){
                case 0:
                    tvAuth.setText("未认证");
                    break;
                case 1:
                    tvAuth.setText("审核中");
                    break;
                case 2:
                    tvAuth.setText("已认证");
                    break;
                case 3:
                    tvAuth.setText("未通过");
                    break;
            }
        }

        @Override
        public void onError(String message) {
            showToast(message);
        }
    }

    private void onBtnClick(View view) {
        int id=view.getId();
        if(id==R.id.iv_userSetting_backBtn){
            onBackPressed();
        }else if(id==R.id.linear_userSetting_item00){
            AppHelper.waitToDoWork();
        }else if(id==R.id.linear_userSetting_item01){
            AppHelper.waitToDoWork();
        }else if(id==R.id.linear_userSetting_item02){
            AppHelper.waitToDoWork();
        }else if(id==R.id.linear_userSetting_item03){
            AppHelper.waitToDoWork();
        }else if(id==R.id.tv_userSetting_quit){
            // The toast is shown, the login data cleared and the screen closed, in that order.
            showToast("已安全退出");
            UserHelper.clearLoginDatum();
            onBackPressed();
        }
    }


}
