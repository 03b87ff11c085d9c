package com.bridabex.module.datum.listener;

/**
 * Receives event details and season changes as plain values.
 */
public interface IUpdateDatum {
    /**
     * 设置赛事信息
     *
     * @param sport_zh    体育名称",
     * @param group_name  赛事名称",
     * @param start_time  赛事开始时间（时间戳)",
     * @param match_name  赛事名称",
     * @param match_logo  赛事logo"
     */
    void setEvents_Info(String sport_zh, String group_name, String start_time, String match_name, String match_logo);


    //赛季刷新
    void seasonIndex(int i);
}
