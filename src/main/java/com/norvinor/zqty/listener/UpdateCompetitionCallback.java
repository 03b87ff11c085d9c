package com.norvinor.zqty.listener;

/**
 * 刷新 赛事
 */
public interface UpdateCompetitionCallback {


    /**
     * 刷新赛事
     */
    void onUpdateCompetition();
}
