/*
 * Delivers a single network result, either as data or as an error message.
 */
package cn.bridabex.www.toolslib.listener;

/**
 * 单个结果的网络回调
 */
public interface NetCallBack<T> {

    void onSuccess(T data);

    void onError(String msg);
}
