/*
 * Fetches one page of items from the "/sports/blog/other/list" endpoint and hands the parsed list
 * to a NetCallBack. A caller sets the callback and user id through the chainable setters.
 * resetParam sets the paging defaults, and call2Refresh or call2LoadMore picks the page and sends
 * the request through RequestHelper. needClear is only stored here: resetParam switches it on, and
 * the getter and setter let other code read or change it.
 */
package com.norvinor.zqty.helper;

import android.content.Context;
import android.text.TextUtils;

import cn.bridabex.www.toolslib.base.BaseNetCallHelper;
import cn.bridabex.www.toolslib.listener.NetCallBack;

import com.norvinor.zqty.model.UserDetailsInfoModel;
import com.google.gson.Gson;
import com.bridabex.module.input.config.ExpressionConfig;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReqUserDetailsInfoHelper extends BaseNetCallHelper {
    private NetCallBack<List<UserDetailsInfoModel.DataBean.ListBean>> callBack;
    private boolean needClear;//是否需要清除      true清除   false不清除
    /**
     * page_no and page_count keep the int default 0 until resetParam runs, so a request sent
     * before then asks for page 0 with a page size of 0.
     */
    private int page_no;
    private int page_count;
    private String userId;

    public ReqUserDetailsInfoHelper(Context context) {
        super(context);
    }

    public ReqUserDetailsInfoHelper setReqUserDetailsInfoCallBack(NetCallBack<List<UserDetailsInfoModel.DataBean.ListBean>> callBack) {
        this.callBack = callBack;
        return this;
    }

    public ReqUserDetailsInfoHelper setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    @Override
    public void resetParam() {
        page_count = 10;
        page_no = 1;
        needClear = true;
    }

    @Override
    public void call2Refresh() {
        // Refresh always returns to page 1 but leaves needClear as it is; only resetParam or
        // setNeedClear changes that flag.
        page_no = 1;
        requestUserDetailsPostList(callBack);
    }

    @Override
    public void call2LoadMore() {
        // The page number moves ahead before sending, e.g. from 2 to 3. It is not put back if the
        // request fails, so the next load-more asks for page 4.
        page_no++;
        requestUserDetailsPostList(callBack);
    }

    public boolean isNeedClear() {
        return needClear;
    }

    public void setNeedClear(boolean needClear) {
        this.needClear = needClear;
    }

    /**
     * 获取他人主页发言
     */
    private void requestUserDetailsPostList(final NetCallBack<List<UserDetailsInfoModel.DataBean.ListBean>> callBack) {
        // The value from UserHelper.readUserCookie() is sent as the Auth-Token header, alongside
        // the "plate-form" header that create adds. Paging values travel as text, e.g. page_no 3
        // becomes "3".
        RequestHelper.create(ExpressionConfig.getUrl("/sports/blog/other/list"))
                .header("Auth-Token", UserHelper.readUserCookie())
                .params("user_id", userId)
                .params("page_no", page_no)
                .params("page_count", page_count)
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String json) {
                        try {
                            JSONObject object = new JSONObject(json);
                            // org.json's getString coerces a numeric code to text, so both 0 and
                            // "0" pass the check below. A body with no "code" throws and ends up
                            // in the catch.
                            String code = object.getString("code");
                            if (TextUtils.equals("0", code)) {
                                UserDetailsInfoModel model = new Gson().fromJson(json, UserDetailsInfoModel.class);
                                if (callBack != null) {
                                    // This is the callback passed when the request was built, so
                                    // calling the setter later does not redirect a response
                                    // already in flight.
                                    callBack.onSuccess(model.getData().getList());
                                }
                            } else {
                                if (callBack != null) {
                                    // If an error body has no "msg", getString throws and the
                                    // caller gets the generic network message from the catch
                                    // instead.
                                    callBack.onError(object.getString("msg"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (callBack != null) {
                                callBack.onError("网络异常");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The Throwable is dropped here; the callback only sees the fixed message.
                        if (callBack != null) {
                            callBack.onError("网络异常");
                        }
                    }
                });
    }


}
