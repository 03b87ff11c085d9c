/*
 * Loads pages of topic posts (FoundDatum) for a sport category and delivers them to
 * onTopicCallback. When pageIndex is "0", a refresh fires two requests at once, one for pinned
 * posts and one for the regular list, and merges them into cacheList with pinned posts first
 * before a single delivery. Any other pageIndex reads the followed-topics list alone. The int
 * hasCall holds progress as bit flags and blocks reset, refresh and load-more while it is
 * non-zero. Load-more fetches only the regular or followed list, rolls page_no back on failure,
 * and sends nothing once the server has reported has_more false.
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *      desc   : 请求话题的类
 */
public class ReqTopicHelper extends BaseNetCallHelper {
    /**
     * Both stay 0 until resetParam or the setters assign them; page_count is sent with the regular
     * and followed lists, while the pinned request always asks for 100.
     */
    private int page_no, page_count;
    private String type = "1";//1足球；5篮球；6综合体育
    private String order = "1";
    private boolean has_more = true;//是否还有更多
    /**
     * Compared as text with "0" to choose between the general and followed lists; null or any
     * other value selects the followed list.
     */
    private String pageIndex;
    /**
     * Progress flags: 1 marks a combined refresh, 2 a single-list request, 4 that the pinned list
     * has answered, 8 that the regular list has answered, and 0 means idle. Example: a combined
     * refresh goes to 1, then to 5 or 9 as one side answers, then back to 0 on delivery.
     */
    private int hasCall = 0;
    private boolean needClear = false;
    private NetCallBack<List<FoundDatum>> onTopicCallback;
    /**
     * Merge buffer for the combined refresh: regular posts are appended and pinned posts inserted
     * at the front. It is this same list object that is handed to onTopicCallback after a merge,
     * and resetParam and call2Refresh clear it.
     */
    private final List<FoundDatum> cacheList = new ArrayList<>();

    public ReqTopicHelper(Context context) {
        super(context);
    }

    public ReqTopicHelper setPage_no(int page_no) {
        this.page_no = page_no;
        return this;
    }

    public ReqTopicHelper setPage_count(int page_count) {
        this.page_count = page_count;
        return this;
    }

    public ReqTopicHelper setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
        return this;
    }

    /**
     * Unknown names leave type unchanged, so it keeps the previous value or the default "1".
     */
    public ReqTopicHelper setType(String typeName) {
        if (TextUtils.equals(typeName, "comprehensive_sports")) {
            this.type = "6";
        } else if (TextUtils.equals(typeName, "basketball_discussion")) {
            this.type = "5";
        } else if (TextUtils.equals(typeName, "football_discussion")) {
            this.type = "1";
        }
        return this;
    }

    public ReqTopicHelper setOrder(String order) {
        this.order = order;
        return this;
    }

    public String getOrder() {
        return this.order;
    }

    public ReqTopicHelper setOnTopicCallback(NetCallBack<List<FoundDatum>> onTopicCallback) {
        this.onTopicCallback = onTopicCallback;
        return this;
    }

    @Override
    public void resetParam() {
        // Skipped entirely while a request is pending, so paging and cacheList are not changed
        // during an in-flight merge.
        if (hasCall != 0) {
            return;
        }
        page_count = 10;
        page_no = 1;
        has_more = true;
        // has_more returns to true so load-more works again after the last page was reached.
        cacheList.clear();
        needClear = true;
    }

    @Override
    public void call2Refresh() {
        if (hasCall != 0) {
            return;
        }
        page_no = 1;
        cacheList.clear();
        // Example: pageIndex "0" sets hasCall to 1 and sends both requests; their answers may come
        // in either order, and the two callbacks merge them.
        if (TextUtils.equals(pageIndex, "0")) {
            hasCall = 1;
            callTopTopic(topTopicCallback);
            callTopic(topicListCallback);
        } else {
            // Flag 2 makes topicListCallback deliver the followed list directly without using
            // cacheList.
            hasCall = 2;
            callOwnTopic(topicListCallback);
        }
    }

    @Override
    public void call2LoadMore() {
        // Once has_more is false, the caller gets onSuccess(null) at once and no request is sent,
        // even if another request is still pending.
        if (has_more) {
            if (hasCall != 0) {
                return;
            }
            hasCall = 2;
            // Advanced before the request; topicListCallback.onError steps it back so a retry asks
            // for the same page.
            page_no++;
            if (TextUtils.equals(pageIndex, "0")) {
                callTopic(topicListCallback);
            } else {
                callOwnTopic(topicListCallback);
            }
        } else {
            if (onTopicCallback != null) {
                onTopicCallback.onSuccess(null);
            }
        }
    }

    public boolean isNeedClear() {
        return needClear;
    }

    public void setNeedClear(boolean needClear) {
        this.needClear = needClear;
    }

    private void callTopTopic(NetCallBack<List<FoundDatum>> onTopicCallback) {
        // Tagged with the callback object rather than a context; this request only runs from
        // call2Refresh, so page_no is always 1 here.
        RequestHelper.create(UrlConstants.getUrl("sports/topic/list"))
                .tag(onTopicCallback)
                .header("Auth-Token", UserHelper.readUserCookie())
                .params("page_no", page_no)
                .params("page_count", 100)
                .params("is_stick", 1)
                .params("type", type)
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String json) {
                        try {
                            JSONObject object = new JSONObject(json);
                            if (TextUtils.equals("0", object.getString("code"))) {
                                JSONObject jobj = null;
                                try {
                                    jobj = object.getJSONObject("data");
                                } catch (Throwable e) {
                                }
                                List<FoundDatum> datumList = null;
                                // Missing data yields onSuccess(null), which topTopicCallback
                                // treats as an empty pinned list.
                                if (jobj != null) {
                                    JSONArray listJson = jobj.getJSONArray("list");
                                    datumList = GsonUtils.parseJSONArray(listJson.toString(), FoundDatum.class);
                                }
                                if (onTopicCallback != null) {
                                    onTopicCallback.onSuccess(datumList);
                                }
                            } else {
                                if (onTopicCallback != null) {
                                    onTopicCallback.onError(object.getString("msg"));
                                }
                            }
                        } catch (Throwable e) {
                            onError(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e("请求置顶的帖子异常", e);
                        if (onTopicCallback != null) {
                            onTopicCallback.onError("网络异常");
                        }
                    }
                });
    }

    private void callTopic(NetCallBack<List<FoundDatum>> onTopicCallback) {
        RequestHelper.create(UrlConstants.getUrl("sports/topic/TopicList"))
                .tag(onTopicCallback)
                .header("Auth-Token", UserHelper.readUserCookie())
                .params("page_no", page_no)
                .params("page_count", page_count)
                .params("type", type)
                .params("order", order)
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String json) {
                        try {
                            JSONObject object = new JSONObject(json);
                            if (TextUtils.equals("0", object.getString("code"))) {
                                JSONObject jobj = null;
                                try {
                                    jobj = object.getJSONObject("data");
                                } catch (Throwable e) {
                                }
                                List<FoundDatum> datumList = null;
                                if (jobj != null) {
                                    // has_more is updated only when data is present, otherwise it
                                    // keeps its previous value; getBoolean throws if the field is
                                    // missing, which sends the response to onError.
                                    has_more = jobj.getBoolean("has_more");
                                    JSONArray listJson = jobj.getJSONArray("list");
                                    datumList = GsonUtils.parseJSONArray(listJson.toString(), FoundDatum.class);
                                }
                                if (onTopicCallback != null) {
                                    onTopicCallback.onSuccess(datumList);
                                }
                            } else {
                                if (onTopicCallback != null) {
                                    onTopicCallback.onError(object.getString("msg"));
                                }
                            }
                        } catch (Throwable e) {
                            onError(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e("请求各种的帖子异常", e);
                        if (onTopicCallback != null) {
                            onTopicCallback.onError("网络异常");
                        }
                    }
                });
    }

    private void callOwnTopic(NetCallBack<List<FoundDatum>> onTopicCallback) {
        RequestHelper.create(UrlConstants.getUrl("sports/topic/MyAttentionTopic"))
                .tag(onTopicCallback)
                .header("Auth-Token", UserHelper.readUserCookie())
                .params("page_no", page_no)
                .params("page_count", page_count)
                .params("type", type)
                .params("order", order)
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String json) {
                        try {
                            JSONObject object = new JSONObject(json);
                            String code = object.getString("code");
                            // Only the followed list checks login; a rejected code yields
                            // onSuccess(null), which topicListCallback passes on as a page with no
                            // items.
                            if (!UserHelper.isLoginAndUpdate(code)) {
                                if (onTopicCallback != null) {
                                    onTopicCallback.onSuccess(null);
                                }
                                return;
                            }
                            if (!TextUtils.equals("0", code)) {
                                if (onTopicCallback != null) {
                                    onTopicCallback.onError(object.getString("msg"));
                                }
                                return;
                            }
                            JSONObject jobj = null;
                            try {
                                jobj = object.getJSONObject("data");
                            } catch (Throwable e) {
                            }
                            List<FoundDatum> datumList = null;
                            if (jobj != null) {
                                has_more = jobj.getBoolean("has_more");
                                JSONArray listJson = jobj.getJSONArray("list");
                                datumList = GsonUtils.parseJSONArray(listJson.toString(), FoundDatum.class);
                            }
                            if (onTopicCallback != null) {
                                onTopicCallback.onSuccess(datumList);
                            }
                        } catch (Throwable e) {
                            onError(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e("请求我关注的帖子异常", e);
                        if (onTopicCallback != null) {
                            onTopicCallback.onError("网络异常");
                        }
                    }
                });
    }

    /**
     * Receives the regular or followed list. Under flag 2 it passes the page straight through. In
     * a combined refresh it adds the page to cacheList and delivers only once flag 4 shows the
     * pinned list has also answered; otherwise it sets flag 8 and waits.
     */
    private NetCallBack<List<FoundDatum>> topicListCallback = new NetCallBack<List<FoundDatum>>() {
        @Override
        public void onSuccess(List<FoundDatum> datumList) {
            if ((hasCall & 2) == 2) {//不需要统计置顶帖子的情况
                hasCall = 0;
                if (onTopicCallback != null) {
                    onTopicCallback.onSuccess(datumList);
                }
            } else {
                if (datumList != null) {
                    cacheList.addAll(datumList);
                }
                if ((hasCall & 4) != 4) {
                    hasCall = hasCall | 8;
                } else {
                    hasCall = 0;
                    if (onTopicCallback != null) {
                        onTopicCallback.onSuccess(cacheList);
                    }
                }
            }
        }

        @Override
        public void onError(String error) {
            if ((hasCall & 2) == 2) {//不需要统计置顶帖子的情况
                hasCall = 0;
                // Rolls back the increment made by call2LoadMore; refresh already set page_no to
                // 1, and the floor keeps it there.
                if (page_no > 1) {
                    page_no--;
                }
                if (onTopicCallback != null) {
                    onTopicCallback.onError(error);
                }
            } else {
                // In a combined refresh the error is not passed on: the regular list counts as
                // answered, and the caller later gets onSuccess with whatever pinned posts were
                // cached.
                if ((hasCall & 4) != 4) {
                    hasCall = hasCall | 8;
                } else {
                    hasCall = 0;
                    if (onTopicCallback != null) {
                        onTopicCallback.onSuccess(cacheList);
                    }
                }
            }
        }
    };
    /**
     * Receives the pinned list in a combined refresh and inserts it ahead of any regular posts
     * already cached, so the order is pinned then regular whichever request finishes first.
     */
    private NetCallBack<List<FoundDatum>> topTopicCallback = new NetCallBack<List<FoundDatum>>() {
        @Override
        public void onSuccess(List<FoundDatum> datumList) {
            if (datumList != null) {
                cacheList.addAll(0, datumList);
            }
            if ((hasCall & 8) != 8) {//话题列表没好
                hasCall = hasCall | 4;
            } else {
                // Both sides have answered; hasCall is cleared before delivery so the callback can
                // start a new request.
                hasCall = 0;
                if (onTopicCallback != null) {
                    onTopicCallback.onSuccess(cacheList);
                }
            }
        }

        @Override
        public void onError(String error) {
            hasCall++;
            if ((hasCall & 8) != 8) {//话题列表没好
                hasCall = hasCall | 4;
            } else {
                hasCall = 0;
                if (onTopicCallback != null) {
                    onTopicCallback.onSuccess(cacheList);
                }
            }
        }
    };
}
