/*
 * Inert connection: it always reports disconnected, ignores connect, the listener and unConnect,
 * and hands out its own InvokeHelper.
 */
package com.rentalix.lib;

import com.rentalix.aidl.IMConnect;
import com.rentalix.aidl.IMConnectListener;

public class NullConnect implements IMConnect {

    public InvokeHelper helper = new InvokeHelper();
    @Override
    public InvokeHelper getIMInvoke() {
        return helper;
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
