package com.qx.wz.biznet.request;

import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * One call's url, tag, params and headers; subclasses give the body and the method.
 */
public abstract class OkHttpRequest {

    protected String url;
    protected Object tag;
    protected Map<String, String> params;
    protected Map<String, String> headers;

    protected Request.Builder builder = new Request.Builder();

    @SuppressWarnings("unchecked")
    protected OkHttpRequest(String url, Object tag, Map params, Map headers) {
        if (url == null) {
            throw new IllegalArgumentException("url can not be null.");
        }
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
        builder.url(url).tag(tag);
        if (headers != null) {
            for (Map.Entry<String, String> header : this.headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }
    }

    protected abstract RequestBody buildRequestBody();

    protected abstract Request buildRequest(RequestBody requestBody);

    public Request generateRequest() {
        return buildRequest(buildRequestBody());
    }

    public RequestCall build() {
        return new RequestCall(this);
    }
}
