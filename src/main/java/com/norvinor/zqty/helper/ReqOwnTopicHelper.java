/*
 * Pages through the current user's followed-topic feed, one page per request, for a list screen.
 * resetParam sets page 1 with 10 items. call2Refresh and call2LoadMore set hasCall so a second
 * request can't start while one is in flight, then callTopicOwn posts page_no and page_count with
 * the stored token. The listener clears hasCall, updates has_more, maps each item's list_type to
 * an item type and delivers the list. If a request fails, page_no steps back one, so the next
 * load-more asks for the same page again. needClear is only stored and exposed here and is not
 * read by the request code.
 */
package com.norvinor.zqty.helper;

import android.content.Context;
import android.text.TextUtils;

import cn.bridabex.www.toolslib.base.BaseNetCallHelper;
import cn.bridabex.www.toolslib.listener.NetCallBack;
import cn.bridabex.www.toolslib.utils.GsonUtils;
import cn.bridabex.www.toolslib.utils.Logger;

import com.norvinor.zqty.model.FoundDatum;
import com.norvinor.zqty.page.login.LoginActivity;
import com.norvinor.zqty.utils.UrlConstants;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 请求关注的话题
 */
public class ReqOwnTopicHelper extends BaseNetCallHelper {
    private NetCallBack<List<FoundDatum>> onOwnTopicCallback;
    private int page_no;
    private int page_count;
    /**
     * Starts true and is overwritten by each reply's data.has_more. Once false, load-more sends
     * nothing and reports a null list.
     */
    private boolean has_more = true;

    /**
     * Set just before a request and cleared first thing in both listener callbacks; while it is
     * true, reset, refresh and load-more do nothing.
     */
    private boolean hasCall = false;
    private boolean needClear = true;

    public ReqOwnTopicHelper(Context context) {
        super(context);
    }

    public ReqOwnTopicHelper setPage_no(int page_no) {
        this.page_no = page_no;
        return this;
    }

    public ReqOwnTopicHelper setPage_count(int page_count) {
        this.page_count = page_count;
        return this;
    }

    public ReqOwnTopicHelper setOnOwnTopicCallback(NetCallBack<List<FoundDatum>> onOwnTopicCallback) {
        this.onOwnTopicCallback = onOwnTopicCallback;
        return this;
    }

    public boolean isNeedClear() {
        return needClear;
    }

    public void setNeedClear(boolean needClear) {
        this.needClear = needClear;
    }

    @Override
    public void resetParam() {
        // Ignored while a request is in flight, so page_no and page_count are not changed under a
        // pending reply.
        if (hasCall) {
            return;
        }
        this.page_count = 10;
        this.page_no = 1;
        this.has_more = true;
        this.needClear = true;
    }

    @Override
    public void call2Refresh() {
        if (hasCall) {
            return;
        }
        hasCall = true;
        // Refresh always asks for page 1 but leaves has_more as it was until the reply arrives.
        page_no = 1;
        callTopicOwn();
    }

    @Override
    public void call2LoadMore() {
        if (has_more) {
            if (hasCall) {
                return;
            }
            hasCall = true;
            // The page is advanced before the request and rolled back on failure. Example: page_no
            // 2 becomes 3; if that request fails, it returns to 2, and the next load-more asks for
            // 3 again.
            page_no++;
            callTopicOwn();
        } else {
            if (onOwnTopicCallback != null) {
                // A null success value tells the caller there are no more pages.
                onOwnTopicCallback.onSuccess(null);
            }
        }
    }

    private void callTopicOwn() {
        RequestHelper.create(UrlConstants.getUrl("sports/myFollow/topic_push/list"))
                .tag(onOwnTopicCallback)
                .header("Auth-Token", UserHelper.readUserCookie())
                .params("page_no", page_no)
                .params("page_count", page_count)
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String s) {
                        hasCall = false;
                        try {
                            JSONObject object = new JSONObject(s);
                            String code = object.getString("code");
                            // When the code marks the login as expired, the login screen opens and
                            // a null list is delivered as success, with page_no left as it was.
                            boolean isLogin = UserHelper.isLoginAndUpdate(code);
                            if (!isLogin) {//登录过期
                                LoginActivity.call(context.get());
                                if (onOwnTopicCallback != null) {
                                    onOwnTopicCallback.onSuccess(null);
                                }
                                return;
                            }

                            if (!TextUtils.equals("0", code)) {
                                if (onOwnTopicCallback != null) {
                                    onOwnTopicCallback.onError(object.getString("msg"));
                                }
                                if (page_no > 1) {
                                    page_no--;
                                }
                                return;
                            }
                            JSONObject data = null;
                            // A missing or non-object data field is treated as an empty result: a
                            // null list is delivered and has_more is unchanged.
                            try {
                                data = object.getJSONObject("data");
                            } catch (Throwable t) {
                                data = null;
                            }
                            List<FoundDatum> foundList = null;
                            if (data != null) {
                                has_more = data.getBoolean("has_more");
                                JSONArray array = data.getJSONArray("list");
                                foundList = GsonUtils.parseJSONArray(array.toString(), FoundDatum.class);

                                // list_type 2 maps to item type 3 and 3 maps to 4; other types
                                // keep whatever item type they were parsed with.
                                for (int i = 0; i < foundList.size(); i++) {
                                    if (foundList.get(i).getList_type() == 2) {
                                        foundList.get(i).setFoundItemType(3);
                                    } else if (foundList.get(i).getList_type() == 3) {
                                        foundList.get(i).setFoundItemType(4);
                                    }
                                }
                            }
                            if (onOwnTopicCallback != null) {
                                onOwnTopicCallback.onSuccess(foundList);
                            }
                        } catch (Throwable t) {
                            // Parse errors reuse onError, so hasCall is cleared again and page_no
                            // is rolled back as for a network failure.
                            onError(t);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hasCall = false;
                        if (page_no > 1) {
                            page_no--;
                        }
                        Logger.e("请求我关注的帖子异常", e);
                        if (onOwnTopicCallback != null) {
                            onOwnTopicCallback.onError("网络异常");
                        }
                    }
                });
    }
}
