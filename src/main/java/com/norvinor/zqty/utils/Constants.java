/*
 * Collects app-wide constants: match-state codes with two classifiers, request and result codes,
 * tab tags, socket and share paths, third-party app IDs, Intent extra keys and stored-data keys.
 * The state codes run from 0 to 13. isWorkUndo and isWorkOver sort them into not-started and ended
 * groups, and codes 2 to 7 fall in neither group.
 */
package com.norvinor.zqty.utils;

public interface Constants {

    //获取URL参数   --识别二维码必用参数
    int codeBarX = 400;
    int codeBarY = 1000;
    int codeBarHeight = 400;


    /**
     * Interface fields are implicitly public static final, so writing final here, or leaving it
     * off as on the other constants, makes no difference.
     */
    final int Competition_state_error =0;             //错误标示

    final int Competition_state_undo = 1;             //赛事状态（未开赛）
    /**
     * Codes 2 to 7 carry no label here and return false from both isWorkUndo and isWorkOver.
     */
    final int Competition_state_top = 2;
    final int Competition_state_center = 3;
    final int Competition_state_bottom = 4;
    final int Competition_state_more = 5;           //赛事状态（加时一）
    final int Competition_state_more2 = 6;          //赛事状态（加时二）
    final int Competition_state_point = 7;          //赛事状态（点球决战）
    final int Competition_state_over = 8;            //赛事状态（完场）
    final int Competition_state_last = 9;             //赛事状态（待定）
    final int Competition_state_stop = 10;           //赛事状态（中断）
    final int Competition_state_cut = 11;             //赛事状态（腰斩）
    final int Competition_state_cancel = 12;           //赛事状态（取消）
    final int Competition_state_wait = 13;             //赛事状态（待开）

    int RequestCode_Common = 10;
    int ResultCode_Update = 0x800;


    //协议-隐私政策
    String Rule_Privacy = "Privacy";
    //协议-用户协议
    String Rule_TermsForUsage = "TermsForUsage";


    /**
     * Static interface methods must be called as Constants.isWorkUndo, not through an implementing
     * class. It returns true for undo (1), last (9) and wait (13); for example, state 9 gives true
     * and state 2 gives false.
     */
    static boolean isWorkUndo(int state) {
        if (state == Competition_state_undo) {
            return true;
        } else if (state == Competition_state_last) {
            return true;
        } else if (state == Competition_state_wait) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true for error (0), over (8), stop (10), cut (11) and cancel (12); an out-of-range
     * code such as 14 gives false here and in isWorkUndo.
     */
    static boolean isWorkOver(int state) {
        if (state == Competition_state_error) {
            return true;
        } else if (state == Competition_state_over) {
            return true;
        } else if (state == Competition_state_stop) {
            return true;
        } else if (state == Competition_state_cut) {
            return true;
        } else if (state == Competition_state_cancel) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Each tab tag below has a distinct value, so code that matches on a tag can tell the tabs
     * apart.
     */
    String Click_Item = "click_item"; //  点击当前item的定位

    String Found_tab_recommended="recommended";  //推荐tab标志

    String Found_tab_plan="plan";                 //计划tab标志

    String Found_tab_follow="follow";            //关注tab标志

    String Found_tab_football_discussion="football_discussion";     //足球讨论区tab标志

    String Found_tab_basketball_discussion="basketball_discussion";   //篮球讨论区tab标志

    String Found_tab_comprehensive_sports="comprehensive_sports";    //综合体育tab标志

    String Found_tab_specialist="specialist";    //达人tab标志

    String Found_tab_my_subscription="my_subscription";    //我的订阅tab标志

    String WEB_SOCKET_CHAT_LIST = "/sports_chat_list";

    String WEB_SOCKET = "wss://chat.example";
    String WEBSOCKET_CHAT_ROOM = "/sports_chat_detail";    //进入聊天室接口
    String WEB_SOCKET_FOOTBALL = "/home";
    String WEB_SOCKET_LOGIN = "/whole";


    String H5_SHARE_URL = "https://share-h5.example/";
    String H5_DYNAMIC_NEWS = "topic/";
    String H5_PLAYER = "play_profile/";
    String H5_GALLERY = "image_details/";
    String H5_BASKETBALL_TEAM_DETAILS = "basketballteam_details/";
    String H5_CHAT_URL = "https://chat-h5.example/lottery_group";



    String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID"; //微信
    //QQ的AppId与app_key
    String QQ_APP_ID = "YOUR_QQ_APP_ID"; //QQ

    String QQ_APP_KEY = "YOUR_QQ_APP_KEY";


    /**
     * Keys for Intent extras and Bundles: the sender and the receiver must use the same constant,
     * since a mismatched key reads back as a missing extra.
     */
    String KEY_BUNDLE_INFO = "BundleInfo";
    String KEY_BUNDLE_INFO01 = "BundleInfo01";
    String KEY_A2B_INTENT_TYPE = "IntentType";//Activity跳转枚举类
    String KEY_A2B_INTENT_TYPE_INFO = "IntentTypeInfo";//实体封装类
    String KEY_A2B_INTENT_TYPE_MODE = "IntentTypeMode";//实体封装类
    String KEY_A2B_INTENT_CODE = "IntentCode";//int封装类

    String KEY_A2B_INTENT_INFO = "IntentInfo"; //String封装类
    String KEY_A2B_INTENT_INFO_IMG = "IntentInfoImg";//Image封装类
    String KEY_A2B_INTENT_INFO_IMG_PREVIEW = "IntentInfoPreviewImg";//ImageList封装类
    String KEY_A2B_INTENT_INFO_VIDEO = "IntentInfoVideo";
    String KEY_A2B_INTENT_INFO_ATT = "IntentInfoAtt";
    String KEY_A2B_INTENT_INFO_BOOL = "IntentInfoBool";
    String KEY_A2B_INTENT_INFO_Num01 = "IntentInfoNum01";
    String KEY_A2B_INTENT_INFO_Num02 = "IntentInfoNum02";
    String KEY_A2B_INTENT_INFO_TXT = "IntentInfoTxt";//String封装类
    String KEY_A2B_INTENT_INFO_IMG_SOURCE = "IntentInfoImgSource";

    //极光推送注册ID
    String JPUSH_ID_KEY = "jPush_RegisterId";

    /**
     * Changing any of these key strings makes lookups miss values already stored under the old
     * string.
     */
    String Sp_justCallArticle = "justCallArticle";

    // 保存用户资料
    String Sp_user_datum = "uDatum";

    // 保存用户Cookie
    String Sp_user_cookie = "uCookie";

    // 保存用户手机号
    String Sp_user_phone = "uPhone";

    // 缓存用户信息
    String Sp_user_datum_cache = "uCacheDatum";
    // 缓存赛事ID
    String Sp_competition_eventId = "cEventId";


    //ReactNative 交互常量
    String ACTION_RN_EVENT = "com.norvinor.zqty.rn.event";


}
