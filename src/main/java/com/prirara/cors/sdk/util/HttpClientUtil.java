package com.prirara.cors.sdk.util;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * HTTP GET and POST for the SDK's server calls; the answer's body text, or the failure, goes to
 * the callback on OkHttp's thread.
 */
public class HttpClientUtil {
    public interface OnRequestCallBack {
        void onError(String msg);

        void onSuccess(String json);
    }

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static void get(String url, OnRequestCallBack callBack) {
        enqueue(new Request.Builder().url(url).get().build(), callBack);
    }

    public static void post(String url, String body, OnRequestCallBack callBack) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), body == null ? "" : body);
        enqueue(new Request.Builder().url(url).post(requestBody).build(), callBack);
    }

    private static void enqueue(Request request, final OnRequestCallBack callBack) {
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callBack != null) {
                    callBack.onError(e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = response.body() == null ? "" : response.body().string();
                if (callBack == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    callBack.onSuccess(text);
                } else {
                    callBack.onError("HTTP " + response.code());
                }
            }
        });
    }
}
