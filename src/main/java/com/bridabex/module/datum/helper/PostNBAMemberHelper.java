/*
 * Fetches NBA player statistics from the server in three POST requests: the list of stat types,
 * then a player ranking for one type in either the regular season (season_id) or the playoffs
 * (playoff_id). Callers configure the helper through chained setters that return this, then call a
 * get method; token and the ids are read only when the request is built. Each response is checked
 * for a code of "0", parsed row by row into beans, and passed to the matching NetListCallBack. Any
 * failure, whether a network error, a bad code, an empty list or a parse exception, ends in that
 * callback's onError with the same fixed message. All three requests share one isCalling flag: it
 * is set on send and cleared on any response, cancel or reset.
 */
package com.bridabex.module.datum.helper;

import android.content.Context;
import android.text.TextUtils;

import cn.bridabex.www.toolslib.base.BaseNetCallHelper;
import cn.bridabex.www.toolslib.listener.NetListCallBack;
import cn.bridabex.www.toolslib.utils.Logger;

import com.bridabex.module.datum.config.DatumConstants;
import com.bridabex.module.datum.model.NBAPlayerTabBean;
import com.bridabex.module.datum.model.NBATeamMemberContentBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * NBA球员\排名帮助类
 */

public class PostNBAMemberHelper extends BaseNetCallHelper {

    /**
     * One flag shared by all three requests. It is true from send until a response, a cancel or
     * resetParam, and it is the second argument to the callbacks' onError. Because onSuccess
     * clears it first, every onError call made here passes false.
     */
    private boolean isCalling = false;
    /**
     * Sent as the Auth-Token header on every request and read when the request is built, so set it
     * before calling any get method.
     */
    private String token;
    private String events_id;
    private String season_id;
    /**
     * getMemberPlContentData sends this value under the same "season_id" parameter name that
     * getMemberContentData fills from season_id. Both calls go to the same URL, so this id alone
     * selects playoff data over regular-season data.
     */
    private String playoff_id;
    private String pageType;
    /**
     * Each request type has its own callback. Any of them may be left null, and every delivery
     * point checks for that first.
     */
    private NetListCallBack<List<NBAPlayerTabBean>> onMemberTabCallBack;
    private NetListCallBack<List<NBATeamMemberContentBean>> onMemberContentCallBack;
    private NetListCallBack<List<NBATeamMemberContentBean>> onMemberPlContentCallBack;

    public PostNBAMemberHelper(Context context) {
        super(context);
    }

    public PostNBAMemberHelper setToken(String token) {
        this.token = token;
        return this;
    }

    public PostNBAMemberHelper setEvents_id(String events_id) {
        this.events_id = events_id;
        return this;
    }

    public PostNBAMemberHelper setSeason_id(String season_id) {
        this.season_id = season_id;
        // Each request is created with tag(context), so passing context here targets this helper's
        // requests. The flag is cleared because a cancelled request never reaches the code that
        // would clear it.
        RequestHelper.cancel(context);
        isCalling = false;
        return this;
    }

    public PostNBAMemberHelper setPageType(String pageType) {
        this.pageType = pageType;
        RequestHelper.cancel(context);
        isCalling = false;
        return this;
    }

    public PostNBAMemberHelper setPlayoffId(String playoffId){
        this.playoff_id = playoffId;
        RequestHelper.cancel(context);
        isCalling = false;
        return this;
    }

    public PostNBAMemberHelper setOInMemberTabCallBack(NetListCallBack<List<NBAPlayerTabBean>> onMemberTabCallBack) {
        this.onMemberTabCallBack = onMemberTabCallBack;
        return this;
    }

    public PostNBAMemberHelper setOInMemberContentCallBack(NetListCallBack<List<NBATeamMemberContentBean>> onMemberContentCallBack) {
        this.onMemberContentCallBack = onMemberContentCallBack;
        return this;
    }

    /**
     * Stores into onMemberPlContentCallBack, which only the playoff ranking request uses, even
     * though the parameter has the regular-season name.
     */
    public PostNBAMemberHelper setOInMemberPlContentCallBack(NetListCallBack<List<NBATeamMemberContentBean>> onMemberContentCallBack) {
        this.onMemberPlContentCallBack = onMemberContentCallBack;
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
        // Does the same cancel and flag clear as the id setters, but keeps token, the ids and the
        // callbacks, so a later get call reuses them.
        RequestHelper.cancel(context);
        isCalling = false;
    }


    /*************************************************************************************球员统计*******************************************************************************/

    //获取球员类型列表
    public void getMemberTabData(){
        isCalling = true;
        // The type-list request sends only the auth header and no body parameters.
        RequestHelper.create(DatumConstants.getUrl(DatumConstants.URL_NBA_BASKETBALL_PLAYER_SKILLTYPE))
                .tag(context)
                .header("Auth-Token",token)
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            // Cleared before parsing so that every outcome below, success or
                            // error, sees the request as finished.
                            isCalling = false;
                            JSONObject jsonObject = new JSONObject(result);
                            // getString throws if "code" is absent, and that lands in
                            // onError(Throwable). Any code other than "0" is reported through
                            // the error callback.
                            String code = jsonObject.getString("code");
                            if (TextUtils.equals("0",code)) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                // An empty array goes to the error callback, the same as a non-"0"
                                // code. A missing or non-array "data" throws instead and reaches
                                // onError(Throwable).
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    List<NBAPlayerTabBean> playerTabBeen = new ArrayList<>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        NBAPlayerTabBean tabBean = new NBAPlayerTabBean();
                                        // Every tab starts unchecked, and marking one as selected
                                        // is left to the caller. A missing "id", "name_en" or
                                        // "name_zh" in any element throws, and the whole list is
                                        // dropped.
                                        tabBean.setChecked(false);
                                        tabBean.setId(jsonArray.getJSONObject(i).getInt("id"));
                                        tabBean.setName_en(jsonArray.getJSONObject(i).getString("name_en"));
                                        tabBean.setName_zh(jsonArray.getJSONObject(i).getString("name_zh"));
                                        playerTabBeen.add(tabBean);
                                    }
                                    if (onMemberTabCallBack != null) {
                                        onMemberTabCallBack.onSuccess(true,true,playerTabBeen);
                                    }
                                } else {
                                    if (onMemberTabCallBack != null) {
                                        onMemberTabCallBack.onError(true,isCalling,"数据异常");
                                    }
                                }

                            } else {
                                if (onMemberTabCallBack != null) {
                                    onMemberTabCallBack.onError(true,isCalling,"数据异常");
                                }
                            }
                        }catch (Throwable throwable) {
                            // Sends parse failures to the listener's own onError(Throwable) below,
                            // so they are logged and reported like network failures. An exception
                            // thrown from the callback's own onSuccess is also caught here and
                            // followed by an error report.
                            onError(throwable);
                        }

                    }

                    @Override
                    public void onError(int errorNo) {

                    }

                    @Override
                    public void onError(Throwable strMsg) {
                        // Logs the throwable, clears the flag, then reports to the tab callback
                        // with isCalling false.
                        Logger.e("获取赛季最佳球员异常",strMsg);
                        isCalling = false;
                        if (onMemberTabCallBack != null) {
                            onMemberTabCallBack.onError(true,isCalling,"数据异常");
                        }
                    }
                });
    }

    //获取球员排名列表
    public void getMemberContentData(int typeId){
        isCalling = true;
        // Ranks players in one stat type, sent as "type", for the season held in season_id. typeId
        // is normally the id of a tab returned by getMemberTabData.
        RequestHelper.create(DatumConstants.getUrl(DatumConstants.URL_NBA_BASKETBALL_PLAYER_RANK_CONTENT))
                .tag(context)
                .header("Auth-Token",token)
                .params("season_id",season_id)
                .params("type",typeId)
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            isCalling = false;
                            JSONObject jsonObject = new JSONObject(result);
                            String code = jsonObject.getString("code");
                            if (TextUtils.equals("0",code)) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    List<NBATeamMemberContentBean> contentBeen = new ArrayList<>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        NBATeamMemberContentBean contentBean = new NBATeamMemberContentBean();
                                        // Each field is read with getInt or getString and throws
                                        // if it is absent. One incomplete row makes the whole
                                        // ranking fail through onError(Throwable).
                                        contentBean.setHpPlayerSelfId(jsonArray.getJSONObject(i).getInt("hpPlayerSelfId"));
                                        contentBean.setLsPlayerSelfId(jsonArray.getJSONObject(i).getString("lsPlayerSelfId"));
                                        contentBean.setLogo(jsonArray.getJSONObject(i).getString("logo"));
                                        contentBean.setTeam_logo(jsonArray.getJSONObject(i).getString("team_logo"));
                                        contentBean.setPlayer_name(jsonArray.getJSONObject(i).getString("player_name"));
                                        contentBean.setRank(jsonArray.getJSONObject(i).getInt("rank"));
                                        contentBean.setValue(jsonArray.getJSONObject(i).getString("value"));
                                        contentBean.setTeam_name(jsonArray.getJSONObject(i).getString("team_name"));
                                        // Only the first row carries the section label. With three
                                        // rows, row 0 gets "常规赛" and rows 1 and 2 get an empty
                                        // string, so a list shows the heading once above the
                                        // group.
                                        if (i == 0) {
                                            contentBean.setSeasonName("常规赛");
                                        } else {
                                            contentBean.setSeasonName("");
                                        }
                                        // Regular-season rows get type 1 and the playoff method
                                        // uses 2, so rows from both requests can be merged into
                                        // one list and still be told apart.
                                        contentBean.setSeasonType(1);
                                        contentBeen.add(contentBean);
                                    }
                                    if (onMemberContentCallBack != null) {
                                        onMemberContentCallBack.onSuccess(true,true,contentBeen);
                                    }
                                } else {
                                    if (onMemberContentCallBack != null) {
                                        // Reached only when "data" is an empty array, since a
                                        // missing array throws before this point.
                                        onMemberContentCallBack.onError(true,isCalling,"数据异常");
                                    }
                                }

                            } else {
                                if (onMemberContentCallBack != null) {
                                    onMemberContentCallBack.onError(true,isCalling,"数据异常");
                                }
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
                        if (onMemberContentCallBack != null) {
                            onMemberContentCallBack.onError(true,isCalling,"数据异常");
                        }
                    }
                });
    }

    //获取季后赛球员排名列表
    public void getMemberPlContentData(int typeId){
        isCalling = true;
        // Same URL and the same "type" meaning as getMemberContentData; only the season
        // parameter's source differs.
        RequestHelper.create(DatumConstants.getUrl(DatumConstants.URL_NBA_BASKETBALL_PLAYER_RANK_CONTENT))
                .tag(context)
                .header("Auth-Token",token)
                .params("season_id",playoff_id)
                .params("type",typeId)
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            isCalling = false;
                            JSONObject jsonObject = new JSONObject(result);
                            String code = jsonObject.getString("code");
                            if (TextUtils.equals("0",code)) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    List<NBATeamMemberContentBean> contentBeen = new ArrayList<>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        NBATeamMemberContentBean contentBean = new NBATeamMemberContentBean();
                                        contentBean.setHpPlayerSelfId(jsonArray.getJSONObject(i).getInt("hpPlayerSelfId"));
                                        contentBean.setLsPlayerSelfId(jsonArray.getJSONObject(i).getString("lsPlayerSelfId"));
                                        contentBean.setLogo(jsonArray.getJSONObject(i).getString("logo"));
                                        contentBean.setTeam_logo(jsonArray.getJSONObject(i).getString("team_logo"));
                                        contentBean.setPlayer_name(jsonArray.getJSONObject(i).getString("player_name"));
                                        contentBean.setRank(jsonArray.getJSONObject(i).getInt("rank"));
                                        contentBean.setValue(jsonArray.getJSONObject(i).getString("value"));
                                        contentBean.setTeam_name(jsonArray.getJSONObject(i).getString("team_name"));
                                        if (i == 0) {
                                            // The playoff list follows the same scheme: its first
                                            // row is labelled "季后赛" and the rest are blank, each
                                            // row tagged with season type 2.
                                            contentBean.setSeasonName("季后赛");
                                        } else {
                                            contentBean.setSeasonName("");
                                        }
                                        contentBean.setSeasonType(2);
                                        contentBeen.add(contentBean);
                                    }
                                    if (onMemberPlContentCallBack != null) {
                                        // Results go to onMemberPlContentCallBack, not
                                        // onMemberContentCallBack, so regular-season and playoff
                                        // lists can be handled separately even when both requests
                                        // are in flight.
                                        onMemberPlContentCallBack.onSuccess(true,true,contentBeen);
                                    }
                                } else {
                                    if (onMemberPlContentCallBack != null) {
                                        onMemberPlContentCallBack.onError(true,isCalling,"数据异常");
                                    }
                                }

                            } else {
                                if (onMemberPlContentCallBack != null) {
                                    onMemberPlContentCallBack.onError(true,isCalling,"数据异常");
                                }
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
                        // Shared by network errors and parse failures of the playoff request, and
                        // always reports isCalling as false.
                        Logger.e("获取赛季最佳球员异常",strMsg);
                        isCalling = false;
                        if (onMemberPlContentCallBack != null) {
                            onMemberPlContentCallBack.onError(true,isCalling,"数据异常");
                        }
                    }
                });
    }


}
