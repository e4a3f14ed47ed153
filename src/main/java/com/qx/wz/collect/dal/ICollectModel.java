/*
 * Contract for a data source that can be started, stopped and polled.
 */
package com.qx.wz.collect.dal;

import android.annotation.SuppressLint;

public interface ICollectModel<G> {
    @SuppressLint("MissingPermission")
    void start();
    void stop();
    G getData();
}
