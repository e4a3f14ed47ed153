package com.qx.wz.biznet.builder;

import com.qx.wz.biznet.request.PostJsonRequest;
import com.qx.wz.biznet.request.RequestCall;

import okhttp3.MediaType;

/**
 * A POST call with a JSON body.
 */
public class PostJsonBuilder extends OkHttpRequestBuilder<PostJsonBuilder> {

    private String json;
    private MediaType mediaType;

    public PostJsonBuilder json(String json) {
        this.json = json;
        return this;
    }

    public PostJsonBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    @Override
    public RequestCall build() {
        return new PostJsonRequest(url, tag, params, headers, json, mediaType).build();
    }
}
