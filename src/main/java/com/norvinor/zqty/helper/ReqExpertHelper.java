/*
 * Fetches expert rankings and toggles an expert subscription against the sports backend. A caller
 * configures one instance through chained setters: setReqTime for the begin/end range,
 * setShow_today, setExpertType to pick the ranking endpoint, and the callback. It then calls
 * callExpert, which posts those fields and parses the data array into ExpertDatum items. The
 * static postLikeExpert needs a stored login cookie and reports the server's msg text, and both
 * requests treat a reply code of "0" as success.
 */
package com.norvinor.zqty.helper;

import android.text.TextUtils;

import cn.bridabex.www.toolslib.listener.NetCallBack;
import cn.bridabex.www.toolslib.utils.GsonUtils;
import cn.bridabex.www.toolslib.utils.Logger;
import cn.bridabex.www.toolslib.utils.MyTimeUtils;

import com.norvinor.zqty.model.ExpertDatum;
import com.norvinor.zqty.utils.UrlConstants;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReqExpertHelper {

    /**
     * Stays null until setExpertType gets "0", "1" or "2"; any other type leaves the previous
     * value in place.
     */
    private String reqUrl;
    private String begin;
    private String end;
    private String show_today;

    private NetCallBack<List<ExpertDatum>> onExpertDatumCallback;

    /**
     * Builds a day-aligned range: begin is the date timeResik milliseconds ago at 00:00:00, and
     * end is today at 23:59:59. Example: seven days in milliseconds gives a range from a week ago
     * to the end of today.
     */
    public ReqExpertHelper setReqTime(long timeResik) {
        this.begin = MyTimeUtils.getTimeDate2Str(new Date(System.currentTimeMillis() - timeResik), "yyy-MM-dd") + " 00:00:00";
        this.end = MyTimeUtils.getTimeDate2Str(new Date(), "yyy-MM-dd") + " 23:59:59";
        return this;
    }

    public ReqExpertHelper setShow_today(String show_today) {
        this.show_today = show_today;
        return this;
    }

    public ReqExpertHelper setExpertType(String urlType) {
        if (TextUtils.equals(urlType, "0")) {
            reqUrl = UrlConstants.getUrl("sports/expert/hit_rank");
        } else if (TextUtils.equals(urlType, "1")) {
            reqUrl = UrlConstants.getUrl("sports/expert/serial_rank");
        } else if (TextUtils.equals(urlType, "2")) {
            reqUrl = UrlConstants.getUrl("sports/expert/harvest_rank");
        }
        return this;
    }

    public ReqExpertHelper setOnExpertDatumCallback(NetCallBack<List<ExpertDatum>> onExpertDatumCallback) {
        this.onExpertDatumCallback = onExpertDatumCallback;
        return this;
    }

    public void callExpert() {
        // Without a chosen endpoint no request is made, and the callback gets an error instead.
        if (!TextUtils.isEmpty(reqUrl)) {
            Logger.e("url = " + reqUrl);
            // The callback object doubles as the request tag.
            RequestHelper.create(reqUrl).tag(onExpertDatumCallback).params("begin", begin).
                    params("end", end).
                    params("show_today", show_today).

                    postStr(new RequestHelper.NetListener() {
                        @Override
                        public void onSuccess(String reStr) {
                            try {
                                JSONObject object = new JSONObject(reStr);
                                String code = object.getString("code");
                                if (TextUtils.equals("0", code)) {
                                    JSONArray array = object.getJSONArray("data");
                                    // A missing data array throws here and ends up in onError.
                                    ArrayList<ExpertDatum> list = GsonUtils.parseJSONArray(array.toString(), ExpertDatum.class);
                                    if (onExpertDatumCallback != null) {
                                        onExpertDatumCallback.onSuccess(list);
                                    }
                                } else {
                                    if (onExpertDatumCallback != null) {
                                        onExpertDatumCallback.onError(object.getString("msg"));
                                    }
                                }
                            } catch (Throwable e) {
                                onError(e);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (onExpertDatumCallback != null) {
                                // Network and parse failures report the same generic message.
                                onExpertDatumCallback.onError("网络异常");
                            }
                        }
                    });
        } else {
            if (onExpertDatumCallback != null) {
                onExpertDatumCallback.onError("url no found!");
            }
        }
    }


    /**
     * 专家是否被订阅
     */
    public static void postLikeExpert(String expert_id, final NetCallBack<String> callBack) {
        // With no stored cookie the request is skipped and the caller is asked to log in.
        String key = UserHelper.readUserCookie();
        if (TextUtils.isEmpty(key)) {
            if (callBack != null) {
                callBack.onError("请登录");
            }
            return;
        }
        RequestHelper.create(UrlConstants.getUrl("sports/user/is_subscribe")).tag(callBack).
                header("Auth-Token", key).
                params("expert_id", expert_id).showLogger("订阅 =  ", true).
                postStr(new RequestHelper.NetListener() {
                    @Override
                    public void onSuccess(String reStr) {
                        Logger.e("订阅信息 = " + reStr);
                        try {
                            JSONObject object = new JSONObject(reStr);
                            String code = object.getString("code");
                            if (TextUtils.equals(code, "0")) {
                                if (callBack != null) {
                                    // Success hands back the server's msg text.
                                    callBack.onSuccess(object.getString("msg"));
                                }
                            } else {
                                if (callBack != null) {
                                    callBack.onError(object.getString("msg"));
                                }
                            }
                        } catch (Throwable e) {
                            onError(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callBack != null) {
                            callBack.onError("网络异常");
                        }
                    }
                });
    }

}
