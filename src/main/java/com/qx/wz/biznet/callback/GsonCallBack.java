package com.qx.wz.biznet.callback;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * Parses the JSON body into the type given as this callback's type argument.
 */
public abstract class GsonCallBack<T> extends Callback<T> {

    @Override
    public T parseResponse(Response response) throws Exception {
        String body = response.body().string();
        Type type = String.class;
        Type superType = getClass().getGenericSuperclass();
        if (superType instanceof ParameterizedType) {
            type = ((ParameterizedType) superType).getActualTypeArguments()[0];
        }
        return new Gson().fromJson(body, type);
    }
}
