/*
 * A placeholder connection that never connects: its state is always false, connect,
 * setIMConnectListener and unConnect do nothing, and this class never gives its
 * RemoteMethodInvoker an invoker.
 */
package com.rentalix.android.lib;

import com.rentalix.android.aidl.IMConnect;
import com.rentalix.android.aidl.IMConnectListener;

public class IdleConnection implements IMConnect {
    public RemoteMethodInvoker invokeHelper = new RemoteMethodInvoker();

    @Override
    public RemoteMethodInvoker getIMInvoke() {
        return invokeHelper;
    }

    @Override
    public void connect() {

    }

    @Override
    public boolean getConnectState() {
        return false;
    }

    @Override
    public void setIMConnectListener(IMConnectListener listener) {

    }

    @Override
    public void unConnect() {

    }
}
