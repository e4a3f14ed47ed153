/*
 * Declares how to connect, disconnect, query connection state, set a listener and fetch the
 * InvokeHelper.
 */
package com.rentalix.aidl;

import com.rentalix.lib.InvokeHelper;

public interface IMConnect {
    boolean getConnectState();
    void connect() throws Exception;
    void unConnect();
    void setIMConnectListener(IMConnectListener listener);
    InvokeHelper getIMInvoke();
}
