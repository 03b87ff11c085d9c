package com.norvinor.zqty.listener;

/**
 * Implemented by whoever reacts once an update is confirmed.
 */
public interface OnClickUpdateImpl {

    /**
     * 确认更新回调
     * @param updateDatum 更新的数据
     * @param isUpdateSuccess 更新状态
     */
    void onClickUpdateConfirm(String updateDatum, boolean isUpdateSuccess);
}
