/*
 * Loads pages of push-sheet items (FoundDatum) from one of two server lists and hands each page to
 * a NetCallBack. Callers configure it with chained setters, call resetParam to set the first page
 * and page size, then call call2Refresh or call2LoadMore. Both of these run postList, which sends
 * page and page_count, parses data.list and advances pageIndex only when the page came back
 * non-empty. A single hasCall flag is set before the request and cleared in both listener paths,
 * so any refresh or load-more issued while a request is pending is dropped.
 */
package com.norvinor.zqty.helper;

import android.content.Context;
import android.text.TextUtils;

import cn.bridabex.www.toolslib.base.BaseNetCallHelper;
import cn.bridabex.www.toolslib.listener.NetCallBack;
import cn.bridabex.www.toolslib.utils.GsonUtils;
import cn.bridabex.www.toolslib.utils.Logger;

import com.norvinor.zqty.model.FoundDatum;
import com.norvinor.zqty.utils.UrlConstants;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReqSchemeHelper extends BaseNetCallHelper {
    /**
     * page_count stays 0 until resetParam or setPage_count sets it; call2Refresh sets pageIndex to
     * 1 itself, but call2LoadMore uses whatever value is stored.
     */
    private int page_count, pageIndex;
    /**
     * Only the exact value "plan" selects the general list; any other value, including null,
     * selects the liked list in postList.
     */
    private String desType = "plan";
    private String pageType;
    private boolean hasCall = false;
    /**
     * Set by resetParam for the caller to read through isNeedClear; nothing in this class clears
     * it, so the caller resets it with setNeedClear.
     */
    private boolean needClear = false;
    private NetCallBack<List<FoundDatum>> onSchemeCallback;

    public ReqSchemeHelper(Context context) {
        super(context);
    }

    public ReqSchemeHelper setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
        return this;
    }

    public ReqSchemeHelper setPage_count(int page_count) {
        this.page_count = page_count;
        return this;
    }

    public ReqSchemeHelper setPageType(String pageType) {
        this.pageType = pageType;
        return this;
    }

    public ReqSchemeHelper setDesType(String desType) {
        this.desType = desType;
        return this;
    }

    public ReqSchemeHelper setOnSchemeCallback(NetCallBack<List<FoundDatum>> onSchemeCallback) {
        this.onSchemeCallback = onSchemeCallback;
        return this;
    }

    @Override
    public void resetParam() {
        page_count = 10;
        pageIndex = 1;
        needClear = true;
    }

    @Override
    public void call2Refresh() {
        // Only the page is reset here; needClear keeps its current value.
        pageIndex = 1;
        postList();
    }

    @Override
    public void call2LoadMore() {
        // Requests the current pageIndex, which the last non-empty response already advanced;
        // after an empty page the same page is requested again.
        postList();
    }

    public boolean isNeedClear() {
        return needClear;
    }

    public void setNeedClear(boolean needClear) {
        this.needClear = needClear;
    }

    private void postList() {
        // Drops the call while a request is pending; a dropped refresh or load-more is neither
        // queued nor reported.
        if (hasCall) {
            return;
        }
        hasCall = true;
        Context context = this.context.get();
        RequestHelper helper = null;
        // pageType is sent as "type" for the plan list and as "order" for the liked list, so its
        // meaning depends on desType.
        if (TextUtils.equals(desType, "plan")) {
            helper = RequestHelper.create(UrlConstants.getUrl("sports/push_sheet/list"))
                    .tag(context)
                    .header("Auth-Token", UserHelper.readUserCookie())
                    .params("type", pageType);
        } else {
            helper = RequestHelper.create(UrlConstants.getUrl("sports/push_sheet/my/like/list"))
                    .tag(context)
                    .header("Auth-Token", UserHelper.readUserCookie())
                    .params("order", pageType);
        }
        helper.params("page", pageIndex)
                .params("page_count", page_count)
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String json) {
                        // Cleared first so that every exit below, including the catch that routes
                        // into onError, leaves the helper ready for the next call.
                        hasCall = false;
                        try {
                            JSONObject object = new JSONObject(json);
                            String code = object.getString("code");
                            // When UserHelper.isLoginAndUpdate rejects the code, the caller gets
                            // onSuccess(null) rather than an error, the same signal as a page with
                            // no data.
                            if (!UserHelper.isLoginAndUpdate(code)) {
                                if (onSchemeCallback != null) {
                                    onSchemeCallback.onSuccess(null);
                                }
                                return;
                            }
                            if (!TextUtils.equals(code, "0")) {
                                if (onSchemeCallback != null) {
                                    onSchemeCallback.onError(object.getString("msg"));
                                }
                                return;
                            }
                            JSONObject jobj = null;
                            // A missing or non-object data field is swallowed here and leads to
                            // onSuccess(null) below; a missing list inside data throws and goes to
                            // onError.
                            try {
                                jobj = object.getJSONObject("data");
                            } catch (Throwable e) {
                            }
                            List<FoundDatum> datumList = null;
                            if (jobj != null) {
                                JSONArray listJson = jobj.getJSONArray("list");
                                datumList = GsonUtils.parseJSONArray(listJson.toString(), FoundDatum.class);
                            }
                            // Example: pageIndex 3 returning 10 items moves to 4; returning 0
                            // items or null stays at 3.
                            if (datumList != null && datumList.size() > 0) {
                                pageIndex++;
                            }
                            if (onSchemeCallback != null) {
                                onSchemeCallback.onSuccess(datumList);
                            }
                        } catch (Throwable e) {
                            // Parsing failures reuse the network-error path, so the caller only
                            // sees the generic message.
                            onError(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hasCall = false;
                        Logger.e("请求推单模块异常", e);
                        if (onSchemeCallback != null) {
                            onSchemeCallback.onError("网络异常");
                        }
                    }
                });
    }
}
