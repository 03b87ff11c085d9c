/*
 * Builds and posts paged blog-list requests and hands the parsed BlogDatum lists to a
 * NetListCallBack. It also has static calls that like or unlike blogs and topics, fetch hot search
 * words, and compare channel lists. The chained setters fill the query fields, and resetParam
 * returns paging to its first page. call2Refresh and call2LoadMore both go through postListDatum,
 * whose listener writes back isCalling, page_no, top2Normal and last_time. Because of isCalling,
 * all three of those entry points do nothing while a list request is in flight. For status 1 the
 * helper first pages through channelStickList and then moves to recommendList by itself.
 */
package com.norvinor.zqty.helper;

import android.content.Context;
import android.text.TextUtils;

import cn.bridabex.www.toolslib.base.BaseNetCallHelper;
import cn.bridabex.www.toolslib.listener.NetCallBack;
import cn.bridabex.www.toolslib.listener.NetListCallBack;
import cn.bridabex.www.toolslib.utils.GsonUtils;
import cn.bridabex.www.toolslib.utils.Logger;

import com.norvinor.zqty.model.BlogDatum;
import com.norvinor.zqty.model.ChannelDatum;
import com.norvinor.zqty.utils.UrlConstants;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 请求博文列表数据的Helper
 */
public class ReqBlogHelper extends BaseNetCallHelper {

    /**
     * Page sent with the next request; starts at 1, is bumped by call2LoadMore, and is stepped
     * back by one when a load-more fails.
     */
    private int page_no = 1;
    /**
     * Items per page; it stays 0 until setPage_count or resetParam sets it (resetParam uses 10).
     */
    private int page_count;
    /**
     * Sent only with the channelStickList and general list requests; the status 2 and 4 requests
     * do not carry it.
     */
    private String channel_id = "7";
    /**
     * Chooses the endpoint in postListDatum: 1 is channelStickList then recommendList, 2 is
     * user_follow_list, 4 is hot_look_list, and any other value is the general list.
     */
    private int status;
    private NetListCallBack<List<BlogDatum>> mReqBlogListCallback;

    /**
     * True from the moment a list request is posted until its listener runs; it guards resetParam
     * and both call methods.
     */
    private boolean isCalling = false;

    public ReqBlogHelper(Context context) {
        super(context);
    }

    /**
     * Registers the receiver of list results and errors; it may stay null, since every delivery
     * checks for that.
     */
    public ReqBlogHelper setOnCompetitionListListCallback(NetListCallBack<List<BlogDatum>> mReqBlogListCallback) {
        this.mReqBlogListCallback = mReqBlogListCallback;
        return this;
    }

    public ReqBlogHelper setStatus(int status) {
        this.status = status;
        return this;
    }

    /**
     * Not guarded by isCalling; call2Refresh sends whatever page this leaves in place.
     */
    public ReqBlogHelper setPage_no(int page_no) {
        this.page_no = page_no;
        return this;
    }

    public ReqBlogHelper setPage_count(int page_count) {
        this.page_count = page_count;
        return this;
    }

    public ReqBlogHelper setChannel_id(String channel_id) {
        this.channel_id = channel_id;
        return this;
    }

    @Override
    public void resetParam() {
        if (isCalling) return;

        page_count = 10;
        page_no = 1;

        top2Normal = false;
        last_time = "0";
        needClear = true;
    }

    @Override
    public void call2Refresh() {
        // Sends the page held in page_no without resetting it, so a first-page refresh relies on
        // resetParam or setPage_no having set page_no to 1.
        if (isCalling) return;

        isCalling = true;

        postListDatum();
    }

    @Override
    public void call2LoadMore() {
        if (isCalling) return;

        isCalling = true;
        // Advances the page before posting; on failure the listener steps it back, so the next
        // load-more asks for the same page again. Example: page_no 3 becomes 4 and is sent; if
        // that fails, it returns to 3.
        page_no += 1;

        postListDatum();
    }

    /**
     * resetParam sets needClear to true, and otherwise it changes only through setNeedClear; this
     * class just exposes it.
     */
    public boolean isNeedClear() {
        return needClear;
    }

    public void setNeedClear(boolean needClear) {
        this.needClear = needClear;
    }

    //==========================================私有辅助方法==========================================

    private boolean top2Normal = false;
    /**
     * Cursor for recommendList. It is set to the created time of the last item on each non-empty
     * recommend page, and goes back to "0" on reset or on the switch.
     */
    private String last_time = "0";
    private boolean needClear = true;

    private void postListDatum() {
        // Captured per request so the listener reports the mode in which the request was made.
        // Example: a channelStickList page 1 that ends with has_more "false" is reported with
        // isRefresh true. The recommendList page 1 that follows has page_no 1 but top2Normal true,
        // so it is reported with isRefresh false.
        final boolean isRefresh = page_no == 1 && !top2Normal;

        String cookie = UserHelper.readUserCookie();
        RequestHelper netHelper;
        if (status == 1) {
            // 先请求置顶列表，置顶列表没有更多后再切换到普通推荐列表
            if (!top2Normal) {
                netHelper = RequestHelper.create(UrlConstants.getUrl("sports/blog/channelStickList"))
                        .tag(context.get())
                        .params("page_no", page_no)
                        .params("page_count", page_count)
                        .params("channel_id", channel_id);
            } else {
                netHelper = RequestHelper.create(UrlConstants.getUrl("sports/blog/recommendList"))
                        .tag(context.get())
                        .params("page_no", page_no)
                        .params("page_count", page_count)
                        .params("last_time", last_time);
            }
        } else if (status == 2) {
            netHelper = RequestHelper.create(UrlConstants.getUrl("sports/blog/user_follow_list"))
                    .tag(context.get())
                    .params("page_no", page_no)
                    .params("page_count", page_count);
        } else if (status == 4) {
            netHelper = RequestHelper.create(UrlConstants.getUrl("sports/blog/hot_look_list"))
                    .tag(context.get())
                    .params("page_no", page_no)
                    .params("page_count", page_count);
        } else {
            // Any status other than 1, 2 or 4, including the default 0, uses the general list with
            // channel_id and the fixed type_arr entries.
            netHelper = RequestHelper.create(UrlConstants.getUrl("sports/blog/list"))
                    .tag(context.get())
                    .params("page_no", page_no)
                    .params("page_count", page_count)
                    .params("channel_id", channel_id)
                    .params("type_arr[0]", 4)
                    .params("type_arr[1]", 5)
                    .params("type_arr[2]", 6);
        }

        // The token header is added only when a cookie is stored; without one, the list request
        // goes out with no header.
        if (!TextUtils.isEmpty(cookie)) {
            netHelper.header("Auth-Token", cookie);
        }

        netHelper.postStr(new RequestHelper.NetListener() {
            @Override
            public void onSuccess(String response) {
                // Cleared before parsing, so every callback below receives false and the helper
                // accepts a new call even if parsing throws.
                isCalling = false;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");

                    // When isLoginAndUpdate rejects the code, the caller is told of success with a
                    // null list rather than an error, so callbacks must handle null data.
                    if (!UserHelper.isLoginAndUpdate(code)) {
                        if (mReqBlogListCallback != null) {
                            mReqBlogListCallback.onSuccess(isRefresh, isCalling, null);
                        }
                        return;
                    }

                    if (TextUtils.equals("0", code)) {
                        JSONObject data = jsonObject.getJSONObject("data");

                        JSONObject page_info = data.getJSONObject("page_info");

                        JSONArray array = data.getJSONArray("list");

                        List<BlogDatum> datas = GsonUtils.parseJSONArray(array.toString(), BlogDatum.class);

                        if (status == 1) {
                            if (!top2Normal) {
                                // getString returns the has_more value as text, so this matches a
                                // JSON false as well as the string "false". Any other value keeps
                                // paging channelStickList.
                                if (TextUtils.equals("false", page_info.getString("has_more"))) {
                                    if (mReqBlogListCallback != null) {
                                        // The last sticky page is delivered before switching. The
                                        // first recommend page then follows through a direct call
                                        // to postListDatum, which does not go through call2Refresh
                                        // and sets isCalling itself here.
                                        mReqBlogListCallback.onSuccess(isRefresh, isCalling, datas);
                                    }

                                    // Switches state to recommendList page 1 with cursor "0".
                                    // Because top2Normal is now true, the next request computes
                                    // isRefresh as false.
                                    top2Normal = true;
                                    last_time = "0";
                                    page_no = 1;

                                    isCalling = true;
                                    postListDatum();
                                    return;
                                }
                            } else {
                                // An empty recommend page leaves the cursor unchanged, so the next
                                // load-more sends the same last_time.
                                if (datas != null && datas.size() > 0) {
                                    last_time = datas.get(datas.size() - 1).getCreated_time();
                                }
                            }
                        }

                        if (mReqBlogListCallback != null) {
                            mReqBlogListCallback.onSuccess(isRefresh, isCalling, datas);
                        }
                    } else {
                        // Only load-more failures undo the page increment; a refresh, or a page
                        // already at 1, keeps page_no.
                        if (!isRefresh && page_no > 1) page_no -= 1;
                        if (mReqBlogListCallback != null) {
                            mReqBlogListCallback.onError(isRefresh, isCalling, jsonObject.getString("msg"));
                        }
                    }
                } catch (Throwable t) {
                    // Parse failures, such as a missing data, page_info or list key, go to this
                    // listener's own onError below, which also rolls back the page.
                    onError(t);
                }
            }

            @Override
            public void onError(Throwable t) {
                Logger.e("数据错误", t);

                isCalling = false;
                if (!isRefresh && page_no > 1) page_no -= 1;

                if (mReqBlogListCallback != null) {
                    // The error text is the exception's simple class name, for example
                    // JSONException.
                    mReqBlogListCallback.onError(isRefresh, isCalling, t.getClass().getSimpleName());
                }
            }
        });
    }

    //==========================================静态辅助方法==========================================

    public static void postPraiseCompetition(Context context, String blog_id, boolean isLike, final NetCallBack<String> callback) {
        // Picks the like or unlike blog endpoint from isLike; both post only blog_id.
        String url;

        if (isLike) {
            url = UrlConstants.getUrl("sports/like/blog");
        } else {
            url = UrlConstants.getUrl("sports/like/un/blog");
        }

        // Unlike the list request, this sends the token header even when the stored cookie is
        // empty.
        RequestHelper.create(url)
                .tag(context)
                .header("Auth-Token", UserHelper.readUserCookie())
                .params("blog_id", blog_id)
                .showLogger("param = ", true)
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String response) {
                        Logger.e("点赞或取消点赞文章返回 = " + response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");

                            // A code rejected by isLoginAndUpdate reaches the caller as onSuccess
                            // with an empty string, not as an error.
                            if (!UserHelper.isLoginAndUpdate(code)) {
                                if (callback != null) {
                                    callback.onSuccess("");
                                }
                                return;
                            }

                            if (TextUtils.equals(code, "0")) {
                                // A code "0" response must still contain a data object; without
                                // one, getJSONObject throws and the caller gets onError with the
                                // fixed message.
                                JSONObject data = jsonObject.getJSONObject("data");

                                if (callback != null) {
                                    callback.onSuccess(jsonObject.getString("msg"));
                                }
                            } else {
                                if (callback != null) {
                                    callback.onError(jsonObject.getString("msg"));
                                }
                            }
                        } catch (Throwable t) {
                            onError(t);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        Logger.e("更改点赞失败", t);

                        if (callback != null) {
                            // Transport and parse failures all reach the caller as the same fixed
                            // text, not the server's msg.
                            callback.onError("数据错误");
                        }
                    }
                });
    }

    /**
     * Same shape as postPraiseCompetition but for topics, with no isLoginAndUpdate check: any
     * non-zero code, login codes included, goes to onError with the server's msg.
     */
    public static void postPraiseTopic(Context context, String topic_id, boolean isLike, final NetCallBack<String> callback) {
        String url;

        if (isLike) {
            url = UrlConstants.getUrl("sports/like/topic");
        } else {
            url = UrlConstants.getUrl("sports/like/un/topic");
        }

        RequestHelper.create(url)
                .tag(context)
                .header("Auth-Token", UserHelper.readUserCookie())
                .params("topic_id", topic_id)
                .showLogger("点赞 = ", true)
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String response) {
                        Logger.e("点赞或取消点赞帖子返回 = " + response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");

                            if (TextUtils.equals(code, "0")) {
                                if (callback != null) {
                                    callback.onSuccess(jsonObject.getString("msg"));
                                }
                            } else {
                                if (callback != null) {
                                    callback.onError(jsonObject.getString("msg"));
                                }
                            }
                        } catch (Throwable t) {
                            onError(t);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        Logger.e("更改点赞失败", t);

                        if (callback != null) {
                            callback.onError("数据错误");
                        }
                    }
                });
    }

    /**
     * Posts with no parameters and expects data to be a JSON array, which is parsed straight into
     * ChannelDatum items; non-zero codes pass the server's msg to onError.
     */
    public static void postHotList(Context context, final NetCallBack<List<ChannelDatum>> callback) {
        RequestHelper.create(UrlConstants.getUrl("sports/search/hotword"))
                .tag(context)
                .header("Auth-Token", UserHelper.readUserCookie())
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");

                            if (TextUtils.equals(code, "0")) {
                                JSONArray array = jsonObject.getJSONArray("data");

                                List<ChannelDatum> datas = GsonUtils.parseJSONArray(array.toString(), ChannelDatum.class);

                                if (callback != null) {
                                    callback.onSuccess(datas);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onError(jsonObject.getString("msg"));
                                }
                            }
                        } catch (Throwable t) {
                            onError(t);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        Logger.e("获取热词列表失败", t);

                        if (callback != null) {
                            callback.onError("数据错误");
                        }
                    }
                });
    }

    /**
     * Merges a stored channel list with a fresh one. Stored entries whose id still appears in
     * new_tags are kept in stored order, and new_tags entries with unknown ids are appended in
     * their own order. Example: tags A,B,C and new_tags C,D,A give A,C,D. If either list is null,
     * new_tags is returned as is.
     */
    public static List<ChannelDatum> getChannelDifferent(List<ChannelDatum> tags, List<ChannelDatum> new_tags) {
        if (tags == null || new_tags == null) return new_tags;

        //检查分类增加
        Map<String, ChannelDatum> tagsMap = new LinkedHashMap<>();
        Set<String> normalTags = new LinkedHashSet<>();
        List<ChannelDatum> newTagKeys = new LinkedList<>();
        List<ChannelDatum> allTagList = new LinkedList<>();

        for (ChannelDatum tagDatum : tags) {
            tagsMap.put(tagDatum.getId(), tagDatum);
        }

        for (ChannelDatum tagDatum : new_tags) {
            String key = tagDatum.getId();

            if (!tagsMap.containsKey(key)) {
                newTagKeys.add(tagDatum);
                continue;
            }

            normalTags.add(key);
        }

        //更新分类状态
        for (ChannelDatum tagDatum : tags) {
            String key = tagDatum.getId();

            if (!normalTags.contains(key)) {
                continue;
            }

            // Kept entries are the stored objects, not the ones from new_tags, so fields other
            // than the id keep their stored values.
            allTagList.add(tagDatum);
        }

        allTagList.addAll(newTagKeys);

        return allTagList;
    }

    /**
     * True when the lists differ as sets of ids, in either direction; order is ignored. Example:
     * A,B against B,A gives false, while A,B against A gives true. A null on either side counts as
     * a difference.
     */
    public static boolean checkChannelHasDifferent(List<ChannelDatum> tags, List<ChannelDatum> new_tags) {
        if (tags == null || new_tags == null) {
            return true;
        }

        //检查分类增加
        Map<String, ChannelDatum> tagsMap = new LinkedHashMap<>();
        Set<String> normalTags = new LinkedHashSet<>();

        for (ChannelDatum tagDatum : tags) {
            tagsMap.put(tagDatum.getId(), tagDatum);
        }

        for (ChannelDatum tagDatum : new_tags) {
            String key = tagDatum.getId();

            if (!tagsMap.containsKey(key)) {
                normalTags.clear();
                tagsMap.clear();
                return true;
            }

            normalTags.add(key);
        }

        //更新分类状态
        for (ChannelDatum tagDatum : tags) {
            String key = tagDatum.getId();

            if (!normalTags.contains(key)) {
                normalTags.clear();
                tagsMap.clear();
                return true;
            }
        }

        normalTags.clear();
        tagsMap.clear();

        return false;
    }

    /**
     * Compares ids index by index, so order matters: A,B against B,A gives true here, while
     * checkChannelHasDifferent gives false. Two nulls count as equal; one null or a size mismatch
     * counts as changed.
     */
    public static boolean checkChannelHasChanged(List<ChannelDatum> tags, List<ChannelDatum> new_tags) {
        if (tags == null && new_tags == null) return false;
        if (tags == null || new_tags == null) return true;
        if (tags.size() != new_tags.size()) return true;

        for (int index = 0; index < tags.size(); index++) {
            ChannelDatum datum = tags.get(index);
            ChannelDatum new_datum = new_tags.get(index);

            if (!TextUtils.equals(datum.getId(), new_datum.getId())) return true;
        }

        return false;
    }
}
