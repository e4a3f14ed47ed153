/*
 * Invoker that returns the request data itself as the result; the constructor builds the result
 * field with success false.
 */
package com.rentalix.android.lib;

import com.rentalix.android.aidl.AIDLData;
import com.rentalix.android.aidl.IMInvoker;

/**
 * 直接转发
 */
public class PassThroughInvoker implements IMInvoker {
    public AIDLData result;

    public PassThroughInvoker() {
        result = new AIDLData();
        result.success = false;
    }

    @Override
    public AIDLData invokeMethod(AIDLData data) throws Exception {
        return data;
    }
}
