/*
 * Fetches NBA team standings for one season and hands them to a list callback as one flat list of
 * rank beans. Callers configure it through chained setters, then call getMemberContentData, which
 * posts season_id with the Auth-Token header. A response with code "0" has its data object passed
 * to dealWidthData, which reads the "W" and "E" arrays and turns each into beans through
 * parseJson. Every request is tagged with the context, so setSeason_id, setPageType and resetParam
 * can cancel it through RequestHelper and clear isCalling before the next fetch.
 */
package com.norvinor.zqty.helper;

import android.content.Context;
import android.text.TextUtils;

import cn.bridabex.www.toolslib.base.BaseNetCallHelper;
import cn.bridabex.www.toolslib.listener.NetListCallBack;
import cn.bridabex.www.toolslib.utils.Logger;

import com.bridabex.module.datum.config.DatumConstants;
import com.bridabex.module.datum.helper.RequestHelper;
import com.bridabex.module.datum.model.NBARankInfoBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 球队排行的网络获取
 */

public class PostDataNBARankHelper extends BaseNetCallHelper {
    private String token;
    private String events_id;
    private String season_id;
    /**
     * Set true when a request is sent and false when it finishes, fails or is cancelled; in every
     * error report it is already false.
     */
    private boolean isCalling = false;
    private NetListCallBack<List<NBARankInfoBean>> onRankDataCallBack;
    private String pageType;
    /**
     * Hold the last parsed conference arrays. dealWidthData nulls both before each parse, so a
     * response missing one side never reuses the previous season's teams.
     */
    private JSONArray westRankArray;
    private JSONArray eastRankArray;

    public PostDataNBARankHelper(Context context) {
        super(context);
    }

    public PostDataNBARankHelper setToken(String token) {
        this.token = token;
        return this;
    }

    public PostDataNBARankHelper setEvents_id(String events_id) {
        this.events_id = events_id;
        return this;
    }

    /**
     * Cancels requests tagged with the context and clears isCalling, so the next
     * getMemberContentData starts fresh for the new season.
     */
    public PostDataNBARankHelper setSeason_id(String season_id) {
        this.season_id = season_id;
        RequestHelper.cancel(context);
        isCalling = false;
        return this;
    }

    public PostDataNBARankHelper setPageType(String pageType) {
        this.pageType = pageType;
        RequestHelper.cancel(context);
        isCalling = false;
        return this;
    }

    public PostDataNBARankHelper setOInMemberTabCallBack(NetListCallBack<List<NBARankInfoBean>> onRankDataCallBack) {
        this.onRankDataCallBack = onRankDataCallBack;
        return this;
    }

    // --------------------------------------  数据获取  -------------------------------------------------
    @Override
    public void resetParam() {
        RequestHelper.cancel(context);
        isCalling = false;
    }

    /**
     * 获取NBA球队排行
     */
    public void getMemberContentData() {
        // There is no guard on isCalling, so each call sends a new request; the result arrives
        // later through the listener below.
        isCalling = true;
        RequestHelper.create(DatumConstants.getUrl(DatumConstants.URL_NBA_BASKETBALL_TEAM_RANK_LIST))
                .tag(context)
                .header("Auth-Token", token)
                .params("season_id", season_id)
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            isCalling = false;
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            // Any code other than "0" is reported to onRankDataCallBack as an
                            // error.
                            if (TextUtils.equals("0", code)) {
                                JSONObject dateJSONObject = jsonObject.getJSONObject("data");
                                dealWidthData(dateJSONObject);
                            } else if (onRankDataCallBack != null) {
                                onRankDataCallBack.onError(true, isCalling, "数据异常");
                            }
                        } catch (Throwable e) {
                            // Failures reading code or data land here and go to the listener's own
                            // onError, so they are logged and reported like a network failure.
                            onError(e);
                        }

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Logger.e("获取赛季最佳球员异常", throwable);
                        isCalling = false;
                        if (onRankDataCallBack != null)
                            onRankDataCallBack.onError(true, isCalling, "数据异常");
                    }

                    @Override
                    public void onError(int httpStatusCode) {

                    }
                });
    }

    /**
     * Western teams come before eastern ones: 15 entries in W and 15 in E give 30 beans, with area
     * "西部" on index 0, "东部" on index 15 and "" elsewhere. If both sides are missing or empty,
     * "赞无数据" is reported. Any JSONException, such as one bean missing a field, discards the whole
     * list and reports "服务器正在升级".
     */
    private void dealWidthData(JSONObject dateJSONObject) {
        try {
            westRankArray = null;
            eastRankArray = null;
            // isNull is true for both an absent key and a JSON null, so either case leaves that
            // side null and skipped.
            if (!dateJSONObject.isNull("W")) {
                westRankArray = dateJSONObject.getJSONArray("W");
            }
            if (!dateJSONObject.isNull("E")) {
                eastRankArray = dateJSONObject.getJSONArray("E");
            }

            List<NBARankInfoBean> rankInfoBeanList = new ArrayList<>();
            if (westRankArray != null && westRankArray.length() > 0) {
                rankInfoBeanList.addAll(parseJson(westRankArray, "西部", 1));
            }

            if (eastRankArray != null && eastRankArray.length() > 0) {
                rankInfoBeanList.addAll(parseJson(eastRankArray, "东部", 2));
            }


            if ((westRankArray != null && westRankArray.length() > 0) || (eastRankArray != null && eastRankArray.length() > 0)) {
                onRankDataCallBack.onSuccess(true, true, rankInfoBeanList);
            } else {
                onRankDataCallBack.onError(true, false, "赞无数据");
            }
        } catch (Exception e) {
            e.printStackTrace();
            onRankDataCallBack.onError(true, false, "服务器正在升级");
        }
    }

    /**
     * Only the first bean of a conference gets the area label; every bean gets areaType 1 for west
     * or 2 for east. A missing or unconvertible field throws JSONException to the caller instead
     * of skipping the entry.
     */
    protected List<NBARankInfoBean> parseJson(JSONArray jsonArray, String tag, int areaType) throws JSONException {
        List<NBARankInfoBean> rankInfoBeanList = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            NBARankInfoBean rankInfoBean = new NBARankInfoBean();

            JSONObject json = jsonArray.getJSONObject(i);
            if (i == 0) {
                rankInfoBean.setArea(tag);
            } else {
                rankInfoBean.setArea("");
            }
            rankInfoBean.setAreaType(areaType);
            rankInfoBean.setDiv_gb(json.getString("div_gb"));
            rankInfoBean.setHp_season_id(json.getInt("hp_season_id"));
            rankInfoBean.setHp_team_selfid(json.getInt("hp_team_selfid"));
            rankInfoBean.setId(json.getInt("id"));
            rankInfoBean.setLost(json.getInt("lost"));
            rankInfoBean.setRank(json.getInt("rank"));
            rankInfoBean.setRank_type(json.getString("rank_type"));
            rankInfoBean.setStrk(json.getString("strk"));
            rankInfoBean.setTeamLogo(json.getString("teamLogo"));
            rankInfoBean.setTeamName(json.getString("teamName"));
            rankInfoBean.setWinRate(json.getString("winRate"));
            rankInfoBean.setWon(json.getInt("won"));
            rankInfoBean.setZcs(json.getInt("zcs"));
            rankInfoBean.setTeam_id(json.getString("team_id"));

            rankInfoBeanList.add(rankInfoBean);
        }
        return rankInfoBeanList;
    }


    /**
     * The base class's refresh and load-more hooks do nothing here; data is loaded only through
     * getMemberContentData.
     */
    @Override
    public void call2Refresh() {

    }

    @Override
    public void call2LoadMore() {

    }
}
