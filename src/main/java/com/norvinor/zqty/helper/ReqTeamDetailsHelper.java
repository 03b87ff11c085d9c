/*
 * Fetches four kinds of basketball team detail (profile, historical record, honours and retired
 * jersey numbers), each through its own static method. Every method posts the team's lsTeamSelfId
 * with the Auth-Token header read from UserHelper, then checks the response's code. A code of "0"
 * turns the data field into the matching model with Gson and passes it to onSuccess; any other
 * code passes msg to onError. Parse failures reach the callback as the exception's own message. No
 * state is kept between calls, so the four requests are independent and may be issued in any order
 * or together.
 */
package com.norvinor.zqty.helper;

import android.content.Context;
import android.text.TextUtils;

import cn.bridabex.www.toolslib.listener.NetCallBack;

import com.norvinor.zqty.model.BasketballHistoryRecordDatum;
import com.norvinor.zqty.model.BasketballInfoDatum;
import com.norvinor.zqty.model.BasketballJersyDatum;
import com.norvinor.zqty.model.BasketballTeamChampionDatum;
import com.norvinor.zqty.utils.UrlConstants;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * Holds only static methods and no fields; each callback may be null, in which case the result is
 * dropped.
 */
public class ReqTeamDetailsHelper {
    /* *
     * 球队信息
     * */
    public static void postBasketballTeamInfo(Context context, String lsTeamSelfId, NetCallBack<BasketballInfoDatum> callBack) {
        // Built fresh on each call, and the auth token is read at call time, so a login change
        // affects the next request.
        RequestHelper helper = RequestHelper.create(UrlConstants.getUrl("/sports/basketball/team/info"))
                .tag(context)
                .header("Auth-Token", UserHelper.readUserCookie())
                .params("lsTeamSelfId", lsTeamSelfId);
        helper.postStr(new RequestHelper.NetListener() {
            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject object = new JSONObject(json);
                    String code = object.getString("code");
                    if (TextUtils.equals(code, "0")) {
                        // getString returns data as JSON text even when it is an object, which is
                        // the input Gson.fromJson expects; if data is absent, getString throws and
                        // the catch below reports it.
                        String jobj = object.getString("data");
                        // A new Gson per response; model fields missing from data keep their
                        // default values.
                        BasketballInfoDatum datum = new Gson().fromJson(jobj, BasketballInfoDatum.class);
                        if (callBack != null) {
                            callBack.onSuccess(datum);
                        }
                    } else {
                        if (callBack != null) {
                            // If msg is missing, getString throws and the catch turns that into
                            // onError with the exception's message.
                            callBack.onError(object.getString("msg"));
                        }
                    }
                } catch (Throwable e) {
                    // Forwards to this listener's own onError, so network failures and parse
                    // failures reach the caller the same way.
                    onError(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (callBack != null) {
                    // getMessage can be null for exceptions created without a message, so the
                    // callback must accept a null string.
                    callBack.onError(e.getMessage());
                }
            }
        });
    }

    /* *
     * 球队历史战绩
     * */
    public static void postPlayerDataTeamHistory(Context context, String lsTeamSelfId, NetCallBack<BasketballHistoryRecordDatum> callBack) {
        // Same flow as the team info request, against the history endpoint, with
        // BasketballHistoryRecordDatum as the result type.
        RequestHelper helper = RequestHelper.create(UrlConstants.getUrl("/sports/basketball/team/getPlayerDataTeamHistory"))
                .tag(context)
                .header("Auth-Token", UserHelper.readUserCookie())
                .params("lsTeamSelfId", lsTeamSelfId);
        helper.postStr(new RequestHelper.NetListener() {
            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject object = new JSONObject(json);
                    String code = object.getString("code");
                    if (TextUtils.equals(code, "0")) {
                        String jobj = object.getString("data");
                        BasketballHistoryRecordDatum datum = new Gson().fromJson(jobj, BasketballHistoryRecordDatum.class);
                        if (callBack != null) {
                            callBack.onSuccess(datum);
                        }
                    } else {
                        if (callBack != null) {
                            callBack.onError(object.getString("msg"));
                        }
                    }
                } catch (Exception e) {
                    // Only Exception is caught here, unlike the other three methods, so an Error
                    // thrown during parsing is not passed to the callback.
                    onError(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (callBack != null) {
                    callBack.onError(e.getMessage());
                }
            }
        });
    }

    /* *
     * 球队荣誉
     * */
    public static void postTeamChampion(Context context, String lsTeamSelfId, NetCallBack<BasketballTeamChampionDatum> callBack) {
        // Honours request with the same flow; the result model is BasketballTeamChampionDatum.
        RequestHelper helper = RequestHelper.create(UrlConstants.getUrl("/sports/basketball/team/getTeamChampion"))
                .tag(context)
                .header("Auth-Token", UserHelper.readUserCookie())
                .params("lsTeamSelfId", lsTeamSelfId);
        helper.postStr(new RequestHelper.NetListener() {
            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject object = new JSONObject(json);
                    String code = object.getString("code");
                    if (TextUtils.equals(code, "0")) {
                        String jobj = object.getString("data");
                        BasketballTeamChampionDatum datum = new Gson().fromJson(jobj, BasketballTeamChampionDatum.class);
                        if (callBack != null) {
                            callBack.onSuccess(datum);
                        }
                    } else {
                        if (callBack != null) {
                            callBack.onError(object.getString("msg"));
                        }
                    }
                } catch (Throwable e) {
                    onError(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (callBack != null) {
                    callBack.onError(e.getMessage());
                }
            }
        });
    }

    /* *
     * 球队退役号码
     * */
    public static void postTeamRetierdNumber(Context context, String lsTeamSelfId, NetCallBack<BasketballJersyDatum> callBack) {
        // Retired-number request with the same flow; the result model is BasketballJersyDatum.
        RequestHelper helper = RequestHelper.create(UrlConstants.getUrl("/sports/basketball/team/getTeamRetiredNumber"))
                .tag(context)
                .header("Auth-Token", UserHelper.readUserCookie())
                .params("lsTeamSelfId", lsTeamSelfId);
        helper.postStr(new RequestHelper.NetListener() {
            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject object = new JSONObject(json);
                    String code = object.getString("code");
                    if (TextUtils.equals(code, "0")) {
                        String jobj = object.getString("data");
                        BasketballJersyDatum datum = new Gson().fromJson(jobj, BasketballJersyDatum.class);
                        if (callBack != null) {
                            callBack.onSuccess(datum);
                        }
                    } else {
                        if (callBack != null) {
                            callBack.onError(object.getString("msg"));
                        }
                    }
                } catch (Throwable e) {
                    onError(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (callBack != null) {
                    callBack.onError(e.getMessage());
                }
            }
        });
    }
}
