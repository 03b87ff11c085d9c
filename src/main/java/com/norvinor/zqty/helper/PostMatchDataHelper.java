/*
 * Fetches match schedules from the server, turns each JSON list into ScheduleBean objects and
 * hands them to callbacks that the caller supplies. A caller builds the helper with a Context and
 * sets event_id, sports_type and the NetCallBack it needs through the chained setters. It then
 * calls one get method, which posts a request tagged with that context and checks that the
 * response's code field is "0". The list goes through dealWith, and the caller gets either the
 * result or one fixed error message. The three paginated calls share one endpoint and differ in
 * the act parameter and the callback they notify; getScheduleIndexData queries a separate endpoint
 * by day.
 */
package com.norvinor.zqty.helper;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.bridabex.www.toolslib.base.BaseNetCallHelper;
import cn.bridabex.www.toolslib.listener.NetCallBack;
import cn.bridabex.www.toolslib.utils.Logger;

import com.norvinor.zqty.model.ScheduleBean;
import com.norvinor.zqty.model.ScheduleMain;
import com.norvinor.zqty.utils.UrlConstants;
import com.google.gson.Gson;
import com.bridabex.module.datum.helper.RequestHelper;
import com.bridabex.module.datum.model.TabDatum;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PostMatchDataHelper extends BaseNetCallHelper {

    /**
     * event_id and sports_type are sent as request parameters by the three paginated calls, so set
     * them through the chained setters before calling getScheduleData, getScheduleMoreData or
     * getScheduleRefreshData.
     */
    private String event_id, sports_type,token;

    /**
     * These callbacks are dereferenced without a null check, so the one that matches the get
     * method being called must be set before that method runs.
     */
    private NetCallBack<ScheduleMain> onScheduleCallBack,
            onScheduleMoreDataCallBack, onScheduleRefreshDataCallBack;

    private NetCallBack<List<ScheduleBean>> onScheduleIndexCallBack;

    private NetCallBack<List<TabDatum>> tabOneCallback;

    /**
     * Set to true when each request starts. Cleared in resetParam, in every onError(Throwable)
     * handler, and at the start of the success handlers of getScheduleIndexData and
     * getScheduleData.
     */
    private boolean isCalling = false;

    /**
     * The user cookie is read once here into token.
     */
    public PostMatchDataHelper(Context context) {
        super(context);
        token = UserHelper.readUserCookie();
    }

    public PostMatchDataHelper setTabOneCallback(NetCallBack<List<TabDatum>> tabOneCallback) {
        this.tabOneCallback = tabOneCallback;
        return this;
    }

    public PostMatchDataHelper setevent_id(String event_id) {
        this.event_id = event_id;
        return this;
    }

    public PostMatchDataHelper setsports_type(String sports_type) {
        this.sports_type = sports_type;
        return this;
    }

    public PostMatchDataHelper setScheduleIndexCallBack(NetCallBack<List<ScheduleBean>> onScheduleIndexCallBack) {
        this.onScheduleIndexCallBack = onScheduleIndexCallBack;
        return this;
    }

    public PostMatchDataHelper setScheduleCallBack(NetCallBack<ScheduleMain> onScheduleCallBack) {
        this.onScheduleCallBack = onScheduleCallBack;
        return this;
    }

    public PostMatchDataHelper setScheduleMoreDataCallBack(NetCallBack<ScheduleMain> onScheduleMoreDataCallBack) {
        this.onScheduleMoreDataCallBack = onScheduleMoreDataCallBack;
        return this;
    }

    public PostMatchDataHelper setScheduleRefreshDataCallBack(NetCallBack<ScheduleMain> onScheduleRefreshDataCallBack) {
        this.onScheduleRefreshDataCallBack = onScheduleRefreshDataCallBack;
        return this;
    }

    @Override
    public void call2LoadMore() {
    }

    @Override
    public void call2Refresh() {
    }

    @Override
    public void resetParam() {
        // Every request in this class is tagged with this same context object, which is what is
        // passed to RequestHelper.cancel here; isCalling is cleared along with it.
        RequestHelper.cancel(context);
        isCalling = false;
    }

    /**
     * 按日期获取赛程列表
     */
    public void getScheduleIndexData(String day_time) {
        isCalling = true;
        // Only day_time is posted; event_id and sports_type play no part in this call. The raw
        // response is logged before parsing.
        RequestHelper.create(UrlConstants.getUrl("sports/match/all_ball/list"))
                .tag(context)
                .params("day_time", day_time)
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            Log.i("BBBBB",result);
                            isCalling = false;
                            JSONObject bean = new JSONObject(result);
                            // getString turns a numeric code into its text, so a code of 0 sent as
                            // a number or as the string "0" both count as success.
                            if (TextUtils.equals("0", bean.getString("code"))) {
                                JSONArray list = bean.getJSONArray("data");
                                // A missing data key makes getJSONArray throw rather than return
                                // null, so that case reaches onError through the catch. An empty
                                // array gets the fixed error message.
                                if (list != null&&list.length()>0) {
                                    List<ScheduleBean> data = dealWith(list);
                                    if (data.size() > 0) {
                                        onScheduleIndexCallBack.onSuccess(data);
                                    } else {
                                        onScheduleIndexCallBack.onError("暂无数据");
                                    }
                                } else {
                                    onScheduleIndexCallBack.onError("暂无数据");
                                }
                            } else {
                                onScheduleIndexCallBack.onError("暂无数据");
                            }
                        } catch (Exception mE) {
                            // JSON errors, and a null match_time that makes dealWith throw, all go
                            // to the same onError(Throwable) handler, so the caller sees one error
                            // message for every kind of failure.
                            onError(mE);
                        }
                    }

                    @Override
                    public void onError(int code) {

                    }

                    @Override
                    public void onError(Throwable ex) {
                        Logger.e("获取赛季最佳球员异常", ex);
                        isCalling = false;
                        onScheduleIndexCallBack.onError("暂无数据");
                    }
                });
    }


    /**
     * 初始化数据
     */
    public void getScheduleData(int page_no) {
        // Asks for page page_no, 20 items per page, for the current event_id and sports_type with
        // act set to 1. getScheduleMoreData sends the identical request and differs in the
        // callback it notifies.
        isCalling = true;
        RequestHelper.create(UrlConstants.getUrl("sports/match/all_list/list"))
                .tag(context)
                .params("event_id", event_id)
                .params("sports_type", sports_type)
                .params("page_count", 20)
                .params("page_no", page_no)
                .params("act", 1)
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            isCalling = false;
                            JSONObject bean = new JSONObject(result);
                            if (TextUtils.equals("0", bean.getString("code"))) {
                                JSONObject obj = bean.getJSONObject("data");
                                JSONArray list = obj.getJSONArray("list");
                                // pageInfo must hold both total and has_more. If either key is
                                // missing, getInt or getBoolean throws and the caller gets the
                                // error message instead of the page.
                                JSONObject pageInfoOBj = obj.getJSONObject("pageInfo");
                                if (list != null&&list.length()>0) {
                                    List<ScheduleBean> data = dealWith(list);
                                    // A new ScheduleMain is built for each response, so the caller
                                    // receives the page's items together with total and has_more
                                    // in one object.
                                    ScheduleMain dataSource = new ScheduleMain();
                                    ScheduleMain.PageInfoBean pageInfo = new ScheduleMain.PageInfoBean();
                                    pageInfo.setTotal(pageInfoOBj.getInt("total"));
                                    pageInfo.setHas_more(pageInfoOBj.getBoolean("has_more"));
                                    if (data.size() > 0) {
                                        dataSource.setList(data);
                                        dataSource.setPageInfo(pageInfo);
                                        onScheduleCallBack.onSuccess(dataSource);
                                    } else {
                                        onScheduleCallBack.onError("暂无数据");
                                    }
                                } else {
                                    onScheduleCallBack.onError("暂无数据");
                                }
                            } else {
                                onScheduleCallBack.onError("暂无数据");
                            }
                        } catch (Throwable e) {
                            onError(e);
                        }
                    }

                    @Override
                    public void onError(int code) {

                    }

                    @Override
                    public void onError(Throwable ex) {
                        Logger.e("获取赛季最佳球员异常", ex);
                        isCalling = false;
                        onScheduleCallBack.onError("暂无数据");
                    }
                });
    }

    /**
     * 加载更多数据
     */
    public void getScheduleMoreData(int page_no) {
        // Same endpoint and parameters as getScheduleData, including act 1; the result is reported
        // to onScheduleMoreDataCallBack.
        isCalling = true;
        RequestHelper.create(UrlConstants.getUrl("sports/match/all_list/list"))
                .tag(context)
                .params("event_id", event_id)
                .params("sports_type", sports_type)
                .params("page_count", 20)
                .params("page_no", page_no)
                .params("act", 1)
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject bean = new JSONObject(result);
                            if (TextUtils.equals("0", bean.getString("code"))) {
                                JSONObject obj = bean.getJSONObject("data");
                                JSONArray list = obj.getJSONArray("list");
                                JSONObject pageInfoOBj = obj.getJSONObject("pageInfo");
                                if (list != null&&list.length()>0) {
                                    List<ScheduleBean> data = dealWith(list);
                                    ScheduleMain dataSource = new ScheduleMain();
                                    ScheduleMain.PageInfoBean pageInfo = new ScheduleMain.PageInfoBean();
                                    pageInfo.setTotal(pageInfoOBj.getInt("total"));
                                    pageInfo.setHas_more(pageInfoOBj.getBoolean("has_more"));
                                    if (data.size() > 0) {
                                        dataSource.setList(data);
                                        dataSource.setPageInfo(pageInfo);
                                        onScheduleMoreDataCallBack.onSuccess(dataSource);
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
                    public void onError(int code) {

                    }

                    @Override
                    public void onError(Throwable ex) {
                        Logger.e("获取赛季最佳球员异常", ex);
                        isCalling = false;
                        onScheduleMoreDataCallBack.onError("暂无数据");
                    }
                });
    }

    /**
     * 刷新数据
     */
    public void getScheduleRefreshData(int page_no) {
        // Matches the other paginated calls except that act is 2 and the result goes to
        // onScheduleRefreshDataCallBack.
        isCalling = true;
        RequestHelper.create(UrlConstants.getUrl("sports/match/all_list/list"))
                .tag(context)
                .params("event_id", event_id)
                .params("sports_type", sports_type)
                .params("page_count", 20)
                .params("page_no", page_no)
                .params("act", 2)
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject bean = new JSONObject(result);
                            if (TextUtils.equals("0", bean.getString("code"))) {
                                JSONObject obj = bean.getJSONObject("data");
                                JSONArray list = obj.getJSONArray("list");
                                JSONObject pageInfoOBj = obj.getJSONObject("pageInfo");
                                if (list != null&&list.length()>0) {
                                    List<ScheduleBean> data = dealWith(list);
                                    ScheduleMain dataSource = new ScheduleMain();
                                    ScheduleMain.PageInfoBean pageInfo = new ScheduleMain.PageInfoBean();
                                    pageInfo.setTotal(pageInfoOBj.getInt("total"));
                                    pageInfo.setHas_more(pageInfoOBj.getBoolean("has_more"));
                                    if (data.size() > 0) {
                                        dataSource.setList(data);
                                        dataSource.setPageInfo(pageInfo);
                                        onScheduleRefreshDataCallBack.onSuccess(dataSource);
                                    } else {
                                        onScheduleRefreshDataCallBack.onError("暂无数据");
                                    }
                                } else {
                                    onScheduleRefreshDataCallBack.onError("暂无数据");
                                }
                            } else {
                                onScheduleRefreshDataCallBack.onError("暂无数据");
                            }
                        } catch (Throwable e) {
                            onError(e);
                        }
                    }

                    @Override
                    public void onError(int code) {

                    }

                    @Override
                    public void onError(Throwable ex) {
                        Logger.e("获取赛季最佳球员异常", ex);
                        isCalling = false;
                        onScheduleRefreshDataCallBack.onError("暂无数据");
                    }
                });
    }

    /**
     * Converts each array element into a ScheduleBean and keeps the server's order. The showLine
     * flag is set true on items whose match_time equals the previous item's, and false otherwise.
     * For match_time values A, A, B the flags come out false, true, false. A null match_time on
     * any item after the first throws a NullPointerException, which the caller's catch reports as
     * an error.
     */
    private List<ScheduleBean> dealWith(JSONArray bean) throws Exception {
        Gson gson = new Gson();
        List<ScheduleBean> data = new ArrayList<>();
        if (bean.length() > 0) {
            for (int i = 0; i < bean.length(); i++) {
                // getString on an array element returns that element's JSON text, which Gson then
                // parses into a new object.
                ScheduleBean info = gson.fromJson(bean.getString(i), ScheduleBean.class);
                // data always holds exactly i items here, so this block compares against the bean
                // built on the previous pass.
                if (data.size() > 0) {
                    if (info.getMatch_time().equals(data.get(data.size() - 1).getMatch_time())) {
                        info.setShowLine(true);
                    } else {
                        info.setShowLine(false);
                    }
                }
                // The first item skips the comparison because data is still empty, so its flag is
                // set false explicitly instead of keeping whatever the bean started with.
                if (i == 0) {
                    info.setShowLine(false);
                }
                data.add(info);
            }
        }
        return data;
    }

}
