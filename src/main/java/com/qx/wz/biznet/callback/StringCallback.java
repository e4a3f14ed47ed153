package com.qx.wz.biznet.callback;

import okhttp3.Response;

/**
 * Hands the body as text.
 */
public abstract class StringCallback extends Callback<String> {

    @Override
    public String parseResponse(Response response) throws Exception {
        return response.body().string();
    }
}
