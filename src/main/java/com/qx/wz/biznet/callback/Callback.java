package com.qx.wz.biznet.callback;

import com.qx.wz.biznet.exception.QxException;

import okhttp3.Response;

/**
 * Result of a call: parseResponse runs on the network thread, onSuccess and onError on the
 * main thread.
 */
public abstract class Callback<T> {

    public abstract T parseResponse(Response response) throws Exception;

    public abstract void onSuccess(T result);

    public abstract void onError(QxException e);
}
