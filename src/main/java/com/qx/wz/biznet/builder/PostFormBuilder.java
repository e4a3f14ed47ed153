package com.qx.wz.biznet.builder;

import com.qx.wz.biznet.request.PostFormRequest;
import com.qx.wz.biznet.request.RequestCall;

import okhttp3.MediaType;

/**
 * A POST call with the params as a form body.
 */
public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {

    private MediaType mediaType;

    public PostFormBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    @Override
    public RequestCall build() {
        return new PostFormRequest(url, tag, params, headers, mediaType).build();
    }
}
