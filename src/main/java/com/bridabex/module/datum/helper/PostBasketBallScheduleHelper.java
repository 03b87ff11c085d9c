/*
 * Pages a basketball event's schedule by round group across its stage tabs. call2Refresh and
 * call2LoadMore choose a group_id and go through callScheduleDatum1. That method loads the stage
 * tabs once via callScheduleTab, then posts callScheduleDatum with the current tab's id. With
 * canRefresh set, the first refresh after resetParam asks for group -1. Its reply picks the
 * current stage tab and seeds both paging counters from cur_round; later refreshes step the group
 * down to 0 and load-more steps it up. The shared isCalling flag turns away new refresh and
 * load-more calls while a schedule request runs, and results and errors reach
 * onScheduleDatumCallBack.
 */
package com.bridabex.module.datum.helper;

import android.content.Context;
import android.text.TextUtils;

import cn.bridabex.www.toolslib.base.BaseNetCallHelper;
import cn.bridabex.www.toolslib.listener.NetCallBack;
import cn.bridabex.www.toolslib.utils.GsonUtils;
import cn.bridabex.www.toolslib.utils.Logger;

import com.bridabex.module.datum.config.DatumConstants;
import com.bridabex.module.datum.model.ScheduleDatum;
import com.bridabex.module.datum.model.ScheduleTabDatum;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 篮球赛事比赛列表构造器
 * 根据联赛获取tab, 根据tab获取对应的比赛list
 */
public class PostBasketBallScheduleHelper extends BaseNetCallHelper {
    /**
     * Sent both as the Auth-Token header and as the tag of each request.
     */
    private String token;
    private String events_id;
    /**
     * Sent as day_time to the schedule endpoint and as season_id to the tab endpoint.
     */
    private String season_id;
    /**
     * Sent as stage_id; callScheduleDatum1 overwrites it from the current tab before every
     * schedule request, and resetParam empties it.
     */
    private String stage_id;//联赛id
    private String pageType;
    /**
     * Stage tabs indexed by tabIndex; while empty, the next schedule call fetches them first.
     */
    private final ArrayList<ScheduleTabDatum> mScheduleTabData = new ArrayList<>();
    private NetCallBack<List<ScheduleDatum>> onScheduleDatumCallBack;
    private NetCallBack<List<ScheduleTabDatum>> onScheduleTabCallBack;
    /**
     * Round group sent with the schedule request: -1 makes the reply handler pick the current
     * stage and reset the counters, other values are copied from index2Refresh or index2LoadMore.
     */
    private int group_id = 0;
    /**
     * Starts true so the first load-more always sends a request.
     */
    private boolean has_more = true;
    private int cur_round;
    private String cur_stage_id;
    private boolean isCalling = false;
    private int tabIndex = 0;
    /**
     * Set when the current stage tab has no more groups and paging moves to the next tab, so
     * load-more goes on even though has_more is false; cleared by every successful reply.
     */
    private boolean canNext = false;
    /**
     * Next group a refresh asks for; lastIndex2Refresh holds the group the last refresh sent, and
     * an equal value means nothing is sent.
     */
    private int index2Refresh = -1;
    private int index2LoadMore = -1;
    private int lastIndex2Refresh = -1;
    private boolean canRefresh = true;


    public PostBasketBallScheduleHelper(Context context) {
        super(context);
    }

    public PostBasketBallScheduleHelper setOnScheduleDatumCallBack(NetCallBack<List<ScheduleDatum>> onScheduleDatumCallBack) {
        this.onScheduleDatumCallBack = onScheduleDatumCallBack;
        return this;
    }

    public PostBasketBallScheduleHelper setOnScheduleTabCallBack(NetCallBack<List<ScheduleTabDatum>> onScheduleTabCallBack) {
        this.onScheduleTabCallBack = onScheduleTabCallBack;
        return this;
    }

    public PostBasketBallScheduleHelper setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
        return this;
    }

    public PostBasketBallScheduleHelper setToken(String token) {
        this.token = token;
        return this;
    }

    public PostBasketBallScheduleHelper setPageType(String pageType) {
        this.pageType = pageType;
        return this;
    }

    public PostBasketBallScheduleHelper setEvents_id(String events_id) {
        this.events_id = events_id;
        return this;
    }

    public PostBasketBallScheduleHelper setSeason_id(String season_id) {
        this.season_id = season_id;
        return this;
    }

    public PostBasketBallScheduleHelper setStage_id(String stage_id) {
        this.stage_id = stage_id;
        return this;
    }

    @Override
    public void resetParam() {
        // -1024 differs from any index the first refresh can reach, so that refresh always sends a
        // request.
        lastIndex2Refresh = -1024;
        // With canRefresh, the first refresh sends group -1; without it, index2Refresh goes from 1
        // to 0, so the first refresh sends group 0 and the first load-more group 1.
        if (canRefresh) {
            index2Refresh = -1;
            index2LoadMore = -1;
        } else {
            index2Refresh = 1;
            index2LoadMore = 0;
        }
        // An empty tab list makes the next schedule call reload the tabs.
        mScheduleTabData.clear();
        stage_id = "";
        tabIndex = 0;
        group_id = -2;
    }

    @Override
    public void call2Refresh() {
        if (isCalling)
            return;
        // Example: after a group -1 reply with cur_round 3, index2Refresh is 2, so refreshes send
        // groups 1 and then 0; the next one finds 0 equal to lastIndex2Refresh and only reports
        // null.
        if (index2Refresh > 0) {
            index2Refresh -= 1;
        }
        if (lastIndex2Refresh != index2Refresh) {
            lastIndex2Refresh = index2Refresh;
            group_id = index2Refresh;
            callScheduleDatum1();
        } else {
            //没有下拉 通知更新stage
            if (onScheduleDatumCallBack != null) {
                onScheduleDatumCallBack.onSuccess(null);
            }
        }
    }

    @Override
    public void call2LoadMore() {
        if (isCalling)
            return;
        // Example: after cur_round 3 index2LoadMore is 2, so the next load-more sends group 3.
        if (has_more || canNext) {
            index2LoadMore += 1;
            group_id = index2LoadMore;
            callScheduleDatum1();
        } else {
            if (onScheduleDatumCallBack != null) {
                onScheduleDatumCallBack.onSuccess(null);
            }
        }
    }

    public boolean isHas_more() {
        // Same condition call2LoadMore uses to decide whether to send a request.
        return has_more || canNext;
    }

    public int getCur_round() {
        return cur_round;
    }

    public String getCur_stage_id() {
        return cur_stage_id;
    }

    private String getStageTabId() {
        // Returns "" once tabIndex has run past the last tab.
        return tabIndex < mScheduleTabData.size() ? mScheduleTabData.get(tabIndex).getId() : "";
    }

    private String getStageTabName() {
        return tabIndex < mScheduleTabData.size() && tabIndex >= 0 ? mScheduleTabData.get(tabIndex).getName_zh() : "";
    }

    private void callScheduleDatum1() {
        if (isCalling) {
            return;
        }
        isCalling = true;
        // Tabs not loaded yet: the tab callback is replaced with one that stores the tabs and
        // chains into the schedule request, so any callback set from outside is overwritten.
        if (mScheduleTabData.size() <= 0) {
            setOnScheduleTabCallBack(new NetCallBack<List<ScheduleTabDatum>>() {
                @Override
                public void onSuccess(List<ScheduleTabDatum> data) {
                    mScheduleTabData.clear();
                    if (data != null && data.size() > 0) {
                        mScheduleTabData.addAll(data);
                    }
                    // An empty tab list gives stage_id "" and stays empty, so the next call
                    // fetches tabs again.
                    stage_id = getStageTabId();
                    callScheduleDatum();
                }

                @Override
                public void onError(String msg) {
                    // Clearing the flag set above is needed here, or every later refresh and
                    // load-more would return early.
                    isCalling = false;
                    if (onScheduleDatumCallBack != null) {
                        onScheduleDatumCallBack.onError(msg);
                    }
                }
            });
            callScheduleTab();
        } else {
            stage_id = getStageTabId();
            callScheduleDatum();
        }
    }

    /**
     * 赛事赛程
     */
    private void callScheduleDatum() {
        RequestHelper.create(DatumConstants.getUrl(DatumConstants.URL_BASKETBALL_SCHEDULE_LIST))
                .tag(token)
                .header("Auth-Token", token)
                .params("event_id", events_id)
                .params("day_time", season_id)
                .params("act", 1)
                .params("stage_id", stage_id)
                .params("group_id", group_id)
                .showLogger("请求赛季比赛 = ", true)
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String json) {
                        // Cleared on each successful reply; only this reply's end-of-stage
                        // handling can set it again.
                        canNext = false;
                        isCalling = false;
                        try {
                            JSONObject mJSONObject = new JSONObject(json);
                            String code = mJSONObject.getString("code");
                            if (TextUtils.equals("0", code)) {
                                JSONObject data = mJSONObject.getJSONObject("data");
                                if (data != null) {
                                    has_more = data.getBoolean("has_more");
                                    // The first page is the current stage's, so paging goes on
                                    // from that stage's tab.
                                    if (group_id == -1) {
                                        // The last matching tab wins; with no match tabIndex keeps
                                        // its value.
                                        for (int i = 0; i < mScheduleTabData.size(); i++) {
                                            if (TextUtils.equals(data.optString("cur_stage_id"), mScheduleTabData.get(i).getId()))
                                                tabIndex = i;
                                        }
                                    }
                                    JSONObject listObj = null;
                                    try {
                                        // A reply without a list object is not reported as an
                                        // error; the callback gets null below.
                                        listObj = data.getJSONObject("list");
                                    } catch (JSONException e) {
                                        Logger.e("error list", e);
                                        // Stage exhausted: move to the next tab, capped at the tab
                                        // count, and allow more loading only if a tab remains.
                                        if (!has_more) {
                                            if (tabIndex < mScheduleTabData.size()) {
                                                ++tabIndex;
                                            }
                                            canNext = tabIndex < mScheduleTabData.size();
                                        }
                                    }
                                    if (listObj != null) {
                                        ArrayList<ScheduleDatum> scheduleDatums = GsonUtils.parseJSONArray(listObj
                                                .getJSONArray("list").toString(), ScheduleDatum.class);

                                        if (scheduleDatums.size() > 0) {
                                            // Name is read before tabIndex advances, so it labels
                                            // this page's tab; a tab named "联赛" takes the name
                                            // from the reply. Only the first row carries it.
                                            String name = getStageTabName();
                                            if (TextUtils.equals("联赛", name)) {
                                                name = listObj.getString("name");
                                            }
                                            scheduleDatums.get(0).setName(name);
                                            // Stage exhausted: advance to the next tab and set
                                            // canNext so load-more continues with it.
                                            if (!has_more) {
                                                ++tabIndex;
                                                canNext = true;
                                            }
                                        }

                                        if (onScheduleDatumCallBack != null) {
                                            onScheduleDatumCallBack.onSuccess(scheduleDatums);
                                        }
                                    } else {
                                        if (onScheduleDatumCallBack != null) {
                                            onScheduleDatumCallBack.onSuccess(null);
                                        }
                                    }

                                    // Runs after the callback, so the callback still sees the old
                                    // counters. Example: cur_round 3 sets both counters to 2, so
                                    // the next refresh sends 1 and the next load-more 3.
                                    if (group_id == -1) {
                                        cur_stage_id = data.getString("cur_stage_id");
                                        cur_round = data.getInt("cur_round");
                                        index2Refresh = cur_round - 1;
                                        index2LoadMore = cur_round - 1;
                                        stage_id = cur_stage_id;
                                    }
                                }
                            } else {
                                if (onScheduleDatumCallBack != null) {
                                    onScheduleDatumCallBack.onError(mJSONObject.getString("msg"));
                                }
                            }
                        } catch (Throwable e) {
                            // JSON errors and exceptions thrown by the callback both end up here
                            // and are reported as "数据异常".
                            onError(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e("获取赛季比赛异常", e);
                        isCalling = false;
                        if (onScheduleDatumCallBack != null) {
                            onScheduleDatumCallBack.onError("数据异常");
                        }
                    }

                    @Override
                    public void onError(int code) {

                    }
                });

    }

    /**
     * Does not touch isCalling; a schedule call relies on the callback installed by
     * callScheduleDatum1 to clear it.
     */
    public void callScheduleTab() {
        RequestHelper.create(DatumConstants.getUrl(DatumConstants.URL_LIST_MATCH_TAB))
                .tag(token)
                .header("Auth-Token", token)
                .params("events_id", events_id)//赛事id
                .params("season_id", season_id)//赛季id
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String json) {
                        try {
                            JSONObject mJSONObject = new JSONObject(json);
                            String code = mJSONObject.getString("code");
                            if (TextUtils.equals("0", code)) {
                                // Tabs come from the top-level data array.
                                ArrayList<ScheduleTabDatum> tabDatas = GsonUtils.parseJSONArray(mJSONObject.getJSONArray("data")
                                        .toString(), ScheduleTabDatum.class);
                                if (onScheduleTabCallBack != null) {
                                    onScheduleTabCallBack.onSuccess(tabDatas);
                                }
                            } else {
                                if (onScheduleTabCallBack != null) {
                                    onScheduleTabCallBack.onError(mJSONObject.getString("msg"));
                                }
                            }
                        } catch (Throwable e) {
                            onError(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e("获取积分版异常", e);
                        if (onScheduleTabCallBack != null) {
                            onScheduleTabCallBack.onError("数据异常");
                        }
                    }

                    @Override
                    public void onError(int code) {

                    }
                });
    }
}
