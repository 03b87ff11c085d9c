/*
 * Collects a URL, headers, body parameters and files through chained calls, then sends them with
 * OkGo. It can send a POST synchronously or asynchronously, a GET returning text, or a GET that
 * downloads to a file. Each instance comes from create and builds a single request: its maps only
 * grow, and a repeated key replaces the earlier value. OkGo's string and file responses are passed
 * on to the small NetListener and NetFileListener interfaces. The optional tag ties requests
 * together so that cancel can abort them by tag.
 */
package com.bridabex.module.datum.helper;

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

public final class RequestHelper {

    private String url;
    /**
     * The body map is always created; the header and file maps are created on first use, so every
     * send method checks them for null.
     */
    private final Map<String, String> map_body;
    private Map<String, File> mapFiles;
    private Map<String, String> map_header;
    private Object tag;

    private RequestHelper(String url) {
        this.url = url;
        map_body = new HashMap<>();
    }

    public static RequestHelper create(String url) {
        return new RequestHelper(url);
    }

    /**
     * Values are turned into text with String.valueOf, so a null value is stored as "null".
     */
    public RequestHelper header(String key, Object value) {
        if (map_header == null) {
            map_header = new HashMap<>();
        }
        map_header.put(key, String.valueOf(value));
        return this;
    }

    /**
     * The String overload stores the value unchanged, including null. The number overloads store
     * decimal text, for example 3 becomes "3".
     */
    public RequestHelper params(String key, String value) {
        map_body.put(key, value);
        return this;
    }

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

    /**
     * Files are kept apart from plain fields and are attached only by the two POST methods; getStr
     * and getFile ignore them.
     */
    public RequestHelper params(String key, File file) {
        if (mapFiles == null) {
            mapFiles = new HashMap<>();
        }
        mapFiles.put(key, file);
        return this;
    }

    public RequestHelper tag(Object object) {
        this.tag = object;
        return this;
    }

    /**
     * Logs only when value is true and returns this in both cases, so it can sit inside a chain.
     */
    public RequestHelper showHeaderLogger(String tag, boolean value) {
        if (value) {
            Logger.e(tag + "\t" + map_header);
        }
        return this;
    }

    public RequestHelper showLogger(String tag, boolean value) {
        if (value) {
            Logger.e(tag + "\t" + map_body);
        }
        return this;
    }

    /**
     * Runs the call on the calling thread and returns the raw OkHttp response; errors are thrown
     * rather than passed to a listener.
     */
    public Response postStrExecute()  throws Throwable {
        PostRequest request = (PostRequest) OkGo.<String>post(url).tag(tag);
        if (map_header != null && map_header.size() > 0) {
            for (Map.Entry<String, String> headerEntry : map_header.entrySet()) {
                request.headers(headerEntry.getKey(), headerEntry.getValue());
            }
        }
        request.params(map_body);

        if (mapFiles != null && mapFiles.size() > 0) {
            for (Map.Entry<String, File> fileEntry : mapFiles.entrySet()) {
                request.params(fileEntry.getKey(), fileEntry.getValue());
            }
        }
        return request.execute();
    }

    public void postStr(final NetListener listener) {
        PostRequest request = (PostRequest) OkGo.<String>post(url).tag(tag);
        if (map_header != null && map_header.size() > 0) {
            for (Map.Entry<String, String> headerEntry : map_header.entrySet()) {
                request.headers(headerEntry.getKey(), headerEntry.getValue());
            }
        }
        request.params(map_body);

        if (mapFiles != null && mapFiles.size() > 0) {
            for (Map.Entry<String, File> fileEntry : mapFiles.entrySet()) {
                request.params(fileEntry.getKey(), fileEntry.getValue());
            }
        }
        // On success the listener gets the body and then onError(int) with the HTTP status, so
        // both callbacks fire for every successful request.
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                try {
                    if (listener != null) {
                        listener.onSuccess(response.body());
                        listener.onError(response.getRawResponse().code());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                try {
                    if (listener != null) {
                        // On failure the listener gets the exception first and then the raw status
                        // code. A throw from either call is caught below.
                        listener.onError(response.getException());
                        listener.onError(response.getRawResponse().code());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Unlike postStr, this never reports the HTTP status code, and no files are attached.
     */
    public void getStr(final NetListener listener) {
        GetRequest request = (GetRequest) OkGo.<String>get(url).tag(tag);
        if (map_header != null && map_header.size() > 0) {
            for (Map.Entry<String, String> headerEntry : map_header.entrySet()) {
                request.headers(headerEntry.getKey(), headerEntry.getValue());
            }
        }
        request.params(map_body);

        request.execute(new StringCallback() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                try {
                    if (listener != null) {
                        listener.onSuccess(response.body());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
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
     * FileCallback writes the download to fileName inside destFilePath, and the listener receives
     * the resulting File.
     */
    public void getFile(String destFilePath, String fileName, final NetFileListener listener) {
        GetRequest request = (GetRequest) OkGo.<File>get(url).tag(tag);
        if (map_header != null && map_header.size() > 0) {
            for (Map.Entry<String, String> headerEntry : map_header.entrySet()) {
                request.headers(headerEntry.getKey(), headerEntry.getValue());
            }
        }
        request.params(map_body);

        request.execute(new FileCallback(destFilePath, fileName) {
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
                // Progress is forwarded as total bytes, bytes so far and speed, and only when OkGo
                // supplies a progress object.
                if (listener != null && progress != null) {
                    listener.onProgress(progress.totalSize, progress.currentSize, progress.speed);
                }
            }
        });
    }


    /**
     * Calling this with no tags, or with a null array, cancels every OkGo request, not just those
     * made here. A tag that fails to cancel is logged, and the loop goes on with the rest.
     */
    public static void cancel(Object... tag) {
        if (tag != null && tag.length > 0) {
            for (Object o : tag) {
                try {
                    OkGo.getInstance().cancelTag(o);
                } catch (Throwable e) {
                    Logger.e("取消请求：" + o + " => 失败");
                }
            }
        } else {
            OkGo.getInstance().cancelAll();
        }
    }

    /**
     * postStr calls onError(int) on both success and failure with the HTTP status, while getStr
     * never calls it.
     */
    public static interface NetListener {
        void onSuccess(String s);

        void onError(Throwable throwable);

        void onError(int code);
    }

    public static interface NetFileListener {
        void onSuccess(File file);

        void onError(Throwable throwable);

        void onProgress(long totalSize, long currentSize, long speed);
    }
}
