/*
 * Fetches the playoff bracket for one season and turns the JSON reply into an NBAAgainstPlanBean.
 * Callers construct it with a token, chain setSeason_id and setNBAAgainstPlanDataCallback, and
 * then call callNBADataResponse, which posts season_id with the token as the request tag. When the
 * reply's code is "0", dealWithData parses its data object into two portions of three rounds each,
 * plus a final. Any other code, a parse failure, or an onError(Throwable) from the request reaches
 * the callback's onError; onError(int) only logs.
 */
package com.bridabex.module.datum.helper;

import android.text.TextUtils;

import cn.bridabex.www.toolslib.listener.NetCallBack;
import cn.bridabex.www.toolslib.utils.Logger;

import com.bridabex.module.datum.config.DatumConstants;
import com.bridabex.module.datum.model.NBAAPTeamBean;
import com.bridabex.module.datum.model.NBAAgainstPlanBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NBAAgainstPlanHelper {

    private String token;
    private String season_id;
    /**
     * Set this before callNBADataResponse: dealWithData and the branch for a non-zero code call it
     * without a null check.
     */
    NetCallBack<NBAAgainstPlanBean> dataResponse;

    public NBAAgainstPlanHelper(String token) {
        this.token = token;
    }

    /**
     * The setters return this, so they can be chained before callNBADataResponse.
     */
    public NBAAgainstPlanHelper setToken(String token) {
        this.token = token;
        return this;
    }

    public NBAAgainstPlanHelper setSeason_id(String season_id) {
        this.season_id = season_id;
        return this;
    }

    public NBAAgainstPlanHelper setNBAAgainstPlanDataCallback(NetCallBack<NBAAgainstPlanBean> dataResponse) {
        this.dataResponse = dataResponse;
        return this;
    }

    public void callNBADataResponse() {
        // token serves as the request tag, and season_id is sent under the key season_id.
        RequestHelper.create(DatumConstants.getUrl(DatumConstants.URL_NBA_AGAINST_PLAN))
                .tag(token)
                .params("season_id", season_id)
                .postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject jb = new JSONObject(response);
                            // getString coerces a numeric code, so both 0 and "0" in the reply
                            // match.
                            if (TextUtils.equals("0", jb.getString("code"))) {
                                NBAAgainstPlanHelper.this.dealWithData(jb.getJSONObject("data"));
                            } else {
                                // The reply's msg text is passed to the callback unchanged.
                                NBAAgainstPlanHelper.this.dataResponse.onError(jb.getString("msg"));
                            }
                        } catch (Throwable e) {
                            // On a parse failure onError(e) reports the exception message once.
                            onError(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e("数据异常", e);
                        if (NBAAgainstPlanHelper.this.dataResponse != null) {
                            NBAAgainstPlanHelper.this.dataResponse.onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onError(int code) {
                        Logger.i("code=" + code);
                    }
                });
    }

    /**
     * A missing or null portion1, portion2 or final leaves that bean field unset, and a missing
     * round gives an empty list. A round that is present but lacks one of its arrN objects throws
     * JSONException, which the catch turns into the fixed 暂无对阵图信息 error.
     */
    private void dealWithData(JSONObject jb) {
        try {
            NBAAgainstPlanBean bean = new NBAAgainstPlanBean();
            Map<String, List<NBAAPTeamBean>> map = new HashMap<>();
            // portion1 holds 4, 2 and 1 matchups under round1, round2 and round3; for example,
            // round1's arr1 to arr4 become four NBAAPTeamBean entries in that order.
            if (!jb.isNull("portion1")) {
                JSONObject po1 = jb.getJSONObject("portion1");

                List<NBAAPTeamBean> round1 = new ArrayList<>();
                if (!po1.isNull("round1")) {
                    JSONObject round1Jb = po1.getJSONObject("round1");
                    round1.add(setNBAAPTeamBeanData(round1Jb.getJSONObject("arr1")));
                    round1.add(setNBAAPTeamBeanData(round1Jb.getJSONObject("arr2")));
                    round1.add(setNBAAPTeamBeanData(round1Jb.getJSONObject("arr3")));
                    round1.add(setNBAAPTeamBeanData(round1Jb.getJSONObject("arr4")));
                }

                List<NBAAPTeamBean> round2 = new ArrayList<>();
                if (!po1.isNull("round2")) {
                    JSONObject round2Jb = po1.getJSONObject("round2");
                    round2.add(setNBAAPTeamBeanData(round2Jb.getJSONObject("arr1")));
                    round2.add(setNBAAPTeamBeanData(round2Jb.getJSONObject("arr2")));
                }

                List<NBAAPTeamBean> round3 = new ArrayList<>();
                if (!po1.isNull("round3")) {
                    JSONObject round3Jb = po1.getJSONObject("round3");
                    round3.add(setNBAAPTeamBeanData(round3Jb.getJSONObject("arr1")));
                }

                map.put("round1", round1);
                map.put("round2", round2);
                map.put("round3", round3);
                bean.setPortion1(map);
            }


            if (!jb.isNull("portion2")) {
                JSONObject po2 = jb.getJSONObject("portion2");

                // portion2's lists are stored under round11, round22 and round33, so readers of
                // this map must use those keys, not round1 to round3.
                Map<String, List<NBAAPTeamBean>> map2 = new HashMap<>();
                List<NBAAPTeamBean> round11 = new ArrayList<>();
                if (!po2.isNull("round1")) {
                    JSONObject round1Jb = po2.getJSONObject("round1");
                    round11.add(setNBAAPTeamBeanData(round1Jb.getJSONObject("arr1")));
                    round11.add(setNBAAPTeamBeanData(round1Jb.getJSONObject("arr2")));
                    round11.add(setNBAAPTeamBeanData(round1Jb.getJSONObject("arr3")));
                    round11.add(setNBAAPTeamBeanData(round1Jb.getJSONObject("arr4")));
                }

                List<NBAAPTeamBean> round22 = new ArrayList<>();
                if (!po2.isNull("round2")) {
                    JSONObject round2Jb = po2.getJSONObject("round2");
                    round22.add(setNBAAPTeamBeanData(round2Jb.getJSONObject("arr1")));
                    round22.add(setNBAAPTeamBeanData(round2Jb.getJSONObject("arr2")));
                }

                List<NBAAPTeamBean> round33 = new ArrayList<>();
                if (!po2.isNull("round3")) {
                    JSONObject round3Jb = po2.getJSONObject("round3");
                    round33.add(setNBAAPTeamBeanData(round3Jb.getJSONObject("arr1")));
                }
                map2.put("round11", round11);
                map2.put("round22", round22);
                map2.put("round33", round33);
                bean.setPortion2(map2);
            }

            if (!jb.isNull("final")) {
                bean.setFinals(setNBAAPTeamBeanData(jb.getJSONObject("final")));
            }
            // Reached only after every section that is present has parsed. An exception thrown by
            // onSuccess itself is also caught below and reported through onError.
            dataResponse.onSuccess(bean);

        } catch (Exception e) {
            e.printStackTrace();
            dataResponse.onError("暂无对阵图信息");
        }
    }

    /**
     * All eight keys are required, because getString throws JSONException when a key is missing.
     * getString also coerces numbers, so a score of 102 becomes "102".
     */
    public NBAAPTeamBean setNBAAPTeamBeanData(JSONObject joBean) throws JSONException {
        NBAAPTeamBean bean = new NBAAPTeamBean();
        bean.setLeftTeamId(joBean.getString("leftTeamId"));
        bean.setLeftTeamLogo(joBean.getString("leftTeamLogo"));
        bean.setLeftTeamName(joBean.getString("leftTeamName"));
        bean.setLeftTeamScore(joBean.getString("leftTeamScore"));
        bean.setRightTeamId(joBean.getString("rightTeamId"));
        bean.setRightTeamLogo(joBean.getString("rightTeamLogo"));
        bean.setRightTeamName(joBean.getString("rightTeamName"));
        bean.setRightTeamScore(joBean.getString("rightTeamScore"));
        return bean;
    }
}
