/* Stand-in for the WeChat open SDK (sign-in/share service). No WeChat app is installed here: the api
 * says so and sends nothing (sendReq returns false). handleIntent hands on a sign-in answer (SendAuth.Resp)
 * only when the intent carries one as the extras RESP_ERR_CODE, RESP_CODE and RESP_STATE (put there by
 * whoever plays WeChat's part: no WeChat app sends any here); any other intent holds no result. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WXAPIFactory {
    public static final String RESP_ERR_CODE = "wx_resp_err_code", RESP_CODE = "wx_resp_code", RESP_STATE = "wx_resp_state";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return false;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(RESP_ERR_CODE) || handler == null) {
                    return false;
                }
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = intent.getIntExtra(RESP_ERR_CODE, -1);
                resp.code = intent.getStringExtra(RESP_CODE);
                resp.state = intent.getStringExtra(RESP_STATE);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
