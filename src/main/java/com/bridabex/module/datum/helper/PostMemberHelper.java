/*
 * Loads a season's best-player list page by page, plus a team list, as POST requests tagged with
 * the context. callTeamMember and callTeam share one isCalling flag, so while either request is in
 * flight, both reject new calls with "正在请求中...". page_no is the page sent next: call2Refresh sets
 * it to 1, load-more sends it unchanged, and each non-empty page advances it. resetParam and
 * changing the season or type cancel context-tagged requests and clear the flag so a new query can
 * start at once.
 */
package com.bridabex.module.datum.helper;

import android.content.Context;
import android.text.TextUtils;

import cn.bridabex.www.toolslib.base.BaseNetCallHelper;
import cn.bridabex.www.toolslib.listener.NetCallBack;
import cn.bridabex.www.toolslib.listener.NetListCallBack;
import cn.bridabex.www.toolslib.utils.GsonUtils;
import cn.bridabex.www.toolslib.utils.Logger;

import com.bridabex.module.datum.config.DatumConstants;
import com.bridabex.module.datum.model.TeamMemberDatum;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 赛季最佳球员
 */
public class PostMemberHelper extends BaseNetCallHelper {
    /**
     * Page size, sent as a string; 10 unless set.
     */
    private String page_count = "10";
    private int page_no;
    private String pageType;
    /**
     * Shared by callTeamMember and callTeam.
     */
    private boolean isCalling = false;
    private String events_id;
    private String season_id;
    private String token;
    private NetListCallBack<List<TeamMemberDatum>> onTeamMemberCallBack;
    private NetCallBack<List<TeamMemberDatum>> onTeamCallBack;

    public PostMemberHelper(Context context) {
        super(context);
    }

    public PostMemberHelper setToken(String token) {
        this.token = token;
        return this;
    }

    public PostMemberHelper setEvents_id(String events_id) {
        this.events_id = events_id;
        return this;
    }

    public PostMemberHelper setSeason_id(String season_id) {
        this.season_id = season_id;
        // The flag is cleared after cancelling so the next call for the new season is not rejected
        // as busy.
        RequestHelper.cancel(context);
        isCalling = false;
        return this;
    }

    public PostMemberHelper setPageType(String pageType) {
        this.pageType = pageType;
        RequestHelper.cancel(context);
        isCalling = false;
        return this;
    }

    public PostMemberHelper setPage_no(int page_no) {
        this.page_no = page_no;
        return this;
    }

    public PostMemberHelper setPage_count(String page_count) {
        this.page_count = page_count;
        return this;
    }

    public PostMemberHelper setOnTeamMemberCallBack(NetListCallBack<List<TeamMemberDatum>> onTeamMemberCallBack) {
        this.onTeamMemberCallBack = onTeamMemberCallBack;
        return this;
    }

    public PostMemberHelper setOnTeamCallBack(NetCallBack<List<TeamMemberDatum>> onTeamCallBack) {
        this.onTeamCallBack = onTeamCallBack;
        return this;
    }

    @Override
    public void resetParam() {
        // Resets to page 1 and type "1" before cancelling pending requests.
        page_no = 1;
        pageType = "1";
        RequestHelper.cancel(context);
        isCalling = false;
    }

    @Override
    public void call2Refresh() {
        page_no = 1;
        callTeamMember();
    }

    @Override
    public void call2LoadMore() {
        // Sends page_no as left by the last non-empty page; after an empty page the same page is
        // asked for again.
        callTeamMember();
    }

    private void callTeamMember() {
        // Fixed before the request; the listener passes it on so the callback knows whether this
        // was a first page.
        boolean isRefresh = page_no == 1;
        if (isCalling) {
            if (onTeamMemberCallBack != null) {
                // isCalling is true here, which lets the callback tell a busy rejection apart from
                // a failed request.
                onTeamMemberCallBack.onError(isRefresh, isCalling, "正在请求中...");
            }
            return;
        }

        isCalling = true;
        RequestHelper.create(DatumConstants.getUrl(DatumConstants.URL_LIST_SEASON_MEMBER))
                .tag(context)
                .header("Auth-Token", token)
                .params("season_id", season_id)
                .params("page_no", page_no)
                .params("page_count", page_count)
                .params("type", pageType)
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String json) {
                        try {
                            // Cleared before parsing so the callback sees false and a call made
                            // from inside it is not rejected.
                            isCalling = false;

                            JSONObject mJSONObject = new JSONObject(json);
                            String code = mJSONObject.getString("code");
                            if (TextUtils.equals("0", code)) {
                                JSONObject data = mJSONObject.getJSONObject("data");
                                ArrayList<TeamMemberDatum> list = GsonUtils.parseJSONArray(data.getJSONArray("list")
                                        .toString(), TeamMemberDatum.class);

                                if (list != null && list.size() > 0) {
                                    // An empty page leaves page_no as it is.
                                    ++page_no;
                                }
                                if (onTeamMemberCallBack != null) {
                                    onTeamMemberCallBack.onSuccess(isRefresh, isCalling, list);
                                }
                            } else {
                                if (onTeamMemberCallBack != null) {
                                    onTeamMemberCallBack.onError(isRefresh, isCalling, mJSONObject.getString("msg"));
                                }
                            }
                        } catch (Throwable e) {
                            // Parse errors and exceptions thrown by the callback are reported as
                            // "数据异常".
                            onError(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e("获取赛季最佳球员异常", e);
                        isCalling = false;
                        if (onTeamMemberCallBack != null) {
                            onTeamMemberCallBack.onError(isRefresh, isCalling, "数据异常");
                        }
                    }

                    @Override
                    public void onError(int code) {

                    }
                });
    }

    /**
     * Fetches the team list for the season, event and type, with no paging parameters, and is
     * rejected while any request of this helper is in flight.
     */
    public void callTeam() {
        if (isCalling) {
            if (onTeamCallBack != null) {
                onTeamCallBack.onError("正在请求中...");
            }
            return;
        }

        isCalling = true;
        RequestHelper.create(DatumConstants.getUrl(DatumConstants.URL_LIST_TEAM_LIST))
                .tag(context)
                .header("Auth-Token", token)
                .params("season_id", season_id)
                .params("events_id", events_id)
                .params("type", pageType)
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String json) {
                        try {
                            isCalling = false;

                            JSONObject mJSONObject = new JSONObject(json);
                            String code = mJSONObject.getString("code");
                            if (TextUtils.equals("0", code)) {
                                JSONObject data = mJSONObject.getJSONObject("data");
                                ArrayList<TeamMemberDatum> list = GsonUtils.parseJSONArray(data.getJSONArray("list")
                                        .toString(), TeamMemberDatum.class);

                                // Also advances page_no, the counter callTeamMember sends.
                                if (list != null && list.size() > 0) {
                                    ++page_no;
                                }
                                if (onTeamCallBack != null) {
                                    onTeamCallBack.onSuccess(list);
                                }
                            } else {
                                if (onTeamCallBack != null) {
                                    onTeamCallBack.onError(mJSONObject.getString("msg"));
                                }
                            }
                        } catch (Throwable e) {
                            onError(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e("获取赛季最佳球员异常", e);
                        isCalling = false;
                        if (onTeamCallBack != null) {
                            onTeamCallBack.onError("数据异常");
                        }
                    }

                    @Override
                    public void onError(int code) {

                    }
                });
    }
}
