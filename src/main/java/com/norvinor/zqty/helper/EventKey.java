/*
 * Integer codes that name app events, mostly grouped by hex range. Result callbacks use 0x10 to
 * 0x50, home refreshes sit around 0x60 and find-page refreshes use 0x70 to 0x75. UI and player
 * changes use 0x90 to 0x99, and login, logout and chat-room codes use 0x100 to 0x104.
 */
package com.norvinor.zqty.helper;

public class EventKey {
    /**
     * The result-callback codes step up by 0x10 each.
     */
    public static final int EVENT_SHARE_RESULT = 0x10;//分享结果回调
    public static final int EVENT_PRAISE_RESULT = 0x20;//点赞结果回调
    public static final int EVENT_FOLLOW_RESULT = 0x30;//关注结果回调
    public static final int EVENT_ATTENTION_RESULT = 0x40;//关注结果回调
    public static final int EVENT_COMMENT_RESULT = 0x50;//评论结果回调

    public static final int UPDATE_DATA_PAGER_TAB = 0x95;//RN页面更新Tab数据

    public static final int HOME_TEAM_FOLLOW_JUMPER = 0x102;//跳到分组切换


    /**
     * Login, logout, chat-room and user-detail codes fill 0x100 to 0x104, though they are declared
     * out of numeric order.
     */
    public static final int LOGIN_SUCCESS = 0x101;//登录成功

    public static final int CHAT_ROOM_RECEIVE_KEY = 0x100;//跳到登录页

    public static final int CHAT_ROOM_RECEIVE_KEY_USERDETAILS = 0x104;//跳到个人详情

    public static final int REFRESH_OUT_LOGIN = 0x103;//登出刷新

    // ******首页刷新******
    public static final int REFRESH_HOME = 0x60;//首页数据刷新
    public static final int REFRESH_HOME_FOOTBALL = 0x61;//足球刷新
    public static final int REFRESH_HOME_BASKETBALL = 0x62;//篮球刷新
    /**
     * The news refresh sits under the home section but uses 0x80, outside the 0x6x home range.
     */
    public static final int REFRESH_NEWS = 0x80;//赛事资讯刷新

    // ******发现页刷新******
    public static final int REFRESH_FIND = 0x70;//发现页刷新
    /**
     * The find subpages follow REFRESH_FIND in order, from 0x71 to 0x75.
     */
    public static final int REFRESH_FIND_PAGER = 0x71;//热门页刷新
    public static final int REFRESH_FIND_SUBSCRIPTION_PAGER = 0x72;//订阅页刷新
    public static final int REFRESH_FIND_FOOTBALL_PAGER = 0x73;//发现足球刷新
    public static final int REFRESH_FIND_BASKETBALL_PAGER = 0x74;//发现篮球刷新
    public static final int REFRESH_FIND_COMPREHENSIVE_PAGER = 0x75;//资讯页刷新

    public static final int TEXT_HTML = 0x90;
    public static final int FINISH_RN_ACTIVITY = 0x91;

    public static final int HIDE_GALLERY_LAYOUT = 0x92;

    public static final int SHOW_GALLERY_LAYOUT = 0x93;

    public static final int NO_SCROLL = 0x94;

    public static final int CHANGE_VIDEO_PLAYER_STATE = 0x95;//全屏视频播放器

    public static final int CHANGE_GIF_PLAYER_STATE = 0x96;//全屏gif播放器

    public static final int CHANGE_TAB_PROGRAM = 0x97;//跳到某个详情，强制切换页面

    public static final int REFRESH_HOME_TEAM_TAB = 0x98;//刷新首页球队切换

    public static final int PUSH_MSG_LIST_DATA = 0x99;//推送消息列表
}
