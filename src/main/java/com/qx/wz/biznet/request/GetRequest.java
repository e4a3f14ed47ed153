/*
 * Builds a bodiless GET request from the shared builder of OkHttpRequest.
 */
package com.qx.wz.biznet.request;

import okhttp3.Request;
import okhttp3.RequestBody;

import java.util.Map;

public class GetRequest<T> extends OkHttpRequest {

    public GetRequest(String url, Object tag, Map params, Map headers) {
        super(url, tag, params, headers);
    }

    @Override
    protected Request buildRequest(RequestBody requestBody) {
        // The requestBody argument is ignored; get() sets the method to GET with no body.
        return builder.get().build();
    }

    @Override
    protected RequestBody buildRequestBody() {
        return null;
    }
}
