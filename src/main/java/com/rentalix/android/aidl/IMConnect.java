/*
 * Declares connect (which may throw), unConnect, a state query, a listener setter and an invoker
 * getter.
 */
package com.rentalix.android.aidl;

import com.rentalix.android.lib.RemoteMethodInvoker;

public interface IMConnect {
    void connect() throws Exception;
    RemoteMethodInvoker getIMInvoke();
    boolean getConnectState();
    void setIMConnectListener(IMConnectListener listener);
    void unConnect();
}
