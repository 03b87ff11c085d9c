/*
 * Pages through the comments one user has written and passes each page's list to the registered
 * callback. resetParam sets the page size to 10 and the page to 1; call2Refresh starts again from
 * page 1, and call2LoadMore moves to the next page. Both of them post user_id, page_no and
 * page_count and unpack the list from the response's data. There is no in-flight guard, so
 * overlapping calls each send their own request.
 */
package com.norvinor.zqty.helper;

import android.content.Context;
import android.text.TextUtils;

import cn.bridabex.www.toolslib.base.BaseNetCallHelper;
import cn.bridabex.www.toolslib.listener.NetCallBack;

import com.norvinor.zqty.model.UserDetailsCommentModel;
import com.google.gson.Gson;
import com.bridabex.module.input.config.ExpressionConfig;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/* *
 * 用户中心评论列表
 */
public class ReqUserDetailsCommentHelper extends BaseNetCallHelper {
    /**
     * page_count has no setter, so it stays 0 until resetParam runs.
     */
    private int page_no, page_count;
    /**
     * Set by resetParam for the caller to read; it is cleared only through setNeedClear.
     */
    private boolean needClear;
    private String userId;
    private NetCallBack<List<UserDetailsCommentModel.DataBean.ListBean>> callBack;

    public ReqUserDetailsCommentHelper(Context context) {
        super(context);
    }

    public ReqUserDetailsCommentHelper setReqUserDetailsCommentCallBack(NetCallBack<List<UserDetailsCommentModel.DataBean.ListBean>> callBack) {
        this.callBack = callBack;
        return this;
    }

    public ReqUserDetailsCommentHelper setUserId(String userId) {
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
        page_no = 1;
        requestUserDetailsCommentList(callBack);
    }

    @Override
    public void call2LoadMore() {
        // Advanced before the request is sent; example: after resetParam sets page 1, the first
        // load-more requests page 2.
        page_no++;
        requestUserDetailsCommentList(callBack);
    }

    public boolean isNeedClear() {
        return needClear;
    }

    public void setNeedClear(boolean needClear) {
        this.needClear = needClear;
    }

    private void requestUserDetailsCommentList(NetCallBack<List<UserDetailsCommentModel.DataBean.ListBean>> callBack) {
        // The URL comes from ExpressionConfig rather than UrlConstants, and neither an Auth-Token
        // header nor a tag is added, unlike the other helpers.
        RequestHelper.create(ExpressionConfig.getUrl("/sports/comment/comment_user_list"))
                .params("user_id", userId)
                .params("page_no", page_no)
                .params("page_count", page_count)
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String json) {
                        try {
                            JSONObject s = new JSONObject(json);
                            String code = s.getString("code");
                            if (TextUtils.equals(code, "0")) {
                                // Once code is "0", the whole response is mapped again with Gson,
                                // and the caller receives data.list from that model.
                                UserDetailsCommentModel userDetailsPraiseModel = new Gson().fromJson(json, UserDetailsCommentModel.class);
                                if (callBack != null) {
                                    callBack.onSuccess(userDetailsPraiseModel.getData().getList());
                                }
                            } else {
                                if (callBack != null) {
                                    callBack.onError(s.getString("msg"));
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed body or a missing code field lands here and is reported
                            // with the same generic message as a network failure.
                            e.printStackTrace();
                            if (callBack != null) {
                                callBack.onError("网络异常");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callBack != null) {
                            callBack.onError("网络异常");
                        }
                    }
                });
    }
}
