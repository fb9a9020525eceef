// Stands in for OkGo 3.x com.lzy.okgo.request.base.BodyRequest: a request with a JSON, multipart or form body.
package com.lzy.okgo.request.base;

import org.json.JSONObject;

import java.io.File;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public abstract class BodyRequest<T, R extends BodyRequest> extends Request<T, R> {
    private final String method;
    private String json;
    private boolean isMultipart;

    protected BodyRequest(String url, String method) {
        super(url);
        this.method = method;
    }

    public R upJson(JSONObject jsonObject) { json = jsonObject.toString(); return self(); }

    public R isMultipart(boolean isMultipart) { this.isMultipart = isMultipart; return self(); }

    public R addFileParams(String key, List<File> files) { params.putFileParams(key, files); return self(); }

    @Override
    protected okhttp3.Request generateRequest() {
        return requestBuilder(HttpUrl.get(url)).method(method, body()).build();
    }

    private RequestBody body() {
        if (json != null) return RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);
        if (!isMultipart && params.fileParamsMap.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.urlParamsMap.entrySet()) form.add(e.getKey(), e.getValue());
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : params.urlParamsMap.entrySet()) multipart.addFormDataPart(e.getKey(), e.getValue());
        for (Map.Entry<String, List<File>> e : params.fileParamsMap.entrySet()) {
            for (File file : e.getValue()) {
                String type = URLConnection.guessContentTypeFromName(file.getName());
                RequestBody part = RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), file);
                multipart.addFormDataPart(e.getKey(), file.getName(), part);
            }
        }
        return multipart.build();
    }
}
