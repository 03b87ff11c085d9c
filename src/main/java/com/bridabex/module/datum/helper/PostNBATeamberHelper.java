/*
 * Fetches basketball team statistics: the list of stat tabs for an event, and a team ranking for
 * one stat type in either the regular season or the playoffs. Callers set the token, events_id,
 * season_id, playoff id and callbacks through chained setters. They then call getTeamTabData,
 * getTeamContentData or getpalyoff_idTeamContentData. Each request is tagged with the context, and
 * its reply is accepted only when code equals "0". Results go to a NetListCallBack, and each
 * callback call is skipped when that callback is null. The season, page and playoff setters and
 * resetParam cancel by the same context and clear isCalling.
 */
package com.bridabex.module.datum.helper;

import android.content.Context;
import android.text.TextUtils;

import cn.bridabex.www.toolslib.base.BaseNetCallHelper;
import cn.bridabex.www.toolslib.listener.NetListCallBack;
import cn.bridabex.www.toolslib.utils.Logger;

import com.bridabex.module.datum.config.DatumConstants;
import com.bridabex.module.datum.model.NBATeamContentBean;
import com.bridabex.module.datum.model.NBATeamTabBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PostNBATeamberHelper extends BaseNetCallHelper {

    /**
     * Receives the tab list built by getTeamTabData.
     */
    private NetListCallBack<List<NBATeamTabBean>> onTeamTabCallBack;
    /**
     * Receives regular-season rankings built by getTeamContentData.
     */
    private NetListCallBack<List<NBATeamContentBean>> onTeamContentCallBack;
    /**
     * Receives playoff rankings built by getpalyoff_idTeamContentData.
     */
    private NetListCallBack<List<NBATeamContentBean>> onTeamPlContentCallBack;

    private String token;
    /**
     * Set true as each fetch starts and cleared at the top of every reply or error handler, as
     * well as by resetParam and the three cancelling setters.
     */
    private boolean isCalling = false;

    /**
     * Sent as event_id by getTeamTabData only.
     */
    private String events_id;
    /**
     * Sent as season_id by getTeamContentData.
     */
    private String season_id;
    private String pageType;
    /**
     * Sent as season_id by the playoff fetch, in place of the regular season_id field.
     */
    private String playoff_id;


    public PostNBATeamberHelper(Context context) {
        super(context);
    }

    public PostNBATeamberHelper setToken(String token) {
        this.token = token;
        return this;
    }

    public PostNBATeamberHelper setEvents_id(String events_id) {
        this.events_id = events_id;
        return this;
    }

    /**
     * Cancels the requests tagged with this context and clears isCalling, so a fresh fetch can
     * follow for the new season.
     */
    public PostNBATeamberHelper setSeason_id(String season_id) {
        this.season_id = season_id;
        RequestHelper.cancel(context);
        this.isCalling = false;
        return this;
    }

    public PostNBATeamberHelper setPageType(String pageType) {
        this.pageType = pageType;
        RequestHelper.cancel(context);
        this.isCalling = false;
        return this;
    }

    /**
     * Like the season setter, cancels the context-tagged requests and clears isCalling after
     * storing the id.
     */
    public PostNBATeamberHelper setPlayoffId(String playoffId) {
        this.playoff_id = playoffId;
        RequestHelper.cancel(context);
        this.isCalling = false;
        return this;
    }

    public PostNBATeamberHelper setOInTeamTabCallBack(NetListCallBack<List<NBATeamTabBean>> onTeamTabCallBack) {
        this.onTeamTabCallBack = onTeamTabCallBack;
        return this;
    }

    public PostNBATeamberHelper setOInTeamContentCallBack(NetListCallBack<List<NBATeamContentBean>> onTeamContentCallBack) {
        this.onTeamContentCallBack = onTeamContentCallBack;
        return this;
    }

    /**
     * Stores the playoff ranking callback, which is a separate field from the regular-season
     * content callback.
     */
    public PostNBATeamberHelper setOInTeamPalyoffIdContentCallBack(NetListCallBack<List<NBATeamContentBean>> onTeamContentCallBack) {
        this.onTeamPlContentCallBack = onTeamContentCallBack;
        return this;
    }

    @Override
    public void resetParam() {
        // Cancels by the same context tag used on every request here.
        RequestHelper.cancel(context);
        this.isCalling = false;
    }

    /**
     * Posts event_id to the skill-type URL and turns data into NBATeamTabBean items. An empty
     * array, a code other than "0", or any parse error ends in onError with the same message.
     */
    public void getTeamTabData() {
        this.isCalling = true;
        RequestHelper.create(DatumConstants.getUrl(DatumConstants.URL_NBA_BASKETBALL_TEAM_SKILLTYPE))
                .tag(context)
                .header("Auth-Token", token)
                .params("event_id", events_id)
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            isCalling = false;
                            JSONObject jo = new JSONObject(result);
                            // When code is not "0", onError is called on the tab callback.
                            if (TextUtils.equals("0", jo.getString("code"))) {
                                JSONArray ja = jo.getJSONArray("data");
                                if (ja != null && ja.length() > 0) {
                                    List<NBATeamTabBean> nbaTeamTabBeen = new ArrayList<>();
                                    for (int i = 0; i < ja.length(); i++) {
                                        NBATeamTabBean nbperson = new NBATeamTabBean();
                                        // Every tab is created unchecked.
                                        nbperson.setChecked(false);
                                        // Each field re-reads element i with a strict getter. Any
                                        // missing key throws and abandons the whole list through
                                        // the catch below.
                                        nbperson.setId(ja.getJSONObject(i).getInt("id"));
                                        nbperson.setName_en(ja.getJSONObject(i).getString("name_en"));
                                        nbperson.setName_zh(ja.getJSONObject(i).getString("name_zh"));
                                        nbperson.setEvent_id(ja.getJSONObject(i).getInt("event_id"));
                                        nbperson.setTds_name_en(ja.getJSONObject(i).getString("tds_name_en"));
                                        nbperson.setOrder(ja.getJSONObject(i).getString("order"));
                                        nbaTeamTabBeen.add(nbperson);
                                    }
                                    // Success passes true for both flags. The error paths pass
                                    // true and isCalling, which is already false by then because
                                    // it was cleared at the top of onSuccess or in onError.
                                    if (onTeamTabCallBack != null)
                                        onTeamTabCallBack.onSuccess(true, true, nbaTeamTabBeen);
                                } else {
                                    if (onTeamTabCallBack != null)
                                        onTeamTabCallBack.onError(true, isCalling, "数据异常");
                                }
                            } else {
                                if (onTeamTabCallBack != null)
                                    onTeamTabCallBack.onError(true, isCalling, "数据异常");
                            }
                        } catch (Throwable e) {
                            // Parse errors, and any exception thrown by the callback itself, are
                            // handed to onError(Throwable), which logs them and reports the error
                            // message.
                            onError(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e("获取赛季最佳球员异常", e);
                        isCalling = false;
                        if (onTeamTabCallBack != null)
                            onTeamTabCallBack.onError(true, isCalling, "数据异常");
                    }

                    @Override
                    public void onError(int code) {

                    }
                });
    }

    /**
     * Posts season_id and sends seasonType as the type parameter. Rows are read from data.list, so
     * a data value that is not an object, or that lacks list, throws and ends in onError. Every
     * row is marked season type 1 whatever seasonType was passed.
     */
    public void getTeamContentData(int seasonType) {
        this.isCalling = true;
        RequestHelper.create(DatumConstants.getUrl(DatumConstants.URL_NBA_BASKETBALL_TEAM_RANK_CONTENT))
                .tag(context)
                .header("Auth-Token", token)
                .params("season_id", season_id)
                .params("type", seasonType)
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            isCalling = false;
                            JSONObject jo = new JSONObject(result);
                            if (TextUtils.equals("0", jo.getString("code"))) {
                                // Nested lookup: data must be an object containing a list array,
                                // unlike the tab reply, where data is the array itself.
                                JSONArray ja = jo.getJSONObject("data").getJSONArray("list");
                                if (ja != null && ja.length() > 0) {
                                    List<NBATeamContentBean> nbaTeamContentBeen = new ArrayList<>();
                                    for (int i = 0; i < ja.length(); i++) {
                                        NBATeamContentBean nbperson = new NBATeamContentBean();
                                        nbperson.setRank(ja.getJSONObject(i).getInt("rank"));
                                        nbperson.setLsTeamSelfId(ja.getJSONObject(i).getString("lsTeamSelfId"));
                                        nbperson.setTeamLogo(ja.getJSONObject(i).getString("teamLogo"));
                                        nbperson.setValue(ja.getJSONObject(i).getString("value"));
                                        nbperson.setTeamName(ja.getJSONObject(i).getString("teamName"));
                                        // Only index 0 gets the regular-season label and later
                                        // rows get an empty string. For example, three rows yield
                                        // the label, "", "".
                                        if (i == 0) {
                                            nbperson.setSeasonName("常规赛");
                                        } else {
                                            nbperson.setSeasonName("");
                                        }
                                        nbperson.setSeasonType(1);
                                        nbaTeamContentBeen.add(nbperson);
                                    }
                                    if (onTeamContentCallBack != null)
                                        onTeamContentCallBack.onSuccess(true, true, nbaTeamContentBeen);
                                } else {
                                    if (onTeamContentCallBack != null)
                                        onTeamContentCallBack.onError(true, isCalling, "数据异常");
                                }
                            } else {
                                if (onTeamContentCallBack != null)
                                    onTeamContentCallBack.onError(true, isCalling, "数据异常");
                            }
                        } catch (Throwable e) {
                            onError(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e("获取赛季最佳球员异常", e);
                        isCalling = false;
                        if (onTeamContentCallBack != null)
                            onTeamContentCallBack.onError(true, isCalling, "数据异常");
                    }

                    @Override
                    public void onError(int code) {

                    }
                });
    }

    /**
     * Same request and parsing as getTeamContentData, except that it sends playoff_id as
     * season_id, marks rows with season type 2, puts the playoff label on the first row, and
     * reports to onTeamPlContentCallBack.
     */
    public void getpalyoff_idTeamContentData(int seasonType) {
        this.isCalling = true;
        RequestHelper.create(DatumConstants.getUrl(DatumConstants.URL_NBA_BASKETBALL_TEAM_RANK_CONTENT))
                .tag(context)
                .header("Auth-Token", token)
                .params("season_id", playoff_id)
                .params("type", seasonType)
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            isCalling = false;
                            JSONObject jo = new JSONObject(result);
                            if (TextUtils.equals("0", jo.getString("code"))) {
                                JSONArray ja = jo.getJSONObject("data").getJSONArray("list");
                                if (ja != null && ja.length() > 0) {
                                    List<NBATeamContentBean> nbaTeamContentBeen = new ArrayList<>();
                                    for (int i = 0; i < ja.length(); i++) {
                                        NBATeamContentBean nbperson = new NBATeamContentBean();
                                        nbperson.setRank(ja.getJSONObject(i).getInt("rank"));
                                        nbperson.setLsTeamSelfId(ja.getJSONObject(i).getString("lsTeamSelfId"));
                                        nbperson.setTeamLogo(ja.getJSONObject(i).getString("teamLogo"));
                                        nbperson.setValue(ja.getJSONObject(i).getString("value"));
                                        nbperson.setTeamName(ja.getJSONObject(i).getString("teamName"));
                                        // Type 2 distinguishes these rows from the type 1 rows
                                        // built by getTeamContentData.
                                        nbperson.setSeasonType(2);
                                        // As in the regular-season fetch, only the first row
                                        // carries the label, so three rows yield the label, "",
                                        // "".
                                        if (i == 0) {
                                            nbperson.setSeasonName("季后赛");
                                        } else {
                                            nbperson.setSeasonName("");
                                        }
                                        nbaTeamContentBeen.add(nbperson);
                                    }
                                    if (onTeamPlContentCallBack != null)
                                        onTeamPlContentCallBack.onSuccess(true, true, nbaTeamContentBeen);
                                } else {
                                    if (onTeamPlContentCallBack != null)
                                        onTeamPlContentCallBack.onError(true, isCalling, "数据异常");
                                }
                            } else {
                                if (onTeamPlContentCallBack != null)
                                    onTeamPlContentCallBack.onError(true, isCalling, "数据异常");
                            }
                        } catch (Throwable e) {
                            onError(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Logs the throwable and clears isCalling before the callback, so the flag
                        // passed as the second argument is false.
                        Logger.e("获取赛季最佳球员异常", e);
                        isCalling = false;
                        if (onTeamPlContentCallBack != null)
                            onTeamPlContentCallBack.onError(true, isCalling, "数据异常");
                    }

                    @Override
                    public void onError(int code) {

                    }
                });
    }

    @Override
    public void call2Refresh() {

    }

    @Override
    public void call2LoadMore() {

    }
}
