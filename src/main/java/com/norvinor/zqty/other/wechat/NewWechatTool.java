/*
 * Starts WeChat authorization, turns the code it sends back into the user's profile, and opens an
 * official-account profile page. login() writes a fresh state to the shared WechatCallback
 * instance and sends it through NewWechatLoginReq, with repeat calls throttled per instance by
 * lastTime. The public getUserInfoByWeChat trades the code for an access token, then calls the
 * private overload, which fetches the profile and hands it to the caller's callback. The two
 * requests must run in that order because the second needs the token and openid from the first.
 */
package com.norvinor.zqty.other.wechat;

import android.widget.Toast;

import cn.bridabex.www.toolslib.base.BaseActivity;
import cn.bridabex.www.toolslib.listener.NetSingleCallBack;
import cn.bridabex.www.toolslib.utils.GsonUtils;
import cn.bridabex.www.toolslib.utils.Logger;

import com.norvinor.zqty.helper.RequestHelper;
import com.norvinor.zqty.other.wechat.req.NewWechatLoginReq;
import com.norvinor.zqty.other.wechat.util.WechatCallback;
import com.norvinor.zqty.other.wechat.util.WechatDetail;
import com.hjq.base.SuperBaseActivity;
import com.tencent.mm.sdk.modelbiz.JumpToBizProfile;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.UUID;

/**
 * explain：微信登录
 */
public final class NewWechatTool {

    /**
     * Passed to showLogger on both requests as its on/off flag.
     */
    private static final boolean needLog = true;
    /**
     * Millisecond time of the last accepted login() call; it starts at 0, so the first call always
     * passes the throttle.
     */
    private long lastTime = 0;
    private SuperBaseActivity act ;

    public NewWechatTool(SuperBaseActivity act) {
        this.act = act;
    }

    public void login(){
        // Strictly greater than 10000 ms: accepted at t, a call at t+5000 gets the repeat warning,
        // t+10000 is still rejected and t+10001 goes through. Rejected calls leave lastTime
        // unchanged.
        if(System.currentTimeMillis() - lastTime > 10000){
            lastTime = System.currentTimeMillis();
            Toast.makeText(act.getContext(), "请求登录...", Toast.LENGTH_SHORT).show();
            // The state is "callWechat" plus a UUID with its hyphens removed (32 hex characters).
            // It is stored on the shared WechatCallback before the builder reads it back, so the
            // stored value and the one sent are the same string.
            WechatCallback.getInstance().wechatState = "callWechat" + UUID.randomUUID().toString().replace("-", "");
            NewWechatLoginReq.Builder builder = new NewWechatLoginReq.
                    Builder(act).
                    setState(WechatCallback.getInstance().wechatState);
            builder.build().send();
        }else {
            Toast.makeText(act.getContext(), "请勿重复请求!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Step one of two, trading the authorization code for an access token. Tagging, dialogs and
     * toasts use the act argument, not the field.
     */
    public void getUserInfoByWeChat(final BaseActivity act, String code,final NetSingleCallBack<WechatDetail> mCallback){
        RequestHelper
                .create("https://api.weixin.qq.com/sns/oauth2/access_token")
                .tag(act)
                .params("appid", "YOUR_WECHAT_APP_ID")
                .params("secret", "YOUR_WECHAT_APP_SECRET")
                .params("code", code)
                .params("grant_type", "authorization_code")
                .showLogger("请求微信token: ", needLog)
                .getStr(new RequestHelper.NetListener() {

                    @Override
                    public void onSuccess(String response) {
                        try {
                            Logger.e("获取token, 结果 = " + response);
                            WechatDetail mDetail = GsonUtils.parseJSON(response, WechatDetail.class);
                            // Continues only when errcode equals the string "0"; any other value,
                            // null included, ends with the failure toast. The loading dialog goes
                            // up here, before step two starts.
                            if("0".equals(mDetail.getErrcode())){
                                act.showDialog("载入数据");
                                getUserInfoByWeChat(act,mDetail.getAccessToken(),mDetail.getOpenid(),mDetail.getCountry(),mCallback);
                            }else {
                                act.showToast("获取微信授权失败!");
                            }
                        }catch (Exception e){
                            Logger.e("获取微信token异常",e);
                            act.showToast("授权失败！");
                            act.hintDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e("获取微信token异常",e);
                        act.showToast("授权失败！");
                        act.hintDialog();
                    }
                });
    }

    /**
     * Step two, fetching the profile with the token and openid from step one. It is private, so it
     * runs only from step one's success path.
     */
    private void getUserInfoByWeChat(final BaseActivity act, String accessToken,String openid,String lang,final NetSingleCallBack<WechatDetail> mCallback){
        RequestHelper
                .create("https://api.weixin.qq.com/sns/userinfo")
                .tag(act)
                .params("openid", openid)
                .params("access_token", accessToken)
                .params("lang", lang)
                .showLogger("开始微信请求:", needLog)
                .getStr(new RequestHelper.NetListener() {

                    @Override
                    public void onSuccess(String response) {
                        try {
                            Logger.e("微信用户信息回馈结果 = " + response);
                            WechatDetail mDetail = GsonUtils.parseJSON(response, WechatDetail.class);
                            // Only errcode "0" reaches the caller, with result code 0. The dialog
                            // shown in step one is not hidden on this path, and a null callback
                            // drops the result.
                            if("0".equals(mDetail.getErrcode())){
                                if(mCallback!=null){
                                    mCallback.onNetResult(0,"获取登录信息成功",mDetail);
                                }
                            }else {
                                act.showToast("获取登录信息失败", true);
                                act.hintDialog();
                            }
                        }catch (Exception e){
                            act.hintDialog();
                            Logger.e("获取微信信息异常",e);
                            act.showToast("获取登录信息失败", true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        act.hintDialog();
                        Logger.e("获取微信信息异常",e);
                        act.showToast("获取登录信息失败", true);
                    }
                });
    }

    /**
     * Creates its own IWXAPI instead of using the shared one from OtherHelper. The profile request
     * is sent only when the WeChat client is installed; otherwise a short toast is shown.
     */
    public void callBizProfile(){
        IWXAPI mIWXAPI = WXAPIFactory.createWXAPI(act, "YOUR_WECHAT_APP_ID", false);
        if(mIWXAPI.isWXAppInstalled()) {
            JumpToBizProfile.Req req = new JumpToBizProfile.Req();
            req.toUserName = "gh_example00000"; // 公众号原始ID
            req.extMsg = "";
            req.profileType = 0; // 普通公众号传这个
            mIWXAPI.sendReq(req);
        }else {
            Toast.makeText(act, "微信未安装", Toast.LENGTH_SHORT).show();
        }
    }
}
