/*
 * Loads basketball match lists page by page, and offers static one-shot requests for selectable
 * dates, a letter-grouped event list and following a match, plus storage of chosen event ids in
 * shared preferences. Setters record filters and paging, resetParam returns to page 1 with count
 * 2000, and call2Refresh or call2LoadMore start postListDatum, with isCalling blocking overlap.
 * postListDatum picks an endpoint by status and reports through the list callback with a reset
 * flag captured at send time. In the static requests a failed login check yields onSuccess(null),
 * code "0" yields data, and other codes yield msg.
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

import com.norvinor.zqty.model.BasketBallModel;
import com.norvinor.zqty.model.TeamNameDatum;
import com.norvinor.zqty.utils.UrlConstants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReqBasketBallCompetitionHelper extends BaseNetCallHelper {

    private static final String TAG = "ReqBasketBallCompetitio";

    /**
     * Status 4 or above switches postListDatum to the follow-list endpoint, which sends no status,
     * match_time or is_on.
     */
    private int status;
    private String match_time;
    private int is_on;

    /**
     * Next page to send; call2LoadMore advances it and a failed load-more steps it back.
     */
    private int page_no = 1;
    private int page_count;

    /**
     * True from the start of a refresh or load-more until its reply or error arrives; while set,
     * new calls are ignored and setUpdateCall has no effect.
     */
    private boolean isCalling = false;
    /**
     * When true the request sends page 1 whatever page_no holds, and the reply is flagged as a
     * reset.
     */
    private boolean isUpdateCall = false;
    /**
     * Records whether the request in flight came from call2LoadMore, which decides whether a
     * failure rolls page_no back.
     */
    private boolean isLoadMoreCall = false;


    public ReqBasketBallCompetitionHelper(Context context) {
        super(context);
    }

    private NetListCallBack<List<BasketBallModel>> mReqCompetitionListCallback;

    /**
     * 数据回调
     */
    public ReqBasketBallCompetitionHelper setOnCompetitionListListCallback(NetListCallBack<List<BasketBallModel>> callback) {
        this.mReqCompetitionListCallback = callback;
        return this;
    }

    /**
     * 比赛状态
     */
    public ReqBasketBallCompetitionHelper setStatus(int status) {
        this.status = status;
        return this;
    }

    public ReqBasketBallCompetitionHelper setIsOn(int is_on) {
        this.is_on = is_on;
        return this;
    }

    /**
     * 时间
     */
    public ReqBasketBallCompetitionHelper setMatch_time(String match_time) {
        this.match_time = match_time;
        return this;
    }

    /**
     * 设置页码
     */
    public ReqBasketBallCompetitionHelper setPage_no(int page_no) {
        this.page_no = page_no;
        return this;
    }

    /**
     * 设置每页加载数据的条数
     */
    public ReqBasketBallCompetitionHelper setPage_count(int page_count) {
        this.page_count = page_count;
        return this;
    }

    /**
     * 是否从第一页请求数据，请求进行中时不修改
     */
    public ReqBasketBallCompetitionHelper setUpdateCall(boolean updateCall) {
        // Ignored while a request is in flight, so the flag keeps the value that request was built
        // with.
        if (!isCalling) {
            isUpdateCall = updateCall;
        }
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
     * 存档赛事id
     */
    private String event_id;


    /**
     * Stores the list as a JSON array string under cEventId; a null or empty list stores an empty
     * string, which getEvent_id reads back as null. Write errors are only logged.
     */
    public static void setEvent_id(Context context, List<String> list) {
        try {
            SPUtils.writeStringInfo(
                    context,
                    "cEventId",
                    (list != null && list.size() > 0) ? new JSONArray(list).toString() : ""
            );
        } catch (Throwable e) {
            Logger.e("存档赛事id异常", e);
        }
    }

    /**
     * 处理赛事id
     */
    public static List<String> getEvent_id(Context context) {
        try {
            String data = SPUtils.readStringInfo(context, "cEventId");
            // An empty or missing value returns null rather than an empty list, as does any parse
            // error, so callers must check for null. Example: a stored ["12","40"] returns a
            // two-element list.
            if (!TextUtils.isEmpty(data)) {
                JSONArray data_array = new JSONArray(data);
                List<String> data_list = new ArrayList<>();
                for (int i = 0; i < data_array.length(); i++) {
                    data_list.add(data_array.getString(i));
                }
                return data_list;
            }
        } catch (Throwable e) {
            Logger.e("处理赛事id异常", e);
        }
        return null;
    }


    @Override
    public void resetParam() {
        // Skipped once the context reference is gone, leaving event_id unchanged; when read it
        // holds the raw stored text, not a parsed list.
        if (context != null && context.get() != null) {
            event_id = SPUtils.readStringInfo(context.get(), "cEventId");
        }
        // Paging goes back to page 1 with 2000 items per page; isCalling is left as is, so a
        // request already in flight still blocks new calls.
        page_count = 2000;
        page_no = 1;
        isUpdateCall = false;
    }

    @Override
    public void call2Refresh() {
        // Refresh sends whatever page_no holds; it sends page 1 only if page_no is already 1 or
        // isUpdateCall is set.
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
        // Advanced before sending and stepped back if the request fails. isUpdateCall is cleared
        // so this page_no is the one sent.
        page_no++;
        // Count is forced back to 2000 on every load-more, overriding any value from
        // setPage_count.
        page_count = 2000;
        isUpdateCall = false;
        postListDatum();
    }

    private void postListDatum() {

        // Captured when the request is sent, so the callbacks report whether page 1 was requested
        // at that moment, whatever changes later.
        boolean isReset = this.page_no == 1 || isUpdateCall;
        // Copied along with the page sent, so the rollback in the callbacks uses this request's
        // own values.
        final boolean isLoadMore = isLoadMoreCall;
        // Rollback only happens while page_no still equals this value: a load-more from page 3
        // posts 4; on failure, if page_no is still 4 it returns to 3, but if setPage_no or
        // resetParam changed it meanwhile it is left alone.
        final int postedPage = this.page_no;


        // Read per request; the Auth-Token header is added only when the cookie is non-empty.
        String userToken = UserHelper.readUserCookie();

        RequestHelper.NetListener listCallback = new RequestHelper.NetListener() {
            @Override
            public void onSuccess(String json) {
                Logger.e(TAG, "获取数据 = " + json);

                // Cleared before any callback runs, so every callback from this listener gets
                // isCalling as false and may start the next call from inside it.
                isCalling = false;

                // 判读是否存在字段
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String code = jsonObject.getString("code");


                    // 验证登陆合法性
                    if (!UserHelper.isLoginAndUpdate(code)) {
                        if (mReqCompetitionListCallback != null) {
                            mReqCompetitionListCallback.onSuccess(isReset, isCalling, null);
                        }
                        return;
                    }


                    if (TextUtils.equals("0", code)) {
                        // 取出data字段里面的数据
                        String dataJson = null;
                        // A missing data field leaves dataJson null, so the callback gets a null
                        // list instead of an error.
                        try {
                            dataJson = jsonObject.getString("data");
                        } catch (Throwable e) {

                        }
                        List<BasketBallModel> models = null;

                        if (dataJson != null) {
                            models = GsonUtils.parseJSONArray(dataJson, BasketBallModel.class);
                        }

                        if (mReqCompetitionListCallback != null) {
                            mReqCompetitionListCallback.onSuccess(isReset, isCalling, models);
                        }
                    } else {
                        // A non-zero code undoes the load-more page advance, subject to the
                        // postedPage check.
                        if (isLoadMore && page_no == postedPage) page_no--;
                        if (mReqCompetitionListCallback != null) {
                            mReqCompetitionListCallback.onError(isReset, isCalling, jsonObject.getString("msg"));
                        }
                    }

                } catch (Throwable e) {
                    // Parse failures, including a missing code or msg, go through onError, which
                    // also rolls the page back.
                    onError(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.e("数据错误", e);
                isCalling = false;
                if (isLoadMore && page_no == postedPage) page_no--;
                if (mReqCompetitionListCallback != null) {
                    // Only the exception's class name is passed on, not its message.
                    mReqCompetitionListCallback.onError(isReset, isCalling, e.getClass().getSimpleName());
                }
            }
        };


        // Example: status 4 posts only page and count to the follow list; status 1 also posts
        // status, match_time and is_on to the general list.
        if (status >= 4) {
            RequestHelper pulse = RequestHelper.create(UrlConstants.getUrl("sports/basketball/match/my_follow/list"));
            if (!TextUtils.isEmpty(userToken)) {
                pulse.header("Auth-Token", userToken);
            }
            // The page sent is 1 when isUpdateCall is set, matching the isReset capture above.
            pulse
                    .params("page", isUpdateCall ? 1 : page_no)
                    .params("count", page_count)
                    .postStr(listCallback);
        } else {
            RequestHelper pulse = RequestHelper.create(UrlConstants.getUrl("sports/basketball/match/list"));
            if (!TextUtils.isEmpty(userToken)) {
                pulse.header("Auth-Token", userToken);
            }
            pulse
                    .params("status", status)
                    .params("match_time", match_time)
                    .params("is_on", is_on)
                    .params("page", isUpdateCall ? 1 : page_no)
                    .params("count", page_count)
                    .postStr(listCallback);
        }


    }

    /**
     * 获取比赛时间
     */
    public static void postTimeFeature(Context context, NetCallBack<List<String>> callBack) {
        // Unlike the list request, no Auth-Token header is sent; the reply's data array becomes a
        // list of strings.
        RequestHelper.create(UrlConstants.getUrl("sports/match/feature/date"))
                .tag(context)
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String json) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            String code = jsonObject.getString("code");

                            // 验证登陆合法性
                            if (!UserHelper.isLoginAndUpdate(code)) {
                                if (callBack != null) {
                                    callBack.onSuccess(null);
                                }
                                return;
                            }


                            if (TextUtils.equals(code, "0")) {
                                // 取出序列数据
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                List<String> lists = new ArrayList<String>();

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // String.valueOf turns non-string entries such as numbers into
                                    // their text instead of failing.
                                    lists.add(String.valueOf(jsonArray.get(i)));
                                }

                                if (callBack != null) callBack.onSuccess(lists);
                            } else {
                                if (callBack != null) callBack.onError(jsonObject.getString("msg"));
                            }
                        } catch (Throwable e) {
                            onError(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any exception, a missing data array included, is collapsed into the same
                        // fixed message, so the cause is not passed on.
                        if (callBack != null) callBack.onError("数据错误");
                    }
                });
    }


    /**
     * Same flow as postTimeFeature against the pass-date endpoint, with the same null result on
     * login failure and the same fixed error text.
     */
    public static void postTimePass(Context context, NetCallBack<List<String>> callBack) {
        RequestHelper.create(UrlConstants.getUrl("sports/match/pass/date"))
                .tag(context)
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String json) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            String code = jsonObject.getString("code");

                            // 验证登陆合法性
                            if (!UserHelper.isLoginAndUpdate(code)) {
                                if (callBack != null) {
                                    callBack.onSuccess(null);
                                }
                                return;
                            }


                            if (TextUtils.equals(code, "0")) {
                                // 取出序列数据
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                List<String> lists = new ArrayList<String>();

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    lists.add(String.valueOf(jsonArray.get(i)));
                                }

                                if (callBack != null) callBack.onSuccess(lists);
                            } else {
                                if (callBack != null) callBack.onError(jsonObject.getString("msg"));
                            }
                        } catch (Throwable e) {
                            onError(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callBack != null) callBack.onError("数据错误");
                    }
                });
    }


    /**
     * 获取按字母分组的赛事列表
     */
    public static void postTeamList(Context context, final NetCallBack<List<TeamNameDatum>> callBack) {
        // Builds one flat list from the data array: each letter header followed by its teams,
        // parsed from the reply's letter and list fields.
        RequestHelper.create(UrlConstants.getUrl("sports/match/time/event"))
                .tag(context)
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String json) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            String code = jsonObject.getString("code");


                            // 验证登陆合法性
                            if (!UserHelper.isLoginAndUpdate(code)) {
                                if (callBack != null) {
                                    callBack.onSuccess(null);
                                }
                                return;
                            }

                            if (TextUtils.equals(code, "0")) {
                                // 取出 data字段 数据
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                List<TeamNameDatum> list = new ArrayList<>();
                                List<TeamNameDatum> letterList = new ArrayList<>();
                                // totalEvent sums match_num over every team; position counts the
                                // teams of earlier letters, with a letter that has no teams
                                // counting as one.
                                int totalEvent = 0;
                                int position = 0;


                                // 循环遍历字母数据
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject letterObject = jsonArray.getJSONObject(i);
                                    String letter = letterObject.getString("letter");

                                    // Example: letters A with 3 teams, B with none and C with 2
                                    // get positions 0, 3 and 4, while their flat list indices are
                                    // 0, 4 and 5 because headers are not counted.
                                    TeamNameDatum letterDatum = new TeamNameDatum(position, letter);

                                    // Each header goes into both lists; the flat list then gets
                                    // that letter's teams right after it.
                                    list.add(letterDatum);
                                    letterList.add(letterDatum);

                                    JSONArray letter_array = letterObject.getJSONArray("list");

                                    position += (letter_array.length() > 0 ? letter_array.length() : 1);

                                    // 循环遍历队名数据
                                    for (int j = 0; j < letter_array.length(); j++) {
                                        // 取出数据进行解析
                                        JSONObject object = letter_array.getJSONObject(j);
                                        TeamNameDatum datum = GsonUtils.parseJSON(object.toString(), TeamNameDatum.class);
                                        // Each team is given event type -1, its letter and the
                                        // selected state, so all events start selected.
                                        datum.setEventType(-1);
                                        datum.setLetterName(letter);
                                        datum.setSelect(true);

                                        list.add(datum);

                                        //计算全部数据
                                        totalEvent += datum.getMatch_num();
                                    }
                                }

                                // The first entry is always the first letter header, since headers
                                // are added before their teams, and only it carries the total and
                                // the header list. An empty data array skips this and delivers an
                                // empty list.
                                if (list.size() > 0) {
                                    list.get(0).setTotalEvent(totalEvent);
                                    list.get(0).setLetterList(letterList);
                                }


                                if (callBack != null) {
                                    callBack.onSuccess(list);
                                }
                            } else {
                                if (callBack != null) callBack.onError(jsonObject.getString("msg"));
                            }
                        } catch (Throwable e) {
                            onError(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callBack != null) callBack.onError("数据错误");
                    }
                });
    }


    /**
     * 设置关注赛事
     */
    public static void postAttCompetition(Context context, String match_id, NetCallBack<String> callBack) {
        // Sends the match id with the current Auth-Token; on code 0 the server msg is delivered as
        // the success value.
        RequestHelper.create(UrlConstants.getUrl("sports/basketball/match/follow"))
                .tag(context)
                .header("Auth-Token", UserHelper.readUserCookie())
                .params("match_id", match_id)
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String json) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            String code = jsonObject.getString("code");

                            // 验证登陆合法性
                            if (!UserHelper.isLoginAndUpdate(code)) {
                                if (callBack != null) {
                                    callBack.onSuccess(null);
                                }
                                return;
                            }


                            if (TextUtils.equals(code, "0")) {
                                if (callBack != null) callBack.onSuccess(jsonObject.getString("msg"));
                            } else {
                                if (callBack != null) callBack.onError(jsonObject.getString("msg"));
                            }
                        } catch (Throwable e) {
                            onError(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callBack != null) callBack.onError("数据错误");
                    }
                });
    }
}
