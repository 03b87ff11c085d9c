/*
 * Posts a match-list request for one event and day, and turns the JSON reply into a list of
 * NBAScheduleBean that goes to one of three callbacks. The caller configures the helper through
 * chained setters and sets the callbacks it needs. It then calls getScheduleData,
 * getScheduleMoreData or getScheduleRefreshData with a day value. Each of these posts to the same
 * URL with the stored token and events_id, and dealWith parses the reply. The three fetches differ
 * in the act value (1 for the first two, 2 for refresh), the callback they report to, and how an
 * empty data array is reported. Every request is tagged with the context, and resetParam and the
 * season and page setters cancel by that same context and clear isCalling.
 */
package com.bridabex.module.datum.helper;

import android.content.Context;
import android.text.TextUtils;

import cn.bridabex.www.toolslib.base.BaseNetCallHelper;
import cn.bridabex.www.toolslib.listener.NetCallBack;
import cn.bridabex.www.toolslib.utils.Logger;

import com.bridabex.module.datum.config.DatumConstants;
import com.bridabex.module.datum.model.NBAScheduleBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostNBAScheduleHelper extends BaseNetCallHelper {

    /**
     * Receives results of getScheduleData; the fetch calls it without a null check, so it must be
     * set before getScheduleData runs.
     */
    private NetCallBack<List<NBAScheduleBean>> onScheduleDataCallBack;
    /**
     * Receives results of getScheduleMoreData and must likewise be set before that method runs.
     */
    private NetCallBack<List<NBAScheduleBean>> onScheduleMoreDataCallBack;
    /**
     * Receives results of getScheduleRefreshData, including a success call with a null list when
     * the reply holds an empty data array.
     */
    private NetCallBack<List<NBAScheduleBean>> onScheduleRefreshDataCallBack;

    /**
     * Sent as the Auth-Token header on every match-list request, so set it before fetching.
     */
    private String token;
    /**
     * Set true as each fetch starts; set false by resetParam, the season and page setters, the
     * success handler of getScheduleData, and every error handler.
     */
    private boolean isCalling = false;

    /**
     * Sent as event_id in all three match-list requests.
     */
    private String events_id;
    private String season_id;
    private String pageType;

    public PostNBAScheduleHelper(Context context) {
        super(context);
    }

    public PostNBAScheduleHelper setToken(String token) {
        this.token = token;
        return this;
    }

    public PostNBAScheduleHelper setEvents_id(String events_id) {
        this.events_id = events_id;
        return this;
    }

    /**
     * Changing the season cancels the requests tagged with this context and clears isCalling
     * before any new fetch is started.
     */
    public PostNBAScheduleHelper setSeason_id(String season_id) {
        this.season_id = season_id;
        RequestHelper.cancel(context);
        this.isCalling = false;
        return this;
    }

    /**
     * Same cancel-and-clear step as the season setter, applied when the page type changes.
     */
    public PostNBAScheduleHelper setPageType(String pageType) {
        this.pageType = pageType;
        RequestHelper.cancel(context);
        this.isCalling = false;
        return this;
    }

    public PostNBAScheduleHelper setScheduleDataCallBack(NetCallBack<List<NBAScheduleBean>> onScheduleDataCallBack) {
        this.onScheduleDataCallBack = onScheduleDataCallBack;
        return this;
    }

    public PostNBAScheduleHelper setScheduleMoreDataCallBack(NetCallBack<List<NBAScheduleBean>> onScheduleMoreDataCallBack) {
        this.onScheduleMoreDataCallBack = onScheduleMoreDataCallBack;
        return this;
    }

    public PostNBAScheduleHelper setScheduleRefreshDataCallBack(NetCallBack<List<NBAScheduleBean>> onScheduleRefreshDataCallBack) {
        this.onScheduleRefreshDataCallBack = onScheduleRefreshDataCallBack;
        return this;
    }

    @Override
    public void resetParam() {
        // Cancels by the same context that every request in this class is tagged with.
        RequestHelper.cancel(context);
        this.isCalling = false;
    }

    /**
     * Sends act=1 and reports to onScheduleDataCallBack. A non-empty parsed list goes to
     * onSuccess. A code other than "0", an empty data array or an empty parsed list all go to
     * onError with the same no-data message.
     */
    public void getScheduleData(String seletedTime) {
        this.isCalling = true;
        RequestHelper.create(DatumConstants.getUrl(DatumConstants.URL_NBA_BASKETBALL_MATCH_LIST))
                .tag(context)
                .header("Auth-Token", token)
                .params("event_id", events_id)
                .params("day_time", seletedTime)
                .params("act", 1)
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            // Cleared before parsing, so the flag is already false if anything
                            // below throws.
                            isCalling = false;
                            JSONObject jo = new JSONObject(result);
                            if (TextUtils.equals("0", jo.getString("code"))) {
                                // getJSONArray throws a JSONException when data is missing or is
                                // not an array; the catch turns that into the same no-data error.
                                JSONArray ja = jo.getJSONArray("data");
                                if (ja != null && ja.length() > 0) {
                                    List<NBAScheduleBean> scheduleBeans = dealWith(ja);
                                    if (scheduleBeans.size() > 0) {
                                        onScheduleDataCallBack.onSuccess(scheduleBeans);
                                    } else {
                                        onScheduleDataCallBack.onError("暂无数据");
                                    }
                                } else {
                                    onScheduleDataCallBack.onError("暂无数据");
                                }
                            } else {
                                onScheduleDataCallBack.onError("暂无数据");
                            }
                        } catch (Throwable e) {
                            // Exceptions from parsing, and any exception thrown inside the
                            // callback's own onSuccess, are routed to onError(Throwable) below. In
                            // that case the callback can receive onError after onSuccess.
                            onError(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Logs the throwable, clears the flag and reports the no-data message.
                        // This also handles exceptions forwarded from onSuccess.
                        Logger.e("获取赛季最佳球员异常", e);
                        isCalling = false;
                        onScheduleDataCallBack.onError("暂无数据");
                    }

                    @Override
                    public void onError(int code) {

                    }
                });
    }

    /**
     * Builds the same request as getScheduleData, also with act=1, but reports to
     * onScheduleMoreDataCallBack. In this method only the error handler clears isCalling.
     */
    public void getScheduleMoreData(String seletedTime) {
        this.isCalling = true;
        RequestHelper.create(DatumConstants.getUrl(DatumConstants.URL_NBA_BASKETBALL_MATCH_LIST))
                .tag(context)
                .header("Auth-Token", token)
                .params("event_id", events_id)
                .params("day_time", seletedTime)
                .params("act", 1)
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject jo = new JSONObject(result);
                            if (TextUtils.equals("0", jo.getString("code"))) {
                                JSONArray ja = jo.getJSONArray("data");
                                if (ja != null && ja.length() > 0) {
                                    List<NBAScheduleBean> scheduleBeans = dealWith(ja);
                                    if (scheduleBeans.size() > 0) {
                                        onScheduleMoreDataCallBack.onSuccess(scheduleBeans);
                                    } else {
                                        onScheduleMoreDataCallBack.onError("暂无数据");
                                    }
                                } else {
                                    onScheduleMoreDataCallBack.onError("暂无数据");
                                }
                            } else {
                                onScheduleMoreDataCallBack.onError("暂无数据");
                            }
                        } catch (Throwable e) {
                            onError(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e("获取赛季最佳球员异常", e);
                        isCalling = false;
                        onScheduleMoreDataCallBack.onError("暂无数据");
                    }

                    @Override
                    public void onError(int code) {

                    }
                });
    }

    /**
     * Builds the same request with act=2 and reports to onScheduleRefreshDataCallBack.
     */
    public void getScheduleRefreshData(String seletedTime) {
        this.isCalling = true;
        RequestHelper.create(DatumConstants.getUrl(DatumConstants.URL_NBA_BASKETBALL_MATCH_LIST))
                .tag(context)
                .header("Auth-Token", token)
                .params("event_id", events_id)
                .params("day_time", seletedTime)
                .params("act", 2)
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject jo = new JSONObject(result);
                            if (TextUtils.equals("0", jo.getString("code"))) {
                                JSONArray ja = jo.getJSONArray("data");
                                if (ja != null && ja.length() > 0) {
                                    List<NBAScheduleBean> scheduleBeans = dealWith(ja);
                                    if (scheduleBeans.size() > 0) {
                                        onScheduleRefreshDataCallBack.onSuccess(scheduleBeans);
                                    } else {
                                        onScheduleRefreshDataCallBack.onError("暂无数据");
                                    }
                                } else {
                                    // Unlike the other two fetches, an empty data array here is
                                    // reported as onSuccess(null) rather than as an error, so the
                                    // refresh callback must accept a null list.
                                    onScheduleRefreshDataCallBack.onSuccess(null);
                                }
                            } else {
                                onScheduleRefreshDataCallBack.onError("暂无数据");
                            }
                        } catch (Throwable e) {
                            onError(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e("获取赛季最佳球员异常", e);
                        isCalling = false;
                        onScheduleRefreshDataCallBack.onError("暂无数据");
                    }

                    @Override
                    public void onError(int code) {

                    }
                });
    }

    /**
     * Builds one NBAScheduleBean per array element, in array order, so for example a three-element
     * array yields three beans. Every key is read with a strict getter, so one missing key or
     * unconvertible value throws a JSONException and discards the whole list. The caller's catch
     * then reports the no-data error.
     */
    private List<NBAScheduleBean> dealWith(JSONArray ja) throws JSONException {
        List<NBAScheduleBean> dataList = new ArrayList<>();
        for (int i = 0; i < ja.length(); i++) {
            NBAScheduleBean dataBean = new NBAScheduleBean();
            JSONObject jo = ja.getJSONObject(i);
            dataBean.setBegin(jo.getLong("begin"));
            dataBean.setEvent_id(jo.getInt("event_id"));
            dataBean.setEvent_name(jo.getString("event_name"));
            dataBean.setLeft_team_id(jo.getInt("left_team_id"));
            dataBean.setRight_team_id(jo.getInt("right_team_id"));
            dataBean.setLeft_team_logo(jo.getString("left_team_logo"));
            dataBean.setLeft_team_name(jo.getString("left_team_name"));
            dataBean.setMatch_id(jo.getInt("match_id"));
            dataBean.setMatch_status(jo.getString("match_status"));
            dataBean.setMatch_time(jo.getString("match_time"));
            dataBean.setRight_team_logo(jo.getString("right_team_logo"));
            dataBean.setRight_team_name(jo.getString("right_team_name"));
            // The reply's time field is stored as the title time, kept separate from match_time.
            dataBean.setMatchTitleTime(jo.getString("time"));
            dataBean.setProceeding_minute(jo.getInt("proceeding_minute"));
            dataBean.setProceeding_second(jo.getInt("proceeding_second"));
            dataBean.setRight_total_score(jo.getInt("right_total_score"));
            dataBean.setLeft_total_score(jo.getInt("left_total_score"));
            int status = jo.getInt("status");
            dataBean.setStatus(status);
            dataList.add(dataBean);
        }
        return dataList;
    }

    @Override
    public void call2Refresh() {

    }

    @Override
    public void call2LoadMore() {

    }
}
