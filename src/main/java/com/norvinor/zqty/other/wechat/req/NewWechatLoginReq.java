/*
 * Holds the settings for a WeChat authorization request for a SuperBaseActivity and sends it
 * through the shared API from OtherHelper. Builder gathers the activity, scope (default
 * "snsapi_userinfo") and state, and build() copies them into a new request, so later builder
 * changes do not affect it. send() stops quietly for a missing or finishing activity and shows a
 * toast when WeChat is absent or too old.
 */
package com.norvinor.zqty.other.wechat.req;

import android.widget.Toast;

import cn.bridabex.www.toolslib.utils.Logger;

import com.norvinor.zqty.other.OtherHelper;
import com.hjq.base.SuperBaseActivity;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;

/**
 * explain：微信登录请求体
 */
public class NewWechatLoginReq {

    private SuperBaseActivity act;
    private String scope;
    private String state;

    /**
     * Each setter returns the same builder for chaining, and a state that is never set stays null.
     */
    public static class Builder{
        private SuperBaseActivity act;
        private String scope = "snsapi_userinfo";
        private String state;

        public Builder(SuperBaseActivity act) {
            this.act = act;
        }

        public Builder setScope(String scope) {
            this.scope = scope;
            return this;
        }

        public Builder setState(String state) {
            this.state = state;
            return this;
        }

        public NewWechatLoginReq build(){
            NewWechatLoginReq bean = new NewWechatLoginReq();
            bean.act = act;
            bean.scope = scope;
            bean.state = state;
            return bean;
        }
    }

    /**
     * Checks run in order: activity, installation, then API support. Only when all three pass is
     * the SendAuth request sent, and its boolean result is only logged.
     */
    public void send(){
        if(act==null||act.isFinishing()){
            //如果是空的则不管
            return;
        }
        IWXAPI api = OtherHelper.get().getWechatApi();
        if(!api.isWXAppInstalled()){
            //判断是否安装了微信客户端
            Toast.makeText(act.getContext(), "您未安装微信!", Toast.LENGTH_SHORT).show();
            return;
        }else if(!api.isWXAppSupportAPI()){
            //判断微信版本的支持情况
            Toast.makeText(act.getContext(), "您的微信版本太低了!", Toast.LENGTH_SHORT).show();
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        // 点击跳转页面的范围
        req.scope = scope;
        // 授权成功就跳转过来的标记
        req.state = state;
        boolean openOk = api.sendReq(req);
        Logger.e("微信登录是否启调成功" + openOk);
    }
}
