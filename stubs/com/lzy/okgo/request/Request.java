/* Stand-in for OkGo 3.x (not served): common request builder; sends through OkGo's OkHttpClient, callbacks on the main thread. */
package com.lzy.okgo.request;

import android.os.Handler;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    protected final String url;
    protected Object tag;
    protected final Headers.Builder headers = new Headers.Builder();
    protected final Map<String, String> params = new LinkedHashMap<>();

    protected Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R headers(String key, String value) {
        headers.set(key, value);
        return (R) this;
    }

    public R params(Map<String, String> map) {
        // a form field can't carry null: such a param is left out rather than sent as "null"
        if (map != null) map.forEach((k, v) -> { if (v != null) params.put(k, v); });
        return (R) this;
    }

    protected abstract okhttp3.Request buildRequest();

    /** Blocking: returns the raw okhttp3 response. */
    public okhttp3.Response execute() throws IOException {
        return OkGo.getInstance().getOkHttpClient().newCall(buildRequest()).execute();
    }

    /**
     * Always goes to the network: the library's cache modes, and the onCacheSuccess callback they
     * feed, have no counterpart in this stub.
     */
    public void execute(final AbsCallback<T> callback) {
        final Handler main = OkGo.getInstance().getDelivery();
        final int retries = OkGo.getInstance().getRetryCount();
        main.post(() -> callback.onStart(this));
        Call call = OkGo.getInstance().getOkHttpClient().newCall(buildRequest());
        call.enqueue(new Callback() {
            int tried;

            @Override
            public void onFailure(Call c, IOException e) {
                if (c.isCanceled()) return;
                if (tried++ < retries) {
                    c.clone().enqueue(this);
                    return;
                }
                deliver(Response.<T>error(e, null));
            }

            @Override
            public void onResponse(Call c, okhttp3.Response raw) {
                if (c.isCanceled()) return;
                if (!raw.isSuccessful()) {
                    raw.close();
                    deliver(Response.<T>error(new IOException("HTTP " + raw.code() + " " + raw.message()), raw));
                    return;
                }
                try {
                    deliver(Response.success(callback.convertResponse(raw), raw));
                } catch (Throwable t) {
                    deliver(Response.<T>error(t, raw));
                }
            }

            private void deliver(final Response<T> r) {
                main.post(() -> {
                    if (r.isSuccessful()) callback.onSuccess(r);
                    else callback.onError(r);
                    callback.onFinish();
                });
            }
        });
    }
}
