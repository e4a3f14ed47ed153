/*
 * Wraps an OkHttpRequest in a single-use call whose OkHttp Call is built lazily on the first
 * execute from the client held by QxHttp.SERVICE. The fields rawCall, creationFailure and executed
 * are read and written under this object's lock, so execute and cancel can run on different
 * threads. The public execute enqueues the call and sends the parse result or an error to the
 * Callback through the service's delivery executor. Cancelling sets a flag on the shared service
 * as well as cancelling this call.
 */
package com.qx.wz.biznet.request;

import com.qx.wz.biznet.QxHttp;
import com.qx.wz.biznet.callback.Callback;
import com.qx.wz.biznet.exception.HttpException;
import com.qx.wz.biznet.internal.ErrorHandler;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import com.qx.wz.xutils.ObjectUtil;

import java.io.IOException;
import java.util.Objects;

public class RequestCall {

    private Call rawCall;
    /**
     * Holds whatever buildCall threw, so the failure is reported through the callback instead of
     * escaping execute.
     */
    private Throwable creationFailure;
    /**
     * Set on the first execute; any later execute throws IllegalStateException.
     */
    private boolean executed;

    private OkHttpRequest okHttpRequest;
    private Request request;

    public RequestCall(OkHttpRequest request) {
        this.okHttpRequest = request;
    }

    private Call buildCall() throws IOException {
        request = okHttpRequest.generateRequest();

        rawCall = QxHttp.SERVICE.getOkHttpClient().newCall(request);

        // A null call becomes a NullPointerException, which execute records as a creation failure.
        return Objects.requireNonNull(rawCall, "Call returned null.");
    }

    /**
     * With a null callback nothing is sent; otherwise the error is converted by ErrorHandler and
     * delivered on the delivery executor.
     */
    private void sendFailResultCallback(final Exception e, final Callback callback) {
        if (callback == null) return;

        QxHttp.SERVICE.getDelivery().execute(new Runnable() {
            @Override
            public void run() {
                callback.onError(ErrorHandler.createQxException(e));
            }
        });
    }

    private void sendSuccessResultCallback(final Object object, final Callback callback) {
        if (callback == null) return;

        QxHttp.SERVICE.getDelivery().execute(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(object);
            }
        });
    }

    public void cancel() {
        // The flag lives on the shared QxHttp.SERVICE, and every execute checks it before sending,
        // so it affects other RequestCall instances too.
        QxHttp.SERVICE.setCanceled(true);

        Call rawCall;
        synchronized (this) {
            // Before execute has built the call this reads null, and only the service flag is set.
            rawCall = this.rawCall;
        }

        if (rawCall != null && !rawCall.isCanceled()) {
            rawCall.cancel();
        }
    }

    public void execute(final Callback finalCallback) {
        ObjectUtil.checkNonNull(finalCallback, "callback == null !");

        Call call;
        Throwable failure;
        synchronized (this) {
            if (executed) throw new IllegalStateException("Already executed.");
            executed = true;

            call = rawCall;
            failure = creationFailure;

            // The call is built only once and never rebuilt after a recorded failure.
            if (call == null && failure == null) {
                try {
                    call = rawCall = buildCall();
                } catch (Throwable t) {
                    failure = creationFailure = t;
                }
            }
        }

        if (failure != null) {
            // Errors and other non-Exception throwables are wrapped in a new Exception so the
            // callback always receives an Exception.
            sendFailResultCallback(
                    failure instanceof Exception ? (Exception) failure : new Exception(failure),
                    finalCallback);
            return;
        }

        // The call is still enqueued after cancelling; OkHttp then reports the cancellation
        // through onFailure.
        if (QxHttp.SERVICE.isCanceled()) cancel();

        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailResultCallback(e, finalCallback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    int responseCode = response != null ? response.code() : 200;

                    // A status outside 200-299 becomes an HttpException with that code and an
                    // empty message, and the body is not parsed.
                    if (!response.isSuccessful()) {
                        sendFailResultCallback(new HttpException(responseCode, ""), finalCallback);
                        return;
                    }

                    // Parsing runs on OkHttp's callback thread; only the result is handed to the
                    // delivery executor, and any exception from parsing goes to the error
                    // callback.
                    Object o = finalCallback.parseResponse(response);
                    sendSuccessResultCallback(o, finalCallback);
                } catch (Exception e) {
                    sendFailResultCallback(e , finalCallback);
                } finally {
                    // Runs on the success, HTTP-error and exception paths alike, releasing the
                    // response body once parsing is done.
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    /**
     * A blocking form of execute that throws a stored or new creation failure instead of reporting
     * it through a callback.
     */
    private Response execute() throws IOException {
        Call call;
        synchronized (this) {
            if (executed) throw new IllegalStateException("Already executed.");
            executed = true;

            Throwable failure = creationFailure;
            if (failure != null) {
                if (failure instanceof IOException) throw ((IOException) failure);
                else throw ((RuntimeException) failure);
            }

            call = rawCall;
            if (call == null) {
                try {
                    call = rawCall = buildCall();
                } catch (IOException | RuntimeException e) {
                    creationFailure = e;
                    throw e;
                }
            }
        }

        if (QxHttp.SERVICE.isCanceled()) cancel();

        // Blocks the calling thread until the response arrives or the call fails.
        return call.execute();
    }
}
