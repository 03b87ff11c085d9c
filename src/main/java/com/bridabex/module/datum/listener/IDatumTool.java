/*
 * Callback contract with no implementation in this package: every method returns nothing and takes
 * only identifiers or display strings, so each implementer decides what each jump or dialog
 * actually does.
 */
package com.bridabex.module.datum.listener;

public interface IDatumTool {
    void jumpOtherTab(String tab_id);


    /**
     * 更多
     */
    void jumpMore();

    /**
     * 资料搜索
     */
    void jumpSearch();

    /**
     * 资料赛事详情界面
     */
    void jumpCompetition(String tab_id, String event_name);

    /**
     * 资料队伍详情
     */
    void jumpTeamDetail(String tab_id, String team_name, String team_logo);

    /**
     * 队员详情
     */
    void jumpMemberDetail(String team_id, String player_name);

    void jumpNBATeamDeatil(String team_id);

    void jumpNBAMatchDeatil(String matchId, String matchTitle);

    void showDialog();

    /**
     * 显示正在建设中
     */
    void hintDialog();

}
