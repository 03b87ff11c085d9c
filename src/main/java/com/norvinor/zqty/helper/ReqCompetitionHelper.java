/*
 * Builds and posts the football match list request and several related lookups, parsing each JSON
 * reply of the form code/msg/data and handing results to the caller's callbacks. The instance
 * keeps paging and filter state (page_no, page_count, status, match_time, selected event ids),
 * which the chained setters fill in. Then call2Refresh or call2LoadMore posts it through
 * postListDatum. The stored event ids are only loaded by resetParam, so the event filter applies
 * once it has run, and resetParam also puts paging back to page 1. The isCalling flag allows one
 * list request at a time, and a failed load-more steps the page back. Static methods save and read
 * the selected event ids in shared preferences and fetch date filters, grouped events and follow
 * toggles; every request here is tagged "FootBall".
 */
package com.norvinor.zqty.helper;

import android.content.Context;
import android.text.TextUtils;

import cn.bridabex.www.toolslib.base.BaseNetCallHelper;
import cn.bridabex.www.toolslib.listener.NetCallBack;
import cn.bridabex.www.toolslib.listener.NetListCallBack;
import cn.bridabex.www.toolslib.utils.GsonUtils;
import cn.bridabex.www.toolslib.utils.Logger;
import cn.bridabex.www.toolslib.utils.SPUtils;

import com.norvinor.zqty.model.CompetitionModel;
import com.norvinor.zqty.model.PageItemDatum;
import com.norvinor.zqty.model.TeamNameDatum;
import com.norvinor.zqty.utils.UrlConstants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReqCompetitionHelper extends BaseNetCallHelper {

    /**
     * Date filter sent as match_time on every list request, in whatever form the caller set it.
     */
    private String match_time;
    /**
     * 1-based page index; call2LoadMore increments it before posting and the failure paths step it
     * back.
     */
    private int page_no = 1;
    /**
     * Page size sent with the request; resetParam and call2LoadMore both force it to 2000.
     */
    private int page_count;
    /**
     * Values above 4 switch the list request to the followed-matches endpoint, where status itself
     * is not sent.
     */
    private int status;
    /**
     * Set on entry to call2Refresh or call2LoadMore and cleared in both network callbacks; while
     * it is true, further calls return without posting.
     */
    private boolean isCalling = false;
    /**
     * When true, the list request sends page 1 whatever page_no holds.
     */
    private boolean isUpdateCall = false;
    private boolean isChangePage = false;
    /**
     * Records whether the in-flight request came from call2LoadMore, so a failure knows to roll
     * the page back.
     */
    private boolean isLoadMoreCall = false;
    /**
     * JSON array text of the selected event ids, loaded from the "cEventId" preference in
     * resetParam.
     */
    private String event_id;

    /**
     * Receives list results; the second argument it gets is isCalling, which is already false by
     * then.
     */
    private NetListCallBack<List<PageItemDatum>> mReqCompetitionListCallback;


    public ReqCompetitionHelper(Context context) {
        super(context);
    }

    /**
     * 设置列表回调
     */
    public ReqCompetitionHelper setOnCompetitionListListCallback(NetListCallBack<List<PageItemDatum>> callback) {
        this.mReqCompetitionListCallback = callback;
        return this;
    }

    public ReqCompetitionHelper setStatus(int status) {
        this.status = status;
        return this;
    }

    public ReqCompetitionHelper setMatch_time(String match_time) {
        this.match_time = match_time;
        return this;
    }

    public ReqCompetitionHelper setPage_no(int page_no) {
        this.page_no = page_no;
        return this;
    }

    public ReqCompetitionHelper setIsChangePage(boolean changePage) {
        isChangePage = changePage;
        return this;
    }

    public ReqCompetitionHelper setPage_count(int page_count) {
        this.page_count = page_count;
        return this;
    }


    public ReqCompetitionHelper setUpdateCall(boolean isUpdateCall) {
        // Changes are dropped while a list request is in flight, so the flag stays as it was when
        // that request was posted.
        if (!isCalling) this.isUpdateCall = isUpdateCall;
        return this;
    }

    public boolean isUpdateCall() {
        return isUpdateCall;
    }

    public int getPage_no() {
        return page_no;
    }

    public int getPage_count() {
        return page_count;
    }

    /**
     * 选中的赛事id
     */
    public static void setEvent_id(Context context, List<String> list) {
        // Null or empty lists are stored as an empty string, which getEvent_id and postListDatum
        // treat as no filter; otherwise the list is saved as JSON array text, e.g. ["12","34"].
        try {
            SPUtils.writeStringInfo(context, "cEventId", (list == null || list.size() <= 0) ? "" : new JSONArray(list).toString());
        } catch (Throwable e) {
            Logger.e("存档赛事id异常", e);
        }
    }

    /**
     * Reads back the array saved by setEvent_id; returns null both when nothing is stored and when
     * the text fails to parse.
     */
    public static List<String> getEvent_id(Context context) {
        try {
            String event = SPUtils.readStringInfo(context, "cEventId");
            if (!TextUtils.isEmpty(event)) {
                JSONArray array = new JSONArray(event);
                List<String> massage = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    massage.add(array.getString(i));
                }
                return massage;
            }
        } catch (Throwable e) {
            Logger.e("处理赛事id异常", e);
        }
        return null;
    }

    @Override
    public void resetParam() {
        // The stored ids are only reloaded while the held context still resolves to an object;
        // otherwise the previous event_id is kept.
        if (context != null && context.get() != null) {
            event_id = SPUtils.readStringInfo(context.get(), "cEventId");
        }
        // Starts a fresh listing at page 1 with 2000 rows, and clears the update flag so the next
        // request uses page_no.
        this.page_count = 2000;
        this.page_no = 1;
        isUpdateCall = false;
    }


    @Override
    public void call2Refresh() {
        // A refresh does not reset page_no; it posts whatever page is set, which is 1 after
        // resetParam.
        if (isCalling) return;
        isCalling = true;
        isLoadMoreCall = false;
        postListDatum();
    }

    @Override
    public void call2LoadMore() {
        if (isCalling) return;
        isCalling = true;
        isLoadMoreCall = true;
        // The page is advanced before posting, and a failure decrements it again so a retry asks
        // for the same page. Example: page_no 2 becomes 3, the post fails, and page_no returns to
        // 2.
        this.page_no++;
        this.page_count = 2000;
        // Load-more must send the incremented page_no, so the flag that would force page 1 is
        // cleared.
        isUpdateCall = false;
        postListDatum();
    }

    /**
     * 请求列表数据
     */
    private void postListDatum() {
        // Taken at post time and captured for the callbacks. With isUpdateCall set, page 1 is
        // sent, so isRefresh is true as well.
        final boolean isRefresh = this.page_no == 1 || isUpdateCall;
        final boolean isLoadMore = isLoadMoreCall;
        // The rollback only decrements when page_no still equals this value, so the two error
        // paths can't step back twice, and a page reset made meanwhile is left alone.
        final int postedPage = this.page_no;
        // The auth cookie is added as a header only when present, so anonymous requests go out
        // without it.
        String cookie = UserHelper.readUserCookie();
        RequestHelper load = null;
        // Status 5 and up loads followed matches: neither status nor the event filter is sent.
        if (status > 4) {
            load = RequestHelper.create(UrlConstants.getUrl("sports/user/follow_match_list"));
            if (!TextUtils.isEmpty(cookie)) load.header("Auth-Token", cookie);
            // With isUpdateCall set, page 1 is requested: page_no 3 with the flag on still sends
            // page_no=1.
            load.params("match_time", match_time).
                    params("page_no", !isUpdateCall ? this.page_no : 1).
                    params("page_count", page_count);
        } else {
            load = RequestHelper.create(UrlConstants.getUrl("sports/match/list"));
            if (!TextUtils.isEmpty(cookie)) load.header("Auth-Token", cookie);
            load.params("status", status).
                    params("match_time", match_time).
                    params("page_no", !isUpdateCall ? this.page_no : 1).
                    params("page_count", page_count);
            // Event ids are sent as indexed form fields: ["12","34"] becomes event_id[0]=12 and
            // event_id[1]=34. Text that fails to parse is logged, and the request goes out without
            // the filter.
            if (!TextUtils.isEmpty(event_id)) {
                try {
                    JSONArray eventArr = new JSONArray(event_id);
                    for (int i = 0; i < eventArr.length(); i++) {
                        load.params("event_id[" + i + "]", eventArr.getString(i));
                    }
                } catch (Throwable e) {
                    Logger.e("处理赛事id异常", e);
                }
            }
        }

        load.tag("FootBall").postStr(new RequestHelper.NetListener() {
            @Override
            public void onSuccess(String reStr) {
                // Cleared first, so the callbacks receive false and may start the next request
                // from inside the callback.
                isCalling = false;
                try {
                    JSONObject object = new JSONObject(reStr);
                    String code = object.getString("code");
                    // When the login check on the code fails, the caller gets a success with a
                    // null list rather than an error.
                    if (!UserHelper.isLoginAndUpdate(code)) {
                        if (mReqCompetitionListCallback != null) {
                            mReqCompetitionListCallback.onSuccess(isRefresh, isCalling, null);
                        }
                        return;
                    }
                    if (TextUtils.equals("0", code)) {
                        JSONObject object1 = null;
                        // A missing or non-object data field is tolerated and reported as a null
                        // list.
                        try {
                            object1 = object.getJSONObject("data");
                        } catch (Throwable e) {
                        }
                        List<PageItemDatum> list = null;
                        if (object1 != null) {
                            CompetitionModel.Datum datum = GsonUtils.parseJSON(object1.toString(), CompetitionModel.Datum.class);
                            list = datum.getList();
                        }
                        if (mReqCompetitionListCallback != null) {
                            mReqCompetitionListCallback.onSuccess(isRefresh, isCalling, list);
                        }
                    } else {
                        // A server-side failure rolls back a load-more page the same way as a
                        // network failure.
                        if (isLoadMore && page_no == postedPage) page_no--;
                        if (mReqCompetitionListCallback != null) {
                            mReqCompetitionListCallback.onError(isRefresh, isCalling, object.getString("msg"));
                        }
                    }
                } catch (Throwable e) {
                    // Parse errors go through onError, which logs, rolls back and reports the
                    // exception class name.
                    onError(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.e("数据错误", e);
                isCalling = false;
                if (isLoadMore && page_no == postedPage) page_no--;
                if (mReqCompetitionListCallback != null) {
                    // The caller gets the exception's simple class name, for example
                    // JSONException, not a message.
                    mReqCompetitionListCallback.onError(isRefresh, isCalling, e.getClass().getSimpleName());
                }
            }
        });
    }

    /**
     * 获取赛事筛选的时间
     */
    public static void postTimeFeature(Context context, final NetCallBack<List<String>> callBack) {
        // The dates are returned in the order the server sends them; each entry goes through
        // String.valueOf, so numeric values arrive as their text.
        RequestHelper.create(UrlConstants.getUrl("sports/match/feature/date")).tag("FootBall").postStr(new RequestHelper.NetListener() {
            @Override
            public void onSuccess(String reStr) {
                try {
                    JSONObject object = new JSONObject(reStr);
                    String code = object.getString("code");
                    if (!UserHelper.isLoginAndUpdate(code)) {
                        if (callBack != null) {
                            callBack.onSuccess(null);
                        }
                        return;
                    }
                    if (TextUtils.equals(code, "0")) {
                        JSONArray array = object.getJSONArray("data");
                        ArrayList<String> list = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            list.add(String.valueOf(array.get(i)));
                        }
                        if (callBack != null) {
                            callBack.onSuccess(list);
                        }
                    } else {
                        if (callBack != null) {
                            callBack.onError(object.getString("msg"));
                        }
                    }
                } catch (Throwable e) {
                    onError(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (callBack != null) {
                    // Network and parse failures alike report one fixed message.
                    callBack.onError("数据错误");
                }
            }
        });
    }

    /**
     * 获取已完成的赛事筛选时间
     */
    public static void postTimePass(Context context, final NetCallBack<List<String>> callBack) {
        // Same flow as postTimeFeature, against the pass-date endpoint.
        RequestHelper.create(UrlConstants.getUrl("sports/match/pass/date")).tag("FootBall").postStr(new RequestHelper.NetListener() {
            @Override
            public void onSuccess(String reStr) {
                try {
                    JSONObject object = new JSONObject(reStr);
                    String code = object.getString("code");
                    if (!UserHelper.isLoginAndUpdate(code)) {
                        if (callBack != null) {
                            callBack.onSuccess(null);
                        }
                        return;
                    }
                    if (TextUtils.equals(code, "0")) {
                        JSONArray array = object.getJSONArray("data");
                        ArrayList<String> list = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            list.add(String.valueOf(array.get(i)));
                        }
                        if (callBack != null) {
                            callBack.onSuccess(list);
                        }
                    } else {
                        if (callBack != null) {
                            callBack.onError(object.getString("msg"));
                        }
                    }
                } catch (Throwable e) {
                    onError(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (callBack != null) {
                    callBack.onError("数据错误");
                }
            }
        });
    }

    /**
     * 查询赛事列表
     */
    public static void postTeamList(Context context, final NetCallBack<List<TeamNameDatum>> callBack) {
        // Flattens letter groups into one list: each group adds a header item followed by its
        // events.
        RequestHelper.create(UrlConstants.getUrl("sports/match/time/event")).tag("FootBall").postStr(new RequestHelper.NetListener() {
            @Override
            public void onSuccess(String reStr) {
                try {
                    JSONObject object = new JSONObject(reStr);
                    String code = object.getString("code");
                    if (!UserHelper.isLoginAndUpdate(code)) {
                        if (callBack != null) {
                            callBack.onSuccess(null);
                        }
                        return;
                    }
                    if (TextUtils.equals(code, "0")) {
                        JSONArray array = object.getJSONArray("data");
                        List<TeamNameDatum> list = new ArrayList<>();
                        List<TeamNameDatum> letterList = new ArrayList<>();
                        int totalEvent = 0;
                        // position counts the events before each header, with an empty group
                        // counting as 1 and headers not counted. Example: groups A (3 events), B
                        // (0) and C (2) give header positions 0, 3 and 4.
                        int position = 0;
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject = array.getJSONObject(i);
                            String letter = jsonObject.getString("letter");
                            TeamNameDatum mOneDigit = new TeamNameDatum(position, letter);
                            list.add(mOneDigit);
                            letterList.add(mOneDigit);
                            JSONArray brr = jsonObject.getJSONArray("list");
                            position = position + (brr.length() > 0 ? brr.length() : 1);
                            for (int j = 0; j < brr.length(); j++) {
                                TeamNameDatum datum = GsonUtils.parseJSON(brr.getJSONObject(j).toString(), TeamNameDatum.class);
                                // Each event item gets event type -1, is tagged with its group
                                // letter and starts selected.
                                datum.setEventType(-1);
                                datum.setLetterName(letter);
                                datum.setSelect(true);
                                list.add(datum);
                                totalEvent += datum.getMatch_num();
                            }
                        }
                        // The first item, which is always the first header, carries the sum of all
                        // match_num values and the list of headers.
                        if (list.size() > 0) {
                            list.get(0).setTotalEvent(totalEvent);
                            list.get(0).setLetterList(letterList);
                        }

                        if (callBack != null) {
                            callBack.onSuccess(list);
                        }
                    } else {
                        if (callBack != null) {
                            callBack.onError(object.getString("msg"));
                        }
                    }
                } catch (Throwable e) {
                    onError(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (callBack != null) {
                    callBack.onError("数据错误");
                }
            }
        });
    }


    /**
     * 关注赛事
     */
    public static void postAttCompetition(Context context, String matchId, final NetCallBack<String> callBack) {
        // The Auth-Token header is set here without the emptiness check that the list request
        // uses.
        RequestHelper.create(UrlConstants.getUrl("sports/user/is_follow_match")).
                tag("FootBall").header("Auth-Token", UserHelper.readUserCookie()).params("nami_match_id", matchId).postStr(new RequestHelper.NetListener() {
            @Override
            public void onSuccess(String reStr) {
                try {
                    JSONObject object = new JSONObject(reStr);
                    String code = object.getString("code");
                    if (!UserHelper.isLoginAndUpdate(code)) {
                        if (callBack != null) {
                            callBack.onSuccess(null);
                        }
                        return;
                    }
                    if (TextUtils.equals(code, "0")) {
                        if (callBack != null) {
                            // Success passes the server's msg text, not a follow state.
                            callBack.onSuccess(object.getString("msg"));
                        }
                    } else {
                        if (callBack != null) {
                            callBack.onError(object.getString("msg"));
                        }
                    }
                } catch (Throwable e) {
                    onError(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (callBack != null) {
                    callBack.onError("数据错误");
                }
            }
        });
    }

    /**
     * 清除请求
     */
    public void removeRequst() {
        // Cancels every request tagged "FootBall", which covers the static lookups as well as the
        // list request.
        RequestHelper.cancel("FootBall");
    }
}
