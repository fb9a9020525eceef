// Stands in for OkGo 3.x com.lzy.okgo.model.Response: the converted body or the error of one call.
package com.lzy.okgo.model;

public class Response<T> {
    private final T body;
    private final Throwable throwable;

    public Response(T body, Throwable throwable) {
        this.body = body;
        this.throwable = throwable;
    }

    public T body() { return body; }

    public Throwable getException() { return throwable; }
}
