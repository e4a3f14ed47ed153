package com.qx.wz.net.okhttp3;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import java.io.IOException;

public interface Authenticator {
    /** An authenticator that knows no credentials and makes no attempt to authenticate. */
    Authenticator NONE = new Authenticator() {
        @Override public Request authenticate(Route route, Response response) {
            return null;
        }
    };

    /**
     * Returns a request that includes a credential to satisfy an authentication challenge in {@code
     * response}. Returns null if the challenge cannot be satisfied.
     */
    Request authenticate(Route route, Response response) throws IOException;
}
