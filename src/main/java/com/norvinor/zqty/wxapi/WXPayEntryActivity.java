/*
 * Receives WeChat payment callbacks. The launch intent and any later intent both go to the IWXAPI,
 * and onResp forwards each response to the WechatCallback singleton and closes. A launch intent
 * the API rejects reports an error state instead.
 */
package com.norvinor.zqty.wxapi;

import android.content.Intent;
import android.os.Bundle;

import cn.bridabex.www.toolslib.base.BaseActivity;

import com.norvinor.zqty.other.wechat.util.WechatCallback;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
	
	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any finish call, since the overridden finish dereferences act.
		act=this;
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		if(!api.handleIntent(getIntent(), this)) {
			WechatCallback.getInstance().sendRespErrState();
			finish();
		}
	}
	
	@Override
    public void finish() { 
		act.setVisible(false);
        super.finish(); 
    } 
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so later getIntent calls return it rather than the launch intent.
		setIntent(intent);
        api.handleIntent(intent, this);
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
