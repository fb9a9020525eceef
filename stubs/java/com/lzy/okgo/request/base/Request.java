// Stands in for OkGo 3.x com.lzy.okgo.request.base.Request: a chained request sent asynchronously by execute().
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.HttpUrl;

public abstract class Request<T, R extends Request> {
    protected final String url;
    protected final HttpParams params = new HttpParams();
    private Object tag;
    private final java.util.Map<String, String> headers = new java.util.LinkedHashMap<>();

    protected Request(String url) { this.url = url; }

    @SuppressWarnings("unchecked")
    protected R self() { return (R) this; }

    public R tag(Object tag) { this.tag = tag; return self(); }

    public R headers(String key, String value) { headers.put(key, value); return self(); }

    public R params(HttpParams params) { this.params.put(params); return self(); }

    public R params(String key, String value) { params.put(key, value); return self(); }

    public R params(String key, int value) { params.put(key, value); return self(); }

    /** The OkHttp request for the url and params. */
    protected abstract okhttp3.Request generateRequest();

    public void execute(Callback<T> callback) {
        OkGo.getInstance().getDelivery().post(() -> {
            callback.onStart(this);
            okhttp3.Request request = generateRequest();
            OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
                int retried;

                @Override
                public void onFailure(Call call, IOException e) {
                    // Retries after any IOException here, unlike OkGo, which retries only after a
                    // SocketTimeoutException.
                    if (retried < OkGo.getInstance().getRetryCount()) {
                        retried++;
                        call.clone().enqueue(this);
                    } else {
                        deliver(callback, null, e);
                    }
                }

                @Override
                public void onResponse(Call call, okhttp3.Response response) {
                    int code = response.code();
                    if (code == 404 || code >= 500) {
                        response.close();
                        deliver(callback, null, new IOException("HTTP " + code + " " + response.message()));
                        return;
                    }
                    try {
                        deliver(callback, callback.convertResponse(response), null);
                    } catch (Throwable t) {
                        deliver(callback, null, t);
                    } finally {
                        response.close();
                    }
                }
            });
        });
    }

    private void deliver(Callback<T> callback, T body, Throwable error) {
        Response<T> response = new Response<>(body, error);
        OkGo.getInstance().getDelivery().post(() -> {
            if (error == null) callback.onSuccess(response);
            else callback.onError(response);
            callback.onFinish();
        });
    }

    protected okhttp3.Request.Builder requestBuilder(HttpUrl url) {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url).tag(tag);
        headers.forEach(builder::header);
        return builder;
    }
}
