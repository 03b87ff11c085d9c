/*
 * Wraps the sports server's channel endpoints. Each public method builds a POST through
 * RequestHelper, tagged with the context and usually given an Auth-Token header from
 * UserHelper.readUserCookie, then parses the reply in an anonymous NetListener. Every reply is
 * read as JSON with a code field. UserHelper.isLoginAndUpdate screens that code first; code "0"
 * leads to parsing data and calling NetCallBack.onSuccess, and any other code passes the server
 * msg to onError. Exceptions route to the listener's own onError, which logs them and reports a
 * fixed error text. The fetch methods return either a flat list or a two-element list of lists,
 * and dealWidth builds ChannelBean lists for the page-type variant.
 */
package com.norvinor.zqty.helper;

import android.content.Context;
import android.text.TextUtils;

import cn.bridabex.www.toolslib.listener.NetCallBack;
import cn.bridabex.www.toolslib.utils.GsonUtils;
import cn.bridabex.www.toolslib.utils.Logger;

import com.norvinor.zqty.model.ChannelDatum;
import com.norvinor.zqty.utils.UrlConstants;
import com.calrolix.channel.ChannelBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and no state, so the calls are independent and can run in any order;
 * the Context is used only as the request tag.
 */
public class ReqChannelHelper {

    /**
     * 获取频道列表
     */
    public static void postFoundChannelList(Context context, final NetCallBack<List<ChannelDatum>> callBack) {
        // The header is added only when a cookie exists, so a request without a stored cookie
        // carries no Auth-Token at all.
        String cookie = UserHelper.readUserCookie();
        RequestHelper helper = RequestHelper.create(UrlConstants.getUrl("sports/foundpage/channel/list")).tag(context);
        if(!TextUtils.isEmpty(cookie)) helper.header("Auth-Token", cookie);
        helper.postStr(new RequestHelper.NetListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // getString throws when code is missing, which sends control to the catch
                    // below.
                    String code = object.getString("code");
                    // When isLoginAndUpdate returns false the caller receives onSuccess(null)
                    // rather than onError, so callers must read a null list as this case and not
                    // as an empty result.
                    if (!UserHelper.isLoginAndUpdate(code)) {
                        if (callBack != null) callBack.onSuccess(null);
                        return;
                    }

                    if (TextUtils.equals(code, "0")) {
                        JSONArray dataArray = object.getJSONArray("data");
                        // The data array is turned back into a string so GsonUtils can map each
                        // element to a ChannelDatum.
                        ArrayList<ChannelDatum> list = GsonUtils.parseJSONArray(dataArray.toString(), ChannelDatum.class);
                        if (callBack != null) callBack.onSuccess(list);
                    } else {
                        // A non-zero code forwards the server's msg; if msg is absent, getString
                        // throws and the catch reports the generic error instead.
                        if (callBack != null) callBack.onError(object.getString("msg"));
                    }
                } catch (Throwable e) {
                    // This calls the listener's own onError, so parse failures and request
                    // failures reach the caller the same way, with the fixed message; an exception
                    // thrown inside callBack.onSuccess is also caught here and becomes an onError.
                    onError(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.e("获取所有频道失败", e);
                if(callBack != null) callBack.onError("数据错误");
            }
        });
    }

    /**
     * 获取频道列表
     */
    public static void postChannelList4AllWithoutLogin(Context context, final NetCallBack<List<ArrayList<ChannelBean>>> callBack,int currentPageType) {
        // Only page types 1 and 2 choose an endpoint; for any other value the URL stays the empty
        // string.
        String urlStr = "";
        if (currentPageType == 1) {
            urlStr = UrlConstants.getUrl("sports/dataPage/channel/getMyAndHotChannelList");
        }else if (currentPageType == 2){
            urlStr = UrlConstants.getUrl("sports/course_page/channel/channel_list");
        }
        RequestHelper helper = RequestHelper.create(urlStr).tag(context);
        // Unlike the other fetches, this sets the header even when the cookie is empty.
        helper.header("Auth-Token", UserHelper.readUserCookie());
        // isReset is always sent as "0" from this method.
        helper.params("isReset","0");
        helper.postStr(new RequestHelper.NetListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    String code = object.getString("code");
                    if (!UserHelper.isLoginAndUpdate(code)) {
                        if (callBack != null) callBack.onSuccess(null);
                        return;
                    }

                    if (TextUtils.equals(code, "0")) {
                        JSONObject dataObject = object.getJSONObject("data");
                        JSONArray myChannelArray = dataObject.getJSONArray("myChannel");//我的频道list
                        JSONArray hotChannelArray = dataObject.getJSONArray("hotChannel");//热点list

                        // The flag marks every parsed item as one of the user's channels (true) or
                        // a hot channel (false); an empty array still yields one placeholder item,
                        // so neither list is ever empty.
                        ArrayList<ChannelBean> myChannelList = dealWidth(myChannelArray,true);
                        ArrayList<ChannelBean> hotChannelList = dealWidth(hotChannelArray,false);

                        // Position is the contract: index 0 holds my channels and index 1 hot
                        // channels. For example, two subscribed channels and an empty hot array
                        // give sizes [2, 1] because of the placeholder.
                        List<ArrayList<ChannelBean>> allList = new ArrayList<>();
                        allList.add(myChannelList);
                        allList.add(hotChannelList);
                        if (callBack != null) callBack.onSuccess(allList);
                    } else {
                        if (callBack != null) callBack.onError(object.getString("msg"));
                    }
                } catch (Throwable e) {
                    onError(e);
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                Logger.e("获取所有频道失败", e);
                if(callBack != null) callBack.onError("数据错误");
            }
        });
    }

    /**
     * 获取频道列表
     */
    public static void postChannelList4All(Context context, final NetCallBack<List<ArrayList<ChannelDatum>>> callBack) {
        String cookie = UserHelper.readUserCookie();
        RequestHelper helper = RequestHelper.create(UrlConstants.getUrl("sports/channel/list")).tag(context);
        if(!TextUtils.isEmpty(cookie)) helper.header("Auth-Token", cookie);
        helper.postStr(new RequestHelper.NetListener() {
            @Override
            public void onSuccess(String response) {
                // Logs the raw response body at error level before any parsing.
                Logger.e("获取所有频道状返回 = " + response);
                try {
                    JSONObject object = new JSONObject(response);
                    String code = object.getString("code");
                    if (!UserHelper.isLoginAndUpdate(code)) {
                        if (callBack != null) callBack.onSuccess(null);
                        return;
                    }

                    if (TextUtils.equals(code, "0")) {
                        JSONObject dataObject = object.getJSONObject("data");
                        JSONArray allListArray = dataObject.getJSONArray("allList");//所有频道list
                        JSONArray userChannelListArray = dataObject.getJSONArray("userChannelList");//用户频道list

                        ArrayList<ChannelDatum> allList = GsonUtils.parseJSONArray(allListArray.toString(), ChannelDatum.class);
                        ArrayList<ChannelDatum> userList = GsonUtils.parseJSONArray(userChannelListArray.toString(), ChannelDatum.class);

                        List<ArrayList<ChannelDatum>> allChannelList = new ArrayList<>();
                        // Index 0 is the full channel list and index 1 the user's own list, and
                        // callers read them by position. Unlike the page-type fetch, empty arrays
                        // stay empty here because parsing goes through GsonUtils and not
                        // dealWidth.
                        allChannelList.add(allList);
                        allChannelList.add(userList);
                        if (callBack != null) callBack.onSuccess(allChannelList);
                    } else {
                        if (callBack != null) callBack.onError(object.getString("msg"));
                    }
                } catch (Throwable e) {
                    onError(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.e("获取所有频道失败", e);
                if(callBack != null) callBack.onError("数据错误");
            }
        });
    }

    /**
     * 获取用户订阅的频道列表
     */
    public static void postChannelList4User(Context context, final NetCallBack<List<ChannelDatum>> callBack) {
        String cookie = UserHelper.readUserCookie();
        RequestHelper helper = RequestHelper.create(UrlConstants.getUrl("sports/channel/user_list")).tag(context);
        if(!TextUtils.isEmpty(cookie)) helper.header("Auth-Token", cookie);
        helper.postStr(new RequestHelper.NetListener() {
            @Override
            public void onSuccess(String response) {
                Logger.e("获取用户频道状返回 = " + response);
                try {
                    JSONObject object = new JSONObject(response);
                    String code = object.getString("code");
                    if (!UserHelper.isLoginAndUpdate(code)) {
                        if (callBack != null) callBack.onSuccess(null);
                        return;
                    }

                    if (TextUtils.equals(code, "0")) {
                        // The user's channels sit one level down, under data.list, not directly in
                        // data.
                        JSONObject dataObject = object.getJSONObject("data");

                        JSONArray listArray = dataObject.getJSONArray("list");//用户频道list

                        ArrayList<ChannelDatum> list = GsonUtils.parseJSONArray(listArray.toString(), ChannelDatum.class);

                        if (callBack != null) callBack.onSuccess(list);
                    } else {
                        if (callBack != null) callBack.onError(object.getString("msg"));
                    }
                } catch (Throwable e) {
                    onError(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.e("获取用户频道失败", e);
                if(callBack != null) callBack.onError("数据错误");
            }
        });
    }

    /**
     * 更改频道
     */
    public static void postChannelChange(Context context, String channelIds, final NetCallBack<String> callBack) {
        // channelIds is sent unchanged as channel_id_strs, so its format is whatever the caller
        // built.
        RequestHelper.create(UrlConstants.getUrl("sports/channel/edit_user")).tag(context)
                .header("Auth-Token", UserHelper.readUserCookie())
                .params("channel_id_strs", channelIds)
                .showLogger("param = ", true)
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String response) {
                        Logger.e("更改频道返回 = " + response);
                        try {
                            JSONObject object = new JSONObject(response);
                            String code = object.getString("code");
                            if (!UserHelper.isLoginAndUpdate(code)) {
                                if (callBack != null) callBack.onSuccess(null);
                                return;
                            }

                            if (TextUtils.equals(code, "0")) {
                                // On success the caller receives the server's msg text rather than
                                // any data.
                                if (callBack != null) callBack.onSuccess(object.getString("msg"));
                            } else {
                                if (callBack != null) callBack.onError(object.getString("msg"));
                            }
                        } catch (Throwable e) {
                            onError(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e("更改频道失败", e);
                        if(callBack != null) callBack.onError("数据错误");
                    }
                });
    }

    /**
     * 按页面类型更改频道
     */
    public static void postChannelUpData(Context context, String channelIds, final NetCallBack<String> callBack,int currentPageType) {
        // Uses the same page-type mapping as postChannelList4AllWithoutLogin, picking the set
        // endpoint that matches each get endpoint; any value other than 1 or 2 leaves the URL
        // empty.
        String urlStr = "";
        if (currentPageType == 1) {
            urlStr = UrlConstants.getUrl("sports/dataPage/channel/setMyAndHotChannelList");
        }else if(currentPageType == 2){
            urlStr = UrlConstants.getUrl("sports/course_page/channel/set_list");
        }
        RequestHelper helper = RequestHelper.create(urlStr).tag(context);
        // A JSON Content-Type header is declared and the payload goes under the data key, so
        // callers pass channelIds as an already prepared string.
        helper.header("Content-Type","application/json");
        helper.header("Auth-Token", UserHelper.readUserCookie());
        helper.params("data",channelIds);
        helper.postStr(new RequestHelper.NetListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    String code = object.getString("code");
                    if (!UserHelper.isLoginAndUpdate(code)) {
                        if (callBack != null) callBack.onSuccess(null);
                        return;
                    }

                    if (TextUtils.equals(code, "0")) {
                        if (callBack != null) callBack.onSuccess(object.getString("msg"));
                    } else {
                        if (callBack != null) callBack.onError(object.getString("msg"));
                    }
                } catch (Throwable e) {
                    onError(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.e("更改频道失败", e);
                if(callBack != null) callBack.onError("数据错误");
            }
        });
    }

    /**
     * 将频道数组转为列表，空数组时放入一个占位项
     */
    public static ArrayList<ChannelBean> dealWidth(JSONArray dateArray,boolean isMyChannel) throws JSONException {
        // Items are copied field by field into ChannelBean. getInt and getString throw
        // JSONException when a key is missing or not convertible, which aborts the whole list and
        // propagates to the caller's catch.
        ArrayList<ChannelBean> list = new ArrayList<>();
        if (dateArray.length() > 0 ) {
            for (int i = 0;i < dateArray.length();i++){
                JSONObject object = dateArray.getJSONObject(i);
                ChannelBean channelBean = new ChannelBean();
                channelBean.setEvent_id(object.getInt("event_id"));
                channelBean.setEvent_logo(object.getString("event_logo"));
                channelBean.setEvent_name(object.getString("event_name"));
                channelBean.setEvent_type(object.getInt("event_type"));
                channelBean.setRank(object.getInt("rank"));
                channelBean.setShow_type(object.getInt("show_type"));
                // Every real item gets the flag; the placeholder in the else branch does not set
                // it.
                channelBean.setMyChannel(isMyChannel);
                list.add(channelBean);
            }
        } else {
            // For an empty array, a single placeholder is added with -12 in every numeric field
            // and empty text, so the returned list always has at least one element. Consumers must
            // recognise these values to tell the placeholder from a real channel.
            ChannelBean channelBean = new ChannelBean();
            channelBean.setEvent_id(-12);
            channelBean.setEvent_logo("");
            channelBean.setEvent_name("");
            channelBean.setEvent_type(-12);
            channelBean.setRank(-12);
            channelBean.setShow_type(-12);
            list.add(channelBean);
        }
        return list;
    }
}
