/*
 * Pages a season's match list for one event, stage by stage, sending a running group_id and the
 * current stage tab's id to the match-list endpoint. The first request after resetParam loads the
 * stage tabs through callScheduleTab and then chains into the match request. From that point,
 * call2Refresh walks group_id down from the round the server reports as current, and call2LoadMore
 * walks it up. Each response updates has_more, tabIndex and canNext, and these decide whether the
 * next load-more stays in the same stage or moves to the next tab. The isCalling flag allows only
 * one request in flight, and a null list passed to onScheduleDatumCallBack.onSuccess means there
 * is nothing new.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostScheduleHelper extends BaseNetCallHelper {
    private NetCallBack<List<ScheduleDatum>> onScheduleDatumCallBack;//赛季比赛回调
    private NetCallBack<List<ScheduleTabDatum>> onScheduleTabCallBack;//积分版回调
    /**
     * Stage tabs in server order, indexed by tabIndex. It stays empty until the first
     * callScheduleDatum1 fills it through callScheduleTab, and resetParam clears it again.
     */
    private final ArrayList<ScheduleTabDatum> mScheduleTabData = new ArrayList<>();
    /**
     * Sent as the group_id parameter. The value -1 asks for the current page and makes the
     * response seed cur_round and both page indexes. resetParam leaves -2, which call2Refresh or
     * call2LoadMore always replace before any request goes out.
     */
    private int group_id = 0;
    private String token, events_id, season_id, stage_id, pageType;
    private boolean has_more = true;
    /**
     * Set in callScheduleDatum1 and cleared by the match response and error handlers and by the
     * tab error path. While it is set, call2Refresh and call2LoadMore return without any callback.
     */
    private boolean isCalling = false;
    private int tabIndex = 0;//当前阶段标签下标
    private boolean canNext = false;//当前阶段已无更多，可切到下一阶段
    /**
     * The next group_id for refresh (counting down) and for load more (counting up). With
     * canRefresh both start at -1 and become cur_round - 1 after the first page; for example,
     * cur_round 5 gives 4, so refresh asks for 3 and load more asks for 5.
     */
    private int index2Refresh = -1;
    private int index2LoadMore = -1;
    private int lastIndex2Refresh = -1;//判断轮次是否改变
    private boolean canRefresh = true;//是否需要下拉刷新 默认都开启
    private int cur_round;
    private String cur_stage_id;

    public PostScheduleHelper(Context context) {
        super(context);
    }

    public PostScheduleHelper setOnScheduleDatumCallBack(NetCallBack<List<ScheduleDatum>> onScheduleDatumCallBack) {
        this.onScheduleDatumCallBack = onScheduleDatumCallBack;
        return this;
    }

    public PostScheduleHelper setOnScheduleTabCallBack(NetCallBack<List<ScheduleTabDatum>> onScheduleTabCallBack) {
        this.onScheduleTabCallBack = onScheduleTabCallBack;
        return this;
    }

    public PostScheduleHelper setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
        return this;
    }

    public PostScheduleHelper setToken(String token) {
        this.token = token;
        return this;
    }

    public PostScheduleHelper setPageType(String pageType) {
        this.pageType = pageType;
        return this;
    }

    public PostScheduleHelper setEvents_id(String events_id) {
        this.events_id = events_id;
        return this;
    }

    public PostScheduleHelper setSeason_id(String season_id) {
        this.season_id = season_id;
        return this;
    }

    public PostScheduleHelper setStage_id(String stage_id) {
        this.stage_id = stage_id;
        return this;
    }

    @Override
    public void resetParam() {
        // -1024 never equals index2Refresh at the compare in call2Refresh, so the first refresh
        // after a reset always sends a request.
        lastIndex2Refresh = -1024;
        // Without refresh, the pair 1/0 makes the first call2Refresh drop to 0 and request group
        // 0. Later refreshes find 0 equal to lastIndex2Refresh and get onSuccess(null) at once,
        // while load more counts 1, 2 and so on.
        if (canRefresh) {
            index2Refresh = -1;
            index2LoadMore = -1;
        } else {
            index2Refresh = 1;
            index2LoadMore = 0;
        }
        mScheduleTabData.clear();
        // Emptying stage_id and the tab list makes the next request reload the tabs first.
        stage_id = "";
        tabIndex = 0;
        group_id = -2;
    }

    @Override
    public void call2Refresh() {
        if (isCalling)
            return;
        // The index stops at 0, so no refresh asks for a group below 0. When the index did not
        // change, the listener gets onSuccess(null) so it can end its refresh state.
        if (index2Refresh > 0) {
            index2Refresh--;
        }
        if (lastIndex2Refresh != index2Refresh) {
            lastIndex2Refresh = index2Refresh;
            group_id = index2Refresh;
            callScheduleDatum1();
        } else {
            if (onScheduleDatumCallBack != null)
                onScheduleDatumCallBack.onSuccess(null);
        }
    }

    @Override
    public void call2LoadMore() {
        if (isCalling)
            return;
        // canNext lets paging continue into the next stage tab after the current stage reported
        // has_more false. group_id keeps counting up across that switch.
        if (has_more || canNext) {
            index2LoadMore++;
            group_id = index2LoadMore;
            callScheduleDatum1();
        } else {
            if (onScheduleDatumCallBack != null)
                onScheduleDatumCallBack.onSuccess(null);
        }
    }

    public boolean isHas_more() {
        return has_more || canNext;
    }

    public int getCur_round() {
        return cur_round;
    }

    public String getCur_stage_id() {
        return cur_stage_id;
    }

    /**
     * Returns "" once tabIndex has run past the last tab, and that empty value is then sent as
     * stage_id.
     */
    private String getStageTabId() {
        if (tabIndex < mScheduleTabData.size())
            return mScheduleTabData.get(tabIndex).getId();
        else
            return "";
    }

    private String getStageTabName() {
        if (tabIndex < mScheduleTabData.size() && tabIndex >= 0)
            return mScheduleTabData.get(tabIndex).getName_zh();
        else
            return "";
    }

    /**
     * With tabs cached, it reads stage_id from tabIndex and posts at once. Otherwise it installs
     * its own tab callback, replacing any the caller set, so that the tab response fills
     * mScheduleTabData and then chains into callScheduleDatum.
     */
    private void callScheduleDatum1() {
        if (isCalling)
            return;
        isCalling = true;
        if (mScheduleTabData.size() > 0) {
            stage_id = getStageTabId();
            callScheduleDatum();
        } else {
            setOnScheduleTabCallBack(new NetCallBack<List<ScheduleTabDatum>>() {
                @Override
                public void onSuccess(List<ScheduleTabDatum> scheduleTabDatumArrayList) {
                    mScheduleTabData.clear();
                    if (scheduleTabDatumArrayList != null && scheduleTabDatumArrayList.size() > 0)
                        mScheduleTabData.addAll(scheduleTabDatumArrayList);
                    stage_id = getStageTabId();
                    callScheduleDatum();
                }

                @Override
                public void onError(String msg) {
                    // A failed tab load clears isCalling and is reported as a match-list error, so
                    // the next refresh or load more retries the tab request.
                    isCalling = false;
                    if (onScheduleDatumCallBack != null)
                        onScheduleDatumCallBack.onError(msg);
                }
            });
            callScheduleTab();
        }
    }

    private void callScheduleDatum() {
        RequestHelper.create(DatumConstants.getUrl(DatumConstants.URL_LIST_MATCH)).tag(token)
                .header("Auth-Token", token)
                .params("events_id", events_id)
                .params("season_id", season_id)
                .params("stage_id", stage_id)
                .params("group_id", group_id)
                .showLogger("请求赛季比赛 = ", true)
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String result) {
                        // Every successful response recomputes canNext, so it is true only when
                        // this page ended a stage and paging should go on to another tab.
                        canNext = false;
                        isCalling = false;
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (TextUtils.equals("0", jsonObject.getString("code"))) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                JSONObject listBean = null;
                                if (data != null) {
                                    has_more = data.getBoolean("has_more");
                                    // The first page is the current stage's, so paging goes on
                                    // from that stage's tab.
                                    if (group_id == -1) {
                                        for (int i = 0; i < mScheduleTabData.size(); i++) {
                                            // The loop does not break, so if ids repeat, the last
                                            // matching tab wins. If nothing matches, tabIndex
                                            // keeps its old value.
                                            if (TextUtils.equals(data.optString("cur_stage_id"), mScheduleTabData.get(i).getId()))
                                                tabIndex = i;
                                        }
                                    }
                                    try {
                                        listBean = data.getJSONObject("list");
                                    } catch (JSONException error) {
                                        // A missing or non-object "list" lands here. If the stage
                                        // also has no more pages, tabIndex moves one tab on
                                        // without passing size, and canNext is set only if a tab
                                        // remains. For example, with 3 tabs at index 2, tabIndex
                                        // becomes 3 and canNext stays false.
                                        Logger.e("error list", error);
                                        if (!has_more) {
                                            if (tabIndex < mScheduleTabData.size()) {
                                                tabIndex++;
                                            }
                                            canNext = tabIndex < mScheduleTabData.size();
                                        }

                                    }
                                    if (listBean != null) {
                                        // The rows sit in data.list.list, and only the first row
                                        // is given the stage name.
                                        ArrayList<ScheduleDatum> scheduleDatumArrayList = GsonUtils.parseJSONArray(listBean.getJSONArray("list").toString(), ScheduleDatum.class);
                                        if (scheduleDatumArrayList.size() > 0) {
                                            String name = getStageTabName();
                                            // For a tab named "联赛", the name comes from the page's
                                            // own "name" field instead of the tab.
                                            if (TextUtils.equals("联赛", name)) {
                                                name = listBean.getString("name");
                                            }
                                            scheduleDatumArrayList.get(0).setName(name);
                                            // An end-of-stage page that has rows moves tabIndex on
                                            // and sets canNext, so the next call2LoadMore asks for
                                            // that tab's stage.
                                            if (!has_more) {
                                                tabIndex++;
                                                canNext = true;
                                            }
                                        }
                                        if (onScheduleDatumCallBack != null)
                                            onScheduleDatumCallBack.onSuccess(scheduleDatumArrayList);
                                    } else {
                                        if (onScheduleDatumCallBack != null)
                                            onScheduleDatumCallBack.onSuccess(null);
                                    }
                                    // This runs after the listener was called, so getCur_round and
                                    // getCur_stage_id read inside that onSuccess still return the
                                    // previous values. Both page indexes then start from cur_round
                                    // - 1.
                                    if (group_id == -1) {
                                        cur_stage_id = data.getString("cur_stage_id");
                                        cur_round = data.getInt("cur_round");
                                        index2Refresh = cur_round - 1;
                                        index2LoadMore = cur_round - 1;
                                        stage_id = cur_stage_id;
                                    }
                                }
                            } else {
                                if (onScheduleDatumCallBack != null)
                                    onScheduleDatumCallBack.onError(jsonObject.getString("msg"));
                            }

                        } catch (Throwable e) {
                            // Parse failures, including a missing key on the group -1 page, go to
                            // onError(Throwable), which clears isCalling and reports "数据异常".
                            onError(e);
                        }
                    }

                    @Override
                    public void onError(int code) {
                    }

                    @Override
                    public void onError(Throwable error) {
                        Logger.e("获取赛季比赛异常", error);
                        isCalling = false;
                        if (onScheduleDatumCallBack != null)
                            onScheduleDatumCallBack.onError("数据异常");
                    }
                });
    }

    //获取赛季战绩积分版
    public void callScheduleTab() {
        // Fetches the stage tabs for events_id and season_id and delivers the parsed data array to
        // whichever onScheduleTabCallBack is set when the response arrives. It never touches
        // isCalling.
        RequestHelper.create(DatumConstants.getUrl(DatumConstants.URL_LIST_MATCH_TAB)).tag(token)
                .header("Auth-Token", token)
                .params("events_id", events_id)
                .params("season_id", season_id)
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (TextUtils.equals("0", jsonObject.getString("code"))) {
                                JSONArray data = jsonObject.getJSONArray("data");
                                ArrayList<ScheduleTabDatum> scheduleTabDatumArrayList = GsonUtils.parseJSONArray(data.toString(), ScheduleTabDatum.class);
                                if (onScheduleTabCallBack != null)
                                    onScheduleTabCallBack.onSuccess(scheduleTabDatumArrayList);
                            } else {
                                if (onScheduleTabCallBack != null)
                                    onScheduleTabCallBack.onError(jsonObject.getString("msg"));
                            }

                        } catch (Throwable e) {
                            onError(e);
                        }
                    }

                    @Override
                    public void onError(int code) {
                    }

                    @Override
                    public void onError(Throwable error) {
                        Logger.e("获取积分版异常", error);
                        if (onScheduleTabCallBack != null)
                            onScheduleTabCallBack.onError("数据异常");
                    }
                });
    }
}
