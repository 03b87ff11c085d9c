/*
 * Fetches the NBA team standings for one season and flattens the western and eastern conference
 * tables into a single list. Callers set token and season_id through chained setters, then call
 * getMemberContentData. A "0" code passes the "data" object to dealWidthData, which parses the "W"
 * rows and then the "E" rows through parseJson. The combined list, or an error message, goes to
 * the one NetListCallBack. isCalling is set on send and cleared on response, cancel or reset.
 */
package com.bridabex.module.datum.helper;

import android.content.Context;
import android.text.TextUtils;

import cn.bridabex.www.toolslib.base.BaseNetCallHelper;
import cn.bridabex.www.toolslib.listener.NetListCallBack;
import cn.bridabex.www.toolslib.utils.Logger;

import com.bridabex.module.datum.config.DatumConstants;
import com.bridabex.module.datum.model.NBARankInfoBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * NBA球队排名帮助类
 */

public class PostNBARankHelper extends BaseNetCallHelper {

    /**
     * True from send until a response, a cancel or resetParam. In the error calls made from
     * onSuccess it has already been cleared to false.
     */
    private boolean isCalling = false;
    private String token;
    private String events_id;
    private String season_id;
    private String pageType;
    private NetListCallBack<List<NBARankInfoBean>> onRankDataCallBack;

    public PostNBARankHelper(Context context) {
        super(context);
    }

    public PostNBARankHelper setToken(String token) {
        this.token = token;
        return this;
    }

    public PostNBARankHelper setEvents_id(String events_id) {
        this.events_id = events_id;
        return this;
    }

    /**
     * Cancels by the context tag that the request carries, and clears the flag because a cancelled
     * request never clears it itself.
     */
    public PostNBARankHelper setSeason_id(String season_id) {
        this.season_id = season_id;
        RequestHelper.cancel(context);
        isCalling = false;
        return this;
    }

    public PostNBARankHelper setPageType(String pageType) {
        this.pageType = pageType;
        RequestHelper.cancel(context);
        isCalling = false;
        return this;
    }

    /**
     * Despite its name, this sets the only callback this class has, and that callback receives the
     * team standings.
     */
    public PostNBARankHelper setOInMemberTabCallBack(NetListCallBack<List<NBARankInfoBean>> onRankDataCallBack) {
        this.onRankDataCallBack = onRankDataCallBack;
        return this;
    }

    @Override
    public void call2Refresh() {

    }

    @Override
    public void call2LoadMore() {

    }

    @Override
    public void resetParam() {
        // Keeps token, season_id and the callback, so the next getMemberContentData call reuses
        // them.
        RequestHelper.cancel(context);
        isCalling = false;
    }


    /*************************************************************************************球队排名*******************************************************************************/


    //获取球队排名列表
    public void getMemberContentData(){
        // season_id and token are read when this runs, so set them first. Only a code of "0"
        // reaches parsing; any other code is reported as an error.
        isCalling = true;
        RequestHelper.create(DatumConstants.getUrl(DatumConstants.URL_NBA_BASKETBALL_TEAM_RANK_LIST))
                .tag(context)
                .header("Auth-Token",token)
                .params("season_id",season_id)
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            isCalling = false;
                            JSONObject jsonObject = new JSONObject(result);
                            String code = jsonObject.getString("code");
                            if (TextUtils.equals("0",code)) {
                                // "data" must be an object, not an array. If it is missing or of
                                // the wrong type, getJSONObject throws into onError(Throwable)
                                // rather than into dealWidthData's own handler.
                                JSONObject dataObj = jsonObject.getJSONObject("data");
                                dealWidthData(dataObj);
                            } else if (onRankDataCallBack != null) {
                                onRankDataCallBack.onError(true,isCalling,"数据异常");
                            }
                        }catch (Throwable throwable) {
                            onError(throwable);
                        }

                    }

                    @Override
                    public void onError(int errorNo) {

                    }

                    @Override
                    public void onError(Throwable strMsg) {
                        Logger.e("获取赛季最佳球员异常",strMsg);
                        isCalling = false;
                        if (onRankDataCallBack != null) {
                            onRankDataCallBack.onError(true,isCalling,"数据异常");
                        }
                    }
                });
    }

    /**
     * 解析数据
     * @param dataObj
     */
    private void dealWidthData(JSONObject dataObj) {
        // Parse errors here are caught locally and reported with a message different from the
        // network-error path's, so they never reach the listener's onError(Throwable).
        try {
            // Both keys are required even when one conference is empty; if either is absent,
            // getJSONArray throws into the catch below.
            JSONArray westArr = dataObj.getJSONArray("W");
            JSONArray eastArr = dataObj.getJSONArray("E");
            List<NBARankInfoBean> resultData = new ArrayList<>();

            //西部
            if (westArr.length() > 0) {
                // West is always added before East. With 15 teams in each, the result has 30
                // entries, and the area labels fall on index 0 and index 15.
                resultData.addAll(parseJson(westArr,"西部",1));
            }

            //东部
            if (eastArr.length() > 0) {
                resultData.addAll(parseJson(eastArr,"东部",2));
            }

            // Success needs at least one non-empty conference. Two empty arrays report an error
            // with isCalling false instead of an empty list.
            if (westArr.length() > 0 || eastArr.length() > 0) {
                onRankDataCallBack.onSuccess(true,true,resultData);
            } else {
                onRankDataCallBack.onError(true,false,"赞无数据");
            }


        } catch (Exception e) {
            e.printStackTrace();
            onRankDataCallBack.onError(true,false,"服务器正在升级");
        }

    }

    /**
     * Builds one bean per row and labels only the first row of the group with area; every row gets
     * areaType. A missing field in any row throws JSONException and the whole conference is
     * discarded.
     */
    protected List<NBARankInfoBean> parseJson(JSONArray jsonArray,String area,int areaType) throws JSONException {
        List<NBARankInfoBean> contentBeen = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            NBARankInfoBean nbaRankInfoBean = new NBARankInfoBean();
            JSONObject contentObj = jsonArray.getJSONObject(i);
            // Only the first row carries the area heading, so a list shows the conference name
            // once above its teams.
            if (i == 0) {
                nbaRankInfoBean.setArea(area);
            } else {
                nbaRankInfoBean.setArea("");
            }
            // areaType 1 marks western rows and 2 marks eastern rows, so each row keeps its
            // conference even though later rows have a blank area.
            nbaRankInfoBean.setAreaType(areaType);
            nbaRankInfoBean.setDiv_gb(contentObj.getString("div_gb"));
            nbaRankInfoBean.setHp_season_id(contentObj.getInt("hp_season_id"));
            nbaRankInfoBean.setHp_team_selfid(contentObj.getInt("hp_team_selfid"));
            nbaRankInfoBean.setId(contentObj.getInt("id"));
            nbaRankInfoBean.setLost(contentObj.getInt("lost"));
            nbaRankInfoBean.setRank(contentObj.getInt("rank"));
            nbaRankInfoBean.setRank_type(contentObj.getString("rank_type"));
            nbaRankInfoBean.setStrk(contentObj.getString("strk"));
            nbaRankInfoBean.setTeamLogo(contentObj.getString("teamLogo"));
            nbaRankInfoBean.setTeamName(contentObj.getString("teamName"));
            nbaRankInfoBean.setWinRate(contentObj.getString("winRate"));
            nbaRankInfoBean.setWon(contentObj.getInt("won"));
            nbaRankInfoBean.setZcs(contentObj.getInt("zcs"));
            nbaRankInfoBean.setTeam_id(contentObj.getString("team_id"));
            contentBeen.add(nbaRankInfoBean);
        }

        return contentBeen;
    }


}
