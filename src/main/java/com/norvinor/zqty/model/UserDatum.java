/*
 * The signed-in user, plus the author info attached to comments and posts. Most fields are read as
 * received. admin, loginState and access_token have setters so the client can keep its own state
 * on the same object.
 */
package com.norvinor.zqty.model;

/**
 * Signed-in user as the login and user-info requests return it (CommonDatum.response), and the
 * userinfo of feed items. admin and loginState are set on the client.
 */
public class UserDatum {
    private String user_id;
    private String nickname;
    private String headimgurl;
    private String level;
    /**
     * This is false until the client sets it; the server response does not decide it.
     */
    private boolean admin;
    private String loginState;
    /**
     * This has a setter, unlike openid, so the client can replace the token on the stored user.
     */
    private String access_token;
    private String openid;
    private boolean is_new;
    private String auditFlag;

    public String getUser_id() {
        return user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getLevel() {
        return level;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public String getLoginState() {
        return loginState;
    }

    public void setLoginState(String loginState) {
        this.loginState = loginState;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getOpenid() {
        return openid;
    }

    /**
     * The getter uses "get" rather than "is" even though it returns a boolean.
     */
    public boolean getIs_new() {
        return is_new;
    }

    public String getAuditFlag() {
        return auditFlag;
    }
}
