package com.qx.wz.nettime.network.adapter;

import com.qx.wz.biznet.exception.QxException;

/**
 * A service call that runs on the caller's thread and returns the parsed reply.
 */
public interface QxCall<T> {

    /**
     * @throws QxException for a failed connection (code -2), an HTTP error (its status code) or
     *                     an unreadable reply (code -4)
     */
    T execute() throws QxException;

    void cancel();
}
