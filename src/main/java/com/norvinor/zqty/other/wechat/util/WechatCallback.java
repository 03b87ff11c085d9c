/*
 * Relays WeChat SDK responses to a single registered listener through an Android Handler. Callers
 * hand a BaseResp to sendResp, or report a bad payload with sendRespErrState. The message is
 * queued, and handleMessage later maps its error code and response type to a result code of 0 or
 * -1 plus a message text for the listener. The listener is shared state that register,
 * registerShareListener and unregister replace, and a message handled while none is set is logged
 * and dropped.
 */
package com.norvinor.zqty.other.wechat.util;

import android.os.Handler;
import android.os.Message;

import cn.bridabex.www.toolslib.listener.NetSingleCallBack;
import cn.bridabex.www.toolslib.utils.Logger;

import com.norvinor.zqty.app.MyApp;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WechatCallback implements Handler.Callback {
    private static final boolean needLog = false;
    /**
     * Shared instance, created on the first getInstance call.
     */
    private static WechatCallback mPayCallback = null;
    private NetSingleCallBack<Integer> mCallback = null;
    /**
     * Created in the constructor with this class as its callback, so messages are handled on the
     * Looper of the thread that first calls getInstance.
     */
    private static Handler mHandler;
    /**
     * Expected state string; a successful auth response is forwarded only when its state equals
     * this value.
     */
    public String wechatState = "callWechat";

    /**
     * Built-in listener for sharing: it ignores success and shows the failure text as a toast on
     * the current activity, if there is one.
     */
    private final NetSingleCallBack<Integer> mWechatShareCallback = new NetSingleCallBack<Integer>() {
        @Override
        public void onNetResult(int code, String msg, Integer data) {
            if (code == -1) {
                if (MyApp.getApp().act != null)
                    MyApp.getApp().act.showToast(msg);
            }
        }
    };

    private WechatCallback() {
        mHandler = new Handler(this);
    }

    /*单例类*/
    public static WechatCallback getInstance() {
        if (mPayCallback == null) {
            synchronized (WechatCallback.class) {
                if (mPayCallback == null) {
                    mPayCallback = new WechatCallback();
                }
            }
        }
        return mPayCallback;
    }


    /*发送微信返回的数据*/
    public void sendResp(BaseResp resp) {
        // The WeChat error code becomes the message what and the response rides in obj, so
        // handleMessage can read both.
        mHandler.sendMessage(mHandler.obtainMessage(resp.errCode, resp));
    }

    /*发送数据错误*/
    public void sendRespErrState() {
        // No obj is attached, so handleMessage sees type -1 and the default branch reports 未知错误.
        mHandler.sendMessage(mHandler.obtainMessage(-404));
    }

    /*设置支付监听*/
    public void register(NetSingleCallBack<Integer> callback) {
        // Replaces any earlier listener; only one is held at a time.
        mCallback = callback;
    }

    public void registerShareListener() {
        mCallback = mWechatShareCallback;
    }

    /*移除监听*/
    public void unregister() {
        if (mCallback != null)
            mCallback = null;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (mCallback == null) {
            Logger.e("微信回调不存在了");
            return false;
        }

        int type;
        // Payloads that are not a BaseResp, such as the -404 message, get type -1.
        if (msg.obj instanceof BaseResp) {
            type = ((BaseResp) msg.obj).getType();
        } else {
            type = -1;
        }

        // type 5: 支付返回
        switch (msg.what) {
            // Type 5 is treated as a payment response.
            case 0:
                if (type == 5) {
                    /*支付返回*/
                    mCallback.onNetResult(0, "支付成功", type);
                } else if (msg.obj instanceof SendAuth.Resp) {
                    /*授权返回*/
                    SendAuth.Resp tmpResp = (SendAuth.Resp) msg.obj;
                    // A successful auth passes its auth code as the message text; if the state is
                    // missing or differs, the listener is not called at all.
                    if (tmpResp.state != null && wechatState.equals(tmpResp.state))
                        mCallback.onNetResult(0, tmpResp.code, type);
                } else
                    mCallback.onNetResult(0, "成功", type);
                break;
            case -1:
                /*请求异常*/
                if (type == 5)
                    mCallback.onNetResult(-1, "支付异常", type);
                else
                    mCallback.onNetResult(-1, "请求异常", type);
                break;
            // Every failure reaches the listener as code -1. For example, a cancelled payment
            // arrives with what -2 and type 5 and gives onNetResult(-1, 您已取消支付, 5).
            case -2:
                /*用户取消*/
                if (type == 5) {
                    mCallback.onNetResult(-1, "您已取消支付", type);
                } else
                    mCallback.onNetResult(-1, "请求已取消", type);
                break;
            case -3:
                if (type == 5)
                    mCallback.onNetResult(-1, "发送支付请求失败", type);
                else
                    mCallback.onNetResult(-1, "发送失败", type);
                break;
            case -4:
                /*授权失败*/
                mCallback.onNetResult(-1, "您已取消授权", type);
                break;
            case -5:
                mCallback.onNetResult(-1, "该内容不支持", type);
                break;
            case -6:
                mCallback.onNetResult(-1, "签名错误", type);
                break;
            default:
                mCallback.onNetResult(-1, "未知错误", type);
        }
        return false;
    }
}
