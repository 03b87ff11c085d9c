/*
 * Holds shared Intent keys, numeric codes and relative endpoint paths, plus a changeable base
 * address that getUrl puts in front of a path. setViewState is a small visibility helper used by
 * the fragment base to show or hide its placeholder views.
 */
package com.bridabex.module.datum.config;

import android.view.View;

public class DatumConstants {

    public static final String Action_Datum = "com.bridabex.module.datum.datum";

    public static final String KEY_A2B_INTENT_TYPE
            = "IntentType";
    public static final String KEY_A2B_INTENT_TYPE_MODE = "IntentTypeMode";
    public static final String KEY_A2B_INTENT_TYPE_INFO = "IntentTypeInfo";
    public static final String KEY_A2B_INTENT_INFO
            = "IntentInfo";
    public static final String KEY_A2B_INTENT_INFO_VIDEO = "IntentInfoVideo";
    public static final String KEY_A2B_INTENT_INFO_TXT = "IntentInfoTxt";
    public static final String KEY_A2B_INTENT_INFO_IMG = "IntentInfoImg";
    public static final String KEY_A2B_INTENT_INFO_BOOL = "IntentInfoBool";
    public static final String KEY_A2B_INTENT_INFO_Num01 = "IntentInfoNum01";
    public static final String KEY_A2B_INTENT_INFO_Num02 = "IntentInfoNum02";
    public static final String KEY_A2B_INTENT_INFO_ATT = "IntentInfoAtt";
    public static final String KEY_A2B_INTENT_INFO_IMG_PREVIEW = "IntentInfoPreviewImg";
    public static final String KEY_A2B_INTENT_INFO_IMG_SOURCE = "IntentInfoImgSource";

    public static final String KEY_A2B_INTENT_CODE
            = "IntentCode";

    public static final String Datum_Key = "module_datum_key";
    public static final String Datum_Datum = "module_datum_datum";

    /**
     * Starts with a default server address. setBaseUrl replaces it for every later getUrl call,
     * and URLs built before the change keep the old value.
     */
    private static String BASE_URL = "http://sports-server-pre.example/";

    public static void setBaseUrl(String url) {
        BASE_URL = url;
    }

    /**
     * Plain concatenation with no separator added: the base ends with a slash and the paths below
     * start without one, so base plus "sports/events/season/list" forms one address. A path that
     * starts with a slash would give a double slash.
     */
    public static String getUrl(String path) {
        return BASE_URL + path;
    }

    public static final int Code_Discuss = 20;
    public static final int Code_Article = 10;

    /**
     * Relative paths for getUrl. They are not final, so any class can reassign them at runtime.
     */
    public static String URL_LIST_TOTAL_NUM = "sports/events/season/integral/list";
    public static String URL_LIST_MATCH = "sports/events/season/match/list";//获取赛程详情
    public static String URL_TAB_TIME = "sports/events/season/list";//赛季时间列表
    public static String URL_LIST_MATCH_TAB = "sports/events/season/stage";//比赛进行或回顾列表列表
    public static String URL_LIST_SEASON_MEMBER = "sports/events/season/player";//获取赛季风云人物数据
    public static String URL_LIST_TEAM_LIST = "sports/events/season/best/team";//获取赛季最佳阵容
    public static String URL_LIST_TEAM_MEMBER = "sports/team/optimum_player";//获取赛季一队二队三队
    public static String URL_NBA_BASKETBALL_MATCH_LIST
            = "sports/basketball/match/eventMatchSchedule";//获取nba赛程详情
    public static String URL_NBA_AGAINST_PLAN = "sports/againstPlan/info";

    /**
     * Same path as URL_NBA_BASKETBALL_MATCH_LIST, so both resolve to the same endpoint.
     */
    public static String URL_BASKETBALL_SCHEDULE_LIST = "sports/basketball/match/eventMatchSchedule";
    public static String URL_NBA_BASKETBALL_TEAM_RANK_LIST
            = "sports/basketball/teamSeasonData/teamStandingList";

    public static String URL_NBA_TAB_TIME = "sports/basketball/season/allListNabReglar";


    public static String URL_NBA_BASKETBALL_TEAM_RANK_CONTENT =
            "sports/basketball/team/getTeamRank";//球队排行榜

    public static String URL_NBA_BASKETBALL_TEAM_SKILLTYPE =
            "sports/basketball/team/getTeamSkillType";

    public static String URL_NBA_BASKETBALL_PLAYER_RANK_CONTENT =
            "sports/basketball/player/getPlayerRank";//球员排行榜

    public static String URL_NBA_BASKETBALL_PLAYER_SKILLTYPE =
            "sports/basketball/player/getPlayerSkillType";

    public static String URL_TAB_ONE = "sports/user/event/tab_list_one";

    public static String URL_TAB_TWO = "sports/user/event/tab_list_two";

    public static String URL_TAB_CLICK = "sports/user/event/tab_list_click_new";

    /**
     * Calls setVisibility only when the state differs, and ignores a null view, so callers can
     * pass views that were never bound.
     */
    public static void setViewState(View view, int state) {
        if (view != null && view.getVisibility() != state) {
            view.setVisibility(state);
        }
    }
}
