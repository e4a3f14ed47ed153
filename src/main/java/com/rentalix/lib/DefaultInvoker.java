/*
 * Fallback invoker: invokeMethod echoes the request back unchanged, and the unsuccessful data
 * field it prepares is never returned.
 */
package com.rentalix.lib;

import com.rentalix.aidl.AIDLData;
import com.rentalix.aidl.IMInvoker;

public class DefaultInvoker implements IMInvoker {
    public AIDLData data;

    public DefaultInvoker() {
        data = new AIDLData();
        data.success = false;
    }

    @Override
    public AIDLData invokeMethod(AIDLData request) throws Exception {
        return request;
    }
}
