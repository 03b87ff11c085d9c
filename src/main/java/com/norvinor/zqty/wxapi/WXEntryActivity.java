package com.norvinor.zqty.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.norvinor.zqty.app.MyApp;
import com.norvinor.zqty.other.wechat.util.WechatCallback;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.theweflex.react.WeChatModule;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With isLogin set, the result goes through onResp to WechatCallback; otherwise the React
		// Native module gets the intent.
		if(MyApp.getApp().isLogin){
			IWXAPI api = WXAPIFactory.createWXAPI(this,null);
	    	api.registerApp("YOUR_WX_APP_ID");
	        // onResp finishes once a result was handed on; an intent without one closes here.
	        if (!api.handleIntent(getIntent(), this))
	            finish();
			// Cleared so later entries take the React Native path until the flag is set again.
			MyApp.getApp().isLogin=false;
		}else{
			// hand the intent over to the React Native WeChat module
			WeChatModule.handleIntent(getIntent());
			finish();
		}
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
		WechatCallback.getInstance().sendResp(resp);
		finish();
	}
}
