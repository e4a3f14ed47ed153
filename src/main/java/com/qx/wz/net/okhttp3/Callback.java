package com.qx.wz.net.okhttp3;

import okhttp3.Call;
import okhttp3.Response;

import java.io.IOException;

public interface Callback {
    /**
     * Called when the request could not be executed due to cancellation, a connectivity problem or
     * timeout.
     */
    void onFailure(Call call, IOException e);
    /**
     * Called once a response arrives, whatever its HTTP status code.
     */
    void onResponse(Call call, Response response) throws IOException;
}
