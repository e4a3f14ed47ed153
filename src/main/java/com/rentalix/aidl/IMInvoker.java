package com.rentalix.aidl;

/**
 * A single request/response call carrying AIDLData both ways.
 */
public interface IMInvoker {
    AIDLData invokeMethod(AIDLData mRequest) throws Exception;
}
