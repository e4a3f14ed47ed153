package com.qx.wz.net.okhttp3;

import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Route;

import java.net.Socket;

/**
 * One established connection: its route, socket, TLS handshake and negotiated protocol.
 */
public interface Connection {
    /** Returns the route used by this connection. */
    Route route();

    /** Returns the socket that this connection uses. */
    Socket socket();

    /** Returns the TLS handshake used to establish this connection. */
    Handshake handshake();

    /** Returns the protocol negotiated by this connection. */
    Protocol protocol();
}
