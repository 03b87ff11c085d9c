package com.norvinor.zqty.other.wechat.util;

import com.google.gson.annotations.SerializedName;

/**
 * WeChat oauth answer (access token, then user info). WeChat sends errcode only on failure, so a
 * missing errcode keeps "0".
 */
public class WechatDetail {
    private String errcode = "0";
    @SerializedName("access_token")
    private String accessToken;
    private String openid;
    private String country;

    public String getErrcode() {
        return errcode;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenid() {
        return openid;
    }

    public String getCountry() {
        return country;
    }
}
