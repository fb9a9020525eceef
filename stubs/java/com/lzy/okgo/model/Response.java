// Stands in for OkGo 3.x com.lzy.okgo.model.Response: the converted body or the error of one call.
package com.lzy.okgo.model;

public class Response<T> {
    private T body;
    private Throwable throwable;

    public T body() { return body; }

    public void setBody(T body) { this.body = body; }

    public Throwable getException() { return throwable; }

    public void setException(Throwable exception) { this.throwable = exception; }
}
