package com.qx.wz.nettime.network.adapter;

import com.qx.wz.biznet.exception.QxException;
import com.qx.wz.biznet.internal.ErrorHandler;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Lets a service interface declare QxCall<T> return types.
 */
public final class QxCallAdapterFactory extends CallAdapter.Factory {

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        if (getRawType(returnType) != QxCall.class) {
            return null;
        }
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalStateException("QxCall must have a type argument, as QxCall<Foo>");
        }
        final Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
        return new CallAdapter<Object, QxCall<Object>>() {
            @Override
            public Type responseType() {
                return responseType;
            }

            @Override
            public QxCall<Object> adapt(final Call<Object> call) {
                return new QxCall<Object>() {
                    @Override
                    public Object execute() throws QxException {
                        Response<Object> response;
                        try {
                            response = call.execute();
                        } catch (IOException e) {
                            throw ErrorHandler.createQxException(e);
                        } catch (RuntimeException e) {
                            throw ErrorHandler.createQxException(e);
                        }
                        if (!response.isSuccessful()) {
                            throw new QxException(response.code(), response.message());
                        }
                        return response.body();
                    }

                    @Override
                    public void cancel() {
                        call.cancel();
                    }
                };
            }
        };
    }
}
