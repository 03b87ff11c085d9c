/*
 * Fetches the expression image URLs from the server and fills
 * ExpressionConfig.allExpressionUrlTable, one entry per known expression name. Each name missing
 * from the reply gets the local label from ExpressionConfig.newLabel instead. The caller learns
 * the outcome only through the NetCallBack.
 */
package com.bridabex.module.input.helper;

import android.text.TextUtils;

import cn.bridabex.www.toolslib.listener.NetCallBack;

import com.bridabex.module.input.config.ExpressionConfig;

import org.json.JSONObject;

/**
 * 表情助手
 **/
public class EmotionHelper {

    /**
     * 请求EMOTION
     */
    public static void reqEmotion(final NetCallBack<String> callBack) {
        // The request is asynchronous; the table is written only inside onSuccess, so it can be
        // read before it is filled.
        RequestHelper.create(ExpressionConfig.getUrl(ExpressionConfig.EmotionUrl))
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String json) {
                        try {
                            JSONObject object = new JSONObject(json);
                            String code = object.getString("code");
                            // The code is compared as a string; JSONObject.getString coerces a
                            // numeric 0 to "0", so both forms match.
                            if (TextUtils.equals("0", code)) {
                                JSONObject jsonObject = object.getJSONObject("data");
                                // Each name from allExpressionEnTable is looked up on its own, so
                                // one missing or bad key falls back for that name only and the
                                // loop goes on.
                                for (String item : ExpressionConfig.allExpressionEnTable.values()) {
                                    try {
                                        String network = jsonObject.getString(item);
                                        ExpressionConfig.allExpressionUrlTable.put(item, network);
                                    } catch (Throwable ignored) {
                                        ExpressionConfig.allExpressionUrlTable.put(item, ExpressionConfig.newLabel(item));
                                    }
                                }
                                // Success reports "ok"; a non-zero code reports the server msg and a
                                // failure a fixed text, both through onError.
                                if (callBack != null) callBack.onSuccess("ok");
                            } else {
                                if (callBack != null) callBack.onError(object.getString("msg"));
                            }
                        } catch (Throwable throwable) {
                            // A JSON parse or key failure outside the per-item try, such as no
                            // "code", lands in onError and reports the fixed network-error text.
                            onError(throwable);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // HTTP status codes are ignored; only onSuccess and onError reach the
                        // callback.
                        throwable.printStackTrace();
                        if (callBack != null) callBack.onError("网络异常");
                    }

                    @Override
                    public void onHttpCode(int code) {

                    }
                });
    }
}
