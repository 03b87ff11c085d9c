/*
 * Collects a URL, tag, headers, string parameters and files through chained calls, then sends them
 * with OkGo as a POST or GET. The outcome goes to a listener, or for postStrExecute the raw OkHttp
 * response is returned. Each send method copies the stored headers and body parameters onto a
 * newly created OkGo request. Files are attached only by the two POST methods; getStr and getFile
 * ignore them. The tag set here is what the static cancel method later uses to abort requests.
 */
package com.bridabex.module.input.helper;

import cn.bridabex.www.toolslib.utils.Logger;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * 网络请求类
 */
public final class RequestHelper {

    private String url;
    private Object tag;
    /**
     * Created in the constructor so params never needs a null check; keys are unique, so a
     * repeated key keeps only the last value.
     */
    private final Map<String, String> map_body;
    /**
     * Created lazily by header; while it is null or empty, no headers are added.
     */
    private Map<String, String> map_header;
    /**
     * Created lazily by params(String, File) and read only by postStrExecute and postStr.
     */
    private Map<String, File> mapFiles;

    private RequestHelper(String url) {
        this.url = url;
        map_body = new HashMap<>();
    }

    public static RequestHelper create(String url) {
        return new RequestHelper(url);
    }

    /**
     * The value is turned into text with String.valueOf, e.g. header("Page", 3) stores "3" and a
     * null value stores "null".
     */
    public RequestHelper header(String key, Object value) {
        if (map_header == null) {
            map_header = new HashMap<>();
        }
        map_header.put(key, String.valueOf(value));
        return this;
    }

    public RequestHelper params(String key, String value) {
        map_body.put(key, value);
        return this;
    }

    /**
     * The numeric overloads store String.valueOf of the number, e.g. params("size", 20) stores
     * "20" and params("rate", 1.5f) stores "1.5".
     */
    public RequestHelper params(String key, int value) {
        map_body.put(key, String.valueOf(value));
        return this;
    }

    public RequestHelper params(String key, float value) {
        map_body.put(key, String.valueOf(value));
        return this;
    }

    public RequestHelper params(String key, double value) {
        map_body.put(key, String.valueOf(value));
        return this;
    }

    public RequestHelper params(String key, long value) {
        map_body.put(key, String.valueOf(value));
        return this;
    }

    public RequestHelper params(String key, File value) {
        if (mapFiles == null) {
            mapFiles = new HashMap<>();
        }
        mapFiles.put(key, value);
        return this;
    }

    /**
     * Requests sent after this carry the tag, which cancel(tag) matches to abort them.
     */
    public RequestHelper tag(Object tag) {
        this.tag = tag;
        return this;
    }

    /**
     * Logs the url passed in, not the stored one, together with the header map; it returns this so
     * it can sit inside a call chain.
     */
    public RequestHelper showHeaderLogger(String url, boolean showLog) {
        if (showLog) Logger.e(url + "\t" + map_header);
        return this;
    }

    public RequestHelper showLogger(String url, boolean showLog) {
        if (showLog) Logger.e(url + "\t" + map_body);
        return this;
    }

    /**
     * Sends synchronously and blocks the calling thread until OkGo returns the response; any
     * failure is thrown to the caller.
     */
    public Response postStrExecute() throws Throwable {
        PostRequest postRequest = OkGo.<String>post(url).tag(tag);
        if (map_header != null && map_header.size() > 0) {
            for (Map.Entry<String, String> entry : map_header.entrySet())
                postRequest.headers(entry.getKey(), entry.getValue());
        }
        // Body parameters go on first, then any files are added to the same request.
        postRequest.params(map_body);
        if (mapFiles != null && mapFiles.size() > 0) {
            for (Map.Entry<String, File> entry : mapFiles.entrySet())
                postRequest.params(entry.getKey(), entry.getValue());
        }
        return postRequest.execute();
    }

    public void postStr(final NetListener listener) {
        PostRequest postRequest = OkGo.<String>post(url).tag(tag);
        if (map_header != null && map_header.size() > 0) {
            for (Map.Entry<String, String> entry : map_header.entrySet())
                postRequest.headers(entry.getKey(), entry.getValue());
        }
        postRequest.params(map_body);
        if (mapFiles != null && mapFiles.size() > 0) {
            for (Map.Entry<String, File> entry : mapFiles.entrySet())
                postRequest.params(entry.getKey(), entry.getValue());
        }
        // Runs asynchronously; on success the listener gets the body first and then the HTTP
        // status code.
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                // Any exception thrown by the listener is caught and printed, so it does not
                // propagate out of the OkGo callback.
                try {
                    if (listener != null) {
                        listener.onSuccess(response.body());
                        listener.onHttpCode(response.getRawResponse().code());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                // The base onError runs before the listener gets the exception held by the
                // response.
                super.onError(response);
                try {
                    if (listener != null) {
                        listener.onError(response.getException());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Asynchronous GET; unlike postStr it never calls onHttpCode, and exceptions from the listener
     * are not caught here.
     */
    public void getStr(final NetListener listener) {
        final GetRequest getRequest = OkGo.<String>get(url).tag(tag);
        if (map_header != null && map_header.size() > 0) {
            for (Map.Entry<String, String> entry : map_header.entrySet())
                getRequest.headers(entry.getKey(), entry.getValue());
        }
        getRequest.params(map_body);
        getRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                if (listener != null) {
                    listener.onSuccess(response.body());
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                if (listener != null) {
                    listener.onError(response.getException());
                }
            }
        });
    }

    /**
     * Downloads the response body into destFileName inside destFileDir and hands that File to the
     * listener on success.
     */
    public void getFile(String destFileDir, String destFileName, final NetFileListener listener) {
        final GetRequest getRequest = OkGo.<File>get(url).tag(tag);
        if (map_header != null && map_header.size() > 0) {
            for (Map.Entry<String, String> entry : map_header.entrySet())
                getRequest.headers(entry.getKey(), entry.getValue());
        }
        getRequest.params(map_body);
        getRequest.execute(new FileCallback(destFileDir, destFileName) {

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<File> response) {
                if (listener != null) {
                    listener.onSuccess(response.body());
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<File> response) {
                super.onError(response);
                if (listener != null) {
                    listener.onError(response.getException());
                }
            }

            @Override
            public void downloadProgress(Progress progress) {
                super.downloadProgress(progress);
                // Progress is passed as total size, current size and speed, in the parameter order
                // of NetFileListener.onProgress.
                if (listener != null && progress != null) {
                    listener.onProgress(progress.totalSize, progress.currentSize, progress.speed);
                }
            }
        });
    }

    /**
     * 取消
     */
    public static void cancel(Object... tags) {
        // With no tags or a null array, every OkGo request is cancelled; otherwise each tag is
        // cancelled on its own, and a failure for one tag is logged without stopping the rest.
        if (tags != null && tags.length > 0) {
            for (Object tag : tags) {
                try {
                    OkGo.getInstance().cancelTag(tag);
                } catch (Throwable e) {
                    Logger.e("取消请求：" + tag + " => 失败");
                }
            }
        } else OkGo.getInstance().cancelAll();
    }

    /* 回调 */
    public interface NetListener {
        void onSuccess(String response);

        void onError(Throwable e);

        /**
         * Called only by postStr, right after onSuccess.
         */
        void onHttpCode(int code);
    }

    public interface NetFileListener {
        void onSuccess(File response);

        void onProgress(long totalSize, long currentSize, long speed);

        void onError(Throwable e);
    }
}
