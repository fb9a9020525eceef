// Stands in for lbssearch's older HttpResponseListener; the same listener as the map SDK's.
package com.tencent.lbssearch.httpresponse;

public interface HttpResponseListener<T> extends com.tencent.map.tools.net.http.HttpResponseListener<T> {
}
