/*
 * Fetches the first-level tab list for the match schedule screen and hands it to listeners set
 * through the chained setters. Callers set their callbacks, then call callTabOne. The reply
 * listener reads the callback field only when the reply arrives, so a callback set after the call
 * but before the reply is still used. A reply with code "0" is parsed into TabBaseDatum and its
 * data list delivered; any other code delivers the server msg as an error.
 */
package com.norvinor.zqty.helper;

import android.text.TextUtils;

import cn.bridabex.www.toolslib.listener.NetCallBack;
import cn.bridabex.www.toolslib.utils.GsonUtils;
import cn.bridabex.www.toolslib.utils.Logger;

import com.norvinor.zqty.utils.UrlConstants;
import com.bridabex.module.datum.helper.RequestHelper;
import com.bridabex.module.datum.model.TabBaseDatum;
import com.bridabex.module.datum.model.TabDatum;

import java.util.List;

import org.json.JSONObject;

public class PostMatchScheduleDataTabHelper {

    private NetCallBack<List<TabDatum>> tabOneCallback;
    private NetCallBack<List<TabDatum>> tabTwoCallback;
    private NetCallBack<List<TabDatum>> tabTimeCallback;

    private NetCallBack<String> tabClickCallback;
    /**
     * Read once, when the helper is constructed; callTabOne reads the cookie again for its own
     * header.
     */
    private String token = UserHelper.readUserCookie();

    /**
     * Only stored and returned by its accessors here; callTabOne does not read it.
     */
    private String cacheOneTabId;

    public String getCacheOneTabId() {
        return cacheOneTabId;
    }

    public PostMatchScheduleDataTabHelper setCacheOneTabId(String cacheOneTabId) {
        this.cacheOneTabId = cacheOneTabId;
        return this;
    }

    /**
     * 设置一级选项卡的回调
     */
    public PostMatchScheduleDataTabHelper setTabOneCallback(NetCallBack<List<TabDatum>> tabOneCallback) {
        this.tabOneCallback = tabOneCallback;
        return this;
    }

    /**
     * 设置二级选项卡的回调
     */
    public PostMatchScheduleDataTabHelper setTabTwoCallback(NetCallBack<List<TabDatum>> tabTwoCallback) {
        this.tabTwoCallback = tabTwoCallback;
        return this;
    }

    /**
     * 设置时间筛选的回调
     */
    public PostMatchScheduleDataTabHelper setTabTimeCallback(NetCallBack<List<TabDatum>> tabTimeCallback) {
        this.tabTimeCallback = tabTimeCallback;
        return this;
    }

    /**
     * 设置选项卡点击的回调
     */
    public PostMatchScheduleDataTabHelper setTabClickCallback(NetCallBack<String> tabClickCallback) {
        this.tabClickCallback = tabClickCallback;
        return this;
    }

    /**
     * 发送竞赛日程的选项卡的请求一级选项卡
     */
    public void callTabOne() {
        // The Auth-Token header is read at call time, so it matches the login at the moment of the
        // request; the request is tagged with this helper instance.
        RequestHelper.create(UrlConstants.getUrl("sports/user/channel/list"))
                .tag(this)
                .header("Auth-Token", UserHelper.readUserCookie())
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String json) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);

                            // 判断数据是否正常
                            if (TextUtils.equals("0", jsonObject.getString("code"))) {
                                // 转成对象
                                TabBaseDatum base = GsonUtils.parseJSON(json, TabBaseDatum.class);
                                // Each delivery checks the field itself, so with no callback set
                                // the parsed result is dropped without notice.
                                if (tabOneCallback != null) tabOneCallback.onSuccess(base.getData());
                            } else {
                                if (tabOneCallback != null)
                                    tabOneCallback.onError(jsonObject.getString("msg"));
                            }
                        } catch (Throwable e) {
                            // Malformed JSON, a missing code or msg field, or a parse failure all
                            // end up here and are reported the same way as network errors.
                            onError(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e("数据异常", e);
                        // The listener gets only the exception message, which Java allows to be
                        // null.
                        if (tabOneCallback != null) tabOneCallback.onError(e.getMessage());
                    }

                    @Override
                    public void onError(int bc) {

                    }
                });
    }


}
