/*
 * Delivers list results or errors, passing back the two caller-defined flags on both outcomes.
 */
package cn.bridabex.www.toolslib.listener;

/**
 * 列表数据的网络回调, 两个标记的含义由调用方决定(如 是否刷新/是否还有更多)
 */
public interface NetListCallBack<T> {

    void onSuccess(boolean isRefresh, boolean hasMore, T data);

    void onError(boolean isRefresh, boolean hasMore, String msg);
}
