/*
 * Adds a "_sign" header and a "timestamp" body parameter to each outgoing request, then hands the
 * rebuilt request to the rest of the OkHttp chain. intercept copies the original request into a
 * builder, passes it to injectHeaders for the header, and then to injectBodyParams.
 * injectBodyParams rebuilds the body only when canInjectBodyParams accepts the request: new
 * parameters first, then the original fields or parts. Any other request is sent with its original
 * body.
 */
package com.qx.wz.biznet.internal;

import com.qx.wz.loggerx.Logger;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import com.qx.wz.xutils.CollectionUtil;
import com.qx.wz.xutils.ObjectUtil;
import com.qx.wz.xutils.StringUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QxInterceptor implements Interceptor {

    private static final String POST = "POST";
    /**
     * Compared with MediaType.subtype(), so "application/x-www-form-urlencoded" matches through
     * its part after the slash.
     */
    private static final String X_WWW_FORM_URLENCODED = "x-www-form-urlencoded";

    /**
     * Only POST requests whose body declares an x-www-form-urlencoded subtype, or a multipart
     * body, qualify; a missing request, body or media type also yields false.
     */
    private boolean canInjectBodyParams(Request request) {
        if (ObjectUtil.isNull(request)) {
            return false;
        }

        String method = request.method();
        Logger.d("method : " + method);
        // An exact match, so only a method string equal to "POST" passes.
        if (!POST.equals(method)) {
            return false;
        }

        RequestBody requestBody = request.body();
        Logger.d("body : " + requestBody);
        if (ObjectUtil.isNull(requestBody)) {
            return false;
        }

        MediaType mediaType = requestBody.contentType();
        Logger.d("mediaType : " + mediaType);
        if (ObjectUtil.isNull(mediaType)) {
            return false;
        }

        String subtype = mediaType.subtype();

        Logger.d("subtype : " + subtype);

        // The subtype match is exact and case-sensitive; a multipart body is accepted so the
        // multipart branch of injectBodyParams can run.
        if (!X_WWW_FORM_URLENCODED.equals(subtype) && !(requestBody instanceof MultipartBody)) {
            return false;
        }

        return true;
    }

    /**
     * 获取参数
     */
    private Map<String, String> getOriginalRequestParams(Request request) {
        // Keyed by field name, so a repeated form field keeps only its last value; for example,
        // a=1 then a=2 gives {a=2}.
        Map<String, String> params = new HashMap<>();

        RequestBody requestBody = request.body();
        // only form params are read
        if (requestBody instanceof FormBody) {
            FormBody formBody = (FormBody) requestBody;
            int size = formBody.size();
            // Multipart and other body types leave the map empty.
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    params.put(formBody.name(i), formBody.value(i));
                }
            }
        }
        Logger.d("getOriginalRequestParams: " + params);
        return params;
    }

    private String getSign(
            Map<String, String> originParams, Map<String, String> addedParams, String timestamp) {
        Map<String, String> params = new HashMap<>();

        if (CollectionUtil.notEmpty(originParams)) {
            params.putAll(originParams);
        }

        // Later puts win, so added params override original keys of the same name and the
        // timestamp argument overrides both; addedParams must be non-null for putAll.
        params.putAll(addedParams);
        params.put("timestamp", timestamp);

        String sign = "";

        return sign;
    }

    /**
     * add params to body
     */
    private void injectBodyParams(
            Request request, Request.Builder requestBuilder, Map<String, String> newParams) {
        Logger.d("injectBodyParams : " + newParams);

        // A null or empty map leaves the builder's body as it is, so the request keeps its
        // original body.
        if (CollectionUtil.isEmpty(newParams)) {
            Logger.d("No params to inject");
            return;
        }

        if (!canInjectBodyParams(request)) {
            Logger.e("Can't inject bodyParams");
            return;
        }

        RequestBody requestBody = request.body();
        // A body accepted only because of its urlencoded subtype, but which is not a FormBody,
        // matches neither branch and is sent unchanged.
        if (requestBody instanceof FormBody) {
            FormBody.Builder newBody = new FormBody.Builder();
            for (Map.Entry<String, String> entry : newParams.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                // Entries with a blank key or value are dropped; a millisecond timestamp is a
                // non-blank digit string, so it is always added.
                if (!StringUtil.isBlank(key) && !StringUtil.isBlank(value)) {
                    newBody.add(key, value);
                }
            }

            // add the request body param
            FormBody originBody = (FormBody) requestBody;
            // Original fields are appended after the injected ones, so a name present in both is
            // sent twice rather than replaced.
            int size = originBody.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    newBody.add(originBody.name(i), originBody.value(i));
                }
            }

            // Replaces the builder's body while keeping POST as the method.
            requestBuilder.post(newBody.build());

        } else if (requestBody instanceof MultipartBody) {
            // A fresh builder gets its own boundary, and setType(FORM) makes the rebuilt body
            // multipart/form-data whatever the original multipart subtype was.
            MultipartBody.Builder newMultiBody =
                    new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> entry : newParams.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (!StringUtil.isBlank(key) && !StringUtil.isBlank(value)) {
                    newMultiBody.addFormDataPart(key, value);
                }
            }

            MultipartBody originBody = (MultipartBody) requestBody;
            List<MultipartBody.Part> parts = originBody.parts();
            if (CollectionUtil.notEmpty(parts)) {
                for (MultipartBody.Part part : parts) {
                    // Original parts are copied as they are, after the injected text parts.
                    newMultiBody.addPart(part);
                }
            }

            requestBuilder.post(newMultiBody.build());
        }
    }

    /**
     * add header params
     */
    private void injectHeaders(Request.Builder requestBuilder, Map<String, String> headers) {
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            // addHeader appends rather than replaces, so a "_sign" header already on the request
            // stays next to the new one.
            requestBuilder.addHeader(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originRequest = chain.request();
        getOriginalRequestParams(originRequest);

        // Milliseconds since the epoch as a decimal string; this same value goes into the body as
        // "timestamp".
        String timestamp = String.valueOf(System.currentTimeMillis());

        String sign = "";
        Logger.d("sign: " + sign);

        Map<String, String> addHeaders = new HashMap<>(1);
        addHeaders.put("_sign", sign);

        // newBuilder starts from a copy of the original's method, URL, headers and body, so the
        // original request stays unchanged for the "before" logs.
        Request.Builder requestBuilder = originRequest.newBuilder();

        Logger.d("before inject headers request: " + originRequest.headers());
        injectHeaders(requestBuilder, addHeaders);

        Logger.d("before inject params: "
                + (originRequest.body() != null ? originRequest.body().contentLength() : -1));
        Map<String, String> addParams = new HashMap<>(2);
        addParams.put("timestamp", timestamp);
        injectBodyParams(originRequest, requestBuilder, addParams);

        // The headers and body set on the builder only take effect here; the chain then proceeds
        // with this new request instead of the original.
        Request newRequest = requestBuilder.build();

        Logger.d("after inject headers request: " + newRequest.headers());
        Logger.d("after inject params: "
                + (newRequest.body() != null ? newRequest.body().contentLength() : -1));

        return chain.proceed(newRequest);
    }
}
