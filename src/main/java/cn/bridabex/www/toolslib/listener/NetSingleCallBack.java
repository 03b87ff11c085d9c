package cn.bridabex.www.toolslib.listener;

/**
 * 带状态码的回调, code 0 成功, -1 失败
 */
public interface NetSingleCallBack<T> {

    void onNetResult(int code, String msg, T data);
}
