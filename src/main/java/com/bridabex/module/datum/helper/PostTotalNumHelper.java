/*
 * Fetches one group of a grouped total-number list from the server and hands the parsed rows to a
 * NetCallBack. Callers chain the setters for the callback, token, event id and season id, then
 * call call2Refresh or call2LoadMore, and each sends the current group_id. Every reply overwrites
 * has_more and is_promotions. A load-more moves group_id forward before the request, and a failed
 * load-more moves it back, so the next attempt asks for the same group again.
 */
package com.bridabex.module.datum.helper;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.bridabex.www.toolslib.base.BaseNetCallHelper;
import cn.bridabex.www.toolslib.listener.NetCallBack;
import cn.bridabex.www.toolslib.utils.GsonUtils;
import cn.bridabex.www.toolslib.utils.Logger;

import com.bridabex.module.datum.config.DatumConstants;
import com.bridabex.module.datum.model.TotalNumDatum;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PostTotalNumHelper extends BaseNetCallHelper{
    private NetCallBack<List<TotalNumDatum>> onTotalNumCallBack;
    private String token;
    private String pageType;
    private String events_id;
    private String season_id;
    private int refreshCount = 0;
    private boolean loadingMore;

    private int group_id;
    /**
     * Starts true so the first load-more may send a request before any reply has set it.
     */
    private boolean has_more = true;
    private boolean is_promotions = true;

    public PostTotalNumHelper(Context context) {
        super(context);
    }

    public PostTotalNumHelper setOnTotalNumCallBack(NetCallBack<List<TotalNumDatum>> onTotalNumCallBack) {
        this.onTotalNumCallBack = onTotalNumCallBack;
        return this;
    }

    public PostTotalNumHelper setToken(String token) {
        this.token = token;
        return this;
    }

    public PostTotalNumHelper setPageType(String pageType) {
        this.pageType = pageType;
        return this;
    }

    public PostTotalNumHelper setEvents_id(String events_id) {
        this.events_id = events_id;
        return this;
    }

    public PostTotalNumHelper setSeason_id(String season_id) {
        this.season_id = season_id;
        return this;
    }

    @Override
    public void resetParam() {
        // Setting has_more to false means a load-more right after a reset sends nothing and
        // reports null, until a reply sets the flag again.
        this.group_id = 0;
        this.has_more = false;
    }

    @Override
    public void call2Refresh() {
        loadingMore = false;
        callTotalNumDatum();

        // The post-increment logs the count from before this call, so the first refresh logs 0.
        Log.i("UUU", "" + refreshCount++);
    }

    @Override
    public void call2LoadMore() {
        if (has_more) {
            this.group_id += 1;
            loadingMore = true;
            callTotalNumDatum();
        } else {
            // With no more groups, no request is sent and a null list tells the caller the list
            // has ended.
            if (onTotalNumCallBack != null) {
                onTotalNumCallBack.onSuccess(null);
            }
        }
    }

    public boolean isHas_more() {
        return has_more;
    }

    public int getGroup_id() {
        return group_id;
    }

    public boolean is_promotions() {
        return is_promotions;
    }

    /**
     * Undoes a load-more increment only if no other request has moved group_id since. For example,
     * group_id 2 goes to 3 on load-more, the request fails and group_id returns to 2.
     */
    private void rollBackGroup(boolean isLoadMore, int requestGroup) {
        if (isLoadMore && group_id == requestGroup) {
            group_id = requestGroup - 1;
        }
    }

    private void callTotalNumDatum() {
        // These values are snapshotted because the reply arrives later, when another refresh or
        // load-more may have changed the fields.
        final boolean isLoadMore = loadingMore;
        final int requestGroup = group_id;
        RequestHelper.create(DatumConstants.getUrl(DatumConstants.URL_LIST_TOTAL_NUM))
                .tag(token)
                .header("Auth-Token", token)
                .params("events_id", events_id)
                .params("season_id", season_id)
                .params("group_id", group_id)
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String s) {
                        try {
                            JSONObject object = new JSONObject(s);
                            if (TextUtils.equals("0", object.getString("code"))) {
                                JSONObject jsonObject = object.getJSONObject("data");
                                if (jsonObject != null) {
                                    JSONObject listObj;
                                    // If any of list, has_more or is_promotions is missing,
                                    // listObj ends up null and the caller gets onSuccess(null)
                                    // instead of an error. has_more may still have been updated
                                    // before a later key failed.
                                    try {
                                        listObj = jsonObject.getJSONObject("list");
                                        has_more = jsonObject.getBoolean("has_more");
                                        is_promotions = jsonObject.getBoolean("is_promotions");
                                    } catch (Throwable e) {
                                        listObj = null;
                                    }

                                    if (listObj != null) {
                                        // Every parsed row is stamped with the shared group label,
                                        // because the rows in the JSON do not carry it themselves.
                                        String group = listObj.getString("group");
                                        ArrayList<TotalNumDatum> datum = GsonUtils.parseJSONArray(listObj.getJSONArray("rows").toString(), TotalNumDatum.class);
                                        for (TotalNumDatum numDatum : datum) {
                                            numDatum.setGroupStr(group);
                                        }

                                        if (onTotalNumCallBack != null) {
                                            onTotalNumCallBack.onSuccess(datum);
                                        }
                                    } else {
                                        if (onTotalNumCallBack != null) {
                                            onTotalNumCallBack.onSuccess(null);
                                        }
                                    }
                                }
                            } else {
                                // A non-"0" code counts as a failure, and the server's msg is
                                // passed to the caller.
                                rollBackGroup(isLoadMore, requestGroup);
                                if (onTotalNumCallBack != null) {
                                    onTotalNumCallBack.onError(object.getString("msg"));
                                }
                            }
                        } catch (Throwable e) {
                            // JSON parsing failures, including a missing data object, take the
                            // same path as network errors.
                            onError(e);
                        }

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Logger.e("获取积分版异常", throwable);
                        rollBackGroup(isLoadMore, requestGroup);
                        if (onTotalNumCallBack != null) {
                            onTotalNumCallBack.onError("数据异常");
                        }
                    }

                    @Override
                    public void onError(int code) {

                    }
                });
    }
}
