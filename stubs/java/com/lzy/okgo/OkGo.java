// Stands in for OkGo 3.x (com.lzy.okgo.OkGo), not served by any registry: entry point and global settings.
package com.lzy.okgo;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.request.DeleteRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.PutRequest;

import okhttp3.OkHttpClient;

public class OkGo {
    private static final OkGo INSTANCE = new OkGo();
    private final Handler mDelivery = new Handler(Looper.getMainLooper());
    private OkHttpClient okHttpClient;
    private int mRetryCount;

    public static OkGo getInstance() { return INSTANCE; }

    public static <T> GetRequest<T> get(String url) { return new GetRequest<>(url); }

    public static <T> PostRequest<T> post(String url) { return new PostRequest<>(url); }

    public static <T> PutRequest<T> put(String url) { return new PutRequest<>(url); }

    public static <T> DeleteRequest<T> delete(String url) { return new DeleteRequest<>(url); }

    /**
     * Ignores the application here, unlike OkGo, which keeps it as its context.
     */
    public OkGo init(Application app) { return this; }

    public OkGo setOkHttpClient(OkHttpClient client) { okHttpClient = client; return this; }

    public OkHttpClient getOkHttpClient() { return okHttpClient; }

    /**
     * Ignores the time here, unlike OkGo, which stores it as the default cache time.
     */
    public OkGo setCacheTime(long cacheTime) { return this; }

    public int getRetryCount() { return mRetryCount; }

    public void setRetryCount(int retryCount) { mRetryCount = retryCount; }

    public Handler getDelivery() { return mDelivery; }
}
