package com.qx.wz.biznet.util;

import com.qx.wz.biznet.internal.QxInterceptor;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

/**
 * Builds the shared client and the request bodies of the SDK's calls.
 */
public final class OkHttpUtil {

    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=UTF-8");
    private static final long TIMEOUT_SECONDS = 10;

    private OkHttpUtil() {
        throw new IllegalStateException("No instance!");
    }

    /**
     * Client that signs each form POST (QxInterceptor), with 10 s connect/read/write timeouts.
     */
    public static OkHttpClient buildClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .addInterceptor(new QxInterceptor())
                .build();
    }

    /**
     * Form body (x-www-form-urlencoded) of the params; null params give an empty form.
     */
    public static RequestBody createRequestBody(Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.add(entry.getKey(), entry.getValue());
                }
            }
        }
        return builder.build();
    }

    public static RequestBody createRequestBody(String json) {
        return RequestBody.create(MEDIA_TYPE_JSON, json == null ? "" : json);
    }
}
