/*
 * Receives ProxyTask objects when they are added and whenever their state changes.
 */
package com.rentalix.serial;

import com.rentalix.serial.middleware.impl.ProxyTask;

public interface ITaskCallBack {
    public void addTask(ProxyTask task);

    public void updateTaskState(ProxyTask task);
}
