/*
 * Loads a feed screen's sections from the server (banners, recommended matches, recommended
 * experts and a paged topic list), wraps each parsed result in a FoundDatum tagged with a numeric
 * item type, and reports it through NetCallBack listeners. The post*(Context, NetCallBack) methods
 * feed private callbacks that merge results into shared lists and report to callBack. postBanner,
 * postHotMatch, postExpertData and postTopicData instead report each section to its own registered
 * callback. The hasReq* flags mark requests in flight, and the page counters and has-more flags
 * carry paging between calls. call2Refresh starts from postBanner, call2LoadMore fetches the next
 * topic page, and resetParam rewinds topic paging.
 */
package com.norvinor.zqty.helper;

import android.content.Context;
import android.text.TextUtils;

import cn.bridabex.www.toolslib.base.BaseNetCallHelper;
import cn.bridabex.www.toolslib.listener.NetCallBack;
import cn.bridabex.www.toolslib.utils.GsonUtils;
import cn.bridabex.www.toolslib.utils.Logger;

import com.norvinor.zqty.app.MyApp;
import com.norvinor.zqty.model.ExpertDatum;
import com.norvinor.zqty.model.ForumBannerDatum;
import com.norvinor.zqty.model.FoundDatum;
import com.norvinor.zqty.model.PageItemDatum;
import com.norvinor.zqty.utils.UrlConstants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Subclass of BaseNetCallHelper: the base supplies context, read through context.get(), and the
 * resetParam, call2Refresh and call2LoadMore methods overridden below drive loading of the feed.
 */
public class ReqFoundHelper extends BaseNetCallHelper {

    /**
     * Whether the server reported more topic or scheme pages, copied from the has_more field of
     * the last successful list response. hasMore_topic starts false and becomes true only through
     * resetParam or a response, so call2LoadMore before either of these reports no more data.
     */
    private boolean hasMore_topic, hasMore_scheme;
    /**
     * Topic paging: page_no_topic is the next page to ask for and advances by one only when a
     * response carries a non-empty list. resetParam puts it back to 1 with 10 items per page.
     */
    private int page_no_topic = 1, page_count_topic = 10;
    /**
     * Scheme paging works the same way with two items per page; nothing shown resets
     * page_no_scheme.
     */
    private int page_no_scheme = 1, page_count_scheme = 2;

    /**
     * Number of head-section answers (banner and hot) that have arrived, counting both successes
     * and errors. bannerCallback and hotCallback publish headData once it reaches 2, and
     * call2Refresh sets it back to zero.
     */
    private int headCount = 0;
    /**
     * In-flight flags, one per endpoint. Each is set before a request is sent and cleared when its
     * answer is handled. They stop duplicate requests and let postBanner, postHotMatch and
     * postExpertData hand on to the next section instead.
     */
    private boolean hasReqBanner = false;
    private boolean hasReqHot = false;
    private boolean hasReqExpert = false;
    private boolean hasReqTopic = false;
    private boolean hasReqScheme = false;

    /**
     * needClear is set back to true by resetParam and is otherwise only read and written through
     * its accessors. isFirst lets the first topic or scheme result start one postExpert call, and
     * resetParam re-arms it.
     */
    private boolean needClear = true;
    private boolean isFirst = true;

    /**
     * headData collects the banner and hot sections. topicListData accumulates topic pages for
     * topicCallback and is the topic source that schemeCallback drains. listData receives the
     * merged topic-and-scheme result. call2Refresh clears all three; call2LoadMore clears the last
     * two.
     */
    private final List<FoundDatum> headData = new ArrayList<>();
    private final List<FoundDatum> topicListData = new ArrayList<>();
    private final List<FoundDatum> listData = new ArrayList<>();

    /**
     * callBack receives aggregated results from the private callbacks. The four section callbacks
     * receive single-section results from postBanner, postHotMatch, postExpertData and
     * postTopicData. Any of them may be null, in which case its result is dropped.
     */
    private NetCallBack<List<FoundDatum>> callBack;
    private NetCallBack<List<FoundDatum>> callBannerBack, callHotMatchBack, callExpertBack, callTopicBack;

    public ReqFoundHelper(Context cxt) {
        super(cxt);
    }

    /**
     * The setters return the helper so that registration can be chained; ReqFoundHelper.this is
     * the same object as this.
     */
    public ReqFoundHelper setFoundCallBack(NetCallBack<List<FoundDatum>> back) {
        callBack = back;
        return ReqFoundHelper.this;
    }

    public ReqFoundHelper setBannerCallBack(NetCallBack<List<FoundDatum>> callBannerBack) {
        this.callBannerBack = callBannerBack;
        return this;
    }

    public ReqFoundHelper setHotMatchCallBack(NetCallBack<List<FoundDatum>> callHotMatchBack) {
        this.callHotMatchBack = callHotMatchBack;
        return this;
    }

    public ReqFoundHelper setExpertCallBack(NetCallBack<List<FoundDatum>> callExpertBack) {
        this.callExpertBack = callExpertBack;
        return this;
    }

    public ReqFoundHelper setTopicCallBack(NetCallBack<List<FoundDatum>> callTopicBack) {
        this.callTopicBack = callTopicBack;
        return this;
    }

    @Override
    public void resetParam() {
        // Does nothing while a topic request is pending. Otherwise it restores the first-page
        // state and re-arms isFirst and hasMore_topic, so the next load starts from page 1. Scheme
        // paging is not touched.
        if (!hasReqTopic) {
            page_no_topic = 1;
            page_count_topic = 10;
            needClear = true;
            isFirst = true;
            hasMore_topic = true;
        }
    }

    @Override
    public void call2Refresh() {
        // Starts over only if no banner, hot or topic request is pending. Because hasReqBanner is
        // false here, postBanner always sends the banner request rather than handing on to
        // postHotMatch. The expert flag is not checked.
        if (!hasReqBanner && !hasReqHot && !hasReqTopic) {
            headData.clear();
            headCount = 0;
            topicListData.clear();
            listData.clear();
            // The result of this request goes to callBannerBack, not callBack. postBanner does not
            // move on to the other sections once its request completes.
            postBanner(context.get());
        }
    }

    @Override
    public void call2LoadMore() {
        // Ignored while a topic page is in flight. Both topic lists are cleared, so each page is
        // reported on its own rather than appended to earlier pages.
        if (!hasReqTopic) {
            topicListData.clear();
            listData.clear();
            // With no more pages, callBack gets onSuccess(null) as the end signal. The next page
            // itself is delivered through callTopicBack by postTopicData.
            if (hasMore_topic) {
                postTopicData(context.get());
            } else {
                if (callBack != null) {
                    callBack.onSuccess(null);
                }
            }
        }
    }

    public boolean isNeedClear() {
        return needClear;
    }

    public void setNeedClear(boolean needClear) {
        this.needClear = needClear;
    }

    /**
     * Receives the banner section from postForumBanner. The banner goes to index 0, so it comes
     * before the hot section whichever answer arrives first. For example, hot first gives headData
     * [hot] and headCount 1 with nothing published; the banner then gives [banner, hot], headCount
     * 2, and callBack.onSuccess(headData).
     */
    private NetCallBack<FoundDatum> bannerCallback = new NetCallBack<FoundDatum>() {
        @Override
        public void onSuccess(FoundDatum data) {
            if (data != null) {
                headData.add(0, data);
            }
            // Counted even when data is null, so an empty banner answer still completes the pair.
            headCount++;
            if (headCount >= 2) {
                if (callBack != null) {
                    callBack.onSuccess(headData);
                }
            }
            hasReqBanner = false;
        }

        @Override
        public void onError(String err) {
            // An error also counts toward the pair, so callBack still gets headData holding only
            // the hot section, or an empty list if both requests fail.
            headCount++;
            if (headCount >= 2) {
                if (callBack != null) {
                    callBack.onSuccess(headData);
                }
            }
            hasReqBanner = false;
        }
    };

    /**
     * Sends the banner request and passes the result to the given callback: a type-1 FoundDatum,
     * or null when the data array is empty. The listener here never clears hasReqBanner;
     * bannerCallback clears it in both of its methods.
     */
    public void postForumBanner(Context cxt, final NetCallBack<FoundDatum> callBack) {
        if (hasReqBanner) return;
        hasReqBanner = true;

        // The banner endpoint is sent with getStr and a direction parameter, while the hot,
        // expert, topic and scheme endpoints use postStr.
        RequestHelper.create(UrlConstants.getUrl("sports/banner/index"))
                .tag(cxt)
                .params("direction", "app_findindex")
                .showLogger("发现页banner请求 = ", false)
                .getStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject obj = new JSONObject(result);
                            // The server signals success with code "0" as a string. Any other code
                            // forwards the server's msg to onError.
                            if (TextUtils.equals("0", obj.getString("code"))) {
                                ArrayList<ForumBannerDatum> temp = GsonUtils.parseJSONArray(
                                        obj.getJSONArray("data").toString(),
                                        ForumBannerDatum.class
                                );
                                FoundDatum bannerData = null;
                                if (temp != null && temp.size() > 0) {
                                    bannerData = new FoundDatum();
                                    // Item type 1 marks the banner section; the other sections use
                                    // 2 (hot), 3 and 4 (topic entries, schemes) and 5 (experts).
                                    bannerData.setFoundItemType(1);
                                    bannerData.setForumBannerDatum(temp);
                                }
                                if (callBack != null) {
                                    callBack.onSuccess(bannerData);
                                }
                            } else {
                                if (callBack != null) {
                                    callBack.onError(obj.getString("msg"));
                                }
                            }
                        } catch (Throwable e) {
                            // Unqualified onError resolves to this listener's onError(Throwable),
                            // so malformed JSON or a missing key is reported the same way as a
                            // network failure.
                            onError(e);
                        }
                    }

                    @Override
                    public void onError(Throwable tr) {
                        Logger.e("获取广告异常", tr);
                        if (callBack != null) {
                            callBack.onError("网络异常");
                        }
                    }
                });
    }

    /**
     * Section-callback variant of the banner request. If a banner request is already pending, it
     * skips straight to postHotMatch. postHotMatch and postExpertData hand on the same way, so
     * overlapping calls walk down the chain to postTopicData.
     */
    public void postBanner(Context cxt) {
        if (hasReqBanner) {
            postHotMatch(cxt);
            return;
        }
        hasReqBanner = true;

        RequestHelper.create(UrlConstants.getUrl("sports/banner/index"))
                .tag(cxt)
                .params("direction", "app_findindex")
                .showLogger("发现页banner请求 = ", false)
                .getStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String result) {
                        // The flag is cleared before parsing, so every exit path below leaves a
                        // new banner request possible.
                        hasReqBanner = false;
                        try {
                            JSONObject obj = new JSONObject(result);
                            if (TextUtils.equals("0", obj.getString("code"))) {
                                ArrayList<ForumBannerDatum> temp = GsonUtils.parseJSONArray(
                                        obj.getJSONArray("data").toString(),
                                        ForumBannerDatum.class
                                );
                                FoundDatum bannerData = null;
                                if (temp != null && temp.size() > 0) {
                                    bannerData = new FoundDatum();
                                    bannerData.setFoundItemType(1);
                                    bannerData.setForumBannerDatum(temp);
                                }
                                List<FoundDatum> bannerList = new ArrayList<>();
                                if (bannerData != null) {
                                    bannerList.add(bannerData);
                                }
                                if (callBannerBack != null) {
                                    // A success code with no banners is reported as an error
                                    // carrying the server's msg, so callBannerBack.onSuccess only
                                    // ever receives a list of exactly one element.
                                    if (bannerList.size() > 0) {
                                        callBannerBack.onSuccess(bannerList);
                                    } else {
                                        callBannerBack.onError(obj.getString("msg"));
                                    }
                                }
                            } else {
                                if (callBannerBack != null) {
                                    callBannerBack.onError(obj.getString("msg"));
                                }
                            }
                        } catch (Throwable e) {
                            Logger.e("获取广告异常", e);
                            if (callBannerBack != null) {
                                // Parse failures are reported with an empty message, unlike the
                                // network-failure message used below.
                                callBannerBack.onError("");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable tr) {
                        hasReqBanner = false;
                        Logger.e("获取广告异常", tr);
                        if (callBannerBack != null) {
                            callBannerBack.onError("网络异常");
                        }
                    }
                });
    }

    /**
     * Receives the hot section from postHot. Appending puts it after a banner inserted at index 0.
     * Like bannerCallback, it counts the answer and publishes headData once both head answers are
     * in.
     */
    private NetCallBack<FoundDatum> hotCallback = new NetCallBack<FoundDatum>() {
        @Override
        public void onSuccess(FoundDatum data) {
            if (data != null) {
                headData.add(data);
            }
            headCount++;
            if (headCount >= 2) {
                if (callBack != null) {
                    callBack.onSuccess(headData);
                }
            }
            hasReqHot = false;
        }

        @Override
        public void onError(String err) {
            headCount++;
            if (headCount >= 2) {
                if (callBack != null) {
                    callBack.onSuccess(headData);
                }
            }
            hasReqHot = false;
        }
    };

    /**
     * Fetches recommended matches and passes a type-2 FoundDatum, or null, to the given callback.
     * As with postForumBanner, the listener does not clear hasReqHot; hotCallback clears it.
     */
    public void postHot(Context cxt, final NetCallBack<FoundDatum> callBack) {
        if (hasReqHot) return;
        hasReqHot = true;

        RequestHelper.create(UrlConstants.getUrl("sports/foundpage/match/recommend_list"))
                .tag(cxt)
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject obj = new JSONObject(result);
                            if (TextUtils.equals("0", obj.getString("code"))) {
                                ArrayList<PageItemDatum> temp = null;
                                // A missing or non-array data field is swallowed here. temp stays
                                // null, so the callback gets null rather than an error.
                                try {
                                    temp = GsonUtils.parseJSONArray(
                                            obj.getJSONArray("data").toString(),
                                            PageItemDatum.class
                                    );
                                } catch (Throwable e) {
                                }
                                FoundDatum bannerData = null;
                                if (temp != null && temp.size() > 0) {
                                    bannerData = new FoundDatum();
                                    bannerData.setFoundItemType(2);
                                    bannerData.setForumHotDatum(temp);
                                }
                                if (callBack != null) {
                                    callBack.onSuccess(bannerData);
                                }
                            } else {
                                if (callBack != null) {
                                    callBack.onError(obj.getString("msg"));
                                }
                            }
                        } catch (Throwable e) {
                            onError(e);
                        }
                    }

                    @Override
                    public void onError(Throwable tr) {
                        Logger.e("获取热门赛事异常", tr);
                        if (callBack != null) {
                            callBack.onError("网络异常");
                        }
                    }
                });
    }

    /**
     * Section-callback variant of postHot. If a hot request is pending, it hands on to
     * postExpertData. Otherwise it reports to callHotMatchBack and turns an empty list into
     * onError with the server's msg.
     */
    public void postHotMatch(Context cxt) {
        if (hasReqHot) {
            postExpertData(cxt);
            return;
        }
        hasReqHot = true;

        RequestHelper.create(UrlConstants.getUrl("sports/foundpage/match/recommend_list"))
                .tag(cxt)
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String result) {
                        hasReqHot = false;
                        try {
                            JSONObject obj = new JSONObject(result);
                            if (TextUtils.equals("0", obj.getString("code"))) {
                                ArrayList<PageItemDatum> temp = null;
                                try {
                                    temp = GsonUtils.parseJSONArray(
                                            obj.getJSONArray("data").toString(),
                                            PageItemDatum.class
                                    );
                                } catch (Throwable e) {
                                }
                                FoundDatum bannerData = null;
                                if (temp != null && temp.size() > 0) {
                                    bannerData = new FoundDatum();
                                    bannerData.setFoundItemType(2);
                                    bannerData.setForumHotDatum(temp);
                                }
                                List<FoundDatum> bannerList = new ArrayList<>();
                                if (bannerData != null) {
                                    bannerList.add(bannerData);
                                }
                                if (callHotMatchBack != null) {
                                    if (bannerList.size() > 0) {
                                        callHotMatchBack.onSuccess(bannerList);
                                    } else {
                                        callHotMatchBack.onError(obj.getString("msg"));
                                    }
                                }
                            } else {
                                if (callHotMatchBack != null) {
                                    callHotMatchBack.onError(obj.getString("msg"));
                                }
                            }
                        } catch (Throwable e) {
                            Logger.e("获取热门赛事异常", e);
                            if (callHotMatchBack != null) {
                                callHotMatchBack.onError("");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable tr) {
                        hasReqHot = false;
                        Logger.e("获取热门赛事异常", tr);
                        if (callHotMatchBack != null) {
                            // Network failures here carry an empty message.
                            callHotMatchBack.onError("");
                        }
                    }
                });
    }

    /**
     * Receives the expert section and publishes it as a one-element list; a null result gives a
     * list holding null. Errors only clear the flag, so callBack hears nothing when the expert
     * request fails.
     */
    private NetCallBack<FoundDatum> expertCallback = new NetCallBack<FoundDatum>() {
        @Override
        public void onSuccess(FoundDatum data) {
            if (callBack != null) {
                ArrayList<FoundDatum> list = new ArrayList<>();
                list.add(data);
                callBack.onSuccess(list);
            }
            hasReqExpert = false;
        }

        @Override
        public void onError(String err) {
            hasReqExpert = false;
        }
    };

    /**
     * 热门专家
     */
    public void postExpert(Context cxt, final NetCallBack<FoundDatum> callBack) {
        if (hasReqExpert) return;
        hasReqExpert = true;

        RequestHelper.create(UrlConstants.getUrl("sports/foundpage/expertuser/recommend_list"))
                .tag(cxt)
                .header("Auth-Token", UserHelper.readUserCookie())
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject obj = new JSONObject(result);
                            if (TextUtils.equals("0", obj.getString("code"))) {
                                JSONArray array = null;
                                // A missing data array is tolerated: array and temp stay null, and
                                // the callback receives null.
                                try {
                                    array = obj.getJSONArray("data");
                                } catch (Throwable e) {
                                }
                                ArrayList<ExpertDatum> temp = null;
                                if (array != null) {
                                    temp = GsonUtils.parseJSONArray(
                                            array.toString(), ExpertDatum.class
                                    );
                                }
                                FoundDatum bannerData = null;
                                if (temp != null && temp.size() > 0) {
                                    bannerData = new FoundDatum();
                                    bannerData.setFoundItemType(5);
                                    bannerData.setForumExpertDatum(temp);
                                }
                                if (callBack != null) {
                                    callBack.onSuccess(bannerData);
                                }
                            } else {
                                if (callBack != null) {
                                    callBack.onError(obj.getString("msg"));
                                }
                            }
                        } catch (Throwable e) {
                            onError(e);
                        }
                    }

                    @Override
                    public void onError(Throwable tr) {
                        Logger.e("获取热门专家异常", tr);
                        if (callBack != null) {
                            callBack.onError("网络异常");
                        }
                    }
                });
    }

    /**
     * Section-callback variant of postExpert. If an expert request is pending, it hands on to
     * postTopicData. Otherwise it reports to callExpertBack, using the same empty-list-as-error
     * rule as postBanner.
     */
    public void postExpertData(Context cxt) {
        if (hasReqExpert) {
            postTopicData(cxt);
            return;
        }
        hasReqExpert = true;

        RequestHelper.create(UrlConstants.getUrl("sports/foundpage/expertuser/recommend_list"))
                .tag(cxt)
                .header("Auth-Token", UserHelper.readUserCookie())
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String result) {
                        hasReqExpert = false;
                        Logger.e("热门专家 = " + result);
                        try {
                            JSONObject obj = new JSONObject(result);
                            if (TextUtils.equals("0", obj.getString("code"))) {
                                JSONArray array = null;
                                try {
                                    array = obj.getJSONArray("data");
                                } catch (Throwable e) {
                                }
                                ArrayList<ExpertDatum> temp = null;
                                if (array != null) {
                                    temp = GsonUtils.parseJSONArray(
                                            array.toString(), ExpertDatum.class
                                    );
                                }
                                FoundDatum bannerData = null;
                                if (temp != null && temp.size() > 0) {
                                    bannerData = new FoundDatum();
                                    bannerData.setFoundItemType(5);
                                    bannerData.setForumExpertDatum(temp);
                                }
                                List<FoundDatum> bannerList = new ArrayList<>();
                                if (bannerData != null) {
                                    bannerList.add(bannerData);
                                }
                                if (callExpertBack != null) {
                                    if (bannerList.size() > 0) {
                                        callExpertBack.onSuccess(bannerList);
                                    } else {
                                        callExpertBack.onError(obj.getString("msg"));
                                    }
                                }
                            } else {
                                if (callExpertBack != null) {
                                    callExpertBack.onError(obj.getString("msg"));
                                }
                            }
                        } catch (Throwable e) {
                            Logger.e("获取热门专家异常", e);
                            hasReqExpert = false;
                            if (callExpertBack != null) {
                                callExpertBack.onError("");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable tr) {
                        hasReqExpert = false;
                        Logger.e("获取热门专家异常", tr);
                        if (callExpertBack != null) {
                            callExpertBack.onError("");
                        }
                    }
                });
    }

    /**
     * Accumulates topic pages into topicListData and publishes the whole accumulated list each
     * time. The first success after construction or resetParam also starts postExpert with
     * expertCallback, so experts are requested after the first page.
     */
    private NetCallBack<List<FoundDatum>> topicCallback = new NetCallBack<List<FoundDatum>>() {
        @Override
        public void onSuccess(List<FoundDatum> data) {
            if (data != null && data.size() > 0) {
                topicListData.addAll(data);
            }
            if (callBack != null) {
                callBack.onSuccess(topicListData);
            }
            if (isFirst) {
                isFirst = false;
                postExpert(context.get(), expertCallback);
            }
            hasReqTopic = false;
        }

        @Override
        public void onError(String err) {
            // Errors are published as onSuccess(null) rather than onError, the same end signal
            // call2LoadMore uses.
            if (callBack != null) {
                callBack.onSuccess(null);
            }
            hasReqTopic = false;
        }
    };

    /**
     * Receives a page of schemes and merges it with topicListData into listData on a worker
     * thread. Both the given list and topicListData are emptied by the merge.
     */
    private NetCallBack<List<FoundDatum>> schemeCallback = new NetCallBack<List<FoundDatum>>() {
        @Override
        public void onSuccess(final List<FoundDatum> foundData) {
            // Interleave two topics with one scheme until both sources are drained
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // With no callBack nothing is merged and the lists stay as they were; only the
                    // isFirst step below still runs.
                    if (callBack != null) {
                        while (true) {
                            if (topicListData.size() == 0 && (foundData == null || foundData.size() == 0)) {
                                // The loop runs on a worker thread, so the merged list is handed
                                // to callBack on the UI thread through the act field of the MyApp
                                // instance.
                                MyApp.getApp().act.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        callBack.onSuccess(listData);
                                    }
                                });
                                break;
                            } else {
                                // Example: topics [t1,t2,t3] and schemes [s1,s2]. The first round
                                // adds t1, t2, s1. The second adds t3 through the else branch,
                                // then s2. The third round finds both empty and publishes
                                // [t1,t2,s1,t3,s2].
                                if (topicListData.size() > 1) {
                                    listData.add(topicListData.remove(0));
                                    listData.add(topicListData.remove(0));
                                } else if (topicListData.size() > 0) {
                                    listData.addAll(topicListData);
                                    topicListData.clear();
                                }
                                if (foundData != null && foundData.size() > 0) {
                                    listData.add(foundData.remove(0));
                                }
                            }
                        }
                    }
                    // This runs on the worker thread, so postExpert is issued from there. Success
                    // does not clear hasReqScheme; only onError below does.
                    if (isFirst) {
                        isFirst = false;
                        postExpert(context.get(), expertCallback);
                    }
                }
            }).start();
        }

        @Override
        public void onError(String err) {
            if (callBack != null) {
                callBack.onError(err);
            }
            hasReqScheme = false;
        }
    };

    /**
     * Fetches a page of schemes, tags every entry with item type 4 and passes the list to the
     * callback. The page number advances only when the page is non-empty, and has_more is kept in
     * hasMore_scheme.
     */
    private void postScheme(Context cxt, final NetCallBack<List<FoundDatum>> callBack) {
        if (hasReqScheme) return;
        hasReqScheme = true;

        RequestHelper.create(UrlConstants.getUrl("sports/foundpage/pushsheet/list"))
                .tag(cxt)
                .header("Auth-Token", UserHelper.readUserCookie())
                .params("page_no", page_no_scheme)
                .params("page_count", page_count_scheme)
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String result) {
                        Logger.e("方案返回 = " + result);
                        try {
                            JSONObject obj = new JSONObject(result);
                            if (TextUtils.equals("0", obj.getString("code"))) {
                                JSONObject data = obj.getJSONObject("data");
                                // getBoolean throws if has_more is missing, and that ends in
                                // onError through the catch below.
                                hasMore_scheme = data.getBoolean("has_more");
                                ArrayList<FoundDatum> temp = GsonUtils.parseJSONArray(
                                        data.getJSONArray("list").toString(), FoundDatum.class
                                );
                                if (temp != null && temp.size() > 0) {
                                    page_no_scheme++;
                                    for (FoundDatum f : temp) {
                                        f.setFoundItemType(4);
                                    }
                                }
                                if (callBack != null) {
                                    callBack.onSuccess(temp);
                                }
                            } else {
                                if (callBack != null) {
                                    callBack.onError(obj.getString("msg"));
                                }
                            }
                        } catch (Throwable e) {
                            onError(e);
                        }
                    }

                    @Override
                    public void onError(Throwable tr) {
                        Logger.e("获取热门方案异常", tr);
                        if (callBack != null) {
                            callBack.onError("网络异常");
                        }
                    }
                });
    }

    /**
     * Fetches a topic page for the given callback. Unlike postTopicData, it refuses to start while
     * hasReqTopic is set, and it leaves clearing the flag to the callback, as topicCallback does.
     */
    private void postTopic(Context cxt, final NetCallBack<List<FoundDatum>> callBack) {
        if (hasReqTopic) return;
        hasReqTopic = true;

        RequestHelper.create(UrlConstants.getUrl("sports/foundpage/topic_push/list"))
                .tag(cxt)
                .header("Auth-Token", UserHelper.readUserCookie())
                .params("page_no", page_no_topic)
                .params("page_count", page_count_topic)
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String result) {
                        Logger.e("帖子+方案 = " + result);
                        try {
                            JSONObject obj = new JSONObject(result);
                            if (TextUtils.equals("0", obj.getString("code"))) {
                                JSONObject data = obj.getJSONObject("data");
                                hasMore_topic = data.getBoolean("has_more");
                                ArrayList<FoundDatum> temp = GsonUtils.parseJSONArray(
                                        data.getJSONArray("list").toString(), FoundDatum.class
                                );
                                if (temp != null && temp.size() > 0) {
                                    page_no_topic++;
                                    for (int i = 0; i < temp.size(); i++) {
                                        // Entries with list_type 2 become item type 3 and
                                        // list_type 3 become item type 4, the same tag schemes
                                        // get. Other values keep the type they were parsed with.
                                        if (temp.get(i).getList_type() == 2) {
                                            temp.get(i).setFoundItemType(3);
                                        } else if (temp.get(i).getList_type() == 3) {
                                            temp.get(i).setFoundItemType(4);
                                        }
                                    }
                                }
                                if (callBack != null) {
                                    callBack.onSuccess(temp);
                                }
                            } else {
                                if (callBack != null) {
                                    callBack.onError(obj.getString("msg"));
                                }
                            }
                        } catch (Throwable e) {
                            onError(e);
                        }
                    }

                    @Override
                    public void onError(Throwable tr) {
                        Logger.e("获取热门帖子异常", tr);
                        if (callBack != null) {
                            callBack.onError("网络异常");
                        }
                    }
                });
    }

    /**
     * Unlike postTopic, this does not check hasReqTopic before sending; it sets the flag and
     * clears it when a response or error arrives.
     */
    public void postTopicData(Context cxt) {
        // The page parameters are read when the request is built. call2LoadMore, and
        // postExpertData when an expert request is pending, both lead here.
        hasReqTopic = true;
        RequestHelper.create(UrlConstants.getUrl("sports/foundpage/topic_push/list"))
                .tag(cxt)
                .header("Auth-Token", UserHelper.readUserCookie())
                .params("page_no", page_no_topic)
                .params("page_count", page_count_topic)
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String result) {
                        // Cleared first, so call2Refresh and call2LoadMore can run again however
                        // the response is handled below.
                        hasReqTopic = false;
                        Logger.e("帖子+方案 = " + result);
                        try {
                            JSONObject obj = new JSONObject(result);
                            if (TextUtils.equals("0", obj.getString("code"))) {
                                JSONObject data = obj.getJSONObject("data");
                                hasMore_topic = data.getBoolean("has_more");
                                ArrayList<FoundDatum> temp = GsonUtils.parseJSONArray(
                                        data.getJSONArray("list").toString(), FoundDatum.class
                                );
                                // Same list_type mapping as postTopic. page_no_topic advances only
                                // on a non-empty page, so an empty page is asked for again next
                                // time.
                                if (temp != null && temp.size() > 0) {
                                    page_no_topic++;
                                    for (int i = 0; i < temp.size(); i++) {
                                        if (temp.get(i).getList_type() == 2) {
                                            temp.get(i).setFoundItemType(3);
                                        } else if (temp.get(i).getList_type() == 3) {
                                            temp.get(i).setFoundItemType(4);
                                        }
                                    }
                                }
                                // Copied into a new list for callTopicBack. An empty page reaches
                                // callTopicBack as onError with the server's msg, after
                                // hasMore_topic has already been updated.
                                List<FoundDatum> topicList = new ArrayList<>();
                                if (temp.size() > 0) {
                                    topicList.addAll(temp);
                                }
                                if (callTopicBack != null) {
                                    if (topicList.size() > 0) {
                                        callTopicBack.onSuccess(topicList);
                                    } else {
                                        callTopicBack.onError(obj.getString("msg"));
                                    }
                                }
                            } else {
                                if (callTopicBack != null) {
                                    callTopicBack.onError(obj.getString("msg"));
                                }
                            }
                        } catch (Throwable e) {
                            Logger.e("获取热门帖子异常", e);
                            if (callTopicBack != null) {
                                callTopicBack.onError("");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable tr) {
                        // On a network failure the flag is cleared and callTopicBack gets an empty
                        // message. page_no_topic is unchanged, so the next load-more asks for the
                        // same page again.
                        hasReqTopic = false;
                        Logger.e("获取热门帖子异常", tr);
                        if (callTopicBack != null) {
                            callTopicBack.onError("");
                        }
                    }
                });
    }

}
