/*
 * Sends five POST requests that fetch tab lists: first-level tabs, the second-level tabs of an
 * event, a click report for a second-level tab, and two season lists for an event. Each request
 * carries the token both as the Auth-Token header and as the request tag, and accepts the reply
 * only when its "code" is "0". Each result goes to the callback field for that kind of request,
 * and a null callback means the result is dropped. Every listener reads its field when the
 * response arrives, so a setter called after the request but before the reply still takes effect.
 */
package com.bridabex.module.datum.helper;

import android.text.TextUtils;

import cn.bridabex.www.toolslib.listener.NetCallBack;
import cn.bridabex.www.toolslib.utils.GsonUtils;
import cn.bridabex.www.toolslib.utils.Logger;

import com.bridabex.module.datum.config.DatumConstants;
import com.bridabex.module.datum.model.TabBaseDatum;
import com.bridabex.module.datum.model.TabDatum;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PostTabHelper {
    /**
     * callTabTime and callNbaTabTime both report to tabTimeCallback, so if both run at once, the
     * same listener receives two results it cannot tell apart.
     */
    private NetCallBack<List<TabDatum>> tabOneCallback, tabTwoCallback, tabTimeCallback;
    private NetCallBack<String> tabClickCallback;
    /**
     * cacheOneTabId is only stored and read back through its accessors, and no request here sends
     * it.
     */
    private String token, cacheOneTabId;

    public PostTabHelper(String token) {
        this.token = token;
    }

    public String getCacheOneTabId() {
        return cacheOneTabId;
    }

    public PostTabHelper setCacheOneTabId(String cacheOneTabId) {
        this.cacheOneTabId = cacheOneTabId;
        return this;
    }

    /**
     * A new token applies only to requests started afterwards.
     */
    public PostTabHelper setToken(String token) {
        this.token = token;
        return this;
    }

    public PostTabHelper setTabOneCallback(NetCallBack<List<TabDatum>> tabOneCallback) {
        this.tabOneCallback = tabOneCallback;
        return this;
    }

    public PostTabHelper setTabTwoCallback(NetCallBack<List<TabDatum>> tabTwoCallback) {
        this.tabTwoCallback = tabTwoCallback;
        return this;
    }

    public PostTabHelper setTabTimeCallback(NetCallBack<List<TabDatum>> tabTimeCallback) {
        this.tabTimeCallback = tabTimeCallback;
        return this;
    }

    public PostTabHelper setTabClickCallback(NetCallBack<String> tabClickCallback) {
        this.tabClickCallback = tabClickCallback;
        return this;
    }

    //一级标签
    public void callTabOne() {
        // Takes no parameters. On code "0" the whole body is parsed again into TabBaseDatum, and
        // its data field is passed on exactly as parsed.
        RequestHelper.create(DatumConstants.getUrl(DatumConstants.URL_TAB_ONE)).tag(token)
                .header("Auth-Token", token)
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (TextUtils.equals("0", jsonObject.getString("code"))) {
                                TabBaseDatum tabBaseDatum = GsonUtils.parseJSON(result, TabBaseDatum.class);
                                if (tabOneCallback != null) {
                                    tabOneCallback.onSuccess(tabBaseDatum.getData());
                                }
                            } else {
                                if (tabOneCallback != null)
                                    tabOneCallback.onError(jsonObject.getString("msg"));
                            }
                        } catch (Throwable e) {
                            // Any parse failure goes to onError(Throwable), which logs it and
                            // passes the exception message to the callback; that message can be
                            // null.
                            onError(e);
                        }
                    }

                    // Errors reported by code reach this empty handler and are not passed to any
                    // callback.
                    @Override
                    public void onError(int code) {

                    }

                    @Override
                    public void onError(Throwable error) {
                        // Every handler logs under the same text "数据异常", so a log line alone does
                        // not show which request failed.
                        Logger.e("数据异常", error);
                        if (tabOneCallback != null)
                            tabOneCallback.onError(error.getMessage());
                    }
                });
    }

    //二级标签
    public void callTabTwo(String events_id) {
        // Sends the event id under the key "id", whereas the other requests use "events_id" or
        // "event_id".
        RequestHelper.create(DatumConstants.getUrl(DatumConstants.URL_TAB_TWO)).tag(token)
                .header("Auth-Token", token)
                .params("id", events_id)
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (TextUtils.equals("0", jsonObject.getString("code"))) {
                                TabBaseDatum tabBaseDatum = GsonUtils.parseJSON(result, TabBaseDatum.class);
                                if (tabTwoCallback != null) {
                                    tabTwoCallback.onSuccess(tabBaseDatum.getData());
                                }
                            } else {
                                if (tabTwoCallback != null)
                                    tabTwoCallback.onError(jsonObject.getString("msg"));
                            }
                        } catch (Throwable e) {
                            onError(e);
                        }
                    }

                    @Override
                    public void onError(int code) {

                    }

                    @Override
                    public void onError(Throwable error) {
                        Logger.e("数据异常", error);
                        if (tabTwoCallback != null)
                            tabTwoCallback.onError(error.getMessage());
                    }
                });
    }

    //点击二级标签
    public void callTabClick(String events_id) {
        // Reports a click on a second-level tab. The value passed on success is the server's msg
        // text, not any data.
        RequestHelper.create(DatumConstants.getUrl(DatumConstants.URL_TAB_CLICK)).tag(token)
                .header("Auth-Token", token)
                .params("event_id", events_id)
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // msg is read before the code check, so a reply without msg fails here
                            // and goes to onError(Throwable) even when code is "0".
                            String msg = jsonObject.getString("msg");
                            if (TextUtils.equals("0", jsonObject.getString("code"))) {
                                if (tabClickCallback != null) {
                                    tabClickCallback.onSuccess(msg);
                                }
                            } else {
                                if (tabClickCallback != null)
                                    tabClickCallback.onError(msg);
                            }
                        } catch (Throwable e) {
                            onError(e);
                        }
                    }

                    @Override
                    public void onError(int code) {

                    }

                    @Override
                    public void onError(Throwable error) {
                        Logger.e("数据异常", error);
                        if (tabClickCallback != null)
                            tabClickCallback.onError(error.getMessage());
                    }
                });
    }

    /**
     * 获取日历上方赛事
     */
    public void callTabTime(String events_id) {
        // Parses the body straight into TabBaseDatum and compares its code field, rather than
        // reading code with JSONObject first.
        RequestHelper.create(DatumConstants.getUrl(DatumConstants.URL_TAB_TIME)).tag(token)
                .header("Auth-Token", token)
                .params("events_id", events_id)
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            TabBaseDatum tabBaseDatum = GsonUtils.parseJSON(result, TabBaseDatum.class);
                            if (TextUtils.equals("0", tabBaseDatum.getCode())) {

                                if (tabTimeCallback != null) {
                                    tabTimeCallback.onSuccess(tabBaseDatum.getData());
                                }
                            } else {
                                // A non-zero code passes the body's msg field, as parsed into
                                // TabBaseDatum, to the listener.
                                if (tabTimeCallback != null)
                                    tabTimeCallback.onError(tabBaseDatum.getMsg());
                            }
                        } catch (Throwable e) {
                            onError(e);
                        }
                    }

                    @Override
                    public void onError(int code) {

                    }

                    @Override
                    public void onError(Throwable error) {
                        Logger.e("数据异常", error);
                        if (tabTimeCallback != null)
                            tabTimeCallback.onError(error.getMessage());
                    }
                });
    }

    /**
     * 获取篮球日历上方赛程
     */
    public void callNbaTabTime(String events_id) {
        // Builds TabDatum items by hand from each element's id, year (stored as season) and
        // playoff_id. Any missing key throws JSONException, which the catch below handles.
        RequestHelper.create(DatumConstants.getUrl(DatumConstants.URL_NBA_TAB_TIME)).tag(token)
                .header("Auth-Token", token)
                .params("events_id", events_id)
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (TextUtils.equals("0", jsonObject.getString("code"))) {
                                JSONArray data = jsonObject.getJSONArray("data");
                                List<TabDatum> dataList = new ArrayList<>();
                                if (data != null && data.length() > 0) {
                                    for (int i = 0; i < data.length(); i++) {
                                        TabDatum item = new TabDatum();
                                        item.setId(data.getJSONObject(i).getString("id"));
                                        item.setSeason(data.getJSONObject(i).getString("year"));
                                        item.setPlayoff_id(data.getJSONObject(i).getString("playoff_id"));
                                        dataList.add(item);
                                    }
                                }
                                if (tabTimeCallback != null) {
                                    // An empty data array counts as failure, so the listener gets
                                    // onError with an empty message instead of an empty list.
                                    if (dataList.size() > 0) {
                                        tabTimeCallback.onSuccess(dataList);
                                    } else {
                                        tabTimeCallback.onError("");
                                    }
                                }
                            } else {
                                // A non-zero code also reports an empty message, not the server's
                                // msg.
                                if (tabTimeCallback != null)
                                    tabTimeCallback.onError("");
                            }
                        } catch (Exception e) {
                            // Parse errors are handled here rather than in onError(Throwable), and
                            // they report an empty message. Only Exception is caught, so an Error
                            // thrown while parsing is not turned into a callback.
                            Logger.e("数据异常", e);
                            if (tabTimeCallback != null)
                                tabTimeCallback.onError("");
                        }
                    }

                    @Override
                    public void onError(int code) {

                    }

                    @Override
                    public void onError(Throwable error) {
                        Logger.e("数据异常", error);
                        if (tabTimeCallback != null)
                            tabTimeCallback.onError(error.getMessage());
                    }
                });
    }
}
