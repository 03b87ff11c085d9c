/*
 * Builds and sends HTTP calls through OkGo. create starts a builder for one URL, and the chainable
 * header, params and tag calls fill its maps. postStr, getStr or getFile then sends the request
 * and forwards the outcome to a NetListener or NetFileListener. Every instance comes from create,
 * which always adds the "plate-form" header. Text values and files are kept in separate maps, and
 * files are attached only by postStr. The static cancel stops requests by the tag they were given.
 */
package com.norvinor.zqty.helper;

import cn.bridabex.www.toolslib.utils.Logger;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 请求辅助类
 */
public final class RequestHelper {

    private String url;

    private final Map<String, String> map_body;//请求参数

    private Map<String, String> map_header;//请求头手动添加

    private Map<String, File> mapFiles;//参数中的文件

    private Object tag;//请求标记


    /**
     * map_body is created here because every send path hands it to OkGo; the header and file maps
     * are created on first use.
     */
    private RequestHelper(String url) {
        this.url = url;
        map_body = new HashMap<>();
    }

    public static RequestHelper create(String url) {
        return new RequestHelper(url)
                .header("plate-form", "2");//平台来源
    }


    /**
     * Values are stored as text through String.valueOf, so a null value becomes "null". Repeating
     * a key replaces the earlier value.
     */
    public RequestHelper header(String key, Object value) {
        if (map_header == null) {
            map_header = new HashMap<>();
        }
        map_header.put(key, String.valueOf(value));
        return this;
    }


    /**
     * This overload stores the String as given, null included. The numeric overloads below convert
     * with String.valueOf, e.g. 10 becomes "10" and 1.5f becomes "1.5".
     */
    public RequestHelper params(String key, String param) {
        map_body.put(key, param);
        return this;
    }

    public RequestHelper params(String key, int param) {
        map_body.put(key, String.valueOf(param));
        return this;
    }

    public RequestHelper params(String key, float param) {
        map_body.put(key, String.valueOf(param));
        return this;
    }

    public RequestHelper params(String key, double param) {
        map_body.put(key, String.valueOf(param));
        return this;
    }

    public RequestHelper params(String key, long param) {
        map_body.put(key, String.valueOf(param));
        return this;
    }


    /**
     * Files go into their own map and are attached only by postStr; getStr and getFile ignore
     * them.
     */
    public RequestHelper params(String key, File file) {
        if (mapFiles == null) {
            mapFiles = new HashMap<>();
        }
        mapFiles.put(key, file);
        return this;
    }


    /**
     * Without this call the tag stays null, and cancel can only reach requests that were given a
     * tag here.
     */
    public RequestHelper tag(Object tag) {
        this.tag = tag;
        return this;
    }


    /**
     * Logs through Logger.e only when isDebug is true and changes nothing that is sent; showLogger
     * below does the same for the body map.
     */
    public RequestHelper showHeaderLogger(String desc, boolean isDebug) {
        if (isDebug) {
            Logger.e(desc + "\t" + map_header);
        }
        return this;
    }

    public RequestHelper showLogger(String desc, boolean isDebug) {
        if (isDebug) {
            Logger.e(desc + "\t" + map_body);
        }
        return this;
    }


    public void postStr(final NetListener listener) {

        PostRequest request = OkGo.<String>post(url).tag(tag);

        if (map_header != null && map_header.size() > 0) {
            for (Map.Entry<String, String> entry : map_header.entrySet()) {
                request.headers(entry.getKey(), entry.getValue());
            }
        }

        // The text parameters go in first, then each file is added under its own key.
        request.params(map_body);

        if (mapFiles != null && mapFiles.size() > 0) {
            for (Map.Entry<String, File> entry : mapFiles.entrySet()) {
                request.params(entry.getKey(), entry.getValue());
            }
        }

        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // The body is passed on unparsed; reading it is left to the listener, as the Req
                // helpers do with their "code" field.
                if (listener != null) {
                    listener.onSuccess(response.body());
                }
            }

            @Override
            public void onError(Response<String> response) {
                // super.onError keeps OkGo's base handling before the listener receives the
                // exception taken from the response.
                super.onError(response);
                if (listener != null) {
                    listener.onError(response.getException());
                }
            }
        });

    }


    /**
     * Works like postStr but sends a GET, with headers and text parameters only.
     */
    public void getStr(final NetListener listener) {

        GetRequest request = OkGo.<String>get(url).tag(tag);

        if (map_header != null && map_header.size() > 0) {
            for (Map.Entry<String, String> entry : map_header.entrySet()) {
                request.headers(entry.getKey(), entry.getValue());
            }
        }

        request.params(map_body);

        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (listener != null) {
                    listener.onSuccess(response.body());
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (listener != null) {
                    listener.onError(response.getException());
                }
            }
        });

    }

    /**
     * Saves the response into destDir under fileName through OkGo's FileCallback, and reports
     * download progress as well as the final file or error.
     */
    public void getFile(String destDir, String fileName, final NetFileListener listener) {

        GetRequest request = OkGo.<File>get(url).tag(tag);

        if (map_header != null && map_header.size() > 0) {
            for (Map.Entry<String, String> entry : map_header.entrySet()) {
                request.headers(entry.getKey(), entry.getValue());
            }
        }

        request.params(map_body);

        request.execute(new FileCallback(destDir, fileName) {
            @Override
            public void onSuccess(Response<File> response) {
                if (listener != null) {
                    listener.onSuccess(response.body());
                }
            }

            @Override
            public void onError(Response<File> response) {
                super.onError(response);
                if (listener != null) {
                    listener.onError(response.getException());
                }
            }

            @Override
            public void downloadProgress(Progress progress) {
                super.downloadProgress(progress);
                // progress is null-checked before its totalSize, currentSize and speed are read
                // and passed on in that order.
                if (listener != null && progress != null) {
                    listener.onProgress(progress.totalSize, progress.currentSize, progress.speed);
                }
            }
        });
    }


    /**
     * With no tags, or a null array, every request OkGo tracks is cancelled. Otherwise each tag is
     * cancelled in its own try, so a failure on one is logged and the rest are still attempted.
     */
    public static void cancel(Object... tags) {
        if (tags != null && tags.length > 0) {
            for (Object o : tags) {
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
     * Callers of postStr and getStr receive either the raw response body or the Throwable from the
     * failed response.
     */
    public interface NetListener {
        void onSuccess(String body);

        void onError(Throwable e);
    }

    public interface NetFileListener {
        void onSuccess(File file);

        void onProgress(long totalSize, long currentSize, long speed);

        void onError(Throwable e);
    }
}
