/*
 * Static helpers that send account-related requests through RequestHelper and turn each JSON reply
 * into a result or error message on a NetCallBack. These cover phone-code, WeChat and one-key
 * login, sending a verification code, the audit flag, the admin check, a profile refresh, follow
 * or unfollow, two unread counts and a limit check. Most replies are parsed by GsonUtils into
 * CommonDatum and judged by its meta StatusInfo; the rest are read by hand with JSONObject, where
 * a top-level "code" of "0" means success. Authenticated calls send the token from
 * UserHelper.readUserCookie() as the Auth-Token header. After a successful login or refresh, when
 * MyApp's act is non-null, the reply JSON is passed to SendMsg2RnHelper.sendToken for the React
 * Native side, and is also cached through UserHelper on every path except WeChat login.
 */
package com.norvinor.zqty.helper;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.bridabex.www.toolslib.listener.NetCallBack;
import cn.bridabex.www.toolslib.utils.GsonUtils;
import cn.bridabex.www.toolslib.utils.Logger;

import com.norvinor.zqty.app.MyApp;
import com.norvinor.zqty.model.CommonDatum;
import com.norvinor.zqty.model.StatusInfo;
import com.norvinor.zqty.model.UserDatum;
import com.norvinor.zqty.utils.UrlConstants;

import org.json.JSONObject;

/**
 * 登录及用户信息请求接口
 */
public class ReqLoginHelper {
    /**
     * 请求登录
     *
     * @param context  Context
     * @param tel      电话
     * @param code     验证码
     * @param callBack NetCallBack
     */
    public static void postLogin(final Context context, final String tel, final String code, final NetCallBack<UserDatum> callBack) {
        // Delegates with an empty openid, so a phone-code login still sends the openid parameter,
        // just with no value.
        postLogin(context, tel, code, "", callBack);
    }

    /**
     * Logs in with phone number and code, also sending the JPush registration id, the openid and
     * MyApp's deviceTokens. Success is judged by the meta status text "success". The meta code is
     * kept separately on the returned user as its login state.
     */
    public static void postLogin(final Context context, final String tel, final String code, String openid, final NetCallBack<UserDatum> callBack) {
        String jpushId = "";
        // The JPush lookup is wrapped in a Throwable catch, so any failure only logs. jpushId then
        // stays "" and the login request is still sent.
        try {
            jpushId = JPushInterface.getRegistrationID(context);
            Logger.e("jpush id = " + jpushId);
        } catch (Throwable t) {
            Logger.e("jpush id error", t);
        }
        // deviceTokens is read from the app object when the request is built, so a value set after
        // this call is not sent.
        RequestHelper.create(UrlConstants.getUrl("sports/user/v2/login"))
                .tag(context)
                .params("tel", tel)
                .params("code", code)
                .params("identify", jpushId)
                .params("openid", openid)
                .params("umeng_identify", MyApp.getApp().deviceTokens)
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String s) {
                        try {
                            CommonDatum datum = GsonUtils.parseJSON(s, CommonDatum.class);
                            StatusInfo statusInfo = datum.getMeta();
                            if (statusInfo != null) {
                                String status = statusInfo.getStatus();
                                // Only the status text decides success here; a "success" status
                                // with any meta code reaches onSuccess.
                                if (TextUtils.equals(status, "success")) {
                                    UserDatum userDatum = datum.getResponse();
                                    // Caching and the React Native push happen only while act is
                                    // non-null. Without it the caller still gets the user, but
                                    // UserHelper's cache is not written on this path. The raw
                                    // reply string s is what gets cached and sent.
                                    if (MyApp.getApp().act != null) {//发送用户信息到RN
                                        UserHelper.saveUserCacheDatum(s);
                                        SendMsg2RnHelper.sendToken(MyApp.getApp().act.getReactContext(), s, true, userDatum.getIs_new());
                                    }
                                    // The meta code is stored on the user as its login state, so
                                    // the caller can branch on it after a successful status.
                                    userDatum.setLoginState(statusInfo.getCode());
                                    if (callBack != null) {
                                        callBack.onSuccess(userDatum);
                                    }
                                } else {
                                    if (callBack != null) {
                                        // On a non-success status the server's details text
                                        // becomes the error message; it may be null if the reply
                                        // has none.
                                        callBack.onError(statusInfo.getDetails());
                                    }
                                }
                            } else {
                                if (callBack != null) {
                                    callBack.onError("登录失败");
                                }
                            }
                        } catch (Throwable t) {
                            // Any exception in parsing lands here, including a
                            // NullPointerException from a null datum or null response. It reports
                            // the generic "数据错误，登录失败" message through this listener's onError. If
                            // callBack.onSuccess itself throws, onError also runs, so the caller
                            // can see both callbacks.
                            onError(t);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e("登录异常", e);
                        if (callBack != null) {
                            callBack.onError("数据错误，登录失败");
                        }
                    }
                });
    }

    /**
     * WeChat login judges the meta code, not the status text. Code "0" means logged in. Code "-2"
     * is also delivered through onSuccess, with login state "-2", so the caller can tell the two
     * apart. Example: meta code "-2" makes isCodeBind true, so the user is returned with login
     * state "-2" and nothing is sent to React Native. Any other code gives onError with the
     * details text.
     */
    public static void postWechatLogin(final Context context, String code, String state, final NetCallBack<UserDatum> callBack) {
        RequestHelper.create(UrlConstants.getUrl("sports/user/wechat/notify"))
                .tag(context)
                .params("code", code)
                .params("state", state)
                .params("umeng_identify", MyApp.getApp().deviceTokens)
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String s) {
                        try {
                            CommonDatum datum = GsonUtils.parseJSON(s, CommonDatum.class);
                            StatusInfo statusInfo = datum.getMeta();
                            if (statusInfo != null) {
                                String status = statusInfo.getCode();
                                boolean isCodeSuccess = TextUtils.equals(status, "0");
                                boolean isCodeBind = TextUtils.equals(status, "-2");
                                if (isCodeSuccess || isCodeBind) {
                                    UserDatum userDatum = datum.getResponse();
                                    // Only code "0" pushes the user to React Native; this path
                                    // never calls UserHelper.saveUserCacheDatum.
                                    if (isCodeSuccess && MyApp.getApp().act != null) {//发送用户信息到RN
                                        SendMsg2RnHelper.sendToken(MyApp.getApp().act.getReactContext(), s, true, userDatum.getIs_new());
                                    }
                                    userDatum.setLoginState(status);
                                    if (callBack != null) {
                                        callBack.onSuccess(userDatum);
                                    }
                                } else {
                                    if (callBack != null) {
                                        callBack.onError(statusInfo.getDetails());
                                    }
                                }
                            } else {
                                if (callBack != null) {
                                    callBack.onError("登录失败");
                                }
                            }
                        } catch (Throwable t) {
                            onError(t);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e("微信登录异常", e);
                        if (callBack != null) {
                            callBack.onError("登录异常");
                        }
                    }
                });
    }

    /**
     * 发送验证码
     *
     * @param context  Context
     * @param tel      电话
     * @param callBack NetCallBack
     */
    public static void postVerification(final Context context, final String tel, final NetCallBack<String> callBack) {
        // Requests an SMS code for tel. On a "success" status the server's details text is
        // returned as the success value, so the caller can show it directly.
        RequestHelper.create(UrlConstants.getUrl("sports/user/v2/send_code"))
                .tag(context)
                .params("tel", tel)
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String s) {
                        try {
                            CommonDatum datum = GsonUtils.parseJSON(s, CommonDatum.class);
                            StatusInfo statusInfo = datum.getMeta();
                            if (statusInfo != null) {
                                String status = statusInfo.getStatus();
                                if (TextUtils.equals(status, "success")) {
                                    if (callBack != null) {
                                        callBack.onSuccess(statusInfo.getDetails());
                                    }
                                } else {
                                    if (callBack != null) {
                                        callBack.onError(statusInfo.getDetails());
                                    }
                                }
                            } else {
                                if (callBack != null) {
                                    callBack.onError("发送验证码失败");
                                }
                            }
                        } catch (Throwable t) {
                            onError(t);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callBack != null) {
                            // Both transport failures and parse exceptions from onSuccess end here
                            // with the same fixed message.
                            callBack.onError("数据错误，发生验证码失败");
                        }
                    }
                });
    }

    /**
     * 请求获取认证审核状态
     *
     * @param context  Context
     * @param callback NetCallBack
     */
    public static void postAuthState(final Context context, final NetCallBack<String> callback) {
        // Reads the audit flag with the stored token. A "success" status returns
        // userDatum.getAuditFlag() as a String. A NullPointerException from a missing response
        // falls through to onError.
        RequestHelper.create(UrlConstants.getUrl("sports/certification/audit_flag"))
                .tag(context)
                .header("Auth-Token", UserHelper.readUserCookie())
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String s) {
                        try {
                            CommonDatum datum = GsonUtils.parseJSON(s, CommonDatum.class);
                            StatusInfo statusInfo = datum.getMeta();
                            if (statusInfo != null) {
                                String status = statusInfo.getStatus();
                                if (TextUtils.equals(status, "success")) {
                                    UserDatum userDatum = datum.getResponse();
                                    if (callback != null) {
                                        callback.onSuccess(userDatum.getAuditFlag());
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onError(statusInfo.getDetails());
                                    }
                                }
                            } else {
                                // A reply without meta is read by its top-level code and msg
                                // instead. Code "1003" clears the stored login through
                                // UserHelper.clearLoginDatum() before reporting msg. Any other
                                // code gives "未知数据错误".
                                String code = datum.getCode();
                                if ("1003".equals(code)) {//登录失效
                                    UserHelper.clearLoginDatum();
                                    if (callback != null) {
                                        callback.onError(datum.getMsg());
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onError("未知数据错误");
                                    }
                                }
                            }
                        } catch (Throwable t) {
                            onError(t);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            // This fallback text is shared with postVerification, so callers of
                            // postAuthState also receive it on transport or parse failure.
                            callback.onError("数据错误，发生验证码失败");
                        }
                    }
                });
    }

    /**
     * 检测是否管理员
     *
     * @param callBack NetCallBack
     */
    public static void checkUserIsAdmin(final NetCallBack<Boolean> callBack) {
        // Needs no Context. With no stored cookie it answers false at once and sends no request.
        String user_cookie = UserHelper.readUserCookie();
        // TextUtils.isEmpty treats both null and "" as not logged in.
        if (TextUtils.isEmpty(user_cookie)) {//未登录
            if (callBack != null) {
                callBack.onSuccess(false);
            }
            return;
        }
        // The request is tagged with the callback object rather than a Context.
        RequestHelper.create(UrlConstants.getUrl("sports/user/loginuser_isadmin"))
                .tag(callBack)
                .header("Auth-Token", user_cookie)
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String s) {
                        Logger.e("是否管理员 = " + s);
                        try {
                            JSONObject object = new JSONObject(s);
                            String code = object.getString("code");
                            // true only when code is "0" and data.is_admin is exactly "1".
                            // Example: {"code":"0","data":{"is_admin":"0"}} gives false, and a
                            // code of "1003" also gives false.
                            if (TextUtils.equals(code, "0")) {
                                JSONObject data = object.getJSONObject("data");
                                // getString throws when data or is_admin is missing; the catch
                                // routes that to onError, which also answers false.
                                String is_admin = data.getString("is_admin");
                                if (callBack != null) {
                                    callBack.onSuccess(TextUtils.equals("1", is_admin));
                                }
                            } else {
                                if (callBack != null) {
                                    callBack.onSuccess(false);
                                }
                            }
                        } catch (Throwable t) {
                            onError(t);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // This method never calls onError: network and parse failures are reported
                        // as a plain false.
                        if (callBack != null) {
                            callBack.onSuccess(false);
                        }
                    }
                });
    }

    /**
     * 更新用户信息
     *
     * @param userId   需要更新的用户Id
     * @param callBack NetCallBack
     */
    public static void updateUserDatum(String userId, final NetCallBack<UserDatum> callBack) {
        // Refreshes a user's profile with a GET. The meta code is first checked by
        // UserHelper.isLoginAndUpdate. When that returns false, the stored user is cleared and
        // onSuccess(null) is delivered, so callers must treat a null success value as no valid
        // login. Otherwise a "success" status stores and returns the user, and any other status
        // gives onError with the details text.
        RequestHelper.create(UrlConstants.getUrl("sports/user/info"))
                .tag(callBack)
                .header("Auth-Token", UserHelper.readUserCookie())
                .params("user_id", userId)
                .getStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String s) {
                        Logger.e("更新页面 = " + s);
                        try {
                            CommonDatum datum = GsonUtils.parseJSON(s, CommonDatum.class);
                            StatusInfo statusInfo = datum.getMeta();
                            if (statusInfo != null) {
                                String errorCode = statusInfo.getCode();
                                //登录失效时清除用户信息
                                boolean canLogin = UserHelper.isLoginAndUpdate(errorCode);
                                if (!canLogin) {
                                    // Passing null clears the saved user before the caller is
                                    // told.
                                    UserHelper.saveUserDatum(null);
                                    if (callBack != null) {
                                        callBack.onSuccess(null);
                                    }
                                    return;
                                }
                                String status = statusInfo.getStatus();
                                if (TextUtils.equals(status, "success")) {
                                    UserDatum userDatum = datum.getResponse();
                                    // The stored cookie is set on the user before datum is
                                    // serialised below, and that serialised form is cached and
                                    // sent instead of the raw reply s.
                                    userDatum.setAccess_token(UserHelper.readUserCookie());
                                    if (MyApp.getApp().act != null) {//发送用户信息到RN
                                        String jsonDatum = GsonUtils.toJSON(datum);
                                        UserHelper.saveUserCacheDatum(jsonDatum);
                                        // false is passed here, where the login paths pass true.
                                        SendMsg2RnHelper.sendToken(MyApp.getApp().act.getReactContext(), jsonDatum, false, userDatum.getIs_new());
                                    }
                                    // The login state is set before saveUserDatum, so the stored
                                    // copy carries the meta code.
                                    userDatum.setLoginState(errorCode);
                                    UserHelper.saveUserDatum(userDatum);
                                    if (callBack != null) {
                                        callBack.onSuccess(userDatum);
                                    }
                                } else {
                                    if (callBack != null) {
                                        callBack.onError(statusInfo.getDetails());
                                    }
                                }
                            } else {
                                if (callBack != null) {
                                    callBack.onError("更新用户信息失败");
                                }
                            }
                        } catch (Throwable t) {
                            onError(t);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e("更新用户信息异常", e);
                        if (callBack != null) {
                            callBack.onError("网络异常");
                        }
                    }
                });
    }

    /**
     * 关注或者取消关注用户
     *
     * @param followId   关注/取关的用户Id
     * @param isCanAtten true 关注用户
     * @param callBack   NetCallBack
     */
    public static void postAttention(String followId, boolean isCanAtten, final NetCallBack<String> callBack) {
        // Without a stored cookie it reports "请登录" through onError and sends no request.
        String user_cookie = UserHelper.readUserCookie();
        if (TextUtils.isEmpty(user_cookie)) {//未登录
            if (callBack != null) {
                callBack.onError("请登录");
            }
            return;
        }
        String url;
        // isCanAtten picks the follow endpoint when true and the unfollow endpoint when false;
        // both send follow_user_id with the same parameters.
        if (isCanAtten) {//关注
            url = UrlConstants.getUrl("sports/follow/user");
        } else {//取消关注
            url = UrlConstants.getUrl("sports/follow/un/user");
        }
        RequestHelper.create(url)
                .tag(callBack)
                .header("Auth-Token", user_cookie)
                .params("follow_user_id", followId)
                .showLogger("关注 = ", true)
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String s) {
                        Logger.e("关注结果 = " + s);
                        try {
                            JSONObject object = new JSONObject(s);
                            String code = object.getString("code");
                            // Code "0" returns the server's msg as the success value; any other
                            // code returns msg as the error.
                            if (TextUtils.equals(code, "0")) {
                                if (callBack != null) {
                                    // If msg is missing, getString throws, the catch calls
                                    // onError, and the caller receives "网络异常" even though code was
                                    // "0".
                                    callBack.onSuccess(object.getString("msg"));
                                }
                            } else {
                                if (callBack != null) {
                                    callBack.onError(object.getString("msg"));
                                }
                            }
                        } catch (Throwable t) {
                            onError(t);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e("关注异常", e);
                        if (callBack != null) {
                            callBack.onError("网络异常");
                        }
                    }
                });
    }

    /**
     * 获取未读消息数
     *
     * @param callBack NetCallBack
     */
    public static void updateUserMsgNum(final NetCallBack<String> callBack) {
        // Reads data.total as a String when code is "0". Any other code, a transport failure or a
        // parse failure all answer "0" through onSuccess, so this method never calls onError.
        RequestHelper.create(UrlConstants.getUrl("sports/message/system_push_message_is_click"))
                .tag(callBack)
                .header("Auth-Token", UserHelper.readUserCookie())
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String s) {
                        Logger.e("更新消息数页面 = " + s);
                        try {
                            JSONObject object = new JSONObject(s);
                            String code = object.getString("code");
                            if (TextUtils.equals(code, "0")) {
                                JSONObject data = object.getJSONObject("data");
                                if (callBack != null) {
                                    callBack.onSuccess(data.getString("total"));
                                }
                            } else {
                                if (callBack != null) {
                                    callBack.onSuccess("0");
                                }
                            }
                        } catch (Throwable t) {
                            onError(t);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e("更新消息数异常", e);
                        if (callBack != null) {
                            callBack.onSuccess("0");
                        }
                    }
                });
    }

    /**
     * 获取未读消息数
     *
     * @param callBack NetCallBack
     */
    public static void updateUserMsgUnNum(final NetCallBack<String> callBack) {
        // Same pattern as updateUserMsgNum, but against the feedback endpoint, reading data.num.
        // Non-"0" codes and failures are again reported as "0" through onSuccess.
        RequestHelper.create(UrlConstants.getUrl("sports/feedback/unReadCount"))
                .tag(callBack)
                .header("Auth-Token", UserHelper.readUserCookie())
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String s) {
                        Logger.e("未读消息数页面 = " + s);
                        try {
                            JSONObject object = new JSONObject(s);
                            String code = object.getString("code");
                            if (TextUtils.equals(code, "0")) {
                                JSONObject data = object.getJSONObject("data");
                                if (callBack != null) {
                                    callBack.onSuccess(data.getString("num"));
                                }
                            } else {
                                if (callBack != null) {
                                    callBack.onSuccess("0");
                                }
                            }
                        } catch (Throwable t) {
                            onError(t);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e("更新消息数异常", e);
                        if (callBack != null) {
                            callBack.onSuccess("0");
                        }
                    }
                });
    }

    /**
     * 验证用户限制规则
     *
     * @param callback NetCallBack
     */
    public static void checkUserLimit(final NetCallBack<String> callback) {
        // Sends event_key "TOPIC" and hands the whole reply string back unparsed, so the caller
        // must read code and content itself.
        RequestHelper.create(UrlConstants.getUrl("sports/appconfig/checkLimit"))
                .tag(callback)
                .header("Auth-Token", UserHelper.readUserCookie())
                .params("event_key", "TOPIC")
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String s) {
                        Logger.e("验证限制规则 = " + s);
                        try {
                            if (callback != null) {
                                callback.onSuccess(s);
                            }
                        } catch (Throwable t) {
                            // Only an exception thrown by the callback's own onSuccess reaches
                            // this, and it then also receives onError("检验权限失败").
                            onError(t);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e("检验权限失败", e);
                        if (callback != null) {
                            callback.onError("检验权限失败");
                        }
                    }
                });
    }

    /**
     * 一键登录接口
     *
     * @param context  Context
     * @param token    token
     * @param callBack NetCallBack
     */
    public static void postOnKeyLogin(final Context context, String token, final NetCallBack<UserDatum> callBack) {
        // One-key login exchanges token for a user, with is_ios fixed to "2" and the device tokens
        // attached. Reply handling matches postLogin: a "success" status is required, the meta
        // code becomes the login state, and the cache and React Native push need act to be
        // non-null.
        RequestHelper.create(UrlConstants.getUrl("sports/user/user_login/login"))
                .tag(context)
                .params("is_ios", "2")
                .params("token", token)
                .params("umeng_identify", MyApp.getApp().deviceTokens)
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String s) {
                        try {
                            CommonDatum datum = GsonUtils.parseJSON(s, CommonDatum.class);
                            StatusInfo statusInfo = datum.getMeta();
                            if (statusInfo != null) {
                                String status = statusInfo.getStatus();
                                if (TextUtils.equals(status, "success")) {
                                    UserDatum userDatum = datum.getResponse();
                                    if (MyApp.getApp().act != null) {//发送用户信息到RN
                                        UserHelper.saveUserCacheDatum(s);
                                        SendMsg2RnHelper.sendToken(MyApp.getApp().act.getReactContext(), s, true, userDatum.getIs_new());
                                    }
                                    userDatum.setLoginState(statusInfo.getCode());
                                    if (callBack != null) {
                                        callBack.onSuccess(userDatum);
                                    }
                                } else {
                                    if (callBack != null) {
                                        callBack.onError(statusInfo.getDetails());
                                    }
                                }
                            } else {
                                if (callBack != null) {
                                    callBack.onError("登录失败");
                                }
                            }
                        } catch (Throwable t) {
                            // Unlike the other login paths, parse failures are handled inline with
                            // "登录失败", while transport failures get "登录异常" from onError. The two
                            // messages tell the cases apart.
                            Logger.e("一键登录异常", t);
                            if (callBack != null) {
                                callBack.onError("登录失败");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callBack != null) {
                            callBack.onError("登录异常");
                        }
                    }
                });
    }
}
