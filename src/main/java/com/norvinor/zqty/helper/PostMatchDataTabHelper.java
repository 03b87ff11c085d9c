/*
 * Fetches lists of TabDatum for two tab levels and a season picker, and posts a tab click, each
 * time reporting through a callback the caller sets. The constructor reads the user cookie once
 * into token. Each call method then posts to a DatumConstants URL with an Auth-Token header and
 * the token as its request tag. It checks that code is "0" and passes the parsed list, the
 * server's msg text, or an exception message to its callback. Every callback use is null-checked,
 * so a callback left unset simply drops that result. callTabTime and callNbaTabTime both report to
 * tabTimeCallback.
 */
package com.norvinor.zqty.helper;

import android.text.TextUtils;

import cn.bridabex.www.toolslib.listener.NetCallBack;
import cn.bridabex.www.toolslib.utils.GsonUtils;
import cn.bridabex.www.toolslib.utils.Logger;

import com.bridabex.module.datum.config.DatumConstants;
import com.bridabex.module.datum.helper.RequestHelper;
import com.bridabex.module.datum.model.TabBaseDatum;
import com.bridabex.module.datum.model.TabDatum;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 顶部TAB条数据
 */
public class PostMatchDataTabHelper{

    /**
     * Read from the user cookie once, at construction. It is the request tag for every call and
     * the Auth-Token header for all but callTabOne, so a cookie that changes later is not seen by
     * those headers.
     */
    private String token;

    public String getCacheOneTabId() {
        return cacheOneTabId;
    }

    private String cacheOneTabId;//一级tab缓存的Id

    public PostMatchDataTabHelper setCacheOneTabId(String cacheOneTabId) {
        this.cacheOneTabId = cacheOneTabId;
        return this;
    }

    /**
     * tabTimeCallback serves both callTabTime and callNbaTabTime, so a caller using both cannot
     * tell from the callback alone which request a result came from.
     */
    private NetCallBack<List<TabDatum>> tabOneCallback,tabTwoCallback,tabTimeCallback;

    private NetCallBack<String> tabClickCallback;

    public PostMatchDataTabHelper setTabOneCallback(NetCallBack<List<TabDatum>> tabOneCallback) {
        this.tabOneCallback = tabOneCallback;
        return this;
    }

    public PostMatchDataTabHelper setTabTwoCallback(NetCallBack<List<TabDatum>> tabTwoCallback) {
        this.tabTwoCallback = tabTwoCallback;
        return this;
    }

    public PostMatchDataTabHelper setTabTimeCallback(NetCallBack<List<TabDatum>> tabTimeCallback) {
        this.tabTimeCallback = tabTimeCallback;
        return this;
    }

    public PostMatchDataTabHelper setTabClickCallback(NetCallBack<String> tabClickCallback) {
        this.tabClickCallback = tabClickCallback;
        return this;
    }

    public PostMatchDataTabHelper() {
        token = UserHelper.readUserCookie();
    }

    /**
     * 一级tab条
     */
    public void callTabOne(){
        // Unlike the other calls, the Auth-Token header is read from the cookie at call time
        // rather than taken from token; the request tag is still the token read at construction.
        RequestHelper.create(DatumConstants.getUrl(DatumConstants.URL_TAB_ONE))
                .tag(token)
                .header("Auth-Token", UserHelper.readUserCookie())
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject object = new JSONObject(result);
                            // The code field is checked on a raw JSONObject first. Only when it is
                            // "0" is the whole body parsed again with GsonUtils into TabBaseDatum,
                            // and its data list handed on; otherwise the server's msg text goes to
                            // the callback.
                            if (TextUtils.equals("0",object.getString("code"))){
                                TabBaseDatum data = GsonUtils.parseJSON(result,TabBaseDatum.class);
                                if (tabOneCallback != null){
                                    tabOneCallback.onSuccess(data.getData());
                                }
                            }else {
                                if (tabOneCallback != null)
                                tabOneCallback.onError(object.getString("msg"));
                            }
                        } catch (Throwable throwable) {
                            // JSON errors, including a missing code or msg key, are routed to
                            // onError(Throwable), so the callback gets the exception's message
                            // instead.
                            onError(throwable);
                        }
                    }

                    @Override
                    public void onError(int code) {

                    }

                    @Override
                    public void onError(Throwable ex) {
                        Logger.e("数据异常",ex);
                        if (tabOneCallback != null)
                            tabOneCallback.onError(ex.getMessage());
                    }
                });
    }

    public void callTabTwo(String id){
        // Sends the chosen first-level tab's id as the id parameter. The response is handled
        // exactly as in callTabOne but reported to tabTwoCallback.
        RequestHelper.create(DatumConstants.getUrl(DatumConstants.URL_TAB_TWO))
                .tag(token)
                .header("Auth-Token", token)
                .params("id",id)
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject object = new JSONObject(result);
                            if (TextUtils.equals("0",object.getString("code"))){
                                TabBaseDatum data = GsonUtils.parseJSON(result,TabBaseDatum.class);
                                if (tabTwoCallback != null){
                                    tabTwoCallback.onSuccess(data.getData());
                                }
                            }else {
                                if (tabTwoCallback != null){
                                    tabTwoCallback.onError(object.getString("msg"));
                                }
                            }
                        } catch (Throwable throwable) {
                            onError(throwable);
                        }
                    }

                    @Override
                    public void onError(int code) {

                    }

                    @Override
                    public void onError(Throwable ex) {
                        Logger.e("数据异常",ex);
                        if (tabTwoCallback != null){
                            tabTwoCallback.onError(ex.getMessage());
                        }
                    }
                });
    }

    public void callTabClick(String event_id){
        // Posts event_id and passes on only the server's msg text: to onSuccess when code is "0",
        // to onError otherwise.
        RequestHelper.create(DatumConstants.getUrl(DatumConstants.URL_TAB_CLICK))
                .tag(token)
                .header("Auth-Token", token)
                .params("event_id",event_id)
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject object = new JSONObject(result);
                            // msg is read before code is checked, so a response without msg fails
                            // even when code is "0" and goes through onError(Throwable).
                            String msg = object.getString("msg");
                            if (TextUtils.equals("0",object.getString("code"))){
                                if (tabClickCallback != null){
                                    tabClickCallback.onSuccess(msg);
                                }
                            }else {
                                if (tabClickCallback != null){
                                    tabClickCallback.onError(msg);
                                }
                            }
                        } catch (Throwable throwable) {
                            onError(throwable);
                        }
                    }

                    @Override
                    public void onError(int code) {

                    }

                    @Override
                    public void onError(Throwable ex) {
                        Logger.e("数据异常",ex);
                        if (tabClickCallback != null){
                            tabClickCallback.onError(ex.getMessage());
                        }
                    }
                });
    }

    /**
     * 赛季时间选择
     */
    public void callTabTime(String event_id){
        // The id is sent under the key events_id, not event_id as in callTabClick.
        RequestHelper.create(DatumConstants.getUrl(DatumConstants.URL_TAB_TIME))
                .tag(token)
                .header("Auth-Token", token)
                .params("events_id",event_id)
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            // Parses the body straight into TabBaseDatum and compares its code
                            // getter, with no JSONObject pre-check as in the tab calls. A null
                            // code fails TextUtils.equals, so the model's msg is reported as an
                            // error.
                            TabBaseDatum datum = GsonUtils.parseJSON(result,TabBaseDatum.class);
                            if (TextUtils.equals("0",datum.getCode())){
                                if (tabTimeCallback != null){
                                    tabTimeCallback.onSuccess(datum.getData());
                                }
                            }else {
                                if (tabTimeCallback != null){
                                    tabTimeCallback.onError(datum.getMsg());
                                }
                            }
                        } catch (Throwable throwable) {
                            onError(throwable);
                        }
                    }

                    @Override
                    public void onError(int code) {

                    }

                    @Override
                    public void onError(Throwable ex) {
                        Logger.e("数据异常",ex);
                        if (tabTimeCallback != null){
                            tabTimeCallback.onError(ex.getMessage());
                        }
                    }
                });
    }

    /**
     * NBA赛季时间选择
     */
    public void callNbaTabTime(String event_id){
        // Same request as callTabTime but against the NBA URL; the response is mapped into
        // TabDatum objects by hand instead of through Gson.
        RequestHelper.create(DatumConstants.getUrl(DatumConstants.URL_NBA_TAB_TIME))
                .tag(token)
                .header("Auth-Token", token)
                .params("events_id",event_id)
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject object = new JSONObject(result);
                            if (TextUtils.equals("0",object.getString("code"))){
                                JSONArray data = object.getJSONArray("data");
                                List<TabDatum> mData = new ArrayList<>();
                                if (data != null && data.length() > 0){
                                    for (int i=0;i<data.length();i++){
                                        TabDatum tabDatum = new TabDatum();
                                        // Every element must have id, year and playoff_id, and
                                        // year is stored as the season. A missing key throws and
                                        // ends the loop, and the whole call is then reported as an
                                        // error.
                                        tabDatum.setId(data.getJSONObject(i).getString("id"));
                                        tabDatum.setSeason(data.getJSONObject(i).getString("year"));
                                        tabDatum.setPlayoff_id(data.getJSONObject(i).getString("playoff_id"));
                                        mData.add(tabDatum);
                                    }
                                }
                                // An empty data array is reported as an error with an empty
                                // message rather than as a success with an empty list.
                                if (tabTimeCallback != null){
                                    if (mData.size() > 0){
                                        tabTimeCallback.onSuccess(mData);
                                    }else {
                                        tabTimeCallback.onError("");
                                    }
                                }

                            }else {
                                if (tabTimeCallback != null){
                                    tabTimeCallback.onError("");
                                }
                            }
                        } catch (Exception mE) {
                            // JSON errors are handled here instead of being passed to
                            // onError(Throwable), so the callback gets an empty message rather
                            // than the exception's text.
                            Logger.e("数据异常",mE);
                            if (tabTimeCallback != null){
                                tabTimeCallback.onError("");
                            }
                        }
                    }

                    @Override
                    public void onError(int code) {

                    }

                    @Override
                    public void onError(Throwable ex) {
                        // Because JSON errors are caught inside onSuccess for this call, only
                        // failures reported by RequestHelper itself arrive here with their
                        // message.
                        Logger.e("数据异常",ex);
                        if (tabTimeCallback != null){
                            tabTimeCallback.onError(ex.getMessage());
                        }
                    }
                });
    }

}
